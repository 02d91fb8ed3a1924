/*
 * Bottom sheet that lists shifts passed in as a serializable ArrayList of ESSMeetingAndTasksBO and
 * reports a tapped row back to the target fragment. newInstance stores the list in the arguments
 * under arrayList, onCreate reads it back into shifts, and onCreateView hands it to
 * ShiftListAdapter. Each row's ShiftViewHolder keeps the shift it was bound to. The item click
 * listener reads that shift from the row's tag and passes it to
 * OnShiftSelectedListener.onShiftSelected on the target fragment.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ShiftSelectBottomSheet extends BottomSheetDialogFragment {

    private static final String logTag = "$"+ShiftSelectBottomSheet.class.getSimpleName()+ "$";
    private ArrayList<ESSMeetingAndTasksBO> shifts;


    /**
     * The list is stored as a Serializable in the arguments, and callers get null back if building
     * them throws.
     */
    static ShiftSelectBottomSheet newInstance(ArrayList<ESSMeetingAndTasksBO> list) {

        try {

            ShiftSelectBottomSheet shiftSelectBottomSheet = new ShiftSelectBottomSheet();
            Bundle args = new Bundle();
            args.putSerializable("arrayList", list);
            shiftSelectBottomSheet.setArguments(args);
            return shiftSelectBottomSheet;
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
            return null;
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            if (getArguments() != null) {
                // This is read in onCreate so that shifts is set before onCreateView builds the
                // adapter. With no arguments, shifts stays null.
                shifts = (ArrayList<ESSMeetingAndTasksBO>)getArguments().getSerializable("arrayList");

            }
        }catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ess_select_shift_bottom_shift, container, false);

        try {
            if (!isAdded() || getActivity() == null) {
                return view;
            }

            ListView listView = (ListView) view.findViewById(R.id.bottom_sheet_list_view);
            // The adapter is given the same list object that was read from the arguments.
            ShiftListAdapter adapter = new ShiftListAdapter(getActivity(), R.layout.ess_select_shift_bottom_sheet_list_item, shifts);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    try {
                        // The holder set in getView carries the clicked row's shift, so the
                        // position argument is not needed.
                        ShiftViewHolder holder = (ShiftViewHolder) v.getTag();
                        // A target that does not implement the listener throws ClassCastException,
                        // which is logged. No target set means no callback is made.
                        OnShiftSelectedListener listener = (OnShiftSelectedListener) getTargetFragment();
                        if (listener != null) {
                            listener.onShiftSelected(holder.shift);
                        }
                    } catch (Exception e) {
                        EssLogger.logWarning(logTag, e);
                    }
                }
            });
        }catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }



        return view;
    }

    /**
     * Binds each shift to a row that shows its date and time range, reusing recycled rows through
     * ShiftViewHolder.
     */
    private class ShiftListAdapter extends ArrayAdapter<ESSMeetingAndTasksBO> {

        private Context context;
        private ArrayList<ESSMeetingAndTasksBO> shifts;

        ShiftListAdapter(Context context,
                         int resource,
                         ArrayList<ESSMeetingAndTasksBO> objects) {
            super(context, resource, objects);
            this.context = context;
            this.shifts = objects;
        }

        @Override
        public int getCount() {
            // The count comes from the list field held here, which is the same list passed to the
            // superclass.
            return this.shifts.size();
        }


        @Nullable
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            View view = convertView;
            ShiftViewHolder holder = null;

            try {
                // A new row is inflated and given a holder only when no recycled view is passed
                // in; recycled rows already carry a holder in their tag.
                if (view == null) {
                    LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.ess_select_shift_bottom_sheet_list_item, parent, false);

                    holder = new ShiftViewHolder();
                    holder.dateTimeView = (TextView) view.findViewById(R.id.date_time_tv);
                    holder.storeIconView = (ImageView) view.findViewById(R.id.store_icon);

                    view.setTag(holder);
                }

                // The holder is read from the tag on both paths and then rebound to this
                // position's shift, so the click listener sees the current item.
                holder = (ShiftViewHolder) view.getTag();
                holder.shift = this.shifts.get(position);
                try {

                    // This uses the same wrap as the request screens: a start plus duration above
                    // 1440 minutes loses 1440, so 1380 plus 120 gives 1500, which is shown as 60.
                    int shiftEndTime = holder.shift.getStartTime()+holder.shift.getDuration();
                    if(shiftEndTime>1440) {
                        shiftEndTime = shiftEndTime -1440;
                    }
                    String time = DateUtils.formatTimeRange(holder.shift.getStartTime(),shiftEndTime,
                            getActivity());
                    // The start date is an eight-digit yyyyMMdd number, reformatted with
                    // AppConfig.displayDateFormat.
                    String date = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(
                            new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(holder.shift.getStartDate()+"")) + " " + time;

                    holder.dateTimeView.setText(date);
                }catch (ParseException e) {
                    EssLogger.logWarning(logTag, e);
                }
            }catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return view;
        }
    }

    /**
     * Stored as each row's tag; shift is replaced on every getView call for that row.
     */
    class ShiftViewHolder {
        ESSMeetingAndTasksBO shift;
        TextView dateTimeView;
        ImageView storeIconView;
    }


    /**
     * Implemented by the fragment set as this sheet's target; it receives the shift object from
     * the tapped row.
     */
    public interface OnShiftSelectedListener {
        void onShiftSelected(ESSMeetingAndTasksBO selected);
    }
}
