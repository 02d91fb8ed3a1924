/*
 * Edits a block of notes and hands the text back to the calling activity as a result. onCreate
 * fills the field from the MY_NOTES extra and puts the cursor after that text. Done packs the
 * field's current text into a result intent and finishes, while Cancel goes through onBackPressed.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

/**
 * Notes editor. The text comes in as MY_NOTES (REQUEST_TYPE names the request the notes belong
 * to); Done returns the edited text as MY_NOTES with RESULT_OK, Cancel and Back return nothing.
 */
public class ESSAddMyNotes extends BaseActivity {

    private static final String TAG = "$" + ESSAddMyNotes.class.getSimpleName() + "$";

    /**
     * Read only when Done is tapped. Its text, even when empty, becomes the MY_NOTES result.
     */
    private EditText notesField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_add_my_notes);
        try {
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            Button cancelButton = (Button) findViewById(R.id.btn_cancel);
            Button doneButton = (Button) findViewById(R.id.btn_done);
            notesField = (EditText) findViewById(R.id.et_my_notes);
            titleView.setText(getString(R.string.R_1000000000203));

            Bundle extras = getIntent().getExtras();
            // Empty or absent notes leave the field as laid out.
            if (extras != null && !StringUtils.isEmpty(extras.getString("MY_NOTES"))) {
                notesField.setText(extras.getString("MY_NOTES"));
                // The cursor moves to the end, so typing continues after the existing notes.
                notesField.setSelection(notesField.getText().length());
            }

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons hide the soft keyboard before the activity closes.
                    hideSoftKeyboard();
                    onBackPressed();
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    Intent intent = new Intent();
                    intent.putExtra("MY_NOTES", notesField.getText().toString());
                    setResult(RESULT_OK, intent);
                    // The result is set before finish, so the caller receives both RESULT_OK and
                    // the text.
                    finish();
                }
            });
        } catch (Exception e) {
            // Setup failures are logged, and the screen keeps whatever was wired before the
            // failure.
            EssLogger.logError(TAG, e);
        }
    }
}
