/*
 * Shows a list dialog of the domain keys found in the comma-separated string from
 * UrlUtils.getDomainKeyListFromDAS, then passes the key the user taps to the listener set through
 * setListener. The list is rebuilt each time the dialog is created, so it always shows the stored
 * value of that moment.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.util.ArrayList;

/**
 * Lets the user pick one of the domains the registration offered.
 */
public class RFLXDomainSelectionDialogFragment extends DialogFragment {

    public interface onDomainSelectListener {
        void onDomainSelected(String domainKey);
    }

    private onDomainSelectListener listener;

    public static RFLXDomainSelectionDialogFragment newInstance() {
        RFLXDomainSelectionDialogFragment fragment = new RFLXDomainSelectionDialogFragment();
        fragment.setArguments(new Bundle());
        // With the dialog not cancelable, back presses and outside touches leave it open, so only
        // a tapped item closes it.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setListener(onDomainSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final ArrayList<String> domains = new ArrayList<>();
        // Items are trimmed and blanks dropped: "a, ,b," gives ["a","b"]. An empty stored string
        // gives an empty list, and the dialog then shows no items.
        for (String domain : new UrlUtils(requireContext()).getDomainKeyListFromDAS().split(",")) {
            if (!TextUtils.isEmpty(domain.trim())) {
                domains.add(domain.trim());
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.account_select_domain)
                .setItems(domains.toArray(new String[0]), (dialog, which) -> {
                    // The listener lives in a plain field, so a fragment the system recreates has
                    // none until setListener is called again; until then a tap does nothing.
                    if (listener != null) {
                        listener.onDomainSelected(domains.get(which));
                    }
                })
                .create();
    }
}
