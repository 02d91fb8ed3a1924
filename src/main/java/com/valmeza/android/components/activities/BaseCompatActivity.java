/*
 * Registers the activity on the application's event bus in onStart and unregisters it in onStop,
 * so WaiterEvents reach onWaiterEvent on the main thread only while the activity is started.
 * Subclasses override that handler to react. Both keyboard helpers act on the view that has focus
 * and do nothing when no view has it.
 */
package com.valmeza.android.components.activities;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.components.AppComponent;
import com.valmeza.android.storepulse.events.WaiterEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the apps' activities: soft keyboard helpers and, while started, the WaiterEvents of
 * the app bus.
 */
public class BaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check stops a repeated onStart from registering twice, which EventBus
        // rejects with an exception. The null check covers a process whose Application never ran
        // the AppComponent constructor.
        if (AppComponent.getInstance() != null && !AppComponent.getInstance().getBus().isRegistered(this)) {
            AppComponent.getInstance().getBus().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop means no event is delivered to an activity that is
        // stopping.
        if (AppComponent.getInstance() != null) {
            AppComponent.getInstance().getBus().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaiterEvent(WaiterEvent event) {
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            // Also sets the window's soft input state to visible, so the keyboard is requested
            // when the window is shown.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
