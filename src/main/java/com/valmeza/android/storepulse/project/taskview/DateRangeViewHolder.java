/*
 * Binds one row of a start and end date pair. The row shows its date as text and has a DatePicker
 * that a tap on the row toggles. Dates are stored in the TaskManager singleton. When one picker
 * changes, it writes its date and calls notifyDateChanged with the other row's key. The end row
 * then keeps its date and minimum at or after the start date. Each bind registers the holder with
 * TaskManager under its key, SD or ED.
 */
package com.valmeza.android.storepulse.project.taskview;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valmeza.android.storepulse.project.taskform.DateItem;
import com.valmeza.android.storepulse.project.taskform.TaskItem;
import com.valmeza.android.storepulse.project.taskform.TaskManager;
import com.valmeza.android.storepulse.util.AppUtils;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Date keys: "SD" is the start date row, "ED" the end date row.
public class DateRangeViewHolder extends BaseViewHolder implements View.OnClickListener, TaskManager.TaskChangeListener {

    private View rowView;
    private DatePicker datePicker;

    private TextView dateText;
    private TextView titleView;

    public DateRangeViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvTitle);
        dateText = itemView.findViewById(R.id.tvDate);
        datePicker = itemView.findViewById(R.id.datePicker);
        rowView = itemView.findViewById(R.id.row);
    }

    @Override
    public void bind(TaskItem model) {
        super.bind(model);
        if (model instanceof DateItem) {
            DateItem dateItem = (DateItem) model;
            titleView.setText(dateItem.getTitle());
            // Config bounds are epoch milliseconds. Every calendar passes through resetTime
            // before comparing, so the check and the picker limits treat them alike.
            Calendar minCal = Calendar.getInstance();
            minCal.setTime(new Date(model.getConfig().getMinValidDate()));
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTime(new Date(model.getConfig().getMaxValidDate()));
            Calendar calendar = Calendar.getInstance();
            // The stored date is chosen by the key, so any key other than "SD" reads the end date.
            calendar.setTime("SD".equals(dateItem.getKey()) ? TaskManager.getInstance().getStartDate() : TaskManager.getInstance().getEndDate());
            AppUtils.resetTime(calendar);
            AppUtils.resetTime(minCal);
            AppUtils.resetTime(maxCal);
            // The end picker's lower bound is the later of the configured minimum and the start
            // date. For example, with a minimum on the 1st and a start on the 10th, the end row
            // cannot go below the 10th.
            if ("ED".equals(dateItem.getKey())) {
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(TaskManager.getInstance().getStartDate());
                AppUtils.resetTime(startCal);
                if (startCal.after(minCal)) {
                    minCal.setTime(startCal.getTime());
                }
            }
            // A stored date below the lower bound is shown as the bound. Using the example above,
            // a stored end on the 5th is displayed as the 10th. Only the display and picker move
            // here, because TaskManager is not written.
            if (minCal.after(calendar)) {
                calendar.setTime(minCal.getTime());
            }

            // The listener is attached through init, so this initial setting of the date does not
            // fire it.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), new DateChangedListener(dateItem.getKey(), dateItem.getDateFormat()));
            datePicker.setMinDate(minCal.getTimeInMillis());
            datePicker.setMaxDate(maxCal.getTimeInMillis());

            rowView.setOnClickListener(new ToggleClickListener(dateItem.getKey()));

            // The text is built from the date after it was clamped, so it matches what the picker
            // shows.
            formatDate(dateItem.getDateFormat(), calendar.getTime());
            TaskManager.getInstance().setDateListener(dateItem.getKey(), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row:
                datePicker.setVisibility(datePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * If the pattern is invalid or null, the SimpleDateFormat constructor throws. The catch then
     * leaves the previous text in place.
     */
    private void formatDate(String dateFormat, Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            dateText.setText(sdf.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateUpdated(String key, String dateFormat) {
        // Both dates are read from TaskManager, so this relies on them being non-null.
        Date startDate = TaskManager.getInstance().getStartDate();
        Date endDate = TaskManager.getInstance().getEndDate();
        if (key.equals("ED")) {
            // the end date may not lie before the start date
            if (startDate.after(endDate)) {
                TaskManager.getInstance().setEndDate(startDate);
                formatDate(dateFormat, startDate);
            }
            // Runs even when no correction happened, so the end picker's lower bound follows each
            // change of the start date.
            datePicker.setMinDate(startDate.getTime());
        }
    }

    @Override
    public void hidePicker() {
        datePicker.setVisibility(View.GONE);
    }

    /**
     * Each picker gets its own listener that keeps the row key and date format it was bound with.
     */
    private class DateChangedListener implements DatePicker.OnDateChangedListener {
        private String key;
        private String format;

        DateChangedListener(String key, String format) {
            this.key = key;
            this.format = format;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the year, month and day are set, so the stored date keeps the current time of
            // day.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if ("SD".equals(key)) {
                TaskManager.getInstance().setStartDate(calendar.getTime());
                // After the start date is written, the end row is told to check itself. After the
                // end date is written, the start row is told.
                TaskManager.getInstance().notifyDateChanged("ED", format);
            } else {
                TaskManager.getInstance().setEndDate(calendar.getTime());
                TaskManager.getInstance().notifyDateChanged("SD", format);
            }
            formatDate(format, calendar.getTime());
        }
    }

    private class ToggleClickListener implements View.OnClickListener {
        private String key;

        ToggleClickListener(String key) {
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            datePicker.setVisibility(datePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // Opening or closing this row's picker asks TaskManager to collapse the other row's
            // picker, so at most one of the pair is toggled open at a time.
            TaskManager.getInstance().collapseDatePicker("SD".equals(key) ? "ED" : "SD");
        }
    }

}
