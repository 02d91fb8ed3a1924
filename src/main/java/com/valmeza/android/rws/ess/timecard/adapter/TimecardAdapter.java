/*
 * Shows a timecard as a RecyclerView of map entries, each either a day header or a punch row.
 * Header rows display the day text with scheduled and actual durations. Punch rows display a
 * TimecardEntry's scheduled and actual times, a transaction description, a status icon looked up
 * through "transactionTypeDescriptionMap" in AppConfig.config, and warning, audit and missed-punch
 * markers. getItemViewType turns the "isHeader" flag into 0 or 1, and createTimecardViewHolder and
 * bindTimecardItem both switch on that value. The choice between 24-hour and 12-hour time is read
 * from AppConfig.properties on every bind.
 */
package com.valmeza.android.rws.ess.timecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TimecardAdapter extends RecyclerView.Adapter<TimecardAdapter.TimecardViewHolder> {

    private static final String logTag = "$" + TimecardAdapter.class.getSimpleName() + "$";

    /**
     * Used to read string resources, to build the property key for the time format, and to pass to
     * DateUtils.formatDate.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Header maps need "isHeader", "actualDuration" and "scheduleDuration" as Long, and
     * "schDayText". Punch maps need "isHeader" and usually "timecardData".
     */
    private List<Map<String, Object>> items;

    @Override
    @NonNull
    public TimecardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTimecardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TimecardViewHolder holder, int position) {
        bindTimecardItem(holder, position);
    }

    /**
     * The caller's list is stored directly, not copied.
     */
    public TimecardAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @NonNull
    public TimecardViewHolder createTimecardViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                // Inflating with a null root leaves the view unattached, and RecyclerView attaches
                // it itself.
                v = inflater.inflate(R.layout.ess_timecard_hdr, null);
                break;
            case 1:
                v = inflater.inflate(R.layout.ess_timecard_list_item, null);
                break;
        }
        return new TimecardViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a header and 1 otherwise. A missing "isHeader" key unboxes null and
        // throws.
        if (((Boolean)items.get(position).get("isHeader")) || (((Boolean)items.get(position).get("isHeader")))) {
            return 0;
        }
        return 1;
    }

    public void bindTimecardItem(@NonNull final TimecardViewHolder holder, int position) {
        try {
            int type = getItemViewType(position);
            Map<String, Object> item = items.get(position);
            // When "timecardData" is absent, the row binds a fresh empty entry. When the key is
            // present but maps to null, tcEntry is null and the check below skips the row.
            TimecardEntry tcEntry = new TimecardEntry();
            List<TimecardEntry> tcEntryList = new ArrayList<>();
            if(item.containsKey("timecardData"))
                tcEntry = (TimecardEntry) item.get("timecardData");
            for(int i = 0 ; i < items.size() ; i ++){
                if(items.get(i).containsKey("timecardData"))
                    tcEntryList.add( (TimecardEntry) items.get(i).get("timecardData") );
            }

            boolean is24Hr;
            // The property name comes from the USE_24HR_FMT string resource. Only the exact value
            // "Y" selects 24-hour output, and a missing property falls back to 12-hour.
            String val = AppConfig.properties.getProperty(context.getString(R.string.USE_24HR_FMT));
            is24Hr = "Y".equals(val); /* The time format will be displayed as 24 hour user preference is enabled*/

            switch (type) {
                case 0:
                    // Unboxing fails on a missing key, and the outer catch then skips everything
                    // after it, including the day text.
                    long actDur = (Long)item.get("actualDuration");
                    long schDur = (Long)item.get("scheduleDuration");
                    // A zero or negative duration leaves the view's layout text in place.
                    if(schDur > 0)
                        holder.durationView.setText(DateUtils.formatDuration(schDur));
                    if(actDur > 0 )
                        holder.actualDurationView.setText(DateUtils.formatDuration(actDur));

                    holder.dayView.setText((String)item.get("schDayText"));
                    break;
                case 1:
                    if(tcEntry != null){
                        try{
                            String startTime = "";
                            String actualStartTime = "";
                            String txnDescription = "";
                            // The time value's decimal digits are parsed as yyyyMMddHHmmss, so a
                            // value ending in 093000 becomes "09:30" in 24-hour mode. In 12-hour
                            // mode it becomes "09:30" followed by a lowercased AM/PM marker. A
                            // null or 0 time leaves the text empty.
                            if(tcEntry.getScheduleTime() != null && tcEntry.getScheduleTime() != 0){
                                startTime = (is24Hr) ? String.valueOf(DateUtils.formatDate(String.valueOf(tcEntry.getScheduleTime()),"yyyyMMddHHmmss","HH:mm",context).toLowerCase()):
                                        String.valueOf(DateUtils.formatDate(String.valueOf(tcEntry.getScheduleTime()),"yyyyMMddHHmmss","hh:mm a",context).toLowerCase());
                            }
                            if(tcEntry.getActualTime() != null && tcEntry.getActualTime() != 0){
                                actualStartTime = (is24Hr) ? String.valueOf(DateUtils.formatDate(String.valueOf(tcEntry.getActualTime()),"yyyyMMddHHmmss","HH:mm",context).toLowerCase()):
                                        String.valueOf(DateUtils.formatDate(String.valueOf(tcEntry.getActualTime()),"yyyyMMddHHmmss","hh:mm a",context).toLowerCase());
                            }
                            // The transaction type is looked up as a string key. If it is unknown,
                            // the description stays empty, no status icon is set, and
                            // descriptionView shows an empty string.
                            if(AppConfig.config.getJSONObject("transactionTypeDescriptionMap").has(String.valueOf(tcEntry.getTransactionType())))
                                txnDescription = AppConfig.config.getJSONObject("transactionTypeDescriptionMap").getString(String.valueOf(tcEntry.getTransactionType()));

                            holder.timecardStartView.setText(startTime);
                            holder.timecardActualStartView.setText(actualStartTime);

                            // Icons are chosen by exact English description text, and any other
                            // text leaves the layout's default icon.
                            if (txnDescription.equals("Break Start")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_break_start);
                            } else if (txnDescription.equals("Break End")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_break_end);
                            } else if (txnDescription.equals("Clock In")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_start_white);
                            } else if (txnDescription.equals("Clock Out")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_stop_white);
                            } else if (txnDescription.equals("Meal Start")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_meal_start);
                            } else if (txnDescription.equals("Meal End")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_meal_end);
                            } else if (txnDescription.equals("Labor Transfer")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_borrowed_employee);
                            } else if(txnDescription.equals("On Schedule")) {
                                holder.statusIcon.setImageResource(R.drawable.ess_meal_end);
                            }


                            // Clock In and Clock Out are swapped for resource strings only after
                            // the icon choice, because the icon comparisons above need the raw
                            // English text.
                            if(txnDescription.equals("Clock In")) {
                                txnDescription = context.getResources().getString(R.string.R_1000000000588);
                            } else if(txnDescription.equals("Clock Out")) {
                                txnDescription = context.getResources().getString(R.string.R_1000000000589);
                            }
                            holder.descriptionView.setText(txnDescription);

                            // The red border is only ever applied and never cleared, which works
                            // because these holders are not recycled.
                            if(tcEntry.isMissedPunch()) {
                                holder.borderLayout.setBackgroundResource(R.drawable.ess_red_border);
                            }

                            // A warning icon appears only when the list of warnings is non-empty
                            // and the review status is set and not the text "null". "R" shows
                            // awaiting approval, "N" shows the red alert, and any other status
                            // shows nothing.
                            if (tcEntry.getWarnings() != null && tcEntry.getWarnings().size() > 0){
                                if(!StringUtils.isEmpty(tcEntry.getWarningReviewStatus()) && !"null".equals(tcEntry.getWarningReviewStatus())) {
                                    if("R".equals(tcEntry.getWarningReviewStatus())) {
                                        holder.warningIcon.setImageResource(R.drawable.ess_awaiting_approval); /* Awaiting approval */
                                    } else if("N".equals(tcEntry.getWarningReviewStatus())){
                                        holder.warningIcon.setImageResource(R.drawable.ess_alert_red);
                                    }
                                }
                            }

                            // Any audit at all puts a single marker string on the row; the number
                            // of audits is not shown.
                            if(tcEntry.getAudits() != null && tcEntry.getAudits().size() > 0) {
                                holder.auditView.setText(context.getString(R.string.R_1000000000564));
                            }

                        } catch (JSONException e) {
                            // The lookup map is read before any view of this row is set, so a
                            // missing "transactionTypeDescriptionMap" leaves the whole row
                            // unfilled.
                            EssLogger.logError(logTag, e);
                        }
                    }
                    break;
            }
            // Non-recyclable holders never show markers or icons left over from another row, since
            // several views above are set only conditionally.
            holder.setIsRecyclable(false);
        } catch (Exception e) {
            // Failures such as a failed cast or unboxing are logged as warnings instead of
            // crashing the list.
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The header and punch layouts share this holder. The ids each layout lacks resolve to null
     * and are touched only by the other view type.
     */
    public class TimecardViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        TextView actualDurationView;
        TextView dayView;
        TextView descriptionView;
        ImageView statusIcon;
        TextView timecardStartView;
        TextView timecardActualStartView;
        TextView auditView;
        ImageView warningIcon;
        RelativeLayout borderLayout;
        public boolean selected = false;
        public TimecardViewHolder(View v) {
            super(v);
            dayView = (TextView) v.findViewById(R.id.TV_sch_day);
            durationView = (TextView) v.findViewById(R.id.TV_start_time);
            actualDurationView = (TextView) v.findViewById(R.id.TV_act_start_time);
            statusIcon = (ImageView) v.findViewById(R.id.IV_tc_weekly_status);
            descriptionView = (TextView) v.findViewById(R.id.TV_timecard_txnDescription);
            timecardStartView = (TextView) v.findViewById(R.id.TV_timecard_startTime);
            timecardActualStartView = (TextView) v.findViewById(R.id.TV_timecard_act_startTime);
            auditView = (TextView) v.findViewById(R.id.TV_timecard_hasAudit);
            warningIcon = (ImageView) v.findViewById(R.id.IV_tc_weekly_warning);
            borderLayout = (RelativeLayout) v.findViewById(R.id.rl_timecard_border);
        }
    }
}
