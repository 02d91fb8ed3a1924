package com.valmeza.android.rws.ess.timecard;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.timecard.adapter.NotesAdapter;
import com.valmeza.android.rws.ess.timecard.model.NoteRecord;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes tab: the week's notes, already sorted by the host. Tapping a note opens
 * ESSAddTimecardNotesActivity to edit it, with its audit history (AppConfig.notesAudit).
 */
public class NotesFragment extends TimecardListTab {

    private List<NoteRecord> notes = new ArrayList<>();

    public static NotesFragment newInstance(String title, List<NoteRecord> notes) {
        NotesFragment fragment = new NotesFragment();
        fragment.setValue(title);
        if (notes != null) {
            fragment.notes = notes;
        }
        return fragment;
    }

    @Override
    protected void buildRows() {
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new NotesAdapter(getActivity(), notes, new NotesAdapter.OnNoteClickListener() {
            @Override
            public void onNoteClick(NoteRecord note) {
                openNote(note);
            }
        }, null);
    }

    private void openNote(NoteRecord note) {
        // The note to edit and the week's notes go through AppConfig, like the add-note path.
        AppConfig.notesAudit = note;
        AppConfig.timecardNotes = notes;
        Intent intent = new Intent(getActivity(), ESSAddTimecardNotesActivity.class);
        Bundle details = new Bundle();
        details.putString("actionType", getString(R.string.R_1000000000764));
        details.putString("weekStartDate", String.valueOf(note.getNoteDate()));
        details.putString("editNote", "Y");
        intent.putExtras(details);
        startActivity(intent);
    }
}
