/*
 * Handles an incoming deep-link URI. It reads the link's query parameters and stores the server
 * URL, pulse URL and domain in the app preferences. If the link carries an auth token, it runs a
 * LogoutTask with it. Otherwise it restarts the splash screen as a normal launch. Any exception is
 * logged and the activity finishes.
 */
package com.valmeza.android.rws.ess.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.dashboard.LogoutTask;
import com.reflexisinc.dasess4110.R;

public class ESSDeepLinkActivity extends Activity {

  private static final String LOG_TAG = "$" + ESSDeepLinkActivity.class.getSimpleName() + "$";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ess_activity_splash);
    try {
      Uri uri = getIntent().getData();
      String scheme = "http://";
      String appUrl = "";
      String primary_token = "";
      String secondary_token = "";
      if (uri != null && uri.getQueryParameter("isSecure") != null && uri.getQueryParameter("isSecure").equals("Y")) {
        scheme = "https://";
      }

      // A null data URI throws on this call, so the catch below logs it and finishes.
      appUrl = uri.getQueryParameter("serverURL");

      primary_token = uri.getQueryParameter("authToken") != null ? uri.getQueryParameter("authToken") : "";

      secondary_token = uri.getQueryParameter("secondaryToken") != null ? uri.getQueryParameter("secondaryToken") : "";

      SharedPreferences.Editor edit = ESSApplication.getInstance().getPreferences().edit();

      // AppUrl is written only when the link supplies one and none is stored yet, so a stored
      // server URL is never replaced by a deep link.
      if (!StringUtils.isEmpty(appUrl) && StringUtils.isEmpty(ESSApplication.getInstance().getPreferences().getString(getString(R.string.AppUrl), null)))
          edit.putString(getString(R.string.AppUrl), scheme + appUrl);

      // pulseUrl is written whenever the parameter exists, even if empty, and replaces any earlier
      // value.
      if (uri.getQueryParameter("pulseUrl") != null)
          edit.putString(getString(R.string.PulseUrl), scheme + uri.getQueryParameter("pulseUrl"));

      if (!StringUtils.isEmpty(uri.getQueryParameter("domain")))
          edit.putString(getString(R.string.DomainKey), uri.getQueryParameter("domain"));

      edit.apply();

      // The secondary token goes to LogoutTask only when it is non-empty. This path does not
      // finish the activity.
      if (!StringUtils.isEmpty(primary_token)) {
        LogoutTask logoutTask;
        if (!StringUtils.isEmpty(secondary_token)){
          logoutTask = new LogoutTask(this, primary_token, secondary_token);
        }
        else {
          logoutTask = new LogoutTask(this, primary_token);
        }
        logoutTask.execute();
      } else {
        Intent i = new Intent(this, ESSSplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ACTION_MAIN makes the splash screen take its normal start-up branch.
        i.setAction(Intent.ACTION_MAIN);
        startActivity(i);
        finish();
      }
    } catch (Exception e) {
      EssLogger.logWarning(LOG_TAG, e);
      finish();
    }
  }
}
