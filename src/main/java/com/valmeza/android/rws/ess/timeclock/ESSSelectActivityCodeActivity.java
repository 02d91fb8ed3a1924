package com.valmeza.android.rws.ess.timeclock;

import android.content.Intent;

import com.valmeza.android.rws.ess.core.SelectOptionActivity;
import com.valmeza.android.rws.ess.model.ESSActivtyCodeData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the activity codes of the store's clock context (AppConfig.clockContext) and returns the
 * tapped one as SEL_ACTIVITY (description) and SEL_ACTIVITY_CODE (code). The row whose code equals
 * the incoming SEL_ACTIVITY_CODE carries the check mark.
 */
public class ESSSelectActivityCodeActivity extends SelectOptionActivity {

    private final List<ESSActivtyCodeData> activities = new ArrayList<>();

    @Override
    protected int titleId() {
        return R.string.labor_activity_title;
    }

    @Override
    protected List<String> loadLabels() {
        if (AppConfig.clockContext != null && AppConfig.clockContext.getActivtyCodeDataList() != null) {
            activities.addAll(AppConfig.clockContext.getActivtyCodeDataList());
        }
        List<String> labels = new ArrayList<>();
        for (ESSActivtyCodeData activity : activities) {
            labels.add(activity.getDescription());
        }
        return labels;
    }

    @Override
    protected boolean isSelected(int position) {
        String code = activities.get(position).getActivityCode();
        return code != null && code.equals(getIntent().getStringExtra("SEL_ACTIVITY_CODE"));
    }

    @Override
    protected void putResult(Intent result, int position) {
        result.putExtra("SEL_ACTIVITY", activities.get(position).getDescription());
        result.putExtra("SEL_ACTIVITY_CODE", activities.get(position).getActivityCode());
    }
}
