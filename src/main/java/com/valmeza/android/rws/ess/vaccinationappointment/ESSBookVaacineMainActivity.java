/*
 * Hosts a multi-step vaccination booking flow: fragments stack in one container while three header
 * buttons (availability, book, confirmation) show progress. Fragments drive the host through
 * FragmentNavigator, calling showFragment to push the next screen and popFragment to go back.
 * Through StepChangeListener they call setStep to recolour the headers. Back presses are resolved
 * from the back-stack depth, either popping one fragment or closing the activity.
 */
package com.valmeza.android.rws.ess.vaccinationappointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valmeza.android.reflexisutils.logger.ValmezaLogger;
import com.reflexisinc.dasess4110.R;

import com.valmeza.android.rws.ess.core.BaseActivity;

public class ESSBookVaacineMainActivity extends BaseActivity implements FragmentNavigator, View.OnClickListener, StepChangeListener {

    private static final String TAG = "$" + ESSBookVaacineMainActivity.class.getSimpleName() + "$";

    private FragmentManager fragmentManager;
    /**
     * Header buttons whose backgrounds and tick icons are changed by updateButtonStyles and
     * setStep.
     */
    private Button availButton, bookButton, confirmationButton;

    /**
     * Launches the flow with the calling fragment's activity as the context.
     */
    public static void start(Fragment calledFrom) {
        Intent txnActivity = new Intent(calledFrom.getActivity(), ESSBookVaacineMainActivity.class);
        calledFrom.startActivity(txnActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_book_vaacine_main);

        try {
            fragmentManager = getSupportFragmentManager();
            ImageButton btn_back = findViewById(R.id.btn_back_press);
            availButton = findViewById(R.id.btnAvail);
            bookButton = findViewById(R.id.btnBook);
            confirmationButton = findViewById(R.id.btnConfirmation);
            availButton.setOnClickListener(this);
            btn_back.setOnClickListener(view -> onBackClick(view));

            // On recreation the fragment manager restores its own stack, so the first screen is
            // added only on a fresh start.
            if (savedInstanceState == null) {
                showFragment(FragmentFactory.create(this));
            }
            // Initial header state: availability is highlighted, and book and confirmation get
            // grey borders.
            updateButtonStyles();
        } catch (Exception e) {
            ValmezaLogger.error(TAG, e);
        }
    }


    @Override
    public void onClick(View view) {

    }

    private void onBackClick(View view) {
        onBackPressed();
    }


    private void updateButtonStyles() {
        try {
            availButton.setBackgroundResource(R.drawable.ic_availability_bg);
            bookButton.setBackgroundResource(R.drawable.ic_book_grey_border);
            confirmationButton.setBackgroundResource(R.drawable.ic_confirm_grey_border);
        } catch (Exception e) {
            ValmezaLogger.error(TAG, e);
        }

    }

    @Override
    public void showFragment(Fragment fragment) {
        // Skips the transaction once the manager is destroyed or the activity is finishing.
        if (fragment != null && !fragmentManager.isDestroyed() && !isFinishing()) {
            // Fragments are added on top rather than replaced, and each one goes on the back
            // stack; commitAllowingStateLoss lets this run after state has been saved without
            // throwing.
            fragmentManager.beginTransaction()
                    .add(R.id.flVaccineContainer, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void setStep(int step) {
        // Each step ticks and greys the finished header and highlights the next: step 1 ticks
        // availability and highlights book, step 2 ticks book and highlights confirmation, and
        // step 3 ticks confirmation. Any other value changes nothing.
        if (step == 1) {
            availButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_tick, 0, 0, 0);
            availButton.setBackgroundResource(R.drawable.ic_availability_bg_grey);
            bookButton.setBackgroundResource(R.drawable.ic_book_bg);
        } else if (step == 2) {
            availButton.setBackgroundResource(R.drawable.ic_availability_bg_grey);
            bookButton.setBackgroundResource(R.drawable.ic_book_bg_grey);
            bookButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_tick, 0, 0, 0);
            confirmationButton.setBackgroundResource(R.drawable.ic_confirmation_bg);
        } else if (step == 3) {
            availButton.setBackgroundResource(R.drawable.ic_availability_bg_grey);
            bookButton.setBackgroundResource(R.drawable.ic_book_bg_grey);
            confirmationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blue_tick, 0, 0, 0);
        }
    }

    @Override
    public void popFragment() {
        // Pops only when the container holds a fragment; popBackStackImmediate runs at once, so
        // the previous fragment is showing when this returns.
        if (fragmentManager.findFragmentById(R.id.flVaccineContainer) != null) {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        // Depth decides the outcome: with 1 entry the activity finishes, with 2 or 3 one fragment
        // is popped, with exactly 4 the activity finishes, and with 5 or more one fragment is
        // popped.
        if (fragmentManager.getBackStackEntryCount() == 4) {
            finish();
        } else {
            if (fragmentManager.getBackStackEntryCount() > 1) {
                popFragment();
            } else {
                finish();

            }
        }
    }
}
