/*
 * Lets the user write or change one timecard note and send it to the server. onCreate derives the
 * week start from the extra and builds the spinner labels alongside noteDates, so each spinner
 * position maps to one date key. In edit mode the spinner is locked to AppConfig.notesAudit. In
 * add mode each selection looks up an existing note for that position. Save builds a NoteRecord
 * from the position, the text and any editedNote id, and SaveNoteTask posts it as JSON. The
 * server's message is shown, and only status "1" closes the screen after OK.
 */
package com.valmeza.android.rws.ess.timecard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmeza.android.rws.ess.advancetimecard.model.ResponseStatus;
import com.valmeza.android.rws.ess.advancetimecard.model.SaveResult;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.timecard.model.NoteRecord;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds a note to a timecard week, or edits one. The note is either a week note ("W", dated with
 * the week start) or a day note ("D") for one of the seven days of the week. Extras: actionType
 * (the title), weekStartDate (any yyyyMMdd date of the week), editNote ("Y" edits
 * AppConfig.notesAudit, anything else adds). AppConfig.timecardNotes holds the week's notes: when
 * the chosen day already has a note, that note is edited instead of adding a second one. A saved
 * note is posted as a SaveResult on the EventBus, so the timecard reloads and shows its notes tab.
 */
public class ESSAddTimecardNotesActivity extends BaseActivity {

    private static final String logTag = "$" + ESSAddTimecardNotesActivity.class.getSimpleName() + "$";
    /**
     * Pattern for the date keys in noteDates, for the date sent in the URL and the note, and for
     * parsing the weekStartDate extra.
     */
    private static final String DATE_KEY = "yyyyMMdd";

