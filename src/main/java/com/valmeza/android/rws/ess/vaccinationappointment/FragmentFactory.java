package com.valmeza.android.rws.ess.vaccinationappointment;

import androidx.fragment.app.Fragment;

/**
 * Makes the first booking step of ESSBookVaacineMainActivity.
 */
public final class FragmentFactory {

    private FragmentFactory() {
    }

    public static Fragment create(ESSBookVaacineMainActivity host) {
        return new VaccineAvailabilityFragment();
    }
}
