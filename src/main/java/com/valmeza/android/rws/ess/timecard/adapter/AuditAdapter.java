/*
 * Shows a timecard's audit entries in a RecyclerView list that mixes day header rows with audit
 * rows, both described by maps in a list the caller owns. Each map's "isHeader" flag picks the row
 * kind. Headers show "schDayText", and audit rows read a TimecardAudit stored under "auditsData".
 * Audit row text comes from description maps in AppConfig.config, times are reformatted from
 * yyyyMMddHHmmss according to the 24-hour setting, and special-pay rows take their pay code from
 * TimecardFragment.timecardData. Ticking a row's checkbox updates selectedAudits and passes the
 * whole map to the listener; tapping the row passes that row's audit.
 */
package com.valmeza.android.rws.ess.timecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.timecard.model.SpecialPay;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.TimecardFragment;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks to the hosting screen: onAuditsChanged receives the selectedAudits map itself
     * after every checkbox change, and onAuditClicked receives the audit of a tapped row.
     */
    public interface AuditListener {
        void onAuditsChanged(Map<Integer, TimecardAudit> audits);
        void onAuditClicked(TimecardAudit audit);
    }

    private static final String TAG = "$" + AuditAdapter.class.getSimpleName() + "$";
    private LayoutInflater inflater;
    /**
     * One map per position, held as given rather than copied. Header maps need "isHeader" true and
     * "schDayText". Audit maps need "isHeader" false and a TimecardAudit under "auditsData". A map
     * without a boolean "isHeader" fails when getItemViewType unboxes it.
     */
    private List<Map<String, Object>> auditItems;
    private List<String> items = new ArrayList<>();
    private Context context;
    private final AuditListener listener;
    /**
     * Checked audits keyed by audit id, so one id never has two entries. It lives outside the
     * holders so that a rebound checkbox can restore its state.
     */
    Map<Integer, TimecardAudit> selectedAudits = new HashMap<>();


    public AuditAdapter(Context context, List<Map<String, Object>> auditItems, AuditListener listener) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.auditItems = auditItems;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (((boolean) auditItems.get(position).get("isHeader") && (boolean) auditItems.get(position).get("isHeader"))) {
            return 0;
        }
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public AuditViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                // If the item view type is a header
                view = inflater.inflate(R.layout.ess_pay_result_hdr, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.ess_timecard_audit_list_item, null);
                break;
        }
        return new AuditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AuditViewHolder) holder, position);
    }

    /**
     * Fills one holder from the map at its position. Failures are logged rather than thrown, so a
     * bad row is left partly filled instead of stopping the list.
     */
    public void bindViewHolder(@NonNull AuditViewHolder holder, int position) {
        try {
            final int viewType = getItemViewType(position);
            // This local shadows the field of the same name: from here on, auditItems means only
            // this row's map.
            final Map<String, Object> auditItems = this.auditItems.get(position);
            // Null for header maps, which does no harm because only the audit-row branch reads it.
            final TimecardAudit audit = (TimecardAudit) auditItems.get("auditsData");

            try {
                switch (viewType) {
                    case 0:
                        holder.dayText.setText((String) auditItems.get("schDayText"));
                        break;
                    case 1:
                        // "Y" selects the 24-hour patterns used below; any other value, or a
                        // missing property, selects the 12-hour ones.
                        boolean is24hourformat = "Y".equals(AppConfig.properties.getProperty(context.getString(R.string.USE_24HR_FMT)));
                        try {
                            // Each code is looked up in a JSON map from AppConfig.config.
                            // getString throws on a missing key, which jumps to the catch below
                            // and leaves every later field of the row unset.
                            String descrVal = AppConfig.config.getJSONObject("timecardAuditTypeDescMap")
                                    .getString(audit.getChangeType());
                            holder.descriptionText.setText(descrVal);

                            descrVal = AppConfig.config.getJSONObject("timecardAuditReviewStatusDescMap")
                                    .getString(audit.getEeReviewStatus());
                            holder.reviewStatusText.setText(descrVal);

                            // The colour depends on the looked-up description text rather than the
                            // status code, so it follows the config's wording; other statuses get
                            // no colour set here.
                            if (descrVal.equals("Approved"))
                                holder.reviewStatusText.setTextColor(ContextCompat.getColor(context, R.color.ess_schedule_green));

                            if (descrVal.equals("Disapproved"))
                                holder.reviewStatusText.setTextColor(ContextCompat.getColor(context, R.color.ess_day_off_red));

                            String statusstr = AppConfig.config.getJSONObject("timecardAuditActionDescMap")
                                    .getString(audit.getActionType());
                            // For action "X" the description text may contain a {profileName}
                            // placeholder. It is filled from profileIdVsProfileNameMap when the
                            // audit has a profile id; otherwise the text is shown exactly as
                            // configured.
                            if ("X".equals(audit.getActionType())) {
                                if (!StringUtils.isEmpty(audit.getProfileId())) {
                                    String profileName = AppConfig.config.getJSONObject("profileIdVsProfileNameMap")
                                            .getString(audit.getProfileId());
                                    holder.statusText.setText(statusstr.replace("{profileName}", profileName));
                                } else
                                    holder.statusText.setText(statusstr);
                            } else {
                                holder.statusText.setText(statusstr);
                            }

                            holder.userText.setText(audit.getAuditUserName());
                        } catch (Exception e) {
                            EssLogger.logError(TAG, e);
                            // Without the descriptions the remaining fields are left unset
                            break;
                        }

                        try {
                            // Times arrive as yyyyMMddHHmmss numbers, and String.valueOf gives
                            // DateUtils.formatDate the text it parses. The old and new values show
                            // only the adjusted start time. For example, a stamp whose time part
                            // is 133000 shows as "13:30" in 24-hour mode or "01:30 pm" otherwise.
                            if (is24hourformat) {
                                holder.reviewTimeText.setText(DateUtils.formatDate(String.valueOf(audit.getEeReviewTime()), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, context));
                                holder.timeText.setText(DateUtils.formatDate(String.valueOf(audit.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTime24HourFormat, context).toLowerCase());
                                holder.oldValueText.setText(DateUtils.formatDate(String.valueOf(audit.getAdjStartTimeP()), "yyyyMMddHHmmss", "HH:mm", context).toLowerCase());
                                holder.newValueText.setText(DateUtils.formatDate(String.valueOf(audit.getAdjStartTimeN()), "yyyyMMddHHmmss", "HH:mm", context).toLowerCase());
                            } else {
                                holder.reviewTimeText.setText(DateUtils.formatDate(String.valueOf(audit.getEeReviewTime()), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, context));
                                holder.timeText.setText(DateUtils.formatDate(String.valueOf(audit.getAuditTime()), "yyyyMMddHHmmss", AppConfig.dateTimeFormat, context).toLowerCase());
                                holder.oldValueText.setText(DateUtils.formatDate(String.valueOf(audit.getAdjStartTimeP()), "yyyyMMddHHmmss", "hh:mm a", context).toLowerCase());
                                holder.newValueText.setText(DateUtils.formatDate(String.valueOf(audit.getAdjStartTimeN()), "yyyyMMddHHmmss", "hh:mm a", context).toLowerCase());
                            }
                            // For special-pay audits ("S"), non-zero amounts replace the start
                            // times just set, each followed by a pay code when one is found. A
                            // zero amount leaves the time text in place.
                            if (audit.getChangeType().equals("S")) {
                                ArrayList<SpecialPay> specialPayArrayList = TimecardFragment.timecardData.getSpecialPays();
                                String payCode = "";
                                if (!StringUtils.isEmpty(specialPayArrayList)) {
                                    for (int index = 0; index < specialPayArrayList.size(); index++) {
                                        SpecialPay specialPay = specialPayArrayList.get(index);
                                        // The first special pay sharing the audit's time segment
                                        // supplies the code. No match leaves payCode empty, and
                                        // the amount is then shown alone.
                                        if (audit.getTimeSegmentId() == specialPay.getTimeSegmentId()) {
                                            payCode = specialPay.getPayCode();
                                            break;
                                        }
                                    }
                                }
                                // Example: amountN 8.0 with pay code P shows "8.0 P"; with no code
                                // it shows "8.0".
                                if (audit.getAmountN() != 0.0) {
                                    if (!StringUtils.isEmpty(payCode))
                                        holder.newValueText.setText(audit.getAmountN() + " " + payCode);
                                    else
                                        holder.newValueText.setText(String.valueOf(audit.getAmountN()));
                                }
                                if (audit.getAmountP() != 0.0) {
                                    if (!StringUtils.isEmpty(payCode))
                                        holder.oldValueText.setText(audit.getAmountP() + " " + payCode);
                                    else
                                        holder.oldValueText.setText(String.valueOf(audit.getAmountP()));
                                }
                            }

                            // When the product feature TCARD_AUDITS_EMP_APPROVE is "N", employee
                            // review is hidden. The checkbox, review status and review time become
                            // INVISIBLE but keep their space in the row.
                            if (AppConfig.config.getJSONObject("productFeatures").has("TCARD_AUDITS_EMP_APPROVE") &&
                                    AppConfig.config.getJSONObject("productFeatures").getString("TCARD_AUDITS_EMP_APPROVE").equals("N")) {
                                holder.checkBox.setVisibility(View.INVISIBLE);
                                holder.reviewStatusText.setVisibility(View.INVISIBLE);
                                holder.reviewTimeText.setVisibility(View.INVISIBLE);
                            }


                            // Change types "E" and "W" cannot be selected, so their checkbox and
                            // review status are hidden. Review time stays visible unless the
                            // feature check above hid it.
                            if (audit.getChangeType().equals("E") || audit.getChangeType().equals("W")) {
                                holder.checkBox.setVisibility(View.INVISIBLE);
                                holder.reviewStatusText.setVisibility(View.INVISIBLE);
                            }

                            // The old listener is detached before setChecked, so restoring the
                            // saved state does not fire onCheckedChanged and report a selection
                            // change the user never made.
                            holder.checkBox.setOnCheckedChangeListener(null);
                            holder.checkBox.setChecked(selectedAudits.containsKey(audit.getAuditId()));
                            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Each row's listener captures its own audit, so a checkbox
                                    // only adds or removes its own id in the shared map.
                                    if (isChecked) {
                                        selectedAudits.put(audit.getAuditId(), audit);
                                    } else {
                                        selectedAudits.remove(audit.getAuditId());
                                    }
                                    listener.onAuditsChanged(selectedAudits);
                                }
                            });


                            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onAuditClicked(audit);
                                }
                            });
                        } catch (Exception e) {
                            EssLogger.logError(TAG, e);
                        }
                        break;
                }
            } catch (Exception e) {
                EssLogger.logWarning(TAG, e);
                return;
            }

            // Marks the holder as not recyclable, so RecyclerView keeps it out of its recycled
            // pool instead of reusing it for another row.
            holder.setIsRecyclable(false);
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        // Counts header and audit rows alike, taken straight from the caller's list.
        return auditItems.size();
    }

    /**
     * Holds the fields for both row kinds, each found in whichever layout was inflated.
     * bindViewHolder uses dayText only for headers and the other fields only for audit rows.
     */
    public class AuditViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        TextView statusText;
        TextView oldValueText;
        TextView newValueText;
        TextView userText;
        TextView timeText;
        TextView reviewStatusText;
        TextView reviewTimeText;
        TextView dayText;
        CheckBox checkBox;
        LinearLayout itemLayout;

        public AuditViewHolder(View view) {
            super(view);
            descriptionText = view.findViewById(R.id.TV_audit_txnDescription);
            statusText = view.findViewById(R.id.TV_audit_status);
            oldValueText = view.findViewById(R.id.TV_audit_old_Value);
            newValueText = view.findViewById(R.id.TV_audit_New_Value);
            userText = view.findViewById(R.id.TV_audit_User);
            timeText = view.findViewById(R.id.TV_audit_time);

            reviewStatusText = view.findViewById(R.id.TV_audit_ereviewStatus);
            reviewTimeText = view.findViewById(R.id.TV_audit_ereviewTime);
            // itemView is the view passed to super, so these lookups search the same layout as the
            // ones above.
            dayText = itemView.findViewById(R.id.TV_sch_day);
            checkBox = itemView.findViewById(R.id.audit_check_box);
            itemLayout = itemView.findViewById(R.id.audit_item_ll);
        }
    }
}
