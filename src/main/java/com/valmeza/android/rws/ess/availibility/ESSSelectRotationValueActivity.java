package com.valmeza.android.rws.ess.availibility;

import android.content.Intent;

import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.core.SelectOptionActivity;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Picks the number of rotations of a permanent availability from the cached staff rotation values
 * (rotation number to label). AVAIL_ROTATION_VALUE marks the current count; a tap returns the
 * chosen rotation number as SEL_ITEM_CODE (an int) with RESULT_OK.
 */
public class ESSSelectRotationValueActivity extends SelectOptionActivity {

    private final List<Integer> rotationKeys = new ArrayList<>();

    @Override
    protected int titleId() {
        return R.string.R_1000000000378;
    }

    @Override
    protected List<String> loadLabels() {
        TreeMap<Integer, String> rotationValues = new TreeMap<>(EssCacheReader.getStaffRotaMap());
        rotationKeys.addAll(rotationValues.keySet());
        return new ArrayList<>(rotationValues.values());
    }

    @Override
    protected boolean isSelected(int position) {
        return rotationKeys.get(position) == getIntent().getIntExtra("AVAIL_ROTATION_VALUE", 1);
    }

    @Override
    protected void putResult(Intent result, int position) {
        result.putExtra("SEL_ITEM_CODE", (int) rotationKeys.get(position));
    }
}
