/*
 * Opens another app as soon as its view is built, and shows nothing itself.
 */
package com.valmeza.android.rws.ess.incoming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.rws.ess.core.BaseFragment2;

/**
 * The drawer's Incoming item: the incoming work lives in the MyWork app (product 512), which this
 * screen opens.
 */
public class IncomingFragment extends BaseFragment2 {

    private static final int MY_WORK = 512;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is still created, but its result is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        RflxLaunchers launchers = new RflxLaunchers(getActivity());
        // The launch intent is built for product 512 without the false option and is handed to
        // launchAppIfExist; it runs every time the view is recreated.
        launchers.launchAppIfExist(launchers.buildLaunchIntent(MY_WORK, false), "", "", MY_WORK);
        // An empty FrameLayout is returned, so the drawer item shows a blank screen.
        return new FrameLayout(inflater.getContext());
    }
}
