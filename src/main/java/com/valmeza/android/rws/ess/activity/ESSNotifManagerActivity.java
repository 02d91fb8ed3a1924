/*
 * Routes the user after a notification is opened. With an active session, it opens the slider
 * dashboard at the default position and finishes. When the session has expired, it broadcasts
 * IS_LOGOUT to UtilsLogoutReceiver instead, and this activity is not finished on that path.
 */
package com.valmeza.android.rws.ess.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

/**
 * Take care of several common tasks which occurs after notification
 * <p>
 * 1. If app is in expired state redirect to login
 */
public class ESSNotifManagerActivity extends BaseActivity {

  private static final String LOG_TAG = "$" + ESSNotifManagerActivity.class.getSimpleName() + "$";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      if (AppConfig.sessionActive) {
        Intent intent = new Intent(this, ESSSliderActivity.class);
        // The default selected position comes from an integer resource and is passed as
        // dashboard_extra.
        intent.putExtra("dashboard_extra", getResources().getInteger(R.integer.def_sel_position));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
      } else {
        //If app is application expired
        Intent intentReceiver = new Intent(getApplicationContext(), UtilsLogoutReceiver.class);
        // The explicit component together with the IS_LOGOUT action targets the logout receiver
        // directly.
        intentReceiver.setAction("IS_LOGOUT");
        getApplicationContext().sendBroadcast(intentReceiver);
      }
    }catch(Exception e){
      EssLogger.logWarning(LOG_TAG, e);
    }
  }
}
