/*
 * Shows a list of server alert messages and lets the user decide whether to go on. onCreate sets
 * the title and button captions and adds one TextView per message to the alerts layout. Home and
 * Cancel share one listener that acts like Back, while Submit sets RESULT_OK and finishes; the
 * calling activity reads that result.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

import java.util.List;

/**
 * Lists the alerts the server raised for a swap request (extra ALERTS, a list of messages).
 * Submit returns RESULT_OK so the caller sends the request anyway; Cancel, Home and Back return
 * RESULT_CANCELED and nothing is sent.
 */
public class ESSAddShiftRequestAlertsActivity extends BaseActivity {

    private static final String TAG = "$" + ESSAddShiftRequestAlertsActivity.class.getSimpleName() + "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_add_shift_request_alerts);
        try {
            ImageButton homeButton = (ImageButton) findViewById(R.id.btn_home);
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            LinearLayout alertsLayout = (LinearLayout) findViewById(R.id.ll_alerts);
            Button cancelButton = (Button) findViewById(R.id.btn_cancel);
            Button submitButton = (Button) findViewById(R.id.btn_submit);
            titleView.setText(getString(R.string.R_1000000000379));
            cancelButton.setText(getString(R.string.R_1000000000097));
            submitButton.setText(getString(R.string.R_1000000000087));

            // The cast is unchecked: the caller must put ALERTS as a serializable list of strings.
            List<String> alerts = (List<String>) getIntent().getSerializableExtra("ALERTS");
            // With no alerts, the layout stays empty, but both buttons still work.
            if (!StringUtils.isEmpty(alerts)) {
                for (String alert : alerts) {
                    TextView alertView = new TextView(this);
                    // Server messages may carry HTML markup.
                    alertView.setText(Html.fromHtml(alert));
                    // Padding is in pixels: 8 above and 8 below each message.
                    alertView.setPadding(0, 8, 0, 8);
                    alertsLayout.addView(alertView);
                }
            }

            // One listener serves Home and Cancel, so both leave exactly like Back.
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            };
            homeButton.setOnClickListener(cancelListener);
            cancelButton.setOnClickListener(cancelListener);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only Submit sets RESULT_OK. Every other exit ends with the activity's
                    // default result.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }
}
