/*
 * Shows the audit trail layout opened from the bid details screen's audit button. onCreate sets
 * that layout and keeps the application object, and nothing else runs.
 */
package com.valmeza.android.rws.ess.annualvacation;

import android.os.Bundle;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.reflexisinc.dasess4110.R;

public class ESSVacationAuditTrailActivity extends BaseActivity {
	private static final String	TAG	= "$" + StringUtils.class
											.getSimpleName() + "$";
	
	private ESSApplication		app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_activity_audit_trail);
		app = (ESSApplication) getApplicationContext();
	}
}
