/*
 * Shows the server's ForgotPassword.jsp page in a WebView. A progress dialog is shown when each
 * page starts loading and dismissed when it finishes. After each load, injected JavaScript reads a
 * hidden mobileMsg input and passes its value to MessageBridge, which is exposed as LOGINJS. A
 * non-empty message shows an alert whose button clears the session state and returns to the login
 * screen. Any SSL error cancels the load.
 */
package com.valmeza.android.rws.ess.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

public class ESSWebViewActivity extends BaseActivity {

  private static final String LOG_TAG = "$" + ESSWebViewActivity.class.getSimpleName() + "$";
  private WebView webView;
  private ESSApplication app;
  private MessageBridge messageBridge = null;
  private String lastMessage;
  private String securityQuestionPage = "userSecurityQuestion.jsp";
  private String changePasswordPage = "userChangePassword.jsp";
  private ImageButton homeButton;
  /**
   * This Handler is created with the activity on the UI thread. It lets the bridge, which runs off
   * the UI thread, dismiss the progress dialog on the UI thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      app.dismissProgressDialog();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ess_activity_fwdwebview);
    app = (ESSApplication) getApplicationContext();
    webView = (WebView) findViewById(R.id.wv_fwdpwd);
    homeButton = (ImageButton) findViewById(R.id.btn_home);
    String url = RwsHttpUtil.getBaseUrl(getApplicationContext()) + "/ForgotPassword.jsp";
    // Cookies are synced and accepted so the page's session cookies are kept in the WebView.
    CookieSyncManager.createInstance(this).sync();
    CookieManager.getInstance().setAcceptCookie(true);
    messageBridge = new MessageBridge();
    homeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    webView.getSettings().setJavaScriptEnabled(true);
    // Stops the WebView from offering to store passwords entered on the page.
    webView.getSettings().setSavePassword(false);
    webView.getSettings().setDomStorageEnabled(true);
    webView.loadUrl(url);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        app.showProgressDialog(ESSWebViewActivity.this);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        try {
          // getting message from hidden input in webpage

          app.dismissProgressDialog();
            // If the hidden input is missing, the script passes an empty string, which getMessage
            // ignores. The script runs after every page finish, so each navigation checks for a
            // message again.
            webView.loadUrl("javascript:var mobileMsg = "
                    + "document.getElementById('mobileMsg') != null ? document.getElementById('mobileMsg').value : \"\"; "
                    + "window.LOGINJS.getMessage(mobileMsg);");
        }
        catch (Exception e){
          EssLogger.logWarning(LOG_TAG, e);
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        app.dismissProgressDialog();
        // The progress dialog is dismissed first so it does not stay open once cancel() aborts the
        // load on a certificate error.
        handler.cancel();
      }
    });

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
        return super.onJsAlert(view, url, message, result);
      }
    });
    // These calls clear cached content, saved SSL decisions and history for this WebView.
    webView.clearCache(true);
    webView.clearSslPreferences();
    webView.clearHistory();
    webView.clearView();
    // The name LOGINJS must match window.LOGINJS in the script injected on page finish.
    webView.addJavascriptInterface(messageBridge, "LOGINJS");
  }

  /**
   * get the message in hidden text box
   */
  class MessageBridge {
    @JavascriptInterface
    public void getMessage(String aMessage) {
        // The WebView calls this method on a background thread, so UI work is routed through the
        // handler and runOnUiThread.
        lastMessage = aMessage;
        if (!"".equals(lastMessage) && lastMessage.length() > 0) {
          handler.sendEmptyMessage(0);
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              final AlertDialog secondAlertDialog = new AlertDialog.Builder(ESSWebViewActivity.this).create();
              secondAlertDialog.setTitle(getString(R.string.R_1000000000004));
              secondAlertDialog.setMessage(aMessage);
              secondAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();

                  // Session and string state are reset before the login screen is brought to the
                  // top and this activity finishes.
                  StringUtils.resetState();
                  ((ESSApplication) getApplicationContext()).clearSessionValues();

                  Intent intent = new Intent(ESSWebViewActivity.this, ESSLoginActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(intent);
                  finish();
                }
              });
              secondAlertDialog.show();
            }
          });
        }
    }
  }
}
