/*
 * Lets the user pick hours (0–24) and minutes (0–59) side by side in an AlertDialog, preset from
 * the text of a TextView. On OK it writes the total minutes back into that same view through
 * DateUtils.formatDuration; cancel leaves the view unchanged. The view is kept in a field and also
 * stored by id in the fragment arguments. A fragment rebuilt through the empty constructor can
 * then find the view again through its activity in onCreateDialog.
 */
package com.valmeza.android.rws.ess.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.rws.ess.commons.DateUtils;

/**
 * The duration picker of the request screens: hours and minutes, written into its TextView as
 * "HH:mm h" (DateUtils.formatDuration), starting from the duration the view shows.
 */
public class DatePickerFragment extends DialogFragment {

    /**
     * Null when the no-argument constructor was used; onCreateDialog then looks the view up by the
     * id saved in the arguments.
     */
    private TextView durationView;

    public DatePickerFragment() {
    }

    /**
     * The id saved under "durationViewId" is what lets a recreated fragment find the view again,
     * so the view needs an id that the activity's findViewById resolves.
     */
    public DatePickerFragment(TextView durationView) {
        this.durationView = durationView;
        Bundle arguments = new Bundle();
        arguments.putInt("durationViewId", durationView.getId());
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reached after the framework recreates the fragment with the empty constructor, which
        // leaves the field unset.
        if (durationView == null) {
            durationView = getActivity().findViewById(getArguments().getInt("durationViewId"));
        }
        int hours = 0;
        int minutes = 0;
        // Every "h" is removed and the rest is split on ":"; for example "07:30 h" becomes
        // "07:30", giving 7 hours and 30 minutes, and "5" alone gives 5 hours and 0 minutes.
        String shown = durationView.getText().toString().replace("h", "").trim();
        try {
            String[] parts = shown.split(":");
            hours = Integer.parseInt(parts[0].trim());
            minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        } catch (Exception e) {
            hours = 0;
            minutes = 0;
        }
        final NumberPicker hourPicker = new NumberPicker(getActivity());
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(24);
        // Out-of-range values are clamped to the picker's range before setValue; for example
        // "30:15 h" opens on 24 hours, and a negative hour opens on 0.
        hourPicker.setValue(Math.min(Math.max(hours, 0), 24));
        final NumberPicker minutePicker = new NumberPicker(getActivity());
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(Math.min(Math.max(minutes, 0), 59));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.addView(hourPicker);
        layout.addView(minutePicker);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts to total minutes before formatting; for example 2 hours and 45
                        // minutes gives 165. Because hour 24 still allows minutes, the largest
                        // value is 24*60+59 = 1499.
                        durationView.setText(DateUtils.formatDuration(hourPicker.getValue() * 60L + minutePicker.getValue()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
