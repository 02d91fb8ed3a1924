/*
 * Robolectric tests for RUITimePicker in 12-hour form, where the time is minutes since midnight
 * and three wheels show hour, minute and am/pm. The test reads the shown labels straight from each
 * NumberPicker and turns wheels with Wheel.turn, then checks getTime() and the last value sent to
 * the change listener.
 */
package com.valmeza.android.reflexisui.commonControls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.NumberPicker;

import com.valmeza.android.reflexisui.R;
import com.valmeza.android.reflexisui.datePicker.Wheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RUITimePickerTest {

    private RUITimePicker picker;
    private final List<Integer> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new RUITimePicker(activity);
        // Only the new time is kept, so the last entry is the most recent value the picker
        // reported.
        picker.setOnTimeChangedListener((oldTime, newTime) -> changes.add(newTime));
        picker.initTimePicker(false, false);
        activity.setContentView(picker);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        NumberPicker wheel = picker.findViewById(id);
        // Displayed values are indexed from the wheel's minimum, so the index is value - min.
        return wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()];
    }

    @Test
    public void wheelsTurnedGiveMinutesSinceMidnight() {
        // 15 × 60 + 30 = 930 minutes is shown as "03 30 pm".
        picker.setTime(15 * 60 + 30);
        assertEquals("03 30 pm", shown(R.id.hoursPicker) + " " + shown(R.id.minutesPicker) + " " + shown(R.id.meridianPicker));

        // One notch on the minute wheel moves 30 to 45, so its labels go in 15-minute steps; 15 ×
        // 60 + 45 = 945.
        Wheel.turn(picker.findViewById(R.id.minutesPicker), 1);

        assertEquals(15 * 60 + 45, picker.getTime());
        assertEquals(Integer.valueOf(15 * 60 + 45), changes.get(changes.size() - 1));
    }

    @Test
    public void twelveOnTheHourWheelIsMidnightInTheMorningAndNoonInTheAfternoon() {
        picker.setTime(0);
        // Midnight (0) shows hour 12 with am, not hour 0.
        assertEquals("12 00 am", shown(R.id.hoursPicker) + " " + shown(R.id.minutesPicker) + " " + shown(R.id.meridianPicker));

        Wheel.turn(picker.findViewById(R.id.meridianPicker), 1);

        // Switching the meridian to pm while the hour wheel reads 12 gives noon, 720, not 12 hours
        // past noon.
        assertEquals(12 * 60, picker.getTime());
    }
}
