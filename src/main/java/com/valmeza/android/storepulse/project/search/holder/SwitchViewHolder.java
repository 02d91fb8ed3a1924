/*
 * Binds one switch to the filter's ignore-case flag: the switch is set from the filter on each
 * bind, and every toggle writes back to it.
 */
package com.valmeza.android.storepulse.project.search.holder;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valmeza.android.storepulse.project.search.callback.SearchCallback;
import com.valmeza.android.storepulse.project.search.model.ItemKey;
import com.valmeza.android.storepulse.project.search.model.SearchFilter;
import com.reflexisinc.dasess4110.R;

public class SwitchViewHolder extends SmartSearchViewHolder {

    private SwitchCompat ignoreCaseSwitch;

    public SwitchViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        ignoreCaseSwitch = view.findViewById(R.id.ignoreCase);
    }

    @Override
    public void configureHolder(SearchFilter searchFilter, SearchCallback searchCallback, ItemKey itemKey) {
        this.searchFilter = searchFilter;
        this.searchCallback = searchCallback;

        // searchFilter must be non-null. setChecked runs while the previous bind's listener is
        // still attached; that listener reads the holder field, which already points at the new
        // filter, so it only writes back the value just read.
        ignoreCaseSwitch.setChecked(searchFilter.isIgnoreCase());

        ignoreCaseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SwitchViewHolder.this.searchFilter.setIgnoreCase(isChecked);
            }
        });
    }
}
