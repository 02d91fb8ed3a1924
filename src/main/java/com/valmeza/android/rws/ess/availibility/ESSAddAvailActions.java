/*
 * onCreate reads the rotation's week, its non-working flags and both maps from the extras. Where
 * any of them is missing it uses empty maps and a blank seven-day week. It then builds the
 * category radios, the day checkboxes and the summary list. Every later action works on the shared
 * weekModel: pickTime fills startTime and endTime, addSlot and the clear button write through
 * setSlot, and showWeek redraws through getSlot after each change. The edited week reaches
 * availDataMap only in returnWeek, and Cancel and Home go back without setting a result.
 */
package com.valmeza.android.rws.ess.availibility;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSAvailDayModel;
import com.valmeza.android.rws.ess.model.ESSAvailWeekModel;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Slot editor of one availability rotation (OP "ADDROW"), opened from ESSAddAvailActivity and
 * ESSWeekAvailDetialsActivity. It edits the week of "selectedRotation" in "availDataMap" (seven
 * days, Sunday first, each with two base, two preferred and two on-call slots of minutes from
 * midnight): the user picks a category, working days ("nonWorkingMap" marks the others), a start
 * and an end, and adds the slot (a day holds two per category) or clears the category on those
 * days. An end that is not after its start is refused. Done returns "availDataMap",
 * "availDataJSONArrayMap" (the rotation's week again as the three base, preferred and on-call
 * arrays the callers parse) and "selectedRotation" with RESULT_OK.
 */
