/*
 * Runs the sign-in screen. The server's authentication page is loaded in a WebView, in a custom
 * tab, or through an external broker app. When a page on the configured server host shows a JSON
 * body, that body becomes session tokens and goes to a kernel login task, whose result ends the
 * activity. Biometric login saves a username in secured preferences, keeps the password behind a
 * biometric prompt, and injects both into the login form by JavaScript. Fields such as uId, pwd,
 * pageFromKernelHost and showingKeyChainActivity link the WebView callbacks, the JavaScript bridge
 * thread and the biometric callbacks.
 */
package com.valmeza.android.account.managers.logins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.ZNUrlSession;
import com.valmeza.android.account.managers.network.clientcert.KeyChainTracker;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterCallBack;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceValidateManger;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.JWTTokenValidator;

import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;

import okhttp3.Cookie;

/**
 * Receives callbacks from three sources: the kernel login task (onPreExecute, onPostExecute), the
 * broker receiver (onAuthenticate) and the biometric helper (onPasswordEncryptionSuccess,
 * onPasswordDecryptionSuccess). All of them either finish with a result or call loadUrl again.
 */
public class WebLoginActivity extends AccountAppCompactActivity implements RflxKernelLoginTaskCallBack, BrokerAuthenticatorEventListener,
        BiometricManagerHelper.BioMetricCallBack {

    private static final String TAG = WebLoginActivity.class.getSimpleName();
    /**
     * Volatile because the client-certificate worker thread resets it in its finally block while
     * WebView callbacks read it on another thread. While true, further certificate requests return
     * at once, so only one picker or key lookup runs at a time.
     */
    volatile boolean showingKeyChainActivity = false;
    private WebView loginWebView;
    private KeyChainTracker keyChainTracker;
    private LinearLayout progressBarLayout;
    private Button setting;
    private Button authenticate;
    private Button b_help;
    private Button button;
    private Button serverErrorMsgText;
    /**
     * Comes from the PRODUCT_ID extra and stays 0 when that extra is absent. getScheme maps 0 to
     * an empty scheme, and loginSuccess shows the loading message only for 512.
     */
    public int productId;
    /**
     * Listens for the INTENT_SSO_AUTHENTICATE broadcast and forwards its payload to
     * onAuthenticate. It becomes active only after registerWithActivity in onCreate.
     */
    private final BrokerAuthenticationReceiver brokerAuthenticationReceiver = new BrokerAuthenticationReceiver("INTENT_SSO_AUTHENTICATE", this);
    /**
     * This field and ciphertextWrapper are assigned only in the authenticate button's click
     * handler. onPasswordDecryptionSuccess dereferences both, so decryption depends on that click
     * having happened first.
     */
    private CryptographyManagerImpl cryptographyManager;
    private CiphertextWrapper ciphertextWrapper;
    /**
     * Credentials waiting to be typed into the login form. onPageFinished injects them only when
     * both are non-empty. They are cleared when the page shows the invalid-credentials element or
     * when getHTMLResp captures a JSON body.
     */
    String uId = "";
    String pwd = "";
    private ConfirmationDialogFrag confirmationDialogFrag;
    private BiometricManagerHelper helper;
    /**
     * Set on the first biometric button click and never reset here. From then on
     * shouldInterceptRequest applies the locale from every .view request name, whatever its form.
     */
    private boolean isBiometricAuthentication = false;
    /**
     * Records whether the biometric button was offered in onCreate, so the chrome client shows it
     * again at full progress only in that case.
     */
    private boolean isBiometricLoginShown = false;
    private TextView progressBarMessage;
    /**
     * Volatile because the WebView client writes it on the UI thread and getHTMLResp reads it on
     * the JavaScript bridge thread. It reflects the host of the latest started or finished page.
     */
    private volatile boolean pageFromKernelHost = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The cookie store is emptied before any page loads, so this sign-in starts without
            // cookies left from an earlier session.
            RSPCookieStore.Companion.getInstance(getContext()).removeAll();
            setContentView(R.layout.mobile_layout_login);
            if(new UrlUtils(this).isSnapshotDisabled()) {
                // FLAG_SECURE keeps the window out of screenshots and recent-app previews when the
                // configuration disables snapshots.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
            keyChainTracker = new KeyChainTracker(this);
            loginWebView = findViewById(R.id.webView);
            // Dark mode is requested before the first load. onErrorPage switches it off and the
            // retry button switches it back on.
            setWebviewDarkMode(this, loginWebView.getSettings(), true);
            loginWebView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            setting = findViewById(R.id.setting);
            setting.getBackground().setColorFilter(RSPSession.getInstance().getTintColor(this), PorterDuff.Mode.MULTIPLY);
            authenticate = findViewById(R.id.authenticate);
            b_help = findViewById(R.id.help);
            progressBarLayout = findViewById(R.id.progressBarLayout);
            progressBarMessage = findViewById(R.id.tv_progressbar_message);
            // Registered before the broker app is launched further down, so a broadcast answer can
            // reach onAuthenticate.
            brokerAuthenticationReceiver.registerWithActivity(this);

            helper = new BiometricManagerHelper();
            // The biometric button appears only if the configuration enables it and the helper
            // confirms the device can authenticate. The helper listener is set only in that case,
            // so the password callbacks arrive here only then.
            if (new UrlUtils(this).isShowBioMetricLogin() && helper.verifyBiometricAuthentication(this)) {
                isBiometricLoginShown = true;
                authenticate.setVisibility(View.VISIBLE);
                authenticate.getBackground().setColorFilter(RSPSession.getInstance().getTintColor(this), PorterDuff.Mode.MULTIPLY);
                helper.setCallbackListener(this);
            } else {
                authenticate.setVisibility(View.GONE);
            }

            // Settings returns result code 16 with an empty intent and closes, leaving it to the
            // caller to act on that code.
            setting.setOnClickListener(v -> {
                setResult(16, new Intent());
                finish();
            });

            if (setting != null) {
                ViewCompat.setBackgroundTintList(setting, ColorStateList.valueOf(getContext().getResources().getColor(R.color.zebra_blue_shadow)));
            }
            if (authenticate != null) {
                ViewCompat.setBackgroundTintList(authenticate, ColorStateList.valueOf(getContext().getResources().getColor(R.color.zebra_blue_shadow)));
                // The flow depends on what was saved before. Saved credentials are reused only if
                // the stored URL and domain key equal the current ones and the saved flag is true.
                // For example, if credentials were saved for one server and the server URL was
                // changed since, getUrl(256) differs from prefUrl and the confirmation dialog asks
                // to save new ones.
                authenticate.setOnClickListener(v -> {
                    isBiometricAuthentication = true;
                    cryptographyManager = new CryptographyManagerImpl();
                    // Loads the stored ciphertext and its IV under hex-encoded preference keys. A
                    // null result means no encrypted password is stored.
                    ciphertextWrapper = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
                            this, StringHex.toHex(getString(R.string.key)), Context.MODE_PRIVATE, StringHex.toHex(getString(R.string.iv)));

                    SharedPreferences sharedPreferences = SecuredSharedPreferences.Companion.getPrefs(v.getContext(), StringHex.toHex(getString(R.string.shared_pref_key)));
                    boolean checkLoginDataPresent = sharedPreferences.getBoolean(StringHex.toHex(getString(R.string.are_login_credentials_saved)), false);
                    String prefUrl = sharedPreferences.getString(StringHex.toHex(getString(R.string.url)), null);
                    String prefKey = sharedPreferences.getString(StringHex.toHex(getString(R.string.domain_key)), null);

                    // equals is called on the current configuration values, so a missing stored
                    // URL or key (null) just makes the test false.
                    if (new UrlUtils(WebLoginActivity.this).getUrl(256).equals(prefUrl) && new UrlUtils(WebLoginActivity.this).getDomainKey().equals(prefKey) && checkLoginDataPresent) {
                        // With ciphertext present, the biometric prompt decrypts the password. If
                        // starting the prompt throws, the stored fingerprint data is removed and
                        // the incorrect-finger alert is shown, so the next click goes through the
                        // save flow again.
                        if (ciphertextWrapper != null) {
                            try {
                                helper.showBiometricPromptForDecryption(WebLoginActivity.this, ciphertextWrapper);
                            } catch (Exception e) {
                                helper.removeFingerPrintData(WebLoginActivity.this);
                                showAlertDialog(WebLoginActivity.this);
                            }
                        } else {
                            // The saved flag is set but no ciphertext exists, so the password is
                            // requested again and re-encrypted.
                            showBiometricPasswordDialog(WebLoginActivity.this);
                        }
                    } else {
                        showConfirmationDialog(v.getContext());
                    }
                });
            }
            if (b_help != null) {
                b_help.getBackground().setColorFilter(RSPSession.getInstance().getTintColor(this), PorterDuff.Mode.MULTIPLY);
                ViewCompat.setBackgroundTintList(b_help, ColorStateList.valueOf(getContext().getResources().getColor(R.color.zebra_blue_shadow)));
                b_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WebLoginActivity.this, LoginHelpActivity.class);
                        // CLEAR_TOP together with NEW_TASK opens the help screen, removing any
                        // copy that is already above it in its task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
            // The retry button and server error text start hidden. onErrorPage reveals them and
            // wires the retry action.
            button = findViewById(R.id.try_again);
            button.setText(getString(R.string.try_again));

            button.setVisibility(View.GONE);
            serverErrorMsgText = findViewById(R.id.server_error_msg_txt);
            serverErrorMsgText.setText(getString(R.string.error_msg_server));

            serverErrorMsgText.setVisibility(View.GONE);
            // init installs the WebView settings, clients and JavaScript bridge. It must run
            // before loadUrl or the broker flow, or the first page would load without the cookie
            // capture, credential injection and JSON capture.
            init();
            Intent intent = getIntent();
            // A caller may pass an alert to show at start. Pressing OK removes both extras, so
            // later checks of this intent no longer find them. Cancel does nothing.
            if (intent.hasExtra("ALERT_TITLE")) {
                String title = intent.getStringExtra("ALERT_TITLE");
                String error_message = intent.getStringExtra("ALERT_MESSAGE");
                final LoginWebviewErrorHandler loginWebviewErrorHandler = new LoginWebviewErrorHandler();
                loginWebviewErrorHandler.showAlert(this, title, error_message, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onNegativeAction() {

                    }

                    @Override
                    public void onPositiveAction() {
                        intent.removeExtra("ALERT_TITLE");
                        intent.removeExtra("ALERT_MESSAGE");
                    }
                });
            }
            if (intent.hasExtra("PRODUCT_ID")) {
                productId = intent.getIntExtra("PRODUCT_ID", 0);
            }
            try {
                // Removes WebKit cookies for the configured server. An empty URL skips this step.
                // A URI parse failure is only printed and the login continues.
                if(!TextUtils.isEmpty(new UrlUtils(this).getUrl(256,false))) {
                    RSPCookieStore.Companion.getInstance(getContext()).removeWebKitDomainCookies(new URI(new UrlUtils(this).getUrl(256,false)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the broker app is installed it handles sign-in with the server URL, device token,
            // domain key and language, and the WebView page is not loaded here.
            if (new UrlUtils(this).isAuthBrokerAppInstalled()) {
                authenticateUsingBrokerApp(new UrlUtils(this).getUrl(256),
                        new AccountValidator(this).fetchDeviceToken(),
                        new UrlUtils(this).getDomainKey(),
                        RFLXSession.getInstance().getLangCode());
            } else {
                loadUrl();
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
            // Any setup failure is logged and the activity finishes. A no-WebView toast is shown
            // only when the exception message contains "webview" or "inflate".
            if (e.getMessage() != null && (e.getMessage().contains("webview") || e.getMessage().contains("inflate"))) {
                Toast.makeText(WebLoginActivity.this, getString(R.string.no_web_view), Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    /**
     * Acts only on API 29 and above. Force-dark is ON only when the system is in night mode and
     * state is true. For example, night mode with state false, as used by onErrorPage, gives OFF.
     */
    private void setWebviewDarkMode(Context context, WebSettings settings, boolean state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean nightModeOn = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (nightModeOn && state) {
                settings.setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                settings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    /**
     * Shown after a failed decryption prompt. The span colours the whole title text, from 0 to
     * msg.length(). OK only dismisses.
     */
    private void showAlertDialog(Context context){
        String msg = context.getString(R.string.incorrect_finger);
        Spannable centeredTitle = new SpannableStringBuilder(msg);
        centeredTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zebra_blue_shadow)),
                0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(centeredTitle);
        builder.setMessage(getString(R.string.authentication_failed_message));
        builder.setPositiveButton(getString(R.string.btn_ok), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(ContextCompat.getColor(context, R.color.colorBlueTheme));
            button.setOnClickListener(v -> dialog.dismiss());
        });
        alertDialog.show();
    }

    /**
     * Offers to save credentials for biometric login. Yes opens the password dialog and Cancel
     * cancels. The transparent window background lets the dialog theme's own shape show.
     */
    private void showConfirmationDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setMessage(getString(R.string.remember_creds_message));
        builder.setPositiveButton(getString(R.string.yes), null);
        builder.setNegativeButton(getString(R.string.cancel_button), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(ContextCompat.getColor(context, R.color.colorTextLabel));
            negativeButton.setOnClickListener(v -> dialog.cancel());
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorTextLabel));
            positiveButton.setOnClickListener(v -> {
                dialog.dismiss();
                showBiometricPasswordDialog(context);
            });
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * On apply, saves the username, current URL, domain key and saved flag. These are the values
     * the biometric click compares next time. The password is not written here: it is kept in pwd
     * and passed to the helper for biometric encryption, which continues in
     * onPasswordEncryptionSuccess.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showBiometricPasswordDialog(Context mContext) {
        confirmationDialogFrag = ConfirmationDialogFrag.newInstance();
        confirmationDialogFrag.setListner(new ConfirmationDialogFrag.BtnClickListener() {
            @Override
            public void onApplyClick(String pwd, String userName) {
                SharedPreferences sharedPreferences = SecuredSharedPreferences.Companion.getPrefs(mContext, StringHex.toHex(mContext.getString(R.string.shared_pref_key)));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(StringHex.toHex(mContext.getString(R.string.user_name)), userName);
                editor.putString(StringHex.toHex(mContext.getString(R.string.url)), new UrlUtils(mContext).getUrl(256));
                editor.putString(StringHex.toHex(mContext.getString(R.string.domain_key)), new UrlUtils(mContext).getDomainKey());
                editor.putBoolean(StringHex.toHex(mContext.getString(R.string.are_login_credentials_saved)), true);
                editor.apply();
                WebLoginActivity.this.pwd = pwd;
                helper.showBiometricPromptForEncryption(mContext, pwd);
            }
        });
        // The cast requires the given context to be an AppCompatActivity, because the fragment
        // needs its support fragment manager.
        confirmationDialogFrag.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "");
    }

    /**
     * The system calls this only for configuration changes the activity declares it handles.
     * Landscape turns on overview mode and a wide viewport, portrait turns both off, and any other
     * orientation leaves them as they were.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loginWebView.getSettings().setLoadWithOverviewMode(true);
            loginWebView.getSettings().setUseWideViewPort(true);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            loginWebView.getSettings().setLoadWithOverviewMode(false);
            loginWebView.getSettings().setUseWideViewPort(false);
        }
    }

    /**
     * The device token and JWT are added only when non-empty, and an empty JWT is logged. The
     * platform header is always present. For example, with no token of either kind the map holds
     * just X-valmeza-originating-platform.
     */
    private HashMap<String, String> getCustomHeaders() {
        HashMap<String, String> headers = new HashMap<>(1, 1);
        if (!TextUtils.isEmpty(new AccountValidator(this).fetchDeviceToken())) {
            headers.put("deviceToken", new AccountValidator(this).fetchDeviceToken());
        }
        String token = new JWTTokenValidator(this).getJwtAuthToken();
        if (TextUtils.isEmpty(token)) {
            LibLogger.INSTANCE.e(TAG, "TOKEN IS EMPTY");
        }
        if (!TextUtils.isEmpty(token)) {
            headers.put("X-valmeza-jwt-token-X", token);
        }
        headers.put("X-valmeza-originating-platform", "mobile-app-android");
        return headers;
    }

    public void authenticateUsingBrokerApp(String kernelUrl, String deviceToken, String domainId, String langCode) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity. In that case nothing is started and no page loads from here.
        Intent brokerIntent = getPackageManager().getLaunchIntentForPackage("com.zebranation.authbroker");
        if (brokerIntent != null) {
            // Clears the launch flags the package manager adds, such as NEW_TASK.
            // startActivityForResult would otherwise return a cancelled result at once for a
            // new-task launch.
            brokerIntent.setFlags(0);
            brokerIntent.putExtra("KERNEL_URL", kernelUrl);
            brokerIntent.putExtra("DEVICE_TOKEN", deviceToken);
            brokerIntent.putExtra("DOMAIN_ID", domainId);
            brokerIntent.putExtra("LANG_CODE", langCode);
            startActivityForResult(brokerIntent, 10000);
        }
    }

    /**
     * Returns the application context. It serves resources, preferences and the cookie store,
     * while dialogs and activity launches use WebLoginActivity.this.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    private void init() {
        WebSettings webSettings = loginWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // The cache mode is set twice, and the later LOAD_NO_CACHE call is the one in effect.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The user agent is replaced only when a non-empty custom string exists. Otherwise the
        // WebView default stays.
        if (!TextUtils.isEmpty(ZNUrlSession.getUserAgentString(this))) {
            webSettings.setUserAgentString(ZNUrlSession.getUserAgentString(this));
        }
        // Remote WebView debugging is turned on only when the app-level boolean preference under
        // this key is true.
        if (AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10011")) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Portrait undoes the wide viewport and overview mode set above, matching what
        // onConfigurationChanged does.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            loginWebView.getSettings().setLoadWithOverviewMode(false);
            loginWebView.getSettings().setUseWideViewPort(false);
        }
        // Exposes getHTMLResp to page JavaScript as window.HtmlViewer. onPageFinished calls it to
        // hand the page body back to Java.
        loginWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
        loginWebView.clearCache(true);
        loginWebView.clearHistory();
        // onPageStarted hides the buttons and the WebView, and they become visible again only when
        // progress reaches 100. This avoids showing half-loaded pages or buttons that do not match
        // them.
        loginWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    setting.setVisibility(View.VISIBLE);
                    b_help.setVisibility(View.VISIBLE);
                    if (isBiometricLoginShown) {
                        authenticate.setVisibility(View.VISIBLE);
                    }
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        loginWebView.setWebViewClient(new WebViewClient() {

            @Override
            @Keep
            public void onReceivedClientCertRequest(WebView view, final ClientCertRequest request) {

                // ignore repeated requests while the key chain picker is showing
                if (showingKeyChainActivity) return;

                showingKeyChainActivity = true;

                // A remembered valid alias is used directly. KeyChain.getPrivateKey blocks and may
                // not run on the main thread, so the key and chain are fetched on a new thread.
                // The request proceeds with them, or is ignored on KeyChain or interrupt errors.
                if (keyChainTracker.aliasIsValid()) {
                    final String alias = keyChainTracker.getAlias();

                    keyChainTracker.testExistingAlias();

                    final Thread thread = new Thread() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void run() {
                            try {
                                final PrivateKey privateKey = KeyChain.getPrivateKey(WebLoginActivity.this, alias);
                                final X509Certificate[] chain = KeyChain.getCertificateChain(WebLoginActivity.this, alias);

                                request.proceed(privateKey, chain);

                            } catch (KeyChainException | InterruptedException e) {
                                request.ignore();
                            } finally {
                                // Reset in finally, so a failed lookup still lets the next
                                // certificate request through.
                                showingKeyChainActivity = false;
                            }
                        }
                    };
                    thread.start();
                } else {
                    // Without a valid alias, the system picker asks for one. The filter allows RSA
                    // keys only, with no issuer, host or port hint and no preselected alias.
                    KeyChain.choosePrivateKeyAlias(WebLoginActivity.this, new KeyChainAliasCallback() {

                        @Override
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void alias(final String alias) {
                            // Reset before anything else, because a cancelled picker also ends the
                            // dialog.
                            showingKeyChainActivity = false;

                            // A null alias means the user chose nothing, so the request is ignored
                            // and the page continues without a client certificate.
                            if (alias == null) {
                                request.ignore();
                                return;
                            }

                            try {
                                final PrivateKey pk = KeyChain.getPrivateKey(WebLoginActivity.this, alias);
                                final X509Certificate[] chain = KeyChain.getCertificateChain(WebLoginActivity.this, alias);

                                // When a chain exists, the validity dates of its first certificate
                                // are passed to the tracker with the new alias. The request
                                // proceeds even with an empty or null chain.
                                if (chain != null && chain.length >= 1) {
                                    final X509Certificate x509Certificate = chain[0];

                                    keyChainTracker.testNewAlias(alias, x509Certificate.getNotBefore(), x509Certificate.getNotAfter());
                                }

                                request.proceed(pk, chain);
                            } catch (Exception e) {
                                request.ignore();
                            }
                        }
                    }, new String[]{"RSA"}, null, null, -1, null);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks whether the page now loading is on the configured server host, which
                // getHTMLResp checks later from the bridge thread.
                pageFromKernelHost = isKernelHost(url);
                LibLogger.INSTANCE.d(TAG, url);
                setting.setVisibility(View.INVISIBLE);
                b_help.setVisibility(View.INVISIBLE);
                authenticate.setVisibility(View.INVISIBLE);
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LibLogger.INSTANCE.e(TAG, "failingUrl : " + failingUrl);
                LibLogger.INSTANCE.e(TAG, "errorCode : " + errorCode);
                LibLogger.INSTANCE.e(TAG, "description : " + description);
                onErrorPage();
                keyChainTracker.receivedError();
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
                LoginWebviewErrorHandler errorHandler = new LoginWebviewErrorHandler();
                errorHandler.handelHttpAuthRequest(WebLoginActivity.this, new LoginWebviewErrorHandler.HttpAuthHandlerCallBack() {
                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                        onErrorPage();
                    }

                    @Override
                    public void onPositiveAction(String userName, String password) {
                        handler.proceed(userName, password);
                    }
                });
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                keyChainTracker.receivedError();
            }

            @Override
            @RequiresApi(api = 19)
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LibLogger.INSTANCE.d(TAG, url);
                loadCookiesInMap(url);
                progressBarLayout.setVisibility(View.VISIBLE);
                if ("about:blank".equals(url)) {
                    progressBarLayout.setVisibility(View.GONE);
                }
                pageFromKernelHost = isKernelHost(url);
                if (pageFromKernelHost) {
                    // A javascript: URL runs in the page, so getHTMLResp receives body innerHTML
                    // on the bridge thread.
                    view.loadUrl("javascript:window.HtmlViewer.getHTMLResp" + "(document.getElementsByTagName('body')[0].innerHTML);");
                }
                view.evaluateJavascript("document.getElementById('invalidUserCredentials').innerText", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // evaluateJavascript gives a JSON-encoded result. An absent element yields
                        // an empty or "null" value, and both count as no login error.
                        if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                            // A login error while injected credentials are held means they were
                            // rejected. They are dropped and the saved flag is cleared with a
                            // synchronous commit, so the next biometric click goes through the
                            // save flow.
                            if (!(TextUtils.isEmpty(uId)) && !(TextUtils.isEmpty(pwd))) {
                                uId = "";
                                pwd = "";
                                SharedPreferences sharedPreferences = SecuredSharedPreferences.Companion.getPrefs(getContext(), StringHex.toHex(getString(R.string.shared_pref_key)));
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean(StringHex.toHex(getString(R.string.are_login_credentials_saved)), false);
                                editor.commit();
                            }
                        } else {
                            // Only on server-host pages, and only when both values are held. They
                            // stay held until getHTMLResp sees a JSON body or the error element
                            // appears.
                            if (isKernelHost(url) && !(TextUtils.isEmpty(uId)) && !(TextUtils.isEmpty(pwd))) {

                                // credentials are inserted as escaped JS string literals
                                String javascript = "javascript:var inputs = document.getElementsByTagName('input');" +
                                        "for(var i=0; i<inputs.length; i++){" +
                                        "if(inputs[i].getAttribute('type')=='text'){" +
                                        "inputs[i].value=" + JSONObject.quote(uId).replace("%", "\\u0025") + "}" +
                                        "else if(inputs[i].getAttribute('type')=='password'){" +
                                        "inputs[i].value=" + JSONObject.quote(pwd).replace("%", "\\u0025") + "}} document.getElementById('loginButton').click()";
                                view.loadUrl(javascript);
                            }
                        }
                    }
                });
                keyChainTracker.pageFinished();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // URLs whose scheme UrlUtils treats as an app URL open through ACTION_VIEW if some
                // activity resolves them, and otherwise a toast is shown. Returning true stops the
                // WebView from loading them, while other URLs return false and load normally.
                if (!TextUtils.isEmpty(request.getUrl().toString()) && !TextUtils.isEmpty(request.getUrl().getScheme())) {
                    UrlUtils urlUtils = new UrlUtils(getContext());
                    if (urlUtils.isAppUrl(request.getUrl().getScheme())) {
                        LibLogger.INSTANCE.d(TAG, request.getUrl().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        intent.putExtra("return-data", true);
                        if (isIntentAvailable(getContext(), intent)) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(WebLoginActivity.this, getString(R.string.no_app_installed), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                LibLogger.INSTANCE.d(TAG, request.getUrl().toString());
                return false;
            }

            // Older string-based variant of the same check. A URL that java.net.URI cannot parse
            // is caught and returns true, so the WebView does not load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LibLogger.INSTANCE.d(TAG, url);
                try {
                    URI uri = new URI(url);
                    if (TextUtils.isEmpty(uri.toString()) || TextUtils.isEmpty(uri.getScheme())) {
                        return false;
                    }
                    UrlUtils urlUtils = new UrlUtils(getBaseContext());
                    if (!urlUtils.isAppUrl(uri.getScheme())) {
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
                    intent.putExtra("return-data", true);
                    if (isIntentAvailable(getBaseContext(), intent)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(WebLoginActivity.this, getString(R.string.no_app_installed), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LibLogger.INSTANCE.d(TAG, e.getMessage());
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError p) {
                LoginWebviewErrorHandler errorHandler = new LoginWebviewErrorHandler();
                errorHandler.handelSslError(WebLoginActivity.this, p, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                    @Override
                    public void onNegativeAction() {
                        handler.cancel();
                        serverErrorMsgText.setText(getString(R.string.error_server));
                        onErrorPage();
                    }

                    @Override
                    public void onPositiveAction() {
                        handler.proceed();
                        keyChainTracker.receivedError();
                    }
                });
            }

            @Override
            @TargetApi(21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                request.getRequestHeaders().put("X-valmeza-originating-platform", "mobile-app-android");
                try {
                    if (request.getUrl().getScheme().equals("http")) {
                        loginWebView.post(() -> loginWebView.removeJavascriptInterface("HtmlViewer"));
                    }
                    String url = request.getUrl().toString();
                    if (url.contains(".view")) {
                        // Takes the text between the last "/" and ".view". For example,
                        // ".../M/ABC/en_US.view" gives "en_US". If ".view" comes before the last
                        // "/", substring throws and the catch below absorbs it.
                        String view_name = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf(".view"));
                        // The && binds before ||. A name containing "_" that differs from the
                        // domain key sets the locale, and after a biometric click any name does,
                        // even the domain key itself.
                        if (view_name.contains("_") && !view_name.equals(new UrlUtils(WebLoginActivity.this).getDomainKey()) || isBiometricAuthentication) {
                            RFLXSession.getInstance().setLocale(WebLoginActivity.this, view_name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // super forwards main-frame errors to the older onReceivedError above, which shows
                // the error page. Sub-resource errors only reach the tracker.
                super.onReceivedError(view, request, error);
                keyChainTracker.receivedError();
            }
        });
    }


    private boolean isKernelHost(String url) {
        try {
            String kernelHost = Uri.parse(new UrlUtils(this).getUrl(256, false)).getHost();
            String host = Uri.parse(url).getHost();
            return kernelHost != null && kernelHost.equalsIgnoreCase(host);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY keeps only activities that accept a plain ACTION_VIEW launch without
        // an explicit component.
        return list.size() > 0;
    }

    /**
     * Mirrors WebView cookies for the URL into the cookie store on the UI thread. "a=1; b=c=d"
     * becomes a=1 and b=c=d, because the split limit of 2 keeps "=" inside values. Parts without
     * "=" are skipped. Each cookie gets only a name, value and the page host, so OkHttp's builder
     * defaults apply to the rest.
     */
    private void loadCookiesInMap(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookiesValue = cookieManager.getCookie(url);
                if (!TextUtils.isEmpty(cookiesValue)) {
                    String[] simpleCookies = cookiesValue.split(";");
                    if (simpleCookies.length > 0) {
                        HashMap<String, String> mCustomCookies = new HashMap<>();
                        for (int index = 0; index < simpleCookies.length; index++) {
                            String[] keyValue = simpleCookies[index].split("=", 2);
                            if (keyValue.length > 1) {
                                try {
                                    URI uri = new URI(url);
                                    final Cookie cookie = new Cookie.Builder()
                                            .name(keyValue[0].trim())
                                            .value((!TextUtils.isEmpty(keyValue[1].trim())) ? keyValue[1].trim() : "")
                                            .domain(uri.getHost()).build();
                                    RSPCookieStore.Companion.getInstance(WebLoginActivity.this.getContext()).addCookie(uri, cookie);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the page with about:blank and shows the error text, retry, settings and help.
     * Biometric login is hidden, and dark mode is switched off so the blank page shows light.
     * Retry restores dark mode, reloads the login page and hides the error views. The listener is
     * replaced on every call.
     */
    private void onErrorPage() {
        loginWebView.loadUrl("about:blank");
        serverErrorMsgText.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        setting.setVisibility(View.VISIBLE);
        b_help.setVisibility(View.VISIBLE);
        authenticate.setVisibility(View.GONE);
        setWebviewDarkMode(WebLoginActivity.this, loginWebView.getSettings(), false);
        // SRC mode replaces the button background entirely with the session tint colour.
        button.getBackground().setColorFilter(RSPSession.getInstance().getTintColor(this), PorterDuff.Mode.SRC);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWebviewDarkMode(WebLoginActivity.this, loginWebView.getSettings(), true);
                loadUrl();
                button.setVisibility(View.GONE);
                serverErrorMsgText.setVisibility(View.GONE);
            }
        });
    }


    private class MyJavaScriptInterface {

        private Context context;

        MyJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The body counts as a login response only if the page is on the server host, contains no
         * "<html>" and starts with "{". For example, "{"status":"OK",...}" goes to showHTML, while
         * an ordinary form page or invalid JSON just hides the progress overlay.
         */
        @JavascriptInterface
        public void getHTMLResp(String html) {
            if (!TextUtils.isEmpty(html)) {
                LibLogger.INSTANCE.d(TAG, "Captured Response, length " + html.length());
                try {
                    if (pageFromKernelHost && !html.contains("<html>") && html.startsWith("{")) {
                        // Credentials are cleared before parsing, so later server pages do not
                        // inject them again.
                        uId = "";
                        pwd = "";
                        // Parsed only to validate. A malformed body throws and ends in the catch,
                        // which hides the overlay.
                        new JSONObject(html);
                        showHTML(html);
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                progressBarLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (Exception e) {
                    LibLogger.INSTANCE.logException(TAG, e);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }

        /**
         * Hides the WebView, then passes the body to DeviceValidateManger. When
         * validateWebViewPage returns true, the body is read as a login response here. The
         * manager's onPreExecute and onPostExecute callbacks show the overlay, and then hide it
         * and reload the login page.
         */
        void showHTML(String html) {


            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    loginWebView.setVisibility(View.GONE);
                }
            });

            try {
                LibLogger.INSTANCE.d(TAG, "Before Json, length " + html.length());
                DeviceValidateManger validateManger = new DeviceValidateManger(WebLoginActivity.this);
                if (validateManger.validateWebViewPage(html, new DeviceRegisterCallBack() {
                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    public void onPostExecute(QRResultModel result, boolean isQREnabled) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                progressBarLayout.setVisibility(View.GONE);
                            }
                        });
                        loadUrl();
                    }

                    @Override
                    public void onPreExecute() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                progressBarLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }))
                    readKernelResp(html);
            } catch (Exception e) {
                LibLogger.INSTANCE.logException(TAG, e);
            }
        }
    }


    /**
     * Swaps the login client for a minimal one and loads the session's mobile logout URL. After
     * this call, the certificate, cookie, credential and JSON handling installed by init no longer
     * applies to this WebView. SSL errors go through the same helper dialog, which only cancels or
     * proceeds.
     */
    private void loadLogOutUrl() {
        WebView mWebView = loginWebView;
        try {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    progressBarLayout.setVisibility(View.GONE);
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    LoginWebviewErrorHandler errorHandler = new LoginWebviewErrorHandler();
                    errorHandler.handelSslError(WebLoginActivity.this, error, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                        @Override
                        public void onNegativeAction() {
                            handler.cancel();
                        }

                        @Override
                        public void onPositiveAction() {
                            handler.proceed();
                        }
                    });
                }

                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }
            });

            mWebView.loadUrl(RSPSession.getInstance().getMobileLogoutUrl());
        } catch (Exception e) {
            LibLogger.INSTANCE.d(TAG, e.getMessage());
        }
    }

    /**
     * Loads the login endpoint either in a Chrome custom tab or in the WebView.
     */
    private void loadUrl() {
        // Custom-tab mode. If a stored auth token exists, the kernel login task runs directly and
        // no page opens.
        if (new UrlUtils(WebLoginActivity.this).getChromeTabEnabled()) {
            if (!TextUtils.isEmpty(new UrlUtils(this).getChromeTabAuthToken())) {
                final String authToken = new UrlUtils(this).getChromeTabAuthToken();
                runOnUiThread(new Runnable() {
                    public void run() {
                        new RflxKernelLoginTask(WebLoginActivity.this, authToken).execute();
                    }
                });
            } else {
                String url = new UrlUtils(WebLoginActivity.this).getUrl(256, false) + "/views/authenticate/C/" + new UrlUtils(WebLoginActivity.this).getDomainKey();
                if (new UrlUtils(this).getSelectedLangCodeModel() != null) {
                    url = url + "/";
                    url = url + new UrlUtils(this).getSelectedLangCodeModel().getLangCode() + ".view";
                } else {
                    url = url + ".view";
                }
                url += "?scheme=" + getScheme(productId);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                final Intent customTabsIntentLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If the browser package named here is among the resolvers, the tab is pinned to
                // it. Otherwise the default custom-tab handler opens the URL.
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(customTabsIntentLaunch, 0);
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (packageName.equals("com.android.chrome")) {
                        customTabsIntent.intent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                }
                customTabsIntent.launchUrl(this, Uri.parse(url));
            }
        } else {
            progressBarLayout.setVisibility(View.VISIBLE);
            loginWebView.setVisibility(View.VISIBLE);
            String endPoint = String.format("%s/%s/%s.view", new UrlUtils(this).getUrl(256, false), "/views/authenticate/M", new UrlUtils(this).getDomainKey());
            StringBuilder endPointBuilder = new StringBuilder();
            String multipleSSOCode = AppLevelPreferencesManager.Companion.getInstance().getString("P100024");
            AccountValidator accountValidator = new AccountValidator(this);
            // The multiple-SSO path applies only when the feature is on and the provider stored
            // for the app-level code is non-empty. It builds
            // base/views/authenticate/M/key/locale/provider.view, with the locale defaulting to
            // en_US.
            boolean isSSOProviderAvailable = accountValidator.isMultipleSSOEnabled() && !TextUtils.isEmpty(accountValidator.getSSOProviderValueFromKey(multipleSSOCode));
            if (isSSOProviderAvailable) {
                String locale = TextUtils.isEmpty(RFLXSession.getInstance().getLangCode()) ? "en_US" : RFLXSession.getInstance().getLangCode();
                String multipleSSOValue = accountValidator.getSSOProviderValueFromKey(multipleSSOCode);
                endPointBuilder.append(new UrlUtils(this).getUrl(256, false)).append("/views/authenticate/M").append("/").append(new UrlUtils(this).getDomainKey()).append("/").append(locale).append("/").append(multipleSSOValue);
            } else {
                // Otherwise the language comes from the selected model, then the session language
                // code, or is omitted. For example, key "ABC", no model and session "fr_FR" give
                // ".../M/ABC/fr_FR.view".
                endPointBuilder.append(new UrlUtils(this).getUrl(256, false)).append("/views/authenticate/M").append("/").append(new UrlUtils(this).getDomainKey());
                if (new UrlUtils(this).getSelectedLangCodeModel() != null) {
                    endPointBuilder.append("/").append(new UrlUtils(this).getSelectedLangCodeModel().getLangCode());
                } else if (!TextUtils.isEmpty(RFLXSession.getInstance().getLangCode())) {
                    endPointBuilder.append("/").append(RFLXSession.getInstance().getLangCode());
                }
            }
            endPoint = endPointBuilder.append(".view").toString();
            LibLogger.INSTANCE.d(TAG, "Kernel Url " + "/views/authenticate/M");
            // appendQueryParameter encodes each value. The device token is added only when
            // non-empty, and the app version and application id are always added.
            Uri.Builder uriBuilder = Uri.parse(endPoint).buildUpon();
            if (!TextUtils.isEmpty(new AccountValidator(this).fetchDeviceToken())) {
                uriBuilder.appendQueryParameter("deviceToken", new AccountValidator(this).fetchDeviceToken());
            }
            uriBuilder.appendQueryParameter("appVersionNo", new AccountUtils().getAppVersionName(getContext()));
            uriBuilder.appendQueryParameter("applicationId", new RflxLaunchers(this.getContext()).getAppId());
            LibLogger.INSTANCE.d(TAG, "Kernel Url " + uriBuilder.toString());
            // Headers passed to WebView.loadUrl apply to this main request only, not to later
            // navigations or sub-resources.
            loginWebView.loadUrl(uriBuilder.toString(), getCustomHeaders());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects all WebViews in the process. onResume resumes them only in its last
        // branch, since the other branches finish the activity.
        loginWebView.pauseTimers();
    }

    /**
     * Back returns RESULT_OK with FINISH_APP set and no VALIDATE_RESP, which lets the caller tell
     * it apart from a completed login.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("FINISH_APP", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps a product id to the index passed to UrlUtils.getScheme. The pairs are not in order:
     * 4352 maps to 6 and 4608 to 5, while 6912 passes 6912 itself. Any other id, including 0,
     * gives "", which leaves "?scheme=" empty.
     */
    private String getScheme(int productId) {
        switch (productId) {
            case 512:
                return new UrlUtils(getContext()).getScheme(1);
            case 1024:
                return new UrlUtils(getContext()).getScheme(2);
            case 1280:
                return new UrlUtils(getContext()).getScheme(3);
            case 1536:
                return new UrlUtils(getContext()).getScheme(4);
            case 1792:
                return new UrlUtils(getContext()).getScheme(7);
            case 2048:
                return new UrlUtils(getContext()).getScheme(8);
            case 4352:
                return new UrlUtils(getContext()).getScheme(6);
            case 4608:
                return new UrlUtils(getContext()).getScheme(5);
            case 5376:
                return new UrlUtils(getContext()).getScheme(9);
            case 5632:
                return new UrlUtils(getContext()).getScheme(10);
            case 5888:
                return new UrlUtils(getContext()).getScheme(11);
            case 6144:
                return new UrlUtils(getContext()).getScheme(12);
            case 6400:
                return new UrlUtils(getContext()).getScheme(13);
            case 6912:
                return new UrlUtils(getContext()).getScheme(6912);
            default:
                return "";
        }
    }

    @Override
    public void onPreExecute() {
        // Hides the WebView while the kernel login task runs.
        loginWebView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(final ValidateResp result) {
        // Results arriving while the activity finishes are dropped. A null result or a non-empty
        // error message shows a toast, clears all cookies and reloads the login page. An empty
        // error message is success and returns the response to the caller as VALIDATE_RESP.
        if (!isFinishing()) {
            if (result == null) {
                LibLogger.INSTANCE.d(TAG, "Error in result");
                Toast.makeText(WebLoginActivity.this, getString(R.string.error_msg_generic), Toast.LENGTH_SHORT).show();
                RSPCookieStore.Companion.getInstance(this.getContext()).removeAll();
                loadUrl();
            } else if (TextUtils.isEmpty(result.getErrorMsg())) {
                LibLogger.INSTANCE.d(TAG, "Result is Success");
                Intent intent = new Intent();
                intent.putExtra("VALIDATE_RESP", result);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(WebLoginActivity.this, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                LibLogger.INSTANCE.d(TAG, "Error in result " + result.getErrorMsg());
                RSPCookieStore.Companion.getInstance(this.getContext()).removeAll();
                loadUrl();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run in order: URL change first, then domain change, then an existing auth
        // token (result 64). Each ends the activity with its own result code. Only when none
        // applies are the error views hidden and WebView timers resumed.
        if (AccountValidator.URL_CHANGED == new AccountValidator(WebLoginActivity.this).isExistingDataChanged()) {
            setResult(AccountValidator.URL_CHANGED);
            finish();
        } else if (AccountValidator.DOMAIN_CHANGED == new AccountValidator(WebLoginActivity.this).isExistingDataChanged()) {
            setResult(AccountValidator.DOMAIN_CHANGED);
            finish();
        } else if (!TextUtils.isEmpty(new AccountValidator(WebLoginActivity.this).fetchFetchAuthToken())) {
            setResult(64);
            finish();
        } else {
            serverErrorMsgText.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            loginWebView.resumeTimers();
        }
    }

    /**
     * Callers may be on the JavaScript bridge thread, so the task is started on the UI thread.
     * Product 512 also shows a loading message in the overlay.
     */
    void loginSuccess(final String authToken) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (productId == 512) {
                    progressBarMessage.setText(getString(R.string.msg_login_webview_loading));
                    progressBarMessage.setVisibility(View.VISIBLE);
                }
                new RflxKernelLoginTask(WebLoginActivity.this, authToken).execute();
            }
        });
    }

    @Override
    public void onAuthenticate(String result) {
        // A non-empty broker result is parsed like a captured page body, and an empty one falls
        // back to loading the login page. A result that is not JSON throws in readKernelResp and
        // is only logged, which leaves the progress overlay visible.
        try {
            if (!TextUtils.isEmpty(result)) {
                progressBarLayout.setVisibility(View.VISIBLE);
                readKernelResp(result);
            } else {
                loadUrl();
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * A "status" present and not "ER" (any case) leads to the success branch. A missing status or
     * "ER" shows an alert with "response", or a generic message, and both buttons blank the
     * WebView and reload. For example, {"status":"ER","response":"Locked"} shows "Locked", and
     * {"status":"OK"} with no authToken toasts "message" if present and reloads.
     */
    private void readKernelResp(final String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("status") && !jsonObject.getString("status").equalsIgnoreCase("ER")) {
            // optString gives "" for absent keys, which is why each value below is tested with
            // isEmpty.
            String authToken = jsonObject.optString("authToken");
            String expiresOn = jsonObject.optString("expiresOn");
            String localeCode = jsonObject.optString("localeCode");
            String mobileLogoutUrl = jsonObject.optString("mobileLogoutUrl");
            String switchUnitId = jsonObject.optString("switchUnitId");
            String switchProfileIds = jsonObject.optString("switchProfileIds");
            String switchDeptIds = jsonObject.optString("switchDeptIds");
            if (TextUtils.isEmpty(authToken)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (jsonObject.has("message")) {
                            Toast.makeText(WebLoginActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                        loadUrl();
                    }
                });
            } else {
                // Stores the raw JSON, then the token with its expiry and the locale. The logout
                // URL and switch ids are set only when non-empty, so earlier values stay when the
                // server omits them. These session writes happen on the caller's thread, and
                // loginSuccess moves to the UI thread.
                RSPSession.getInstance().setLoginJsonResponse(result);
                RFLXSession.getInstance().setRFLXSession(authToken, expiresOn);

                RFLXSession.getInstance().setLocale(WebLoginActivity.this, localeCode);
                if (!TextUtils.isEmpty(mobileLogoutUrl)) {
                    RSPSession.getInstance().setMobileLogoutUrl(mobileLogoutUrl);
                }

                if (!TextUtils.isEmpty(switchUnitId)) {
                    RSPSession.getInstance().setSwitchUnitId(switchUnitId);
                }

                if (!TextUtils.isEmpty(switchProfileIds)) {
                    RSPSession.getInstance().setSwitchProfileIds(switchProfileIds);
                }

                if (!TextUtils.isEmpty(switchDeptIds)) {
                    RSPSession.getInstance().setSwitchDeptIds(switchDeptIds);
                }
                loginSuccess(authToken);
            }
        } else {

            final String message;
            if (jsonObject.has("response")) {
                message = jsonObject.getString("response");
            } else {
                message = getString(R.string.error_msg_generic);
            }

            runOnUiThread(new Runnable() {
                public void run() {
                    final LoginWebviewErrorHandler loginWebviewErrorHandler = new LoginWebviewErrorHandler();
                    loginWebviewErrorHandler.showAlert(WebLoginActivity.this, "", message, new LoginWebviewErrorHandler.SSLHandlerCallBack() {
                        @Override
                        public void onNegativeAction() {
                            loginWebView.loadUrl("about:blank");
                            loadUrl();
                        }

                        @Override
                        public void onPositiveAction() {
                            loginWebView.loadUrl("about:blank");
                            loadUrl();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPasswordEncryptionSuccess(@NonNull String password) {
        // Called after the typed password was encrypted under the biometric prompt. The username
        // comes back from the preferences written in showBiometricPasswordDialog. Reloading the
        // login page lets onPageFinished inject both values.
        uId = SecuredSharedPreferences.Companion.getPrefs(this, StringHex.toHex(getString(R.string.shared_pref_key))).getString(StringHex.toHex(getString(R.string.user_name)), null);
        pwd = password;
        if (!TextUtils.isEmpty(password)) {
            loadUrl();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onPasswordDecryptionSuccess(@NonNull BiometricPrompt.AuthenticationResult authenticationResult) {
        // The ciphertext loaded at button-click time is decrypted with the prompt-authorized
        // cipher. A missing crypto object or cipher stops here without loading. A non-empty
        // password reloads the login page so onPageFinished can inject it with the stored
        // username.
        uId = SecuredSharedPreferences.Companion.getPrefs(this, StringHex.toHex(getString(R.string.shared_pref_key))).getString(StringHex.toHex(getString(R.string.user_name)), null);
        BiometricPrompt.CryptoObject encryptObj = authenticationResult.getCryptoObject();
        if (encryptObj == null) {
            return;
        }
        Cipher cipherPlain = encryptObj.getCipher();
        if (cipherPlain != null) {
            byte[] passwordData = ciphertextWrapper.getCiphertext();
            String password = cryptographyManager.decryptData(passwordData, cipherPlain);
            pwd = password;
            if (!TextUtils.isEmpty(pwd)) {
                loadUrl();
            }
        }
    }
}
