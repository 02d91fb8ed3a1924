/*
 * Shows one vacation plan's bid period and award date, then loads that plan's bid details from the
 * server and lists them by rank. Both planData and bidDate must arrive as extras. Without them,
 * initViews throws before the load starts and the exception is only logged. LoadPlanDetailsTask
 * fetches in the background, and handleResponse fills bidDetails and the reorderable list on the
 * main thread. The preference row depends on that load: it passes bidDetails' slots and week
 * starts plus the bid end to the preference screen. The audit button opens the audit trail screen.
 */
package com.valmeza.android.rws.ess.annualvacation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisui.DragDropList.RUIDragDropListHelper;
import com.valmeza.android.rws.ess.annualvacation.adapter.BidDetailsAdapter;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSBidDateData;
import com.valmeza.android.rws.ess.model.ESSBidDetailsData;
import com.valmeza.android.rws.ess.model.ESSBidDetailsList;
import com.valmeza.android.rws.ess.model.ESSVacPlansData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ESSSubmitAnnualVacationRequestActivity extends BaseActivity {
	private static final String		TAG	= "$" + StringUtils.class
												.getSimpleName() + "$";
	
	private TextView				titleText, planNameText, bidPeriodText, awardDateText,
											awardedText;
	private ImageButton				auditTrailButton;
	private LinearLayout			enterPreferenceLayout;
	private ESSVacPlansData			planData;
	private ESSBidDateData			bidDate;
	private ESSApplication			app;
	private ESSBidDetailsList		bidDetails;
	private RecyclerView			bidRecyclerView;
	private BidDetailsAdapter		adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_activity_request_awarded);
		// Kept for the progress dialog that the load task shows and hides.
		app = (ESSApplication) getApplicationContext();
		initViews();
	}
	
	private void initViews() {
		// One try covers all setup. A failure at any step, such as a null bidDate or planData,
		// skips every later step, including starting the load.
		try {
			ImageButton backBtn = (ImageButton) findViewById(R.id.btn_home);
			titleText = (TextView) findViewById(R.id.tv_title);
			planNameText = (TextView) findViewById(R.id.tv_annual_plan_name);
			bidPeriodText = (TextView) findViewById(R.id.tv_bid_period);
			awardDateText = (TextView) findViewById(R.id.tv_award_date);
			awardedText = (TextView) findViewById(R.id.tv_awarded);
			auditTrailButton = (ImageButton) findViewById(R.id.btn_audit_trail);
			enterPreferenceLayout = (LinearLayout) findViewById(R.id.ll_enter_preference);
			bidRecyclerView	= (RecyclerView) findViewById(R.id.bid_data_recycler_view);
			MyButton submitButton = (MyButton) findViewById(R.id.BTN_submit);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			bidRecyclerView.setLayoutManager(layoutManager);
			bidRecyclerView.addItemDecoration(new DividerItemDecoration(this,1));
			// Extras are optional here, but the date and plan-name lines below dereference both
			// fields.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras
						.containsKey("VACATION_PLANS_DATA")) {
					planData = ((ESSVacPlansData) extras
							.getSerializable("VACATION_PLANS_DATA"));
				}
				if (extras
							.containsKey("BID_DATE_DATA")) {
					bidDate = ((ESSBidDateData) extras
							.getSerializable("BID_DATE_DATA"));
				}
			}
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			enterPreferenceLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent nextScreen = new Intent(ESSSubmitAnnualVacationRequestActivity.this,
							ESSEnterVacationPreferenceActivity.class);
					// bidDetails is set only by handleResponse, so the tap does nothing until the
					// details load has finished with a parsed response.
					if (bidDetails == null) {
						return;
					}
					nextScreen.putExtra("TOTAL_SLOTS", (Serializable) bidDetails
							.getTotalSlots());
					nextScreen.putExtra("WEEK_LIST", (Serializable) bidDetails
							.getWeekStarts());
					// The preference screen reads this extra with getLong and parses it as a
					// yyyyMMddHHmmss number for its countdown.
					nextScreen.putExtra("BID_END_DATE", bidDate
							.getBidEndDate());
					// Request code 10 matches what the preference screen itself uses; this
					// activity does not read a result.
					startActivityForResult(nextScreen, 10);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			});
			
			auditTrailButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent nextScreen = new Intent(ESSSubmitAnnualVacationRequestActivity.this,
							ESSVacationAuditTrailActivity.class);
					startActivity(nextScreen);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			});
			String bidStartDate, bidEndDate, awardAnnouncemnetDate;
			titleText.setText(getString(R.string.R_1000000000107));
			// The 24-hour pattern is used only when the property is exactly "Y". Any other value,
			// including a missing one, falls back to dateTimeFormat.
			if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
				bidStartDate = DateUtils.formatDate(String.valueOf(bidDate.getBidStartDate()), "yyyyMMddHHmmss",
						AppConfig.dateTime24HourFormat, this);
				bidEndDate = DateUtils.formatDate(String.valueOf(bidDate.getBidEndDate()), "yyyyMMddHHmmss",
						AppConfig.dateTime24HourFormat, this);
				awardAnnouncemnetDate = DateUtils.formatDate(String.valueOf(bidDate.getAwardAnnounceDate()),
						"yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, this);
			}
			else {
				bidStartDate = DateUtils.formatDate(String.valueOf(bidDate.getBidStartDate()), "yyyyMMddHHmmss",
						AppConfig.dateTimeFormat, this);
				bidEndDate = DateUtils.formatDate(String.valueOf(bidDate.getBidEndDate()), "yyyyMMddHHmmss",
						AppConfig.dateTimeFormat, this);
				awardAnnouncemnetDate = DateUtils.formatDate(String.valueOf(bidDate.getAwardAnnounceDate()),
						"yyyyMMddHHmmss", AppConfig.dateTimeFormat, this);
			}
			// Shown as the start and end joined by a spaced hyphen.
			bidPeriodText.setText(bidStartDate + " - " + bidEndDate);
			awardDateText.setText(awardAnnouncemnetDate);
			planNameText.setText(planData.getPlanName());
			ButtonStyler.getInstance().applyStyle(this,submitButton);
			// Started last because fetchPlanDetails needs planData's plan id, which is read above.
			new LoadPlanDetailsTask().execute();
		}
		catch (Exception e) {
			EssLogger.logWarning(TAG, e);
		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the main thread, and doInBackground runs the network
	 * call off it.
	 */
	private class LoadPlanDetailsTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute() {
			// Dismisses any dialog already open before showing a new one, so repeated loads do not
			// stack dialogs.
			app.dismissProgressDialog();
			app.showProgressDialog(ESSSubmitAnnualVacationRequestActivity.this);
		}
		
		@Override
		protected String doInBackground(Void... arg0) {
			return fetchPlanDetails(arg0);
		}
		
		@Override
		protected void onPostExecute(String response) {
			handleResponse(response);
		}
		
		/**
		 * Puts the plan id into the fetch URL template and POSTs the flags from buildRequestJson
		 * as the body. Any failure is logged and returns null, which handleResponse treats as an
		 * empty response.
		 */
		protected String fetchPlanDetails(Void... arg0) {
			try {
				String jsonRoot = getString(R.string.json);
				String mType = getString(R.string.POST);
				String json = buildRequestJson().toString();
				ArrayList<String> replacable = new ArrayList<String>();
				replacable.add(String.valueOf(planData.getPlanId()));
				String url = UrlBuilder.buildUrl(ESSSubmitAnnualVacationRequestActivity.this,
						R.string.fetch_vacation_plan_details, replacable);
				return RwsHttpUtil.callService(url, json, mType, jsonRoot, ESSSubmitAnnualVacationRequestActivity.this);
			}
			catch (Exception e) {
				EssLogger.logWarning(TAG, e);
				return null;
			}
		}
		
		// Parses the bid details, sorts them by rank and shows them in a drag-and-drop list
		protected void handleResponse(String response) {
			// The dialog is closed before any check, so it also goes away on a null or empty
			// response.
			app.dismissProgressDialog();
			if (!StringUtils.isEmpty(response)) {
				bidDetails = (ESSBidDetailsList) new ResponseParser()
						.parse(response, 46, "JSON",
								ESSSubmitAnnualVacationRequestActivity.this);
				// A parse that yields no list leaves the recycler hidden or as it was. bidDetails
				// may still be set, which enables the preference row.
				if ((bidDetails != null)
					&& !StringUtils.isEmptyList(bidDetails.getBidDetailsList())) {
					List<ESSBidDetailsData> bidDetailsList = bidDetails.getBidDetailsList();
					// Sorts the list in place. The adapter and the drag helper share this same
					// list object, so drags reorder the rank-sorted list.
					Collections.sort(bidDetailsList,new RankComparator());
					bidRecyclerView.setVisibility(View.VISIBLE);
					adapter = new BidDetailsAdapter(ESSSubmitAnnualVacationRequestActivity.this,bidDetailsList);
					ItemTouchHelper.Callback helper = new RUIDragDropListHelper(adapter,bidDetailsList,false);
					ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helper);
					bidRecyclerView.setAdapter(adapter);
					itemTouchHelper.attachToRecyclerView(bidRecyclerView);
				}
			}
		}
		
	}
	
	/**
	 * Sets both flags so the response includes the week starts and total slots that the preference
	 * screen needs.
	 */
	private JSONObject buildRequestJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("fetchWeekStarts", true);
			json.put("fetchTotalSlots", true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Uses a raw Comparator, so every element is cast to ESSBidDetailsData, and a different type
	 * would throw ClassCastException during the sort.
	 */
	private class RankComparator implements Comparator{
		@Override
		public int compare(Object left, Object right) {
			return compareByRank((ESSBidDetailsData)left,(ESSBidDetailsData)right);
		}
		
		public int compareByRank(ESSBidDetailsData left, ESSBidDetailsData right){
			// Compares ranks as Integer values in ascending order. For example, ranks 3, 1 and 2
			// sort to 1, 2, 3.
			return Integer.valueOf(left.getVacationRank()).compareTo(Integer.valueOf(right.getVacationRank()));
		}
	}
}
