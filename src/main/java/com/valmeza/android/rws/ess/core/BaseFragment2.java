/*
 * Base fragment that exposes host references to subclasses. The host is available as a
 * FragmentActivity from attach to detach. It is also cast to BaseActivity, together with the
 * config properties, once the view is created. A touch on the fragment can be forwarded to the
 * host's onUserInteraction, which refreshes the session timer.
 */
package com.valmeza.android.rws.ess.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmeza.android.rws.ess.util.AppConfig;

import java.util.Properties;

/**
 * Declares common application used fields.
 */
public class BaseFragment2 extends Fragment {
    protected BaseActivity activity;
    protected Properties properties;
    /** The host activity while the fragment is attached. */
    protected FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    /**
     * A touch on the fragment counts as user interaction: the host refreshes the session timer.
     */
    public void handleTouch() {
        if (getActivity() != null) {
            getActivity().onUserInteraction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException unless the host extends BaseActivity. Subclasses that override
        // onCreateView must call super, or this field and properties stay null.
        activity = ((BaseActivity) getActivity());
        properties = AppConfig.properties;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped when the fragment is destroyed. hostActivity is cleared separately in onDetach.
        activity = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }
}
