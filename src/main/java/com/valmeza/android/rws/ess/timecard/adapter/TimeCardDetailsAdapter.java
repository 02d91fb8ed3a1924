/*
 * Renders a mixed list of item maps as RecyclerView rows; each map describes a punch, an audit
 * entry or a warning. getItemViewType reads Boolean flags in each map to choose one of five view
 * types, and onCreateViewHolder inflates the layout for that type. onBindViewHolder recomputes the
 * type and fills the shared TimeCardViewHolder from the map's payload object and from description
 * maps in AppConfig.config. The multipleWarning field is written by getItemViewType and read
 * during binding, so it carries state between those two calls.
 */
package com.valmeza.android.rws.ess.timecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.timecard.model.TimeCardRecord;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.WarningData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.List;
import java.util.Map;

/**
 * Adapter for details - audits, warnings
 */
public class TimeCardDetailsAdapter extends RecyclerView.Adapter {

	/**
	 * The class's simple name wrapped in dollar signs, used as the tag for every log call here.
	 */
	private static final String LOG_TAG = "$" + TimeCardDetailsAdapter.class.getSimpleName() + "$";
	/**
	 * Taken from the context's system service in the constructor and used only by
	 * onCreateViewHolder.
	 */
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Every map must hold Boolean values under isTimeCardData, isAuditData and isWarningData; a
	 * missing flag makes the unboxing casts throw. Audit rows also need audit_no_info and
	 * auditHeaderVisibility, and warning rows need warning_no_info and isMultipleWarning. The
	 * payload object is stored under timecardData, auditsData or warningData.
	 */
	private List<Map<String, Object>> items;
	/**
	 * Holds the isMultipleWarning value of the last warning row passed to getItemViewType.
	 * onBindViewHolder calls getItemViewType for the same position just before it reads this
	 * field, so the value belongs to the row being bound.
	 */
	private boolean multipleWarning = false;

	public TimeCardDetailsAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getItemViewType(int position) {
		{
			int viewtype = 0;

			// The row kind is picked only when exactly one of the three flags is true. A punch
			// gives 0. An audit gives 1, or 3 when audit_no_info is true. A warning gives 2, or 4
			// when warning_no_info is true. Any other mix, including none or several flags set,
			// leaves viewtype at 0. Example: isAuditData true, the other two false, audit_no_info
			// true gives type 3.
			if ((Boolean) items.get(position).get("isTimeCardData") && !(Boolean) items.get(position).get("isAuditData") && !(Boolean) items.get(position).get("isWarningData"))
				return 0;
			else if (!(Boolean) items.get(position).get("isTimeCardData") && (Boolean) items.get(position).get("isAuditData") && !(Boolean) items.get(position).get("isWarningData"))
				viewtype = (Boolean) items.get(position).get("audit_no_info") ? 3 : 1;
			else if (!(Boolean) items.get(position).get("isTimeCardData") && !(Boolean) items.get(position).get("isAuditData") && (Boolean) items.get(position).get("isWarningData")) {
				// This side effect means any call for a warning row, even from layout code,
				// changes the value the next bind reads.
				multipleWarning = (boolean) items.get(position).get("isMultipleWarning");
				viewtype = (Boolean) items.get(position).get("warning_no_info") ? 4 : 2;
			}


			return viewtype;

		}
	}

	@NonNull
	@Override
	public TimeCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view=null;

		// getItemViewType returns only types 0 to 4, and each maps to its own layout. Types 3 and
		// 4 are placeholder layouts that onBindViewHolder leaves as inflated.
		switch (viewType) {
			case 0:
				view = inflater.inflate(R.layout.ess_timecard_details_timecard, null);
				break;
			case 1:
				view = inflater.inflate(R.layout.ess_timeard_details_audit, null);
				break;
			case 2:
				view = inflater.inflate(R.layout.ess_timecard_details_warnings_list, null);
				break;
			case 3:
				view = inflater.inflate(R.layout.ess_timecard_audit_no_info, null);
				break;
			case 4:
				view = inflater.inflate(R.layout.ess_timecard_warning_no_info, null);
				break;

		}

