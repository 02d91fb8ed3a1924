/*
 * Shows the details of one route bid passed in the "routeBidData" extra: its shift date, time
 * range, a "+N" badge for durations of a day or more, and shift notes. init fills the header and
 * then branches. Non-route bids list their timed tasks through addNonRouteDetails, ending with a
 * row at the shift end time, while route bids list their stops through addStopDetails. Both add
 * rows to routeDetailsContainer, and when no row results the container is hidden and the error
 * label is shown. The static create*View helpers inflate the rows, and the home button finishes
 * the activity.
 */
package com.valmeza.android.rws.ess.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.rws.ess.util.AppConfig;

import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.reflexisutils.utils.string.RfxStringUtils;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.schedule.bid.model.RouteBid;
import com.valmeza.android.rws.ess.schedule.bid.model.RouteStopDetails;
import com.valmeza.android.rws.ess.schedule.bid.model.TimedTask;
import com.reflexisinc.dasess4110.R;

import com.valmeza.android.rws.ess.commons.DateUtils;
import helpers.DisplayUtils;

import com.valmeza.android.rws.ess.core.BaseActivity;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ESSRouteDetailsActivity extends BaseActivity implements View.OnClickListener{
	private static final String logTag = "$"+ESSRouteDetailsActivity.class.getSimpleName()+"$";
	
	private ESSApplication app;
	private TextView shiftDateLabel;private TextView shiftTimeLabel;
	private TextView descriptionLabel;private TextView titleLabel;
	private TextView detailsLabel;private TextView subtitleLabel;
	/**
	 * Starts as an empty list in init and is then replaced by the bid's non-route tasks, which
	 * addNonRouteDetails reads.
	 */
	private ArrayList<TimedTask> nonRouteTasks;
	private LinearLayout routeDetailsContainer;
	private LinearLayout prefTeamTagsContainer;
	private TextView errorMessageLabel; private TextView shiftNotesLabel;
	private ImageView dayFlipIcon;
	private RouteBid routeBid;
	/**
	 * Shift end in minutes since midnight, wrapped by init; used for the time range label and for
	 * the closing row of the task list.
	 */
	private int endMinutes;
	/*********** Stop Details **************/
	private RouteStopDetails routeStopDetails;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_route_details_activity);
		try {
			app = (ESSApplication) getApplicationContext();
			init();
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}
	
	
	/**
	 * Adds one row per non-empty stop string, in the fixed order first through ninth and then
	 * last, skipping blanks without leaving a gap. An exception while building one row skips all
	 * the stops after it.
	 */
	private void addStopDetails() {
		try {
			if (this.routeStopDetails!=null) {
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getFirstStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getFirstStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getSecondStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getSecondStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getThirdStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getThirdStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getFourthStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getFourthStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getFifthStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getFifthStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getSixthStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getSixthStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getSeventhStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getSeventhStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getEighthStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, routeStopDetails.getEighthStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getNinthStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getNinthStop(), 
																				ESSApplication.getAppContext()));
				if (!RfxStringUtils.isNullOrEmpty(this.routeStopDetails.getLastStop()))
					this.routeDetailsContainer.addView(createDescView(R.layout.ess_stop_details_item, this.routeStopDetails.getLastStop(), 
							ESSApplication.getAppContext()));
			}
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}
	
	/**
	 * One row per task in list order, then a closing row at endMinutes; init calls this only when
	 * the bid's task list is non-empty.
	 */
	private void addNonRouteDetails() {
		try{
			if(!RfxCollectionUtils.isEmpty(nonRouteTasks)) {
				for(TimedTask task : nonRouteTasks){
					routeDetailsContainer.addView(createTaskView(R.layout.ess_non_route_details_item, task, ESSApplication.getAppContext()));
				}
				if (routeDetailsContainer.getChildCount() >0)
					routeDetailsContainer.addView(createTimeView(R.layout.ess_non_route_details_item, endMinutes, ESSApplication.getAppContext()));
				else {
					routeDetailsContainer.setVisibility(View.GONE);
					errorMessageLabel.setVisibility(View.VISIBLE); 
					errorMessageLabel.setText(getString(R.string.R_1000000003734));
				}
			}
		} catch(Exception e){
			ValmezaLogger.error(logTag, e);
		}
	}
	
	
	
	/**
	 * Builds the closing row, with the formatted time in tv_task_time and a fixed string resource
	 * in tv_task_desc. If inflation or a lookup fails, the error is logged and the returned view
	 * may be null or only partly filled.
	 */
	private static View createTimeView(int viewId, int time, Context ctx){
		LinearLayout view = null;
		try{
			LayoutInflater inflater = LayoutInflater.from(ctx);
			view = (LinearLayout) inflater.inflate(viewId, null, false);
			
			final TextView tvTaskTime = (TextView)view.findViewById(R.id.tv_task_time);
			final TextView tvTaskDesc = (TextView)view.findViewById(R.id.tv_task_desc);
			
			tvTaskTime.setText(DateUtils.formatMinutes(time, ctx));
			tvTaskDesc.setText(ctx.getString(R.string.R_1000000000590));
		} catch(Exception e) {
			ValmezaLogger.error(logTag, e);
		}
		return view;
	}
	
	
	/**
	 * Has no try, so a failure propagates to the catch in addStopDetails. Only the description is
	 * set, so any time field in the layout keeps its default text.
	 */
	private static View createDescView(int viewId,  String desc, Context ctx) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		LinearLayout view = (LinearLayout) inflater.inflate(viewId, null, false);

		final TextView tvTaskDesc = (TextView)view.findViewById(R.id.tv_task_desc);
		tvTaskDesc.setText(desc);
		return view;
	}
	
	
	/**
	 * The description comes from the "taskIdVsDescriptionMap" object in AppConfig.config, keyed by
	 * the task id as a string. For example, task id 42 looks up key "42", and if that key is
	 * absent or its value is empty the row shows "42" itself.
	 */
	private static View createTaskView(int viewId, TimedTask task,
			Context ctx) {
		LinearLayout view = null;
		try{
			LayoutInflater inflater = LayoutInflater.from(ctx);
			view = (LinearLayout) inflater.inflate(viewId, null, false);
			
			final TextView tvTaskTime = (TextView)view.findViewById(R.id.tv_task_time);
			final TextView tvTaskDesc = (TextView)view.findViewById(R.id.tv_task_desc);
			String desc = "";
			if (AppConfig.config.getJSONObject("taskIdVsDescriptionMap").has(task.getTaskId()+""))	
				desc = AppConfig.config.getJSONObject("taskIdVsDescriptionMap").getString(task.getTaskId()+"");
			if (!RfxStringUtils.isNullOrEmpty(desc))
				tvTaskDesc.setText(desc);
			else
				tvTaskDesc.setText(String.valueOf(task.getTaskId()));
			tvTaskTime.setText(DateUtils.formatMinutes(task.getTime(), ctx));
		}catch(Exception e){
			ValmezaLogger.error(logTag, e);
		}
		return view;
	}
	
	/**
	 * Views are bound before the bid's data is written to them, and endMinutes is computed before
	 * addNonRouteDetails uses it. Any exception is logged and ends the setup, leaving the later
	 * labels unset.
	 */
	private void init() {
		String shiftTime;
		try {
			shiftDateLabel = (TextView)findViewById(R.id.tv_shift_date);
			shiftTimeLabel = (TextView)findViewById(R.id.tv_shift_time);
			descriptionLabel = (TextView)findViewById(R.id.tv_description);
			routeDetailsContainer = (LinearLayout)findViewById(R.id.tv_route_details);
			titleLabel = (TextView)findViewById(R.id.tv_title);
			detailsLabel = (TextView) findViewById(R.id.detailsTv);
			errorMessageLabel = (TextView)findViewById(R.id.errMsg);
			subtitleLabel = (TextView)findViewById(R.id.myTextView2);
			prefTeamTagsContainer = (LinearLayout) findViewById(R.id.prefTeamTagLL);
			dayFlipIcon = (ImageView) findViewById(R.id.dayFlipIV);
			shiftNotesLabel = (TextView)findViewById(R.id.tv_shift_notes);
			nonRouteTasks = new ArrayList<TimedTask>();
			((ImageButton)findViewById(R.id.btn_home)).setOnClickListener(this);
			
			Bundle b = getIntent().getExtras();
			
			if (b!=null) {
				if (b.containsKey("routeBidData")) {
					this.routeBid = (RouteBid) b.getSerializable("routeBidData");
				}
				if (this.routeBid!=null) {
					// The shift date is stored as yyyyMMdd digits and reformatted with
					// AppConfig.displayDateFormat. A parse failure jumps to the catch and skips
					// the rest of init.
					String shiftDate = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault())
														.format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
														.parse(""+routeBid.getShiftDate()));
					if (!RfxStringUtils.isNullOrEmpty(shiftDate)) 
						shiftDateLabel.setText(shiftDate);
					// For example, start 1320 (22:00) plus a 180-minute duration gives 1500, which
					// becomes 60 (01:00); a sum of exactly 1440 is left as is, and only one day is
					// subtracted.
					endMinutes = routeBid.getShift().getStartMinutes() + routeBid.getShift().getDurationMinutes();
					if (endMinutes > 1440)
						endMinutes = endMinutes - 1440;
					shiftTime = DateUtils.formatTimeRange(routeBid.getShift().getStartMinutes(), endMinutes, this);
					shiftTimeLabel.setText(shiftTime);
					
					// show day flip icon 
					int dayFlips = this.routeBid.getShift().getDurationMinutes()/1440;
					if (dayFlips > 0) {
						String dayFlipLabel = "+"+dayFlips;
						dayFlipIcon.setVisibility(View.VISIBLE);
						dayFlipIcon.setImageBitmap(DisplayUtils.createTextBitmap(ESSApplication.getAppContext(), R.drawable.day_flip_empty_icon, dayFlipLabel));
					}
					
					// Joins the notes with a newline between each pair and none after the last;
					// with no notes the label keeps its layout text.
					StringBuffer shiftNotesText = new StringBuffer();
					if(!RfxCollectionUtils.isEmpty(this.routeBid.getShiftNotes())) {
						for (int j=0;j<this.routeBid.getShiftNotes().size();j++){
							shiftNotesText.append(this.routeBid.getShiftNotes().get(j));
							if (j < (this.routeBid.getShiftNotes().size()-1))
								shiftNotesText.append("\n");
						}
						shiftNotesLabel.setText(shiftNotesText);
					}

					if (routeBid.isNonRoute()) { // Indicates Non Route Bids
						this.titleLabel.setText(getString(R.string.R_1000000000477));
						this.detailsLabel.setText(getString(R.string.R_1000000000477));
						this.subtitleLabel.setText(getString(R.string.R_1000000000570));
						// The description reads "market, sub-market" when a sub-market name
						// exists, and otherwise shows the market name alone.
						String subMarket = DisplayUtils.getSubMarketName(this.routeBid.getShift().getLocationId());
						if (!RfxStringUtils.isNullOrEmpty(subMarket))
							this.descriptionLabel.setText(DisplayUtils.getMarketName(this.routeBid.getShift().getLocationId())+", "+subMarket);
						else
							this.descriptionLabel.setText(DisplayUtils.getMarketName(this.routeBid.getShift().getLocationId()));
						nonRouteTasks = this.routeBid.getNonRouteTasks();
						if (RfxCollectionUtils.isEmpty(this.routeBid.getNonRouteTasks())) {
							routeDetailsContainer.setVisibility(View.GONE);errorMessageLabel.setVisibility(View.VISIBLE); 
							errorMessageLabel.setText(getString(R.string.R_1000000003734));
						}
						else
							addNonRouteDetails();
					} 
					else { // Route Bids
						this.titleLabel.setText(getString(R.string.R_1000000003733));
						this.detailsLabel.setText(getString(R.string.R_1000000003733));
						this.subtitleLabel.setText(getString(R.string.R_1000000000584)+":");
						this.descriptionLabel.setText(this.routeBid.getDescription());
						this.routeStopDetails = this.routeBid.getStopDetails();
						// The null checks come first because getPreferredTeam and getTeamCount are
						// unboxed in the next test; the tags show only for a preferred team with a
						// team count above one.
						if (this.routeStopDetails!=null && this.routeStopDetails.getPreferredTeam()!=null && this.routeStopDetails.getTeamCount()!=null) {
							if (this.routeStopDetails.getPreferredTeam() && this.routeStopDetails.getTeamCount() >1)
								prefTeamTagsContainer.setVisibility(View.VISIBLE);
						}
						addStopDetails();
						// No rows means stopDetails was null or every stop string was empty.
						if (routeDetailsContainer.getChildCount() >0)
							errorMessageLabel.setVisibility(View.GONE);
						else {
							routeDetailsContainer.setVisibility(View.GONE);errorMessageLabel.setVisibility(View.VISIBLE); 
							errorMessageLabel.setText(getString(R.string.R_1000000003735));
						}
					}
				}
			}
		} catch (Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}
	

	@Override
	public void onClick (View v){
		try {
			if(v.getId() == R.id.btn_home)
				finish();
		} catch(Exception e) {
			ValmezaLogger.error(logTag, e);
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
