package com.valmeza.android.rws.ess.shiftrequest;

import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.schedule.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeProbeTest {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SignedInApp app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.SHIFT_BIDDING);
        Screen.settle();
        Object f = Screen.content(app.slider);
        System.out.println("PROBE fragment " + f);
        for (Object r : app.server.received()) System.out.println("PROBE " + r);
        android.view.View v = ((androidx.fragment.app.Fragment) f).getView();
        v.findViewById(com.reflexisinc.dasess4110.R.id.IB_week_right).performClick();
        Screen.settle();
        v.findViewById(com.reflexisinc.dasess4110.R.id.seg_rb_other_requests).performClick();
        Screen.settle();
        androidx.recyclerview.widget.RecyclerView rv = v.findViewById(com.reflexisinc.dasess4110.R.id.LV_req_details);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000);
        dump(v, "");
        app.close();
    }
    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