		// One holder class serves every type. Fields whose ids are not in the inflated layout end
		// up null, so binding touches only the fields that belong to the row's own type.
		return new TimeCardViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		try {

			// Recomputing the type here also refreshes multipleWarning for this position before
			// the warning branch reads it.
			int dataType = getItemViewType(position);
			Map<String, Object> auditItemMap = items.get(position);
			TimeCardViewHolder timeCardViewHolder=(TimeCardViewHolder)holder;
			// Re-read from the properties on every bind, so a changed setting applies to rows
			// bound later.
			boolean use24HrFormat = "Y".equals(AppConfig.properties.getProperty(context.getString(R.string.USE_24HR_FMT)));
			if (dataType == 0) {

				// Punch row: the record's string fields are copied straight into the text views,
				// and nothing is drawn when the record is null.
				TimeCardRecord timeCardData = (TimeCardRecord) auditItemMap.get("timecardData");
				if (timeCardData != null) {
					timeCardViewHolder.timecardDateText.setText(timeCardData.getBusinessDate());
					timeCardViewHolder.actualTimeText.setText(timeCardData.getActualTime());
					timeCardViewHolder.scheduledTimeText.setText(timeCardData.getScheduleTime());
					timeCardViewHolder.locationText.setText(timeCardData.getUnitName());
					timeCardViewHolder.departmentText.setText(timeCardData.getDeptName());
					timeCardViewHolder.activityText.setText(timeCardData.getActivityDescription());
					timeCardViewHolder.timecardReasonText.setText(timeCardData.getPunchReasonDescription());
					timeCardViewHolder.durationText.setText(timeCardData.getTotalHours());
					// The icon is chosen by exact match on the transaction type string. "On
					// Schedule" uses the same meal-end icon as "Meal End". Any other value keeps
					// the icon set in the layout.
					if (timeCardData.getTransactionType().equals("Break Start"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_break_start);
					else if (timeCardData.getTransactionType().equals("Break End"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_break_end);
					else if (timeCardData.getTransactionType().equals("Clock In"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_start_white);
					else if (timeCardData.getTransactionType().equals("Clock Out"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_stop_white);
					else if (timeCardData.getTransactionType().equals("Meal Start"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_meal_start);
					else if (timeCardData.getTransactionType().equals("Meal End"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_meal_end);
					else if (timeCardData.getTransactionType().equals("Labor Transfer"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_borrowed_employee);
					else if (timeCardData.getTransactionType().equals("On Schedule"))
						timeCardViewHolder.weeklyStatusIcon.setImageResource(R.drawable.ess_meal_end);

					// Only Clock In and Clock Out get localized resource labels; every other type
					// shows its raw transaction string.
					if(timeCardData.getTransactionType().equals("Clock In"))
						timeCardViewHolder.timecardTxnDescriptionText.setText(context.getString(R.string.R_1000000000588));
					else if(timeCardData.getTransactionType().equals("Clock Out"))
						timeCardViewHolder.timecardTxnDescriptionText.setText(context.getString(R.string.R_1000000000589));
					else
						timeCardViewHolder.timecardTxnDescriptionText.setText(timeCardData.getTransactionType());

				}
			}
			else if (dataType == 1) {
				TimecardAudit timecardAudit = (TimecardAudit) auditItemMap.get("auditsData");
				// Audit rows must carry this flag, or the unboxing throws before anything is
				// bound. When it is true, the row's audit layout is hidden.
				boolean auditHeaderVisibility = (boolean) auditItemMap.get("auditHeaderVisibility");
				//If we have data for this date then show the data
				if (timecardAudit != null) {
					String auditSourceMap;
					if(auditHeaderVisibility) {
						timeCardViewHolder.auditLayout.setVisibility(View.GONE);
				}

					// Each description is looked up in a JSON map in AppConfig.config, keyed by
					// the audit's code. A missing map or key throws and skips every later step in
					// this order: type, times, source, user, action, reason.
					try {
						auditSourceMap = AppConfig.config.getJSONObject("timecardAuditTypeDescMap").getString(timecardAudit.getChangeType());
						timeCardViewHolder.typeDescriptionText.setText(auditSourceMap);
						// The audit time uses the app's date-time pattern. The new and old
						// adjusted start times use a time-only pattern, "HH:mm" or "hh:mm a", and
						// are lowercased.
						if (use24HrFormat) {
							timeCardViewHolder.onDescriptionText.setText(DateUtils.convertDateFormat(String.valueOf(timecardAudit.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, context).toLowerCase());
							timeCardViewHolder.newValueDescriptionText.setText(DateUtils.convertDateFormat(String.valueOf(timecardAudit.getAdjStartTimeN()), "yyyyMMddHHmmss", "HH:mm", context).toLowerCase());
							timeCardViewHolder.oldValueDescriptionText.setText(DateUtils.convertDateFormat(String.valueOf(timecardAudit.getAdjStartTimeP()), "yyyyMMddHHmmss", "HH:mm", context).toLowerCase());
						} else {
							timeCardViewHolder.onDescriptionText.setText(DateUtils.convertDateFormat(String.valueOf(timecardAudit.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, context).toLowerCase());
							timeCardViewHolder.newValueDescriptionText.setText(DateUtils.convertDateFormat(String.valueOf(timecardAudit.getAdjStartTimeN()), "yyyyMMddHHmmss", "hh:mm a", context).toLowerCase());
							timeCardViewHolder.oldValueDescriptionText.setText(DateUtils.convertDateFormat(String.valueOf(timecardAudit.getAdjStartTimeP()), "yyyyMMddHHmmss", "hh:mm a", context).toLowerCase());
						}
						auditSourceMap = AppConfig.config.getJSONObject("timecardAuditSourceDescMap").getString(timecardAudit.getAuditSource());
						timeCardViewHolder.sourceDescriptionText.setText(auditSourceMap);
						timeCardViewHolder.byDescriptionText.setText(timecardAudit.getAuditUserName());

						auditSourceMap = AppConfig.config.getJSONObject("timecardAuditActionDescMap").getString(timecardAudit.getActionType());
						timeCardViewHolder.actionDescriptionText.setText(auditSourceMap);
						// The reason is looked up only for a non-empty code; otherwise the field
						// keeps its layout text.
						if (timecardAudit.getReasonCodeN() != null && timecardAudit.getReasonCodeN().length() > 0) {
							auditSourceMap = AppConfig.config.getJSONObject("punchReasonCodeDescriptionMap").getString(timecardAudit.getReasonCodeN());
							timeCardViewHolder.reasonDescriptionText.setText(auditSourceMap);
						}
					} catch (Exception e) {
						EssLogger.logError(LOG_TAG,e);
					}
				}
			}

			else if (dataType == 2) {
				WarningData warningData = (WarningData) auditItemMap.get("warningData");
				// When this row's isMultipleWarning flag is true, its details layout is hidden.
				if (multipleWarning) {
					timeCardViewHolder.warningsDetailsLayout.setVisibility(View.GONE);
				}
				//If we have data for this date then show the data
				try {
					if (warningData != null) {
						try {
							// The error code selects the description from errorCodeDescriptionMap.
							// Unlike the audit times, the warning times are not lowercased.
							String auditSourceMap = AppConfig.config.getJSONObject("errorCodeDescriptionMap").getString(warningData.getErrorCode());
							timeCardViewHolder.warningDescriptionText.setText(auditSourceMap);
							if (use24HrFormat) {
								timeCardViewHolder.warningTimeText.setText(DateUtils.convertDateFormat("" + warningData.getErrorTime(), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, context));
							} else {
								timeCardViewHolder.warningTimeText.setText(DateUtils.convertDateFormat("" + warningData.getErrorTime(), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, context));
							}

							// The review reason, reviewer and review time are each optional. An
							// empty string, or a review time of zero or less, counts as absent and
							// leaves that field as laid out.
							if (warningData.getReviewReason() != null && warningData.getReviewReason().length() > 0) {
								auditSourceMap = AppConfig.config.getJSONObject("reviewWarningReasonCodeDescriptionMap").getString(warningData.getReviewReason());
								timeCardViewHolder.warningReasonText.setText(auditSourceMap);
							}

							if (warningData.getReviewerName() != null && warningData.getReviewerName().length() > 0) {

								timeCardViewHolder.warningReviewedByText.setText(warningData.getReviewerName());

							}


							// The review time is a yyyyMMddHHmmss number, so any value above zero
							// is treated as set and converted with the same pattern choice as the
							// error time.
							if (warningData.getReviewTime() > 0) {
								if (use24HrFormat) {
									timeCardViewHolder.warningReviewedOnText.setText(DateUtils.convertDateFormat("" + warningData.getReviewTime(), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, context));
								} else {
									timeCardViewHolder.warningReviewedOnText.setText(DateUtils.convertDateFormat("" + warningData.getReviewTime(), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, context));
								}

							}

						} catch (Exception e) {
							EssLogger.logWarning(LOG_TAG, e);
						}
					}
				} catch (Exception e) {
					EssLogger.logWarning(LOG_TAG, e);
				}
			}
			// This stops RecyclerView from reusing the holder for another position, so GONE
			// visibilities and texts set here never carry over to another row. It sits inside the
			// try, so a bind that throws before this line leaves the holder recyclable.
			holder.setIsRecyclable(false);
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	@Override
	public int getItemCount() {
		// The list is kept by reference, so the count is the caller's current list size.
		return items.size();
	}

	/**
	 * Holds views for all three layouts. The label fields are looked up but never written by this
	 * adapter.
	 */
	public class TimeCardViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout warningsDetailsLayout;
		private RelativeLayout warningDetailsLayout;
		private TextView warningDescriptionText;
		private TextView warningTimeText;
		private TextView warningReasonText;
		private TextView warningReviewedByText;
		private TextView warningReviewedOnText;
		private TextView warningDescriptionLabel,warningTimeLabel,warningReasonLabel,warningReviewedByLabel,warningReviewedOnLabel;

		private TextView timecardDateText;
		private ImageView weeklyStatusIcon;
		private TextView timecardTxnDescriptionText;
		private TextView actualTimeText;
		private TextView scheduledTimeText;
		private TextView locationText;
		private TextView departmentText;
		private TextView activityText;
		private TextView timecardReasonText;
		private TextView durationText;
		private TextView actualTimeLabel,scheduledTimeLabel,locationLabel,departmentLabel
				,activityLabel,reasonLabel,durationLabel;


		private RelativeLayout auditDetailsLayout;
		private TextView typeDescriptionText;
		private TextView sourceDescriptionText;
		private TextView byDescriptionText;
		private TextView onDescriptionText;
		private TextView actionDescriptionText;
		private TextView reasonDescriptionText;
		private TextView newValueDescriptionText;
		private TextView oldValueDescriptionText;
		private LinearLayout auditLayout;
		private TextView typeText, sourceText, byText, onSourceText
				, actionText, auditReasonText;
		private TextView newValueText;
		private TextView oldValueText;


		public TimeCardViewHolder(View itemView) {
			super(itemView);

			// Warning layout views; in a row inflated from another layout these lookups return
			// null.
			this.warningsDetailsLayout = (LinearLayout)itemView.findViewById(R.id.warningsDetailsLayout);
			this.warningDetailsLayout = (RelativeLayout)itemView.findViewById(R.id.warningDetailsLayout);
			this.warningDescriptionText = (TextView) itemView.findViewById(R.id.TV_warning_Description);
			this.warningTimeText = (TextView) itemView.findViewById(R.id.TV_warning_Time);
			this.warningReasonText = (TextView) itemView.findViewById(R.id.TV_warning_Reason);
			this.warningReviewedByText = (TextView) itemView.findViewById(R.id.TV_warning_ReviewedBy);
			this.warningReviewedOnText = (TextView) itemView.findViewById(R.id.TV_warning_ReviewedOn);
			this.warningDescriptionLabel = (TextView) itemView.findViewById(R.id.warningDescription);
			this.warningTimeLabel= (TextView) itemView.findViewById(R.id.warning_Time);
			this.warningReasonLabel= (TextView) itemView.findViewById(R.id.warning_Reason);
			this.warningReviewedByLabel= (TextView) itemView.findViewById(R.id.warning_ReviewedBy);
			this.warningReviewedOnLabel= (TextView) itemView.findViewById(R.id.warning_ReviewedOn);


			// Punch row views, including the status icon that the transaction type selects.
			this.timecardDateText = (TextView)itemView.findViewById(R.id.TV_timecard_date);
			this.weeklyStatusIcon = (ImageView) itemView.findViewById(R.id.IV_tc_weekly_status);
			this.timecardTxnDescriptionText = (TextView) itemView.findViewById(R.id.TV_timecard_txnDescription);
			this.actualTimeText = (TextView)itemView.findViewById(R.id.TV_actualTime);
			this.scheduledTimeText = (TextView)itemView.findViewById(R.id.TV_scheduledTime);
			this.locationText= (TextView)itemView.findViewById(R.id.TV_location);
			this.departmentText = (TextView)itemView.findViewById(R.id.TV_department);
			this.activityText = (TextView)itemView.findViewById(R.id.TV_activity);
			this.timecardReasonText= (TextView)itemView.findViewById(R.id.TV_reason);
			this.durationText = (TextView)itemView.findViewById(R.id.TV_durationTime);
			this.actualTimeLabel = (TextView)itemView.findViewById(R.id.actualTime);
			this.scheduledTimeLabel = (TextView)itemView.findViewById(R.id.scheduledTime);
			this.locationLabel = (TextView)itemView.findViewById(R.id.location);
			this.departmentLabel = (TextView)itemView.findViewById(R.id.department);
			this.activityLabel = (TextView)itemView.findViewById(R.id.activity);
			this.reasonLabel = (TextView)itemView.findViewById(R.id.reason);
			this.durationLabel = (TextView)itemView.findViewById(R.id.durationTime);



			// Audit row views; auditLayout is the section hidden when auditHeaderVisibility is
			// true.
			this.auditDetailsLayout = (RelativeLayout) itemView.findViewById(R.id.auditDetailsLayout);
			this.typeDescriptionText = (TextView) itemView.findViewById(R.id.TV_Type_Description);
			this.sourceDescriptionText = (TextView) itemView.findViewById(R.id.TV_Source_Description);
			this.byDescriptionText = (TextView) itemView.findViewById(R.id.TV_By_Description);
			this.onDescriptionText = (TextView) itemView.findViewById(R.id.TV_On_Description);
			this.actionDescriptionText = (TextView) itemView.findViewById(R.id.TV_Action_Description);
			this.reasonDescriptionText = (TextView) itemView.findViewById(R.id.TV_Reason_Description);
			this.newValueDescriptionText = (TextView) itemView.findViewById(R.id.TV_New_value_Description);
			this.oldValueDescriptionText = (TextView) itemView.findViewById(R.id.TV_Old_value_Description);

			this.auditLayout=(LinearLayout)itemView.findViewById(R.id.auditLayout);
			this.typeText = (TextView) itemView.findViewById(R.id.TV_Type);
			this.sourceText = (TextView) itemView.findViewById(R.id.TV_Source);
			this.byText = (TextView) itemView.findViewById(R.id.TV_By);
			this.onSourceText = (TextView) itemView.findViewById(R.id.On_Source);
			this.actionText = (TextView) itemView.findViewById(R.id.TV_Action);
			this.auditReasonText = (TextView) itemView.findViewById(R.id.TV_Reason);
			this.newValueText = (TextView) itemView.findViewById(R.id.TV_New_value);
			this.oldValueText = (TextView) itemView.findViewById(R.id.TV_Old_value);
		}
	}
}
