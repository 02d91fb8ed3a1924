package com.valmeza.android.rws.ess.views;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Button;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.reflexisinc.dasess4110.R;

import java.util.HashMap;

/**
 * Gives buttons, tabs and the status bar the theme colours: the server's uicMap.mobileTheme
 * (handed over by ESSLoginActivity and kept in the secured preferences as PRIMARY_COLOR and
 * STATUS_BAR_COLOR), else the app's ess_main_blue and ess_darker_blue.
 */
public class ButtonStyler {

    private static final String logTag = "$" + ButtonStyler.class.getSimpleName() + "$";
    private static ButtonStyler instance;
    private final HashMap<String, String> colorMap = new HashMap<>();

    public static synchronized ButtonStyler getInstance() {
        if (instance == null) {
            instance = new ButtonStyler();
        }
        return instance;
    }

    /** Loads the colours saved by the last sign-in, or the app's own. */
    public void initialize(Activity activity) {
        SharedPreferences prefs = ESSApplication.getAppInstance().getSecuredPreferences();
        String primary = prefs == null ? null : prefs.getString("PRIMARY_COLOR", null);
        String statusBar = prefs == null ? null : prefs.getString("STATUS_BAR_COLOR", null);
        colorMap.put("ess_main_blue", primary != null ? primary : activity.getString(R.color.ess_main_blue));
        colorMap.put("ess_darker_blue", statusBar != null ? statusBar : activity.getString(R.color.ess_darker_blue));
        apply(activity);
    }

    /** Takes the theme colours (keys ess_main_blue, ess_darker_blue, ...) and applies them. */
    public void apply(Activity activity, HashMap<String, String> colors) {
        colorMap.putAll(colors);
        apply(activity);
    }

    /** Colours the activity's status bar. */
    public void apply(Activity activity) {
        try {
            if (!colorMap.containsKey("ess_darker_blue")) {
                initialize(activity);
                return;
            }
            activity.getWindow().setStatusBarColor(color("ess_darker_blue"));
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    public void prepare(Activity activity) {
        apply(activity);
    }

    /** Primary colour behind white text. */
    public void applyStyle(Activity activity, Button button) {
        if (button == null) {
            return;
        }
        try {
            if (!colorMap.containsKey("ess_main_blue")) {
                initialize(activity);
            }
            button.setBackgroundColor(color("ess_main_blue"));
            button.setTextColor(Color.WHITE);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    public void apply(Activity activity, Button button) {
        applyStyle(activity, button);
    }

    public void applyButtonStyle(Activity activity, Button button) {
        applyStyle(activity, button);
    }

    public void applyTheme(Activity activity, Button button) {
        applyStyle(activity, button);
    }

    public void style(Activity activity, Button button) {
        applyStyle(activity, button);
    }

    /** The selected tab's indicator and text in the primary colour. */
    public void applyTabStyle(Activity activity, TabLayout tabLayout) {
        try {
            if (!colorMap.containsKey("ess_main_blue")) {
                initialize(activity);
            }
            int primary = color("ess_main_blue");
            tabLayout.setSelectedTabIndicatorColor(primary);
            tabLayout.setTabTextColors(Color.DKGRAY, primary);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private int color(String key) {
        String value = colorMap.get(key);
        return Color.parseColor(value.startsWith("#") ? value : "#" + value);
    }
}
