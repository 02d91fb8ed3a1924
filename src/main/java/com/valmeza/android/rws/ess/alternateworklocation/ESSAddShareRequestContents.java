/*
 * Text editor screen launched for a result. It shows the MY_CONTENTS extra in an EditText and
 * titles itself from the IS_MY_NOTES flag. On Done it returns the edited text as MY_CONTENTS with
 * RESULT_OK. Cancel goes back without setting a result, so a caller that checks for RESULT_OK
 * keeps its old text.
 */
package com.valmeza.android.rws.ess.alternateworklocation;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

public class ESSAddShareRequestContents extends BaseActivity {

    private static final String TAG = "$" + ESSAddShareRequestContents.class.getSimpleName() + "$";

    /**
     * Defaults used when the launching Intent carries no extras: description mode and empty text.
     */
    private boolean isMyNotes = false;
    private String initialContents = "";

    private EditText notesField;
    private View rootView;

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ess_add_my_notes);

        // Setup failures are logged both in initViews and here. The screen still opens, but
        // without whatever initViews had not yet reached, such as the button listeners.
        try {
            initViews();
        } catch (Exception ex) {
            EssLogger.logError(TAG, ex);
        }
    }

    /**
     * Initialize the controls
     */
    private void initViews() {
        try {
            final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
            final Button btnDone = (Button) findViewById(R.id.btn_done);

            this.notesField = (EditText) findViewById(R.id.et_my_notes);

            // Get the initial contents, if any
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("MY_CONTENTS")) {
                    this.initialContents = bundle.getString("MY_CONTENTS");
                }

                if (bundle.containsKey("IS_MY_NOTES")) {
                    this.isMyNotes = bundle.getBoolean("IS_MY_NOTES");
                }
            }

            if (!StringUtils.isEmpty(initialContents)) {
                this.notesField.setText(initialContents);
                // The cursor starts at the beginning of preloaded text. The layout listener moves
                // it to the end once the keyboard shows.
                this.notesField.setSelection(0);
            }

            if (this.isMyNotes) {
                // The flag changes only the title. The result key is MY_CONTENTS in both modes.
                tvTitle.setText(getString(R.string.R_1000000000203));
            } else {
                tvTitle.setText(getString(R.string.R_1000000000584));
            }

            initCommonViews();
            // Requests the keyboard when the screen opens, which the layout listener below then
            // detects.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // Move the cursor to the end while the keyboard is shown, else to the start
            rootView = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            rootView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        // Last seen keyboard state, starting as hidden, so a first layout without
                        // a keyboard changes nothing.
                        private boolean keyboardShown = false;

                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            rootView.getWindowVisibleDisplayFrame(r);
                            int screenHeight = rootView.getRootView()
                                    .getHeight();
                            // The gap between the root view's height and the bottom of the visible
                            // frame is taken as the keyboard height.
                            int keypadHeight = screenHeight - r.bottom;
                            Log.d(TAG, "keypadHeight = " + keypadHeight);
                            // The keyboard counts as shown when it covers more than 15% of the
                            // root height; for a 2000 px root, that is over 300 px. This runs on
                            // every layout pass, but the cursor is only moved when the keyboard
                            // is shown or hidden.
                            boolean shown = keypadHeight > screenHeight * 0.15;
                            if (shown == keyboardShown) {
                                return;
                            }
                            keyboardShown = shown;
                            if (shown) {
                                String notesText = notesField.getText()
                                        .toString();
                                if (!StringUtils.isEmpty(notesText)) {
                                    notesField.setSelection(notesText.length());
                                }
                            } else {
                                notesField.setSelection(0);
                            }
                        }
                    });

            // Set the listener
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before leaving so it does not stay open over the
                    // caller.
                    hideSoftKeyboard();
                    onBackPressed();
                }
            });

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    saveAndReturn();
                }
            });
        } catch (Exception ex) {
            EssLogger.logError(TAG, ex);
        }
    }

    /**
     * Save the contents and redirect to the parent activity
     */
    private void saveAndReturn() {
        try {
            Intent intent = new Intent();
            intent.putExtra("MY_CONTENTS", this.notesField.getText()
                    .toString());
            // RESULT_OK is what the caller's request code 10 branch requires before it reads
            // MY_CONTENTS.
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            EssLogger.logError(TAG, ex);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
