/*
 * Acts as the launch screen and branches on the intent action. For ACTION_MAIN it initializes
 * string and button helpers and tags crash reports with build and server details. It then seeds
 * the default server, RWS and domain preferences on first run and starts login through
 * LoginPresenter, which this activity serves as a LoginView. For ACTION_VIEW with a content URI,
 * it hands the data to ESSWalletPass. Activity results are forwarded to the presenter.
 */
package com.valmeza.android.rws.ess.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valmeza.android.account.managers.derivative.LoginTaskInterface;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.presenters.LoginPresenter;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.das.AppDataUpdateTask;
import com.valmeza.android.rws.ess.pass.ESSWalletPass;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.reflexisinc.dasess4110.R;

public class ESSSplashActivity extends BaseActivity implements LoginView {

  private static final String LOG_TAG = "$" + ESSSplashActivity.class.getSimpleName() + "$";

  /**
   * Assigned only on the ACTION_MAIN path.
   */
  private LoginPresenter loginPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // An intent without an action does nothing, and no content view is set.
    if (intent.getAction() != null) {
      String action = intent.getAction();
      switch (action) {
        case Intent.ACTION_MAIN:
          setContentView(R.layout.ess_activity_splash);
          // This runs outside the try, so an exception here is not caught by the handler below.
          StringUtils.initialize(this);
          try {
            ButtonStyler.getInstance().initialize(this);
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.setCustomKey("appName", StringUtils.getAppName(this));
            firebaseCrashlytics.setCustomKey("appBuildType", getString(R.string.APP_BUILD_TYPE));
            firebaseCrashlytics.setCustomKey("buildDate", getString(R.string.build_date));
            firebaseCrashlytics.setCustomKey("buildVersion", "5204");
            firebaseCrashlytics.setCustomKey("J-BuildNumber", "88");
            firebaseCrashlytics.setCustomKey("J-BuildURL", "http://203.0.113.10/");
            firebaseCrashlytics.setCustomKey("appVersion", ESSApplication.appVersion);

            ESSApplication app = (ESSApplication) getApplicationContext();
            SharedPreferences prefs = ESSApplication.getInstance().getPreferences();
            String appUrl = getString(R.string.default_url);

            Bundle extras = getIntent().getExtras();
            // The target extra is always recorded in ESSApplication.targetScreen. Login is skipped
            // only when AppConfig.config is already loaded. Otherwise start-up continues and the
            // stored target stays available for later.
            if ((extras != null) && extras.containsKey("target")) {
              ESSApplication.targetScreen = extras.getString("target");
              if (AppConfig.config != null) {
                startActivity(new Intent(this, ESSSliderActivity.class));
                finish();
                return;
              }
            }

            // Resource defaults are written only on a run where default_url is non-empty and no
            // AppUrl is stored yet, so a URL saved earlier, for example from a deep link, wins.
            // rws_url and domain are saved only in that same pass, each only if non-empty.
            if (!StringUtils.isEmpty(appUrl) && StringUtils.isEmpty(prefs.getString(getString(R.string.AppUrl), null))) {
              SharedPreferences.Editor editor = prefs.edit();
              editor.putString(getString(R.string.AppUrl), appUrl);
              String rwsURl = getString(R.string.rws_url);
              if (!StringUtils.isEmpty(rwsURl)) {
                editor.putString(getString(R.string.DefaultRWSUrl), rwsURl);
              }
              String domain = getString(R.string.domain);
              if (!StringUtils.isEmpty(domain)) {
                editor.putString(getString(R.string.DomainKey), domain);
              }
              editor.apply();
            }

            // The contains checks add crash keys only for values that are actually stored.
            if (prefs.contains(getString(R.string.AppUrl))) {
              firebaseCrashlytics.setCustomKey("serverURL", prefs.getString(getString(R.string.AppUrl), ""));
            }
            if (prefs.contains(getString(R.string.DomainKey))) {
              firebaseCrashlytics.setCustomKey("domain", prefs.getString(getString(R.string.DomainKey), ""));
            }

            AppLevelPreferencesManager.Companion.getInstance().setValue("P100095", true);

            loginPresenter = new LoginPresenter(this);
            loginPresenter.initiateLogin(1792);
          }catch(Exception e){
            EssLogger.logWarning(LOG_TAG, e);
          }

          break;
        case Intent.ACTION_VIEW:
          // Only content-scheme VIEW intents are handled. The splash screen does not finish after
          // opening the pass screen.
          if (ContentResolver.SCHEME_CONTENT.equals(intent.getScheme())) {
            Intent passIntent = new Intent(this, ESSWalletPass.class);
            passIntent.setData(intent.getData());
            startActivity(passIntent);
          }
      }
    }
  }

  @Override
  public LoginTaskInterface getLoginTask() {
    // Returns a fresh AppDataUpdateTask bound to this activity on each call.
    return new AppDataUpdateTask(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are passed on so the presenter can finish any login flow it started from here.
    loginPresenter.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * These LoginView callbacks have no effect on this screen.
   */
  @Override
  public void hideProgress() {

  }

  @Override
  public void showProgress() {

  }

  @Override
  public void showNativeLogin() {

  }

  @Override
  public Activity getActivityView() {
    return this;
  }
}
