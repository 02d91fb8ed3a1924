package com.valmeza.android.rws.ess.advancetimecard.punch.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

import java.util.List;

/**
 * List screen shared by the pickers of the punch editor. It shows one label per choice, marks the
 * one equal to the "CURRENT" extra, and returns the tapped choice with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public abstract class SelectionListActivity extends BaseActivity {

    private static final String logTag = "$" + SelectionListActivity.class.getSimpleName() + "$";
    static final String CURRENT = "CURRENT";
    static final String TITLE = "TITLE";

    /** The labels shown, one per choice, in list order. */
    protected abstract List<String> loadLabels();

    /** Puts the choice at position into the result intent. */
    protected abstract void putResult(Intent data, int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_timecard_selection);
        try {
            findViewById(R.id.btn_back_selection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            ((TextView) findViewById(R.id.tv_selection_title)).setText(getIntent().getStringExtra(TITLE));
            List<String> labels = loadLabels();
            ListView listView = findViewById(R.id.lv_selection);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
            if (labels.isEmpty()) {
                findViewById(R.id.tv_selection_empty).setVisibility(View.VISIBLE);
            }
            String current = getIntent().getStringExtra(CURRENT);
            // The current choice is matched by its label.
            int currentIndex = labels.indexOf(current);
            if (currentIndex >= 0) {
                listView.setItemChecked(currentIndex, true);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    putResult(data, position);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
