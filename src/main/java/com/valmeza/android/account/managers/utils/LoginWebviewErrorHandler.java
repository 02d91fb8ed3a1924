/*
 * Builds the alert dialogs a sign-in WebView shows and reports each button press through one of
 * two callback interfaces. Every dialog here is built with setCancelable(false), so a back press
 * or a touch outside does not close it. The flow resumes only when the user presses a button and
 * the caller's callback runs.
 */
package com.valmeza.android.account.managers.utils;

import android.content.Context;
import android.net.http.SslError;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.reflexisinc.dasess4110.R;

/**
 * The dialogs of the sign-in and logout WebViews: plain alerts, a certificate problem (go on or
 * cancel) and an HTTP authentication request (user name and password).
 */
public class LoginWebviewErrorHandler {

    /**
     * Answer of a yes-or-cancel dialog. showAlert reuses this interface but wires only
     * onPositiveAction, to its single OK button.
     */
    public interface SSLHandlerCallBack {
        void onNegativeAction();

        void onPositiveAction();
    }

    /**
     * Answer of the credentials dialog. The positive action carries both typed values exactly as
     * entered, and either may be empty.
     */
    public interface HttpAuthHandlerCallBack {
        void onNegativeAction();

        void onPositiveAction(String userName, String password);
    }

    public void showAlert(Context context, String title, String message, final SSLHandlerCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With an empty or null title no title is set, so the dialog shows only its message.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.btn_ok), (dialog, which) -> callBack.onPositiveAction());
        builder.show();
    }

    /**
     * Tells the user what is wrong with the server's certificate and lets them go on or cancel.
     */
    public void handelSslError(Context context, SslError error, final SSLHandlerCallBack callBack) {
        String message;
        // A null error maps to -1, which matches no case, so it gets the generic message. Any
        // other primary error code not listed here gets the generic message too.
        switch (error != null ? error.getPrimaryError() : -1) {
            case SslError.SSL_UNTRUSTED:
                message = context.getString(R.string.ssl_error_untrusted);
                break;
            case SslError.SSL_EXPIRED:
                message = context.getString(R.string.ssl_error_expired);
                break;
            case SslError.SSL_IDMISMATCH:
                message = context.getString(R.string.ssl_error_id_mismatch);
                break;
            case SslError.SSL_NOTYETVALID:
                message = context.getString(R.string.ssl_error_not_yet_valid);
                break;
            default:
                message = context.getString(R.string.ssl_error_generic);
                break;
        }
        // The reason and the question are joined with a space into one message. Yes hands the
        // decision to onPositiveAction and Cancel to onNegativeAction.
        new AlertDialog.Builder(context)
                .setMessage(message + " " + context.getString(R.string.ssl_error_continue))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> callBack.onPositiveAction())
                .setNegativeButton(context.getString(R.string.cancel_button), (dialog, which) -> callBack.onNegativeAction())
                .show();
    }

    public void handelHttpAuthRequest(Context context, final HttpAuthHandlerCallBack callBack) {
        final EditText userName = new EditText(context);
        userName.setHint(R.string.user_name_hint);
        final EditText password = new EditText(context);
        password.setHint(R.string.password_hint);
        // The password variation of class text masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(userName);
        layout.addView(password);
        // Both fields are read only when OK is pressed, so the callback gets whatever they hold at
        // that moment.
        new AlertDialog.Builder(context)
                .setTitle(R.string.http_auth_title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.btn_ok), (dialog, which) -> callBack.onPositiveAction(userName.getText().toString(), password.getText().toString()))
                .setNegativeButton(context.getString(R.string.cancel_button), (dialog, which) -> callBack.onNegativeAction())
                .show();
    }
}
