/*
 * Lists the units from AdvanceTimecardCache.getLocations(), labelled by id and name, and returns
 * the tapped UnitInfo. loadLabels keeps the list so that putResult can index it by row.
 */
package com.valmeza.android.rws.ess.advancetimecard.punch.details;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardCache;
import com.valmeza.android.rws.ess.advancetimecard.model.UnitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the location a punch is charged to, from the units of the loaded week
 * (AdvanceTimecardCache.getLocations()). Returns the chosen UnitInfo as LOCATION_DATA.
 */
public class ESSTimecardLocationSelectionActivity extends SelectionListActivity {

    private List<UnitInfo> locations;

    public static void startForResult(Fragment fragment, String currentLocation, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ESSTimecardLocationSelectionActivity.class);
        // The mark is matched against the labels, so currentLocation must be in the "id - name"
        // form for its row to be checked.
        intent.putExtra(CURRENT, currentLocation);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<String> loadLabels() {
        locations = AdvanceTimecardCache.getLocations();
        List<String> labels = new ArrayList<>();
        for (UnitInfo unit : locations) {
            // For example, unit id 1023 with name Main gives the label "1023 - Main".
            labels.add(unit.getUnitId() + " - " + unit.getUnitName());
        }
        return labels;
    }

    @Override
    protected void putResult(Intent data, int position) {
        data.putExtra("LOCATION_DATA", locations.get(position));
    }
}
