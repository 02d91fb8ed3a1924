/*
 * Hosts the request board screen: it inflates a layout with a single content frame and places a
 * RequestBoardFragment in it, passing on the week start date and whether the screen was opened
 * from My Work.
 */
package com.valmeza.android.rws.ess.requests;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.storepulse.data.GlobalData;
import com.reflexisinc.dasess4110.R;

public class ESSAccrualRequestListActivity extends BaseActivity {

    private static final String TAG = "$" + ESSAccrualRequestListActivity.class.getSimpleName() + "$";

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.ess_activity_slider);

            Bundle bundle = new Bundle();
            Bundle extras = getIntent().getExtras();
            String selWeekStartDate = null;
            boolean fromMyWork = false;

            // Arguments are filled only when the intent has extras. The week start date is read
            // from GlobalData, not from the extras, while FROM_MY_WORK comes from the extras.
            // Without extras the fragment gets an empty bundle.
            if (extras != null) {
                selWeekStartDate = GlobalData.getInstance().getString("SCHEDULE_DATE_MYWORK");
                fromMyWork = extras.getBoolean("FROM_MY_WORK");
                bundle.putString("SEL_WEEK_START_DATE", selWeekStartDate);
                bundle.putBoolean("FROM_MY_WORK", fromMyWork);
            }

            Fragment fragment = new RequestBoardFragment();
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            int containerViewID = R.id.content_frame;
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost that it may be lost if the activity is restored.
            transaction.replace(containerViewID, fragment).addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            // Failures are logged at debug level with an empty message, and the activity stays
            // open without the fragment.
            EssLogger.logDebug(TAG, "");
        }
    }
}
