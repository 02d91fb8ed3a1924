package com.valmeza.android.rws.ess.delegation;

import android.content.Intent;

import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.core.SelectOptionActivity;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the delegation reasons of the config (codeset DELEGATION_REASONS) sorted by text and
 * returns the tapped one as REASON (text) and REASON_CODE (code). The reason equal to the
 * incoming REASON carries the check mark.
 */
public class ESSAddReason extends SelectOptionActivity {

    private HashMap<String, String> reasons;
    private final List<String> codes = new ArrayList<>();

    @Override
    protected int titleId() {
        return R.string.delegation_reason_title;
    }

    @Override
    protected List<String> loadLabels() {
        reasons = EssCacheReader.getDelegationReasons();
        codes.addAll(reasons.keySet());
        Collections.sort(codes, (left, right) -> String.valueOf(reasons.get(left)).compareTo(String.valueOf(reasons.get(right))));
        List<String> labels = new ArrayList<>();
        for (String code : codes) {
            labels.add(reasons.get(code));
        }
        return labels;
    }

    @Override
    protected boolean isSelected(int position) {
        String reason = reasons.get(codes.get(position));
        return reason != null && reason.equals(getIntent().getStringExtra("REASON"));
    }

    @Override
    protected void putResult(Intent result, int position) {
        result.putExtra("REASON", reasons.get(codes.get(position)));
        result.putExtra("REASON_CODE", codes.get(position));
    }
}
