/*
 * Shows the full text of one note or audit comment, read from the "NOTES_AUDIT_EXPAND" intent
 * extra, with a fallback string resource when the extra is missing or empty, and gives a home
 * button that leaves the screen.
 */
package com.valmeza.android.rws.ess.advancetimecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

public class ESSNotesAuditExpandActivity extends BaseActivity {
    private static final String logTag = "$" + ESSNotesAuditExpandActivity.class.getSimpleName() + "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_notes_audit_expand);
        // The layout is set outside the try, so only view lookup and text errors are logged here.
        try {
            ImageButton homeButton = findViewById(R.id.btn_home);
            TextView textView = findViewById(R.id.tv_notes_audit_expand);
            Bundle bundle = getIntent().getExtras();
            String comment = "";
            // Without extras, or without that key, the comment stays empty and the fallback text
            // is shown.
            if (bundle != null && bundle.containsKey("NOTES_AUDIT_EXPAND")) {
                comment = bundle.getString("NOTES_AUDIT_EXPAND");
            }
            if (!StringUtils.isEmpty(comment)) {
                textView.setText(comment);
            } else {
                textView.setText(getString(R.string.R_1000000000648));
            }
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back handling runs first, and then finish() ends this activity.
                    onBackPressed();
                    finish();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
