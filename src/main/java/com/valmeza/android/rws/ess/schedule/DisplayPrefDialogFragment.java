/*
 * Lets the user pick the schedule layout and the store-hours and special-events switches, then
 * applies the choice. onCreateView copies the arguments into the radio group and check boxes, and
 * keeps selectedDate and isWeeklySchedule in fields for onClick. onClick reads the controls back
 * and either reports to the target fragment or swaps the screen in content_frame, then dismisses.
 * onClick depends on views found in onCreateView. If setup threw, the failure is logged and the
 * dialog stays open.
 */
package com.valmeza.android.rws.ess.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.reflexisinc.dasess4110.R;

/**
 * Display preferences of the schedule: weekly compact ("S"), weekly detailed ("D") or the month
 * calendar ("M"), and whether store hours and special events are drawn. Arguments: SCHEDULE_VIEW,
 * SELECTED_DATE (or ess_sel_date from the calendar, both yyyy-MM-dd), STORE_HOURS, SPECIAL_EVENTS
 * and IS_WEEKLY_SCHEDULE. A weekly screen that stays weekly gets the choice back through its
 * target fragment (RESULT_OK with the same keys); switching between the week and the month
 * replaces the schedule screen in content_frame, handing on the date and the two switches.
 */
public class DisplayPrefDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String logTag = "$" + DisplayPrefDialogFragment.class.getSimpleName() + "$";
    private RadioGroup viewGroup;
    private CheckBox storeHoursCheck;
    private CheckBox specialEventsCheck;
    /**
     * Passed on exactly as received and never parsed. It is null when neither date key was given.
     */
    private String selectedDate;
    /**
     * Set only from the arguments. It selects the result path in onClick.
     */
    private boolean isWeeklySchedule = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_display_pref_popup, container, false);
        try {
            viewGroup = rootView.findViewById(R.id.rg_schedule_view);
            storeHoursCheck = rootView.findViewById(R.id.cb_store_hours);
            specialEventsCheck = rootView.findViewById(R.id.cb_special_events);
            Button applyButton = rootView.findViewById(R.id.btn_apply);
            applyButton.setOnClickListener(this);

            // These defaults apply when there are no arguments: compact view, with both switches
            // on.
            String scheduleView = "S";
            boolean showStoreHours = true;
            boolean showSpecialEvents = true;
            Bundle args = getArguments();
            if (args != null) {
                // A missing or empty value keeps "S".
                if (args.getString("SCHEDULE_VIEW") != null && !args.getString("SCHEDULE_VIEW").isEmpty()) {
                    scheduleView = args.getString("SCHEDULE_VIEW");
                }
                // SELECTED_DATE wins whenever the key exists, even with a null value. ess_sel_date
                // is read only when that key is absent.
                selectedDate = args.containsKey("SELECTED_DATE") ? args.getString("SELECTED_DATE") : args.getString("ess_sel_date");
                showStoreHours = args.getBoolean("STORE_HOURS", true);
                showSpecialEvents = args.getBoolean("SPECIAL_EVENTS", true);
                isWeeklySchedule = args.getBoolean("IS_WEEKLY_SCHEDULE", false);
            }
            // Any value other than "D" or "M" shows the compact view.
            if ("D".equals(scheduleView)) {
                viewGroup.check(R.id.rb_detailed);
            } else if ("M".equals(scheduleView)) {
                viewGroup.check(R.id.rb_monthly);
            } else {
                viewGroup.check(R.id.rb_compact);
            }
            storeHoursCheck.setChecked(showStoreHours);
            specialEventsCheck.setChecked(showSpecialEvents);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_apply) {
                // With no button checked the id matches neither case, so the view falls back to
                // "S".
                String scheduleView = "S";
                if (viewGroup.getCheckedRadioButtonId() == R.id.rb_detailed) {
                    scheduleView = "D";
                } else if (viewGroup.getCheckedRadioButtonId() == R.id.rb_monthly) {
                    scheduleView = "M";
                }
                boolean showStoreHours = storeHoursCheck.isChecked();
                boolean showSpecialEvents = specialEventsCheck.isChecked();

                // Only a weekly screen that has a target fragment and stays weekly is updated in
                // place. Choosing "M" from the week, or "S" or "D" from the calendar, builds a new
                // screen below.
                if (isWeeklySchedule && !"M".equals(scheduleView) && getTargetFragment() != null) {
                    Intent data = new Intent();
                    data.putExtra("SCHEDULE_VIEW", scheduleView);
                    data.putExtra("SELECTED_DATE", selectedDate);
                    data.putExtra("STORE_HOURS", showStoreHours);
                    data.putExtra("SPECIAL_EVENTS", showSpecialEvents);
                    // Calls the target directly. SELECTED_DATE is included even when it is null.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                } else if (getActivity() != null) {
                    Fragment fragment = "M".equals(scheduleView) ? new ScheduleCalendarFragment() : new WeeklyScheduleFragment();
                    Bundle args = new Bundle();
                    args.putString("SCHEDULE_VIEW", scheduleView);
                    // When the date is null the key is left out, so the new screen gets no
                    // SELECTED_DATE at all.
                    if (selectedDate != null) {
                        args.putString("SELECTED_DATE", selectedDate);
                    }
                    args.putBoolean("STORE_HOURS", showStoreHours);
                    args.putBoolean("SPECIAL_EVENTS", showSpecialEvents);
                    fragment.setArguments(args);
                    // commitAllowingStateLoss lets the swap run even after the activity saved its
                    // state, at the cost that the change may be lost if that state is restored.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment).commitAllowingStateLoss();
                }
                // Both paths dismiss here, and so does the case with neither a target nor an
                // activity.
                dismiss();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
