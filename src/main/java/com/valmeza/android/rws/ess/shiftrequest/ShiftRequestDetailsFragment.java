/*
 * Shows one shift request held in the static ESSMainOtherShiftRequest state: its date, time range,
 * role and department, location with an optional map link, requester and request time, requester
 * notes, requester preferences and task rows. onCreateView binds the views, starts FetchNotesTask
 * to load shift notes in the background, and then fills everything else on the UI thread through
 * populateDetails. For open-shift (AV) requests that the logged-in user neither made nor withdrew,
 * tapping the notes field opens ESSAddMyNotes. The edited text comes back through
 * onActivityResult, and the save button posts it with SaveNotesTask, whose result dialog hands
 * control back to the host activity.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestDetails;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that reads every request value from static fields of ESSMainOtherShiftRequest, so those
 * fields must be filled before this fragment's view is created. The view fields are bound once in
 * onCreateView and are then used by populateDetails, both async tasks and onActivityResult.
 */
public class ShiftRequestDetailsFragment extends BaseFragment2 {
	private static final String LOG_TAG = "$" + ShiftRequestDetailsFragment.class.getSimpleName() + "$";
	private ESSApplication app;
	private TextView shiftDateText;
	private TextView shiftTimeText;
	private TextView deptText;
	private TextView roleText;
	private TextView requestedByText;
	private TextView requestedOnText;
	private TextView shiftLocationText;
	private TextView mapItText;
	private TextView shiftNotesText;
	private LinearLayout shiftDetailsLayout;
	private LinearLayout locLayout;
	private LinearLayout requestorPreferenceLayout;
	private LinearLayout individualPreferenceLayout;
	private LinearLayout multiplePreferenceLayout;
	private TextView requesterPreferenceText;
	private TextView preferredTimeText;
	private TextView preferredLengthText;
	private TextView preferredDaysText;
	private LinearLayout requestedByLayout;
	private LinearLayout shiftNotesLayout;
	private MyButton saveButton;
	private LinearLayout buttonsLayout;
	private TextView myNotesText;
	private LinearLayout myNotesLayout;
	private TextView requesterNotesText;
	/**
	 * Set from the USE_24HR_FMT property in populateDetails and read later by SaveNotesTask, so
	 * the save task sees the value from the last populate run.
	 */
	private boolean use24HrFormat = false;
	
