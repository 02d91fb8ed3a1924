package com.valmeza.android.rws.ess.timeclock;

import android.content.Intent;

import com.valmeza.android.rws.ess.core.SelectOptionActivity;
import com.valmeza.android.rws.ess.model.ESSDepartmentData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the departments of the store's clock context (AppConfig.clockContext) and returns the
 * tapped one as SEL_ITEM (name) and SEL_ITEM_CODE (id). The row whose id equals the incoming
 * LABOR_DEPT_ID carries the check mark.
 */
public class ESSSelectLaborDepartmentActivity extends SelectOptionActivity {

    private final List<ESSDepartmentData> departments = new ArrayList<>();

    @Override
    protected int titleId() {
        return R.string.labor_department_title;
    }

    @Override
    protected List<String> loadLabels() {
        if (AppConfig.clockContext != null && AppConfig.clockContext.getDepartmentList() != null) {
            departments.addAll(AppConfig.clockContext.getDepartmentList());
        }
        List<String> labels = new ArrayList<>();
        for (ESSDepartmentData department : departments) {
            labels.add(department.getDeptName());
        }
        return labels;
    }

    @Override
    protected boolean isSelected(int position) {
        String deptId = departments.get(position).getDeptId();
        return deptId != null && deptId.equals(getIntent().getStringExtra("LABOR_DEPT_ID"));
    }

    @Override
    protected void putResult(Intent result, int position) {
        result.putExtra("SEL_ITEM", departments.get(position).getDeptName());
        result.putExtra("SEL_ITEM_CODE", departments.get(position).getDeptId());
    }
}
