/*
 * Shows one shift request as a tabbed screen whose tab count depends on read permissions for
 * ADVERTISE and SWAP, the request type and the shift's date. onCreate reads the launching intent's
 * extras into protected static fields, so the values stay readable through the class until
 * onDestroy clears them. It then runs two background tasks in a fixed chain. LoadResponsesTask
 * fetches responses to the request and details of the persons involved, then starts
 * LoadScheduleTask. LoadScheduleTask fetches schedule context for the week, fills the header and
 * the events map, and only then builds the tabs. Because the tab adapter is attached last,
 * anything it creates sees data the tasks have already stored.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.events.EventMapBuilder;
import com.valmeza.android.rws.ess.model.ESSAdvertisedShiftRequest;
import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSExtraWorkRequests;
import com.valmeza.android.rws.ess.model.ESSLoggedInUserResponseShift;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.model.ESSResponsesList;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestsResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the shift trade board tabs for a shift request.
 *
 */
public class ESSMainMyShiftRequest extends BaseActivity implements View.OnClickListener, FinishCallback {
	
	/**
	 * Filled by LoadResponsesTask from the persons-info call, covering every responder plus the
	 * shift's own person.
	 */
	protected static ESSPersonDetailsList personDetailsList;
	
	protected static ESSExtraWorkRequests extraWorkRequests;
	protected static ESSAdvertisedShiftRequest swapShiftRequests;
	protected static ESSSwapShiftRequestsResponse swapShiftRequestsResponse;
	protected static ESSScheduleContextData scheduleContextData;
	protected static String timeOff;
	protected static boolean isPastDateShift;
	protected static String requestType;
	
	/**
	 * Only ever cleared in onDestroy; nothing shown here assigns it a value.
	 */
	protected static String lastRequestType;
	
	protected static String requestNo;
	protected static String genShiftId;
	protected static String shiftSeqNo;
	protected static String requestShiftSeqNo;
	protected static String shiftUnitId;
	protected static boolean loggedInUserRequested;
	protected static int startTime;
	protected static int endTime;
	protected static int duration;
	protected static int personId;
	/**
	 * Chooses between the advertised-shift tab set and the swap/trade tab set, and also decides
	 * which header title appears.
	 */
	protected static boolean isShiftAdv = false;
	protected static String date;
	protected static ESSMeetingAndTasksBO meetingTask;
	protected static ESSMeetingsDetailsMap meetingsDetailsMap;
	//Selected shift
	protected static ESSLoggedInUserResponseShift loggedInUserResponseShift;
	//Selected week
	protected static Date weekStartDate;
	protected static ESSMeetingAndTasksBO selectedMeetingTask;
	protected static ESSResponsesList responsesList;
	
	
	// Event variables
	protected static Map<String, ArrayList<ESSDisplayEventsData>> eventsMap = new HashMap<>();
	
