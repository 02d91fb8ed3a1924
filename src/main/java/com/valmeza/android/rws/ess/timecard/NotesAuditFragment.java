/*
 * Shows the single note audit held in AppConfig.notesAudit: a header with a type label and the
 * note date, then the audit details in a RecyclerView. onCreateView binds the views and then calls
 * populateNotes, which reads those fields, so binding has to come first. Details are sorted newest
 * audit time first and handed to NotesAuditAdapter, and tapping a row opens
 * ESSNotesAuditExpandActivity with that row's text. When there is no audit or it has no details,
 * the data layout is hidden and the error text is shown. Exceptions in either step are logged as
 * warnings and never thrown.
 */
package com.valmeza.android.rws.ess.timecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.advancetimecard.model.NoteAuditDetail;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.valmeza.android.rws.ess.timecard.adapter.NotesAuditAdapter;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class NotesAuditFragment extends BaseValueHolder {
    private static final String TAG = "$" + NotesAuditFragment.class.getSimpleName() + "$";
    private HashMap<String, String> unitNames;
    private TextView errorText;
    private TextView notesDateText;
    private TextView notesTypeText;
    private LinearLayout auditDataLayout;
    private RecyclerView notesRecyclerView;

    /**
     * The title goes into BaseValueHolder through setValue; the unitNames map is kept as given and
     * later passed to NotesAuditAdapter for display.
     */
    public static NotesAuditFragment newInstance(String title, HashMap<String, String> unitNames) {
        NotesAuditFragment notesAuditFragment = new NotesAuditFragment();
        notesAuditFragment.setValue(title);
        notesAuditFragment.unitNames = unitNames;
        return notesAuditFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ess_fragment_notes_audit, container, false);
        try {
            // Views are bound only while the fragment is attached to an activity; otherwise the
            // inflated root is returned with every view field still null and populateNotes is not
            // called.
            if (isAdded()) {
                if (getActivity() != null) {
                    auditDataLayout = root.findViewById(R.id.ll_audit_data);
                    notesRecyclerView = root.findViewById(R.id.rv_notes_audit);
                    notesTypeText = root.findViewById(R.id.tv_notes_type);
                    notesDateText = root.findViewById(R.id.tv_notes_date);
                    errorText = root.findViewById(R.id.tv_error_msg);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    notesRecyclerView.setLayoutManager(layoutManager);
                    notesRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    // Must stay after the findViewById calls, since populateNotes dereferences all
                    // five view fields.
                    populateNotes();
                }
            }
        } catch (Exception e) {
            // On any failure the inflated root is still returned, possibly with no adapter set.
            EssLogger.logWarning(TAG, e);
        }
        return root;
    }

    /**
     * Chooses the header from the note type, fills the list, and makes exactly one of
     * auditDataLayout and errorText visible.
     */
    private void populateNotes() {
        try {
            if (!isAdded() || getActivity() == null) {
            } else if (AppConfig.notesAudit != null) {
                String date;
                // Type "W" gets its own label and a date prefixed by another string and a space;
                // any other type, including null, shows only the formatted date. In both cases
                // getNoteDate is turned into a string and parsed as yyyyMMdd before being
                // reformatted to AppConfig.displayDateFormat.
                if ("W".equals(AppConfig.notesAudit.getNoteType())) {
                    notesTypeText.setText(getString(R.string.R_1000000000635));
                    date = getString(R.string.R_1000000000075) + " " +
                            DateUtils.formatDate(String.valueOf(AppConfig.notesAudit.getNoteDate()), "yyyyMMdd", AppConfig.displayDateFormat, getActivity());
                    notesDateText.setText(date);
                } else {
                    notesTypeText.setText(getString(R.string.R_1000000000637));
                    date = DateUtils.formatDate(String.valueOf(AppConfig.notesAudit.getNoteDate()), "yyyyMMdd", AppConfig.displayDateFormat, getActivity());
                    notesDateText.setText(date);
                }
                // The list returned by getAuditDetails is cast and then sorted in place, so the
                // sort reorders that same list object.
                ArrayList<NoteAuditDetail> noteAuditDetails = (ArrayList) AppConfig.notesAudit.getAuditDetails();
                if (!RfxCollectionUtils.isEmpty(noteAuditDetails)) {
                    Collections.sort(noteAuditDetails, new NotesDateComparator());
                    NotesAuditAdapter mAdapter = new NotesAuditAdapter(noteAuditDetails, unitNames, getActivity(), new NotesAuditAdapter.NoteClickListener() {
                        @Override
                        public void onNoteClicked(String details) {
                            Intent notesAuditExpandIntent = new Intent(NotesAuditFragment.this.getActivity(), ESSNotesAuditExpandActivity.class);
                            // The clicked row's details string is passed under the key
                            // NOTES_AUDIT_EXPAND.
                            notesAuditExpandIntent.putExtra("NOTES_AUDIT_EXPAND", details);
                            NotesAuditFragment.this.startActivity(notesAuditExpandIntent);
                        }
                    });
                    // A divider decoration is added on each call; populateNotes runs once per view
                    // creation, so each list gets one divider.
                    notesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                    notesRecyclerView.setAdapter(mAdapter);

                    errorText.setVisibility(View.GONE);
                    auditDataLayout.setVisibility(View.VISIBLE);
                } else {
                    auditDataLayout.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
            } else {
                auditDataLayout.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }


    /**
     * Orders details by audit time descending by swapping the operands of compareTo. A null audit
     * time on obj2 throws inside Collections.sort, which lands in the catch of populateNotes
     * before either view's visibility is set.
     */
    private class NotesDateComparator implements Comparator<NoteAuditDetail> {

        @Override
        public int compare(NoteAuditDetail obj1, NoteAuditDetail obj2) { // sorting in descending order
            return obj2.getAuditTime().compareTo(obj1.getAuditTime());
        }
    }
}
