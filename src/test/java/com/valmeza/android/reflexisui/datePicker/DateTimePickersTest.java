/*
 * Robolectric tests for the date and time pickers: the date wheel view, the time wheel view, the
 * 24-hour alert dialog, the phone step dialog and the tablet popup. Each test sets a starting
 * value as text, turns wheels with Wheel.turn or taps buttons, and checks the text handed back
 * through a getter or the picked list. The asserts trace how steps, rounding, leap years and
 * carries across day, month, year, hour and am/pm are handled.
 */
package com.valmeza.android.reflexisui.datePicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmeza.android.reflexisui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickersTest {

    private Activity activity;
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // Fixes the locale before anything is built, so month abbreviations such as "Feb" and the
        // "am"/"pm" text match the asserts.
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void host(View view) {
        activity.setContentView(view);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NumberPicker wheel(View root, int id) {
        return root.findViewById(id);
    }

    private String last() {
        return picked.get(picked.size() - 1);
    }

    @Test
    public void datePickerHandsBackTheDayTurnedTo() {
        // The conversion format parses the date passed to setSelectedDate, and the converted
        // format shapes what getSelectedDate returns.
        RfxDatePicker picker = new RfxDatePicker(activity).setConversionDateFormat("dd/MM/yyyy")
                .setConvertedDateFormat("dd MMM yyyy").setSelectedDate("27/02/2024");
        host(picker);

        // Two notches on the day wheel from 27 reach 29, which exists because 2024 is a leap year.
        Wheel.turn(wheel(picker, R.id.numberPicker1), 2);

        assertEquals("29 Feb 2024", picker.getSelectedDate());
    }

    @Test
    public void datePickerWithADashPatternPutsTheDayFirst() {
        // Even with this dash pattern and lowercase mm, the slash date passed in is expected to
        // put day 27 on the first wheel and read back as "27 Feb 2024".
        RfxDatePicker picker = new RfxDatePicker(activity).setConversionDateFormat("dd-mm-yyyy")
                .setConvertedDateFormat("dd MMM yyyy").setSelectedDate("27/02/2024");
        host(picker);

        assertEquals(27, wheel(picker, R.id.numberPicker1).getValue());
        assertEquals("27 Feb 2024", picker.getSelectedDate());
    }

    @Test
    public void dayWheelHasTheMonthsLengthAndCarriesIntoMonthAndYear() {
        RfxDatePicker picker = new RfxDatePicker(activity).setConversionDateFormat("dd/MM/yyyy")
                .setConvertedDateFormat("dd/MM/yyyy").setSelectedDate("10/02/2024");
        host(picker);
        NumberPicker day = wheel(picker, R.id.numberPicker1);
        assertEquals(29, day.getMaxValue());
        picker.setSelectedDate("10/02/2025");
        // Moving to February 2025 shrinks the day wheel from 29 to 28 days while keeping day 10.
        assertEquals(28, day.getMaxValue());
        assertEquals("10/02/2025", picker.getSelectedDate());

        picker.setSelectedDate("31/12/2024");
        // One notch past the last day of December 2024 carries into January and into the year
        // wheel, 2025; turning back one notch returns to 31/12/2024.
        Wheel.turn(day, 1);
        assertEquals("01/01/2025", picker.getSelectedDate());
        assertEquals(2025, wheel(picker, R.id.numberPicker3).getValue());
        Wheel.turn(day, -1);
        assertEquals("31/12/2024", picker.getSelectedDate());
    }

    @Test
    public void datePickerListenerGetsTheDayTurnedTo() {
        RfxDatePicker picker = new RfxDatePicker(activity).setConversionDateFormat("dd/MM/yyyy")
                .setConvertedDateFormat("dd MMM yyyy").setSelectedDate("27/02/2024").setDateSelectionMethod(picked::add);
        host(picker);

        // The listener set with setDateSelectionMethod is called on a wheel turn, with the date in
        // the converted format: 27 + 1 gives "28 Feb 2024".
        Wheel.turn(wheel(picker, R.id.numberPicker1), 1);

        assertEquals("28 Feb 2024", last());
    }

    @Test
    public void timePickerWheelsDescribeTheValueTurnedTo() {
        RfxTimePicker picker = new RfxTimePicker(activity).initTimePicker(false, false).is15MinuteInterval(true)
                .setSelectedTime("09:15 pm");
        host(picker);
        NumberPicker hour = wheel(picker, R.id.picker_one_time), minute = wheel(picker, R.id.picker_two_time);

        // At 15-minute steps, 15 back one notch is 00, and the hour wheel moves 9 pm to 10; each
        // wheel's content description holds its new value.
        Wheel.turn(minute, -1);
        Wheel.turn(hour, 1);

        assertEquals("00 10", minute.getContentDescription() + " " + hour.getContentDescription());
    }

    @Test
    public void timePickerViewReportsTheQuarterPickedOnSave() {
        RfxTimePicker picker = new RfxTimePicker(activity).initTimePicker(false, false).is15MinuteInterval(true)
                .setSelectedTime("09:15 pm").setDialogTimeSelectionMethod(picked::add);
        host(picker);

        // Two quarter steps from 15 give 45, and the save button hands back "09:45 pm" in 12-hour
        // form.
        Wheel.turn(wheel(picker, R.id.picker_two_time), 2);
        picker.findViewById(R.id.saveImageView).performClick();

        assertEquals("09:45 pm", last());
    }

    @Test
    public void alertDialogHandsBackTheTwentyFourHourTimeOnOk() {
        RfxTimePickerAlertDialog dialog = new RfxTimePickerAlertDialog(activity).is24hours(true).is15MinuteInterval(true)
                .setSelectedTime("09:45").setRightBtnOnclick((d, v, time) -> picked.add(time));
        dialog.show();
        idle();

        // Tapping OK before any turn hands back the starting time unchanged.
        dialog.findViewById(R.id.ok_tv_time).performClick();
        assertEquals("09:45", last());
        // In 24-hour mode the minute wheel is picker_three_time; one quarter past 45 carries into
        // the hour, giving "10:00".
        Wheel.turn(dialog.findViewById(R.id.picker_three_time), 1);
        dialog.findViewById(R.id.ok_tv_time).performClick();
        assertEquals("10:00", last());
    }

    @Test
    public void minuteLevelDialogHandsBackTheStepPicked() {
        RfxMinuteLevelTimePickerDialogPhone dialog = new RfxMinuteLevelTimePickerDialogPhone(activity).setStepValue(5)
                .setSelectedTime("10:30 am").setDialogTimeSelectionMethod(picked::add);
        dialog.show();
        idle();
        NumberPicker minutes = dialog.findViewById(R.id.picker_two_time);
        // A step of 5 gives 60 / 5 = 12 minute labels, indexed 0 to 11.
        assertEquals(11, minutes.getMaxValue());

        // Two steps from 30 give 30 + 2 × 5 = 40.
        Wheel.turn(minutes, 2);
        dialog.findViewById(R.id.saveTimeIV).performClick();

        assertEquals("10:40 am", last());
    }

    @Test
    public void quarterHourWheelsStartMinute37OnTheHalfHour() {
        RfxMinuteLevelTimePickerDialogPhone phone = new RfxMinuteLevelTimePickerDialogPhone(activity).setStepValue(15)
                .setSelectedTime("10:37 am");
        phone.show();
        idle();
        NumberPicker minutes = phone.findViewById(R.id.picker_two_time);
        // At a 15-minute step, 37 is rounded down to the 30 label, not up to 45; the value is used
        // as the array index because this wheel starts at 0.
        assertEquals("30", minutes.getDisplayedValues()[minutes.getValue()]);

        RfxTimePicker view = new RfxTimePicker(activity).initTimePicker(false, false).is15MinuteInterval(true)
                .setSelectedTime("09:37 pm");
        host(view);
        minutes = wheel(view, R.id.picker_two_time);
        // The wheel view rounds 37 to 30 in the same way.
        assertEquals("30", minutes.getDisplayedValues()[minutes.getValue()]);
    }

    @Test
    public void minuteWheelCarriesIntoTheHourAndAmPmSwitchesBetween11And12() {
        RfxMinuteLevelTimePickerDialogPhone dialog = new RfxMinuteLevelTimePickerDialogPhone(activity).setStepValue(5)
                .setSelectedTime("11:55 am").setDialogTimeSelectionMethod(picked::add);
        dialog.show();
        idle();
        NumberPicker minutes = dialog.findViewById(R.id.picker_two_time);
        View save = dialog.findViewById(R.id.saveTimeIV);

        // 11:55 plus 5 minutes carries into the hour and flips am to pm, giving 12:00 pm; turning
        // back restores 11:55 am.
        Wheel.turn(minutes, 1);
        save.performClick();
        assertEquals("12:00 pm", last());
        Wheel.turn(minutes, -1);
        save.performClick();
        assertEquals("11:55 am", last());
        // Turning the hour wheel from 11 to 12 flips am to pm while keeping 55, so 12:55 pm.
        Wheel.turn(dialog.findViewById(R.id.picker_one_time), 1);
        save.performClick();
        assertEquals("12:55 pm", last());
        Wheel.turn(minutes, 1);
        save.performClick();
        // From 12:55 pm another 5 minutes gives 01:00 pm: the hour wraps from 12 to 1 and stays
        // pm.
        assertEquals("01:00 pm", last());
    }

    @Test
    public void halfHourWheelTurnedOnFromTheHourKeepsTheHour() {
        RfxMinuteLevelTimePickerDialogPhone dialog = new RfxMinuteLevelTimePickerDialogPhone(activity).setStepValue(30)
                .setSelectedTime("10:00 am").setDialogTimeSelectionMethod(picked::add);
        dialog.show();
        idle();

        Wheel.turn(dialog.findViewById(R.id.picker_two_time), 1);
        dialog.findViewById(R.id.saveTimeIV).performClick();

        // At a 30-minute step, one notch from 10:00 gives 10:30 and leaves the hour alone.
        assertEquals("10:30 am", last());
    }

    @Test
    public void stepButtonsMoveTheTimeAndTheWheelsInBothClockModes() {
        RfxMinuteLevelTimePickerDialogPhone dialog = new RfxMinuteLevelTimePickerDialogPhone(activity).is24hours(true)
                .setStepValue(5).setSelectedTime("23:20").showDevFeature(true);
        dialog.show();
        idle();
        TextView shown = dialog.findViewById(R.id.selectedTimeForAutomationTV);
        NumberPicker hours = dialog.findViewById(R.id.picker_one_time);
        // In 24-hour mode the minute wheel is picker_three_time; in 12-hour mode it is
        // picker_two_time.
        NumberPicker minutes = dialog.findViewById(R.id.picker_three_time);

        dialog.findViewById(R.id.incrementHour).performClick();
        // 23:20 plus one hour wraps to 00:20, and the hour wheel follows to 0.
        assertEquals("00:20", shown.getText().toString());
        assertEquals(0, hours.getValue());
        dialog.findViewById(R.id.decrementHour).performClick();
        dialog.findViewById(R.id.decrementHour).performClick();
        // Two hour decrements from 00:20 wrap back through 23 to 22:20.
        assertEquals("22:20", shown.getText().toString());
        assertEquals(22, hours.getValue());
        dialog.findViewById(R.id.incrementPostStamp).performClick();
        // One step up adds the step of 5: 20 becomes 25 on both the text and the minute wheel.
        assertEquals("22:25", shown.getText().toString());
        assertEquals("25", minutes.getDisplayedValues()[minutes.getValue()]);

        RfxMinuteLevelTimePickerDialogPhone twelve = new RfxMinuteLevelTimePickerDialogPhone(activity)
                .setStepValue(5).setSelectedTime("02:00 pm").showDevFeature(true);
        twelve.show();
        idle();
        shown = twelve.findViewById(R.id.selectedTimeForAutomationTV);
        minutes = twelve.findViewById(R.id.picker_two_time);
        twelve.findViewById(R.id.decrementMinute).performClick();
        // Stepping the minute down from 00 wraps to 55 within the same hour, so 02:00 pm becomes
        // 02:55 pm, not 01:55 pm.
        assertEquals("02:55 pm", shown.getText().toString());
        assertEquals("55", minutes.getDisplayedValues()[minutes.getValue()]);
        twelve.findViewById(R.id.incrementMinute).performClick();
        twelve.findViewById(R.id.incrementMinute).performClick();
        // Two steps up from 55 wrap through 00 to 05, again keeping hour 02.
        assertEquals("02:05 pm", shown.getText().toString());
        assertEquals("05", minutes.getDisplayedValues()[minutes.getValue()]);
    }

    @Test
    public void tabletPopupShowsAndHandsBackTheQuarterPicked() {
        EditText field = new EditText(activity);
        host(field);
        // The popup is anchored to an EditText that is already attached; initData() shows it, and
        // the test then takes the newest PopupWindow from the application shadow.
        RfxMinuteLevelTimePickerDialogTablet popup = new RfxMinuteLevelTimePickerDialogTablet(activity, field, 0)
                .setStepvalue(15).setSelectedTime("09:30 am");
        popup.setTimeSelection(picked::add);
        popup.initData();
        idle();
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();

        // One quarter notch from 30 gives 45; saving hands back "09:45 am" and updates
        // currentTimeTV to the same text.
        Wheel.turn(wheel(content, R.id.picker_two_time), 1);
        content.findViewById(R.id.saveTimeIV).performClick();

        assertEquals("09:45 am", last());
        assertEquals("09:45 am", ((TextView) content.findViewById(R.id.currentTimeTV)).getText().toString());
    }
}
