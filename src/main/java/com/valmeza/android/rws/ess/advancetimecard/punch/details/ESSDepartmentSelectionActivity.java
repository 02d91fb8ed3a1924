/*
 * Shows the department names of the list passed in the intent and returns the tapped DeptInfo. The
 * list travels in the intent and is read back in loadLabels; SelectionListActivity handles the
 * mark and the tap.
 */
package com.valmeza.android.rws.ess.advancetimecard.punch.details;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valmeza.android.rws.ess.advancetimecard.model.DeptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a department from the list the punch editor passes in (the departments of the chosen
 * location). Returns the chosen DeptInfo as DEPARTMENT_DATA.
 */
public class ESSDepartmentSelectionActivity extends SelectionListActivity {

    private List<DeptInfo> departments;

    public static void startForResult(Fragment fragment, List<DeptInfo> departments, String currentDepartment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ESSDepartmentSelectionActivity.class);
        // Copied into an ArrayList because putExtra needs a Serializable value, and the List type
        // alone is not one.
        intent.putExtra("DEPARTMENTS", new ArrayList<>(departments));
        intent.putExtra(CURRENT, currentDepartment);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<String> loadLabels() {
        // A missing extra yields null, which is replaced by an empty list so that the label loop
        // still runs and the empty message shows.
        departments = (List<DeptInfo>) getIntent().getSerializableExtra("DEPARTMENTS");
        if (departments == null) {
            departments = new ArrayList<>();
        }
        List<String> labels = new ArrayList<>();
        for (DeptInfo dept : departments) {
            labels.add(dept.getDeptName());
        }
        return labels;
    }

    @Override
    protected void putResult(Intent data, int position) {
        // position indexes departments in the same order the labels were built, so row i returns
        // department i.
        data.putExtra("DEPARTMENT_DATA", departments.get(position));
    }
}
