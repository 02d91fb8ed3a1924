/*
 * Builds a single-choice list from four subclass hooks. onCreate reads the title and the labels
 * once, each bound row asks isSelected for its check mark, and a tap has putResult fill a fresh
 * intent before the screen finishes with RESULT_OK. The home button goes through onBackPressed and
 * sets no result here. Positions handed to isSelected and putResult are always indexes into the
 * list loadLabels returned.
 */
package com.valmeza.android.rws.ess.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.reflexisinc.dasess4110.R;

import java.util.List;

/**
 * A pick-one list screen (ess_activity_select_option): one row per option, the chosen one with the
 * check mark; the tapped option goes back with RESULT_OK. Subclasses give the title, the options
 * and the result extras.
 */
public abstract class SelectOptionActivity extends BaseActivity {

    private static final String logTag = "$" + SelectOptionActivity.class.getSimpleName() + "$";

    /** The screen's title, a string resource. */
    protected abstract int titleId();

    /** The options' labels, in list order. */
    protected abstract List<String> loadLabels();

    /** Whether the option at position is the one the caller had chosen. */
    protected abstract boolean isSelected(int position);

    /** Puts the option at position into the result intent. */
    protected abstract void putResult(Intent result, int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_activity_select_option);
        // A failure anywhere while wiring the screen is only logged; the screen stays open as far
        // as it got.
        try {
            ImageButton homeButton = findViewById(R.id.btn_home);
            TextView emptyText = findViewById(R.id.tv_empty);
            RecyclerView list = findViewById(R.id.recycler_view_selection);
            ((TextView) findViewById(R.id.tv_title)).setText(getString(titleId()));
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Read once; the adapter below keeps this same list, so the hooks must answer for
            // these positions and the list must not change while the screen is open.
            final List<String> labels = loadLabels();
            // With no options the empty message takes the list's place and no adapter is set, so
            // no row can be tapped.
            if (labels.isEmpty()) {
                emptyText.setText(getString(R.string.select_option_empty));
                emptyText.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                return;
            }
            emptyText.setVisibility(View.GONE);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // An anonymous holder is enough, since each bind looks its views up by id
                    // instead of caching them.
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ess_selected_item, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                    // Captured for the click listener; the rows never change, so the bound
                    // position stays the option's index.
                    final int option = position;
                    ((TextView) holder.itemView.findViewById(R.id.TV_associate)).setText(labels.get(option));
                    // INVISIBLE keeps the mark's space, so checked and unchecked rows lay out the
                    // same way.
                    holder.itemView.findViewById(R.id.im_check).setVisibility(isSelected(option) ? View.VISIBLE : View.INVISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result carries only what putResult adds, and finish() hands it
                            // back to the caller that started this screen for a result.
                            Intent result = new Intent();
                            putResult(result, option);
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return labels.size();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
