/*
 * Builds a settings page of two text lines in code, then fills it in onResume with the server URL
 * and domain key stored by UrlUtils. The texts are set on every resume instead of once at
 * creation, so a registration changed on another screen shows when the user comes back.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.account.managers.urls.UrlUtils;

/**
 * The settings page: the sign-in server and domain the device is registered to.
 */
public class RFLXSettingFragment extends Fragment {

    private TextView serverText;
    private TextView domainText;

    public static Fragment newInstance() {
        RFLXSettingFragment fragment = new RFLXSettingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // This turns 16 dp into pixels; at density 2.0 it gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Both views are kept in fields because onResume writes them, and onCreateView always runs
        // before onResume.
        serverText = new TextView(inflater.getContext());
        domainText = new TextView(inflater.getContext());
        layout.addView(serverText);
        layout.addView(domainText);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        UrlUtils urlUtils = new UrlUtils(requireContext());
        String url = urlUtils.getUrl(256, false);
        String domain = urlUtils.getDomainKey();
        // An empty URL shows the not-registered text inside the server line, and an empty domain
        // shows a dash.
        serverText.setText(getString(R.string.account_setting_server, TextUtils.isEmpty(url) ? getString(R.string.account_setting_not_registered) : url));
        domainText.setText(getString(R.string.account_setting_domain, TextUtils.isEmpty(domain) ? "-" : domain));
    }
}
