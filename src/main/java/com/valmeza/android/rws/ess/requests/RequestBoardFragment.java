/*
 * Shows an employee's leave requests month by month on one tab and accrual balances for a chosen
 * day on the other, switching the visible layouts when a tab is chosen. On the requests side,
 * every navigation path empties the availability lists, redraws the month label from requestDate
 * plus monthOffset, and starts RequestsLoadTask. That task either hands its list to
 * AvailabilityLoadTask, when the ESSAVAIL READ flag is set, or renders it at once through
 * showRequests. On the accrual side, any non-empty change to the date label starts
 * AccrualLoadTask, which copies the label into selectedDate, posts the JSON from
 * buildAccrualRequest and fills an AccrualAdapter. Tapping a balance row opens the add-request
 * screen with request code 10, and an OK result comes back through onActivityResult to the
 * requests tab. Results also flow out through static AppConfig fields read by the detail screens.
 */
package com.valmeza.android.rws.ess.requests;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSAccrualReasonData;
import com.valmeza.android.rws.ess.model.ESSRequestList;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.model.EssAvailMonthResponse;
import com.valmeza.android.rws.ess.model.EssAvailReqList;
import com.valmeza.android.rws.ess.requests.leave.AccrualAdapter;
import com.valmeza.android.rws.ess.requests.leave.RequestAdapter;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the accrual request board layout - toggles between the My Requests
 * view and the Accruals view, loads the accrual data for the selected date and shows
 * the result in a list
 */
public class RequestBoardFragment extends BaseFragment2 {
	/**
	 * Tag passed to every EssLogger call in this class.
	 */
	private static final String LOG_TAG = "$" + StringUtils.class.getSimpleName() + "$";
	
	//tabs
	private LinearLayout accrualViewLayout;
	private RelativeLayout myRequestsLayout;
	private LinearLayout monthSelector;
	private LinearLayout accrualSelector;
	/**
	 * The two segmented-control buttons; whichever is checked decides which layouts are visible
	 * and whether onResume reloads the request list.
	 */
	private RadioButton accrualTab, myRequestsTab;
	private TextView monthLabel, dateLabel, emptyLabel;
	private ImageButton navButton, backButton, legendButton;
	private LinearLayout arrowLeft, arrowRight, checkButtonLayout;
	private Button weekLeftButton, weekRightButton;
	private TextView myRequestsLabel;
	//offset from the current month, changed by the month arrows
	private int monthOffset = 0;
	//list views
	private ListView requestList, accrualList;
	private RelativeLayout accrualDetailsLayout;
	
	//available items list
	private ArrayList<ESSRequestResponse> availList = new ArrayList<ESSRequestResponse>();
	/**
	 * Rebuilt by showRequests as the distinct requestedOn values of the availability rows actually
	 * listed; its size sets the offset passed to openRequestDetail.
	 */
	private ArrayList<String> requestedDates = new ArrayList<String>();
	//dates
	private String selectedDate = "";
	
	/**
	 * Index of the last clicked row in requests, counting header rows, passed straight to
	 * openRequestDetail.
	 */
	private int selectedPosition;
	/**
	 * Application instance that owns the shared progress dialog shown and dismissed by the load
	 * tasks.
	 */
	private ESSApplication app;
    //empty text
    private String blankText = "";
    
    //loading tasks
    private RequestsLoadTask requestsTask;
    
    
    //date returned from the add request screen
    private String requestDate = "";
    /**
     * Flattened list behind requestList: each non-empty group is a header marker (isSubHdr true)
     * followed by its items, in the order D, T, then A.
     */
    private ArrayList<ESSRequestResponse> requests;
    /**
     * Written by AvailabilityLoadTask on its background thread and read in its onPostExecute; it
     * stays null when the fetch or parse fails, and then no availability rows are built.
     */
    private EssAvailReqList availability;
    
    //opened from my work
    boolean fromMyWork = false;
    //shared prefs
    private SharedPreferences prefs;

