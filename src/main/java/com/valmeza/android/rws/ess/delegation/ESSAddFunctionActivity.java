/*
 * Lets the user pick a function, a unit and a delegatee, then returns the chosen delegation to the
 * caller. Each of the three spinners shows a list of texts that runs parallel to a private id
 * list. Position 0 of both lists is a hint with an empty id. The radio group switches which source
 * fills the delegatee spinner, and each switch rebuilds that spinner. Done looks up the ids at the
 * selected positions and alerts about the first empty one; if none is empty it returns the result.
 * In edit mode the incoming details object must be read before the function list is built, because
 * it decides which functions are listed and which items are preselected.
 */
package com.valmeza.android.rws.ess.delegation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.model.ESSAssociateData;
import com.valmeza.android.rws.ess.model.ESSAssociateList;
import com.valmeza.android.rws.ess.model.ESSDelegateeDetailsData;
import com.valmeza.android.rws.ess.model.ESSDelegationFunctionData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adds or edits one delegated function: the function (from AppConfig.delegationFunctionMap,
 * leaving out those already in AppConfig.delegateeDetailsMap), the unit (AppConfig.unitNames)
 * and whom it goes to, an associate (AppConfig.associateArray) or a user profile (delegatee type
 * "O"). Extras: DELEGATEE_DETAILS (edit; the function stays fixed), START_DATE and END_DATE (the
 * delegation period, shown). Returns DELEGATEE_DETAILS and FUNCTION_ID with RESULT_OK.
 */
public class ESSAddFunctionActivity extends BaseActivity {

