package com.valmeza.android.rws.ess.requests;

import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReqProbeTest {

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SignedInApp app = SignedInApp.open(null);
        try {
            app.slider.openScreen(ESSSliderActivity.REQUESTS);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            StartProgram.settle();
            Fragment f = app.slider.getSupportFragmentManager().findFragmentById(com.reflexisinc.dasess4110.R.id.content_frame);
            System.out.println("PROBE fragment " + f);
            System.out.println("PROBE calls " + app.server.received());
            if (f != null && f.getView() != null) dump(f.getView(), "");
            f.getView().findViewById(com.reflexisinc.dasess4110.R.id.BTN_add_day_off).performClick();
            android.content.Intent add = org.robolectric.Shadows.shadowOf(app.slider).getNextStartedActivity();
            System.out.println("PROBE add intent " + add);
            android.app.Activity a = org.robolectric.Robolectric.buildActivity(ESSAddRequestActivity.class, add).setup().get();
            StartProgram.settle();
            dump(a.getWindow().getDecorView(), "");
            System.out.println("PROBE calls " + app.server.received());
        } finally {
            app.close();
        }
    }

    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + id + text + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
