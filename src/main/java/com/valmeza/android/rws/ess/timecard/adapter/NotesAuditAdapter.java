/*
 * Lists the audit history of timecard notes, one row per NoteAuditDetail, showing the action, the
 * previous and new note text, who made the change and when. Actions are translated through
 * timecardAuditActionDescMap. Auditor ids are translated through the caller's displayNames map, or
 * through the signed-in employee's details read from AppConfig.config in the constructor.
 * Epoch-millisecond times use a 12- or 24-hour pattern chosen by the USE_24HR_FMT property. Note
 * text whose last line is cut off gets an arrow once the row has been laid out, and tapping it
 * passes the view's text to NoteClickListener.
 */
package com.valmeza.android.rws.ess.timecard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.advancetimecard.model.NoteAuditDetail;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesAuditAdapter extends RecyclerView.Adapter {

    /**
     * Receives the text of a truncated note value when the user taps it.
     */
    public interface NoteClickListener {
        void onNoteClicked(String note);
    }

    private static final String TAG = "$" + NotesAuditAdapter.class.getSimpleName() + "$";
    private ArrayList<NoteAuditDetail> items;
    private Context context;
    private final NoteClickListener listener;
    /**
     * Maps auditor ids to display names. An entry here wins over the signed-in employee's own
     * name.
     */
    private HashMap<String, String> displayNames;
    private String employeeId;
    private String displayName;
    /**
     * Built once from AppConfig.dateTimeFormat with lowercase am/pm strings, and used only in
     * 12-hour mode.
     */
    private SimpleDateFormat timeFormat;
    private boolean use24Hour;

    public NotesAuditAdapter(List<NoteAuditDetail> items, HashMap<String, String> displayNames, Context context, NoteClickListener listener) {
        this.context = context;
        // The caller must pass an ArrayList; any other List implementation fails this cast when
        // the adapter is constructed.
        this.items = (ArrayList<NoteAuditDetail>) items;
        this.displayNames = displayNames;
        this.listener = listener;
        // Read once, so a change to this setting applies only to adapters created afterwards.
        use24Hour = "Y".equals(AppConfig.properties.getProperty(context.getString(R.string.USE_24HR_FMT)));
        timeFormat = new SimpleDateFormat(AppConfig.dateTimeFormat, Locale.getDefault());

        // Use lower-case am/pm markers
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        symbols.setAmPmStrings(new String[] { "am", "pm" });
        timeFormat.setDateFormatSymbols(symbols);

        // employeeId and displayName stay null if the config is absent or the lookup throws.
        // Auditors then fall back to their raw id.
        try {
            if (AppConfig.config != null) {
                employeeId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId");
                displayName = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("displayName");
            }
        } catch (JSONException e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public NotesViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against parent without attaching to it, so the row's layout params come from
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ess_notes_audit_list_item, parent, false);
        return new NotesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NotesViewHolder) holder, position);
    }

    /**
     * Fills one row. Any exception is logged and leaves the row partly filled rather than breaking
     * the list.
     */
    public void bindViewHolder(@NonNull NotesViewHolder holder, int position) {
        try {
            final NoteAuditDetail data = items.get(position);

            holder.actionText.setText(lookupAction(data.getActionType()));

            // An empty new value hides the view. The "-" is set as text but cannot be seen while
            // the view is GONE.
            if (!StringUtils.isEmpty(data.getNoteNewValue())) {
                holder.newValueText.setText(data.getNoteNewValue());
                holder.newValueText.setVisibility(View.VISIBLE);
            } else {
                holder.newValueText.setText("-");
                holder.newValueText.setVisibility(View.GONE);
            }

            // Loaded on each bind and shared by the listeners of both text views.
            final Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.ess_cal_arrow_right1);
            // Truncation is only known after layout, so the arrow and the click handler are
            // decided after the first one. Only the last line's ellipsis count is checked, so text is treated as
            // truncated only when its final line is cut.
            holder.newValueText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Decided once: setting the drawables asks for another layout, which would
                    // call this again without end.
                    holder.newValueText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Layout layout = holder.newValueText.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                holder.newValueText.setCompoundDrawablesWithIntrinsicBounds( null, null, arrowDrawable, null);
                                holder.newValueText.setClickable(true);
                                holder.newValueText.setCompoundDrawablePadding(8);
                                holder.newValueText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listener.onNoteClicked(holder.newValueText.getText().toString());
                                    }
                                });
                            } else {
                                // Clears any arrow and clickability that an earlier bind of this
                                // reused holder may have set.
                                holder.newValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                holder.newValueText.setClickable(false);
                            }
                        } else {
                            // No lines, or no layout yet, is treated as not truncated.
                            holder.newValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            holder.newValueText.setClickable(false);
                        }
                    } else {
                        holder.newValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.newValueText.setClickable(false);
                    }
                }
            });

            if (!StringUtils.isEmpty(data.getNotePrevValue())) {
                holder.oldValueText.setText(data.getNotePrevValue());
                holder.oldValueText.setVisibility(View.VISIBLE);
            } else {
                holder.oldValueText.setText("-");
                holder.oldValueText.setVisibility(View.GONE);
            }

            // Applies the same truncation check as for the new value, this time to the previous
            // value.
            holder.oldValueText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Decided once: setting the drawables asks for another layout, which would
                    // call this again without end.
                    holder.oldValueText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Layout layout = holder.oldValueText.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                holder.oldValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                                holder.oldValueText.setClickable(true);
                                holder.oldValueText.setCompoundDrawablePadding(8);
                                holder.oldValueText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listener.onNoteClicked(holder.oldValueText.getText().toString());
                                    }
                                });
                            } else {
                                holder.oldValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                holder.oldValueText.setClickable(false);
                            }
                        } else {
                            holder.oldValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            holder.oldValueText.setClickable(false);
                        }
                    } else {
                        holder.oldValueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.oldValueText.setClickable(false);
                    }
                }
            });

            // Auditor name order: the displayNames entry, then the signed-in employee's own name,
            // then the raw user id. A null user id with no displayNames entry throws here, leaving
            // the audit time unset.
            if (!RfxCollectionUtils.isEmpty(displayNames) && displayNames.containsKey(data.getAuditUserId())) {
                holder.auditedByText.setText(displayNames.get(data.getAuditUserId()));
            } else if (data.getAuditUserId().equals(employeeId)) {
                holder.auditedByText.setText(displayName);
            } else {
                holder.auditedByText.setText(data.getAuditUserId());
            }

            // The audit time is taken as epoch milliseconds. A null time clears the field.
            if (data.getAuditTime() != null) {
                // Example: 3600000 is one hour after the epoch, formatted in the device's time
                // zone and locale.
                Date date = new Date(data.getAuditTime());
                // A new 24-hour formatter is made on each bind; the cached timeFormat serves only
                // 12-hour mode.
                String auditedOn = use24Hour ?
                        new SimpleDateFormat(AppConfig.dateTime24HourFormat, Locale.getDefault()).format(date) :
                        timeFormat.format(date);
                if (!StringUtils.isEmpty(auditedOn)) {
                    holder.auditedOnText.setText(auditedOn);
                } else {
                    // Falls back to the raw millisecond value when formatting yields empty text.
                    holder.auditedOnText.setText(String.valueOf(data.getAuditTime()));
                }
            } else {
                holder.auditedOnText.setText("");
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps an action code to its configured description. The code is returned unchanged when the
     * config, the map or the key is missing, or when the lookup throws.
     */
    private String lookupAction(String action) {
        try {
            JSONObject jObj;
            if (AppConfig.config != null && AppConfig.config.has("timecardAuditActionDescMap")) {
                jObj = AppConfig.config.getJSONObject("timecardAuditActionDescMap");
                if (jObj.has(action))
                    action = jObj.getString(action);
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
        return action;
    }

    /**
     * Holds the five text views of a note audit row, found once when the holder is created.
     */
    class NotesViewHolder extends RecyclerView.ViewHolder {
        TextView actionText;
        TextView oldValueText;
        TextView newValueText;
        TextView auditedByText;
        TextView auditedOnText;

        public NotesViewHolder(View view) {
            super(view);
            actionText = view.findViewById(R.id.tv_action);
            newValueText = view.findViewById(R.id.tv_new_value);
            oldValueText = view.findViewById(R.id.tv_old_value);
            auditedByText = view.findViewById(R.id.tv_audited_by);
            auditedOnText = view.findViewById(R.id.tv_audited_on);
        }
    }
}