    private static final String logTag = "$" + ESSAddFunctionActivity.class.getSimpleName() + "$";
    /**
     * Delegatee type written into the result when the profile button is checked; when reading
     * incoming details, only this value counts as a profile.
     */
    private static final String PROFILE_DELEGATEE = "O";
    /**
     * Type written for every other case, that is, whenever the associate button is the checked
     * one.
     */
    private static final String ASSOCIATE_DELEGATEE = "A";
    private Spinner functionSpinner;
    private Spinner unitSpinner;
    private Spinner delegateeSpinner;
    private RadioButton profileButton;
    /**
     * Ids parallel to the spinner texts, so index i holds the id of spinner position i. Index 0 is
     * always "", the hint.
     */
    private final List<String> functionIds = new ArrayList<>();
    private final List<String> unitIds = new ArrayList<>();
    private final List<String> delegateeIds = new ArrayList<>();
    /**
     * Null when adding. When editing, this same object is filled in and returned, which keeps
     * fields this screen never sets, such as employeeId and delegationInstanceNo.
     */
    private ESSDelegateeDetailsData details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_delegation_add_function);
        try {
            functionSpinner = findViewById(R.id.sp_function);
            unitSpinner = findViewById(R.id.sp_unit);
            delegateeSpinner = findViewById(R.id.sp_delegatee);
            RadioButton associateButton = findViewById(R.id.rb_associate);
            profileButton = findViewById(R.id.rb_profile);
            Button doneButton = findViewById(R.id.btn_done);
            ImageButton homeButton = findViewById(R.id.btn_home);
            ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.delegation_function_title));
            ((TextView) findViewById(R.id.tv_period)).setText(getIntent().getStringExtra("START_DATE") + " - "
                    + getIntent().getStringExtra("END_DATE"));
            associateButton.setText(getString(R.string.delegation_delegatee_associate));
            profileButton.setText(getString(R.string.delegation_delegatee_profile));
            doneButton.setText(getString(R.string.delegation_done));
            // Read before the lists are built, because the function filter below and the
            // preselection depend on whether it is null.
            details = (ESSDelegateeDetailsData) getIntent().getSerializableExtra("DELEGATEE_DETAILS");

            List<String> functionNames = startList(functionIds, R.string.delegation_pick_function);
            if (AppConfig.delegationFunctionMap != null && AppConfig.delegationFunctionMap.getDelegationFunctionMap() != null) {
                for (Map.Entry<String, ESSDelegationFunctionData> entry : AppConfig.delegationFunctionMap.getDelegationFunctionMap().entrySet()) {
                    // A function is taken when the cached delegations already hold an entry keyed
                    // by its id.
                    boolean taken = AppConfig.delegateeDetailsMap != null && AppConfig.delegateeDetailsMap.containsKey(entry.getKey());
                    // When editing, only the edited function is listed, even if others are free.
                    // When adding, only functions that are not taken are listed. Example: the
                    // config has F1 and F2 and F1 is taken; adding lists the hint and F2.
                    if (details != null ? entry.getKey().equals(details.getFunctionId()) : !taken) {
                        functionIds.add(entry.getKey());
                        functionNames.add(entry.getValue().getDescription());
                    }
                }
            }
            // If the edited function is missing from the config, its id is appended as its text,
            // so indexOf at the selection below finds it instead of returning -1.
            if (details != null && !functionIds.contains(details.getFunctionId())) {
                functionIds.add(details.getFunctionId());
                functionNames.add(details.getFunctionId());
            }
            fill(functionSpinner, functionNames);

            // Units appear in the iteration order of AppConfig.unitNames.
            List<String> unitNames = startList(unitIds, R.string.delegation_pick_unit);
            if (AppConfig.unitNames != null) {
                for (Map.Entry<String, String> unit : AppConfig.unitNames.entrySet()) {
                    unitIds.add(unit.getKey());
                    unitNames.add(unit.getValue());
                }
            }
            fill(unitSpinner, unitNames);

            if (details != null) {
                // The function is locked while editing, so the returned FUNCTION_ID always equals
                // the edited one.
                functionSpinner.setSelection(functionIds.indexOf(details.getFunctionId()));
                functionSpinner.setEnabled(false);
                // indexOf gives -1 when the stored unit no longer exists; Math.max turns that into
                // 0, the hint, so the user must pick a unit again.
                unitSpinner.setSelection(Math.max(0, unitIds.indexOf(details.getUnitId())));
                // Any type other than "O", including null, checks the associate button instead.
                profileButton.setChecked(PROFILE_DELEGATEE.equals(details.getDelegateeType()));
                associateButton.setChecked(!PROFILE_DELEGATEE.equals(details.getDelegateeType()));
            } else if (unitIds.size() == 2) {
                unitSpinner.setSelection(1);
            }
            // Runs after the radio state is set so that the first list matches the delegatee type;
            // the listener below repeats it on every change.
            showDelegatees();

            ((RadioGroup) findViewById(R.id.rg_delegatee_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Rebuilding the list resets the spinner to the hint, unless the details being
                    // edited match an id in the new list.
                    showDelegatees();
                }
            });
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves through back handling, so no result is set.
                    onBackPressed();
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnFunction();
                }
            });
        } catch (Exception e) {
            // An exception at any step is logged as a warning, and the listeners from later steps
            // are not attached.
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Starts the ids and the shown texts of a spinner with the hint at position 0.
     */
    private List<String> startList(List<String> ids, int hintId) {
        // Clearing keeps repeated calls, such as each delegatee-type switch, from piling up old
        // ids.
        ids.clear();
        // The empty id marks the hint; returnFunction treats an empty id as nothing picked.
        ids.add("");
        List<String> names = new ArrayList<>();
        names.add(getString(hintId));
        return names;
    }

    /**
     * A new adapter replaces the old one on every call, which moves the selection back to position
     * 0.
     */
    private void fill(Spinner spinner, List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Lists the associates or the user profiles, as the delegatee type asks.
     */
    private void showDelegatees() {
        List<String> names = startList(delegateeIds, R.string.delegation_pick_delegatee);
        // Profiles are keyed by their cache key and shown by profile name. Associates are keyed by
        // employee id and shown by display name.
        if (profileButton.isChecked()) {
            for (Map.Entry<String, ESSAssociateData> profile : EssCacheReader.getUserProfiles().entrySet()) {
                delegateeIds.add(profile.getKey());
                names.add(profile.getValue().getProfileName());
            }
        } else if (AppConfig.associateArray != null && AppConfig.associateArray.getAssociateList() != null) {
            for (ESSAssociateList associate : AppConfig.associateArray.getAssociateList()) {
                delegateeIds.add(associate.getEmpId());
                names.add(associate.getDispName());
            }
        }
        fill(delegateeSpinner, names);
        if (details != null) {
            // Reselects the stored delegatee. If its id is not in the current list, for example
            // after a type switch, the hint is selected.
            delegateeSpinner.setSelection(Math.max(0, delegateeIds.indexOf(details.getDelegateeId())));
        }
    }

    private void returnFunction() {
        // Positions are turned into ids through the parallel lists filled in onCreate and
        // showDelegatees.
        String functionId = functionIds.get(functionSpinner.getSelectedItemPosition());
        String unitId = unitIds.get(unitSpinner.getSelectedItemPosition());
        String delegateeId = delegateeIds.get(delegateeSpinner.getSelectedItemPosition());
        // Checks run in the order function, unit, delegatee, and only the first empty one is
        // reported, using its hint text as the message.
        if (StringUtils.isEmpty(functionId)) {
            showAlert(getString(R.string.R_1000000000379), getString(R.string.delegation_pick_function));
        } else if (StringUtils.isEmpty(unitId)) {
            showAlert(getString(R.string.R_1000000000379), getString(R.string.delegation_pick_unit));
        } else if (StringUtils.isEmpty(delegateeId)) {
            showAlert(getString(R.string.R_1000000000379), getString(R.string.delegation_pick_delegatee));
        } else {
            ESSDelegateeDetailsData result = details != null ? details : new ESSDelegateeDetailsData();
            result.setFunctionId(functionId);
            result.setUnitId(unitId);
            result.setDelegateeId(delegateeId);
            result.setDelegateeType(profileButton.isChecked() ? PROFILE_DELEGATEE : ASSOCIATE_DELEGATEE);
            // Only new entries are marked delegated; an edited entry keeps whatever flag it came
            // with.
            if (details == null) {
                result.setDelegated(true);
            }
            Intent intent = new Intent();
            intent.putExtra("DELEGATEE_DETAILS", result);
            // The function id is also sent on its own, so the caller can use it without unpacking
            // the details.
            intent.putExtra("FUNCTION_ID", functionId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
