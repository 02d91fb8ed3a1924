/*
 * Shows the details of one vaccination appointment slot together with the associate's name, email
 * and phone. All data comes from static AppConfig fields, so they must be filled before this
 * activity starts. selectedSlot supplies date, time, service, location and contact numbers,
 * serviceNames resolves the service label, and config holds the screenshot setting and the
 * personal details. When selectedSlot is null, only the static layout is shown.
 */
package com.valmeza.android.rws.ess.vaccinationappointment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valmeza.android.rws.ess.util.AppConfig;

import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.reflexisinc.dasess4110.R;

import com.valmeza.android.rws.ess.commons.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ESSVaccinationDetailsActivity  extends AppCompatActivity {

    private static final String TAG = "$" + ESSVaccinationDetailsActivity.class.getSimpleName() + "$";
    private TextView dateTimeView, serviceView, locationView, phoneView, emailView, faxView, custPhoneView, custNameView, custEmailView;
    private ImageButton backButton;
    private AppointmentSlot slot;

    public static void start(Fragment calledFrom) {
        Intent txnActivity = new Intent(calledFrom.getActivity(), ESSVaccinationDetailsActivity.class);
        calledFrom.startActivity(txnActivity);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        // The outer try logs any failure while filling the screen; views filled before the failure
        // keep their text.
        try {
        setContentView(R.layout.activity_vaccination_details);

        try {
            JSONObject mainObj = AppConfig.config;
            // getJSONObject throws when uicMap is missing, and getBoolean throws when
            // disableScreenshot is missing; the inner catch logs a warning and the screen still
            // loads.
            if (mainObj != null && mainObj.getJSONObject("uicMap").has("mobileGenericConfig")) {
                // FLAG_SECURE blocks screenshots and hides the content in the recent-apps preview.
                if (mainObj.getJSONObject("uicMap").getJSONObject("mobileGenericConfig").getBoolean("disableScreenshot"))
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (JSONException e) {
            ValmezaLogger.warn(TAG, e.toString());
        }

        dateTimeView = findViewById(R.id.detailsDateTimeTv);
        serviceView= findViewById(R.id.detailsServiceTv);
        locationView = findViewById(R.id.detailsLocationTv);
        phoneView = findViewById(R.id.detailsPhoneNoTv);
        emailView = findViewById(R.id.detailsEmailTv);
        faxView = findViewById(R.id.detailsFaxNoTv);
        custPhoneView = findViewById(R.id.detailsCustPhoneTv);
        custNameView = findViewById(R.id.detailsCustNameTv);
        custEmailView = findViewById(R.id.detailsCustEmailTv);
        backButton = findViewById(R.id.btn_back_press);
        // Read once, so the screen shows the slot as it was when the activity was created.
        slot =  AppConfig.selectedSlot;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (slot != null){
            // The service name is looked up by the slot's service id; when serviceNames is empty,
            // the view keeps its layout text.
            if (!RfxCollectionUtils.isEmpty(AppConfig.serviceNames))
                serviceView.setText( AppConfig.serviceNames.get(slot.getServiceId()));
            // end time in minutes of the day, wrapped past midnight
            int totalEndTime = slot.getDuration() + slot.getStartTime();
            // Example: a start of 1380 plus a duration of 120 gives 1500, which is reduced to 60.
            // A sum of exactly 1440 is not reduced.
            if (totalEndTime > 1440)
                totalEndTime -= 1440;
            // The slot date is a numeric yyyyMMdd value, turned into text and reformatted with the
            // configured display pattern.
            String dateStr = DateUtils.formatDate(String.valueOf(slot.getDate()), "yyyyMMdd", AppConfig.displayDateFormat, this);
            dateTimeView.setText(dateStr +" "+
                    getString(R.string.R_1000000000484) +" "+DateUtils.formatTimeRange(slot.getStartTime(), totalEndTime, this) );
            // The location line joins the formatted number and name with the address of the slot's
            // location, using DisplayConstants.SEPARATOR.
            locationView.setText(DisplayUtils.formatLocationName(slot.getLocationNumber(), slot.getLocationName()) +DisplayConstants.SEPARATOR + slot.getLocation().getAddress());
            phoneView.setText(slot.getLocation().getPhone());
            faxView.setText(slot.getLocation().getFax());
            emailView.setText(slot.getLocation().getEmail());

            // Personal details are filled only when a slot exists.
            showCustomerDetails();
        }
        }catch (Exception e){
            ValmezaLogger.error(TAG,e);
        }
    }

    private void showCustomerDetails() {
        try {
            JSONObject config = AppConfig.config;
            if (config != null) {
                // A missing associateBasicDetailsBO throws JSONException, which the catch below
                // logs, leaving all three fields unset; otherwise each field is set only when its
                // key is present.
                JSONObject custDetailsObj = config.getJSONObject("associateBasicDetailsBO");
                if (custDetailsObj.has("displayName")){
                    custNameView.setText(custDetailsObj.getString("displayName"));
                }
                if (custDetailsObj.has("emailId")){
                    custEmailView.setText(custDetailsObj.getString("emailId"));
                }
                if (custDetailsObj.has("mobilePhone")){
                    custPhoneView.setText(custDetailsObj.getString("mobilePhone"));
                }

            }

        } catch (Exception e) {
            ValmezaLogger.error(TAG,e);
        }
    }
}