    private Spinner daySpinner;
    private EditText noteText;
    private ESSApplication app;
    private Date weekStart;
    /** Position 0 is the week note; positions 1 to 7 are the days from the week start. */
    private final List<String> noteDates = new ArrayList<>();
    /**
     * Set from notesAudit in edit mode or by the spinner in add mode. When null, the note is sent
     * without an id.
     */
    private NoteRecord editedNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_add_timecard_notes);
        app = (ESSApplication) getApplicationContext();
        try {
            Bundle extras = getIntent().getExtras();
            String actionType = extras != null ? extras.getString("actionType") : "";
            String weekDate = extras != null ? extras.getString("weekStartDate") : null;
            // Only the exact value "Y" selects edit mode.
            boolean edit = extras != null && "Y".equals(extras.getString("editNote"));

            ((TextView) findViewById(R.id.tv_notes_title)).setText(actionType);
            daySpinner = findViewById(R.id.sp_note_day);
            noteText = findViewById(R.id.et_note_text);
            findViewById(R.id.btn_back_notes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            findViewById(R.id.tv_notes_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SaveNoteTask().execute(buildNote());
                }
            });

            // A missing extra uses today. The parsed date only has to fall inside the wanted week.
            Date date = weekDate != null ? new SimpleDateFormat(DATE_KEY, Locale.getDefault()).parse(weekDate) : new Date();
            weekStart = DateUtils.getWeekStart(date);
            // buildDayLabels also fills noteDates, so it must run before positionOf or
            // findExistingNote read positions.
            daySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, buildDayLabels()));

            if (edit && AppConfig.notesAudit != null) {
                // The day of an existing note cannot change; its history is shown below the text.
                editedNote = AppConfig.notesAudit;
                // The selection is set before the spinner is disabled, so the note's own day is
                // shown and cannot be changed.
                daySpinner.setSelection(positionOf(editedNote));
                daySpinner.setEnabled(false);
                noteText.setText(editedNote.getNoteText());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_notes_audit, NotesAuditFragment.newInstance(actionType, null))
                        .commit();
            } else {
                // A Spinner also reports its initial selection, so a week note that already exists
                // is loaded into the text box as soon as the screen opens.
                daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a day that already has a note loads that note, so saving edits
                        // it instead of adding a second note for the same day.
                        editedNote = findExistingNote(position);
                        noteText.setText(editedNote != null ? editedNote.getNoteText() : "");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private List<String> buildDayLabels() {
        List<String> labels = new ArrayList<>();
        SimpleDateFormat keyFormat = new SimpleDateFormat(DATE_KEY, Locale.US);
        SimpleDateFormat labelFormat = new SimpleDateFormat(AppConfig.shortDayMonthFormat, Locale.getDefault());
        // Index 0 is the week note's key, the week start. The loop adds the week start again at
        // index 1, so indexes 0 and 1 hold the same date.
        noteDates.add(keyFormat.format(weekStart));
        labels.add(getString(R.string.R_1000000000635));
        Calendar day = Calendar.getInstance();
        day.setTime(weekStart);
        for (int i = 0; i < 7; i++) {
            noteDates.add(keyFormat.format(day.getTime()));
            labels.add(labelFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    private int positionOf(NoteRecord note) {
        if (!"D".equals(note.getNoteType())) {
            return 0;
        }
        // lastIndexOf skips the duplicate at index 0: a day note on the week's first day gives
        // position 1, not the week note's 0. A date outside the week gives -1, which becomes 0.
        int position = noteDates.lastIndexOf(String.valueOf(note.getNoteDate()));
        return position > 0 ? position : 0;
    }

    /** The note of the week with the type and date of the chosen position, or null. */
    private NoteRecord findExistingNote(int position) {
        if (AppConfig.timecardNotes == null) {
            return null;
        }
        for (Object item : AppConfig.timecardNotes) {
            NoteRecord note = (NoteRecord) item;
            // Position 0 matches the first note whose type is not "D". Other positions need a "D"
            // note whose date equals that position's key. The first match wins.
            if (position == 0 ? !"D".equals(note.getNoteType())
                    : "D".equals(note.getNoteType()) && noteDates.get(position).equals(String.valueOf(note.getNoteDate()))) {
                return note;
            }
        }
        return null;
    }

    private NoteRecord buildNote() {
        int position = daySpinner.getSelectedItemPosition();
        NoteRecord note = new NoteRecord();
        if (editedNote != null) {
            note.setNoteId(editedNote.getNoteId());
        }
        // Position 0 is saved as a week note dated with the week start; any other position is
        // saved as a day note.
        note.setNoteType(position == 0 ? "W" : "D");
        // The eight-digit date key is sent as an integer.
        note.setNoteDate(Integer.valueOf(noteDates.get(position)));
        note.setNoteText(noteText.getText().toString());
        return note;
    }

    private class SaveNoteTask extends AsyncTask<NoteRecord, Void, String> {

        @Override
        protected void onPreExecute() {
            app.dismissProgressDialog();
            app.showProgressDialog(ESSAddTimecardNotesActivity.this);
        }

        @Override
        protected String doInBackground(NoteRecord... notes) {
            try {
                String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                // The URL carries the person id and the week-start key from position 0, whatever
                // day the note is for.
                String url = UrlBuilder.buildUrl(ESSAddTimecardNotesActivity.this, R.string.timecard_save_notes, Arrays.asList(personId, noteDates.get(0)));
                return RwsHttpUtil.callServiceMode(url, new Gson().toJson(notes[0]), getString(R.string.POST), getString(R.string.json), ESSAddTimecardNotesActivity.this, false);
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            // Returns null on any exception, and that null is passed on to parseResponse.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            app.dismissProgressDialog();
            try {
                ResponseStatus status = UrlBuilder.parseResponse(ESSAddTimecardNotesActivity.this, result);
                if (status == null) {
                    // With no status, no dialog is shown and the screen stays open with the text
                    // intact.
                    return;
                }
                final String message = status.getMessage() != null ? status.getMessage() : "";
                // Only status code "1" counts as saved. Any other code shows the message and
                // leaves the screen open so the user can try again.
                final boolean saved = "1".equals(status.getStatusCode());
                AlertDialog alert = new AlertDialog.Builder(ESSAddTimecardNotesActivity.this).create();
                alert.setTitle(getString(R.string.R_1000000000130));
                alert.setMessage(message);
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (saved) {
                            EventBus.getDefault().post(new SaveResult(true, message, true));
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                alert.show();
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }
    }
}
