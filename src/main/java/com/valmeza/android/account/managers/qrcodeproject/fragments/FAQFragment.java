/*
 * Builds its view in code rather than from a layout: a white ScrollView holding one padded
 * TextView with the FAQ string, so long text scrolls.
 */
package com.valmeza.android.account.managers.qrcodeproject.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.reflexisinc.dasess4110.R;

/**
 * The questions and answers about registering the device and signing in.
 */
public class FAQFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        // A clickable view consumes touches, so taps on the fragment do not pass through to views
        // beneath it.
        scrollView.setClickable(true);
        TextView textView = new TextView(inflater.getContext());
        // 16 dp in pixels: at density 2.0 this is 16 * 2.0 = 32 px per side; at 1.5 it is 24 px,
        // and the int cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.account_faq_text);
        scrollView.addView(textView);
        return scrollView;
    }
}
