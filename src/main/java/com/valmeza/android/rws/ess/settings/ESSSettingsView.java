/*
 * Hosts the settings screen as two swipeable tabs, registration and about, and gives each tab a
 * custom view with a title and an icon. The activity passes itself to both pages as the home
 * listener, so a home tap in either page leads into onBackPressed. Back navigation returns to the
 * login screen when no valid app URL is stored; otherwise it takes two presses within two seconds
 * to end the app.
 */
package com.valmeza.android.rws.ess.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.activity.ESSLoginActivity;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

public class ESSSettingsView extends BaseActivity implements HomeListener{

    /**
     * Built from StringUtils rather than this class, so log entries from here carry the tag
     * "$StringUtils$".
     */
    private static final String TAG = "$" + StringUtils.class.getSimpleName() + "$";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_thm2_111_regestration_tab);
        try {
            ViewPager viewPager = (ViewPager) this.findViewById(R.id.profileViewPager);
            setupPager(viewPager);
            // Icons are indexed by tab position and must match the adapter's two pages; a third
            // page without a third icon would throw here and be logged.
            int[] imageResId = { R.drawable.ess_settings_tab_selector, R.drawable.ess_about_tab_selector };
            TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Inflating with the tab layout as parent, but without attaching, gives the custom
                // view correct layout parameters.
                View customView = getLayoutInflater().inflate(R.layout.ess_tab_item_with_image, tabLayout, false);
                TextView tv_title = (TextView) customView.findViewById(R.id.tab_title);
                ImageView imageView = (ImageView) customView.findViewById(R.id.tab_img);
                tv_title.setText(tab.getText());
                imageView.setImageResource(imageResId[i]);
                tab.setCustomView(customView);
            }
        }
        catch(Exception e)
        {
            EssLogger.logWarning(TAG, e);
        }
    }

    private void setupPager(ViewPager viewPager) {
        ESSSettingsPagerAdapter ESSSettingsPagerAdapter = new ESSSettingsPagerAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(ESSSettingsPagerAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every request code is handled the same way: if the first permission was granted, the
        // barcode reader opens with CLEAR_TOP, which closes any activities above an existing
        // instance in the task.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, ESSBarcodeReaderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public class ESSSettingsPagerAdapter extends FragmentStatePagerAdapter {

        public ESSSettingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is registration and 1 is about, created with fromSlider false so its home
            // button is visible; null is never returned while getCount is 2.
            switch (position) {
                case 0:
                    return RegistrationFragment.newInstance(ESSSettingsView.this);
                case 1:
                    return AboutFragment.newInstance(false,ESSSettingsView.this);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.R_1000000000032);
                case 1:
                    return getResources().getString(R.string.R_1000000000033);
                default:
                    return "";
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without a valid app URL the user is sent back to login and this activity finishes.
        if (!StringUtils.isValid(RwsHttpUtil.getAppUrl(this))) {
            Intent intent = new Intent(this, ESSLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // a second back press within two seconds closes the app
            if (backPressedOnce) {
                // Ends the activity, sends the task to the background and then kills this process
                // outright.
                finish();
                this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            // The first press arms the flag and shows a toast, and the Runnable posted on the
            // handler disarms it 2000 ms later.
            backPressedOnce = true;
            StringUtils.showToast(R.string.R_1000000000019,getApplicationContext());
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            };

            handler.postDelayed(runnable, 2000);
        }
    }

    /**
     * Shared between onBackPressed and the delayed reset, both of which run on the main thread.
     */
    private boolean backPressedOnce = false;

    @Override
    public void onHome() {
        // Home taps from the tabs behave exactly like a back press, double-press exit included.
        onBackPressed();
    }
}
