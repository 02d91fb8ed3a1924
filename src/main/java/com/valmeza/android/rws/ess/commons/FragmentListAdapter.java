/*
 * Backs a ViewPager straight from the caller's list, with no copy: a position indexes the same
 * element for both its fragment and its tab title, so the list order is the tab order and getCount
 * follows the list's current size.
 */
package com.valmeza.android.rws.ess.commons;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmeza.android.rws.ess.core.BaseValueHolder;

import java.util.List;

/**
 * Pager adapter over a fixed list of tab fragments. Each tab's title is the value it holds.
 */
public class FragmentListAdapter extends FragmentStatePagerAdapter {

    private final List<BaseValueHolder> fragments;

    public FragmentListAdapter(FragmentManager fragmentManager, List<BaseValueHolder> fragments) {
        // With this behaviour only the page on screen is resumed; pages kept around it are created
        // but go no further than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getValue();
    }
}
