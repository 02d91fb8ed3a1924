/*
 * Shows an FAQ fragment in a window that blocks screenshots, passing the launching intent's extras
 * to the fragment as its arguments.
 */
package com.valmeza.android.account.managers.logins;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valmeza.android.account.managers.qrcodeproject.fragments.FAQFragment;
import com.valmeza.android.account.managers.utils.AccountAppCompactActivity;

import com.reflexisinc.dasess4110.R;

public class LoginHelpActivity extends AccountAppCompactActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes this activity after the default back handling.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the old FAQ fragment under this tag;
        // removing it keeps one copy, because a new fragment is always added below.
        final String FRAG_TAG = "FAQ_FRAGMENT";
        Fragment frag = fragmentManager.findFragmentByTag(FRAG_TAG);
        if (frag != null) {
            fragmentManager.beginTransaction().remove(frag).commit();// Remove a previously added FAQ fragment
        }
        setContentView(R.layout.activity_login_help);
        // FLAG_SECURE keeps the window content out of screenshots and the recent-apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        FAQFragment mFAQFragment = new FAQFragment();
        mFAQFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFAQFragment, FRAG_TAG).commit();
    }
}
