/*
 * Shows one audit note, passed in the launching intent, on its own screen with a back button.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

public class ESSNotesAuditExpandActivity extends BaseActivity {
    private static final String TAG = "$" + ESSNotesAuditExpandActivity.class.getSimpleName() + "$";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_notes_audit_expand);
        try {
            ImageButton backBtn_notes_expand = (ImageButton) findViewById(R.id.btn_home);
            TextView note_audit_text = (TextView) findViewById(R.id.tv_notes_audit_expand);
            String note = "";
            Bundle bundle = this.getIntent().getExtras();
            // The note comes from the NOTES_AUDIT_EXPAND extra; when that extra is absent or
            // empty, a fallback string resource is shown in its place.
            if (bundle != null && bundle.containsKey("NOTES_AUDIT_EXPAND")) {
                note = bundle.getString("NOTES_AUDIT_EXPAND");
            }
            if (!StringUtils.isEmpty(note)) {
                note_audit_text.setText(note);
            } else {
                note_audit_text.setText(getString(R.string.R_1000000000648));
            }
            backBtn_notes_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                    ESSNotesAuditExpandActivity.this.onBackPressed();
                    // finish is called after onBackPressed, so the activity is closed even if the
                    // back handling keeps it open.
                    finish();
                }
            });
        } catch (Exception exp) {
            EssLogger.logWarning(TAG, exp);
        }
    }
}
