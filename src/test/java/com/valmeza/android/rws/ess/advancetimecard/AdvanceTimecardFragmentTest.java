package com.valmeza.android.rws.ess.advancetimecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.advancetimecard.add_actions.ESSAddActionActivity;
import com.valmeza.android.rws.ess.commons.FragmentListAdapter;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The self-edit timecard as the drawer opens it when TIMECARD/TC_SELF_EDIT is on, on last week of the seed's first
 * employee: Monday clock in 08:55, meal 12:00-12:30, clock out 17:02; Wednesday 09:12 to 17:00.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceTimecardFragmentTest {

    private SignedInApp app;
    private String lastWeek;

    @Before
    public void open() throws Exception {
        app = SignedInApp.open(null);
        lastWeek = String.valueOf(ServerState.dateKey(app.server.state().weekStart.minusWeeks(1)));
        AppConfig.authorizationControlList.getJSONObject("TIMECARD").put("TC_SELF_EDIT", "Y");
        app.slider.openScreen(ESSSliderActivity.TIMECARD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        content().getView().findViewById(R.id.IV_tc_left_button).performClick();
        StartProgram.settle();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aClockPunchAddedFromTheActionsShowsOnTheWeek() throws Exception {
        content().getView().findViewById(R.id.BTN_add_actions).performClick();
        StartProgram.settle();
        DialogFragment actions = (DialogFragment) app.slider.getSupportFragmentManager().findFragmentByTag("actions");
        actions.getDialog().findViewById(R.id.tv_add_clock).performClick();
        ESSAddActionActivity add = started(app.slider, ESSAddActionActivity.class);
        ((Spinner) add.findViewById(R.id.sp_action_day)).setSelection(5);
        StartProgram.settle();
        View editor = add.findViewById(R.id.fl_action_punch);
        pickTime(editor, 10, 0);
        editor.findViewById(R.id.tvDepartmentSelection).performClick();
        Activity picker = started(add, com.valmeza.android.rws.ess.advancetimecard.punch.details.ESSDepartmentSelectionActivity.class);
        ListView list = picker.findViewById(R.id.lv_selection);
        list.performItemClick(null, 1, 1); // Front End
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StartProgram.settle();
        add.findViewById(R.id.tv_action_save).performClick();
        confirm(add);

        assertTrue(app.server.received().stream().anyMatch(call -> call.path.equals("timecard_add_punch/501/" + lastWeek)));
        assertTrue(summary().toString(), summary().contains("R_1000000000588 10:00"));
    }

    @Test
    public void aPunchMovedInTheEditorShowsItsNewTimeAndADeletedOneIsGone() throws Exception {
        ESSTimecardDetails details = openPunch("17:02");
        pickTime(details.findViewById(R.id.viewPager), 17, 30);
        details.findViewById(R.id.tvSave).performClick();
        confirm(details);
        assertTrue(summary().toString(), summary().stream().anyMatch(row -> row.contains(" 17:30")));
        assertFalse(summary().stream().anyMatch(row -> row.contains(" 17:02")));

        details = openPunch("09:12");
        details.findViewById(R.id.punchDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm(details);
        assertTrue(app.server.received().stream().anyMatch(call -> call.path.equals("timecard_delete_punch/501/" + lastWeek)));
        assertFalse(summary().toString(), summary().stream().anyMatch(row -> row.contains(" 09:12")));
    }

    @Test
    public void aClockOutBeforeTheDaysLastPunchIsRefusedBeforeItIsSent() throws Exception {
        ESSTimecardDetails details = openPunch("17:02");
        pickTime(details.findViewById(R.id.viewPager), 8, 0);
        details.findViewById(R.id.tvSave).performClick();
        StartProgram.settle();

        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("R_1000000000589 R_1000000000959 Meal End", String.valueOf(shadowOf(refused).getMessage())); // clock out must come after meal end
        assertTrue(app.server.received().stream().noneMatch(call -> call.path.startsWith("timecard_edit_punch")));
    }

    private AdvanceTimecardFragment content() {
        return (AdvanceTimecardFragment) app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private RecyclerView summaryList() throws Exception {
        ViewPager pager = content().getView().findViewById(R.id.tcViewPager);
        pager.setCurrentItem(0);
        StartProgram.settle();
        return ((FragmentListAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_tab_list);
    }

    /** The summary rows: each row's texts joined by spaces. */
    private List<String> summary() throws Exception {
        RecyclerView recycler = summaryList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++)
            rows.add(String.join(" ", texts(holder(recycler, i), new ArrayList<>())));
        return rows;
    }

    /** Taps the summary row of the punch at that time: the punch editor opens. */
    private ESSTimecardDetails openPunch(String time) throws Exception {
        List<String> rows = summary();
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).contains(" " + time)) {
                RecyclerView recycler = summaryList();
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                recycler.layout(0, 0, 1080, 20000);
                recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
                return started(app.slider, ESSTimecardDetails.class);
            }
        throw new AssertionError(time + " not in " + rows);
    }

    private static void pickTime(View editor, int hour, int minute) throws Exception {
        editor.findViewById(R.id.tvTimeSelection).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
    }

    /** OK on the server's answer: the screen closes and the week loads again. */
    private void confirm(Activity screen) throws Exception {
        StartProgram.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
        assertTrue(screen.isFinishing());
        app.sliderController.resume();
        StartProgram.settle();
    }

    private <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null)
            intent = shadowOf(from).getNextStartedActivity(); // an outside app's intent: not ours
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        if (from == app.slider)
            app.sliderController.pause();
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        StartProgram.settle();
        return screen;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View holder(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }
}
