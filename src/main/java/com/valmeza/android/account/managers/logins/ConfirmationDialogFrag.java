/*
 * A dialog with user-name and password fields that passes both to BtnClickListener.onApplyClick
 * once both are filled, then closes itself. The positive button gets its own click handler after
 * the dialog is shown, so an incomplete form keeps the dialog open and marks the empty field.
 */
package com.valmeza.android.account.managers.logins;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.reflexisinc.dasess4110.R;

/**
 * Asks for the user name and password to keep for the fingerprint sign-in.
 */
public class ConfirmationDialogFrag extends DialogFragment {

    public interface BtnClickListener {
        void onApplyClick(String pwd, String userName);
    }

    private BtnClickListener listner;

    public static ConfirmationDialogFrag newInstance() {
        ConfirmationDialogFrag fragment = new ConfirmationDialogFrag();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setListner(BtnClickListener listner) {
        this.listner = listner;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final EditText userName = new EditText(requireContext());
        userName.setHint(R.string.user_name_hint);
        final EditText password = new EditText(requireContext());
        password.setHint(R.string.password_hint);
        // The password variation hides the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(userName);
        layout.addView(password);
        // A null handler on the positive button is needed because a handler set here would close
        // the dialog on any click; the real handler is attached in the show listener.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setMessage(R.string.remember_creds_message)
                .setView(layout)
                .setPositiveButton(getString(R.string.btn_ok), null)
                .setNegativeButton(getString(R.string.cancel_button), null)
                .create();
        dialog.setOnShowListener(d -> {
            // getButton gives null until the dialog is shown, which is why the handler can only be
            // set inside the show listener.
            Button apply = dialog.getButton(Dialog.BUTTON_POSITIVE);
            apply.setOnClickListener(v -> {
                if (TextUtils.isEmpty(userName.getText()) || TextUtils.isEmpty(password.getText())) {
                    (TextUtils.isEmpty(userName.getText()) ? userName : password).setError(getString(R.string.field_required));
                    return;
                }
                if (listner != null) {
                    // Arguments go password first, then user name, as onApplyClick(pwd, userName)
                    // takes them.
                    listner.onApplyClick(password.getText().toString(), userName.getText().toString());
                }
                // The dialog closes only after a valid submit; Cancel keeps its default close.
                dismiss();
            });
        });
        return dialog;
    }
}
