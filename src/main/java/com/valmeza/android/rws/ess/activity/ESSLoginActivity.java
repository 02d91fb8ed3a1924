/*
 * Runs the sign-in screen and carries a user from credentials to the dashboard. A form sign-in
 * goes through LoginTask. A page in the web view reports back through JsBridge callbacks, which
 * post codes to messageHandler and, on success, start LicenseTask. Both paths end in
 * ConfigLoadTask, which fills the static AppConfig fields and session values, registers the
 * device, may prompt for an update and then starts ResourceFetchTask. That task saves string
 * resources and the language, then hands off to navigateToNextScreen, which opens
 * ESSSliderActivity or, with geofencing on, GeoLocationActivity, whose result drives
 * StoreSearchTask and handleStoreResponse. The tasks share the static progressDialog, the
 * alertDialog field and the webLoaded and errorMessage fields, and most steps check isFinishing
 * before touching the UI.
 */
package com.valmeza.android.rws.ess.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.gcm.GcmHelper;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.helper.PauseHelper;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.dashboard.LogoutTask;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.pass.ESSWalletPass;
import com.valmeza.android.rws.ess.settings.ESSSettingsView;
import com.valmeza.android.rws.ess.timeclock.GeoLocationActivity;
import com.valmeza.android.rws.ess.timeclock.TimeClockFragment;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.util.resources.StringResourceCache;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.valmeza.android.rws.ess.views.MySwipeLinearLayout;
import com.valmeza.android.storepulse.events.WaiterEvent;
import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.util.AppUtils;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity relies on BaseActivity for createProgressDialog, hideSoftKeyboard, configProperties
 * and the waiter event callback, and acts as the click listener for the login form's buttons.
 */
