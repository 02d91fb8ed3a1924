package com.valmeza.android.rws.ess.shiftrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.schedule.Screen;
import com.valmeza.stub.server.StubServer;
import com.valmeza.stub.server.shifts.ShiftTradeEndpoints;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The shift trade board, opened from the drawer, and the answers to colleagues' requests, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShiftTradeBoardFragmentTest {

    private SignedInApp app;
    private ShiftTradeBoardFragment board;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    /** The trade board from the drawer, on next week's Open Requests (where the seed's colleagues' requests are). */
    private void openNextWeeksRequests() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.SHIFT_BIDDING);
        Screen.settle();
        board = (ShiftTradeBoardFragment) Screen.content(app.slider);
        click(board.getView(), R.id.IB_week_right);
        click(board.getView(), R.id.seg_rb_other_requests);
    }

    private static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        Screen.settle();
    }

    /** The rows of the Open Requests list, laid out. */
    private List<View> rows() {
        RecyclerView list = board.getView().findViewById(R.id.LV_req_details);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The request row of that person's name (or staff group), opened as a tap opens it. */
    private ActivityController<ESSMainOtherShiftRequest> openRequest(String name) throws Exception {
        for (View row : rows()) {
            if (row.findViewById(R.id.staff_name_TV) != null && name.equals(text(row, R.id.staff_name_TV))) {
                row.performClick();
                Intent started = shadowOf(app.slider).getNextStartedActivity();
                ActivityController<ESSMainOtherShiftRequest> screen = Robolectric.buildActivity(ESSMainOtherShiftRequest.class, started).setup();
                Screen.settle();
                return screen;
            }
        }
        throw new AssertionError("no request of " + name);
    }

    /** The view of the tab at that position, the pager turned to it, showing that fragment. */
    private static View tab(ESSMainOtherShiftRequest screen, int position, Class<? extends Fragment> type) throws InterruptedException {
        ((ViewPager) screen.findViewById(R.id.swap_viewpager)).setCurrentItem(position);
        Screen.settle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no " + type.getSimpleName() + " among " + screen.getSupportFragmentManager().getFragments());
    }

    /** Presses OK on the dialog the screen shows; returns its message. */
    private static String confirm() throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog", dialog);
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        return message;
    }

    /** The request screen closes and the board comes back to the front (and reloads). */
    private void back(ActivityController<ESSMainOtherShiftRequest> screen) throws InterruptedException {
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        ReflectionHelpers.callInstanceMethod(Activity.class, app.slider, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, app.slider, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        Screen.settle();
    }

    private ShiftTradeEndpoints.Request seeded(String type) {
        for (ShiftTradeEndpoints.Request request : ShiftTradeEndpoints.of(app.server).requests.values())
            if (type.equals(request.type))
                return request;
        throw new AssertionError("no seeded " + type);
    }

    private List<StubServer.Received> received(String pathName) {
        List<StubServer.Received> found = new ArrayList<>();
        for (StubServer.Received received : app.server.received())
            if (received.path.startsWith(app.server.path(pathName)))
                found.add(received);
        return found;
    }

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        openNextWeeksRequests();
        for (View row : rows())
            System.out.println("PROBE row " + (row.findViewById(R.id.staff_name_TV) != null ? text(row, R.id.staff_name_TV) + " | " + text(row, R.id.date_time_TV) + " | " + text(row, R.id.unit_TV) : text(row, R.id.TV_sch_day)));
        ActivityController<ESSMainOtherShiftRequest> screen = openRequest("Stock team");
        View details = tab(screen.get(), 0, ShiftRequestDetailsFragment.class);
        TradeProbeTest.dump(details, "");
        click(details, R.id.BTN_save);
        System.out.println("PROBE dialog " + confirm());
        back(screen);
        for (StubServer.Received r : app.server.received()) System.out.println("PROBE " + r);
        for (View row : rows())
            System.out.println("PROBE row " + (row.findViewById(R.id.staff_name_TV) != null ? text(row, R.id.staff_name_TV) + " | " + row.findViewById(R.id.response_check).getVisibility() : text(row, R.id.TV_sch_day)));
    }
}