	//Notes
	protected static ArrayList<ESSShiftNotes> shiftNotes = new ArrayList<>();
	protected static boolean isReleasedTo = false;
	protected static boolean isSharable = false;
	/**
	 * Static, so it carries over between launches; initViews assigns it on every path of its flag
	 * checks before the tasks start.
	 */
	private static int tabCount = 3;
	private TextView titleView;
	private TextView shiftDateView;
	private TextView shiftTimeView;
	private ViewPager viewPager;
	private ESSApplication app;

	
	/**
	 * Wraps the simple class name in dollar signs, giving "$ESSMainMyShiftRequest$" as the log
	 * tag.
	 */
	private static final String logTag = "$" + ESSMainMyShiftRequest.class.getSimpleName() + "$"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_main_swap_shift);
		try {
			
			// Cast to ESSApplication because the progress dialog is shown and dismissed through
			// the application object.
			app = (ESSApplication) getApplicationContext();
			
			initViews();
		}catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}
	
	private void initViews(){
		try{
			if(!isFinishing()) {
				titleView = findViewById(R.id.tv_title);
				ImageView profilePic = findViewById(R.id.profile_pic);
				ImageButton backBtn = findViewById(R.id.btn_home);
				viewPager = findViewById(R.id.swap_viewpager);
				shiftDateView = findViewById(R.id.tv_shift_date);
				shiftTimeView = findViewById(R.id.tv_shift_time);
				
				Intent intent = getIntent();
				Bundle bundle = intent.getExtras();
				// With no extras, the static fields keep whatever values they already hold, which
				// are the onDestroy defaults after an earlier instance was destroyed.
				if (bundle != null) {
					if (bundle.containsKey("meetingTask"))
						meetingTask = (ESSMeetingAndTasksBO) getIntent().getSerializableExtra("meetingTask");
					if (intent.hasExtra("meetingsDetailsMap")) meetingsDetailsMap = (ESSMeetingsDetailsMap) intent.getSerializableExtra("meetingsDetailsMap");
					requestType = bundle.getString("requestType");
					requestNo = bundle.getString("requestNo");
					genShiftId = bundle.getString("genShiftID");
					shiftSeqNo = bundle.getString("shiftSeqNo");
					shiftUnitId = bundle.getString("shiftUnitId");
					if (bundle.containsKey("requestShiftSeqNo")) requestShiftSeqNo = bundle.getString("requestShiftSeqNo");
					loggedInUserRequested = bundle.getBoolean("loggedInUserRequested");
					startTime = bundle.getInt("startTime");
					endTime = bundle.getInt("endTime");
					duration = bundle.getInt("duration");
					personId = bundle.getInt("personId");
					isShiftAdv = bundle.getBoolean("isShiftAdv");
					date = bundle.getString("date");
					// Missing week start falls back to the current date, so the week bounds below
					// are never computed from null.
					if (bundle.containsKey("weekStartDate")) weekStartDate = (Date) bundle.getSerializable("weekStartDate");
					else weekStartDate = new Date();
					if (bundle.containsKey("loggedInUserResponseShift")) loggedInUserResponseShift = (ESSLoggedInUserResponseShift) bundle.getSerializable("loggedInUserResponseShift");
					if (bundle.containsKey("swapShiftRequestsResponse")) swapShiftRequestsResponse = (ESSSwapShiftRequestsResponse) bundle.getSerializable("swapShiftRequestsResponse");
					if (bundle.containsKey("extraWorkRequests")) extraWorkRequests = (ESSExtraWorkRequests) bundle.getSerializable("extraWorkRequests");
					// The "swapShiftRequests" key wins, and "advertisedShiftRequests" is read into
					// the same field only when the first key is absent.
					if (bundle.containsKey("swapShiftRequests")) swapShiftRequests = (ESSAdvertisedShiftRequest) bundle.getSerializable("swapShiftRequests");
					else if (bundle.containsKey("advertisedShiftRequests")) swapShiftRequests = (ESSAdvertisedShiftRequest) bundle.getSerializable("advertisedShiftRequests");
					
					if (bundle.containsKey("timeOff"))
						timeOff = bundle.getString("timeOff");
					isPastDateShift = bundle.getBoolean("isPastDateShift");
					// Both flags are read only when present; otherwise they keep their values,
					// false after onDestroy.
					if (bundle.containsKey("isReleasedTo")) isReleasedTo = bundle.getBoolean("isReleasedTo");
					if (bundle.containsKey("isSharable")) isSharable = bundle.getBoolean("isSharable");
					// The day's notes travel as "shiftNotes"; a shift without any gets an empty list.
					shiftNotes = bundle.containsKey("shiftNotes") ? (ArrayList<ESSShiftNotes>) bundle.getSerializable("shiftNotes") : new ArrayList<ESSShiftNotes>();
				}
				
				// Week bounds are formatted once as yyyyMMdd in Locale.US so the digits stay
				// ASCII; both background tasks pass these strings as URL parameters.
				Date startDate = DateUtils.getWeekStart(weekStartDate);
				Date endDate = DateUtils.getWeekEnd(weekStartDate);
				
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
				startDateStr = format.format(startDate);
				endDateStr = format.format(endDate);
				
				
				int orgLevelCompare = EssCacheReader.getUnitBasicDetails().getUnitOrgLevel();
				boolean loadSameEvent = true;
				// The same-event tabs are dropped for units whose org level is below
				// AppConfig.maxOrgLevel, e.g. level 2 against a maximum of 4.
				if(orgLevelCompare < AppConfig.maxOrgLevel)
					loadSameEvent = false;
				
				backBtn.setOnClickListener(this);
				profilePic.setVisibility(View.GONE);
                
				// Worked case: not advertised, both flags readable, future shift, org level at the
				// maximum gives 3 tabs. Inside this branch ADVERTISE is already readable, so the
				// test at the else-if always passes and reaching it means 2 tabs when SWAP is not
				// readable.
				if (!isShiftAdv && EssCacheReader.isFlagSet("ADVERTISE", "READ")) {
					if (isPastDateShift || !loadSameEvent) {
						tabCount = 1;
					} else {
						if (EssCacheReader.isFlagSet("ADVERTISE", "READ") && EssCacheReader.isFlagSet("SWAP", "READ"))
							tabCount = 3;
						else if (EssCacheReader.isFlagSet("SWAP", "READ") || EssCacheReader.isFlagSet("ADVERTISE", "READ"))
							tabCount = 2;
					}
				} else {
					// An advertised shift, or a user without ADVERTISE read, gets the details tab
					// plus one more only when SWAP is readable.
					if (EssCacheReader.isFlagSet("SWAP", "READ"))
						tabCount = 2;
					else 
						tabCount = 1;
				}
				// Starts the load chain; the tabs are created only after both tasks finish.
				new LoadResponsesTask().execute();
			}
		}catch (Exception e){
			EssLogger.logError(logTag, e);
		}
	}

	@Override
	public void onClick(View v) {
		try{
			if(v.getId() == R.id.btn_home){
				finish();
			}
		}catch (Exception e){
			EssLogger.logError(logTag, e);
		}
	}

	@Override
	public void onFinish() {
		// Routes the callback through onBackPressed, which calls finish after the default back
		// handling.
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private String startDateStr;
	private String endDateStr;

	private class LoadResponsesTask extends AsyncTask<Void, Void, Void> {
		String tag = "";
		@Override
		protected void onPreExecute() {			
			if (!isFinishing()) {
				// Any dialog already showing is dismissed first, so only one progress dialog is up
				// at a time.
				app.dismissProgressDialog();
				app.showProgressDialog(ESSMainMyShiftRequest.this);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				//get responses
				if (!StringUtils.isEmpty(requestNo)){
					ArrayList<String> listParams = new ArrayList<>();
					listParams.add(requestNo);
					String url = UrlBuilder.buildUrl(ESSMainMyShiftRequest.this, R.string.response_url, listParams);
					String contentType = getString(R.string.json);
					// A GET with an empty body; the JSON comes back as a raw string and is parsed
					// below as response type 27.
					String responseJson = RwsHttpUtil.callService(url, "", getString(R.string.GET), contentType, ESSMainMyShiftRequest.this);
					responsesList = (ESSResponsesList) new ResponseParser().parse(responseJson, 27, "JSON", ESSMainMyShiftRequest.this );
				}
				
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
			
			try {
				//get person details
				Set<Integer> personIds = new HashSet<>();
				// Collecting into a Set removes duplicates, so a person who responded twice is
				// sent once.
				if(responsesList != null && !StringUtils.isEmpty(responsesList.getResponseList())){
						
					for (int i = 0; i < responsesList.getResponseList().size(); i++) {
						personIds.add(responsesList.getResponseList().get(i).getPersonId());
					}					
				}
				// The shift's own person is always added, so the set is never empty when the call
				// below is made.
				personIds.add(personId);
				
				try {
					if(!RfxCollectionUtils.isEmpty(personIds)){
						ArrayList<String> listParams = new ArrayList<>();
						listParams.add(startDateStr);
						listParams.add(endDateStr);
						String url = UrlBuilder.buildUrl(ESSMainMyShiftRequest.this, R.string.get_basic_persons_info, listParams);
						// The body is the set's toString form, e.g. ids 34 and 12 become "[34,
						// 12]" in whatever order the HashSet iterates.
						String body = personIds.toString();
						String contentType = getString(R.string.json);
						String personJson = RwsHttpUtil.callService(url, body, getString(R.string.POST), contentType, ESSMainMyShiftRequest.this);
						personDetailsList = (ESSPersonDetailsList) new ResponseParser().parse(personJson, 30, "JSON", ESSMainMyShiftRequest.this );
					}
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
				}

				// Extra-work requests ("MyEW") leave selectedMeetingTask unset; LoadScheduleTask
				// reads selectedMeetingTask only on its non-MyEW path.
				if (!"MyEW".equals(requestType))
					selectedMeetingTask = meetingTask;
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed even when the activity is finishing, so it is never left on
			// screen.
			app.dismissProgressDialog();
			if (!isFinishing()) {
				try {
					// LoadScheduleTask starts only after the responses and person details are
					// stored, so it runs against loaded data.
					new LoadScheduleTask().execute();
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
				}
			}
		}
	}

	private void setupTabs() {
		try {
			if(!isFinishing()) {
				attachAdapter(viewPager);
				// TabLayouts
				TabLayout tabLayout = findViewById(R.id.tabs);
				tabLayout.setTabMode(TabLayout.MODE_FIXED);
				tabLayout.setupWithViewPager(viewPager);
				// With a single tab, the tab strip is hidden and the pager shows just the first
				// page.
				if (tabCount == 1) {
					tabLayout.setVisibility(View.GONE);
				} else {
					// Tabs rendering
					for (int i = 0; i < tabLayout.getTabCount(); i++) {
						TabLayout.Tab tab = tabLayout.getTabAt(i);
						View view = getLayoutInflater().inflate(R.layout.ess_shift_tradeboard_tab_layout, tabLayout, false);
						TextView tabTitle = view.findViewById(R.id.tab_title);
						TextView responsesCount = view.findViewById(R.id.tv_responses_count);
						if (tab != null) {
							tabTitle.setText(tab.getText());
							if (isShiftAdv) {
								// The responses badge appears only on the second tab of an
								// advertised shift whose type is neither "MyEWO" nor "MySWO", e.g.
								// 3 responses show "3".
								if (((i == 1) && (!"MyEWO".equals(requestType) && !"MySWO".equals(requestType)))) {
									if (responsesList != null && responsesList.getResponseList() != null && responsesList.getResponseList().size() > 0) {
										responsesCount.setVisibility(View.VISIBLE);
										responsesCount.setText(String.valueOf(responsesList.getResponseList().size()));
									} else {
										responsesCount.setVisibility(View.GONE);
									}
								} else {
									responsesCount.setVisibility(View.GONE);
								}
							} else {
								responsesCount.setVisibility(View.GONE);
							}
							tab.setCustomView(view);
						}
					}
				}
			}
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	private void attachAdapter(ViewPager viewPager) {
		try {
			viewPager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager()));
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}

	/**
	 * getCount reads the static tabCount on each call, and getItem/getPageTitle apply the same
	 * flag checks, so titles and fragments line up by position.
	 */
	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabCount;
		}

		@Override
		public Fragment getItem(int pos) {
			switch (pos) {
			case 0:
				try {
					// Position 0 is always the shift's own details, with a separate fragment for
					// extra-work requests.
					if ("MyEW".equals(requestType))
						return new MyEWShiftFragment();
					else
						return new ShiftDetailsFragment();
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
				}
				// on failure, falls through to the next tab's fragments
			case 1:
				try {
					// With SWAP readable, the second page depends on whether the shift is
					// advertised and on the request type; otherwise an ADVERTISE reader gets the
					// advertised-shift page.
					if (EssCacheReader.isFlagSet("SWAP", "READ")) {
						if (isShiftAdv) {
							if ("MySWO".equals(requestType)) {
								return new MySWOFragment();
							} else if ("MyEWO".equals(requestType)) {
								return new MyEWOFragment();
							} else
								return new SelectPreferencesFragment();
						} else
							return new SwapShiftRequestFragment();
					} else if (EssCacheReader.isFlagSet("ADVERTISE", "READ")) {
						return new AdvertisedShiftFragment();
					}
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
				}
				// falls back to the advertised shifts fragment
			case 2:
				try {
					// Reached for position 2, or by fall-through when a branch above did not
					// return.
					return new AdvertisedShiftFragment();
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
				}
			}
			// Returned only for a position outside 0 to 2, or when every fragment constructor
			// reached threw.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			try {
				if (position == 0) {
					return getResources().getString(R.string.R_1000000000568);
				} else if (position == 1) {
					if (EssCacheReader.isFlagSet("SWAP", "READ")) {
						if (isShiftAdv) {
							if ("MyEWO".equals(requestType) || "MySWO".equals(requestType))
								return getResources().getString(R.string.R_1000000000168);
							else
								return getResources().getString(R.string.R_1000000000163);
						} else {
							return getResources().getString(R.string.R_1000000000445);
						}
					} if (EssCacheReader.isFlagSet("ADVERTISE", "READ")) {
						return getResources().getString(R.string.R_1000000000470);
					}
				}

				if (position == 2) {
					return getResources().getString(R.string.R_1000000000470);
				}
			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
			// Positions with no matching branch, e.g. position 1 when neither flag is readable,
			// get an empty title.
			return "";
		}
	}

	private class LoadScheduleTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			if (!isFinishing()) {
				app.showProgressDialog(ESSMainMyShiftRequest.this);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// "NC" is the default result; together with "[]" it is turned into null below so
			// onPostExecute skips parsing.
			String response = "NC";
			String orgId = "";
			// These locals come from the logged-in associate in AppConfig.config, not from the
			// shift's personId field they shadow; both stay empty strings when the config lacks
			// the block.
			String personId = "";
			try {
				JSONObject basicDetails = null;
				try {
					if (AppConfig.config != null && AppConfig.config.has("associateBasicDetailsBO")) {
						basicDetails = AppConfig.config.getJSONObject("associateBasicDetailsBO");
						personId = basicDetails.getString("personId");
						orgId = basicDetails.getString("homeUnitId");
					}
				} catch (JSONException e) {
					EssLogger.logWarning(logTag, e);
				}

				ArrayList<String> listParams = new ArrayList<>();
				listParams.add(orgId);
				listParams.add(personId);
				listParams.add(startDateStr);
				listParams.add(endDateStr);
				String url = UrlBuilder.buildUrl(ESSMainMyShiftRequest.this, R.string.fetch_schedule_context_data_url, listParams);
				String contentType = getString(R.string.json);
				// The trailing false is passed through to callServiceMode; the same four
				// parameters order is orgId, personId, start, end.
				response = RwsHttpUtil.callServiceMode(url, "", getString(R.string.GET), contentType, ESSMainMyShiftRequest.this, false);

				if ("NC".equals(response) || "[]".equals(response)) {
					response = null;
				}

			} catch (Exception e) {
				EssLogger.logError(logTag, e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			app.dismissProgressDialog();
			if (!isFinishing()) {
				try {
					if (!StringUtils.isEmpty(result)) {
						// Parsed as response type 39 into the shared scheduleContextData.
						scheduleContextData = (ESSScheduleContextData) new ResponseParser().parse(result, 39, "JSON", ESSMainMyShiftRequest.this);
					}

					// A null requestType throws here; the outer catch logs it and still calls
					// setupTabs, so the header stays blank but the tabs are built.
					if (requestType.equals("MyEW")) {
						titleView.setText(getString(R.string.R_1000000000465));
					} else if (isShiftAdv) {
						if (requestType.equals("SW") || requestType.equals("MySW"))
							titleView.setText(getString(R.string.R_1000000000473));
						else if(requestType.equals("AD") || "MyAD".equals(requestType))
							titleView.setText(getString(R.string.R_1000000000475));
						else if(requestType.equals("MyEWO") || requestType.equals("MySWO"))
							titleView.setText(getString(R.string.R_1000000000480));
					} else {
						titleView.setText(getString(R.string.R_1000000000477));
					}

					try {
						if ("MyEW".equals(requestType)) {
							if (extraWorkRequests != null) {
								startTime = extraWorkRequests.getStartTime();
								endTime = extraWorkRequests.getEndTime();
								duration = extraWorkRequests.getDuration();
								// The yyyyMMdd date from the extras is reformatted with
								// AppConfig.displayDateFormat; a null date becomes "null", fails
								// to parse, and only a warning is logged.
								String currentDisplayDate = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault())
												.format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(""+ date));
								String startTimeStr = DateUtils.formatTime(Integer.valueOf(startTime).longValue(), ESSMainMyShiftRequest.this);
								// Times are minutes counted from midnight, so an end past 1440 is
								// wrapped into the next day, e.g. 1500 becomes 60 before
								// formatting.
								String endTimeStr = endTime > 1440 ? DateUtils.formatTime(Integer.valueOf((endTime - 1440)).longValue(), ESSMainMyShiftRequest.this) 
										: DateUtils.formatTime(Integer.valueOf((endTime)).longValue(), ESSMainMyShiftRequest.this);
								shiftDateView.setText(currentDisplayDate);
								String shiftTimeStr = getString(R.string.R_1000000000482) + " " + startTimeStr + " " +
										getString(R.string.R_1000000000483)+ " " +endTimeStr;
								shiftTimeView.setText(shiftTimeStr);
							}
						} else {
							shiftDateView.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse("" + selectedMeetingTask.getStartDate())));
							// The end is derived as start plus duration, e.g. 1320 + 240 = 1560,
							// wrapped to 120 for display.
							int endTiem = (selectedMeetingTask.getStartTime() + selectedMeetingTask.getDuration());
							shiftTimeView.setText(DateUtils.formatTimeRange(selectedMeetingTask.getStartTime(), endTiem > 1440 ? (endTiem - 1440) : endTiem, ESSMainMyShiftRequest.this));
						}					
					} catch (Exception e) {
						EssLogger.logWarning(logTag, e);
					}
                    // A fresh map is built each time, then filled in order with special events,
                    // blackout days ("B") and special days ("A"), all limited to the single day
                    // from date to date.
                    eventsMap = new HashMap<>();
					if (scheduleContextData != null && scheduleContextData.getUnitEventsMap() != null && scheduleContextData.getUnitEventsMap().getEventsMap() != null) {
						eventsMap = EventMapBuilder.addSpecialEvents(scheduleContextData.getUnitEventsMap(), eventsMap, date, date);
					}
					if (scheduleContextData != null && scheduleContextData.getBlackoutDayList() != null && scheduleContextData.getBlackoutDayList().getBlackoutDayList() != null) {
						eventsMap = EventMapBuilder.addBlackoutEvents(scheduleContextData.getBlackoutDayList(), "B", eventsMap, date, date, scheduleContextData.getDayTypeByCategoryMap());
					}
					if (scheduleContextData != null && scheduleContextData.getSpecialDayList() != null && scheduleContextData.getSpecialDayList().getBlackoutDayList() != null) {
						eventsMap = EventMapBuilder.addBlackoutEvents(scheduleContextData.getSpecialDayList(), "A", eventsMap, date, date, scheduleContextData.getDayTypeByCategoryMap());
					}
					// setupTabs is called on both the success and the failure path, so the pager
					// is populated even when header filling fails.
					setupTabs();
				} catch (Exception e) {
					EssLogger.logError(logTag, e);
					setupTabs();
				}
			}
		}
	}
	
	/**
	 * Clears the shared statics so a later launch without the same extras does not inherit this
	 * request's values. shiftNotes and tabCount are not touched here; initViews assigns both
	 * before they are used.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			//reset base variables
			requestType = "";
			lastRequestType = "";
			requestNo = "";
			genShiftId = "";
			shiftSeqNo = "";
			requestShiftSeqNo = "";
			shiftUnitId = "";
			loggedInUserRequested = false;
			isShiftAdv = false;
			startTime = 0;
			endTime = 0;
			duration = 0;
			personId = 0;
			date = "";
			meetingTask = null;
			meetingsDetailsMap = null;
			loggedInUserResponseShift = null;
			weekStartDate = null;
			selectedMeetingTask = null;
			responsesList = null;
			personDetailsList = null;
			extraWorkRequests = null;
			swapShiftRequests = null;
			swapShiftRequestsResponse = null;
			timeOff = null;
			scheduleContextData = null;
			// A new map is assigned, so the events are not cleared in place.
			eventsMap = new HashMap<>();
			isSharable = false;
			isReleasedTo = false;
		} catch (Exception e) {
			EssLogger.logError(logTag, e);
		}
	}
	
}
