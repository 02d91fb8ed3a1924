package com.valmeza.android.rws.ess.shiftrequest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.schedule.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyShiftProbeTest {
    static { org.robolectric.shadows.ShadowLog.stream = System.out; }
    @Test
    public void probe() throws Exception {
        SignedInApp app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.SCHEDULE);
        Screen.settle();
        androidx.fragment.app.Fragment week = Screen.content(app.slider);
        week.getView().findViewById(R.id.IB_week_right).performClick();
        Screen.settle();
        ViewGroup container = week.getView().findViewById(R.id.LL_sch_main);
        container.getChildAt(1).performClick();
        Intent next = shadowOf(app.slider).getNextStartedActivity();
        System.out.println("PROBE intent " + next + " " + next.getExtras());
        Activity a = Robolectric.buildActivity(ESSMainMyShiftRequest.class, next).setup().get();
        Screen.settle();
        for (Object r : app.server.received()) System.out.println("PROBE " + r);
        TradeProbeTest.dump(a.getWindow().getDecorView(), "");
        app.close();
    }
}
