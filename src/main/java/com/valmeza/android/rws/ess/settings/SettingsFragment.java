/*
 * Embeds the same two settings pages, registration and about, as tabs inside a fragment, with a
 * drawer toggle in its header. The pager is filled through the child fragment manager, as nested
 * fragments require, and each tab gets a custom view with a 16-unit title. The about page is
 * created without arguments, so it shows its home button.
 */
package com.valmeza.android.rws.ess.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.views.MyTextView;
import com.reflexisinc.dasess4110.R;

public class SettingsFragment extends BaseFragment2 implements View.OnClickListener{

    /**
     * Declares no members; here it only serves as the type of the aboutFragment field.
     */
    public interface SettingsTabMarker {

    }

    MyTextView titleView;
    private SettingsTabMarker aboutFragment;
    private FragmentStatePagerAdapter adapter;
    private static final String TAG = "$" + StringUtils.class.getSimpleName() + "$";

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * onCreate reads these argument keys into mParam1 and mParam2; without arguments both stay
     * null.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    ImageButton navButton;
    private ViewPager viewPager;

    private boolean tabsReady = false;
    private TabLayout tabLayout;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.ess_main_settingsfragment, container, false);
        // setupViews runs before the view is returned, so the pager and tabs already exist when
        // the fragment is shown.
        setupViews(v);
        return v;
    }

    public void setupViews(View view)
    {
        navButton = (ImageButton) view.findViewById(R.id.ib_nav_lines);
        viewPager = (ViewPager) view.findViewById(R.id.profileViewPager);
        titleView = (MyTextView) view.findViewById(R.id.tv_title);
        navButton.setOnClickListener(this);
        // The adapter must be set before setupWithViewPager, because the tab layout builds its
        // tabs from the adapter's page titles; the loop then gives each tab a custom view.
        setupPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = getLayoutInflater().inflate(
                    R.layout.ess_timecard_tab_layout, tabLayout, false);
            TextView tv_title = (TextView) customView
                    .findViewById(R.id.tab_title);
            // setTextSize with a plain number uses scaled pixels, so the title follows the user's
            // font scale.
            tv_title.setTextSize(16);
            tv_title.setText(tab.getText());
            tab.setCustomView(customView);
        }
    }

    private void setupPager(ViewPager viewPager) {
        // The child fragment manager makes the page fragments owned by this fragment rather than
        // by the activity.
        adapter = new SettingsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    public class SettingsPagerAdapter extends FragmentStatePagerAdapter {

        public SettingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new RegistrationFragment();
                case 1:
                    // Built with the plain constructor, the about page has no FROM_SLIDER
                    // argument, so it shows its home button and uses whatever static home listener
                    // was last set.
                    return new AboutFragment();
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
                    // These titles match the ones in the activity's settings pager, so both places
                    // label the tabs alike.
                    return getResources().getString(R.string.R_1000000000032);
                case 1:
                    return getResources().getString(R.string.R_1000000000033);

                default:
                    return "";
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The host activity must be a DrawerActivity, otherwise this cast throws.
        if (view.getId() == R.id.ib_nav_lines) {
            ((DrawerActivity) getActivity()).toggleDrawer(view);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the field once the fragment leaves its activity.
        aboutFragment = null;
    }
}
