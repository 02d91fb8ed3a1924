/*
 * Shows the notes audit held in the shared SessionData.notesAudit: a header with a type label and
 * a formatted date, then the audit entries newest first in a RecyclerView, or an error message
 * when there is nothing to show. The unit-name map given to newInstance is also stored in the
 * arguments bundle, so onCreate can restore it when the fragment is recreated, and it is passed on
 * to NotesAuditAdapter. onCreateView binds the view fields and only then calls populateNotes,
 * which writes to them. Tapping an entry opens ESSNotesAuditExpandActivity with that note's text.
 */
package com.valmeza.android.rws.ess.advancetimecard;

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
import com.valmeza.android.rws.ess.advancetimecard.adapter.NotesAuditAdapter;
import com.valmeza.android.rws.ess.advancetimecard.model.NotesAudit;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class NotesAuditFragment extends BaseFragment {

    /**
     * Tag wrapped in dollar signs, passed with every warning this fragment logs through EssLogger.
     */
    private static final String LOG_TAG = "$" + NotesAuditFragment.class.getSimpleName() + "$";

    private LinearLayout auditDataLayout;
    private TextView notesTypeView;
    private TextView notesDateView;
    private TextView errorView;
    private RecyclerView notesRecycler;
    /**
     * Map handed to NotesAuditAdapter. newInstance sets it directly and onCreate reads it back
     * from the arguments, so it survives recreation through the empty constructor.
     */
    private HashMap<String, String> unitNames;
    private static final String ARG_UNIT_NAMES = "ARG_UNIT_NAMES";

    /**
     * Empty public constructor the framework uses to recreate the fragment; after that, state
     * comes back only through the arguments bundle.
     */
    public NotesAuditFragment() {
    }


    /**
     * Keeps an existing arguments bundle if one is present rather than replacing it, then adds the
     * unit names as a Serializable. HashMap is Serializable, so the map can round-trip through the
     * bundle.
     */
    public static NotesAuditFragment newInstance(String value, HashMap<String, String> unitNames) {
        final NotesAuditFragment instance = new NotesAuditFragment();
        instance.setValue(value);
        instance.unitNames=unitNames;
        Bundle args = instance.getArguments() != null ? instance.getArguments() : new Bundle();
        args.putSerializable(ARG_UNIT_NAMES, unitNames);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so a fragment built without newInstance keeps unitNames null instead of failing.
        // The unchecked cast relies on newInstance having stored a HashMap under this key.
        if (getArguments() != null && getArguments().containsKey(ARG_UNIT_NAMES)) {
            unitNames = (HashMap<String, String>) getArguments().getSerializable(ARG_UNIT_NAMES);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.ess_fragment_notes_audit, container, false);
        // Any exception while binding or populating is only logged, so the inflated layout is
        // still returned, possibly unfilled.
        try{
            // Views are looked up and filled only while attached, because populateNotes needs
            // getActivity and string resources.
            if(isAdded() && getActivity()!=null) {
                auditDataLayout=(LinearLayout) view.findViewById(R.id.ll_audit_data);
                notesRecycler = (RecyclerView) view.findViewById(R.id.rv_notes_audit);
                notesTypeView=(TextView) view.findViewById(R.id.tv_notes_type);
                notesDateView=(TextView) view.findViewById(R.id.tv_notes_date);
                errorView=(TextView) view.findViewById(R.id.tv_error_msg);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                notesRecycler.setLayoutManager(linearLayoutManager);
                notesRecycler.setItemAnimator(new DefaultItemAnimator());
                // Must come after the field assignments above, since populateNotes writes to these
                // views.
                populateNotes();
            }
        }catch(Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
        return view;
    }

    /**
     * Fills the header and the list from SessionData.notesAudit. A null audit and an empty entry
     * list both end the same way: auditDataLayout hidden and errorView shown.
     */
    private void populateNotes(){
        try {
            if (isAdded() && getActivity()!=null) {
                if(com.valmeza.android.rws.ess.util.SessionData.notesAudit != null) {
                    // Exception type "W" gets one label and a date prefixed by a second label and
                    // a space. Any other type, including null because the literal is on the left
                    // of equals, gets a different label and the bare date.
                    if("W".equals(com.valmeza.android.rws.ess.util.SessionData.notesAudit.getExceptionType())){
                        notesTypeView.setText(getString(R.string.R_1000000000635));
                        StringBuilder builder =  new StringBuilder();
                        builder.append(getString(R.string.R_1000000000075)).append(" ");
                        // The stored date is turned into a string, parsed as an eight-digit
                        // yyyyMMdd value, and rendered in SessionData.notesDateFormat.
                        String date=DateUtils.formatDate(String.valueOf(com.valmeza.android.rws.ess.util.SessionData.notesAudit.getDate()),
                                "yyyyMMdd",
                                com.valmeza.android.rws.ess.util.SessionData.notesDateFormat, getActivity());
                        builder.append(date);
                        notesDateView.setText(builder.toString());
                    }else{
                        notesTypeView.setText(getString(R.string.R_1000000000637));
                        String date=
                                DateUtils.formatDate(String.valueOf(com.valmeza.android.rws.ess.util.SessionData.notesAudit.getDate()),
                                        "yyyyMMdd",
                                        com.valmeza.android.rws.ess.util.SessionData.notesDateFormat, getActivity());
                        notesDateView.setText(date);
                    }
                    // The cast assumes getNotesAudits returns an ArrayList. The sort below
                    // reorders that session list in place, so other readers of the session data
                    // see the new order too.
                    ArrayList<NotesAudit> notesAuditList= (ArrayList<NotesAudit>) com.valmeza.android.rws.ess.util.SessionData.notesAudit.getNotesAudits();
                    if(!RfxCollectionUtils.isEmpty(notesAuditList)){
                        //Sort the list, newest first
                        Collections.sort(notesAuditList, new AuditDateComparator());
                        // Each tap on a note starts ESSNotesAuditExpandActivity, with the note
                        // text under the NOTES_AUDIT_EXPAND extra.
                        NotesAuditAdapter movePunchesAdapter =new NotesAuditAdapter(notesAuditList, unitNames, getActivity(), new NotesAuditAdapter.NotesAuditListener() {
                            @Override
                            public void onNoteClicked(String notes) {
                                Intent intent= new Intent(getActivity(), ESSNotesAuditExpandActivity.class);
                                intent.putExtra("NOTES_AUDIT_EXPAND", notes);
                                startActivity(intent);
                            }
                        });
                        notesRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                        notesRecycler.setAdapter(movePunchesAdapter);
                        // Showing the list and hiding the error together leaves only one of the
                        // two visible.
                        errorView.setVisibility(View.GONE);
                        auditDataLayout.setVisibility(View.VISIBLE);
                    }else{
                        auditDataLayout.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }else{
                    auditDataLayout.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e){
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Swaps the operands of compareTo on getAuditTime, which reverses the natural order so larger
     * audit times sort first. For times 5 and 9, compare(5, 9) returns 9.compareTo(5), which is
     * positive, so 9 is placed before 5.
     */
    private class AuditDateComparator implements Comparator<NotesAudit> {
        @Override
        public int compare(NotesAudit c1, NotesAudit c2) {
            return compareByDateDesc(c1, c2);
        }

        public int compareByDateDesc(NotesAudit c1, NotesAudit c2) {
            return c2.getAuditTime().compareTo(c1.getAuditTime());
        }
    }
}
