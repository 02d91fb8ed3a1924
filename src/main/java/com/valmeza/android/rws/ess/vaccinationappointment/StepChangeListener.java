package com.valmeza.android.rws.ess.vaccinationappointment;

/**
 * Told by a booking step which step (1 availability, 2 booking, 3 confirmation) is done.
 */
public interface StepChangeListener {

    void setStep(int step);
}
