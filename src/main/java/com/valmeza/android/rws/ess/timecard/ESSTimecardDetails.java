/*
 * Shows the details of one time card entry, passed in the launching intent, as a scrollable list.
 * onCreate reads the serialized entry and an optional JSON map of unit ids to display names from
 * the extras. It then calls setupItems, which fills the shared items list with row maps flagged
 * isTimeCardData, isAuditData or isWarningData, and only then hands that list to
 * TimeCardDetailsAdapter. setupItems adds the detail row first, then audit and warning rows found
 * by matching the entry against TimecardFragment.timecardData, then placeholder rows when no
 * audits or warnings apply. Errors are logged rather than rethrown.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.timecard.adapter.TimeCardDetailsAdapter;
import com.valmeza.android.rws.ess.timecard.model.AuditEntry;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.timecard.model.TimeCardRecord;
import com.valmeza.android.rws.ess.timecard.model.WarningData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSTimecardDetails extends BaseActivity {

	private static final String logTag = "$" + ESSTimecardDetails.class.getSimpleName() + "$";

	/**
	 * Scratch reference to the row being built; each row gets a fresh HashMap before its keys are
	 * put, so rows already added to items are not overwritten.
	 */
	Map<String, Object> itemData;
	/**
	 * Rows in display order, shared with the adapter; insertion order in setupItems is the order
	 * shown.
	 */
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Filled once by setupItems and stored as the first row under the timecardData key.
	 */
	private TimeCardRecord detailItem = new TimeCardRecord();
	private TimecardEntry timeCard;
	/**
	 * Maps unit id to display name; stays null when the extras are absent or the string fails to
	 * parse, and setupItems then falls back to the configured unit name.
	 */
	JSONObject unitNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			setContentView(R.layout.ess_timecard_details);

			ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back_tcd);

			backBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					onBackPressed();
				}
			});
			// Makes sure setupItems appends to an empty list.
			items.clear();
			RecyclerView recyclerView = findViewById(
					R.id.timecard_details_recycler_view);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

			Bundle b = getIntent().getExtras();

			if (b != null) {
				// May be null when the extra is missing, in which case setupItems adds no rows at
				// all.
				timeCard = (TimecardEntry) b.getSerializable("timeCardData");
				try {
					unitNames = new JSONObject(getIntent().getExtras().getString("unitIdNameMap"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			// Must run before the adapter is created, because the adapter is given the filled
			// items list.
			setupItems();

			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.addItemDecoration(
					new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
			recyclerView.setAdapter(
					new TimeCardDetailsAdapter(getApplicationContext(), items));

		} catch (Exception e) {
			EssLogger.logWarning(logTag, e);
		}

	}

	/**
	 * Builds the time card detail item followed by its audit and warning items
	 */
	public void setupItems() {
		try {
			// Only the exact value "Y" selects 24-hour times; a missing or other value gives the
			// 12-hour "hh:mm a" pattern.
			boolean isEnabled24hr = ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) ? true : false;

			if (timeCard != null) {

				try {

					// getString throws JSONException when the transaction type has no description,
					// which skips the whole detail row; audit and warning rows are still built
					// after the inner catch.
					String tcType = AppConfig.config.getJSONObject("transactionTypeDescriptionMap").getString(String.valueOf(timeCard.getTransactionType()));
					String punchReasonDesc = "",actualTime="",scheduleTime="";
					long totalHrs = 0;

					// Times are numbers in yyyyMMddHHmmss form; null or 0 leaves an empty string.
					// A value ending in 143000 becomes "14:30", or "02:30 pm" after toLowerCase.
					if (timeCard.getActualTime() != null && timeCard.getActualTime() != 0) {

						if (isEnabled24hr) {
							actualTime = String.valueOf(DateUtils.convertFormat(String.valueOf(timeCard.getActualTime()), "yyyyMMddHHmmss", "HH:mm", ESSTimecardDetails.this).toLowerCase());

						} else {
							actualTime = String.valueOf(DateUtils.convertFormat(String.valueOf(timeCard.getActualTime()), "yyyyMMddHHmmss", "hh:mm a", ESSTimecardDetails.this).toLowerCase());
						}

					}
					if (timeCard.getScheduleTime() != null && timeCard.getScheduleTime() != 0) {

						if (isEnabled24hr) {
							scheduleTime = String.valueOf(DateUtils.convertFormat(String.valueOf(timeCard.getScheduleTime()), "yyyyMMddHHmmss", "HH:mm", ESSTimecardDetails.this).toLowerCase());
						} else {
							scheduleTime = String.valueOf(DateUtils.convertFormat(String.valueOf(timeCard.getScheduleTime()), "yyyyMMddHHmmss", "hh:mm a", ESSTimecardDetails.this).toLowerCase());
						}
					}

					// Set Unit name from unitIdNameMap if not exist then from unitBasicDetailsBO
					String unitName = "";
					// Builds "id - name": the name comes from unitNames when it has the entry's
					// unit id, otherwise from unitBasicDetailsBO. With no unit id on the entry,
					// both id and name come from unitBasicDetailsBO.
					if (!StringUtils.isEmpty(timeCard.getUnitId())) {
						if(unitNames!=null) {
							if (unitNames.has(timeCard.getUnitId())) {
								String unitDisplayName = unitNames.optString(timeCard.getUnitId());
								unitName = timeCard.getUnitId() + " - " + unitDisplayName;
							} else { unitName = timeCard.getUnitId() + " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitName");
							}
						}else { unitName = timeCard.getUnitId() + " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitName");
						}
					} else unitName = AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitId")+ " - " + AppConfig.config.getJSONObject("unitBasicDetailsBO").getString("unitName");

					String deptName = EssCacheReader.getDeptName(timeCard.getDeptId());


					String activityCodeDesc = "";
					// The loop has no break, so when several entries share the code the last one's
					// description wins; no match leaves the description empty.
					if (!StringUtils.isEmpty(timeCard.getActivityCode())) {
						JSONArray activityCodeMap = AppConfig.config.getJSONArray("activityCodes");
						for (int j = 0; j < activityCodeMap.length(); j++) {
							JSONObject jsonObject = activityCodeMap.getJSONObject(j);
							if (jsonObject.has("activityCode") && timeCard.getActivityCode().equals(jsonObject.getString("activityCode"))) {
								activityCodeDesc = jsonObject.getString("description");
							}
						}
					}

					// A reason code missing from the description map throws JSONException and
					// drops the detail row.
					if (!StringUtils.isEmpty(timeCard.getReasonCode()))
						punchReasonDesc = AppConfig.config.getJSONObject("punchReasonCodeDescriptionMap").getString(timeCard.getReasonCode());

					// A duration of zero leaves total hours unset on detailItem rather than
					// formatting zero.
					totalHrs = timeCard.getDuration();

					// Punch date is read as yyyyMMdd and reformatted with
					// AppConfig.displayDateFormat; a parse failure is logged and leaves
					// businessDate empty.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					Date date = null;
					String businessDate = "";
					try {
						date = sdf.parse(String.valueOf(timeCard.getPunchDate()));
						businessDate = new SimpleDateFormat(AppConfig.displayDateFormat).format(date);
					} catch (ParseException e) {
						EssLogger.logWarning(logTag, e);
					}

					detailItem.setTransactionType(tcType);
					if (totalHrs != 0)
						detailItem.setTotalHours(DateUtils.formatDuration(totalHrs));
					detailItem.setScheduleTime(scheduleTime);
					detailItem.setActualTime(actualTime);
					detailItem.setUnitName(unitName);
					detailItem.setDeptName(deptName);
					detailItem.setActivityDescription(activityCodeDesc);
					detailItem.setPunchReasonDescription(punchReasonDesc);
					detailItem.setBusinessDate(businessDate);

					// The boolean flags tell the adapter which kind of row this is; exactly one of
					// the three type flags is true here.
					itemData = new HashMap<String, Object>(3);
					itemData.put("isWarningData", false);
					itemData.put("isAuditData", false);
					itemData.put("isTimeCardData", true);
					itemData.put("timecardData", detailItem);

					items.add(itemData);
				} catch (JSONException e) {
					EssLogger.logError(logTag, e);
				}

				// Adding audit items in ArrayList if any available

				if (timeCard.getAudits() != null && timeCard.getAudits().size() > 0) {
					// The first audit row added carries auditHeaderVisibility false, and every
					// later audit row carries true.
					boolean visible = false;
					for (int i = 0; i < timeCard.getAudits().size(); i++) {
						AuditEntry auditEntry = timeCard.getAudits().get(i);
						// For each audit id on the entry, finds the matching groups in the
						// fragment's shared data and walks every audit in those groups.
						for (int j = 0; j < TimecardFragment.timecardData.getAuditGroups().size(); j++) {
							if (auditEntry.getAuditId() == TimecardFragment.timecardData.getAuditGroups().get(j).getAuditId()) {
								for (int k = 0; k < TimecardFragment.timecardData.getAuditGroups().get(j).getAuditList().size(); k++) {
									TimecardAudit audit = TimecardFragment.timecardData.getAuditGroups().get(j).getAuditList()
											.get(k);
									// Copies the group's user, time and source onto each audit
									// object, which changes the shared data held by
									// TimecardFragment.
									audit.setAuditUserName(TimecardFragment.timecardData.getAuditGroups().get(j).getAuditUserName());
									audit.setAuditTime(TimecardFragment.timecardData.getAuditGroups().get(j).getAuditTime());
									audit.setAuditSource(TimecardFragment.timecardData.getAuditGroups().get(j).getAuditSource());
									itemData = new HashMap<String, Object>(3);

									// Only audits whose adjusted start punch id equals this
									// entry's adjusted punch id become rows.
									if (timeCard.getAdjPunchId() == audit.getAdjStartPunchId()) {

										itemData.put("isWarningData", false);
										itemData.put("isAuditData", true);
										itemData.put("warning_no_info", false);
										itemData.put("audit_no_info", false);
										itemData.put("isTimeCardData", false);
										if (!visible) {
											itemData.put("auditHeaderVisibility", false);
											visible = true;
										} else itemData.put("auditHeaderVisibility", true);
										itemData.put("auditsData", audit);
										items.add(itemData);
									}
								}
							}
						}
					}
				}
				// Stays true until at least one warning row is added; while true, the "no warning
				// info" placeholder is appended below.
				boolean warningCount = true;

				// Adding warning data to ArrayList if any available
				if (timeCard.getWarnings() != null && timeCard.getWarnings().size() > 0) {
					boolean visible = false;
					for (int i = 0; i < timeCard.getWarnings().size(); i++) {
						String warning = String.valueOf(timeCard.getWarnings().get(i));
						for (int j = 0; j < TimecardFragment.timecardData.getWarnings().size(); j++) {
							// A warning matches when its error code equals the entry's warning
							// string and its error date equals the punch date.
							if (warning.equals(TimecardFragment.timecardData.getWarnings().get(j).getErrorCode()) && timeCard.getPunchDate() == TimecardFragment.timecardData.getWarnings().get(j).getErrorDate()) {
								// It is then accepted if the entry has no schedule time, shares
								// the adjusted punch id, or its error time equals the schedule
								// time.
								if (timeCard.getScheduleTime() == null || timeCard.getScheduleTime() == 0 || timeCard.getAdjPunchId() == TimecardFragment.timecardData.getWarnings().get(j).getAdjPunchId() || timeCard.getScheduleTime() == TimecardFragment.timecardData.getWarnings().get(j).getErrorTime()) {
									WarningData warningData = TimecardFragment.timecardData.getWarnings().get(j);
									itemData = new HashMap<String, Object>(3);
									itemData.put("isWarningData", true);
									itemData.put("isAuditData", false);
									itemData.put("warning_no_info", false);
									itemData.put("audit_no_info", false);
									itemData.put("isTimeCardData", false);
								// The first warning row gets isMultipleWarning false and later
								// ones true.
								if (!visible) {
									itemData.put("isMultipleWarning", false);
									visible = true;
								} else itemData.put("isMultipleWarning", true);
									itemData.put("warningData", warningData);
									items.add(itemData);
									warningCount = false;
								}
							}
						}
					}

				}

				// Adding a "no audit info" item when there are no audits
				if (timeCard.getAudits() == null || timeCard.getAudits().size() == 0) {
					// Added only when the entry has no audits at all; entries whose audits matched
					// no row get no placeholder.
					itemData = new HashMap<String, Object>(3);
					itemData.put("isWarningData", false);
					itemData.put("isAuditData", true);
					itemData.put("audit_no_info", true);
					itemData.put("warning_no_info", false);
					itemData.put("isTimeCardData", false);
					itemData.put("auditsData", null);
					items.add(itemData);
				}

				// Adding a "no warning info" item when no warning was added
				if (timeCard.getWarnings() == null || timeCard.getWarnings().size() == 0 || warningCount) {
					// Also added when warnings exist but none matched, because warningCount is
					// still true.
					itemData = new HashMap<String, Object>(3);
					itemData.put("isWarningData", true);
					itemData.put("isAuditData", false);
					itemData.put("audit_no_info", false);
					itemData.put("warning_no_info", true);
					itemData.put("isTimeCardData", false);
					itemData.put("isMultipleWarning", false);
					itemData.put("warning", null);
					items.add(itemData);
				}
			}
		} catch (Exception e) {
			// Catches anything else, for example missing shared data; rows added before the
			// failure remain in items.
			EssLogger.logWarning(logTag, e);
		}

	}
}
