package com.valmeza.android.rws.ess.availibility;

import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.*;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvailProbeTest {

    @Test
    public void probe() throws Exception {
        AvailabilityScreens screens = AvailabilityScreens.open();
        screens.list().findViewById(R.id.btn_add).performClick();
        ESSAddAvailActivity add = screens.startedFromSlider(ESSAddAvailActivity.class);
        System.out.println("PROBE reasonLayout vis " + add.findViewById(R.id.ll_reason).getVisibility() + " end vis " + add.findViewById(R.id.LL_end_week).getVisibility());
        click(add, R.id.tv_reason);
        ESSAddAvailReasonActivity reasons = started(add, ESSAddAvailReasonActivity.class);
        RecyclerView list = reasons.findViewById(R.id.recycler_view_selection);
        System.out.println("PROBE reasons " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        returnResult(reasons, add);
        System.out.println("PROBE reason " + ((TextView) add.findViewById(R.id.tv_reason)).getText());
        add.findViewById(R.id.r_temp).performClick();
        settle();
        pickWeek(add, R.id.LL_effective_week, 3);
        pickWeek(add, R.id.LL_end_week, 2);
        System.out.println("PROBE weeks " + ((TextView) add.findViewById(R.id.tv_effective_week)).getText() + " " + ((TextView) add.findViewById(R.id.tv_end_week)).getText());
        click(add, R.id.all_days_unavailable_toggle);
        System.out.println("PROBE days " + days(add));
        ESSAddAvailActions editor = addSlot(add, 2, 9, 13);
        click(editor, R.id.btn_done);
        returnResult(editor, add);
        System.out.println("PROBE days2 " + days(add));
        click(add, R.id.btn_submit);
        System.out.println("PROBE msg " + message());
        confirm();
        screens.returnToSlider(add);
        for (StubServer.Received r : screens.app.server.received())
            if (r.method.equals("POST") && r.path.contains("availability")) System.out.println("PROBE body " + r.body);
        screens.moveWeeks(3);
        System.out.println("PROBE rows " + screens.rows());
        ESSWeekAvailDetialsActivity d = screens.openRow(add.getString(R.string.R_1000000000341) + ", " + add.getString(R.string.R_1000000000390));
        System.out.println("PROBE details " + days(d) + " reason " + ((TextView) d.findViewById(R.id.tv_reason)).getText());

        Intent rot = new Intent(screens.app.slider, ESSSelectRotationValueActivity.class).putExtra("AVAIL_ROTATION_VALUE", 2);
        ESSSelectRotationValueActivity r = Robolectric.buildActivity(ESSSelectRotationValueActivity.class, rot).setup().get();
        settle();
        RecyclerView rl = r.findViewById(R.id.recycler_view_selection);
        System.out.println("PROBE rotations " + rl.getAdapter().getItemCount());
        screens.close();
    }
}
