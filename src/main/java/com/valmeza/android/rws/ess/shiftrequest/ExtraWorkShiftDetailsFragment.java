/*
 * Shows the details of one extra work shift request. All of its data comes from the static fields
 * shiftRequest and requestorProfile on ESSMainOtherShiftRequest, which are read both on the main
 * thread and in a background task. onCreateView binds the views, starts ShiftNotesTask to fetch
 * the shift's notes from the server, and then fills in the other fields at once through
 * populateDetails. When the task finishes, its JSON result is joined into the shift notes view.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraWorkShiftDetailsFragment extends BaseFragment2 {

	/**
	 * The simple class name wrapped in dollar signs, used as the log tag.
	 */
	private static final String TAG = "$"+ExtraWorkShiftDetailsFragment.class.getSimpleName()+"$";
	private TextView dateTimeView;
	private TextView deptView;
	private TextView roleView;
	private TextView requestedByView;
	private TextView requestedOnView;
	private TextView shiftLocationView;
	private TextView requesterNotesView;
	private TextView shiftLengthView;
	private LinearLayout locationLayout;
	private LinearLayout notesLayout;
	private TextView shiftNotesView;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		final View view = inflater.inflate(R.layout.ess_fragment_other_extra_work_shift_details, container, false);
		try {
			if (isAdded() && getActivity() != null) {
				dateTimeView = (TextView) view.findViewById(R.id.tv_shift_date_time);
				deptView = (TextView) view.findViewById(R.id.tv_dept);
				roleView = (TextView) view.findViewById(R.id.tv_role);
				requestedByView = (TextView) view.findViewById(R.id.tv_requested_by);
				requestedOnView = (TextView) view.findViewById(R.id.tv_requested_on);
				shiftLocationView = (TextView) view.findViewById(R.id.tv_shift_location);
				requesterNotesView = (TextView) view.findViewById(R.id.tv_requester_notes);
				shiftLengthView = (TextView) view.findViewById(R.id.tv_shift_length);
				locationLayout = (LinearLayout) view.findViewById(R.id.ll_shift_location);
				notesLayout = (LinearLayout) view.findViewById(R.id.ll_shift_notes);
				shiftNotesView = (TextView) view.findViewById(R.id.tv_shift_notes);
				// The task is started only after every view field is bound, because showNotes
				// writes to shiftNotesView later on the main thread.
				new ShiftNotesTask().execute();

				populateDetails();
			}
		}
		catch(Exception ex) {
			EssLogger.logError(TAG, ex);
		}
		// This runs even when binding failed, and the view is still returned, so a failure only
		// leaves the screen unpopulated.
		EssLogger.logDebug(TAG, getString(R.string.R_1000000000937));
		return view;
	}


	/**
	 * Each step below runs in order inside one try, so the first exception is logged as a warning
	 * and every field after it keeps its layout default.
	 */
	private void populateDetails(){
		try {
			if(isAdded() && getActivity() != null) {
				requestedByView.setText(ESSMainOtherShiftRequest.shiftRequest.getRequestorName());
				// The request's own staff group is preferred; the requestor profile's primary
				// staff group is the fallback. The role reads "group, dept", or just the group
				// when no department name is cached.
				if (ESSMainOtherShiftRequest.shiftRequest != null && !StringUtils.isEmpty(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId())) {
					String deptName = EssCacheReader.getDeptNameByStaffGroup(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId());
					if (!StringUtils.isEmpty(deptName)) {
						roleView.setText(EssCacheReader.getStaffGroupName(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId()) + ", " + deptName);
					} else {
						roleView.setText(EssCacheReader.getStaffGroupName(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId()));
					}
					deptView.setText(EssCacheReader.getDeptNameByStaffGroup(ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId()));
				}else if(ESSMainOtherShiftRequest.requestorProfile!=null){
					String deptName = EssCacheReader.getDeptNameByStaffGroup(ESSMainOtherShiftRequest.requestorProfile.getPrimaryStaffGroupId());
					if (!StringUtils.isEmpty(deptName)) {
						roleView.setText(EssCacheReader.getStaffGroupName(ESSMainOtherShiftRequest.requestorProfile.getPrimaryStaffGroupId()) + ", " + deptName);
					} else {
						roleView.setText(EssCacheReader.getStaffGroupName(ESSMainOtherShiftRequest.requestorProfile.getPrimaryStaffGroupId()));
					}
					deptView.setText(EssCacheReader.getDeptNameByStaffGroup(ESSMainOtherShiftRequest.requestorProfile.getPrimaryStaffGroupId()));
				}

				// Notes are shown only when the READ flag is enabled. If the flag is on but the
				// notes are empty, the layout keeps its default visibility.
				if(EssCacheReader.isFlagEnabled("XTRASHIFT_COMMENTS", "READ")) {
					if (!StringUtils.isEmpty(ESSMainOtherShiftRequest.shiftRequest.getRequestorNotes())) {
							// The first replaceAll matches real newline characters and the second
							// matches the two-character backslash-n sequence; both become the
							// platform line separator.
							String requesterNote = ESSMainOtherShiftRequest.shiftRequest.getRequestorNotes().replaceAll("\\n", System.getProperty("line" +
									".separator")).replaceAll("\\\\n",
									System.getProperty("line" +
							".separator"));
							requesterNotesView.setText(requesterNote);
							notesLayout.setVisibility(View.VISIBLE);
					}
				} else {
					notesLayout.setVisibility(View.GONE);
				}
				//set the shift location here
				String homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
				// The location row is visible whenever the request has a unit. Its text is set
				// only when that unit is the associate's home unit, using the cached unit name or,
				// if that is empty, the unit id.
				if(!StringUtils.isEmpty(ESSMainOtherShiftRequest.shiftRequest.getUnitId())) {
					locationLayout.setVisibility(View.VISIBLE);
					if(homeUnitId.equals(ESSMainOtherShiftRequest.shiftRequest.getUnitId())) {
						ESSUnitBasicDetailsData billingUnitDetails = EssCacheReader.getUnitBasicDetails();
						if(!(StringUtils.isEmpty(billingUnitDetails.getUnitName()))) {
							shiftLocationView.setText(billingUnitDetails.getUnitName());
						} else {
							shiftLocationView.setText(billingUnitDetails.getUnitId());
						}
					}

				} else {
					locationLayout.setVisibility(View.GONE);
				}
				// The start time is passed to DateUtils.formatTime as minutes, taken from the
				// request's start time.
				String startStr = (DateUtils.formatTime(Integer.valueOf(ESSMainOtherShiftRequest.shiftRequest.getStartTime()).longValue(), getActivity()));
				// end times past midnight are given in minutes beyond one day
				String endStr = ESSMainOtherShiftRequest.shiftRequest.getEndTime() > 24 * 60 ? DateUtils.formatTime(Integer.valueOf(ESSMainOtherShiftRequest.shiftRequest.getEndTime() - 24 * 60).longValue(), getActivity()) : DateUtils.formatTime(Integer.valueOf(ESSMainOtherShiftRequest.shiftRequest.getEndTime()).longValue(), getActivity());
				// For example, an end time of 1560 becomes 1560 - 1440 = 120 before formatting. An
				// end time of exactly 1440 is not above the threshold and is passed unchanged.
				dateTimeView.setText(startStr + " " + getString(R.string.R_1000000000483) + " " + endStr);
				shiftLengthView.setText(DateUtils.formatDuration(Integer.valueOf(ESSMainOtherShiftRequest.shiftRequest.getDuration()).longValue()));

				// The request date is treated as epoch milliseconds; a null or zero value leaves
				// requestedOnView unset.
				if (ESSMainOtherShiftRequest.shiftRequest.getRequestDate() != null && ESSMainOtherShiftRequest.shiftRequest.getRequestDate().longValue() != 0) {
					Date reqDate = new Date();
					reqDate.setTime(ESSMainOtherShiftRequest.shiftRequest.getRequestDate().longValue());
					String dateStr = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(reqDate);
					String timeStr;
					// A USE_24HR_FMT property of "Y" gives "HH:mm". Any other value gives 12-hour
					// time with the locale's AM/PM markers replaced by lowercase "am" and "pm".
					if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
						timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(reqDate);
					} else {
						SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
						DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
						dfs.setAmPmStrings(new String[]{"am", "pm"});
						dateFormat.setDateFormatSymbols(dfs);
						timeStr = dateFormat.format(reqDate);
					}
					requestedOnView.setText(dateStr + " " + getString(R.string.R_1000000000484) + " " + timeStr);
				}
			}
		}catch(Exception ex) {
			EssLogger.logWarning(TAG, ex);
		}
	}

	/**
	 * doInBackground runs off the main thread for the network call, and onPostExecute hands the
	 * response string to showNotes on the main thread.
	 */
	private class ShiftNotesTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
		}	

		@Override
		protected String doInBackground(Void... p) {		
			return fetchNotes(p);
		}

		protected String fetchNotes(Void... p){
			String result = "";
			try {
				// If the fragment has been detached, getActivity returns null here and the
				// resulting exception is caught, so the task returns an empty string.
				if (!getActivity().isFinishing()) {
					String unitId = null;
					String iterationSeqNo = null;
					String iterationType = null;

					// This inner try lets the URL still be built, with null arguments, if reading
					// the shared request fails.
					try {
						unitId = ESSMainOtherShiftRequest.shiftRequest.getUnitId();
						// The iteration type and week indicator are concatenated into one string
						// argument.
						iterationType = String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getIterationType()) + String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getWeekInd());
						iterationSeqNo = String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo());
					} catch (Exception ex) {
						EssLogger.logError(TAG, ex);
					}
					// The order of the arguments must stay unit id, iteration type, sequence
					// number, since UrlBuilder fills them into the fetch_shift_notes template.
					ArrayList<String> urlArgs = new ArrayList<String>();
					urlArgs.add(unitId);
					urlArgs.add(iterationType);
					urlArgs.add(iterationSeqNo);
					String fetchShiftNotes = UrlBuilder.buildUrl(getActivity(), R.string.fetch_shift_notes, urlArgs);
					String jsonContentType = getString(R.string.json);
					// This is a GET call with an empty body. On any exception the result stays an
					// empty string.
					result = RwsHttpUtil.callService(fetchShiftNotes, "", getString(R.string.GET), jsonContentType, getActivity());
				}
			} catch (Exception e) {
				EssLogger.logWarning(TAG, e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			showNotes(result);
		}

		protected void showNotes(String result) {
			// The activity is checked again because the fragment may have been detached while the
			// request ran.
			if (getActivity() != null && !getActivity().isFinishing()) {
			try {
				// An empty response leaves the notes view untouched, while an empty array clears
				// it to "".
				if (!StringUtils.isEmpty(result)) {
					JSONArray notesJson = new JSONArray(result);
					String notes = "";
					if (notesJson.length() != 0) {
						StringBuilder notesStr = new StringBuilder();
						for (int i = 0; i < notesJson.length(); i++) {
							JSONObject notesJsonChild = notesJson.getJSONObject(i);
							// Entries with empty text are skipped and each kept note ends with a
							// newline, so texts "a", "", "b" give "a\nb\n". A missing noteText key
							// throws, and the catch then abandons the whole display.
							if (!StringUtils.isEmpty(notesJsonChild.getString("noteText"))) {
								notesStr.append(notesJsonChild.getString("noteText"));
								notesStr.append("\n");
							}
						}
						notes = notesStr.toString();
					}
					shiftNotesView.setText(notes);
				}
			} catch (Exception e) {
				EssLogger.logWarning(TAG, e);
			}
			}
		}
	}

}
