/*
 * Lists the activity descriptions from the location activities held in AdvanceTimecardCache and
 * returns the tapped ESSActivtyCodeData. SelectionListActivity draws the list, marks the current
 * row and calls back into loadLabels and putResult.
 */
package com.valmeza.android.rws.ess.advancetimecard.punch.details;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardCache;
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an activity from AdvanceTimecardCache.locationActivities, which the punch editor fills
 * for the chosen location just before starting this screen. Returns the chosen activity as
 * ACTIVITY_DATA.
 */
public class ESSActivitySelectionActivity extends SelectionListActivity {

    /**
     * Kept from loadLabels so that putResult indexes the same list the labels were built from;
     * label i is activity i.
     */
    private List<ESSActivtyCodeData> activities;

    public static void startForResult(Fragment fragment, String currentActivity, String locationId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ESSActivitySelectionActivity.class);
        // The mark is found by matching against the labels, so currentActivity must be the
        // description text for its row to show checked.
        intent.putExtra(CURRENT, currentActivity);
        intent.putExtra("LOCATION_ID", locationId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected List<String> loadLabels() {
        // A null cache gives an empty list, so the screen shows its empty message and there is no
        // row to tap.
        activities = AdvanceTimecardCache.locationActivities != null ? AdvanceTimecardCache.locationActivities : new ArrayList<ESSActivtyCodeData>();
        List<String> labels = new ArrayList<>();
        for (ESSActivtyCodeData activity : activities) {
            labels.add(activity.getDescription());
        }
        return labels;
    }

    @Override
    protected void putResult(Intent data, int position) {
        data.putExtra("ACTIVITY_DATA", activities.get(position));
    }
}
