/*
 * Shows the conflicts found for a request in two stacked sections, one for AVP conflicts and one
 * for shift conflicts, built from lists passed as serialized intent extras. onCreate reads the
 * extras, then setupViews decides which sections are visible and fills them through the populate
 * methods, which build every row with createConflictRow. When AVP conflicts exist and the screen
 * was reached after a submit, the AVP section gets a red border and an alert is shown whose
 * message depends on the request type.
 */
package com.valmeza.android.rws.ess.requests;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSAVPConflictData;
import com.valmeza.android.rws.ess.model.ESSShiftConflictData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

public class ESSRequestConflictActivity extends com.valmeza.android.rws.ess.core.BaseActivity {

    private static final String TAG = "$" + ESSRequestConflictActivity.class.getSimpleName() + "$";
    private ImageButton homeButton;
    private ArrayList<ESSShiftConflictData> shiftConflicts;
    private ArrayList<ESSAVPConflictData> avpConflicts;
    private LinearLayout shiftConflictContainer, avpConflictContainer;
    private String requestType;
    /**
     * Set from IS_SUBMIT_CLICKED; it drives both the alert and the red border around the AVP
     * section.
     */
    private boolean submitClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_request_conflict_activity);

        try {
            shiftConflictContainer = findViewById(R.id.ll_shift_conflict_details);
            avpConflictContainer = findViewById(R.id.ll_avp_conflict_details);
            homeButton = findViewById(R.id.btn_home);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("SHIFT_CONFLICT_DATA")) {
                    // The casts are unchecked: an extra of another type throws here, the catch
                    // logs it, and setupViews never runs, leaving the bare layout.
                    shiftConflicts = (ArrayList<ESSShiftConflictData>) extras.getSerializable("SHIFT_CONFLICT_DATA");
                }
                if (extras.containsKey("AVP_CONFLICT_DATA")) {
                    avpConflicts = (ArrayList<ESSAVPConflictData>) extras.getSerializable("AVP_CONFLICT_DATA");
                }
                if (extras.containsKey("IS_SUBMIT_CLICKED")) {
                    submitClicked = extras.getBoolean("IS_SUBMIT_CLICKED");
                }
                if (extras.containsKey("REQUEST_TYPE")) {
                    requestType = extras.getString("REQUEST_TYPE");
                }
            }
            setupViews();
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    private void setupViews() {
        try {
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Each section is shown only when its own list is non-empty. With both lists empty,
            // both containers are hidden and the alert check below finds nothing to do.
            if (!StringUtils.isEmpty(avpConflicts) || !StringUtils.isEmpty(shiftConflicts)) {
                if (!StringUtils.isEmpty(avpConflicts)) {
                    populateAvpConflicts();
                } else {
                    avpConflictContainer.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(shiftConflicts)) {
                    populateShiftConflicts();
                } else {
                    shiftConflictContainer.setVisibility(View.GONE);
                }
            } else {
                avpConflictContainer.setVisibility(View.GONE);
                shiftConflictContainer.setVisibility(View.GONE);
            }

            // The alert needs both AVP conflicts and a submit. The message depends on the request
            // type: one message for an empty type, one each for "D" and "T", and no alert for any
            // other value. All three use the same title.
            if (!StringUtils.isEmpty(avpConflicts) && submitClicked) {
                if (StringUtils.isEmpty(requestType)) {
                    showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000322));
                } else if ("D".equals(requestType)) {
                    showAlert(getString(R.string.R_1000000000154), getString(R.string.R_1000000000322));
                } else if ("T".equals(requestType)) {
                    showAlert(getString(R.string.R_1000000000155), getString(R.string.R_1000000000322));
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    private void populateAvpConflicts() {
        try {
            if (!StringUtils.isEmpty(avpConflicts)) {
                avpConflictContainer.setVisibility(View.VISIBLE);
                // Section layout: a header, a grey title row, then one row per conflict.
                View avpHdrView = LayoutInflater.from(this).inflate(R.layout.ess_hdr_layout, null, false);
                ((TextView) avpHdrView.findViewById(R.id.tv_hdr)).setText(getString(R.string.R_1000000000178));
                avpConflictContainer.addView(avpHdrView);
                View titleView = createConflictRow(R.layout.ess_accrual_conflict_details_item, getString(R.string.R_1000000000205), getString(R.string.R_1000000000176));
                if (titleView != null) {
                    titleView.setBackgroundColor(getResources().getColor(R.color.ess_lighter_grey));
                    avpConflictContainer.addView(titleView);
                }
                for (int i = 0; i < avpConflicts.size(); i++) {
                    ESSAVPConflictData avpConflict = avpConflicts.get(i);
                    // Both strings may hold HTML. Html.fromHtml renders it, and String.valueOf
                    // keeps only the text, dropping any styling.
                    String dateString = String.valueOf(Html.fromHtml(avpConflict.getFirstStr()));
                    String avpString = String.valueOf(Html.fromHtml(avpConflict.getSecondStr()));
                    View avpConflictView = createConflictRow(R.layout.ess_accrual_conflict_details_item, dateString, avpString);
                    if (avpConflictView != null) {
                        avpConflictContainer.addView(avpConflictView);
                    }
                }

                // After a submit the section gets a red border, and the 1-pixel padding keeps the
                // children from covering it. Otherwise the background and padding are reset to
                // none.
                if (submitClicked) {
                    avpConflictContainer.setBackgroundResource(R.drawable.ess_red_border);
                    avpConflictContainer.setPadding(1, 1, 1, 1);
                } else {
                    avpConflictContainer.setBackgroundResource(0);
                    avpConflictContainer.setPadding(0, 0, 0, 0);
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    private void populateShiftConflicts() {
        try {
            if (!StringUtils.isEmpty(shiftConflicts)) {
                shiftConflictContainer.setVisibility(View.VISIBLE);
                View shiftHdrView = LayoutInflater.from(this).inflate(R.layout.ess_hdr_layout, null, false);
                ((TextView) shiftHdrView.findViewById(R.id.tv_hdr)).setText(getString(R.string.R_1000000000179));
                shiftConflictContainer.addView(shiftHdrView);

                // Same header and grey title row as the AVP section; the shift section never gets
                // a border.
                View view = createConflictRow(R.layout.ess_accrual_conflict_details_item, getString(R.string.R_1000000000205), getString(R.string.R_1000000000176));

                view.setBackgroundColor(getResources().getColor(R.color.ess_lighter_grey));
                shiftConflictContainer.addView(view);
                for (int i = 0; i < shiftConflicts.size(); i++) {
                    ESSShiftConflictData conflictData = shiftConflicts.get(i);
                    // The start date is stored as a yyyyMMdd number and is reformatted to the
                    // app's display date format.
                    String day = DateUtils.formatDate(String.valueOf(conflictData.getStartDate()), "yyyyMMdd", AppConfig.displayDateFormat, this);
                    // The end is start plus duration in the same unit; for example, start 540 with
                    // duration 120 gives the range 540 to 660.
                    String hours = DateUtils.formatTimeRange(conflictData.getStartTime(), (conflictData.getStartTime() + conflictData.getDuration()), this);
                    View shiftConflView = createConflictRow(R.layout.ess_accrual_conflict_details_item, day, hours);
                    if (shiftConflView != null) {
                        shiftConflictContainer.addView(shiftConflView);
                    }
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    private View createConflictRow(int item, String date, String shift) {
        // Inflation sits outside the try, so an inflation failure reaches the caller's catch; the
        // item layout's root must be a LinearLayout or the cast throws. Otherwise the row is
        // always returned, even when setting its text failed.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(item, null, false);
        try {
            TextView shiftDate = view.findViewById(R.id.tv_date);
            TextView shiftDetails = view.findViewById(R.id.tv_shift);

            shiftDate.setText(date);
            shiftDetails.setText(shift);
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
        return view;
    }
}
