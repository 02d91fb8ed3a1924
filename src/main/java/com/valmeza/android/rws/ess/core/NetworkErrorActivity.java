/*
 * A screen that shows the network error layout without a title bar and cannot be left with the
 * back button.
 */
package com.valmeza.android.rws.ess.core;

import android.os.Bundle;
import android.view.Window;

import com.reflexisinc.dasess4110.R;

import helpers.DisplayUtils;

public class NetworkErrorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_network_error);
    }

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so returning to the screen reports it to
        // DisplayUtils.trackScreen again.
        DisplayUtils.trackScreen(this, getResources().getString(R.string.R_1000000003493), NetworkErrorActivity.class.getSimpleName());
    }
}
