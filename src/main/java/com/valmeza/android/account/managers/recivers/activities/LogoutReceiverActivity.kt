/*
 * Shows a logout screen that wipes stored session data and the app cookie store, then may load the
 * server's mobile logout URL in a WebView that is never added to the layout. onCreate reads the
 * MESSAGE, TITLE and AUTO_LOGOUT extras, clears data, and then picks a branch. The spinner stays
 * up until progressDisable swaps it for the message and the login-again button. Tapping that
 * button broadcasts a LAUNCH action to UtilsLogoutReceiver, passing on the title and message this
 * screen received.
 */
package com.valmeza.android.account.managers.recivers.activities

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.models.usersession.RFLXSession
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler

import com.reflexisinc.dasess4110.R

class LogoutReceiverActivity : AccountAppCompactActivity(), View.OnClickListener {
    private var logoutTextView: TextView? = null
    private var loginAgainBtn: Button? = null
    /**
     * Stays visible from onCreate until progressDisable hides it.
     */
    private var progress_bar_layout:LinearLayout ?= null
    /**
     * Kept only so onClick can forward it unchanged in the LAUNCH broadcast; null when the extra
     * is absent.
     */
    private var message: String? = null
    private var sendingTitle:String? = null
    companion object {
        const val TAG = "LogoutReceiverActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_receiver)
        // Block screenshots and screen recording of this screen
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        logoutTextView = findViewById(R.id.logout_text_view)
        loginAgainBtn = findViewById(R.id.login_again_btn)
        loginAgainBtn?.setOnClickListener(this)
        loginAgainBtn?.background?.setColorFilter(RSPSession.getInstance().getTintColor(this), PorterDuff.Mode.SRC)
        progress_bar_layout = findViewById(R.id.progress_bar_layout)
        progress_bar_layout!!.setVisibility(View.VISIBLE)
        if (intent.hasExtra("MESSAGE")) {
            message = intent.getStringExtra("MESSAGE")
        }
        if(intent.hasExtra("TITLE")) {
            sendingTitle = intent.getStringExtra("TITLE")
        }
        // Read before clearData wipes the session data, so the URL used below is the one held at
        // logout time.
        val logoutUrl = RSPSession.getInstance().mobileLogoutUrl
        // Runs on every path, before any network call or cookie handling.
        clearData(this)
        try {
            // With a non-empty URL, the page loads unless AUTO_LOGOUT is explicitly true. For
            // example, an absent extra loads it, false loads it, and true only reveals the button.
            if (!TextUtils.isEmpty(logoutUrl)) {
                LibLogger.d(TAG, "mobileLogoutUriLogic : mobileLogoutUrl:" + logoutUrl)
                if(intent.hasExtra("AUTO_LOGOUT")) {
                    // getBooleanExtra returns false when the value under this key is not a
                    // boolean, which then takes the page-loading path.
                    var autoLogout = intent.getBooleanExtra("AUTO_LOGOUT",false)
                    LibLogger.d(TAG, "mobileLogoutUriLogic : autoLogout:" + autoLogout)
                    if(!autoLogout) {
                        callLogoutUrl(logoutUrl!!)
                    }else {
                        progressDisable()
                    }
                }else {
                    LibLogger.d(TAG, "mobileLogoutUriLogic : autoLogout doesn't exist")
                    callLogoutUrl(logoutUrl!!)
                }
            } else {
                // Without a URL, a present AUTO_LOGOUT picks the cookie scope: false clears all
                // WebKit cookies and true clears only session cookies. Either way the button is
                // then revealed.
                if(intent.hasExtra("AUTO_LOGOUT")) {
                    LibLogger.d(TAG, "mobileLogoutUriLogic : logoutUrl doesn't exist")
                    var autoLogout = intent.getBooleanExtra("AUTO_LOGOUT",false)
                    LibLogger.d(TAG, "mobileLogoutUriLogic : autoLogout:" + autoLogout)
                    if(!autoLogout) RFLXSession.getInstance().clearAllWebKitCookies()
                    else RFLXSession.getInstance().clearSessionOnlyWebKitCookies()
                    progressDisable()
                } else {
                    progressDisable()
                }
            }
        } catch (e: Exception) {
            LibLogger.d(TAG, "mobileLogoutUriLogic" + e.message)
            progressDisable()
        }
    }

    /**
     * The WebView exists only to send the request and collect the server's response. The UI is
     * unblocked once the page first commits visible content, not when loading finishes.
     */
    private fun callLogoutUrl(logoutUrl: String) {
        val webview = WebView(this)
        webview.setWebViewClient(object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                LibLogger.d(TAG, "mobileLogoutUriLogic : onPageCommitVisible:" + url)
                progressDisable()
                super.onPageCommitVisible(view, url)
            }
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Both dialog outcomes cancel the request. Only the positive action also reveals
                // the button; the negative one leaves the spinner showing.
                LoginWebviewErrorHandler().handelSslError(
                    this@LogoutReceiverActivity,
                    error,
                    object : LoginWebviewErrorHandler.SSLHandlerCallBack {
                        override fun onNegativeAction() {
                            handler!!.cancel()
                        }

                        override fun onPositiveAction() {
                            handler!!.cancel()
                            progressDisable()
                        }
                    })
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?):WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

        })
        webview.loadUrl(logoutUrl)
    }

    private fun clearData(context:Context) {
        LibLogger.d(TAG, "mobileLogoutUriLogic : clearData")
        com.valmeza.android.account.managers.models.usersession.RSPSession.getInstance().clearSessionData()
        com.valmeza.android.account.managers.network.cookies.RSPCookieStore.getInstance(context).removeAll()
    }

    /**
     * Every path that ends the wait goes through here. The !! calls assume onCreate has already
     * bound all three views.
     */
    private fun progressDisable() {
        LibLogger.d(TAG,"mobileLogoutUriLogic : Progress Disable")
        progress_bar_layout!!.visibility = View.GONE
        loginAgainBtn!!.visibility = View.VISIBLE
        logoutTextView!!.visibility = View.VISIBLE
    }


    /**
     * Only the login-again button triggers the broadcast. Other views and a null view are ignored.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            if (view.id == R.id.login_again_btn) {
                LibLogger.d(TAG, "mobileLogoutUriLogic : onClick LoginAgainButton")
                var intent = Intent(this, UtilsLogoutReceiver::class.java)
                intent.putExtra("TITLE",sendingTitle)
                intent.putExtra("MESSAGE",message)
                intent.action = "LAUNCH"
                sendBroadcast(intent)
            }
        }
    }

    /**
     * The empty body swallows back presses, so the user can leave only through the login-again
     * button.
     */
    override fun onBackPressed() {

    }
}
