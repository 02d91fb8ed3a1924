package com.valmeza.android.rws.ess.vaccinationappointment;

import androidx.fragment.app.Fragment;

/**
 * The host of the booking steps: a step shows the next one, or goes back one.
 */
public interface FragmentNavigator {

    void showFragment(Fragment fragment);

    void popFragment();
}
