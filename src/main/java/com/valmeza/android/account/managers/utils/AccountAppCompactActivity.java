/*
 * Base activity that reapplies the session's stored language and picks fullscreen or
 * non-fullscreen window flags, both on creation and on each configuration change. onCreate also
 * sets night mode to follow the system after initNightModeDefaults, logging rather than throwing
 * any exception there.
 */
package com.valmeza.android.account.managers.utils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;

import com.reflexisinc.dasess4110.R;

public class AccountAppCompactActivity extends AppCompatActivity {

    /**
     * Tablets keep their window flags; on other devices landscape, or the side_layout_enabled
     * resource, selects fullscreen. With a null config only the resource can select it.
     */
    private void checkOrientation(Configuration config) {
        if (!TextUtils.isEmpty(RFLXSession.getInstance().getLangCode())) {
            RFLXSession.getInstance().setLocale(this, RFLXSession.getInstance().getLangCode());
        }

        if (!new AccountUtils().isTab(this)) {
            if ((config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) || getResources().getBoolean(R.bool.side_layout_enabled)) {
                // The two flags are opposite states, so each branch clears one before adding the
                // other.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // newConfig carries the new orientation, so rotating a phone toggles fullscreen.
        checkOrientation(newConfig);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes null because no changed configuration exists yet; the locale is set here and
        // again inside the try below.
        checkOrientation(null);
        try {
            AccountUtils.Companion.initNightModeDefaults(this);
            AppCompatDelegate
                    .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            if (!TextUtils.isEmpty(RFLXSession.getInstance().getLangCode())) {
                RFLXSession.getInstance().setLocale(this, RFLXSession.getInstance().getLangCode());
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException("RSPSplashActivity", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