	@Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated before the guarded block so a view is returned even when the fragment is
		// detached or binding throws.
		View view=inflater.inflate(R.layout.ess_fragment_other_shift_request_details, container, false);
		try {
			if(isAdded() && getActivity() != null) {
				app=(ESSApplication) getActivity().getApplicationContext();
				ScrollView scrollView = (ScrollView) view.findViewById(R.id.other_details_scroll_view);
				shiftDateText = (TextView) view.findViewById(R.id.tv_shift_date);
				shiftTimeText = (TextView) view.findViewById(R.id.tv_shift_time);
				deptText = (TextView) view.findViewById(R.id.tv_dept);
				roleText = (TextView) view.findViewById(R.id.tv_role);
				requestedByText = (TextView) view.findViewById(R.id.tv_requested_by);
				requestedOnText = (TextView) view.findViewById(R.id.tv_requested_on);
				shiftLocationText = (TextView) view.findViewById(R.id.tv_shift_location);
				mapItText = (TextView) view.findViewById(R.id.tv_map_it);
				shiftNotesText = (TextView) view.findViewById(R.id.tv_shift_notes);
				locLayout = (LinearLayout) view.findViewById(R.id.ll_loc);
				shiftDetailsLayout = (LinearLayout) view.findViewById(R.id.tv_shift_details);
				requestorPreferenceLayout = (LinearLayout) view.findViewById(R.id.ll_requestor_preference);
				individualPreferenceLayout = (LinearLayout) view.findViewById(R.id.ll_individual_preference);
				multiplePreferenceLayout = (LinearLayout) view.findViewById(R.id.ll_multiple_preference);
				requesterPreferenceText = (TextView) view.findViewById(R.id.tv_requester_preference);
				preferredTimeText = (TextView) view.findViewById(R.id.tv_preferred_time);
				preferredLengthText = (TextView) view.findViewById(R.id.tv_preferred_length);
				preferredDaysText = (TextView) view.findViewById(R.id.tv_preferred_days);
				requestedByLayout = (LinearLayout) view.findViewById(R.id.ll_requested_by);
				shiftNotesLayout = (LinearLayout) view.findViewById(R.id.ll_shift_notes);
				saveButton = (MyButton) view.findViewById(R.id.BTN_save);
				buttonsLayout = (LinearLayout) view.findViewById(R.id.buttons);
				myNotesText = (TextView) view.findViewById(R.id.tv_my_notes);
				myNotesLayout = (LinearLayout) view.findViewById(R.id.ll_my_notes);
				requesterNotesText = (TextView) view.findViewById(R.id.tv_requester_notes);
				// Styles the save button before any click listener is attached in populateDetails.
				ButtonStyler.getInstance().apply(getActivity(), saveButton);
				// The fetch starts before populateDetails runs, but its result is applied only in
				// onPostExecute, which runs after this method returns, so every view field is
				// bound by the time showNotes writes shiftNotesText.
				new FetchNotesTask().execute( );			
				populateDetails();
			}
		} catch (Exception e) {
			// Any failure while binding or populating is only logged, leaving a partly filled
			// screen rather than a crash.
			EssLogger.logError(LOG_TAG, e);
		}
		return view;
	}//end of onCreateView
	
	/**
	 * Method to populate all the details
	 */
	private void populateDetails(){
		try {
			if(isAdded() && getActivity() != null) {
				// Any value other than exactly "Y", including a missing property, selects 12-hour
				// display.
				use24HrFormat = "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)));
				
				// The editable notes and the save button appear only for AV requests that the
				// logged-in user did not raise and has not withdrawn. Every other case hides both,
				// which also means SaveNotesTask can only be started for AV requests.
				if("AV".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType()) 
						&& !ESSMainOtherShiftRequest.loggedInUserRequested && !ESSMainOtherShiftRequest.withdraw ){
					// Within that case, the notes field needs the OPENSHIFT_COMMENTS read flag as
					// well, while the save button stays visible either way.
					if (ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("AV") && EssCacheReader.isFlagEnabled("OPENSHIFT_COMMENTS", "READ")) {
						myNotesLayout.setVisibility(View.VISIBLE);
					} else {
						myNotesLayout.setVisibility(View.GONE);
					}
					buttonsLayout.setVisibility(View.VISIBLE);
				} else {
					myNotesLayout.setVisibility(View.GONE);
					buttonsLayout.setVisibility(View.GONE);
				}
				ESSSwapShiftRequestDetails requestDetails = ESSMainOtherShiftRequest.shiftRequest.getRequestDetails() ;
				
				//populate date
				SimpleDateFormat sdf = new SimpleDateFormat( AppConfig.displayDateFormat, Locale.getDefault() ) ;
				// The shift date is stored as a yyyyMMdd number, so it is turned into a string,
				// parsed with that pattern and reformatted with the app's display pattern.
				SimpleDateFormat sdf1=new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
				Date date=sdf1.parse(ESSMainOtherShiftRequest.shiftRequest.getShiftDate() + "");
				shiftDateText.setText(sdf.format(date));
				
				//populate time
				int endTime = ESSMainOtherShiftRequest.shiftRequest.getStartTime() + ESSMainOtherShiftRequest.shiftRequest.getDuration();
				// Times are minutes from midnight, so an end past 1440 wraps into the next day.
				// For example, a start of 1320 (22:00) with a duration of 180 gives 1500, which
				// becomes 60 (01:00). An end of exactly 1440 is left as is.
				if (endTime > 1440 ) {
					endTime = endTime - 1440;
				} 
				shiftTimeText.setText(DateUtils.formatTimeRange(ESSMainOtherShiftRequest.shiftRequest.getStartTime(), endTime, getActivity()));
								
				//Populate Dept and Role
				String dept=EssCacheReader.getDeptNameByStaffGroup(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId());
				// The role line shows "staff group, department" when the department is known, and
				// only the staff group name otherwise.
				if(!StringUtils.isBlank(dept)){
					roleText.setText(EssCacheReader.getStaffGroupName(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId())+", "+dept);
				} else {
					roleText.setText(EssCacheReader.getStaffGroupName(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId()));
				}
				deptText.setText(EssCacheReader.getDeptNameByStaffGroup(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId()));
							
				// Requester notes are shown only when the read flag that matches the request type
				// is on: SWAPSHIFT_COMMENTS for SW, ADVSHIFT_COMMENTS for AD and
				// OPENSHIFT_COMMENTS for AV. Any other type always hides them.
				if ((ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("SW") && EssCacheReader.isFlagEnabled("SWAPSHIFT_COMMENTS", "READ"))  ||
						(ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("AD") && EssCacheReader.isFlagEnabled("ADVSHIFT_COMMENTS", "READ")) ||
						(ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("AV") && EssCacheReader.isFlagEnabled("OPENSHIFT_COMMENTS", "READ"))) {
					if(!StringUtils.isBlank(ESSMainOtherShiftRequest.shiftRequest.getRequestorNotes())) {
						String comments = ESSMainOtherShiftRequest.shiftRequest.getRequestorNotes();
						shiftNotesLayout.setVisibility(View.VISIBLE);
						// The pattern "\\n" matches a real newline character and replaces it with
						// the platform line separator.
						comments = comments.replaceAll("\\n", System.getProperty("line.separator"));
						// also handle double escaped '\n'
						comments = comments.replaceAll("\\\\n", System.getProperty("line.separator"));
						requesterNotesText.setText(comments);
					} else {
						shiftNotesLayout.setVisibility(View.GONE);
					}

				} else {
					shiftNotesLayout.setVisibility(View.GONE);
				}

				// The default is true when the config entry is absent. True means the unit name
				// already contains the id, so the name is shown alone.
				boolean isUnitIdPartOfName = EssCacheReader.getUicBoolean("essSchCommonConfig",
						"IS_UNIT_ID_PART_OF_UNIT_NAME",true);
				
				//populate homeunit
				String homeUnit = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
				//populate shift location
				if (!StringUtils.isBlank(ESSMainOtherShiftRequest.shiftRequest.getUnitId())) {
					// A shift in the user's home unit takes its name from the cached unit details
					// and never offers the map link. Any other unit is looked up in the non-home
					// store map, and the whole location row is hidden when the map, the entry or
					// the unit id is missing.
					if (homeUnit.equals(ESSMainOtherShiftRequest.shiftRequest.getUnitId())) {
						ESSUnitBasicDetailsData unitBasicDetails = EssCacheReader.getUnitBasicDetails();
						if (!StringUtils.isBlank(unitBasicDetails.getUnitName())) {
							if (isUnitIdPartOfName) {
								shiftLocationText.setText(unitBasicDetails.getUnitName());
							}else {
								// When the id is not part of the name, both are joined, for
								// example "105 - Main Street", where unit id 105 is followed by
								// its name.
								shiftLocationText.setText(unitBasicDetails.getUnitId() +" - "+unitBasicDetails.getUnitName());
							}
						} else {
							// With no unit name, the unit id alone is shown.
							shiftLocationText.setText(unitBasicDetails.getUnitId());
						}
						mapItText.setVisibility(View.GONE);
					} else {
						//fill from non home unit details
						if (ESSMainOtherShiftRequest.nonHomeStoreDetails != null) {
							HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnit = ESSMainOtherShiftRequest.nonHomeStoreDetails.getNonHomeUnitDetailsDataMap();
							if (nonHomeUnit != null) {
								if (nonHomeUnit.containsKey(ESSMainOtherShiftRequest.shiftRequest.getUnitId())) {
									final ESSNonHomeUnitDetailsData unitDetails = nonHomeUnit.get(ESSMainOtherShiftRequest.shiftRequest.getUnitId());
									shiftLocationText.setText(unitDetails.getUnitId() +" - "+unitDetails.getUnitName());
									// The map link needs both GPS enabled and a map app available;
									// otherwise it is hidden.
									if(StringUtils.isGpsEnabled(getActivity())) {
										if(StringUtils.isMapAvailable(getActivity())) {
											mapItText.setVisibility(View.VISIBLE);
											mapItText.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													float lat = (float) unitDetails.getLatitude();
													float longi = (float) unitDetails.getLongitude();
													// Locale.ENGLISH keeps a dot as the decimal
													// separator, so the geo URI stays parseable on
													// devices whose locale writes decimals with a comma.
													String uri = String.format(Locale.ENGLISH, "geo:%f,%f", lat, longi);
													Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
													getActivity().startActivity(intent);					
												}
											});
										} else {
											mapItText.setVisibility(View.GONE);
										}
									} else {
										//gps not enabled
										mapItText.setVisibility(View.GONE);
									}
								} else {
									//hide location label
									locLayout.setVisibility(View.GONE);
								}
							} else {
								//hide location label
								locLayout.setVisibility(View.GONE);
							}
						} else {
							//hide location label
							locLayout.setVisibility(View.GONE);
						}
					}
				} else {
					//hide location label
					locLayout.setVisibility(View.GONE);						
				}
				
				//populate requested by and requested on
				if(ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("AV")) {
					// Open-shift (AV) requests have no requester, so the requested-by and
					// requested-on row is hidden.
					requestedByLayout.setVisibility(View.GONE);
				}else {
					requestedByLayout.setVisibility(View.VISIBLE);
					if (!StringUtils.isBlank(ESSMainOtherShiftRequest.shiftRequest.getRequestorName())) {
						requestedByText.setText(ESSMainOtherShiftRequest.shiftRequest.getRequestorName());
					}
					// The request date is epoch milliseconds. A null or zero value blanks the
					// requested-on text instead of showing the epoch.
					if((ESSMainOtherShiftRequest.shiftRequest.getRequestDate() != null) && (ESSMainOtherShiftRequest.shiftRequest.getRequestDate().longValue() != 0)) {
	    				Date swapShiftDate = new Date();
	    				swapShiftDate.setTime(ESSMainOtherShiftRequest.shiftRequest.getRequestDate());
	    				SimpleDateFormat sdf3 = new SimpleDateFormat( AppConfig.displayDateFormat,Locale.getDefault() ) ;
	    		    	String att = sdf3.format(swapShiftDate) ;
			    		SimpleDateFormat sdf4 = null ;
			    		String useFormat = AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT));
			    		if("Y".equals(useFormat)){
			    			sdf4 = new SimpleDateFormat( "HH:mm" ,Locale.getDefault());
			    		}else {
			    			sdf4 = new SimpleDateFormat( "hh:mm a" ,Locale.getDefault());
			    		}
			    		// Builds "display date, a localized joining word, time", with the time as
			    		// HH:mm (for example 14:05) in 24-hour mode or hh:mm a (for example 02:05
			    		// PM) otherwise.
			    		att = att + " " + getString(R.string.R_1000000000484) + " " + sdf4.format(swapShiftDate);
			    		requestedOnText.setText(att);
			    	} else {
			    		requestedOnText.setText("");
			    	}
				}
				
				// add requester preferrence
				if (requestDetails != null) {
					requestorPreferenceLayout.setVisibility(View.VISIBLE);

					// Requester preferences apply only to swap (SW) requests with request details;
					// any other type or missing details hides the section.
					if ("SW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
						// A non-zero preferred shift sequence number means the requester named one
						// specific shift. When meeting-and-task data is loaded, that shift's own
						// start date, start and duration are used for the single preference line.
						if (ESSMainOtherShiftRequest.meetingAndTasks != null && requestDetails.getShiftSeqNo() != 0) {
							individualPreferenceLayout.setVisibility(View.VISIBLE);
							multiplePreferenceLayout.setVisibility(View.GONE);
							Date date2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
									.parse(String.valueOf(ESSMainOtherShiftRequest.meetingAndTasks.getStartDate()));
							// Here it will set the shiftDate that will be shown in
							// Requester Preference
							SimpleDateFormat shiftDates = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
							String shiftDate = shiftDates.format(date2);

							int endTime2 = ESSMainOtherShiftRequest.meetingAndTasks.getStartTime()
									+ ESSMainOtherShiftRequest.meetingAndTasks.getDuration();

							String requestedTimeRange = DateUtils.formatTimeRange(
									ESSMainOtherShiftRequest.meetingAndTasks.getStartTime(), endTime2, getActivity());
							requesterPreferenceText.setText(shiftDate + "  " + requestedTimeRange);
						} else if (requestDetails.getShiftSeqNo() != 0) {
							individualPreferenceLayout.setVisibility(View.VISIBLE);
							multiplePreferenceLayout.setVisibility(View.GONE);
							Date weekDate = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault()))
									.parse(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftDate()));
							Date normalizedDate = DateUtils.normalizeDate(weekDate);

							Calendar cal = Calendar.getInstance();
							cal.setTime(normalizedDate);
							// Integer.valueOf throws on an empty or non-numeric first entry. The
							// catch at the end of populateDetails then logs it, and the remaining
							// steps, including the tasks and click listeners, are skipped.
							cal.add(Calendar.DAY_OF_WEEK,
									Integer.valueOf(requestDetails.getShiftDays().split(",")[0]));
							// Here it will set the shiftDate that will be shown in
							// Requester Preference
							normalizedDate = cal.getTime();
							SimpleDateFormat shiftDates = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
							String shiftDate = shiftDates.format(normalizedDate);

							String requestedTimeRange = DateUtils.formatTimeRange(requestDetails.getShiftStartTime(),
									requestDetails.getShiftEndTime(),
									getActivity());
							requesterPreferenceText.setText(shiftDate + "  " + requestedTimeRange);
						} else {
							individualPreferenceLayout.setVisibility(View.GONE);
							multiplePreferenceLayout.setVisibility(View.VISIBLE);
							String requestedTimeRange = DateUtils.formatTimeRange(requestDetails.getShiftStartTime(),
									requestDetails.getShiftEndTime(), getActivity());
							preferredTimeText.setText(getString(R.string.R_1000000000482) + " " + requestedTimeRange);
							String minLength = DateUtils.formatDuration(requestDetails.getMinDuration());
							String maxLength = DateUtils.formatDuration(requestDetails.getMaxDuration());
							preferredLengthText
									.setText(getString(R.string.R_1000000000482) + " " + minLength + " "
											+ getString(R.string.R_1000000000483) + " " + maxLength);
							preferredDaysText.setText(EssCacheReader.formatWeekDays(requestDetails.getShiftDays()));
						}
					} else {
						requestorPreferenceLayout.setVisibility(View.GONE);
					}
				}else {
					requestorPreferenceLayout.setVisibility(View.GONE);
				}
				// Tasks are added after the fields above, so a failure earlier in this method also
				// leaves the task rows empty.
				populateTasks();
				
				saveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(isAdded() && getActivity()!=null){
							// Each tap starts a new SaveNotesTask, which captures the current
							// notes text when it is created.
							new SaveNotesTask().execute( );
						}
					}
				});
				
				myNotesText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openMyNotes();
					}//end of onClick
				});
			}//end of if
		}//end of try
		catch(Exception e){
			EssLogger.logWarning(LOG_TAG, e);
		}//end of catch
	}//end of populateDetails
	
	/**
	 * Method to open My Notes screen
	 */
	private void openMyNotes(){
		try{
			if(isAdded() && getActivity()!=null){
				Intent intent=new Intent(getActivity(), ESSAddMyNotes.class);
				intent.putExtra("MY_NOTES", myNotesText.getText().toString());
				intent.putExtra("REQUEST_TYPE", ESSMainOtherShiftRequest.shiftRequest.getRequestType() );
				// Request code 20 is the one onActivityResult checks to take back the edited
				// notes. The current text and request type are passed so the editor opens with
				// them.
				startActivityForResult(intent, 20);
				// Replaces the default activity transition with a slide-in from the left.
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				
			}
		}//end of try
		catch(Exception e){
			EssLogger.logError(LOG_TAG, e);
		}//end of catch
	}//end of openMyNotes
	
	/**
	 * Method to populate tasks details
	 */
	
	private void populateTasks() {
		// Task for other shift details
		ShiftRowViews.addTaskViews(shiftDetailsLayout, ESSMainOtherShiftRequest.shiftRequest.getwTasks(),
				(ESSMainOtherShiftRequest.shiftRequest.getStartTime() + ESSMainOtherShiftRequest.shiftRequest
						.getDuration()),
				ESSMainOtherShiftRequest.meetingsDetails, getContext());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from the notes editor is applied. A missing MY_NOTES extra
		// clears the field to an empty string, and a null data intent throws inside the try and is
		// only logged.
		if(requestCode==20 && resultCode== Activity.RESULT_OK){
			try{
				String myNotes="";
				Bundle b=data.getExtras();
				if(b!=null && b.containsKey("MY_NOTES")){
					myNotes=b.getString("MY_NOTES");
				}
				myNotesText.setText(myNotes);
			}
			catch(Exception e){
				try{
					EssLogger.logError(LOG_TAG, e);
				}//end of try
				catch(Exception e2){
					EssLogger.logWarning(LOG_TAG, e2);
				}//end of catch
			}//end of catch
		}//end of if
	}//end of onActivityResult
	
	
	 /**
	 * inner class for notes service
	 *
	 */
	private class FetchNotesTask extends AsyncTask<Void, Void, String>{
		
		@Override
		protected void onPreExecute() {
			// The progress dialog shown here is dismissed in showNotes, but only when the fragment
			// is still attached then.
			if (!getActivity().isFinishing()) {
				app.showProgressDialog(getActivity());
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the UI thread. The shared request state must not be changed while this
			// runs.
			return fetchNotes(params);
		}	

		@Override
		protected void onPostExecute(String result) {
			showNotes(result);
		}

		
		/**
		 * Method to fetch notes for the other shift
		 * @param params
		 * @return
		 */
		protected String fetchNotes(Void... params){
			String result="";
			try {
				if (!getActivity().isFinishing()) {
					String unitId = null;
					String iterationNo = null;
					String seqNo = null;

					try {
						unitId = ESSMainOtherShiftRequest.shiftRequest.getUnitId();
						iterationNo = (String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getIterationType())
								+ String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getWeekInd()));
						seqNo = String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo());
					} catch (Exception e) {
						EssLogger.logError(LOG_TAG, e);
					}

					List<String> args = new ArrayList<String>();
					args.add(unitId);
					args.add(iterationNo);
					args.add(seqNo);

					String url = UrlBuilder.buildUrl(getActivity(), R.string.fetch_shift_notes, args);
					String method = getString(R.string.GET);
					String entityName = "";
					String entityType = getString(R.string.json);
					result = RwsHttpUtil.callService(url, entityName, method, entityType, getActivity());
				}
			}catch(Exception e){
				EssLogger.logWarning(LOG_TAG, e);
			}
			return result;
		}
		
		/**
		 * Method to show notes
		 * @param result
		 */
		protected void showNotes(String result){
			// Skips all UI work, including dismissing the dialog, when the fragment has been
			// detached or its activity is finishing by the time the fetch completes.
			if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
				app.dismissProgressDialog();
				try {
					// A blank result leaves the notes text as laid out. A non-blank result must be
					// a JSON array of objects that each carry noteText.
					if (!StringUtils.isBlank(result)) {
						JSONArray mainArray = new JSONArray(result);

						String notesStr = "";
						if (mainArray.length() == 0) {
							notesStr = "";
						} else {
							StringBuilder sb = new StringBuilder();
							// Each non-blank noteText is added followed by a newline, so two notes
							// "A" and "B" give "A\nB\n". An object without noteText throws, and
							// nothing from the array is shown.
							for (int i = 0; i <= mainArray.length() - 1; i++) {
								JSONObject jsonObject = mainArray.getJSONObject(i);
								if (!StringUtils.isBlank(jsonObject.getString("noteText"))) {
									sb.append(jsonObject.getString("noteText"));
									sb.append("\n");

								}
							}
							notesStr = sb.toString();
						}
						shiftNotesText.setText(notesStr);
					}

				} catch (Exception e) {
					EssLogger.logWarning(LOG_TAG, e);
				}
			}
		}
}		
	
	 /**
	 * Inner class to call save notes service
	 *
	 */
	private class SaveNotesTask extends AsyncTask<Void, Void, String> {
		
		private String url=null;
		private String entityName="";
		private String entityType=null;
		private String method=null;
		 
		 /**
		  * Initialized when the task is constructed on the UI thread, so the text is read there
		  * rather than from doInBackground.
		  */
		 String notesText= myNotesText.getText().toString();
		 /**
		  * Shows the progress dialog that showSaveResult later dismisses.
		  */
		 @Override
			protected void onPreExecute() {
			 try{
				 if(isAdded() && getActivity()!=null){
					 app.showProgressDialog(getActivity());
				 }
			 }
			 catch(Exception e){
				 EssLogger.logError(LOG_TAG, e);
			 }
		}
		 
		 @Override
		protected String doInBackground(Void... params) {
			return saveNotes(params);
		}	 
		 
		 @Override
		protected void onPostExecute(String result) {
			 showSaveResult(result);
		}
		 
		 /**
		 * Method to make call save notes service
		 * @param params
		 * @return
		 */
		protected String saveNotes(Void... params){
			 try {
				 if(isAdded() && getActivity() != null) {
					 List<String> args = new ArrayList<String>();
					 String unitId = ESSMainOtherShiftRequest.shiftRequest.getUnitId();
					 String iterationNo = String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getIterationType()) + String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getWeekInd());

					 if (StringUtils.isBlank(unitId)) {
						 try {
							 unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
						 } catch (JSONException e) {
							 EssLogger.logError(LOG_TAG, e);
						 }
					 }

					 method=getString(R.string.POST);
					 JSONObject object=new JSONObject();
					 Date parseCurrentTime = null;
					 String parseCurrentDate= null;
					 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.US);
					 Date currentDate=new Date();
					 parseCurrentTime = currentDate;
					 parseCurrentDate= sdf.format(currentDate);

					 try {
						 // Both branches parse the yyyyMMdd string with a clock pattern. When
						 // parsing throws, the warning is logged and parseCurrentTime keeps the
						 // current date and time from which the minutes are taken.
						 if (use24HrFormat) {
							 SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm",Locale.getDefault());
							 parseCurrentTime = sdf1.parse(parseCurrentDate);
						 } else {
							 SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a",Locale.getDefault());
							 parseCurrentTime = sdf1.parse(parseCurrentDate);
						 }

					 } catch (Exception e) {
						 EssLogger.logWarning(LOG_TAG, e);
					 }



					 try{
						 object.put("notes", notesText); 
					 }//end of try
					 catch(JSONException e){
						 EssLogger.logError(LOG_TAG, e);
					 }//end of catch		

					 // Minutes since midnight, so 14:05 gives 14 * 60 + 5 = 845.
					 int currentIime = parseCurrentTime.getHours() * 60 + parseCurrentTime.getMinutes();  
					 // The URL and body are set only for AV requests. Other types keep the field
					 // defaults, a null URL and an empty entity name, though the button that
					 // starts this task is visible only for AV requests.
					 if ("AV".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
						args.add(unitId);
						args.add(iterationNo);
						args.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));
						args.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()));
						args.add(parseCurrentDate);
						args.add(currentIime+"");
						url=UrlBuilder.buildUrl(getActivity(), R.string.add_avail_shift_request_new_url, args);
						entityName=object.toString();
					 }	
					 entityType=getString(R.string.json);
					 return RwsHttpUtil.callService(url, entityName, method, entityType, getActivity());
				 }
			 } catch(Exception e){
				 EssLogger.logError(LOG_TAG, e);

			 }
			 return null;
		}
		
		/**
		 * Method to show save result
		 * @param result
		 */
		protected void showSaveResult(String result){
			if(isAdded() && getActivity() != null) {
				app.dismissProgressDialog();
				try{	
					// Each getInt call parses the response again. A body that is not JSON or has
					// no statusCode throws JSONException, which is logged and shows no dialog.
					if(result != null && (new JSONObject(result).getInt("statusCode") == 1 || new JSONObject(result).getInt("statusCode") == -1)) {
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
						String message= new JSONObject(result).getString("message");
						if(!StringUtils.isBlank(message)) {
							alertDialog.setMessage(message);
						}else if(new JSONObject(result).getInt("statusCode") == 1) {
							alertDialog.setMessage(getString(R.string.R_1000000000239));
						} else {
							alertDialog.setMessage(getString(R.string.R_1000000000240));
						}

						alertDialog.setTitle(getString(R.string.R_1000000000165));
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
								getString(R.string.R_1000000000087),new DialogInterface.OnClickListener() {

									/**
									 * Method to perform click
									 * @param dialog
									 * @param which
									 */
									@Override
									public void onClick(DialogInterface dialog, int which) {
										((RequestSentListener)getActivity()).onFinish();
									}
								});
						// Non-cancelable, so the only way out is the positive button, which casts
						// the host activity to RequestSentListener and calls onFinish. A host that
						// does not implement that interface would throw ClassCastException.
						alertDialog.setCancelable(false);
						alertDialog.show();
					}
				}//end of try
				catch(JSONException e){
					EssLogger.logError(LOG_TAG, e);
				}//end of catch
			}//end of if
		}//end of showSaveResult
	}//end of class
}//end of ShiftRequestDetailsFragment
