/*
 * Shows the details of one timecard warning on its own screen. onCreate inflates the layout, binds
 * the icon and text views, and reads a serialized WarningData from the launching intent under
 * "warningsData". It then calls populateWarningDetails, which fills those views from three
 * sources: the warning itself, code-to-description maps in AppConfig.config, and the timecard held
 * statically in TimecardFragment.timecardData. Several steps catch and log their own exceptions,
 * so a failed lookup can leave one field blank while later fields are still filled. The views must
 * be bound before populateWarningDetails runs, because it writes to them directly.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.timecard.model.TimecardDay;
import com.valmeza.android.rws.ess.timecard.model.WarningData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

public class ESSWarningsDetails extends BaseActivity {

    private static final String LOG_TAG = "$" + ESSWarningsDetails.class.getSimpleName() + "$";
    /**
     * Stays null when the intent carries no extras; populateWarningDetails then throws a
     * NullPointerException on first use, which only its outer catch handles, so every field keeps
     * its layout default.
     */
    private WarningData warningData;

    private ImageView statusIcon;
    private TextView actualTime;
    private TextView scheduledTime;
    private TextView errorDate;
    private TextView errorDescription;
    private TextView typeLabel;
    private TextView warningTime;
    private TextView reason;
    private TextView reviewedBy;
    private TextView reviewedOn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during inflation, view lookup or population is logged instead of crashing
        // the activity.
        try {
            setContentView(R.layout.ess_warning_details);

            ImageButton backButton = findViewById(R.id.btn_back_tcd);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view ) {
                    // The header back button behaves exactly like the system back action.
                    onBackPressed();
                }
            });
            statusIcon = findViewById(R.id.IV_tc_weekly_status);
            actualTime = findViewById(R.id.warning_actualTime);
            scheduledTime = findViewById(R.id.warning_scheduledTime);
            errorDate = findViewById(R.id.TV_warnings_ErrorDate);
            warningTime = findViewById(R.id.TV_warning_Details_warningTime);
            reason = findViewById(R.id.TV_warning_Details_Reason);
            reviewedBy = findViewById(R.id.TV_warning_Details_ReviewedBy);
            reviewedOn = findViewById(R.id.TV_warning_Details_ReviewedOn);
            errorDescription = findViewById(R.id.warning_Details_Description);
            typeLabel = findViewById(R.id.TV_warning_Description);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The key must match the one the launching screen used when it put the warning
                // into the intent.
                warningData = (WarningData) extras.getSerializable("warningsData");
            }
            populateWarningDetails();
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    public void populateWarningDetails() {
        try {
            // True only when the property is exactly "Y"; a missing property yields null, which
            // gives false and so the 12-hour format.
            boolean is24hours = "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)));
            try {
                // If the error code is absent from the map, getString throws JSONException, which
                // also skips the icon and type label below because they share this try block.
                errorDescription.setText(AppConfig.config.getJSONObject("errorCodeDescriptionMap").getString(warningData.getErrorCode()));

                String transactionDesc = "";
                // A transaction type id of zero skips the lookup, so transactionDesc stays empty:
                // the icon keeps its layout default and the type label is set to an empty string.
                if (warningData.getTxnTypeId() != 0) {
                    transactionDesc = AppConfig.config.getJSONObject("transactionTypeDescriptionMap").getString(String.valueOf(warningData.getTxnTypeId()));
                    // Matching is exact and case-sensitive on the English description text; any
                    // description not listed here leaves the icon unchanged.
                    if (transactionDesc.equals("Break Start")) {
                        statusIcon.setImageResource(R.drawable.ess_break_start);
                    } else if (transactionDesc.equals("Break End")) {
                        statusIcon.setImageResource(R.drawable.ess_break_end);
                    } else if (transactionDesc.equals("Clock In")) {
                        statusIcon.setImageResource(R.drawable.ess_start_white);
                    } else if (transactionDesc.equals("Clock Out")) {
                        statusIcon.setImageResource(R.drawable.ess_stop_white);
                    } else if (transactionDesc.equals("Meal Start")) {
                        statusIcon.setImageResource(R.drawable.ess_meal_start);
                    } else if (transactionDesc.equals("Meal End")) {
                        statusIcon.setImageResource(R.drawable.ess_meal_end);
                    } else if (transactionDesc.equals("Labor Transfer")) {
                        statusIcon.setImageResource(R.drawable.ess_borrowed_employee);
                    } else if (transactionDesc.equals("On Schedule")) {
                        statusIcon.setImageResource(R.drawable.ess_on_schedule);
                    }
                }
                // Clock In and Clock Out show localized string resources, while every other
                // description is shown as the raw map value.
                if (transactionDesc.equals("Clock In")) {
                    typeLabel.setText(getString(R.string.R_1000000000588));
                } else if (transactionDesc.equals("Clock Out")) {
                    typeLabel.setText(getString(R.string.R_1000000000589));
                } else {
                    typeLabel.setText(transactionDesc);
                }
            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG, e);
            }

            try {
                // The error date is a number in yyyyMMdd form; it is reformatted as an abbreviated
                // month and day, using the device's default locale for the month name.
                Date date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(String.valueOf(warningData.getErrorDate()));
                errorDate.setText(new SimpleDateFormat("MMM dd").format(date));
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }

            // Look up the timecard entry this warning refers to, to show its actual and scheduled times
            if (TimecardFragment.timecardData != null && TimecardFragment.timecardData.getDays() != null && TimecardFragment.timecardData.getDays().size() > 0) {
                // Entries are matched to the warning in one of two ways: by adjusted punch id when
                // the warning has one, otherwise by punch date.
                for (int x = 0; x < TimecardFragment.timecardData.getDays().size(); x++) {
                    TimecardDay timecardDay = TimecardFragment.timecardData.getDays().get(x);

                    if (timecardDay.getEntries().size() > 0) {
                        for (int y = 0; y < timecardDay.getEntries().size(); y++) {
                            // There is no break here, so if several entries share the id, the last
                            // matching entry's times are the ones shown.
                            if (warningData.getAdjPunchId() != 0 && warningData.getAdjPunchId() == timecardDay.getEntries().get(y).getAdjPunchId()) {
                                // Null or non-positive times are skipped, which leaves whatever
                                // text the view already holds.
                                if (timecardDay.getEntries().get(y).getActualTime() != null && timecardDay.getEntries().get(y).getActualTime() > 0) {
                                    if(is24hours) {
                                        // The numeric timestamp is turned into a string and parsed
                                        // as yyyyMMddHHmmss, then shown as hours and minutes in
                                        // 24-hour or 12-hour form.
                                        actualTime.setText(DateUtils.convertDate("" + timecardDay.getEntries().get(y).getActualTime(), "yyyyMMddHHmmss", "HH:mm", this));
                                    } else {
                                        actualTime.setText(DateUtils.convertDate("" + timecardDay.getEntries().get(y).getActualTime(), "yyyyMMddHHmmss", "hh:mm a", this));
                                    }
                                }
                                if (timecardDay.getEntries().get(y).getScheduleTime() != null && timecardDay.getEntries().get(y).getScheduleTime() > 0) {
                                    if(is24hours) {
                                        // Only the scheduled time is lowercased, so in 12-hour
                                        // mode it reads like "08:30 am" while the actual time
                                        // keeps the formatter's case.
                                        scheduledTime.setText(DateUtils.convertDate("" + timecardDay.getEntries().get(y).getScheduleTime(), "yyyyMMddHHmmss", "HH:mm", this).toLowerCase());
                                    } else {
                                        scheduledTime.setText(DateUtils.convertDate("" + timecardDay.getEntries().get(y).getScheduleTime(), "yyyyMMddHHmmss", "hh:mm a", this).toLowerCase());
                                    }
                                }
                            } else if (warningData.getAdjPunchId() == 0) {
                                if (warningData.getErrorDate() == timecardDay.getEntries().get(y).getPunchDate()) {
                                    if (timecardDay.getEntries().get(y).getScheduleTime() != null && timecardDay.getEntries().get(y).getScheduleTime() > 0) {
                                        if(is24hours) {
                                            scheduledTime.setText(DateUtils.convertDate("" + timecardDay.getEntries().get(y).getScheduleTime(), "yyyyMMddHHmmss", "HH:mm", this).toLowerCase());
                                        } else {
                                            scheduledTime.setText(DateUtils.convertDate("" + timecardDay.getEntries().get(y).getScheduleTime(), "yyyyMMddHHmmss", "hh:mm a", this).toLowerCase());
                                        }
                                    }
                                    // This break exits only the entry loop, so a later day with a
                                    // matching punch date still overwrites the scheduled time.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The warning time uses the full date-time pattern from AppConfig rather than the
            // hours-and-minutes pattern used above.
            if(is24hours) {
                warningTime.setText(DateUtils.convertDate("" + warningData.getErrorTime(), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, this));
            } else {
                warningTime.setText(DateUtils.convertDate("" + warningData.getErrorTime(), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, this));
            }

            // A null or empty review reason means nothing is looked up; a code missing from the
            // map is logged and leaves the reason view unchanged.
            if (warningData.getReviewReason() != null && warningData.getReviewReason().length() > 0) {
                try {
                    reason.setText(AppConfig.config.getJSONObject("reviewWarningReasonCodeDescriptionMap").getString(warningData.getReviewReason()));
                } catch (JSONException e) {
                    EssLogger.logError(LOG_TAG, e);
                }
            }
            if (warningData.getReviewerName() != null && warningData.getReviewerName().length() > 0) {
                reviewedBy.setText(warningData.getReviewerName());
            }
            // A review time of zero or less is treated as not reviewed, so the reviewed-on view
            // keeps its layout default.
            if (warningData.getReviewTime() > 0) {
                if(is24hours) {
                    reviewedOn.setText(DateUtils.convertDate("" + warningData.getReviewTime(), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, this));
                } else {
                    reviewedOn.setText(DateUtils.convertDate("" + warningData.getReviewTime(), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, this));
                }

            }

        } catch (Exception e) {
            // Catches anything the inner handlers do not, such as a null warning or timecard
            // entries, and stops population at the failing step.
            EssLogger.logWarning(LOG_TAG, e);
        }
    }
}
