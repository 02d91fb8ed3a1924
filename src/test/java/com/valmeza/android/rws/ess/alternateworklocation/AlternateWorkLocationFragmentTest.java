/*
 * Drives the work location screen end to end under Robolectric. A signed-in app opens the screen
 * from the slider. Each screen it starts is built from the intent the shadow recorded, and results
 * are handed back with receiveResult, as the system would. Requests reach the stub server from a
 * screen's submit button or, in openSavedRequest, from a direct POST. The tests check the server's
 * received log and re-read the list after reload pauses and resumes the slider. The fields app and
 * screen are shared by a test and its helpers, and close shuts the app after each test.
 */
package com.valmeza.android.rws.ess.alternateworklocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.alternateworklocation.adapter.AlternateLocationAdapter;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.stub.server.StubServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Alternate work location as the drawer opens it: a share request for two stores added, then one store deleted; a request edited, and one deleted whole. */
@RunWith(RobolectricTestRunner.class)
public class AlternateWorkLocationFragmentTest {

    /**
     * Set by each test when it opens the app; it stays null if opening throws, which close checks.
     */
    private SignedInApp app;
    /**
     * Set only by openSavedRequest, for the tests that start from a saved request and later call
     * reload on it.
     */
    private View screen;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void addsARequestForTwoStoresAndDeletesOneStore() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.WORK_LOCATION);
        // Runs 300 ms of delayed main-looper work, so the fragment is in content_frame before
        // settle waits on its load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        View screen = app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Before any request exists, the list's empty view shows the R_1000000000893 string.
        assertEquals(app.slider.getString(R.string.R_1000000000893), ((TextView) screen.findViewById(R.id.empty)).getText().toString());

        screen.findViewById(R.id.btn_add_share_request).performClick();
        // The add screen is built from the intent the fragment started for a result on the slider,
        // so it gets the extras the app passes.
        Activity add = Robolectric.buildActivity(ESSAddAlternateWorkLocationRequestActivity.class,
                shadowOf(app.slider).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) add.findViewById(R.id.et_description)).setText("Holiday cover");
        // Dates are typed in AppConfig.displayDateFormat, the form the date fields hold; start and
        // end are both today.
        String today = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(new Date());
        ((TextView) add.findViewById(R.id.tv_start_dt)).setText(today);
        ((TextView) add.findViewById(R.id.tv_end_dt)).setText(today);
        add.findViewById(R.id.ll_store_selection).performClick();
        // The intent is kept so receiveResult below can pair the picker's result with this
        // request.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity stores = Robolectric.buildActivity(ESSSelectAlternateStoreActivity.class, started).setup().get();
        // Without a measured size the RecyclerView binds no rows, and tapRow would find no child
        // to tap.
        RecyclerView storeList = layOut(stores.findViewById(R.id.recycler_view_store));
        tapRow(storeList, R.id.tv_alternate_store, "Hillcrest");
        tapRow(storeList, R.id.tv_alternate_store, "Lakeside");
        stores.findViewById(R.id.btn_done).performClick();
        // Done must finish the picker, or its result code and intent would not be final.
        assertTrue(stores.isFinishing());
        shadowOf(add).receiveResult(started, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        add.findViewById(R.id.btn_submit).performClick();
        StartProgram.settle();
        // The last POST to this path carries one shareRequestDetails entry per picked store, so
        // two here.
        JsonArray sent = JsonParser.parseString(last("add_alternate_work_location_request").body).getAsJsonObject().getAsJsonArray("shareRequestDetails");
        assertEquals(2, sent.size());
        assertEquals("Your request was submitted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Pressing the positive button and idling the looper runs the dialog's handler, which
        // finishes the add screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        // Pausing and resuming the slider makes the fragment load the list again.
        LinearLayout requests = reload(screen);
        assertEquals(4, requests.getChildCount()); // the header, two stores, the separator
        assertEquals("Holiday cover", ((TextView) requests.getChildAt(0).findViewById(R.id.tv_share_request_header)).getText().toString());
        assertEquals("Hillcrest", ((TextView) requests.getChildAt(1).findViewById(R.id.tv_unit_name)).getText().toString());

        // The header row opens the details with a plain startActivity, so getNextStartedActivity
        // is used rather than the for-result variant.
        requests.getChildAt(0).performClick();
        Activity details = Robolectric.buildActivity(ESSAlternateWorkLocationRequestDetailsActivity.class,
                shadowOf(app.slider).getNextStartedActivity()).setup().get();
        RecyclerView storeRows = layOut(details.findViewById(R.id.share_data_recycler_view));
        assertEquals(2, storeRows.getAdapter().getItemCount());
        // Swiping the first store raises a confirm dialog; its positive button sends the delete.
        swipe(storeRows, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
        // The last call in the server's log must be the delete, with its path under that prefix
        // and a 200 answer; the Received's toString becomes the failure message.
        StubServer.Received deleted = app.server.received().get(app.server.received().size() - 1);
        assertTrue(deleted.toString(), deleted.path.startsWith("delete_specific_alternate_work_location/3001/") && deleted.status == 200);

        requests = reload(screen);
        // One store fewer: 4 children become 3, and Lakeside moves up to index 1.
        assertEquals(3, requests.getChildCount());
        assertEquals("Lakeside", ((TextView) requests.getChildAt(1).findViewById(R.id.tv_unit_name)).getText().toString());
    }

    @Test
    public void editsARequestFromItsDetails() throws Exception {
        Activity details = openSavedRequest();
        details.findViewById(R.id.btn_edit).performClick();
        // The editor is started for a result, so this intent is kept to hand its result back to
        // the details screen.
        Intent started = shadowOf(details).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(ESSEditAlternateWorkLocationRequestActivity.class, started).setup().get();
        ((TextView) edit.findViewById(R.id.et_description)).setText("Inventory cover");
        edit.findViewById(R.id.btn_submit).performClick();
        StartProgram.settle();
        // answer reads the dialog's message and then presses its positive button, which is what
        // lets the editor finish.
        assertEquals("Your request was updated", answer());
        // Only the result code is passed, with no data; receiving it is enough to close the
        // details.
        shadowOf(details).receiveResult(started, shadowOf(edit).getResultCode(), null);
        assertTrue(details.isFinishing());

        LinearLayout requests = reload(screen);
        assertEquals(3, requests.getChildCount()); // its store kept
        assertEquals("Inventory cover", ((TextView) requests.getChildAt(0).findViewById(R.id.tv_share_request_header)).getText().toString());
    }

    @Test
    public void theRowOfTheOnlyStoreGoesWhenItIsUnpickedInTheEditor() throws Exception {
        // The saved request has a single store; picking that same store again in the picker
        // unpicks it.
        Activity details = openSavedRequest();
        details.findViewById(R.id.btn_edit).performClick();
        Activity edit = Robolectric.buildActivity(ESSEditAlternateWorkLocationRequestActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.add_store_btn).performClick();
        Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity stores = Robolectric.buildActivity(ESSSelectAlternateStoreActivity.class, started).setup().get();
        tapRow(layOut(stores.findViewById(R.id.recycler_view_store)), R.id.tv_alternate_store, "Hillcrest");
        stores.findViewById(R.id.btn_done).performClick();
        shadowOf(edit).receiveResult(started, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        // After the result comes back, the editor's store list holds no rows.
        assertEquals(0, ((RecyclerView) edit.findViewById(R.id.share_data_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void deletesAWholeRequestFromItsDetails() throws Exception {
        Activity details = openSavedRequest();
        details.findViewById(R.id.btn_delete_request).performClick();
        // The first dialog asks to confirm the delete; pressing yes sends the request, and settle
        // waits for its answer dialog.
        answer();
        StartProgram.settle();
        assertEquals("Your request was deleted", answer());
        assertTrue(details.isFinishing());
        // With the only request gone, reload finds no children in the list.
        assertEquals(0, reload(screen).getChildCount());
    }

    @Test
    public void aCancelledStoreReadsAsCancelledInTheDetails() throws Exception {
        Activity details = openSavedRequest();
        RecyclerView storeRows = layOut(details.findViewById(R.id.share_data_recycler_view));
        AlternateLocationAdapter adapter = (AlternateLocationAdapter) storeRows.getAdapter();
        // The first item's source store status is changed in place; notifyDataSetChanged and a new
        // layOut rebind its row.
        adapter.items.get(0).setSourceStoreStatus("C");
        adapter.notifyDataSetChanged();
        layOut(storeRows);
        assertEquals(details.getString(R.string.R_1000000000228), ((TextView) storeRows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    /** The screen from the drawer with a request for Hillcrest today, saved as the add screen sends it; its details opened. */
    private Activity openSavedRequest() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.WORK_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        screen = app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // The server takes dates as yyyyMMdd numbers, so today goes into the body unquoted.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Posts straight to the add service, bypassing the add screen, with one detail for unit
        // 1002 from today to today.
        RwsHttpUtil.callServiceMode(UrlBuilder.buildUrl(app.slider, R.string.add_alternate_work_location_request, new ArrayList<>()),
                "{\"personId\":501,\"shareGroupDesc\":\"Holiday cover\",\"shareRequestDetails\":[{\"unitId\":\"1002\",\"effDateSkey\":" + today
                        + ",\"endDateSkey\":" + today + "}]}", "POST", "json", app.slider, false);
        // After reload, child 0 is the request's header, and tapping it starts the details screen.
        reload(screen).getChildAt(0).performClick();
        return Robolectric.buildActivity(ESSAlternateWorkLocationRequestDetailsActivity.class, shadowOf(app.slider).getNextStartedActivity()).setup().get();
    }

    /** The message of the dialog shown last, answered with its positive button. */
    private static String answer() {
        // The dialog is captured first, because pressing its button dismisses it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a dialog with no message into the text "null" rather than throwing.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's handler posted, such as a finish or the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Only rows that are laid out are children, so the wanted row must be within the 8000 px
     * layOut gives.
     */
    private static void tapRow(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                list.getChildAt(i).performClick();
                // Laid out again after the tap, so the next lookup sees the rows as rebound by the
                // click.
                layOut(list);
                return;
            }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    /** Swipes the row away as the finger would: the ItemTouchHelper's callback is told of the swipe. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // An ItemTouchHelper that is attached to a RecyclerView is one of its item decorations,
        // which is how it is found here.
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // mCallback is private, so it is read by reflection to call onSwiped directly.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // Reached when no ItemTouchHelper is attached to the list.
        throw new AssertionError("the rows cannot be swiped");
    }

    private LinearLayout reload(View screen) throws Exception {
        // A pause and resume of the slider brings the fragment back through onResume, where it
        // loads the list again.
        app.sliderController.pause().resume();
        StartProgram.settle();
        return screen.findViewById(R.id.ll_share_requests_list);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Exact specs of 1080 by 8000 px make the list tall enough to lay out every row these
        // tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private StubServer.Received last(String path) {
        StubServer.Received found = null;
        // Walks the whole log and keeps overwriting, so the latest matching call wins.
        for (StubServer.Received call : app.server.received())
            if (call.path.equals(path))
                found = call;
        // The failure message lists every received call, to show which paths were hit instead.
        if (found == null)
            throw new AssertionError("no request to " + path + ": " + app.server.received());
        return found;
    }
}
