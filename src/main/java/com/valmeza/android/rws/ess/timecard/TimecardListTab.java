/*
 * Gives every timecard list tab the same screen. On each view creation it clears rows, lets the
 * subclass fill them with buildRows, then builds a vertical RecyclerView around the adapter from
 * createAdapter. The order matters: the adapter is built over rows, and its item count decides
 * whether the empty message replaces the list. Click handling lives here, not in the adapters; a
 * listener goes on each row view as it attaches and comes off as it detaches, and it hands the
 * adapter position to onRowClicked. Errors are logged and the inflated layout is returned.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the list tabs of the weekly timecard. The rows are maps built by buildRows each time
 * the view is created, shown through the adapter of the subclass; a tap on a row is handed to
 * onRowClicked. With no rows the empty message replaces the list.
 */
public abstract class TimecardListTab extends BaseValueHolder {

    private static final String logTag = "$" + TimecardListTab.class.getSimpleName() + "$";
    /**
     * One list object serves the fragment's whole life; subclasses append to it and pass it to
     * their adapters.
     */
    protected final List<Map<String, Object>> rows = new ArrayList<>();

    /** Fills rows from the loaded timecard. */
    protected abstract void buildRows();

    protected abstract RecyclerView.Adapter<?> createAdapter();

    /** Called with the row at the tapped position. Header rows are passed too. */
    protected void onRowClicked(int position) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ess_timecard_tab_list, container, false);
        try {
            if (isAdded() && getActivity() != null) {
                final RecyclerView recyclerView = root.findViewById(R.id.rv_tab_list);
                TextView emptyText = root.findViewById(R.id.tv_tab_empty);
                // Without clearing, each recreation of the view would append a second copy of
                // every row.
                rows.clear();
                buildRows();
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                RecyclerView.Adapter<?> adapter = createAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View view) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is looked up at tap time, so it matches the row now
                                // bound to the view. NO_POSITION, returned while the view is being
                                // removed or the data is changing, is ignored.
                                int position = recyclerView.getChildAdapterPosition(v);
                                if (position != RecyclerView.NO_POSITION) {
                                    onRowClicked(position);
                                }
                            }
                        });
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View view) {
                        view.setOnClickListener(null);
                    }
                });
                // The adapter is asked rather than rows, since a tab such as NotesFragment leaves
                // rows empty and feeds its adapter its own list.
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setText(R.string.tc_tab_empty);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return root;
    }
}
