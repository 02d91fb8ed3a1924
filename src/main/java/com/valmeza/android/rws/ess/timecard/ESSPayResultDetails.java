/*
 * Shows the detail screen for one pay result passed in the launching intent as a serialized
 * PayResult. onCreate binds the back button and text views, reads the extra, then calls
 * fillDetails once. fillDetails turns pay, unit, job and activity codes into text using maps in
 * AppConfig.config. All of it runs in one try, so the first failed lookup stops it and every later
 * view stays empty.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.timecard.model.PayResult;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ESSPayResultDetails extends BaseActivity {
    private static final String TAG = "$" + ESSPayResultDetails.class.getSimpleName() + "$";
    /**
     * Null when the intent has no extras; fillDetails then fails on its first getter and logs a
     * warning.
     */
    private PayResult payResult;

    private TextView descriptionView, durationView, dateView, storeView, departmentView, activityView,
            jobCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.ess_pay_result_details);
            ImageButton backBtn_tc=(ImageButton)findViewById(R.id.btn_back_tcd);
            backBtn_tc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                    ESSPayResultDetails.this.onBackPressed();
                }
            });
            descriptionView = (TextView) findViewById(R.id.TV_Pay_Result_Description);
            durationView = (TextView) findViewById(R.id.TV_Pay_Result_Duration);
            dateView = (TextView) findViewById(R.id.TV_Pay_Result_Date);
            storeView = (TextView) findViewById(R.id.TV_Pay_Result_Store);
            departmentView = (TextView) findViewById(R.id.TV_Pay_Result_Department);
            activityView = (TextView) findViewById(R.id.TV_Pay_Result_Activity);
            jobCodeView = (TextView) findViewById(R.id.TV_Pay_Result_JobCode);
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                payResult = (PayResult) bundle.getSerializable("payResultsData");
            }
            fillDetails();
        } catch (Exception exp) {
            EssLogger.logWarning(TAG, exp);
        }
    }
    /**
     * Views are filled in a fixed order: description, duration, date, store, job code, department,
     * activity. A missing key in payCategoryDescriptionMap therefore leaves the whole screen
     * blank.
     */
    public void fillDetails(){
        try {
            JSONObject payResultsMap = AppConfig.config.getJSONObject("payCategoryDescriptionMap");
            String description = payResultsMap.getString(payResult.getPayCode());
            descriptionView.setText(description);
            String duration = "";
            // Duration is shown only when positive, with two decimals in the default locale. Below
            // 10 it gets a leading zero and a unit, so 7.5 becomes 07.50 followed by the
            // lowercased unit; from 10 up no unit is looked up, so 12.0 shows 12.00 and a trailing
            // space.
            if (payResult.getPayDurationDec() > 0) {
                duration = String.format("%.2f", payResult.getPayDurationDec());
                String unitUsage = "";
                if (payResult.getPayDurationDec() < 10) {
                    duration = "0" + duration;
                    // The unit comes from the pay result itself when present, otherwise from the
                    // first payCodes entry whose payCode matches; with no match it stays empty.
                    if(!StringUtils.isEmpty(payResult.getUnitUsage())) {
                        unitUsage = payResult.getUnitUsage().toLowerCase();
                    }else{
                        if(AppConfig.config.getJSONArray("payCodes").length() !=0 ) {
                            JSONArray jsonArray = AppConfig.config.getJSONArray("payCodes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (payResult.getPayCode().equals(object.getString("payCode"))) {
                                    unitUsage = object.getString("unitUsage").toLowerCase();
                                    break;
                                }
                            }
                        }
                    }
                }
                duration = duration + " " + unitUsage;
                durationView.setText(duration);
            }
            // The date is a numeric yyyyMMdd value parsed with an English locale, then shown in
            // AppConfig.displayDateFormat.
            Date newDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(String.valueOf(payResult.getSegmentDate()));
            DateFormat format = new SimpleDateFormat(AppConfig.displayDateFormat);
            String formattedDate = format.format(newDate);
            dateView.setText(formattedDate);
            JSONObject unitDetails = AppConfig.config.getJSONObject("unitBasicDetailsBO");
            String storeName = unitDetails.getString("unitName");
            // Pairs the pay result's unit id with the configured unit name, as in "101 - Main".
            storeName = payResult.getUnitId() +" - "+storeName;
            storeView.setText(storeName);
            JSONObject jobCodes = AppConfig.config.getJSONObject("jobCodesDescriptionMap");
            String jobCodeDescription = jobCodes.getString(payResult.getJobCode());
            jobCodeDescription = payResult.getJobCode() + " - "+jobCodeDescription;
            jobCodeView.setText(jobCodeDescription);
            // The department is shown as the raw id, with no name lookup.
            departmentView.setText(payResult.getDeptId());
            // Activity is looked up only for a non-empty code, as a key in the activityCodes
            // object.
            if(!StringUtils.isEmpty(payResult.getActivityCode())) {
                JSONObject activity = AppConfig.config.getJSONObject("activityCodes");
                String activityCode = activity.getString(payResult.getActivityCode());
                activityView.setText(activityCode);
            }
        }catch (Exception exp) {
            EssLogger.logWarning(TAG, exp);
        }
    }
}
