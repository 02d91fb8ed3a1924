package com.valmeza.android.rws.ess.advancetimecard.punch.details;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the reason for a punch change or a punch deletion from the configured punch reason codes.
 * Returns the reason code as REASON_DATA.
 */
public class ESSReasonSelectionActivity extends SelectionListActivity {

    private final List<String> reasonCodes = new ArrayList<>();

    /**
     * forDelete marks a pick made to delete the punch; the editor runs the delete as soon as the
     * reason comes back.
     */
    public static void startForResult(Fragment fragment, String currentReasonId, boolean forDelete, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ESSReasonSelectionActivity.class);
        intent.putExtra(CURRENT, AdvanceTimecardCache.getReasonText(currentReasonId));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<String> loadLabels() {
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, String> reason : AdvanceTimecardCache.getReasons().entrySet()) {
            reasonCodes.add(reason.getKey());
            labels.add(reason.getValue());
        }
        return labels;
    }

    @Override
    protected void putResult(Intent data, int position) {
        data.putExtra("REASON_DATA", reasonCodes.get(position));
    }
}