public class ESSAddAvailActions extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "$" + ESSAddAvailActions.class.getSimpleName() + "$";
    /**
     * Day flag keys of each JSON slot entry, Sunday first, so index i matches dayBoxes[i] and
     * position i of the week list.
     */
    private static final String[] DAY_KEYS = {"tsu", "tmo", "ttu", "twe", "tth", "tfr", "tsa"};
    /**
     * Written as selAvail and indexed by the category number (0 base, 1 preferred, 2 on-call) that
     * selectedCategory, getSlot and setSlot use.
     */
    private static final String[] CATEGORY_CODES = {"BA", "PR", "OC"};

    /**
     * Weeks keyed by rotation number; only the selectedRotation entry is read and replaced here,
     * and other rotations pass through to the result as received.
     */
    private Map<Integer, ESSAvailWeekModel> availDataMap;
    private Map<Integer, String> availJsonMap;
    /**
     * Non-working flags of the selected rotation, keyed by day of week 1 to 7; null when the
     * caller sent none, which leaves every day enabled.
     */
    private Map<Integer, Boolean> nonWorkingDays;
    private int selectedRotation = 1;
    private ESSAvailWeekModel weekModel;
    private String[] dayNames;
    private final CheckBox[] dayBoxes = new CheckBox[7];
    /**
     * Minutes from midnight; -1 means not picked yet, which addSlot refuses and pickTime replaces
     * with the configured day start.
     */
    private int startTime = -1;
    private int endTime = -1;
    private TextView startTimeView, endTimeView;
    private RadioGroup categoryGroup;
    private LinearLayout weekSlotsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_add_avail_actions);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                availDataMap = (Map<Integer, ESSAvailWeekModel>) extras.getSerializable("availDataMap");
                availJsonMap = (Map<Integer, String>) extras.getSerializable("availDataJSONArrayMap");
                selectedRotation = extras.getInt("selectedRotation", 1);
                Map<Integer, Map<Integer, Boolean>> nonWorkingMap = (Map<Integer, Map<Integer, Boolean>>) extras.getSerializable("nonWorkingMap");
                if (nonWorkingMap != null) {
                    // A rotation absent from nonWorkingMap leaves nonWorkingDays null.
                    nonWorkingDays = nonWorkingMap.get(selectedRotation);
                }
            }
            if (availDataMap == null) {
                availDataMap = new HashMap<>();
            }
            if (availJsonMap == null) {
                availJsonMap = new HashMap<>();
            }
            weekModel = availDataMap.get(selectedRotation);
            // A week that is missing or does not hold exactly seven days is replaced by a blank
            // one, because every day loop below indexes positions 0 to 6.
            if (weekModel == null || weekModel.getAvailList() == null || weekModel.getAvailList().size() != 7) {
                weekModel = new ESSAvailWeekModel();
                List<ESSAvailDayModel> days = new ArrayList<>();
                for (int i = 1; i <= 7; i++) {
                    ESSAvailDayModel day = new ESSAvailDayModel();
                    day.setDayOfWeek(i);
                    days.add(day);
                }
                weekModel.setAvailList(days);
            }

            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.R_1000000000328));
            ((TextView) findViewById(R.id.btn_cancel)).setText(getString(R.string.R_1000000000097));
            ((TextView) findViewById(R.id.btn_done)).setText(getString(R.string.R_1000000000087));
            startTimeView = (TextView) findViewById(R.id.tv_start_time);
            endTimeView = (TextView) findViewById(R.id.tv_end_time);
            startTimeView.setText(getString(R.string.R_1000000000482));
            endTimeView.setText(getString(R.string.R_1000000000483));
            weekSlotsLayout = (LinearLayout) findViewById(R.id.ll_week_slots);
            categoryGroup = (RadioGroup) findViewById(R.id.rg_category);

            // Only the categories the session shows can be edited; the first shown one is
            // preselected.
            ESSApplication app = (ESSApplication) getApplicationContext();
            int[] radioIds = {R.id.rb_base, R.id.rb_pref, R.id.rb_oncall};
            SessionKey[] keys = {SessionKey.DISPLAY_BASE_AVAILABILITY, SessionKey.DISPLAY_PREFERRED_AVAILABILITY, SessionKey.DISPLAY_ON_CALL_AVAILABILITY};
            // Going from on-call down to base, each visible radio checks itself and the RadioGroup
            // keeps only the last one, so the lowest visible category stays selected; with base
            // hidden, preferred wins over on-call. If all are hidden, nothing is checked and
            // selectedCategory falls back to base.
            for (int c = 2; c >= 0; c--) {
                RadioButton radio = (RadioButton) findViewById(radioIds[c]);
                Object shown = app.getValue(keys[c]);
                // A missing session value counts as shown.
                if (shown == null || (Boolean) shown) {
                    radio.setVisibility(View.VISIBLE);
                    radio.setChecked(true);
                } else {
                    radio.setVisibility(View.GONE);
                }
            }

            dayNames = DateUtils.getDayNames(this);
            LinearLayout daysLayout = (LinearLayout) findViewById(R.id.ll_days);
            for (int i = 0; i < 7; i++) {
                dayBoxes[i] = new CheckBox(this);
                dayBoxes[i].setText(dayNames[i]);
                // Non-working days take no slots.
                dayBoxes[i].setEnabled(nonWorkingDays == null || !Boolean.TRUE.equals(nonWorkingDays.get(i + 1)));
                daysLayout.addView(dayBoxes[i]);
            }

            startTimeView.setOnClickListener(this);
            endTimeView.setOnClickListener(this);
            findViewById(R.id.btn_add_slot).setOnClickListener(this);
            findViewById(R.id.btn_clear).setOnClickListener(this);
            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_home).setOnClickListener(this);
            findViewById(R.id.btn_done).setOnClickListener(this);
            showWeek();
        } catch (Exception e) {
            // Setup failures are only logged, so the screen stays open with whatever was built
            // before the exception.
            EssLogger.logError(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.tv_start_time || id == R.id.tv_end_time) {
                pickTime(id == R.id.tv_start_time);
            } else if (id == R.id.btn_add_slot) {
                addSlot();
            } else if (id == R.id.btn_clear) {
                for (int day = 0; day < 7; day++) {
                    if (dayBoxes[day].isChecked()) {
                        // Empty strings in both slots of the selected category on each checked
                        // day; an empty start is what addSlot treats as free and showWeek and
                        // returnWeek skip. Other categories stay as they are.
                        setSlot(day, selectedCategory(), 1, "", "");
                        setSlot(day, selectedCategory(), 2, "", "");
                    }
                }
                showWeek();
            } else if (id == R.id.btn_done) {
                returnWeek();
            } else if (id == R.id.btn_cancel || id == R.id.btn_home) {
                onBackPressed();
            }
        } catch (Exception e) {
            // Click failures are logged as warnings and the week stays as it was.
            EssLogger.logWarning(TAG, e);
        }
    }

    private int selectedCategory() {
        int checked = categoryGroup.getCheckedRadioButtonId();
        // Any other id, including -1 when nothing is checked, yields 0 (base).
        return checked == R.id.rb_pref ? 1 : (checked == R.id.rb_oncall ? 2 : 0);
    }

    private void pickTime(final boolean isStart) {
        int current = isStart ? startTime : endTime;
        if (current < 0) {
            current = AppConfig.dayStartTime;
        }
        // 24-hour mode only when the property named by the USE_24HR_FMT resource is exactly "Y".
        boolean is24Hour = "Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)));
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // For example, 13:30 gives 13 * 60 + 30 = 810.
                int minutes = hourOfDay * 60 + minute;
                String text = DateUtils.formatTime((long) minutes, ESSAddAvailActions.this);
                if (isStart) {
                    startTime = minutes;
                    startTimeView.setText(getString(R.string.R_1000000000482) + " " + text);
                } else {
                    endTime = minutes;
                    endTimeView.setText(getString(R.string.R_1000000000483) + " " + text);
                }
            }
        }, (current / 60) % 24, current % 60, is24Hour).show();
    }

    /**
     * Checks the entry, then puts the slot into the first free of the two slots of the category on
     * every checked day. A day whose two slots are taken keeps them.
     */
    private void addSlot() {
        boolean anyDay = false;
        for (CheckBox box : dayBoxes) {
            anyDay |= box.isChecked();
        }
        if (!anyDay || startTime < 0 || endTime < 0) {
            showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000370));
            return;
        }
        // Equal or reversed times are refused, so no slot spans midnight: 22:00 to 02:00 is 1320
        // to 120 and is rejected.
        if (endTime <= startTime) {
            showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000373));
            return;
        }
        int category = selectedCategory();
        for (int day = 0; day < 7; day++) {
            if (!dayBoxes[day].isChecked()) {
                continue;
            }
            // Only the start string decides whether a slot is free; the end is not looked at.
            if (StringUtils.isEmpty(getSlot(day, category, 1)[0])) {
                setSlot(day, category, 1, String.valueOf(startTime), String.valueOf(endTime));
            } else if (StringUtils.isEmpty(getSlot(day, category, 2)[0])) {
                setSlot(day, category, 2, String.valueOf(startTime), String.valueOf(endTime));
            }
        }
        showWeek();
    }

    /**
     * Start and end of one slot: category 0 base, 1 preferred, 2 on-call; slot 1 or 2.
     */
    private String[] getSlot(int day, int category, int slot) {
        ESSAvailDayModel d = weekModel.getAvailList().get(day);
        // The key folds category and slot into 1 to 6, e.g. preferred slot 2 is 1 * 2 + 2 = 4; any
        // key not 1 to 5 falls to the on-call second slot.
        switch (category * 2 + slot) {
            // Each call builds a new array, so writing into it leaves the model unchanged; changes
            // must go through setSlot.
            case 1: return new String[]{d.getBaseAvl1Strt(), d.getBaseAvl1End()};
            case 2: return new String[]{d.getBaseAvl2Strt(), d.getBaseAvl2End()};
            case 3: return new String[]{d.getPrefAvl1Strt(), d.getPrefAvl1End()};
            case 4: return new String[]{d.getPrefAvl2Strt(), d.getPrefAvl2End()};
            case 5: return new String[]{d.getOnCallAvl1Strt(), d.getOnCallAvl1End()};
            default: return new String[]{d.getOnCallAvl2Strt(), d.getOnCallAvl2End()};
        }
    }

    private void setSlot(int day, int category, int slot, String start, String end) {
        ESSAvailDayModel d = weekModel.getAvailList().get(day);
        // Uses the same category * 2 + slot key as getSlot, so the two switches must stay in step.
        switch (category * 2 + slot) {
            case 1: d.setBaseAvl1Strt(start); d.setBaseAvl1End(end); break;
            case 2: d.setBaseAvl2Strt(start); d.setBaseAvl2End(end); break;
            case 3: d.setPrefAvl1Strt(start); d.setPrefAvl1End(end); break;
            case 4: d.setPrefAvl2Strt(start); d.setPrefAvl2End(end); break;
            case 5: d.setOnCallAvl1Strt(start); d.setOnCallAvl1End(end); break;
            default: d.setOnCallAvl2Strt(start); d.setOnCallAvl2End(end); break;
        }
    }

    /**
     * One line per day: its name and the slots of each category.
     */
    private void showWeek() {
        // Removing the old lines first keeps repeated calls after each edit from stacking
        // duplicates.
        weekSlotsLayout.removeAllViews();
        String[] categoryNames = {getString(R.string.ess_avail_base), getString(R.string.ess_avail_preferred), getString(R.string.ess_avail_on_call)};
        for (int day = 0; day < 7; day++) {
            StringBuilder line = new StringBuilder(dayNames[day]);
            for (int category = 0; category < 3; category++) {
                for (int slot = 1; slot <= 2; slot++) {
                    String[] times = getSlot(day, category, slot);
                    if (!StringUtils.isEmpty(times[0])) {
                        line.append("\n  ").append(categoryNames[category]).append(": ")
                                .append(DateUtils.formatStart(times[0], this)).append(" - ")
                                .append(DateUtils.formatEnd(times[1], this));
                    }
                }
            }
            TextView dayView = new TextView(this);
            dayView.setText(line.toString());
            dayView.setPadding(0, 8, 0, 8);
            weekSlotsLayout.addView(dayView);
        }
    }

    /**
     * Stores the edited week under the rotation, writes it again as the three-array JSON the
     * callers parse (each filled slot one entry flagging its day) and returns both maps.
     */
    private void returnWeek() {
        try {
            // Three arrays in category order: base, preferred, on-call.
            JSONArray payload = new JSONArray();
            for (int category = 0; category < 3; category++) {
                JSONArray entries = new JSONArray();
                for (int day = 0; day < 7; day++) {
                    for (int slot = 1; slot <= 2; slot++) {
                        String[] times = getSlot(day, category, slot);
                        if (!StringUtils.isEmpty(times[0])) {
                            // One entry per filled slot with a single day flagged, e.g. a Monday
                            // base slot 540 to 1020 gives selAvail BA, tmo Y, the other six N,
                            // stTime "540", enTime "1020".
                            entries.put(slotEntry(category, day, times[0], times[1]));
                        }
                    }
                }
                // A category without slots is sent as the all-"N" entry, which flags no day.
                if (entries.length() == 0) {
                    // Day -1 equals no loop index in slotEntry, which is what leaves every flag N;
                    // both times are empty strings.
                    entries.put(slotEntry(category, -1, "", ""));
                }
                payload.put(entries);
            }
            // Week and JSON go in under the same rotation key, keeping the two maps in step.
            availDataMap.put(selectedRotation, weekModel);
            availJsonMap.put(selectedRotation, payload.toString());

            Intent intent = new Intent();
            intent.putExtra("availDataMap", (Serializable) availDataMap);
            intent.putExtra("availDataJSONArrayMap", (Serializable) availJsonMap);
            intent.putExtra("selectedRotation", selectedRotation);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // On failure no result is set and the screen stays open.
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Declared with throws Exception because JSONObject.put throws the checked JSONException.
     */
    private JSONObject slotEntry(int category, int day, String start, String end) throws Exception {
        JSONObject entry = new JSONObject();
        entry.put("selAvail", CATEGORY_CODES[category]);
        for (int i = 0; i < 7; i++) {
            entry.put(DAY_KEYS[i], i == day ? "Y" : "N");
        }
        entry.put("stTime", start);
        entry.put("enTime", end);
        return entry;
    }
}
