/*
 * Displays the special pay details screen by inflating its layout; no data is read from the
 * intent.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;

import com.valmeza.android.rws.ess.core.BaseActivity;
import com.reflexisinc.dasess4110.R;

public class ESSSpecialPayDetails extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_special_pay_details);
    }
}