	/**
	 * Chooses, when the date label is tapped, between the platform DatePickerDialog in
	 * showDatePicker and DatePickerHelper in pickDateInto.
	 */
	boolean nativeCalendarEnabled;
    /**
     * dateFormat is compared with AppConfig.displayDateFormat in showDatePicker to choose
     * month-first or day-first text.
     */
    String timeFormat, dateFormat;
    /**
     * Values 1 to 7 map to Sunday through Saturday in showDatePicker; any other value, including 0
     * when the config lookup fails, gives Sunday.
     */
    int weekStart;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
        // The inflated view is returned even when the fragment is detached, so the early return
        // below yields a layout with no listeners bound.
        View view = inflater.inflate(R.layout.ess_fragment_accrual_request_board, container, false); 
    	try {
    		if (!isAdded() || getActivity() == null)
    			return view;
    		app = (ESSApplication) getActivity().getApplicationContext();
    		// prefs must be set before styleAccrualTab runs, because it reads PRIMARY_COLOR from
    		// it.
    		prefs = ESSApplication.getInstance().getSecuredPreferences();
    		
    		navButton = (ImageButton) view.findViewById(R.id.ib_nav_lines);
            legendButton = (ImageButton) view.findViewById(R.id.BTN_legend);
            accrualTab = (RadioButton) view.findViewById(R.id.seg_rb_accrual);
            myRequestsTab = (RadioButton) view.findViewById(R.id.seg_rb_my_requests);
            monthSelector = (LinearLayout) view.findViewById(R.id.LL_month_selector);
            accrualSelector = (LinearLayout) view.findViewById(R.id.LL_accrual_selector);
            monthLabel = (TextView) view.findViewById(R.id.TV_month);
            dateLabel = (TextView) view.findViewById(R.id.tv_date_hdr);
            emptyLabel = (TextView) view.findViewById(R.id.tv_empty);
            arrowLeft = (LinearLayout) view.findViewById(R.id.ll_arrow_left);
            arrowRight = (LinearLayout) view.findViewById(R.id.ll_arrow_right);
            weekLeftButton = (Button) view.findViewById(R.id.IB_week_left);
            weekRightButton = (Button) view.findViewById(R.id.IB_week_right);
            accrualDetailsLayout = (RelativeLayout) view.findViewById(R.id.LL_accrual_details);
            myRequestsLayout = (RelativeLayout) view.findViewById(R.id.LL_my_req);
            accrualViewLayout = (LinearLayout) view.findViewById(R.id.LL_accrual_view);
            requestList = (ListView) view.findViewById(R.id.LV_req_details);
            accrualList = (ListView) view.findViewById(R.id.LV_accrual_details);
            backButton = (ImageButton) view.findViewById(R.id.btn_back);
            checkButtonLayout = (LinearLayout)view.findViewById(R.id.requestCheckButtonLayout);
            myRequestsLabel = (TextView)view.findViewById(R.id.tv_my_req);
            
            //initial tab styling
            styleAccrualTab();
            //when the user clicks on the month label, they can select a different
            //month
            monthLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    	            		// The helper gets monthLabel and reports the chosen month as text,
    	            		// which is parsed below with the same MMMM yyyy pattern
    	            		// updateMonthLabel writes.
    	            		new DatePickerHelper(getActivity(), monthLabel, 3, new DatePickerHelper.DateSelectionListener() {
    							@Override
    							public void onDateSelected(String selectedMonth) {
    								try {
    									if (!isAdded() || getActivity() == null)
    						    			return;
    									//	now month
    									Calendar now = Calendar.getInstance();
    									int curMonth = now.get(Calendar.MONTH);
    									int curYear = now.get(Calendar.YEAR);
    									
    									//user selection
    									Calendar c = Calendar.getInstance();
    									try {
    										//MMMM yyyy
    										SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    										Date date = sdf.parse(selectedMonth);
    										c.setTime(date);
    										int selMonth = c.get(Calendar.MONTH);
    										int selYear = c.get(Calendar.YEAR);
    										
    										// The offset counts whole months from the current
    										// month, e.g. current month index 2 and selected month
    										// index 10 of the previous year give (10 - 2) + (-1 *
    										// 12) = -4, four months back.
    										monthOffset = ((selMonth - curMonth) + ((selYear - curYear)*12));
    										// Cleared so the offset counts from today;
    										// updateMonthLabel and both load tasks add monthOffset
    										// to requestDate whenever it is set.
    										requestDate = "";
    									} catch (ParseException pe1) {
    										// On a parse failure, monthOffset and requestDate keep
    										// their old values, yet the label refresh and reload
    										// below still run.
    										pe1.printStackTrace();
    									}
    									
    									//show data
    									availList = new ArrayList<ESSRequestResponse>();
    	        	    		    	requestedDates = new ArrayList<String>();
    	        	    				updateMonthLabel();
    	        	    				requestsTask = new RequestsLoadTask();
    	        	    				requestsTask.execute();
    								}
    								catch(Exception ex) {
    									EssLogger.logWarning(LOG_TAG, ex);
    								}
    							}
    	            		});
    	            	}
           });
            Bundle args = getArguments();
    		if (args != null) {
    			// getBoolean returns false when FROM_MY_WORK is absent, so the normal
    			// navigation-drawer mode is the default.
    			fromMyWork = args.getBoolean("FROM_MY_WORK");
    		}
    		
    		if (fromMyWork) {
    			// This static flag makes initViews open on the My Requests tab instead of the
    			// accrual tab; initViews clears it again once it has been used.
    			ESSSliderActivity.sliderOpen = true;

    			myRequestsTab.setChecked(true);
    			navButton.setVisibility(View.GONE);
    			backButton.setVisibility(View.VISIBLE);
    		}
    		else {
    			
    			navButton.setVisibility(View.VISIBLE);
    			backButton.setVisibility(View.GONE);
    		}
    		
    		// When neither the days-off nor the time-off ADD flag is set, the tab switcher is
    		// hidden and the screen is forced onto My Requests through the same static flag.
    		if (EssCacheReader.isFlagSet("ESSDAYSOFF","ADD")||EssCacheReader.isFlagSet("ESSTMOFF","ADD")) {
				checkButtonLayout.setVisibility(View.VISIBLE);
				
			}
			else {
				checkButtonLayout.setVisibility(View.GONE);
				myRequestsLabel.setVisibility(View.VISIBLE);
				ESSSliderActivity.sliderOpen = true;
			}
    	    
    		nativeCalendarEnabled = ESSApplication.getAppInstance().getSharedPreferences("NativeCalender",0).getBoolean("nativecalenderstatus", false);
    		
    		// This local shadows the prefs field but reads from the same secured preferences
    		// source.
    		SharedPreferences prefs = ESSApplication.getAppInstance().getSecuredPreferences();

    		timeFormat = prefs.getString("timeformat", null);
    		dateFormat = prefs.getString("dateFormat", null);
    		try {
    			// On a JSONException weekStart keeps its default of 0, which showDatePicker treats
    			// as Sunday.
    			weekStart = AppConfig.config.getInt("weekStart");
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
    		// Runs last because the listeners it attaches read the views, nativeCalendarEnabled
    		// and weekStart set above.
    		initViews();
    	}catch (Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
        return view;
    }
    
    private void initViews() {
    	try {
		emptyLabel.setVisibility(View.GONE);
		
		Date date = new Date();
    	SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
    	// selectedDate starts as today in the display format, the same format buildAccrualRequest
    	// parses.
    	selectedDate = sdf.format(date);
    	// Set before the TextWatcher below is attached, so this first text does not start an
    	// accrual load; showAccrualTab starts that load instead.
    	dateLabel.setText(selectedDate);
    	
    	//when user moves to previous month
    	weekLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPreviousMonth();
			}
		});
    	//when user moves to next month
    	weekRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNextMonth();
			}
		});
    	//when user moves to previous month
    	arrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPreviousMonth();
			}
		});
    	//when user moves to next month
    	arrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNextMonth();
			}
		});
    	//when user clicks on slider icon
    	navButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAdded() || getActivity() == null)
	            	return;
	            ((DrawerActivity)getActivity()).toggleDrawer(v);
			}
		});
    	//when user clicks on legend icon
    	legendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Despite the method name, this opens the legend dialog fragment.
				showNewRequestDialog();
			}
		});
    	//when user clicks on segmented button My Requests
    	myRequestsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyRequests();
			}
		});
    	//when user clicks on segmented button Accruals
    	accrualTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccrualTab();
			}
		});
    	//when user clicks on date on accrual tab
    	dateLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both pickers end by writing text into dateLabel, and the TextWatcher turns that
				// change into an accrual load.
				if(nativeCalendarEnabled)
				showDatePicker(dateLabel);
				else
				pickDateInto(v);
			}
		});
    	//when user clicks on back button
    	backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button is shown only when opened from My Work, where this screen is its
				// own activity.
				RequestBoardFragment.this.getActivity().finish();
			}
		});
    	//if user manually enters a date
    	dateLabel.addTextChangedListener(new TextWatcher() {
			// Each non-empty change, whether from a picker or from code, starts a new
			// AccrualLoadTask; an earlier task already running is not cancelled.
			public void afterTextChanged(Editable s) {
				if (!isAdded() || getActivity() == null)
	            	return;
	            try {
	    			if (!StringUtils.isEmpty(dateLabel.getText().toString())) {
	    				new AccrualLoadTask().execute();
	    			}
	            }
	            catch(Exception ex) {
	            	EssLogger.logWarning(LOG_TAG, ex);
	            }
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }	
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
    	
    	if (!isAdded() || getActivity() == null)
    		return;
    	
    	// The flag is set by onCreateView in the My Work case or when no ADD flag exists. This
    	// branch starts no load, because onResume loads requests when myRequestsTab is checked.
    	if (ESSSliderActivity.sliderOpen) {
    		
    		myRequestsTab.setChecked(true);
    		//ess_main_blue is the default when no primary color is stored
    		String pref_color  = ESSApplication.getAppInstance().getSecuredPreferences().getString("PRIMARY_COLOR", getResources().getString(R.color.ess_main_blue));
    	   	myRequestsTab.setTextColor(Color.parseColor(pref_color));
    	    	
    	    	accrualTab.setChecked(false);
    	    	accrualTab.setTextColor(getResources().getColor(R.color.ess_white_color));
    	    	
    	    	monthSelector.setVisibility(View.VISIBLE);
    	    	accrualSelector.setVisibility(View.GONE);
    	    	accrualViewLayout.setVisibility(View.GONE);
    	    	
    	    	myRequestsLayout.setVisibility(View.VISIBLE);
    	    	accrualDetailsLayout.setVisibility(View.GONE);
    	    	
    	    	availList = new ArrayList<ESSRequestResponse>();
            	requestedDates = new ArrayList<String>();
    			
    			updateMonthLabel();
    			
    			// Cleared so the forced My Requests start happens once per setting of the flag.
    			ESSSliderActivity.sliderOpen = false;
    	    		
    	    	}
    	    	else
    	    		showAccrualTab();
    	}catch (Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
    }

    @Override
    public void onResume() {
    	super.onResume();
    	try { 	    
    		// Only the requests tab reloads on resume; the accrual tab reloads through date label
    		// changes. This is also what loads the requests tab the first time, since initViews
    		// starts no task there.
    		if (myRequestsTab.isChecked()) {
        		requestsTask = new RequestsLoadTask();
            	requestsTask.execute();
    		} 
    	}
    	catch(Exception ex) {
    		EssLogger.logWarning(LOG_TAG, ex);
    	}
    }
    
    private void showMyRequests() {
        try {
    	myRequestsTab.setChecked(true);
    	accrualTab.setChecked(false);
    	styleMyRequestsTab();
    	
    	monthSelector.setVisibility(View.VISIBLE);
    	accrualSelector.setVisibility(View.GONE);
    	accrualViewLayout.setVisibility(View.GONE);
    	
    	accrualDetailsLayout.setVisibility(View.GONE);
		accrualList.setVisibility(View.GONE);
    	myRequestsLayout.setVisibility(View.VISIBLE);
    	
    	// Emptied so stale availability rows are not shown for the reloaded month.
    	availList = new ArrayList<ESSRequestResponse>();
    	requestedDates = new ArrayList<String>();
		
		updateMonthLabel();
		
		// A fresh task is needed each time because an AsyncTask instance can be executed only
		// once.
		requestsTask = new RequestsLoadTask();
    	requestsTask.execute();
    	
    	} catch (Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
    	
    }
    
    private void showAccrualTab() {
    	try {
    	myRequestsTab.setChecked(false);
    	styleAccrualTab();
    	accrualTab.setChecked(true);
    	
    	monthSelector.setVisibility(View.GONE);
    	accrualSelector.setVisibility(View.VISIBLE);
    	accrualViewLayout.setVisibility(View.VISIBLE);
    	
    	myRequestsLayout.setVisibility(View.GONE);
    	requestList.setVisibility(View.GONE);
    	
    	accrualDetailsLayout.setVisibility(View.VISIBLE);
    	
    	// AccrualLoadTask reads dateLabel in onPreExecute, so it requests the date currently
    	// shown.
    	if (isAdded() && getActivity() != null)
    		new AccrualLoadTask().execute();
    	
    	}catch (Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
    }
    
    private void styleAccrualTab() {
    	//create new tab styles
        String colorString = prefs.getString("PRIMARY_COLOR", "");
     	//for the text color...
    	int textColor = 0;
    	if (!StringUtils.isEmpty(colorString)) {
    		textColor =  Color.parseColor(colorString);
    		
    	}else{
    		textColor = getResources().getColor(R.color.ess_main_blue);
    	}
    	
    	// The selected tab gets primary-colored text on white, and the other tab gets white text
    	// on the primary color; styleMyRequestsTab applies the mirror image.
    	accrualTab.setTextColor(textColor);
        accrualTab.getBackground().setColorFilter(getResources().getColor(R.color.ess_white_color), PorterDuff.Mode.SRC_IN);
    	
    	myRequestsTab.setTextColor(getResources().getColor(R.color.ess_white_color));
    	myRequestsTab.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
	myRequestsTab.setBackgroundColor(getResources().getColor(R.color.ess_white_color));	
        myRequestsTab.setBackgroundColor(textColor);
    }
    
    private void styleMyRequestsTab() {
    	//create new tab styles
        String colorString = prefs.getString("PRIMARY_COLOR", "");
     	//for the text color...
    	int textColor = 0;
    	if (!StringUtils.isEmpty(colorString)) {
    		textColor =  Color.parseColor(colorString);
    		
    	}else{
    		textColor = getResources().getColor(R.color.ess_main_blue);
    	}
    	
    	myRequestsTab.setTextColor(textColor);
        myRequestsTab.getBackground().setColorFilter(getResources().getColor(R.color.ess_white_color), PorterDuff.Mode.SRC_IN);
    	
    	accrualTab.setBackgroundColor(getResources().getColor(R.color.ess_white_color));
    	accrualTab.setTextColor(getResources().getColor(R.color.ess_white_color));
        accrualTab.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        accrualTab.setBackgroundColor(textColor);
    	
    }
    
    /**
     * Updates month label in top left of screen
     */
    private void updateMonthLabel() {
    	try {
    		Date date = new Date();
    		// requestDate comes from the add-request result and anchors the month; an unparsable
    		// value falls back to today.
    		if (!StringUtils.isEmpty(requestDate)) {
	   			 try {
	   				 SimpleDateFormat usDateFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
	   				 date = usDateFormat.parse(requestDate);
	   			 } catch (ParseException e) {
	   				date = new Date();
	   				EssLogger.logWarning(LOG_TAG, e);
	   			 }
	   		 } else
	   			date = new Date();
    	
    	Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries across years and clamps the day, e.g. offset -1 from January gives
        // December of the previous year, and +1 from the 31st lands on the last day of the next
        // month, so the month shown is always the intended one.
        cal.add(Calendar.MONTH, monthOffset);
        date = cal.getTime();
    	
    	// The same MMMM yyyy pattern is parsed by the month picker callback, so the label text and
    	// the picker value match.
    	SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    	String dateStr = sdf.format(date);
    	monthLabel.setText(dateStr);
    	}catch (Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
    }
    
		
	/**
	 * When user moves to next month
	 */
	private void goToNextMonth() {
		try {
		// Month navigation only changes the offset; the anchor (requestDate or today) stays fixed,
		// and every load recomputes its range from anchor plus offset.
		monthOffset = monthOffset + 1;
		
		availList = new ArrayList<ESSRequestResponse>();
    	requestedDates = new ArrayList<String>();
		
		updateMonthLabel();
		
		requestsTask = new RequestsLoadTask();
    	requestsTask.execute();
    }catch (Exception ex) {
		EssLogger.logWarning(LOG_TAG, ex);
	}
	}
	
	/**
	 * When user moves to previous month
	 */
	private void goToPreviousMonth() {
		try {
		// Same reset-and-reload sequence as goToNextMonth, one month back.
		monthOffset = monthOffset - 1;
		
		availList = new ArrayList<ESSRequestResponse>();
    	requestedDates = new ArrayList<String>();
		
		updateMonthLabel();
		
		requestsTask = new RequestsLoadTask();
    	requestsTask.execute();
    }catch (Exception ex) {
		EssLogger.logWarning(LOG_TAG, ex);
	}
	}
	
    /**
     * Shows date picker from the date label in top of the accruals tab, 
     * which starts the accruals request
     * 
     * @param v
     */
    private void pickDateInto(final View v) {
    	try {
    	// Setting the text in the callback fires the dateLabel TextWatcher, which starts the
    	// accrual load.
    	new DatePickerHelper(getActivity(), (TextView) v, 2, new DatePickerHelper.DateSelectionListener() {
			@Override
			public void onDateSelected(String date) {
				((TextView) v).setText(date);
			}
    	});
    	}catch (Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
    }
    
    /**
     * Shows the legend dialog
     */
    private void showNewRequestDialog() {
    	try {
	    	if (!isAdded() || getActivity() == null)
	    		return;
	    	
	    	hostActivity = getActivity();
	    	FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
	    	// An existing fragment tagged dialog is removed in the same transaction, so at most
	    	// one legend dialog is attached under that tag.
	    	Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("dialog");
	        if (prev != null) {
	            ft.remove(prev);
		    }
	        LegendDialogFragment dialogFragment = new LegendDialogFragment();
	    	dialogFragment.show(ft, "dialog");
    	}
    	catch(Exception ex) {
    		EssLogger.logWarning(LOG_TAG, ex);
    	}
    }
        
    /**
     * Builds JSON object from UI for accrual request
     * 
     * @return
     */
    private JSONObject buildAccrualRequest() {
    	// If parsing selectedDate or reading homeUnitId throws, no put has run yet and an empty
    	// JSON object is posted.
    	JSONObject obj = new JSONObject();
    	
    	try {
    		SimpleDateFormat requestDateFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
    		// selectedDate must be in AppConfig.displayDateFormat. It is set in that format in initViews
    		// and copied from the date label before each load.
    		Date date = requestDateFormat.parse(selectedDate);
    		//parse the selected date to send as payload
    		SimpleDateFormat skeyDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    		// The display-format date is re-encoded as an eight-digit year-month-day key for the
    		// service.
    		String dateStr = skeyDateFormat.format(date);
    		
    		//home unit being utilized from user profile data
    		String homeUnit = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
    		
    		// effDate and endDate are the same day, so balances are requested for one day only.
    		obj.put("effDate", dateStr);
    		obj.put("endDate", dateStr);
    		obj.put("startTime", -1);
    		obj.put("endTime", -1);
    		//always true
    		obj.put("fetchAllReasonCodes", true);
    		obj.put("fetchAllBalances", true);
    		obj.put("fetchReasonCdBalance", false);
    		obj.put("fetchDuration", false);
    		obj.put("fetchConflicts", false);
    		obj.put("reasonCd", "");
    		// unitId comes from the home unit in the associateBasicDetailsBO section of
    		// AppConfig.config, not from anything chosen on screen.
    		obj.put("unitId", homeUnit);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
		return obj;
    }
    
    /**
     * Dedupes availability items
     * 
     * @param availRespList
     * @return
     */
    private EssAvailReqList dedupeAvailability(ArrayList<EssAvailMonthResponse> availRespList) {
    	// Keeps the first item for each requestedOn value in list order, e.g. items requested on
    	// A, B, A become A, B. If availRespList is null, the exception is logged and no list is
    	// set on the result.
    	EssAvailReqList availReqList = new EssAvailReqList();
    	try {
    		ArrayList<EssAvailMonthResponse> distAvailRespList = new ArrayList<EssAvailMonthResponse>();
        	//string array for unique dates
        	Set<String> availSet = new HashSet<String>();
        	for (int i=0; i<availRespList.size(); i++) {
        		String date = availRespList.get(i).getRequestedOn();
        		if (!availSet.contains(date)) {
        			availSet.add(date);
        			distAvailRespList.add(availRespList.get(i));
        		}
        	}
        	availReqList.setAvailList(distAvailRespList);
        	
    	}catch (Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
    	return availReqList;
    }
    
    /**
     * Shows requests in the list view
     * 
     * @param reqList
     */
    private void showRequests(ESSRequestList reqList) {
    	try {
        	emptyLabel.setVisibility(View.GONE);
        	
        	// Only request types D and T are grouped; items of any other type are left out of the
        	// list.
        	ArrayList<ESSRequestResponse> dtReqs = new ArrayList<ESSRequestResponse>();
        	ArrayList<ESSRequestResponse> tmReqs = new ArrayList<ESSRequestResponse>();
        	
        	//group requests
        	for (int i=0; i<reqList.getSize(); i++) {
        		if ("D".equals(reqList.getReqObj(i).getReqType()))
        			dtReqs.add(reqList.getReqObj(i));
        		else if ("T".equals(reqList.getReqObj(i).getReqType()))
        			tmReqs.add(reqList.getReqObj(i));
        	}
        	
        	// Header markers are empty responses flagged isSubHdr with the group's type; the click
        	// listener ignores them.
        	ESSRequestResponse dummyReq;
        	//set up requests
        	requests = new ArrayList<ESSRequestResponse>();
        	//if any date requests exist
        	if (dtReqs.size() > 0) {
        		//date request header
        		dummyReq = new ESSRequestResponse();
        		dummyReq.setIsSubHdr(true);
        		dummyReq.setReqType("D");
        		
        		requests.add(dummyReq);
    			for (int i=0; i<dtReqs.size(); i++) {
    				requests.add(dtReqs.get(i));
    			}
        	}
        	//if any time requests exist
        	if (tmReqs.size() > 0) {
        		//time request header
        		dummyReq = new ESSRequestResponse();
        		dummyReq.setIsSubHdr(true);
        		dummyReq.setReqType("T");
        		
        		requests.add(dummyReq);
    			for (int i=0; i<tmReqs.size(); i++) {
    				requests.add(tmReqs.get(i));
    			}
        	}
        	// Availability rows appear only after AvailabilityLoadTask has filled availList; the
        	// month-change paths empty it first.
        	if (availList.size() > 0) {
	        	//available header
	    		dummyReq = new ESSRequestResponse();
	    		dummyReq.setIsSubHdr(true);
	    		dummyReq.setReqType("A");
	    		requests.add(dummyReq);
	    		
	    		// requestedDates is rebuilt here so it matches exactly the availability rows added
	    		// below, e.g. requestedOn values X, X, Y add two rows and leave a size of 2.
	    		requestedDates = new ArrayList<String>();
	    		for (int i=0; i<availList.size(); i++) {
	    			// Both branches add an item only when its requestedOn is not yet recorded; the
	    			// first branch covers the empty list.
	    			if (requestedDates == null || requestedDates.size() == 0) {
	    				requests.add(availList.get(i));
	    				requestedDates.add(availList.get(i).getRequestedOn());
	    			} else if (requestedDates != null && !requestedDates.contains(availList.get(i).getRequestedOn())) {
	    				requests.add(availList.get(i));
	    				requestedDates.add(availList.get(i).getRequestedOn());
	    			}
	    		}
        	}
        	
    		
        	// requests is never null here; it is empty only when there are no D, T or availability
        	// items, since headers are added only together with their items.
        	if (requests != null && requests.size() > 0) {
        		emptyLabel.setVisibility(View.GONE);
           		myRequestsLayout.setVisibility(View.VISIBLE);
        		requestList.setVisibility(View.VISIBLE);
        		//show request list
        			RequestAdapter adapter = new RequestAdapter(getActivity(), R.layout.ess_request_list_item, requests);
            		requestList.setAdapter(adapter);
            		
            		//listener for item clicks
            		setRequestItemClickListener();
        	} else {
        		emptyLabel.setVisibility(View.VISIBLE);
        		myRequestsLayout.setVisibility(View.GONE);
        		emptyLabel.setText(getString(R.string.requests_empty_txt));
        	}
    	}
    	catch(Exception ex) {
    		EssLogger.logWarning(LOG_TAG, ex);
    	}
    }
    
    /**
     * Listener that enables clicking on a row in the Leave Requests tab and viewing the Request Details activity
     */
    private void setRequestItemClickListener() {
    	requestList.setOnItemClickListener(new ListView.OnItemClickListener() {
    		@Override
    		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
    			try {
	    			if (!isAdded() || getActivity() == null)
	    				return;
	    			//store the clicked index
	    			selectedPosition = position;
	    			//if the item is not a request header
	    			if (!requests.get(position).isSubHdr()) {
	        			DrawerActivity act = (DrawerActivity) getActivity();
	        			//set selected request and full request list in memory for detail screens
	        			AppConfig.selectedRequest = requests.get(position);
	        			// A shallow copy, so a later rebuild of requests does not change what the
	        			// detail screens hold.
	        			AppConfig.allRequests = new ArrayList<ESSRequestResponse>(requests);
	        			
	        			// The third argument is 0 with no availability rows, otherwise the number
	        			// of availability rows plus one for their header, e.g. 3 rows give 4.
	        			if (requestedDates.size() == 0) { //if no availability items are listed
	        				act.openRequestDetail(view,selectedPosition,0);
	        			}else { //if availability items are listed
	        				act.openRequestDetail(view,selectedPosition,requestedDates.size()+1);
	        			}
	            		
	    			}
	    		}
    			catch(Exception ex) {
    				EssLogger.logWarning(LOG_TAG, ex);
    			}
    		}
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	//after adding an accrual request, return to my requests tab
        if (requestCode == 10) {
        	if (resultCode == Activity.RESULT_OK) {
        		try {
	        		Bundle bundle = data.getExtras();
	        		if (bundle != null && bundle.containsKey("REQUEST_DATE")) {
	        			// REQUEST_DATE is parsed later with AppConfig.displayDateFormat; a value
	        			// in another format makes the month fall back to today.
	        			requestDate = bundle.getString("REQUEST_DATE");
	        		}
	        		// The offset is reset so the month shown is the returned request's own month.
	        		monthOffset = 0;
	        		updateMonthLabel();
	        		// This checks the requests tab and starts a load; because the tab is now
	        		// checked, the onResume that follows also starts one.
	        		showMyRequests();
        		}
				catch(Exception ex) {
					EssLogger.logWarning(LOG_TAG, ex);
				}
           }
        }
    }
    
    /**
     * Shows a message dialog
     * 
     * @param title
     * @param desc
     */
    private void showMessageDialog(String title, String desc) {
    	try {
	    	if (!isAdded() || getActivity() == null)
				return ;
	    	
	    	AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		    dialog.setMessage(desc);
		    dialog.setTitle(title);
		    dialog.setIcon(null);
		    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cal_ok), new DialogInterface.OnClickListener() {
		    	@Override
		        public void onClick(DialogInterface dialogInterface, int i) {
		    		dialogInterface.dismiss();
		        }
		    });
		    dialog.show();
    	}
    	catch(Exception ex) {
			EssLogger.logWarning(LOG_TAG, ex);
		}
    }
    
    
    //Load all request related data in a background thread
    private class RequestsLoadTask extends AsyncTask<Void, Void, ESSRequestList> {
 	
 	
    	@Override
    	protected ESSRequestList doInBackground(Void... arg0) {
		try {
			// Returns an empty list when detached so onPostExecute gets a non-null value.
			if (!isAdded() || getActivity() == null)
				return new ESSRequestList();
			//get request date
     		Date date = new Date();
     		// Same anchor-plus-offset logic as updateMonthLabel, so the fetched range matches the
     		// label.
     		if (!StringUtils.isEmpty(requestDate)) {
       			 try {
       				 SimpleDateFormat usDateFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
       				 date = usDateFormat.parse(requestDate);
       			 } catch (ParseException e) {
       				date = new Date();
       				EssLogger.logWarning(LOG_TAG, e);
       			 }
       		 } else
       			date = new Date();
     		//create the calendar and add the month offset 
     		Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MONTH, monthOffset);
            date = cal.getTime();
            
            //set the dates
			Date startDate = DateUtils.getRangeStart(date);
			Date endDate = DateUtils.getRangeEnd(date);
			//set url
          	String dateStr = getString(R.string.leave_req_list);
          	// The path suffix has the form /B/start/end, with both dates in yyyyMMdd.
          	String payload = "/B/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(startDate) + "/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(endDate);
          	String method = getString(R.string.GET);
          	String responseType = getString(R.string.json);
          	String postResult = RwsHttpUtil.callService(dateStr, payload, method, responseType, getActivity());
          	
          	ResponseParser parser = new ResponseParser();
          	// The parsed list is kept in the static AppConfig.cachedRequestList, so it is visible
          	// outside this fragment.
          	AppConfig.cachedRequestList = (ESSRequestList) parser.parse(postResult,
          			3,"JSON",getActivity());
          	
          	// A null parse result becomes an empty list, so showRequests always receives a list.
          	if (AppConfig.cachedRequestList == null)
          		AppConfig.cachedRequestList = new ESSRequestList();
          	
          	//month label formatter
          	SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        	// The month string comes from the range start, not from the offset date itself.
        	String monthStr = sdf.format(startDate);
          	AppConfig.cachedRequestList.setDateStr(monthStr);
			return AppConfig.cachedRequestList;
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
    	}
		// Any exception yields an empty list, which showRequests renders as the empty message.
		return new ESSRequestList();
 	}
    	
    	@Override
    	protected void onPreExecute() {
    		if (!isAdded() || getActivity() == null)
   				return;
      		 
      		 // Dismissing first keeps a single progress dialog; it stays up until onPostExecute or
      		 // AvailabilityLoadTask dismisses it.
      		 app.dismissProgressDialog();
    		 app.showProgressDialog(getActivity());
 	 
    	}
    	@Override
    	protected void onPostExecute(ESSRequestList requestList) {
	    	if (!isAdded() || getActivity() == null)
	    		return;
	    	
	    	try {
		    	
				// With availability read permission, the progress dialog stays up and
				// AvailabilityLoadTask renders this list after adding availability rows.
				if (EssCacheReader.isFlagSet("ESSAVAIL", "READ")) {
					new AvailabilityLoadTask(requestList).execute();
				}
				else {
					app.dismissProgressDialog();
					showRequests(requestList);
					EssLogger.logDebug(LOG_TAG, getString(R.string.accruals_privileges_msg));
				}
	    	}catch (Exception ex) {
				EssLogger.logWarning(LOG_TAG, ex);
			}
    	}
    }
    
    

    //Load availability data in a background thread
    private class AvailabilityLoadTask extends AsyncTask<Void, Void, Void> {
 	
    	/**
    	 * Start of the fetched range; onPostExecute drops availability items whose effective date
    	 * is earlier.
    	 */
    	private Date rangeStart;
    	private ESSRequestList requestList;
    	String endDateStr;
     	String startDateStr;
    	
    	private AvailabilityLoadTask(ESSRequestList requestList) {
    		this.requestList = requestList;
    	}
    	
    	@Override
    	protected Void doInBackground(Void... arg0) {
    		try {
    		if (!isAdded() || getActivity() == null)
    			return null;
    		//get request date
     		if (!StringUtils.isEmpty(requestDate)) {
     			 Date date;
       			 try {
       				 SimpleDateFormat usDateFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
       				 date = usDateFormat.parse(requestDate);
       			 } catch (ParseException e) {
       				EssLogger.logWarning(LOG_TAG, e);
       				date = new Date();
       				
       			 }
     		//create the calendar and add the month offset 
     		Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MONTH, monthOffset);
            date = cal.getTime();
            
            //set the dates
            rangeStart = DateUtils.getRangeStart(date);
            startDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(rangeStart);
       		endDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getRangeEnd(date));
       		} else {
       			GregorianCalendar c = (GregorianCalendar) GregorianCalendar.getInstance();
            	// Starting from day 1 means adding the offset always lands inside the target month
            	// without day clamping.
            	c.set(GregorianCalendar.DATE, 1);
            	c.add(GregorianCalendar.MONTH, monthOffset);
               	
           		rangeStart = DateUtils.getRangeStart(c.getTime());
           		startDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(rangeStart);
           		endDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getRangeEnd(c.getTime()));	
       		}
           		
        			//set url
             	String dateStr = getString(R.string.leave_req_avail_list) + startDateStr + "/" + endDateStr;
             	String method = getString(R.string.GET);
             	String payload = "";
             	String responseType = getString(R.string.json);

             	// Reset before the call, so a failure leaves null and onPostExecute builds no
             	// availability rows.
             	availability = null;
             	String postResult = RwsHttpUtil.callServiceMode(dateStr, payload, method, responseType, getActivity(), false);
				ResponseParser parser = new ResponseParser();
             	availability = (EssAvailReqList) parser.parse(postResult, 19, "JSON", getActivity());
        		
    		} catch (Exception e) {
    			EssLogger.logWarning(LOG_TAG, e);
        		
        	}
    		return null;
    	}
    	
    	/**
    	 * Nothing is shown here; the progress dialog from RequestsLoadTask is still up.
    	 */
    	@Override
    	protected void onPreExecute() {
    		
    	}
    	@Override
    	protected void onPostExecute(Void result) {
	    	if (!isAdded() || getActivity() == null)
	    		return;
	    	// Dismisses the dialog that RequestsLoadTask left open.
	    	app.dismissProgressDialog();
	    	try {
	    		updateMonthLabel();
	    		
	    		//preferences for temporary availability
	    		boolean avail_temp = EssCacheReader.getUicBoolean("availibilityPreferences", "TEMPORARY", true);
	    		
	    		if (availability != null) {
	    			//hide dupes
	    			EssAvailReqList availReqList = dedupeAvailability(availability.getAvailList());
	    			ArrayList<EssAvailMonthResponse> availMonthRespList = availReqList.getAvailList();
			       	// When availability is null, availList keeps its previous contents; the
			       	// onResume path does not empty it beforehand.
			       	availList = new ArrayList<ESSRequestResponse>();
			       	for (int i=0; i<availMonthRespList.size(); i++) {
			       		try {
			       		//skip availability items before the range start
			       		if(isAdded() && getActivity() != null) {
			       		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		                // The numeric effective-date key is turned into a string and parsed as
		                // yyyyMMdd; an unparsable item is logged and skipped.
		                Date date = sdf.parse(availMonthRespList.get(i).getEffDateSkey()+"");
		                // Items effective on or after rangeStart are kept, so one that started
		                // before the range is dropped.
		                if (!date.before(rangeStart)) {
		                	ESSRequestResponse availResp = new ESSRequestResponse();
				       		availResp.setPermOrTemp(availMonthRespList.get(i).getPermTempInd());
				       		availResp.setReqType("A");
				       		availResp.setReqStatus(availMonthRespList.get(i).getReqStatusCd());
				       		availResp.setEffDate(availMonthRespList.get(i).getEffDateSkey() + "");
				       		availResp.setEndDate(availMonthRespList.get(i).getEndDateSkey() + "");
				       		availResp.setRequestedOn(availMonthRespList.get(i).getRequestedOn());
				       		//add permanent only or permanent and temporary based on preferences
		       				if ("P".equals(availResp.getPermOrTemp())) {
		       					availList.add(availResp);
		       				}
		       				else if ("T".equals(availResp.getPermOrTemp()) && avail_temp) {
		       					availList.add(availResp);
		       				}
		                }
			       		}
			       		} catch(ParseException pe) {
			       			EssLogger.logWarning(LOG_TAG, pe);
			       		}
				}
	    		}
	    		
	    		// A null list is replaced with an empty one so the availability rows can still be
	    		// shown.
	    		if (requestList != null)
	    			showRequests(requestList);
	    		else {
	    			requestList = new ESSRequestList();
	    			showRequests(requestList);
	    		}
	    	}catch (Exception ex) {
				EssLogger.logWarning(LOG_TAG, ex);
			}
    		EssLogger.logDebug(LOG_TAG, getString(R.string.accruals_privileges_msg));
    	}
    }
    
    //Load accrual data in a background thread
    private class AccrualLoadTask extends AsyncTask<Void, Void, String> {
 	
    	@Override
    	protected String doInBackground(Void... arg0) {
    		// An empty result, returned on detach or on an exception, makes onPostExecute show the
    		// empty accrual message.
    		String postResult = "";
    		try {
    		if (!isAdded() || getActivity() == null)
    			return postResult;
    			//set url
    			JSONObject data = buildAccrualRequest();
             	String dateStr = getString(R.string.fetch_accrual_data);
             	String method = getString(R.string.POST);
             	String json = data.toString();
             	String responseType = getString(R.string.json);

             	postResult = RwsHttpUtil.callServiceMode(dateStr, json, method, responseType, getActivity(), false);
    		} catch (Exception e) {
    			EssLogger.logWarning(LOG_TAG, e);
        	}
    		return postResult;
    	}
    	
    	@Override
    	protected void onPreExecute() {
	    	if (!isAdded() || getActivity() == null)
	    		return;
	    	
    		// The label text must be in AppConfig.displayDateFormat for buildAccrualRequest to
    		// parse it; otherwise an empty JSON body is posted.
    		selectedDate = dateLabel.getText().toString();
    		
	    	   	//loading bar
	       		app.showProgressDialog(getActivity());
    	}
    	@Override
    	protected void onPostExecute(String postResult) {

	    	if (!isAdded() || getActivity() == null)
	    		return;
	    	
	    	app.dismissProgressDialog();
	    	try {
	    	if (StringUtils.isEmpty(postResult)) {
        		accrualDetailsLayout.setVisibility(View.GONE);
        		emptyLabel.setVisibility(View.VISIBLE);
        		emptyLabel.setText(getString(R.string.accruals_empty_txt));
        	} else {
        		ResponseParser parser = new ResponseParser();
	          	Object obj =parser.parse(postResult,
	          			41,"JSON",getActivity());
	          	// The parser result is cast directly; a null result goes to no branch below, so
	          	// the previous list content is left as it was.
	          	ESSAccrualContextData data = (ESSAccrualContextData) obj;
	          	
	          	if (data != null) {
	          	// The list is shown only when both the reason list and the allowed reason codes
	          	// are present and non-empty; otherwise the empty message is shown.
	          	if (data.getAccrualReasonList() != null && data.getAccrualReasonList().getAccrualReasonList() != null && data.getReasonCodesList() != null) {
	          		if (data.getAccrualReasonList().getAccrualReasonList().size() > 0 && data.getReasonCodesList().size() > 0) {
		          		accrualDetailsLayout.setVisibility(View.VISIBLE);
		          		accrualList.setVisibility(View.VISIBLE);
		          		emptyLabel.setVisibility(View.GONE);
		          		
		          		//sort reason data by code
		          		List<ESSAccrualReasonData> accrualReasonData = RfxCollectionUtils.sort(data.getAccrualReasonList().getAccrualReasonList(), "reasonCode");
		          		
		          	    List<ESSAccrualReasonData> sortedAccrualReasonData = new ArrayList<ESSAccrualReasonData>();
		          		int length = accrualReasonData.size();
		          		
		          		// Keeps entries whose code is allowed and folds an entry into the previous
		          		// one when code and description match, e.g. A/Vacation/DO, A/Vacation/TO,
		          		// B/Sick/DO becomes A/Vacation marked DO,TO, followed by B/Sick.
		          		for(int i= 0 ; i < length ; i++)
		          		{
		          			
		          			ESSAccrualReasonData element = accrualReasonData.get(i);
		          			// The first entry has no predecessor to compare with, so it is added
		          			// whenever its code is allowed.
		          			if(i==0 && data.getReasonCodesList().contains(element.getReasonCode())) {
				           		  sortedAccrualReasonData.add(element);
		          			}
		          			else if(data.getReasonCodesList().contains(element.getReasonCode()))
		          			{
		          				// An entry with the same code but a different description is kept
		          				// as its own row.
		          				if(element.getReasonCode().equals(accrualReasonData.get(i-1).getReasonCode()) && element.getReasonDesc().equals(accrualReasonData.get(i-1).getReasonDesc()))
		          				{			          		        	
		          					//same reason as the previous item: mark the previous one as both day and time off
		          					accrualReasonData.get(i-1).setReasonDesc(accrualReasonData.get(i-1).getReasonDesc());
		          					// The previous entry is the same object already added to
		          					// sortedAccrualReasonData, so the new type shows in the
		          					// displayed list.
		          					accrualReasonData.get(i-1).setReasonType("DO,TO");
		          					accrualReasonData.get(i-1).setReasonCode(accrualReasonData.get(i-1).getReasonCode());
			          				}
		          				else
		          				{
	          						sortedAccrualReasonData.add(element);
		          				}
		          			}
		          		}
		          		
		          		//show balance data with selected reason data
		          		RfxCollectionUtils.sort(sortedAccrualReasonData, "reasonDesc");
		          		// The adapter and click handler are attached only while the activity is
		          		// alive and not finishing.
		          		if (getActivity() != null && !getActivity().isFinishing()) {
			          		AccrualAdapter adapter = new AccrualAdapter(
									getActivity(),
				                    R.layout.ess_accrual_list_item,
				                    data.getLeaveBalanceList(),
				                    sortedAccrualReasonData);
			          	  
			          		//set adapter
			          		accrualList.setAdapter(adapter);
			          		//when click handler
							accrualList.setOnItemClickListener(new ListView.OnItemClickListener() {
					    		@Override
					    		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					    			if (!isAdded() || getActivity() == null)
					    				return;
					    			//get current balance of clicked item
					    			//get the viewholder
					           		final AccrualAdapter.ViewHolder viewHolder = (AccrualAdapter.ViewHolder) view.getTag();
					    			final String curBalance = viewHolder.balanceValue;
					    			try {
							    		// && binds tighter than ||, so the row opens when
							    		// BALANCE_VALIDATION is N, or the balance is empty, or it
							    		// is neither 0.0 nor negative; e.g. with validation on,
							    		// 3.0 opens the screen while 0.0 or -2.5 shows the
							    		// no-balance dialog.
							    		if(AppConfig.config.getJSONObject("productFeatures").has("BALANCE_VALIDATION") && AppConfig.config.getJSONObject("productFeatures").getString("BALANCE_VALIDATION").equals("N") || StringUtils.isEmpty(curBalance) || (!curBalance.equals("0.0") && !(Double.parseDouble(curBalance)<0))) {						    	
							    			//can't edit time off balance if time off feature is off
							    			if ("TO".equals(viewHolder.reasonType) && !EssCacheReader.isFlagSet("ESSTMOFF", "ADD")) {
							    				showMessageDialog(getString(R.string.alert_sys_msg_hdr),getString(R.string.time_off_feature_not_enabled_txt));
							    			} else {
							    				Intent act = new Intent(getActivity(), ESSAddAccrualRequestActivity.class);
								    			act.putExtra("PAY_CODE", viewHolder.reasonCode);
								        		act.putExtra("PAY_CODE_DESC", viewHolder.reasonDesc);
								        		// DO maps to D and TO to T; a merged DO,TO row or
								        		// any other type is passed through unchanged.
								        		if ("DO".equals(viewHolder.reasonType)) {
								        			act.putExtra("ADD_TYPE", "D");
								        		} else if ("TO".equals(viewHolder.reasonType)) {
								        			act.putExtra("ADD_TYPE", "T");
								        		} else {
								        			act.putExtra("ADD_TYPE", viewHolder.reasonType);
								        		}
								        		act.putExtra("HAS_BALANCE", viewHolder.hasBalance);
								        		// The balance date is the label text as shown, in
								        		// whichever format the picker wrote.
								        		act.putExtra("BALANCE_DATE", dateLabel.getText().toString());
								        		// The result comes back to onActivityResult under
								        		// request code 10.
								        		startActivityForResult(act, 10);
								        		getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
							    			}
						    			}
							    		else { //if balance is 0 or negative, show a dialog
							    			showMessageDialog(getString(R.string.no_balance_header), getString(R.string.no_balance_message));
							    		}
					    			}
					    			catch(JSONException ex) {
					    				EssLogger.logError(LOG_TAG, ex);
					    			}
					    		}
				    		});
		          		}
	          		} else {
		          		accrualDetailsLayout.setVisibility(View.GONE);
		          		emptyLabel.setVisibility(View.VISIBLE);
		          		emptyLabel.setText(getString(R.string.accruals_empty_txt));
		          	}
	          	} else {
	          		accrualDetailsLayout.setVisibility(View.GONE);
	          		emptyLabel.setVisibility(View.VISIBLE);
	          		emptyLabel.setText(getString(R.string.accruals_empty_txt));
	          	}
	          	}
        	}
	    	
    		EssLogger.logDebug(LOG_TAG, getString(R.string.accruals_privileges_msg));
    	}
    	catch(Exception e) {
    		EssLogger.logWarning(LOG_TAG, e);
    	}
    }
    
    }
    
    
    /**
     * The picker always opens on today's date, not on the date in the label.
     */
    public void showDatePicker(final TextView textView)
    {
    	try {
    		
    		if (!isAdded() || getActivity() == null)
    			return;
    		
    		Calendar newCalendar = Calendar.getInstance();
    		int year = newCalendar.get(Calendar.YEAR);
    		int month = newCalendar.get(Calendar.MONTH);
    		int day = newCalendar.get(Calendar.DAY_OF_MONTH);
    		
    		DatePickerDialog datePicker= new DatePickerDialog(getActivity(),	
    				new DatePickerDialog.OnDateSetListener() {

    			public void onDateSet(DatePicker view, int year, int monthOfYear,
    					int dayOfMonth) {
    				
    				// monthOfYear is zero-based, hence the +1. Text is month-first when dateFormat
    				// equals the display format and day-first otherwise, with no zero padding,
    				// e.g. month index 2, day 5 gives 3/5/ followed by the year.
    				if (dateFormat.equalsIgnoreCase(AppConfig.displayDateFormat)) {
    					textView.setText((monthOfYear + 1) + "/" + dayOfMonth+"/"+year);
    				} else {
    					textView.setText(dayOfMonth + "/" + (monthOfYear + 1)+"/"+year);
    				}
    						

    			}

    		}, year, month, day);
    		// setFirstDayOfWeek exists only from API 21, so on older devices the platform's
    		// default first day is kept.
    		if (weekStart == 1 ) {
     			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
         			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
         		
         	}else if(weekStart == 2 ) {
         		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
         			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
         		
        	}else if(weekStart == 3 ) {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.TUESDAY);
        		
        	}else if(weekStart == 4 ) {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.WEDNESDAY);
        		
        	}else if(weekStart == 5 ) {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.THURSDAY);
        		
        	}else if(weekStart == 6 ) {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.FRIDAY);
        		
        	}else if(weekStart == 7 ) {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.SATURDAY);
        		
        	} else {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
         			datePicker.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
         	}
    		datePicker.show();
    	
    	} catch (Exception ex) {
    		EssLogger.logWarning(LOG_TAG, ex);
 		}
    		
    }
    

}
