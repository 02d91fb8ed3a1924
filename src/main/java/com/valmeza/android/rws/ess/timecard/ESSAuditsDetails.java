/*
 * Shows the detail screen for one timecard audit record passed in the launching intent. onCreate
 * binds the back button and text views, reads the serialized audit and an optional unit-id-to-name
 * JSON map from the extras, then calls fillDetails once. fillDetails fills the audit header from
 * description maps in AppConfig.config. It then searches the shared TimecardFragment.timecardData
 * for the entry the audit points at, and fills the entry section from it or hides both sections
 * when nothing matches. Each lookup failure is logged and leaves the affected views with whatever
 * text they already had.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.timecard.model.SpecialPay;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSAuditsDetails extends BaseActivity {

    private static final String TAG = "$" + ESSAuditsDetails.class.getSimpleName() + "$";
    /**
     * Stays null when the intent carries no extras; fillDetails still runs then, and the first
     * getter call throws into its logged catch.
     */
    private TimecardAudit auditData;
    private LinearLayout detailsLayout, timecardLayout;
    private TextView typeDescription, actionDescription, sourceDescription, byDescription, onDescription,
            reasonDescription, newValue, oldValue, typeDetails, emptyDetails, dateDetails, timeDetails,
            locationDetails, departmentDetails, activityDetails, payCodeDetails, amountValue, amountLabel;

    /**
     * Parsed from the "unitIdNameMap" extra; it stays null when there were no extras or the string
     * did not parse, and the location line then falls back to the configured unit name.
     */
    private JSONObject unitIdNameMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_timecard_audit_details);
        try {
            ImageButton backBtn_tc=(ImageButton)findViewById(R.id.btn_back_tcd);
            detailsLayout=(LinearLayout)findViewById(R.id.DetailsLayout);
            timecardLayout=(LinearLayout)findViewById(R.id.LV_TimecardLayout);

            typeDescription=(TextView)findViewById(R.id.TV_Type_Description);
            sourceDescription=(TextView)findViewById(R.id.TV_Source_Description);
            byDescription=(TextView)findViewById(R.id.TV_By_Description);
            onDescription=(TextView)findViewById(R.id.TV_On_Description);
            actionDescription=(TextView)findViewById(R.id.TV_Action_Description);
            reasonDescription=(TextView)findViewById(R.id.TV_Reason_Description);
            newValue=(TextView)findViewById(R.id.TV_New_value_Description);
            oldValue=(TextView)findViewById(R.id.TV_Old_value_Description);

            typeDetails=(TextView)findViewById(R.id.TV_Type_Details_Description);
            emptyDetails=(TextView)findViewById(R.id.TV_Empty_Details_Description);
            dateDetails=(TextView)findViewById(R.id.TV_Date_Details_Description);
            timeDetails=(TextView)findViewById(R.id.TV_Time_Details_Description);
            locationDetails=(TextView)findViewById(R.id.TV_location_Details_Description);
            departmentDetails=(TextView)findViewById(R.id.TV_Department_Details_Description);
            activityDetails=(TextView)findViewById(R.id.TV_Activity_Details_Description);
            payCodeDetails=(TextView)findViewById(R.id.TV_PayCode_Details_Description);
            amountLabel=(TextView)findViewById(R.id.TV_Amount);
            amountValue=(TextView)findViewById(R.id.TV_Amount_Value);
            backBtn_tc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                    ESSAuditsDetails.this.onBackPressed();
                }
            });
            // A JSON parse error here only leaves unitIdNameMap null, and fillDetails runs whether
            // or not the bundle existed.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                auditData = (TimecardAudit) bundle.getSerializable("auditsData");
                try {
                    unitIdNameMap = new JSONObject(getIntent().getExtras().getString("unitIdNameMap"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fillDetails();
        } catch (Exception exp) {
            EssLogger.logWarning(TAG, exp);
        }
    }
    /**
     * Works in two phases: header fields from auditData, then entry fields from the matching
     * timecard entry. The header phase has its own catch, so a missing map key there stops the
     * header but still lets the entry search and the visibility switch run.
     */
    public void fillDetails(){
        try {
            // Keeps entry non-null; it is replaced only when the search below finds a match, and
            // it is read only on that path.
            TimecardEntry entry = new TimecardEntry();
        boolean use24Hr = "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)));
        String transactionType = "";
        try {
            // A non-zero error code takes priority over the start type, and with neither the type
            // line is set to an empty string. For error code 12 the key looked up is the string
            // "12".
            if (auditData.getErrorCode() != 0) {
                JSONObject transactionTypes = AppConfig.config.getJSONObject("errorCodeDescriptionMap");
                transactionType = transactionTypes.getString(String.valueOf(auditData.getErrorCode()));
            } else if (!StringUtils.isEmpty(auditData.getStartTypeN())) {
                JSONObject transactionTypes = AppConfig.config.getJSONObject("transactionTypeDescriptionMap");
                transactionType = transactionTypes.getString(auditData.getStartTypeN());
            }

            typeDescription.setText(transactionType);
            JSONObject actionDescMap = AppConfig.config.getJSONObject("timecardAuditActionDescMap");
            // getString throws when the action type has no entry, which skips every remaining
            // header field, including source, user, reason and times.
            String actionDescriptionString = actionDescMap.getString(auditData.getActionType());
            // Only action type X substitutes a profile: the "{profileName}" placeholder in its
            // description is replaced by the name mapped from the audit's profile id, and without
            // a profile id the text is shown unchanged.
            if("X".equals(auditData.getActionType())) {
                if (!StringUtils.isEmpty(auditData.getProfileId())) {
                    JSONObject profileIdVsNameMap = AppConfig.config.getJSONObject("profileIdVsProfileNameMap");
                    String profileName=profileIdVsNameMap.getString(auditData.getProfileId());
                    actionDescriptionString=actionDescriptionString.replace("{profileName}",profileName);
                    actionDescription.setText(actionDescriptionString);
                }
                else
                    actionDescription.setText(actionDescriptionString);
            }
            else
                actionDescription.setText(actionDescriptionString);
            JSONObject sourceDescMap = AppConfig.config.getJSONObject("timecardAuditSourceDescMap");
            String sourceDescriptionString = sourceDescMap.getString(auditData.getAuditSource());
            sourceDescription.setText(sourceDescriptionString);
            byDescription.setText(auditData.getAuditUserName());
                // The nested catch means an unknown reason code only leaves the reason blank
                // instead of aborting the time fields that follow.
                try {
                    if (!StringUtils.isEmpty(auditData.getReasonCodeN())) {
                        JSONObject reasonCodeJson = AppConfig.config.getJSONObject("punchReasonCodeDescriptionMap");
                        String reasonCode = reasonCodeJson.getString(auditData.getReasonCodeN());
                        reasonDescription.setText(reasonCode);
                    }
                } catch(JSONException e){
                    EssLogger.logWarning(TAG, e);
                }
            // Times arrive as yyyyMMddHHmmss numbers; a time part of 143000 shows as 14:30 in
            // 24-hour mode or 02:30 pm in 12-hour mode, lowercased so the marker reads am or pm.
            if(use24Hr) {
                onDescription.setText(DateUtils.formatDate(String.valueOf(auditData.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, this).toLowerCase());
                newValue.setText(DateUtils.formatDate(String.valueOf(auditData.getAdjStartTimeN()), "yyyyMMddHHmmss", "HH:mm", this).toLowerCase());
                oldValue.setText(DateUtils.formatDate(String.valueOf(auditData.getAdjStartTimeP()), "yyyyMMddHHmmss", "HH:mm", this).toLowerCase());
            }else {
                onDescription.setText(DateUtils.formatDate(String.valueOf(auditData.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, this).toLowerCase());
                newValue.setText(DateUtils.formatDate(String.valueOf(auditData.getAdjStartTimeN()), "yyyyMMddHHmmss", "hh:mm a", this).toLowerCase());
                oldValue.setText(DateUtils.formatDate(String.valueOf(auditData.getAdjStartTimeP()), "yyyyMMddHHmmss", "hh:mm a", this).toLowerCase());
            }
            // For change type S, the first special pay in the shared timecard data with the same
            // time segment id supplies a pay code that labels the amount.
            if(auditData.getChangeType().equals("S")){
                String description = "";
                ArrayList<SpecialPay> specialPays = TimecardFragment.timecardData.getSpecialPays();
                if(!StringUtils.isEmpty(specialPays)) {
                    for (int i = 0; i < specialPays.size(); i++) {
                        SpecialPay specialPay = specialPays.get(i);
                        if (auditData.getTimeSegmentId() == specialPay.getTimeSegmentId()) {
                            description = specialPay.getPayCode();
                            break;
                        }
                    }
                }

                // The amount is shown only when positive, as the number, a space and the pay code,
                // or the bare number when no special pay matched; zero or negative amounts leave
                // the view untouched.
                if( auditData.getAmountN()>0)
                {
                    if(!StringUtils.isEmpty(description)) {
                        amountValue.setText(String.valueOf(auditData.getAmountN()) + " " + description);
                    }
                    else
                        amountValue.setText(String.valueOf(auditData.getAmountN()));

                }
            }

        }catch (Exception exp) {
            EssLogger.logWarning(TAG, exp);
        }
            // Look up the timecard entry with notes that this audit refers to
            boolean isEntryFound = false;
        // A match needs the entry's adjusted punch id to equal the audit's start punch id and the
        // entry to carry audits. The break leaves only the inner loop, so a match in a later day
        // replaces one found in an earlier day.
        if(TimecardFragment.timecardData.getDays()!=null && TimecardFragment.timecardData.getDays().size()>0) {
            for (int i = 0; i < TimecardFragment.timecardData.getDays().size(); i++) {
                for (int j = 0; j < TimecardFragment.timecardData.getDays().get(i).getEntries().size(); j++) {
                    if (TimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getAdjPunchId() == auditData.getAdjStartPunchId() && TimecardFragment.timecardData.getDays().get(i).getEntries().get(j).getAudits() != null) {
                        entry = TimecardFragment.timecardData.getDays().get(i).getEntries().get(j);
                        isEntryFound = true;
                        break;
                    }
                }
            }
        }

        if(!isEntryFound)
        {
            detailsLayout.setVisibility(View.GONE);
            timecardLayout.setVisibility(View.GONE);
        }
        else{
            detailsLayout.setVisibility(View.VISIBLE);
            timecardLayout.setVisibility(View.VISIBLE);

            // Transaction type 0 leaves the type line unset. The mapped values Clock In and Clock
            // Out are replaced by string resources; any other mapped value is shown as is.
            if(entry.getTransactionType()!=0) {
                try {
                    JSONObject transactionTypes = AppConfig.config.getJSONObject("transactionTypeDescriptionMap");
                    transactionType = transactionTypes.getString(String.valueOf(entry.getTransactionType()));
                    if(transactionType.equals("Clock In")){
                       typeDetails.setText(getString(R.string.R_1000000000588));
                    }else if(transactionType.equals("Clock Out")){
                        typeDetails.setText(getString(R.string.R_1000000000589));
                    }else{
                        typeDetails.setText(transactionType);
                    }
                } catch (JSONException e) {
                    EssLogger.logError(TAG,e);
                }
            }
            emptyDetails.setText("");
            if(use24Hr) {
                // Both modes format the date with AppConfig.displayDateFormat. Only the time pattern
                // differs.
                dateDetails.setText(String.valueOf(DateUtils.formatDate(String.valueOf(entry.getActualTime()), "yyyyMMddHHmmss", AppConfig.displayDateFormat, this).toLowerCase()));
                timeDetails.setText(String.valueOf(DateUtils.formatDate(String.valueOf(entry.getActualTime()), "yyyyMMddHHmmss", "HH:mm", this).toLowerCase()));
            }else{
                dateDetails.setText(String.valueOf(DateUtils.formatDate(String.valueOf(entry.getActualTime()), "yyyyMMddHHmmss", AppConfig.displayDateFormat, this).toLowerCase()));
                timeDetails.setText(String.valueOf(DateUtils.formatDate(String.valueOf(entry.getActualTime()), "yyyyMMddHHmmss", "hh:mm a", this).toLowerCase()));
            }
            try {
                String description = "";
                // The location is unit id, a dash and a name. The name comes from unitIdNameMap
                // when it has the entry's unit id, otherwise from unitName in the configured
                // unitBasicDetailsBO, which also covers a null map; unit 101 named Main reads "101
                // - Main".
                if(unitIdNameMap != null){
                    if(unitIdNameMap.has(entry.getUnitId())){
                        description = unitIdNameMap.optString(entry.getUnitId());
                        description = entry.getUnitId() + " - " + description;
                    }else{
                        JSONObject unitBasicDetails = AppConfig.config.getJSONObject("unitBasicDetailsBO");
                        description = unitBasicDetails.getString("unitName");
                        description = entry.getUnitId() + " - " + description;
                    }
                }else{
                    JSONObject unitBasicDetails = AppConfig.config.getJSONObject("unitBasicDetailsBO");
                    description = unitBasicDetails.getString("unitName");
                    description = entry.getUnitId() + " - " + description;
                }

                String department = EssCacheReader.getDeptName(entry.getDeptId());
                String activity = "";
                if(!StringUtils.isEmpty(entry.getActivityCode())) {
                    // With no break, the last activity entry carrying the same code supplies the
                    // description; entries without an activityCode field are skipped.
                    JSONArray jsonArray = AppConfig.config.getJSONArray("activityCodes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.has("activityCode") && object.optString("activityCode").equals(entry.getActivityCode())) {
                            activity = object.getString("description");
                        }
                    }
                }

                // These setters run only after every lookup above succeeds, so a JSONException in
                // the unit or activity lookup leaves location, department and activity all unset.
                locationDetails.setText(description);
                departmentDetails.setText(department);
                activityDetails.setText(activity);

            }catch (JSONException e) {
                EssLogger.logError(TAG,e);
            }

            try {
                // Uses the audit's new pay code, not the entry's, and sits in its own try so it is
                // still filled when the location lookup failed.
                if (!StringUtils.isEmpty(auditData.getPayCodeN())) {
                    JSONObject payCodeJson = AppConfig.config.getJSONObject("earnCodeDescriptionMap");
                    String payCode = payCodeJson.getString(auditData.getPayCodeN());
                    payCodeDetails.setText(payCode);
                }
            } catch (JSONException e) {
                EssLogger.logError(TAG,e);
            }
        }
        }catch (Exception exp) {
            // Catches what the inner blocks do not, such as a null auditData during the entry
            // search, and logs it as a warning.
            EssLogger.logWarning(TAG, exp);
        }
    }
}
