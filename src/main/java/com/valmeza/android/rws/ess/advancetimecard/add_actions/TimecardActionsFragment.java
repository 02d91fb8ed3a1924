/*
 * Shows a small popup, pinned near the top-right of the screen, that lists add actions for one
 * timecard week: clock, lunch, shift, special pay and, when a cache flag allows, notes. The week
 * start and the notes list arrive in the arguments bundle and are copied into fields in
 * onCreateView. Each of the four action entries goes through onClick, which opens
 * ESSAddActionActivity with an actionType string and the week start, then dismisses the popup. The
 * notes entry has its own listener, which opens ESSAddTimecardNotesActivity instead, hands the
 * notes list over through the static AppConfig.timecardNotes and leaves the popup open.
 */
package com.valmeza.android.rws.ess.advancetimecard.add_actions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.timecard.ESSAddTimecardNotesActivity;
import com.valmeza.android.rws.ess.timecard.model.NoteRecord;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.MyTextView;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that a single handler, onClick, serves the four action entries,
 * told apart by view id.
 */
public class TimecardActionsFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String logTag = "$" +TimecardActionsFragment.class.getSimpleName() + "$";
    private MyTextView lunchView;
    private MyTextView clockView;
    private MyTextView shiftView;
    private MyTextView specialPayView;
    private MyTextView notesView;
    private String weekStartDate;
    /**
     * Set when the notes entry is tapped and sent to the notes screen as its weekStartDate; being
     * public and static, it is shared by every instance and readable from other classes.
     */
    public static String dateKey;
    /**
     * Not put into the notes intent; it reaches the notes screen only through
     * AppConfig.timecardNotes.
     */
    private ArrayList<NoteRecord> timecards;

    /**
     * weekStartDate and timecards go into the arguments bundle and are read back in onCreateView,
     * so they survive the dialog being recreated.
     */
    public static TimecardActionsFragment newInstance(String weekStartDate, ArrayList<NoteRecord> timecards) {
        TimecardActionsFragment f = new TimecardActionsFragment();
        // The fields are also set directly so a fresh instance holds them at once; onCreateView
        // then replaces them with the bundle values whenever arguments exist.
        f.weekStartDate = weekStartDate;
        f.timecards = timecards;
        Bundle args = new Bundle();
        args.putString("weekStartDate", weekStartDate);
        // Stored as a Serializable, so saving the bundle needs every element of the list to be
        // serializable as well.
        args.putSerializable("timecards", timecards);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.timecard_details_actions_popup_fragment, container, false);

        // Any failure during lookup or setup is logged, and the inflated view is still returned,
        // so the popup shows with only the setup that finished before the failure.
        try {
            lunchView = (MyTextView) view.findViewById(R.id.tv_add_lunch);
            clockView = (MyTextView) view.findViewById(R.id.tv_add_clock);
            shiftView = (MyTextView) view.findViewById(R.id.tv_add_shift);
            specialPayView = (MyTextView) view.findViewById(R.id.tv_add_special_pay);
            notesView = (MyTextView) view.findViewById(R.id.tv_add_notes);
            // getDialog() is non-null only when the fragment is shown as a dialog; a null here
            // throws, is caught below, and skips every later step, including the click listeners.
            WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
            wlp.gravity = Gravity.TOP | Gravity.RIGHT;
            // verticalMargin is a fraction of the screen height, so 0.08 puts the popup about 8%
            // below the top edge, for example roughly 160 pixels on a 2000-pixel-high screen.
            wlp.verticalMargin = 0.08f;
            getDialog().getWindow().setAttributes(wlp);

            // Arguments win over the fields set in newInstance; with no arguments, the fields keep
            // whatever they already hold.
            Bundle args = getArguments();
            if (args != null) {
                weekStartDate = args.getString("weekStartDate");
                // Unchecked cast; if the key is missing, getSerializable returns null and
                // timecards becomes null.
                timecards = (ArrayList<NoteRecord>) args.getSerializable("timecards");
            }

            // GONE rather than INVISIBLE removes the notes entry from the layout, so the popup
            // leaves no empty gap when the flag is off.
            if (EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_NOTES")) {
                notesView.setVisibility(View.VISIBLE);
            } else {
                notesView.setVisibility(View.GONE);
            }
            lunchView.setOnClickListener(this);
            clockView.setOnClickListener(this);
            shiftView.setOnClickListener(this);
            specialPayView.setOnClickListener(this);

            // The notes entry gets its own listener instead of this, so taps on it never reach
            // onClick below.
            notesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Eight digits: year, then month, then day, of the shown week's start.
                        dateKey = weekStartDate;

                        Intent intent = new Intent(getActivity(), ESSAddTimecardNotesActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("actionType", getString(R.string.R_1000000000764));
                        bundle.putString("weekStartDate", dateKey);
                        bundle.putString("editNote", "N");
                        // Assigned before startActivity so the list is already in place when the
                        // notes screen looks for it, since it is not passed in the intent.
                        AppConfig.timecardNotes = timecards;
                        intent.putExtras(bundle);
                        intent.putExtras(bundle);
                        // No dismiss follows here, so the popup stays open behind the notes
                        // screen.
                        getActivity().startActivity(intent);


                    } catch (Exception e) {
                        // Failures are only logged, so a failed tap leaves the popup as it was,
                        // with nothing shown to the user.
                        EssLogger.logWarning(logTag, e);
                    }
                }
            });

        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every case builds the same bundle shape, an actionType string resource plus
        // weekStartDate, and differs only in the resource it sends.
        switch (v.getId()) {
            case R.id.tv_add_clock:
                try {
                    Intent intent = new Intent(hostActivity, ESSAddActionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("actionType", getString(R.string.R_1000000000949));
                    bundle.putString("weekStartDate", weekStartDate);
                    intent.putExtras(bundle);
                    intent.putExtras(bundle);
                    // The activity is started before dismissing, while the fragment is still
                    // attached and getActivity() still returns its host.
                    getActivity().startActivity(intent);
                    // dismissAllowingStateLoss does not throw when the host's state has already
                    // been saved, whereas dismiss() would; in that case the dismissal may be lost
                    // if the state is restored.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                break;
            // Unlike the other cases, this one builds its intent from getActivity() and puts the
            // extras in a bundle named args.
            case R.id.tv_add_lunch:
                try {
                    Intent intent = new Intent(getActivity(), ESSAddActionActivity.class);
                    Bundle args = new Bundle();
                    args.putString("actionType", getString(R.string.R_1000000000950));
                    args.putString("weekStartDate", weekStartDate);
                    intent.putExtras(args);
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                break;
            // Sends the same actionType resource as the notes listener above, but to
            // ESSAddActionActivity rather than the notes screen.
            case R.id.tv_add_notes:
                try {
                    Intent intent = new Intent(hostActivity, ESSAddActionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("actionType", getString(R.string.R_1000000000764));
                    bundle.putString("weekStartDate", weekStartDate);
                    intent.putExtras(bundle);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                break;
            case R.id.tv_add_shift:
                try {
                    Intent intent = new Intent(hostActivity, ESSAddActionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("actionType", getString(R.string.R_1000000000948));
                    bundle.putString("weekStartDate", weekStartDate);
                    intent.putExtras(bundle);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                break;
            // Same flow as the other cases, with the special-pay actionType resource.
            case R.id.tv_add_special_pay:
                try {
                    Intent intent = new Intent(hostActivity, ESSAddActionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("actionType", getString(R.string.R_1000000000951));
                    bundle.putString("weekStartDate", weekStartDate);
                    intent.putExtras(bundle);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
                break;
        }

    }
}