public class ESSLoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag for most log calls in this class: the simple class name wrapped in dollar signs.
	 */
	private static final String LOG_TAG = "$" + ESSLoginActivity.class.getSimpleName() + "$";
	private MySwipeLinearLayout loginLayout;
	private EditText userIdField;
	private EditText passwordField;
	private MyButton loginButton;
	private ImageButton addUserButton;
	private ImageButton clockButton;
	private WebView loginWebView;
	private String securityQuestionPage = "securityQuestion.jsp";
	/**
	 * Failure text from the web sign-in. messageHandler shows it for message 1, falls back to a
	 * fixed resource string when it is empty, and resets it to empty after each use.
	 */
	private String errorMessage = "";

	private SharedPreferences appPrefs;
	/**
	 * Static, so a dialog shown by one task can be dismissed by another task or by showAlert2.
	 * Most places that dismiss it also set it to null, so later null checks skip a dialog that is
	 * already gone.
	 */
	private static ProgressDialog progressDialog = null;
	private ESSApplication app;
	/**
	 * Registered for two local broadcast actions in onResume, but only when it has been set.
	 */
	private BroadcastReceiver registrationReceiver;
	/**
	 * Filled from the REGISTRATION_ID default preference inside the registration task.
	 * saveRegistration reads this field right after that task is started, not after it ends.
	 */
	private String registrationId;
	private AsyncTask<Void, Void, String> deviceRegistrationTask;
	private String loginUrl;
	private Context context;
	/**
	 * timeFormat and dateFormat are set by saveUserSession from the loaded config. A failed read
	 * leaves the earlier values, which are then stored as they are.
	 */
	String timeFormat;
	String dateFormat;
	private AlertDialog alertDialog;
	private ImageButton walletPassButton;
	private LinearLayout loginForm;
	private TextView forgotPasswordView;
	private ImageButton touchButton;
	private String domainKey;

	private LoginTask loginTask;

	private SharedPreferences fingerprintPrefs;
	/**
	 * Set to Y by onPause when no running PauseHelper needs stopping. Once it is set, onResume no
	 * longer calls initVersionCheck.
	 */
	private String pauseMarker;

	private PauseHelper pauseHelper;

	private String statusMessage = "";


	/**
	 * Builds the screen, seeds the secured preferences with product URLs and versions, copies a
	 * live session cookie map into the app, tags crash reports, starts loadConfig and asks
	 * Firebase for the messaging token. Everything after the wallet pass setup runs inside one
	 * try, so an exception at any step skips the rest, loadConfig included, and is only logged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ess_activity_login);
		// The wallet pass button shows only when a pass name was saved in the WalletPass
		// preferences. An empty or missing name hides it.
		walletPassButton = findViewById(R.id.IV_pass);
		SharedPreferences sharedPreferences = ESSApplication.getAppInstance().getSharedPreferences("WalletPass",
				Context.MODE_PRIVATE);
		String passName = sharedPreferences.getString("PASS_NAME", "");
		String uri = sharedPreferences.getString("PASS_URI", "");
		String passPath = sharedPreferences.getString("PASS_PATH", "");
		if ("".equals(passName)) {
			walletPassButton.setVisibility(View.GONE);
		} else {
			walletPassButton.setVisibility(View.VISIBLE);
		}
		// Opens ESSWalletPass with the saved path as an extra and the saved URI as intent data.
		// Both values were read once here in onCreate, so a pass saved later is seen only when the
		// activity is created again.
		walletPassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent passIntent = new Intent(ESSLoginActivity.this, ESSWalletPass.class);
				passIntent.putExtra("PASS_PATH", passPath);
				passIntent.setData(Uri.parse(uri));
				startActivity(passIntent);
			}
		});
		try {
			AppConfig.mockCheckDone = false;
			fingerprintPrefs = ESSApplication.getAppInstance().getSharedPreferences("Fingerprint", Context.MODE_PRIVATE);
			loginLayout = findViewById(R.id.ll_login);
			userIdField = findViewById(R.id.ET_user_id);
			passwordField = findViewById(R.id.ET_password);
			loginButton = findViewById(R.id.BTN_login);
			addUserButton = findViewById(R.id.IV_add_user);
			clockButton = findViewById(R.id.IV_clock);

			forgotPasswordView = findViewById(R.id.tv_forgot_password);
			loginWebView = findViewById(R.id.wv_login);
			loginForm = findViewById(R.id.rl_login_form);
			touchButton = findViewById(R.id.IV_touch);
			WebView logoutWebView = findViewById(R.id.wv_logout);
			
			// The application context is cast to ESSApplication. Session values for the whole
			// sign-in, such as AUTH_TOKEN and USER_ID, are stored through it.
			this.app = (ESSApplication) this.getApplicationContext();
			appPrefs = ESSApplication.getAppInstance().getSecuredPreferences();
			
			if (progressDialog != null) {
				progressDialog = createProgressDialog(this);
			}
			
			// Storage write permission is requested only when it is missing and the system does
			// not advise showing a rationale first. Request code 23 has no case in
			// onRequestPermissionsResult, so the answer is not acted on here.
			if (ContextCompat.checkSelfPermission(ESSLoginActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED &&
					!ActivityCompat.shouldShowRequestPermissionRationale(ESSLoginActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(ESSLoginActivity.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
			}
			
			// Defaults before any config is loaded: geofencing off and mobile clock on.
			// ConfigLoadTask overwrites each one only when productFeatures carries the matching
			// key.
			AppConfig.geoFencingEnabled = false;
			AppConfig.mobileClockEnabled = true;

			@SuppressWarnings("unused")
			String key = getResources().getString(R.string.api_key);
			
			if (StringUtils.initialized) {
				StringUtils.initialized = false;
			} else {
				StringUtils.initialized = false;
			}

			
			clockButton.setVisibility(View.GONE);
			touchButton.setVisibility(View.GONE);
			
			// Stores the server URL and the My Work version from the account launcher in the
			// secured preferences. The pulse URL and domain key are set only when UrlUtils reports
			// that product. The edits are applied further down, after the crash keys are set.
			SharedPreferences.Editor editorA = ESSApplication.getAppInstance().getSecuredPreferences().edit();
			editorA.putString(getString(R.string.DefaultRWSUrl), new UrlUtils(this).getUrl(1792));
			editorA.putString("MY_WORK_VERSION", new RflxLaunchers(this).getAppVersion(512, ""));
			if (new UrlUtils(this).isProductExist(512)){
				editorA.putString(getString(R.string.PulseUrl), new UrlUtils(this).getUrl(512));
				AppUtils.setPulseUrl(this, new UrlUtils(this).getUrl(512));
				AppUtils.setDomainKey(this, new UrlUtils(this).getDomainKey());
			}

			// The cookie map is copied into the app session only when it is non-empty and holds a
			// JSESSIONID entry.
			if (!RfxCollectionUtils.isEmpty(RFLXSession.getInstance().getCookieMap())
					&& RFLXSession.getInstance().getCookieMap().containsKey("JSESSIONID")) {
				app.setValue(SessionKey.COOKIE_MAP, RFLXSession.getInstance().getCookieMap());
			}
			// Crash reports are tagged with the server URL and domain key before any sign-in
			// happens on this screen.
			FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
			crashlytics.setCustomKey("serverURL", new UrlUtils(this).getUrl(1792));
			crashlytics.setCustomKey("domain", new UrlUtils(this).getDomainKey());
			editorA.apply();
			// Starts ConfigLoadTask straight from onCreate, before any form or web sign-in. Its
			// result codes are handled exactly as they are after LoginTask.
			loadConfig();


			// Fetches the Firebase instance token asynchronously. A non-empty token is saved under
			// REGISTRATION_ID in the default preferences, where runDeviceRegistration reads it
			// later. If the task failed, getResult throws; the inner catch logs it and the token
			// stays empty, so nothing is saved.
			FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>(){
				@Override
				public void onComplete(@NonNull Task<InstanceIdResult> task) {
					try {
						String newToken = "";
						try {
							newToken = task.getResult().getToken();
						} catch (Exception e) {
							EssLogger.logWarning(LOG_TAG, e);
						}
						if (!StringUtils.isEmpty(newToken)) {
							SharedPreferences pref = PreferenceManager.
									getDefaultSharedPreferences(getApplicationContext());
							pref.edit().putString("REGISTRATION_ID", newToken).apply();
							pref.edit().apply();
						}
						// The token itself is not written to the log
						EssLogger.logDebug("newToken", StringUtils.isEmpty(newToken) ? "empty" : "received");
					}
					catch (Exception e) {
						EssLogger.logWarning(LOG_TAG, e);
					}
				}
			});
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			if (pauseHelper != null && !pauseHelper.isStopped()) {
				pauseHelper.stop();
			} else {
				pauseMarker = "Y";
			}
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			if (registrationReceiver != null) {
				LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
						new IntentFilter("registrationComplete"));

				LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
						new IntentFilter("pushNotification"));
			}
			GcmHelper.onAppResumed(getApplicationContext());

			if (pauseMarker == null) {
				this.initVersionCheck();
			}
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	@Override
	public void onWaiterEvent(WaiterEvent event) {
		super.onWaiterEvent(event);
		if (!event.isConnected()) {
			waiterReady = false;
		}
		if (!waiterReady && event.isConnected()) {
			loginWebView.loadUrl(loginUrl);
		}
	}

	/**
	 * Runs on the main thread, because it is created with the activity. It serves the JsBridge
	 * callbacks, which arrive on the web view's own thread. Unless the activity is finishing,
	 * every message first dismisses the progress dialog. Code 1 wipes the web view's cache, SSL
	 * choices and history and shows the failure alert. Code 999 blanks and hides the web view
	 * after a web sign-in. Other codes, such as 0, go only through the shared tail below.
	 */
	@SuppressWarnings("Deprecated")
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message message) {
			if (ESSLoginActivity.this.isFinishing()) {
				return;
			}
			
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}				
			} catch (Exception e) {
				EssLogger.logWarning(LOG_TAG, e);
			}

			try {
				if (message.what == 1) {
					loginWebView.clearCache(true);
					loginWebView.clearSslPreferences();
					loginWebView.clearHistory();
					loginWebView.clearView();
					if (!StringUtils.isEmpty(errorMessage)) {
						showAlert2(getString(R.string.R_1000000000379), errorMessage);
					} else {
						showAlert2(getString(R.string.R_1000000000379), getString(R.string.R_1000000000381));
					}
					errorMessage = "";
				} else if (message.what == 999) {
					loginWebView.loadUrl("javascript:document.open();document.close();");
					loginWebView.setVisibility(View.GONE);
				}

				// webLoaded flips on each message. If it was true it is cleared and nothing more
				// happens. If it was false it becomes true and the login controls are shown.
				// Callers set it before posting to pick a branch: getAuthResponse sets it true
				// before 999, so the web view stays hidden, and false before 0, so the page comes
				// back.
				if (webLoaded) {
					webLoaded = false;
				} else {
					webLoaded = true;
					// devMode is read from the secured preferences only when the key exists;
					// otherwise the field keeps its last value.
					if (appPrefs.contains(getString(R.string.SHARED_DEV))) {
						devMode = appPrefs.getBoolean(getString(R.string.SHARED_DEV), false);
					}
					
					if (devMode) {
						clockButton.setVisibility(View.GONE);
					} else {
						clockButton.setVisibility(View.GONE);
					}

					addUserButton.setVisibility(View.VISIBLE);
					// skipNextLoad suppresses showing the web view once and is then cleared.
					if (!skipNextLoad) {
						loginWebView.setVisibility(View.VISIBLE);
					} else {
						skipNextLoad = false;
					}
				}
			} catch (Exception e) {
				// On any failure the web view is made visible again, unless the activity is
				// finishing.
				EssLogger.logWarning(LOG_TAG, e);
				if (!ESSLoginActivity.this.isFinishing()) {
					loginWebView.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	private void checkSdkVersion(boolean fingerPrint) {
		try {
			if (this.isFinishing()) {
				return;
			} 
			
			int sdkver = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	private void initVersionCheck() {
		checkSdkVersion(false);
	}

	/**
	 * Drops the web view's session cookies and syncs the cookie store, so the next request starts
	 * without the earlier session.
	 */
	private void clearSessionCookies() {
		try {
			CookieManager myCookieManager = CookieManager.getInstance();
			myCookieManager.removeSessionCookie();
			CookieSyncManager.createInstance(this).sync();
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}
	
	/**
	 * Checks the user id before the password and stops at the first empty field, each with its own
	 * message. Only exactly empty text fails, so a field holding spaces passes.
	 */
	private boolean validateInputs() {
		if ("".equals(userIdField.getText().toString())) {
			showAlert2(getString(R.string.R_1000000000011), getString(R.string.R_1000000000012));
			return false;
		} else if ("".equals(passwordField.getText().toString())) {
			showAlert2(getString(R.string.R_1000000000011), getString(R.string.R_1000000000013));
			return false;
		}
		return true;
	}

	/**
	 * A form sign-in starts clean: the keyboard is put away and the last session's cookies go.
	 */
	private void prepareLogin() {
		hideSoftKeyboard();
		clearSessionCookies();
	}

	private boolean webLoaded = false;	
	/**
	 * Set by the first back press and cleared by a delayed runnable two seconds later. A second
	 * press inside that window ends the process.
	 */
	private boolean backPressed = false;
	private String newPassword;
	private boolean skipNextLoad = false;
	private int attemptCount = 0;
	private JsBridge jsBridge = null;
	/**
	 * Set when the time clock fragment is opened. While it is set, back restarts this activity
	 * instead of counting toward exit.
	 */
	private Boolean clockMode = false;
	private int retryCount = 0;
	private boolean waiterReady = true;
	private boolean devMode = false;

	/**
	 * Dispatches by view id. The login button runs LoginTask only after validateInputs passes and
	 * prepareLogin has cleared the cookies. Add user opens settings and finishes this screen.
	 * Forgot password opens ESSWebViewActivity on top. The clock button swaps in TimeClockFragment
	 * only when a base URL is configured.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.BTN_login) {
				if (validateInputs()) {
					prepareLogin();
					loginTask = new LoginTask();
					loginTask.execute();
				}
			}
			
			if (v.getId() == R.id.IV_add_user) {
				try {
					if (!isFinishing()) {
						startActivity(new Intent(this, ESSSettingsView.class));
						finish();
					}
				} catch (Exception e) {
					EssLogger.logError(LOG_TAG, e);
				}
			}
			
			if (v.getId() == R.id.tv_forgot_password) {
				try {
					if (!isFinishing()) {						
						startActivity(new Intent(this, ESSWebViewActivity.class));
					}
				} catch (Exception e) {
					EssLogger.logError(LOG_TAG, e);
				}
				
			}
			
			if (v.getId() == R.id.IV_clock) {
				try {
					if (!StringUtils.isEmpty(RwsHttpUtil.getBaseUrl(this))) {
						clockMode = true;
						if (!this.isFinishing()) {
							// The fragment replaces content_frame, which is then made visible over
							// the login form. clockMode, set just above, changes how back behaves.
							TimeClockFragment timeClockFragment = new TimeClockFragment();
							getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, timeClockFragment).commit();

							findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
						}
					} else {
						showAlert2(getString(R.string.R_1000000000379), getString(R.string.R_1000000000021));
					}
				} catch (Exception e) {
					EssLogger.logError(LOG_TAG, e);
				}
			}
			
			if (v.getId() == R.id.IV_touch) {
				checkSdkVersion(true);
			}
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}
	
	/**
	 * Methods the page's JavaScript calls through the WebView bridge. They run on the web view's
	 * own thread, which is why their screen changes are posted to messageHandler. The activity
	 * field must be set before any call that uses it.
	 */
	class JsBridge {
		ESSLoginActivity activity;

		@JavascriptInterface
		public void getSecurityParam(String extraQuery, final String password) {
			try {
				if (extraQuery != null && extraQuery.length() > 0 && password != null && password.length() > 0) {
					RwsHttpUtil.extraQuery = extraQuery + "=" + password;
				}
				activity.runDeviceRegistration();
				activity.saveRegistration(activity.context, activity.registrationId,
						AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId"));
			} catch (Exception e) {
				EssLogger.logError(LOG_TAG, e);
			}
		}

		@JavascriptInterface
		public void getSecurityParam() {
			try {
				activity.runDeviceRegistration();
				activity.saveRegistration(activity.context, activity.registrationId,
						AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId"));
			} catch (Exception e) {
				EssLogger.logError(LOG_TAG, e);
			}
		}

		@JavascriptInterface
		public void getLoginError(String loginError) {
		}

		@JavascriptInterface
		public void getLoginCookie(String cookieString) {
		}

		@JavascriptInterface
		public void getSecurityQuestion() {
			activity.messageHandler.sendEmptyMessage(0);
			Log.d("New Pwd", "" + true);
		}

		@JavascriptInterface
		public void getNewPassword(String newPass) {
			activity.newPassword = newPass;
			if (activity.newPassword.equals("newPwd")) {
				activity.messageHandler.sendEmptyMessage(0);
			} else {
				activity.webLoaded = true;
				activity.messageHandler.sendEmptyMessage(0);
				activity.showAlert2(activity.getString(R.string.R_1000000000011), activity.getString(R.string.R_1000000000017));
			}
		}
		

		@JavascriptInterface
		public void getAuthResponse(final String authResponse) {
			String authenticateResponse = "";
			try {
				authenticateResponse = String.valueOf(Html.fromHtml(authResponse));
			} catch (Exception e) {
				EssLogger.logWarning(LOG_TAG, e);
			}

			try {
				if (!StringUtils.isEmpty(authResponse)) {
					// Tests the converted text, while the emptiness check above tests the raw
					// input. Input that converts to empty text fails startsWith and takes the HTML
					// branch.
					if (authenticateResponse.contains("<html>") || !authenticateResponse.startsWith("{")) {
						activity.webLoaded = false;
						activity.messageHandler.sendEmptyMessage(0);
					} else {
						JSONObject authResponseJson = new JSONObject(authenticateResponse);
						AuthResult authResult = activity.new AuthResult();
						if (authResponseJson.has("message")) {
							authResult.setMessage(authResponseJson.getString("message"));
						}

						if (authResponseJson.has("status")) {
							authResult.setStatus(authResponseJson.getString("status"));
						}

						// status is required: without it getStatus returns null, equals throws,
						// and the reply is handled by the catch below.
						if (authResult.getStatus().equals("FAILURE")) {
							activity.errorMessage = authResult.getMessage();
							activity.messageHandler.sendEmptyMessage(1);
							return;
						}

						if (authResponseJson.has("expiresOn")) {
							authResult.setExpiresOn(authResponseJson.getString("expiresOn"));
						}

						if (authResponseJson.has("authToken")) {
							authResult.setAuthToken(authResponseJson.getString("authToken"));
						}

						// The token reaches the session before the SUCCESS check, so any reply
						// that gets here overwrites AUTH_TOKEN, with null when authToken is
						// absent. A SUCCESS reply without authToken then throws on equals and is
						// handled by the catch.
						activity.app.setValue(SessionKey.AUTH_TOKEN, authResult.getAuthToken());

						if (authResult.getStatus().equals("SUCCESS") && !authResult.getAuthToken().equals("")) {
							GlobalData.getInstance().clearData();
							SharedPreferences secPrefs = ESSApplication.getAppInstance().getSecuredPreferences();
							SharedPreferences.Editor editorA = secPrefs.edit();
							String language = "";
							boolean localeUpdated = false;
							// localeCode becomes both the app language code and
							// SELECTED_LANG_CODE, and the locale is applied at once. appPrefs is
							// read before editorA commits, so appLang is still the earlier choice,
							// en_US by default. When the two differ, the resource update time is
							// reset to 0, so ResourceFetchTask sends 0 as its last update time.
							if (authResponseJson.has("localeCode")) {
								language = authResponseJson.getString("localeCode");
								editorA.putString(activity.getString(R.string.AppLanguageCode), language);
								editorA.putString("SELECTED_LANG_CODE", language);
								String appLang = activity.appPrefs.getString("SELECTED_LANG_CODE", "en_US");
								if (!language.equals(appLang)) {
									// Reset StringResources update time preference
									editorA.putString("STRING_RESOURCE_LAST_UPDATE_TIME", String.valueOf(0));
								}
								AppUtils.setLocale(activity, language);

								// The stored code is read while the edit above is still
								// uncommitted, so the new code is compared with the value saved
								// earlier. Example: stored en_US and reply fr_FR differ, so
								// localeUpdated stays false. The block below then puts an empty
								// code and Default into the same editor, and the later put wins;
								// SELECTED_LANG_CODE still holds fr_FR for ResourceFetchTask.
								if (secPrefs != null && (!StringUtils.isEmpty(secPrefs.getString(
										activity.getString(R.string.AppLanguageCode), null)) && secPrefs.getString(
										activity.getString(R.string.AppLanguageCode), "").equals(language))) {
									localeUpdated = true;
									editorA.putString(activity.getString(R.string.AppLanguageCode), language);
								}
							}

							if (!localeUpdated) {
								editorA.putString(activity.getString(R.string.AppLanguageCode), "");
								editorA.putString(activity.getString(R.string.AppLanguageDesc), "Default");
							}
							// commit writes at once, so LicenseTask and ResourceFetchTask later
							// read these values from storage.
							editorA.commit();

							// Setting webLoaded to true before 999 makes the handler's toggle
							// clear it without reshowing the form, while code 999 itself hides the
							// web view.
							activity.webLoaded = true;
							activity.messageHandler.sendEmptyMessage(999);
							activity.fetchProductLicense();
						} else {
							activity.webLoaded = false;
							activity.messageHandler.sendEmptyMessage(0);
						}
					}
				} else {
					activity.webLoaded = false;
					activity.messageHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Fallback for text that looks like JSON but failed above. If it mentions FAILURE
				// or SUCCESS, it is split on commas, and each piece containing message is split on
				// colons; the part after the first colon is kept with quotes removed, and the last
				// such piece wins. For {"status":"X","message":"Bad login"} that gives Bad login}
				// and code 1 shows it. Other text posts 0.
				EssLogger.logWarning(LOG_TAG, e);
				activity.webLoaded = false;
				if (!StringUtils.isEmpty(authenticateResponse) && !authenticateResponse.contains("<html>") && authenticateResponse.startsWith("{")) {
					if (authenticateResponse.contains("FAILURE") || authenticateResponse.contains("SUCCESS")) {
						String[] apiResponseArrary = authenticateResponse.split(",");
						String value = "";
						if (apiResponseArrary != null && apiResponseArrary.length > 0) {
							for (int i = 0; i < apiResponseArrary.length; i++) {
								value = apiResponseArrary[i];
								if (value.toLowerCase().contains("message")) {
									String[] msgArrary = value.split(":");
									activity.errorMessage = msgArrary[1];
									activity.errorMessage = activity.errorMessage.replaceAll("\"", "");
								}
							}
						}

						activity.messageHandler.sendEmptyMessage(1);
					} else {
						activity.messageHandler.sendEmptyMessage(0);
					}
				} else {
					activity.messageHandler.sendEmptyMessage(0);
				}
			}
		}
		
	}
	
	/**
	 * Starts LicenseTask. It is called only from getAuthResponse, after a successful web sign-in.
	 */
	private void fetchProductLicense() {
		// fetch product license control list
		try {
			new LicenseTask().execute();
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
		
	}
	
	/**
	 * Called from onCreate, after LoginTask returns 0 and after LicenseTask finds the ESS product.
	 */
	private void loadConfig() {
		// Task to load the config file of current user
		try {
			new ConfigLoadTask().execute();
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}
	
	/**
	 * Reached from the success path of ConfigLoadTask, or from either button of the optional
	 * update dialog. The task it starts ends in navigateToNextScreen.
	 */
	public void loadStringResources() {
		// Task to load the String Resources and also Language Translations (If set)
		try {
			new ResourceFetchTask().execute();
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}
	
	// Closes open dialogs and opens the dashboard, or the geo location check when geofencing is enabled
	private void navigateToNextScreen() {
		try {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (alertDialog != null && alertDialog.isShowing()) {
          		alertDialog.dismiss();
          	}

			// The second test repeats the opposite of the first, so exactly one branch runs for
			// each value of the flag.
			if (!AppConfig.geoFencingEnabled) {
				if (!isFinishing()) {
					startActivity(new Intent(this,ESSSliderActivity.class));
					finish();
				}
			} else if (AppConfig.geoFencingEnabled) {
				// Without a network the geo check is not started. A non-cancelable alert is shown
				// instead, and dismissing it leaves the user on this screen.
				if (StringUtils.isNetworkAvailable(this)) {

					if (!isFinishing()) {
						// The result returns to onActivityResult, which acts only on result code
						// 9999. LOCATION_REQUEST_ENABLED carries whether location permission is
						// held right now.
						Intent intent = new Intent(ESSLoginActivity.this, GeoLocationActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putBoolean("MOCKAPP_CHECK", true);

						if (PermissionUtils.hasLocationPermission(this)) {
							mBundle.putBoolean("LOCATION_REQUEST_ENABLED", true);
						} else {
							mBundle.putBoolean("LOCATION_REQUEST_ENABLED", false);
						}

						intent.putExtras(mBundle);
						startActivityForResult(intent, 9999);
					}
				} else {

					if (!isFinishing()) {
						EssLogger.logWarning(LOG_TAG,getString(R.string.R_1000000000539));
						alertDialog = new AlertDialog.Builder(this).create();
                  		alertDialog.setMessage(getString(R.string.R_1000000000539));
                  		
                  		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
                  		alertDialog.setCancelable(false);
                  		alertDialog.show();
					}
				}
			}
			
			
			
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}

	
	/**
	 * Hands navigateToNextScreen to a runnable from createLatchRunnable and runs it on a newly
	 * created fixed pool of ten threads, with a latch counting from five.
	 */
	private void runLatchedTasks() {
		CountDownLatch signal = new CountDownLatch(5);
		ExecutorService executor = Executors.newFixedThreadPool(10);
		executor.submit(createLatchRunnable(signal));
	}
	
	/**
	 * Each run counts the given latch down by one and then calls navigateToNextScreen.
	 */
	public Runnable createLatchRunnable(final CountDownLatch signal) {
	    Runnable run = new Runnable() {
	        public void run() {
	            signal.countDown();
	            navigateToNextScreen();
	        }
	    };

	    return run;
	}


	/**
	 * Picks the forced dialog when enableForceUpdate is true, else the optional one.
	 * ConfigLoadTask passes the Play Store URL as downloadLinkURL.
	 */
	public void showAppUpdatePrompt(boolean enableForceUpdate, String updatePromptTitle, String updatePromptMessage, String downloadLinkURL) {
	    if ( enableForceUpdate ) {
	        showForcedUpdateDialog(updatePromptTitle, updatePromptMessage, downloadLinkURL);
	    } else {
	        showOptionalUpdateDialog(updatePromptTitle, updatePromptMessage, downloadLinkURL);
	    }
	}

	/**
	 * Non-cancelable, so one of its two buttons must be pressed. The positive one shows and
	 * reloads the login page, records APP_UPDATE true with the link and continues. The negative
	 * one records false with an empty link and also continues, so both end in loadStringResources.
	 */
	private void showOptionalUpdateDialog(String alertDialogTitle, String alertDialogMessage, String downloadLinkURL) {
		try {

			if (!isFinishing()) {
				AlertDialog.Builder optionAlertDialogBuilder = new AlertDialog.Builder(this);
		        optionAlertDialogBuilder.setTitle(alertDialogTitle);
		        optionAlertDialogBuilder.setMessage(alertDialogMessage)
		                .setCancelable(false)
		                .setPositiveButton(getString(R.string.R_1000000000105),new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id) {
				                try {
                                    if (!isFinishing()) {
                                        loginWebView.setVisibility(View.VISIBLE);
                                        loginWebView.loadUrl(loginUrl);
                                        // Remember the update choice
                                        SharedPreferences.Editor optionUpradeEditor = appPrefs.edit();
                                        optionUpradeEditor.putBoolean("APP_UPDATE", true);
                                        optionUpradeEditor.putString("APP_UPDATE_LINK", downloadLinkURL);
                                        optionUpradeEditor.apply();

                                        loadStringResources();
                                        dialog.dismiss();
                                    }
				                } catch (Exception e) {
                          			EssLogger.logError(LOG_TAG, e);
                          		}
		                    	
		                        
		                    }
		                })
		                .setNegativeButton(getString(R.string.R_1000000000031), new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id) {
		                    	if (!isFinishing()) {
		                    		// Remember the update choice
		                            SharedPreferences.Editor optionUpradeEditor = appPrefs.edit();
		                            optionUpradeEditor.putBoolean("APP_UPDATE", false);
		                            optionUpradeEditor.putString("APP_UPDATE_LINK", "");
		                            optionUpradeEditor.apply();

									dialog.cancel();

									loadStringResources();
								}
		                    }
		                });
		         
		        alertDialog = optionAlertDialogBuilder.create();
		        // The button color is set in the show listener because AlertDialog.getButton
		        // returns null until the dialog has been created and shown.
		        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
		        	@Override
		            public void onShow(DialogInterface arg0) {
						alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().
								getColor(R.color.ess_text_blue));
		        	}
		        });
		        alertDialog.show();
			}
			
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}
	
	/**
	 * Has only a positive button and cannot be canceled, so the only way on is LogoutTask, given
	 * the download link and true. The web view is hidden and reloaded first.
	 */
	private void showForcedUpdateDialog(String alertDialogTitle, String alertDialogMessage, String downloadLinkURL) {
		try {
			if (!isFinishing()) {
				AlertDialog.Builder forcedAlertDialogBuilder = new AlertDialog.Builder(this);
		        forcedAlertDialogBuilder.setTitle(alertDialogTitle);
		        forcedAlertDialogBuilder.setMessage(alertDialogMessage)
		                .setCancelable(false)
		                .setPositiveButton(getString(R.string.R_1000000000105),new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id) {
		                    	try {
                                    if (!isFinishing()) {
                                        loginWebView.setVisibility(View.GONE);
                                        loginWebView.loadUrl(loginUrl);
                                        new LogoutTask(ESSLoginActivity.this, downloadLinkURL, true).execute();
                                    }
		                    	} catch (Exception e) {
                          			EssLogger.logError(LOG_TAG, e);
                          		}
		                    	
		                        
		                    }
		                });
		         
		        alertDialog = forcedAlertDialogBuilder.create();
		        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
		        	@Override
		            public void onShow(DialogInterface arg0) {
		        		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.ess_text_blue));
		        	}
		        });
		        alertDialog.show();
			}
			
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}
	
	/**
	 * Replaces any progress or alert dialog with a non-cancelable one. Its only button starts
	 * LogoutTask, so every message shown through here ends in a logout. Nothing is shown while the
	 * activity is finishing.
	 */
	public void showAlert2(String title, String custom_message) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (this.alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			if (!isFinishing()) {
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(custom_message);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new LogoutTask(ESSLoginActivity.this).execute();
					}
				});
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}
	
	
	/**
	 * Saves the user name, the isloggedin flag and the config's time and date formats to the
	 * secured preferences, with a synchronous commit. Both formats share one try, so a missing
	 * TIME_FORMAT also skips dateFormat. A field still null is put as null, which
	 * SharedPreferences treats as removing the key.
	 */
	private void saveUserSession() {
		try {
			SharedPreferences secPrefs = ESSApplication.getAppInstance().getSecuredPreferences();
			SharedPreferences.Editor editorA = secPrefs.edit();
			editorA.putString(getString(R.string.UserName), userIdField.getText().toString());
			editorA.putBoolean("isloggedin", true);
			
			try {
				timeFormat = AppConfig.config.getJSONObject("productFeatures").getString("TIME_FORMAT");
				dateFormat = AppConfig.config.getString("dateFormat");
			} catch (JSONException e) {
				EssLogger.logError(LOG_TAG, e);
			}
			
			editorA.putString("timeformat", timeFormat);
			editorA.putString("dateFormat", dateFormat);
			editorA.commit();
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}
	
	/**
	 * Called once ConfigLoadTask succeeds. It starts the background registration and right away
	 * saves the registration id field together with the employee id.
	 */
	public void registerDevice() {
		try{
			runDeviceRegistration();
			this.saveRegistration(this.context, this.registrationId,
                AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId"));
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}
	
	@SuppressLint("StaticFieldLeak")
    private void runDeviceRegistration() {
        deviceRegistrationTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                List<String> urlParams = new ArrayList<String>();
                Context context = (ESSLoginActivity.this);
                if (context != null) {
                    try {
                        // If the employee id cannot be read, the list starts with the device type
                        // instead, and both URLs are built with one value fewer.
                        urlParams.add(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId"));
                    } catch (Exception e) {
                        EssLogger.logWarning(LOG_TAG, e);
                    }

                    // AppUtils.isTablet picks which of the two fixed type strings is sent.
                    if (AppUtils.isTablet(context)) {
                        urlParams.add("ANDRIODTABLET");
                    } else {
                        urlParams.add("ANDRIODPHONE");
                    }


                    try {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        registrationId = prefs.getString("REGISTRATION_ID", "");
                        String urlToDeleteDevice = UrlBuilder.buildUrl(context, R.string.unregister_device_new, urlParams);

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put(context.getString(R.string.REGISTRATION_ID), registrationId);

                        String inputData = jsonObj.toString();
                        String returnType = context.getString(R.string.json);
                        String messResp = RwsHttpUtil.callServiceMode(urlToDeleteDevice, inputData, context.getString(R.string.POST), returnType, context, false);
                        EssLogger.logDebug(context.getString(R.string.R_1000000000538), context.getString(R.string.R_1000000000538) + " :" + messResp);
                        Log.e(context.getString(R.string.R_1000000000538), messResp);
                        // When the unregister reply does not parse into a standard response, the
                        // other form of the call is tried: a DELETE with an empty body to the
                        // employee-based URL.
                        ESSStandardResponse standardResponse = (ESSStandardResponse) new ResponseParser().parse(messResp, 17, "JSON", context);

                        if (standardResponse == null) {
                            try {
                                urlToDeleteDevice = UrlBuilder.buildUrl(context, R.string.unregister_device_using_employee, urlParams);
                                returnType = context.getString(R.string.json);
                                messResp = RwsHttpUtil.callServiceMode(urlToDeleteDevice, "", context.getString(R.string.ESS_DELETE), returnType, context, false);
                                EssLogger.logDebug(context.getString(R.string.R_1000000000538), context.getString(R.string.R_1000000000538) + " :" + messResp);
                                Log.e(context.getString(R.string.R_1000000000538), messResp);
                            } catch (Exception e) {
                                EssLogger.logWarning(LOG_TAG, e);
                            }
                        }
                    } catch (Exception e) {
                        EssLogger.logWarning(LOG_TAG, e);
                    }

                    try {
                        // Registration is skipped in devMode. context is this activity, so the
                        // null test always passes.
                        if (context != null && !devMode) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            registrationId = prefs.getString("REGISTRATION_ID", "");
                            String urlToRegisterDevice = UrlBuilder.buildUrl(context, R.string.register_device, urlParams);

                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put(context.getString(R.string.REGISTRATION_ID), registrationId);

                            String inputData = jsonObj.toString();
                            String returnType = context.getString(R.string.json);
                            String messResp = RwsHttpUtil.callServiceMode(urlToRegisterDevice, inputData, context.getString(R.string.POST), returnType, context, false);
                            EssLogger.logDebug(context.getString(R.string.R_1000000000537), context.getString(R.string.R_1000000000537) + " :" + messResp);
                            Log.e(context.getString(R.string.R_1000000000537), messResp);
                        }
                    } catch (Exception e) {
                        EssLogger.logWarning(LOG_TAG, e);
                    }
                }

                return null;
            }
        };
        // Started with three null arguments, which doInBackground ignores.
        deviceRegistrationTask.execute((Void) null, (Void) null, (Void) null);
    }


    /**
     * Ignores its argument and returns this activity's private preferences, named after the class.
     */
    private SharedPreferences getLoginPrefs(Context context) {
        return getSharedPreferences(ESSLoginActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
    
    /**
     * Returns the installed versionCode, or 0 for a null context or missing package info. A
     * package that cannot be found is logged and rethrown as a RuntimeException, which
     * saveRegistration catches.
     */
    private static int getAppVersionCode(Context context) {
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

                if (packageInfo != null)
                    return packageInfo.versionCode;
                return 0;
            } catch (PackageManager.NameNotFoundException e) {
                EssLogger.logWarning(LOG_TAG, e);
                throw new RuntimeException("Could not get package name: " + e);
            }
        }
        return 0;
    }

    /**
     * Stores the registration id, the app version code as text and the user name in the class
     * preferences with a synchronous commit, skipped while finishing. With version code 42, the
     * appVersion entry holds the string 42.
     */
    private void saveRegistration(Context context, String regid, String username) {
    	if (!isFinishing()) {
	    	try {
		        final SharedPreferences prefs = getLoginPrefs(this);
		        int appVersion = getAppVersionCode(this);    	
		        SharedPreferences.Editor editorA = prefs.edit();
		
		        editorA.putString(getString(R.string.registration_id), regid);
		        editorA.putString(getString(R.string.appVersion), appVersion + "");
		        editorA.putString(getString(R.string.UserName), username);
		        editorA.commit();
	        }
	        catch (Exception e) {
	        	EssLogger.logWarning(LOG_TAG, e);
	        }
    	}
    }
    
    /**
     * Form sign-in. NC or a reply that fails to parse as JSON returns 1. Anything else returns 0,
     * including an empty reply, which stores no token. On a parsed reply the token and the typed
     * user id go into the session. onPostExecute continues to loadConfig on 0 and shows the
     * credential alert on 1.
     */
    private class LoginTask extends AsyncTask<Void, Void, Integer> {
		@SuppressLint("WrongThread")
		@Override
		protected Integer doInBackground(Void... arg0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(getString(R.string.userId), userIdField.getText().toString());
				jsonObject.put(getString(R.string.password_param), passwordField.getText().toString());
			} catch (JSONException e1) {
				EssLogger.logError(LOG_TAG, e1);
			}
			String finalUrl = UrlBuilder.buildUrl(getApplicationContext(), R.string.authenticate_user);

			// Both fields are URL-encoded, so a user id of a b and a password of p&q go out as
			// a%20b and p%26q after their resource key names, joined by an ampersand.
			String postData = getString(R.string.userId) + "=" + Uri.encode(userIdField.getText().toString()) + "&"
					+ getString(R.string.password_param) + "=" + Uri.encode(passwordField.getText().toString());
			String response = RwsHttpUtil.callServiceMode(finalUrl, postData, getString(R.string.POST), "", ESSLoginActivity.this, true);
			if ("NC".equals(response)) {
				return 1;
			} else if (!StringUtils.isEmpty(response)) {
				try {
					JSONObject authResponseJson = new JSONObject(response);
					AuthResult authResult = new AuthResult();

					if (authResponseJson.has("expiresOn")) {
						authResult.setExpiresOn(authResponseJson.getString("expiresOn"));
					}

					// The form reply names its token field token, while the web reply uses
					// authToken. A reply without it stores a null token.
					if (authResponseJson.has("token")) {
						authResult.setAuthToken(authResponseJson.getString("token"));
					}

					app.setValue(SessionKey.AUTH_TOKEN, authResult.getAuthToken());
					app.setValue(SessionKey.USER_ID, userIdField.getText().toString());
				} catch (JSONException e) {
					EssLogger.logError(LOG_TAG, e);
					return 1;
				}
			}
			return 0;
		}

		protected void onPreExecute() {	
			try {				
				if (!isFinishing()) {
					progressDialog = createProgressDialog(ESSLoginActivity.this);
					progressDialog.show();
				}				
			} catch (Exception e) {
				EssLogger.logWarning(LOG_TAG, e);
			}
		}

		/**
		 * Codes 1 and 2 show the sign-in failure alert, whose button logs out; 0 continues to
		 * loadConfig.
		 */
		protected void onPostExecute(Integer resultCode) {
			if (isFinishing()) {
				return;
			}
			if (resultCode == 1 || resultCode == 2) {
				showAlert2(getString(R.string.R_1000000000011), getString(R.string.R_1000000000017));
			} else if (resultCode == 0) {
				loadConfig();
			}
		}
	}

	/**
	 * Loads the authorization control list, then the user config. Result codes: 0 success; 1 when
	 * either call gives NC or when the list comes back as HTML; 2 when the config is HTML, empty
	 * or not parsable; 3 when the config has statusCode -1; 4 when the list call is empty or
	 * throws.
	 */
	private class ConfigLoadTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... arg0) {
			String authorizationControlList = "";
			try {
				// While finishing, the first call is skipped, and the empty list then fails to
				// parse below, which is only logged.
				if (!ESSLoginActivity.this.isFinishing()) {
					String url = getString(R.string.authorization_resource_control_list);
					String typeOfPost = getString(R.string.json);
					authorizationControlList = RwsHttpUtil.callService(url, "", getString(R.string.GET), typeOfPost,
							ESSLoginActivity.this);
					if (StringUtils.isEmpty(authorizationControlList)) {
						return 4;
					} else if ("NC".equals(authorizationControlList)) {
						return 1;
					} else if (authorizationControlList.contains("<html")) {
						return 1;
					}
				}
			} catch (Exception e) {
				EssLogger.logError(LOG_TAG, e);
				return 4;
			}

			try {
				// A list that does not parse is only logged, and the earlier AppConfig lists stay
				// in place.
				app.setValue(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST, authorizationControlList);
				AppConfig.authorizationControlList = new JSONObject(authorizationControlList);
				// the field rights (READ/EDIT per field) the profile screens read are the same list
				AppConfig.fieldSettings = AppConfig.authorizationControlList;
			} catch (JSONException e) {
				EssLogger.logError(LOG_TAG, e);
			}

			String response = "";
			if (!ESSLoginActivity.this.isFinishing()) {
				String finalUrl = UrlBuilder.buildUrl(getApplicationContext(), R.string.config_data_url);
				String returnType = getString(R.string.json);
				response = RwsHttpUtil.callService(finalUrl, "", getString(R.string.GET), returnType, ESSLoginActivity.this);
			}

			String pulseUrl = ESSApplication.getAppInstance().getSecuredPreferences().
                    getString(getString(R.string.PulseUrl), null);
            boolean isIntegrated = !StringUtils.isEmpty(pulseUrl);

            // My Work integration is switched off in the session on every config load, before the
            // reply is checked.
            app.setValue(SessionKey.ALLOW_MY_WORK_INTEGRATION, false);

			if ("NC".equals(response)) {
				return 1;
			} else {
				try {
					if (response.contains("<html")) {
						return 2;
					} else {
						// dayStartTime comes from the first key name under
						// codesetIdVsValueVsDescriptionMap.DAY_START_TIME, parsed as an integer.
						// Failing that it comes from a top-level dayStartTime, and otherwise it is
						// 0. For a DAY_START_TIME map of {"6":"6 AM"} the value is 6.
						AppConfig.config = new JSONObject(response);

						try {
							if (AppConfig.config != null) {
								if (AppConfig.config.has("codesetIdVsValueVsDescriptionMap") == true &&
										AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").has("DAY_START_TIME") &&
										AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("DAY_START_TIME").names() != null) {
									AppConfig.dayStartTime =
											Integer.parseInt(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("DAY_START_TIME").names().getString(0));
								} else if (AppConfig.config.has("dayStartTime")) {
									AppConfig.dayStartTime = AppConfig.config.getInt("dayStartTime");
								} else {
									AppConfig.dayStartTime = 0;
								}
							} else {
								AppConfig.dayStartTime = 0;
							}
						} catch (JSONException e1) {
							EssLogger.logError(LOG_TAG, e1);
							AppConfig.dayStartTime = 0;
						}

						try {
							// Each flag changes only when its key is present, so a config without
							// it keeps the default set in onCreate; only Y counts as on. A missing
							// productFeatures throws and leaves both flags as they were.
							if (AppConfig.config.getJSONObject("productFeatures").has("ENABLE_MOBILE_GEOFENCING")) {
								AppConfig.geoFencingEnabled = AppConfig.config
										.getJSONObject("productFeatures")
										.getString("ENABLE_MOBILE_GEOFENCING")
										.equals("Y");
							}

							if (AppConfig.config.getJSONObject("productFeatures").has("ENABLE_MOBILE_CLOCK")) {
								AppConfig.mobileClockEnabled = AppConfig.config
										.getJSONObject("productFeatures")
										.getString("ENABLE_MOBILE_CLOCK")
										.equals("Y");
							}
						} catch (JSONException e) {
							EssLogger.logError(LOG_TAG, e);
						}
						// An empty object gives code 2, even though the values above were already
						// set from it.
						if (AppConfig.config.length() <= 0) {
							return 2;
						} else if (AppConfig.config.has("statusCode") && AppConfig.config.getInt("statusCode") == -1) {
							return 3;
						}
					}
				} catch (JSONException e) {
					EssLogger.logError(LOG_TAG, e);
					return 2;
				}
			}

			return 0;
		}
		

		/**
		 * Dismisses any progress dialog already showing, such as the one LoginTask opened, and
		 * shows a fresh one.
		 */
		protected void onPreExecute() {	
			try {				
				if (!isFinishing()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = createProgressDialog(ESSLoginActivity.this);
					progressDialog.show();
				}
			} catch (Exception e) {
				EssLogger.logWarning(LOG_TAG, e);
			}
		}

		/**
		 * When the activity is finishing, the dialogs are closed and nothing else runs. Codes 1, 2
		 * and 4 clear session values and cookies and show a fixed alert. Code 3 shows the server's
		 * message field, or the fixed text when it is missing. Code 0 runs the success path below.
		 */
		protected void onPostExecute(Integer resultCode) {
			try {
				if (isFinishing()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					
					if (alertDialog != null && alertDialog.isShowing()) {
	              		alertDialog.dismiss();
	              		alertDialog = null;
	              	}
					return;
				}
				
				if (!isFinishing()) {
					if (resultCode == 1 || resultCode == 2) {
						app.clearSessionValues();
						showAlert2(getString(R.string.R_1000000000011), getString(R.string.R_1000000000015));
						clearSessionCookies();
					} else if (resultCode == 3) {
						app.clearSessionValues();
						try {
							showAlert2(getString(R.string.R_1000000000011), AppConfig.config.getString("message"));
						} catch (JSONException e) {
							showAlert2(getString(R.string.R_1000000000011), getString(R.string.R_1000000000015));
							EssLogger.logError(LOG_TAG, e);
						}
						
						clearSessionCookies();
					} else if (resultCode == 4) {
						app.clearSessionValues();
						showAlert2(getString(R.string.R_1000000001259), getString(R.string.R_1000000000541));
						clearSessionCookies();
					} else if (resultCode == 0) {
						// sessionActive is set before anything can fail. The crash keys come from
						// associateBasicDetailsBO, and a missing key skips only the keys after it.
						AppConfig.sessionActive = true;
						try {
							JSONObject config_data = AppConfig.config.getJSONObject("associateBasicDetailsBO");
							FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
							app.setValue(SessionKey.USER_ID, config_data.getString("employeeId"));
							crashlytics.setUserId(config_data.getString("systemUserId"));
							crashlytics.setCustomKey("displayName",config_data.getString("displayName"));
							crashlytics.setCustomKey("personId", config_data.getInt("personId"));
							crashlytics.setCustomKey("homeUnitId", config_data.getString("homeUnitId"));
							crashlytics.setCustomKey("profileId", AppConfig.config.getString("loggedInUserProfileId"));
							crashlytics.setCustomKey("Kernel Url", new UrlUtils(ESSLoginActivity.this).
									getUrl(256));
						} catch (Exception e1) {
							EssLogger.logWarning(LOG_TAG, e1);
						}
						
						saveUserSession();
						
						// The password field is cleared once the config has loaded.
						passwordField.setText("");
						
						if (AppConfig.config != null) {
							try {

								// A TIME_FORMAT containing A/P stores N under USE_24HR_FMT; any
								// other format stores Y. Example: hh:mm a/p upper-cases to HH:MM
								// A/P and gives N. A missing productFeatures or TIME_FORMAT throws
								// and skips every setting in this block, down to the availability
								// flags.
								String isAmPm = "";
								if (AppConfig.config.getJSONObject("productFeatures").getString("TIME_FORMAT").
                                        toUpperCase(Locale.getDefault()).contains("A/P")) {
									isAmPm = "N";
								} else {
									isAmPm = "Y";
								}

								Boolean enableCrossStore = false;
								if (AppConfig.config.getJSONObject("productFeatures").has("ENABLE_CROSS_SITE")) {
									String enableCrossSite = AppConfig.config.getJSONObject("productFeatures").
                                            getString("ENABLE_CROSS_SITE");
									// Cross site, RTA integration and two-step approval count as
									// on only for Y, in any case. RTA and two-step reset to false
									// when their key is absent, and cross site starts at false.
									enableCrossStore = enableCrossSite.toUpperCase(Locale.getDefault()).equals("Y");
								}

								if (AppConfig.config.getJSONObject("productFeatures").has("RTA_INTEGRATION")) {
									String displayRTAString = AppConfig.config.getJSONObject("productFeatures").
                                            getString("RTA_INTEGRATION");
									AppConfig.rtaIntegrationEnabled = displayRTAString.toUpperCase(Locale.getDefault()).equals("Y");
								} else {
									AppConfig.rtaIntegrationEnabled = false;
								}

								if (AppConfig.config.getJSONObject("productFeatures").has("ENABLE_TWO_STEP_APPROVAL_SHARE")) {
									String enableTwoStepString = AppConfig.config.getJSONObject("productFeatures").
                                            getString("ENABLE_TWO_STEP_APPROVAL_SHARE");
									AppConfig.twoStepApprovalShareEnabled = enableTwoStepString.toUpperCase(Locale.getDefault()).equals("Y");
								} else {
									AppConfig.twoStepApprovalShareEnabled = false;
								}

								app.setValue(SessionKey.ENABLE_CROSS_SITE, enableCrossStore);

								// weekStart and maxOrgLevel keep their earlier values when the
								// config does not carry them.
								if (AppConfig.config.has("weekStart")) {
									AppConfig.weekStart = AppConfig.config.getInt("weekStart");
								}

								if (AppConfig.config.has("maxOrgLevel")) {
									AppConfig.maxOrgLevel = AppConfig.config.getInt("maxOrgLevel");
								}

								if (!StringUtils.isEmpty(isAmPm)) {
									configProperties.setProperty(getString(R.string.USE_24HR_FMT), isAmPm);
								}

								// A dateFormat starting with D, in either case, selects day-first
								// patterns; anything else, empty or absent, selects month-first.
								// Example: dd/MM/yyyy gives dd/MM/yyyy hh:mm a for dateTimeFormat,
								// while MM/dd/yyyy gives MM/dd/yyyy hh:mm a.
								if (AppConfig.config.has("dateFormat")) {
									String loadedDateFormat = AppConfig.config.getString("dateFormat");
									if (!StringUtils.isEmpty(loadedDateFormat)) {
										if (loadedDateFormat.toUpperCase().startsWith("D")) {
											AppConfig.dateTimeFormat = "dd/MM/yyyy hh:mm a";
											AppConfig.dateTime24HourFormat = "dd/MM/yyyy HH:mm";
											AppConfig.shortDayMonthFormat = "EEE, dd MMM";
											AppConfig.dayMonthYearFormat = "dd MMM yyyy";
											AppConfig.displayDateFormat = "dd/MM/yyyy";
											AppConfig.longDayMonthFormat = "EEE, dd MMMM";
										} else {
											AppConfig.dateTimeFormat = "MM/dd/yyyy hh:mm a";
											AppConfig.dateTime24HourFormat = "MM/dd/yyyy HH:mm";
											AppConfig.shortDayMonthFormat = "EEE, MMM dd";
											AppConfig.dayMonthYearFormat = "MMM dd yyyy";
											AppConfig.displayDateFormat = "MM/dd/yyyy";
											AppConfig.longDayMonthFormat = "EEE, MMMM dd";
										}
									} else {
										AppConfig.dateTimeFormat = "MM/dd/yyyy hh:mm a";
										AppConfig.dateTime24HourFormat = "MM/dd/yyyy HH:mm";
										AppConfig.shortDayMonthFormat = "EEE, MMM dd";
										AppConfig.dayMonthYearFormat = "MMM dd yyyy";
										AppConfig.displayDateFormat = "MM/dd/yyyy";
										AppConfig.longDayMonthFormat = "EEE, MMMM dd";
									}
								} else {
									AppConfig.dateTimeFormat = "MM/dd/yyyy hh:mm a";
									AppConfig.dateTime24HourFormat = "MM/dd/yyyy HH:mm";
									AppConfig.shortDayMonthFormat = "EEE, MMM dd";
									AppConfig.dayMonthYearFormat = "MMM dd yyyy";
									AppConfig.displayDateFormat = "MM/dd/yyyy";
									AppConfig.longDayMonthFormat = "EEE, MMMM dd";
								}

								// Load Enabled Availability Options based on Product Features Selection
								if (AppConfig.config.getJSONObject("productFeatures").has("AVAILABILITY_OPTIONS")) {
									String availabilityCheck = AppConfig.config.getJSONObject("productFeatures").getString("AVAILABILITY_OPTIONS");
									if (!StringUtils.isEmpty(availabilityCheck)) {
										if (availabilityCheck.toUpperCase().contains("BA")) {
											app.setValue(SessionKey.DISPLAY_BASE_AVAILABILITY, true);
										} else {
											app.setValue(SessionKey.DISPLAY_BASE_AVAILABILITY, false);
										}

										if (availabilityCheck.toUpperCase().contains("PR")) {
											app.setValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY, true);
										} else {
											app.setValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY, false);
										}

										if (availabilityCheck.toUpperCase().contains("OC")) {
											app.setValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY, true);
										} else {
											app.setValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY, false);
										}
									} else {
										app.setValue(SessionKey.DISPLAY_BASE_AVAILABILITY, false);
										app.setValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY, false);
										app.setValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY, false);
									}
								} else {
									app.setValue(SessionKey.DISPLAY_BASE_AVAILABILITY, true);
									app.setValue(SessionKey.DISPLAY_PREFERRED_AVAILABILITY, true);
									app.setValue(SessionKey.DISPLAY_ON_CALL_AVAILABILITY, true);
								}
							} catch (JSONException e) {
								EssLogger.logError(LOG_TAG, e);
							}
						}

						// Registration starts here, before the warning or update dialogs, so it
						// goes ahead whatever the user picks in them.
						registerDevice();

						try {
							// getString throws when loginWarningMsg is absent, and the
							// JSONException catch below then opens the dashboard directly,
							// skipping theming, the update check and string resources. A non-empty
							// warning is shown instead, and its OK button also goes straight to
							// the dashboard.
							if (!StringUtils.isEmpty(AppConfig.config.getString("loginWarningMsg"))) {
								if (!isFinishing()) {
									AlertDialog.Builder loginWarningMessageBuilder = new AlertDialog.Builder(ESSLoginActivity.this);
									loginWarningMessageBuilder.setTitle(R.string.R_1000000000011);
									loginWarningMessageBuilder.setMessage(AppConfig.config.getString("loginWarningMsg"));
									loginWarningMessageBuilder.setPositiveButton(R.string.R_1000000000087, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (!isFinishing()) {
												Intent newIntent = new Intent(ESSLoginActivity.this, ESSSliderActivity.class);
												startActivity(newIntent);
												finish();
											}
										}
									});

									AlertDialog dialog = loginWarningMessageBuilder.create();
									dialog.show();
								}
							} else {
								// Theme colors: primary feeds ess_main_blue and PRIMARY_COLOR,
								// statusBar feeds ess_darker_blue and STATUS_BAR_COLOR, secondary
								// feeds only SECONDARY_COLOR, and other keys go to ButtonStyler
								// unchanged. Saved colors get exactly one leading #, so 1A2B3C and
								// #1A2B3C both store #1A2B3C. ButtonStyler gets primary without #
								// but statusBar as sent.
								if (AppConfig.config.has("uicMap") && AppConfig.config.get("uicMap") != null) {
									//Handle color and design handling for buttons used in app
									SharedPreferences.Editor optionUpradeEditor = appPrefs.edit();
									HashMap<String, String> buttonColorMap = new HashMap<String, String>(0);
									JSONObject uicMapJson = (JSONObject) AppConfig.config.get("uicMap");
									if (uicMapJson.has("mobileTheme") && !uicMapJson.isNull("mobileTheme")) {
										JSONObject uicMapColorTheme = uicMapJson.getJSONObject("mobileTheme");
										if (uicMapColorTheme != null) {
											Iterator<String> keys = uicMapColorTheme.keys();
											while (keys.hasNext()) {
												String key = keys.next();
												if (key.equals("primary")) {
													buttonColorMap.put("ess_main_blue", uicMapColorTheme.getString(key).replace("#", ""));
													optionUpradeEditor.putString("PRIMARY_COLOR", "#" + uicMapColorTheme.getString(key).replace("#", ""));
												} else if (key.equals("statusBar")) {
													buttonColorMap.put("ess_darker_blue", uicMapColorTheme.getString(key));
													optionUpradeEditor.putString("STATUS_BAR_COLOR", "#" + uicMapColorTheme.getString(key).replace("#", ""));
												} else if (key.equals("secondary")) {
													optionUpradeEditor.putString("SECONDARY_COLOR", "#" + uicMapColorTheme.getString(key).replace("#", ""));
												} else {
													buttonColorMap.put(key, uicMapColorTheme.getString(key));
												}
											}
										}
									} else {
										buttonColorMap.put("ess_main_blue", getResources().getString(R.color.ess_main_blue));
										buttonColorMap.put("ess_darker_blue", getResources().getString(R.color.ess_darker_blue));
										optionUpradeEditor.putString("PRIMARY_COLOR", getResources().getString(R.color.ess_main_blue));
										optionUpradeEditor.putString("STATUS_BAR_COLOR", getResources().getString(R.color.ess_darker_blue));
									}

									// Assign color resources to buttons
									ButtonStyler.getInstance().apply(ESSLoginActivity.this, buttonColorMap);
									optionUpradeEditor.commit();
								}

								if (AppConfig.config.has("uicMap") && AppConfig.config.get("uicMap") != null) {
									JSONObject uicMapJson = (JSONObject) AppConfig.config.get("uicMap");
									// The prompt appears only when enableESSUpdate is true and
									// ESSAndroidAppVersion differs from the installed versionName
									// as text; 5.2 against 5.2.0 counts as different. Every key is
									// read with a throwing getter, so any missing key ends in the
									// JSONException path, which opens the dashboard.
									if (uicMapJson.has("essAppUpdate")) {
										JSONObject essAppUpdateJson = uicMapJson.getJSONObject("essAppUpdate");
										if (essAppUpdateJson != null) {
											String updatePromptTitle = essAppUpdateJson.getString("ESSAppUpdateTitle");
											String updatePromptMessage = essAppUpdateJson.getString("ESSAppUpdateMessage");
											String downloadLinkURL = essAppUpdateJson.getString("ESSDownloadLinkURL");
											String androidPlayStoreURL = essAppUpdateJson.getString("ESSAndroidPlayStoreURL");
											boolean enableForceUpdate = essAppUpdateJson.getBoolean("enableESSForceUpdate");
											boolean enableESSUpdate = essAppUpdateJson.getBoolean("enableESSUpdate");
											String appVersion = essAppUpdateJson.getString("ESSAndroidAppVersion");
											if (enableESSUpdate) {
												String currentVersion = "";
												PackageInfo pInfo = null;
												pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
												currentVersion = pInfo.versionName;
												String pkgBundleId = "";
												String pkgName = "";
												// The installer name is read through
												// getInstallerPackageName before Android 11 and
												// through InstallSourceInfo from Android 11 on.
												if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
													pkgBundleId = getPackageManager().getInstallerPackageName(getPackageName());
												} else {
													InstallSourceInfo installSourceInfo = getPackageManager().getInstallSourceInfo(getPackageName());
													pkgBundleId = installSourceInfo.getInitiatingPackageName();
												}

												if (StringUtils.isEmpty(pkgBundleId)) {
													pkgName = getPackageManager().getLaunchIntentForPackage("com.example.essapp").getPackage();
												}

												if (appVersion.equals(currentVersion)) {
													loadStringResources();
												} else {
													showAppUpdatePrompt(enableForceUpdate, updatePromptTitle, updatePromptMessage, androidPlayStoreURL);
												}
											} else {
												loadStringResources();
											}
										} else {
											loadStringResources();
										}
									} else {
										loadStringResources();
									}
								} else {
									loadStringResources();
								}
							}
						} catch (JSONException e) {
							EssLogger.logError(LOG_TAG, e);
							if (!isFinishing()) {
								Intent newIntent = new Intent(ESSLoginActivity.this, ESSSliderActivity.class);
								startActivity(newIntent);
								finish();
							}
						} catch (Exception e) {
                          			EssLogger.logWarning(LOG_TAG, e);
                          		}
					}
				}
			} catch (Exception e) {
				EssLogger.logError(LOG_TAG, e);
				showAlert2(getString(R.string.R_1000000000011), getString(R.string.R_1000000000015));
			}
		}
	}

	/**
	 * After a web sign-in, posts the session token to the product license endpoint. An entry with
	 * productId ESS stores its baseUrl as the default server URL and marks success. RSP stores the
	 * pulse URL, the domain key and its build version. Success continues to loadConfig. Otherwise,
	 * or when the reply does not parse, an alert leads to logout and the web view is shown again.
	 */
	private class LicenseTask extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... aFingerPrintProduct) {
                String response = "";
                try {
					if(!ESSLoginActivity.this.isFinishing()){
						String postData = "authToken=" +
								app.getValue(SessionKey.AUTH_TOKEN);
						String finalUrl = UrlBuilder.buildUrl(getApplicationContext(), R.string.product_license_url);
						String returnType = getString(R.string.json);
						response = RwsHttpUtil.callServiceMode(finalUrl, postData, getString(R.string.POST),
                                returnType, ESSLoginActivity.this, true);
					}
				} catch (Exception e) {
					EssLogger.logError(LOG_TAG, e);
				}

                return response;
            }

            @Override
            protected void onPreExecute() {
            	try {					
					if (!isFinishing()) {
						progressDialog = createProgressDialog(ESSLoginActivity.this);
						progressDialog.show();
					}
				} catch (Exception e) {
					EssLogger.logWarning(LOG_TAG, e);
				}
                
            }

            @Override
            protected void onPostExecute(String aResult) {  
            	try {
            		if (progressDialog != null && progressDialog.isShowing()) {
            			progressDialog.dismiss();
            			progressDialog = null;
            		}
                    
                    if (alertDialog != null && alertDialog.isShowing()) {
                  		alertDialog.dismiss();
                  		alertDialog = null;
                  	}
                    
                    if (isFinishing()) {
                    	return;
                    }
                    
                    if (!isFinishing()) {
                    	try {
                    		boolean success = false;
                            if ( ( !StringUtils.isEmpty(aResult) )
									&& ( !"NC".equals(aResult)
									|| !aResult.contains("<html") ) ) {
                                JSONObject jsonObjRecords = new JSONObject(aResult);
                                JSONArray productListJsonArray = jsonObjRecords.getJSONArray("data");
                                if ( productListJsonArray != null || productListJsonArray.length() > 0 ) {
                                	SharedPreferences langPref = ESSApplication.getAppInstance().getSecuredPreferences();
                                    for ( int i = 0; i < productListJsonArray.length(); i++ ) {
                                    	JSONObject jsonObj = productListJsonArray.getJSONObject(i);
                                        String productName  = jsonObj.getString("productId");
                                        String productURL = jsonObj.getString("baseUrl");
                                        String buildVersion  = jsonObj.getString("buildVersion");
                                        // Each entry gets its own editor and commit, so when a
                                        // later entry throws, the entries before it stay saved.
                                        SharedPreferences.Editor editorA = langPref.edit();
                                        if(productName.equals("ESS")){
                                        	success = true;
                                        	editorA.putString(getString(R.string.DefaultRWSUrl), productURL);
                                        }
                                        if (productName.equals("RSP")){
                                            editorA.putString(getString(R.string.PulseUrl), productURL);
                                            AppUtils.setPulseUrl(ESSLoginActivity.this, productURL);
                                            AppUtils.setDomainKey(ESSLoginActivity.this, domainKey);
                                            editorA.putString("MY_WORK_VERSION", buildVersion);
                                        }
                                        editorA.commit();
                                    }
                                }
                            }
                            
                            if (success) {
                            	loadConfig();
                            } else {
								showAlert2(getString(R.string.R_1000000000379), getString(R.string.R_1000000000018));
                            }
                    	} catch (JSONException e) {
                    		EssLogger.logError(LOG_TAG, e);
                    		if (!StringUtils.isEmpty(aResult)) {
								showAlert2(getString(R.string.R_1000000000379), aResult);
                    		} else {
								showAlert2(getString(R.string.R_1000000000379), "");
                    		}
							loginWebView.setVisibility(View.VISIBLE);
            			}
                    }
            	} catch (Exception e) {
            		EssLogger.logError(LOG_TAG, e);
					if (!isFinishing()) {
						String message = getString(R.string.R_1000000000379);
						showAlert2(message, "");
						loginWebView.setVisibility(View.VISIBLE);
					}
				}
            }
	}
	
	/**
	 * Fetches ESS string resources in the selected language, en_US by default, passing the saved
	 * update time. A JSON reply saves the resource map and resourceLastModified, 0 when absent;
	 * other replies only resave the language. The language then becomes the app language code, the
	 * locale is applied, the cache is cleared and runLatchedTasks moves on. An exception also
	 * clears the cache and moves on; only a finishing activity returns 0 without navigating.
	 */
	private class ResourceFetchTask extends AsyncTask<Void, Void, Integer> {
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				if (!isFinishing()) {
					appPrefs = ESSApplication.getAppInstance().getSecuredPreferences();
					List<String> urlValues = new ArrayList<>();
					String language = appPrefs.getString("SELECTED_LANG_CODE", "en_US");
					urlValues.add("ESS");
					urlValues.add(language);
				
					String lastUpdateTime = appPrefs.getString("STRING_RESOURCE_LAST_UPDATE_TIME", "0");
					urlValues.add(lastUpdateTime);
					String url = UrlBuilder.buildUrl(ESSLoginActivity.this, R.string.fetch_string_resource, urlValues);
					String typeOfPost = getString(R.string.json);
					String response = RwsHttpUtil.callServiceMode(url, "", getString(R.string.GET), typeOfPost, ESSLoginActivity.this, false);

					//Fetch and Load Language Resources based on selected Language
					SharedPreferences.Editor editorA = appPrefs.edit();
					// If response is null, contains throws and the catch path below still clears
					// the cache and navigates.
					if (response.contains("<html>") || !response.startsWith("{")) {
						editorA.putString("SELECTED_LANG_CODE", language);
					} else {
						JSONObject json = new JSONObject(response);
						Long resourceLastModified = 0L;
						if (json.has("resourceLastModified") && !json.isNull("resourceLastModified")) {
							resourceLastModified = json.getLong("resourceLastModified");
						}

						if (json.has("resource") && !json.isNull("resource")) {
							JSONObject resourceJson = json.getJSONObject("resource");
							editorA.putString("STRING_RESOURCE_MAP", resourceJson.toString());
						}

						editorA.putString("STRING_RESOURCE_LAST_UPDATE_TIME", String.valueOf(resourceLastModified));
					}

					editorA.putString(getString(R.string.AppLanguageCode), language);
					editorA.commit();
					
					AppUtils.setLocale(ESSLoginActivity.this, language);
					StringResourceCache.clear();
					runLatchedTasks();
					return 1;
				}
			} catch (Exception e) {
				EssLogger.logError(LOG_TAG, e);
				StringResourceCache.clear();
				runLatchedTasks();
				return 4;
			}
			
			return 0;
		}


		protected void onPreExecute() {}

		protected void onPostExecute(Integer resultCode) {}
	}

    /**
     * Holder for one parsed sign-in reply. Fields stay null until set, and expiresOn is stored
     * without a getter.
     */
    private class AuthResult {
		private String expiresOn;
		private String authToken;
		private String status;
		private String message;

		public void setExpiresOn(String a) {
			expiresOn = a;
		}

		public String getAuthToken() {
			return authToken;
		}

		public void setAuthToken(String a) {
			authToken = a;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String a) {
			status = a;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String a) {
			message = a;
		}
	}

	/**
	 * In clock mode, back restarts this activity with CLEAR_TOP, which closes the clock screen.
	 * Otherwise the first press shows a toast and opens a two-second window; a second press inside
	 * it finishes, moves the task back and kills the process. A press after the timer has fired
	 * starts over.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (clockMode) {
				Intent in = new Intent(this,ESSLoginActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			} else {
				if (backPressed) {
					finish();
					moveTaskToBack(true);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				backPressed = true;

				StringUtils.showToast(R.string.R_1000000000019, getApplicationContext());
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressed = false;
					}
				}, 2000);
			}
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}
	}
	
	/**
	 * Acts only on result code 9999, whatever the request code. If the geo screen returns
	 * MOCKAPP_CHECK true, the store lookup is skipped and handleStoreResponse gets NC, which marks
	 * the user as not in a store. Otherwise any returned LOCATION is kept and StoreSearchTask
	 * looks the store up.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if ( resultCode == 9999 ) {
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("MOCKAPP_CHECK")
					&& data.getExtras().get("MOCKAPP_CHECK").equals(true)) {
				handleStoreResponse("NC");
			} else {
				if (data != null && data.getExtras() != null && data.getExtras().containsKey("LOCATION")) {
					lastLocation = data.getExtras().getParcelable("LOCATION");
				}

				new StoreSearchTask().execute();
			}
		}


	}
	/**
	 * Set from the geo screen's result. When it is null, StoreSearchTask sends 0 for both
	 * coordinates.
	 */
	Location lastLocation;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 115: {
				try {
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								deleteWorkScheduleEvents();
							}
						}, 3000);
					} else {
						Toast.makeText(this, "The app was not allowed calendar permission!",
                                Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					EssLogger.logError(LOG_TAG, e);
				}
				break;
			}

			case 114: {
				try {
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								requestCalendarPermission();
							}
						}, 3500);
					} else {
						Toast.makeText(this, "The app was not allowed calendar permission!",
                                Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					EssLogger.logError(LOG_TAG, e);
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * First sets the static store fields. A reply with statusCode 1 gives inStore true with its id
	 * and name; any other status, NC or a parse error clears them. storeSearchDone is set only
	 * when the reply is not NC and parses as JSON. A null response throws at once and leaves the
	 * store fields as they were. Access is then decided, and either the dashboard opens or an
	 * alert leads to logout.
	 */
	private void handleStoreResponse(String response) {
		try {
			if (!response.equals("NC")) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					AppConfig.storeSearchDone = true;
					if (jsonObj.getInt("statusCode") == 1) {
						String storeId = jsonObj.getString("storeId");
						String storeName = jsonObj.getString("storeName");
						AppConfig.inStore = true;
						AppConfig.storeId = storeId;
						AppConfig.storeName = storeName;
					} else {
						AppConfig.inStore = false;
						AppConfig.storeId = "";
						AppConfig.storeName = "";
					}
				} catch (JSONException e) {
					EssLogger.logError(LOG_TAG, e);
					AppConfig.inStore = false;
					AppConfig.storeId = "";
					AppConfig.storeName = "";
				}
			} else {
				AppConfig.inStore = false;
				AppConfig.storeId = "";
				AppConfig.storeName = "";
			}
		} catch (Exception e) {
			EssLogger.logWarning(LOG_TAG, e);
		}

		try {
			// An employee whose first OVERRIDE_GEO_FENCE entry has third equal to Y is allowed in
			// wherever they are. The map is compared as text with null to skip a JSON null value.
			Boolean isEmpAccess = false;
			try {
				if (AppConfig.config != null) {
					if (AppConfig.config.has("empAttr2EmpAttrDetailsMap") &&
							!StringUtils.isEmpty(String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap"))) &&
							!String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap")).equals("null")) {
						if (AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").has("OVERRIDE_GEO_FENCE")) {
							JSONArray jsonArray = AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").getJSONArray("OVERRIDE_GEO_FENCE");
							if (jsonArray != null && jsonArray.length() > 0) {
								JSONObject empAccessObj = jsonArray.getJSONObject(0);
								if (empAccessObj.has("third")) {
									isEmpAccess = "Y".equals(empAccessObj.getString("third"));
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				EssLogger.logError(LOG_TAG, e);
			}

			Boolean isAuthorized = false;
			if (isEmpAccess) {
				isAuthorized = true;
			} else {
				// Otherwise any menu option value can grant access: G anywhere, S only in a store,
				// OS only outside one. Example: options {"a":"S"} with inStore false match nothing
				// and are refused. A null config or a config without geoFenceMenuOptions is
				// refused as well.
				if (AppConfig.config != null) {
					if (AppConfig.config.has("geoFenceMenuOptions")) {
						Iterator<?> keys = AppConfig.config.getJSONObject("geoFenceMenuOptions").keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							String responseV = AppConfig.config.getJSONObject("geoFenceMenuOptions").getString(key);
							if (responseV.equals("G") ||
									(responseV.equals("S") && AppConfig.inStore) ||
									(responseV.equals("OS") && !AppConfig.inStore)) {
								isAuthorized = true;
								break;
							}
						}
					}
				}
			}

			// A refusal shows the alert, whose button logs out, then clears cookies and session
			// values and drops the loaded config.
			if (!isAuthorized) {
				showAlert2(getString(R.string.R_1000000000029), getString(R.string.R_1000000000030));
				clearSessionCookies();
				app.clearSessionValues();
				AppConfig.config = null;
			} else {
				Intent passIntent = new Intent(ESSLoginActivity.this, ESSSliderActivity.class);
				startActivity(passIntent);
				finish();
			}
		} catch (JSONException e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	/**
	 * Shows the application's progress dialog, posts the last latitude and longitude, or 0 and 0
	 * without a location, to the store search endpoint, and hands the reply to handleStoreResponse
	 * on the main thread. It returns null while finishing or on any error.
	 */
	private class StoreSearchTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			if (isFinishing()) {
				return;
			}

			app.dismissProgressDialog();
			app.showProgressDialog(ESSLoginActivity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			JSONObject jsonObject = new JSONObject();
			try {
				String finalUrl = "";
				if (isFinishing()) {
					return null;
				}

				if (lastLocation == null) {
					try {
						jsonObject.put("latitude", "0");
						jsonObject.put("longitude", "0");
					} catch (JSONException e1) {
						EssLogger.logError(LOG_TAG, e1);
					}
				} else {
					try {
						jsonObject.put("latitude", lastLocation.getLatitude());
						jsonObject.put("longitude", lastLocation.getLongitude());
					} catch (JSONException e1) {
						EssLogger.logError(LOG_TAG, e1);
					}
				}
				finalUrl = UrlBuilder.buildUrl(ESSLoginActivity.this, R.string.store_search);
				String content = jsonObject.toString();
				
				String typeOfPost = getString(R.string.json);
				return RwsHttpUtil.callServiceMode(finalUrl, content, getString(R.string.POST), typeOfPost, ESSLoginActivity.this, false);
			} catch (Exception e) {
				EssLogger.logWarning(LOG_TAG, e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			// This activity's dialogs and the application's progress dialog are all closed before
			// the reply is handled.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

			if (isFinishing()) {
				return;
			}
			if (!isFinishing()) {
				app.dismissProgressDialog();

				handleStoreResponse(response);
			}
		}
	}

	/**
	 * Deletes the events at once when calendar access is held. Otherwise it requests READ_CALENDAR
	 * with code 115, whose grant leads back to deleteWorkScheduleEvents after a delay.
	 */
	private void requestCalendarPermission() {
		try {
			if (!isFinishing()) {
				if (PermissionUtils.hasCalendarPermission(this)) {
					deleteWorkScheduleEvents();
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_CALENDAR},
							115);
				}
			}
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}

	/**
	 * Finds the calendars marked primary, takes the first, and deletes its non-deleted events
	 * titled Your work schedule. On SDK 19 and lower the primary column is not queried and every
	 * calendar counts as primary, so the first calendar returned is used. With no calendars
	 * nothing is deleted. If calendars exist but none is primary, array[0] throws and is logged.
	 */
	private void deleteWorkScheduleEvents() {
		try {
			ArrayList<Integer> calendarIdList = new ArrayList<>();
			String[] projection = new String[]{};
			if (Build.VERSION.SDK_INT <= 19) {
				projection = new String[]{
						"_id",
						"calendar_displayName"};
			} else {
				projection = new String[]{
						"_id",
						"calendar_displayName",
						"isPrimary"};
			}
			Uri calendarsUri = Uri.parse("content://com.android.calendar/calendars");

			ContentResolver cr = getContentResolver();

			boolean isPrimaryPresent = false;

			String isPrimary = "";

			Cursor managedCursor = cr.query(calendarsUri, projection, null,
					null, null);

			// isPrimaryPresent records only that the query returned at least one row, not that any
			// row was primary.
			while (managedCursor.moveToNext()) {
				isPrimaryPresent = true;
				if (Build.VERSION.SDK_INT > 19) {
					isPrimary = managedCursor.getString(2);
				} else {
					isPrimary = "1";
				}

				if (isPrimary.equals("1")) {
					calendarIdList.add(managedCursor.getInt(0));
				}
			}

			managedCursor.close();

			if (isPrimaryPresent) {
				Integer[] array = calendarIdList.toArray(new Integer[calendarIdList.size()]);
				try {
					int osCalId = array[0];
					String[] instancesProjection = new String[]{
							CalendarContract.Events._ID, CalendarContract.Events.TITLE};
					// Selects events of that calendar with DELETED equal to 0 and exactly the
					// fixed title. Instances.TITLE and Events.TITLE name the same title column.
					String DELETE_CRITERIA = "((" + CalendarContract.Events.CALENDAR_ID + " = " + osCalId + ") AND ("
							+ CalendarContract.Events.DELETED + " = 0 ) AND ("
							+ CalendarContract.Instances.TITLE + " = '" + "Your work schedule" + "' ))";

					Cursor cursor = null;
					try {
						cursor = cr.query(CalendarContract.Events.CONTENT_URI, instancesProjection, DELETE_CRITERIA, null, null);
						while (cursor.moveToNext()) {
							// Each match is deleted through its own event URI, built from the
							// event id.
							int instanceId = cursor.getInt(cursor.getColumnIndex(instancesProjection[0]));
							int calAffected = cr.delete(
									ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, instanceId), null, null);
						}
						cursor.close();
					} catch (SecurityException e) {
						EssLogger.logError(LOG_TAG, e);
					}
				} catch (Exception e) {
					EssLogger.logError(LOG_TAG, e);
				}
			}
		} catch (Exception e) {
			EssLogger.logError(LOG_TAG, e);
		}
	}
}
