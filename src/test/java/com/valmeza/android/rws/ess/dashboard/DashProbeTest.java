package com.valmeza.android.rws.ess.dashboard;

import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashProbeTest {

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; org.robolectric.shadows.ShadowLog.setLoggable("GenericRequest", 2); org.robolectric.shadows.ShadowLog.setLoggable("HttpUrlFetcher", 2); org.robolectric.shadows.ShadowLog.setLoggable("DecodeJob", 2); org.robolectric.shadows.ShadowLog.setLoggable("EngineRunnable", 2);org.robolectric.shadows.ShadowLog.setLoggable("Engine", 2);
        SignedInApp app = SignedInApp.open(null);
        try {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            StartProgram.settle();
            Fragment f = app.slider.getSupportFragmentManager().findFragmentById(com.reflexisinc.dasess4110.R.id.content_frame);
            System.out.println("PROBE fragment " + f);
            System.out.println("PROBE calls " + app.server.received());
            if (f != null && f.getView() != null) dump(f.getView(), "");
            ListView lv = app.slider.findViewById(com.reflexisinc.dasess4110.R.id.left_drawer);
            System.out.println("PROBE drawer count " + lv.getAdapter().getCount());
            for (int i = 0; i < 1; i++) dump(lv.getAdapter().getView(i, null, lv), "D" + i + " ");
            Thread.sleep(1000); StartProgram.settle();
            for (int i = 0; i < 1; i++) dump(lv.getChildAt(i), "C" + i + " ");
            System.out.println("PROBE children " + lv.getChildCount() + " " + lv.getWidth() + "x" + lv.getHeight());
            if (true) return;
            System.out.println("PROBE positions dash=" + ESSSliderActivity.dashboardPos + " sched=" + ESSSliderActivity.schedulePos + " lb=" + ESSSliderActivity.leaveBalancePos + " deleg=" + ESSSliderActivity.delegationPos + " alt=" + ESSSliderActivity.alternateLocationPos + " prof=" + ESSSliderActivity.profilePos + " about=" + ESSSliderActivity.aboutPos + " logout=" + ESSSliderActivity.logoutPos);
            for (int p = 1; p < ESSSliderActivity.logoutPos; p++) {
                try {
                    lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
                    StartProgram.settle();
                    System.out.println("PROBE pos " + p + " -> " + app.slider.getSupportFragmentManager().findFragmentById(com.reflexisinc.dasess4110.R.id.content_frame));
                } catch (Throwable t) { System.out.println("PROBE pos " + p + " threw " + t); t.printStackTrace(System.out); }
            }
            System.out.println("PROBE calls " + app.server.received());
        } finally {
            app.close();
        }
    }

    static void dump(View v, String indent) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v instanceof ImageView) text = " img=" + ((ImageView) v).getDrawable();
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + id + text + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
