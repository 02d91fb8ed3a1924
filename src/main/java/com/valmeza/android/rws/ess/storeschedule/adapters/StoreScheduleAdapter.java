/*
 * Renders a store schedule as one flat list of item maps, where each map is a department header, a
 * staff-group sub header or an associate row, as set by its IS_HEADER and IS_SUB_HEADER flags.
 * getItemViewType picks one of three layouts. onBindViewHolder fills header names from
 * EssCacheReader and, for associate rows, the photo, non-home marker, shift ranges, release text
 * and time off. The search Filter reads from allItems, a copy made at construction, and swaps in
 * displayedItems, which getItemCount and binding read, before a full refresh.
 */
package com.valmeza.android.rws.ess.storeschedule.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSProfileDayInfoData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreScheduleAdapter extends RecyclerView.Adapter<StoreScheduleAdapter.ScheduleViewHolder> implements Filterable {
    /**
     * Tag passed to EssLogger by every warning this adapter logs from binding, release text and
     * filtering.
     */
    private static final String LOG_TAG = "$" + StoreScheduleAdapter.class.getSimpleName() + "$";
    private LayoutInflater inflater;
    /**
     * Unfiltered rows that each search starts from. Because it is a separate copy, replacing
     * displayedItems never loses rows.
     */
    private List<Map<String, Object>> allItems;
    /**
     * Rows currently shown. It starts as the caller's own list and is replaced by each published
     * filter result.
     */
    private List<Map<String,Object>> displayedItems;
    /**
     * Created on the first getFilter call and then reused, so all searches share one Filter.
     */
    private Filter searchFilter;

    private Context context;

    /**
     * items must be non-null. displayedItems keeps the caller's reference, while allItems is a new
     * ArrayList copy, so later changes to the caller's list affect the display but not what the
     * filter searches.
     */
    public StoreScheduleAdapter(Context context, List<Map<String,Object>> items) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayedItems = items;
        allItems = new ArrayList<>(items);
    }

    /**
     * Returns 0 for a header, 1 for a sub header and 2 for an associate row; IS_HEADER wins when
     * both flags are true. Both keys must hold Booleans, because unboxing a missing value throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;  // default
        if ((boolean) displayedItems.get(position).get("IS_HEADER")) {
            viewType = 0;
        } else if ((boolean) displayedItems.get(position).get("IS_SUB_HEADER")) {
            viewType = 1;
        } else if (!(boolean) displayedItems.get(position).get("IS_SUB_HEADER") && !(boolean) displayedItems.get(position).get("IS_HEADER")) {
            viewType = 2;
        }

        return viewType;
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The three cases cover every value getItemViewType returns, so view is set before the
        // holder is built.
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.ess_store_schedule_hdr, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.ess_store_schedule_sub_hdr, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.ess_store_schedule_list_item, parent, false);
                break;
        }
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
        // Any exception during binding, such as a missing map key or a null profile field, is
        // logged and leaves the row partly filled instead of stopping the list.
        try {
            int viewType = getItemViewType(position);
            Map<String, Object> item = displayedItems.get(position);
            switch (viewType) {
                case 0:
                    // Header and sub-header rows store only ids; their display names are looked up
                    // from EssCacheReader at each bind.
                    holder.deptText.setText(EssCacheReader.getDeptName((String) item.get("DEPT_ID")));
                    break;
                case 1:
                    holder.staffGroupText.setText(EssCacheReader.getStaffGroupName((String) item.get("STAFF_GROUP_ID")));
                    break;
                case 2:
                    boolean isUse24HrFmt = "Y".equals(AppConfig.properties.getProperty(context.getString(R.string.USE_24HR_FMT)));
                    // Associate rows must carry PROFILE_DATA, SCHEDULED and NOT_SCHEDULED.
                    // SHIFT_DATA and DAY_INFO_DATA may be null, and each picks a branch below.
                    ESSProfileData profileData = (ESSProfileData) item.get("PROFILE_DATA");
                    ArrayList<ESSMeetingAndTasksBO> shiftData = (ArrayList<ESSMeetingAndTasksBO>) item.get("SHIFT_DATA");
                    boolean isScheduled = (boolean) item.get("SCHEDULED");
                    boolean isNotScheduled = (boolean) item.get("NOT_SCHEDULED");
                    ESSProfileDayInfoData dayInfo = (ESSProfileDayInfoData) item.get("DAY_INFO_DATA");

                    // Home unit read from AppConfig.config under
                    // associateBasicDetailsBO.homeUnitId. It stays empty when the config or that
                    // object is absent or a JSON lookup fails, so any non-empty unit id then
                    // counts as different.
                    String homeUnit = "";
                    try {
                        if (AppConfig.config != null && AppConfig.config.has("associateBasicDetailsBO")) {
                            JSONObject jsonObject = AppConfig.config.getJSONObject("associateBasicDetailsBO");
                            homeUnit = jsonObject.getString("homeUnitId");
                        }
                    } catch (JSONException e) {
                        EssLogger.logWarning(LOG_TAG, e);
                    }

                    holder.associateText.setText(profileData.getDisplayName());

                    // With a non-empty image path, the first slash is dropped and the rest is
                    // appended to RwsHttpUtil's base URL before DateUtils.buildImageUrl wraps it
                    // for Glide. For example, a base B and the path /img/a.png give B followed by
                    // img/a.png.
                    if (!StringUtils.isNullOrEmpty(profileData.getProfileImageURL())) {
                        com.bumptech.glide.load.model.GlideUrl profileImageURL = DateUtils.buildImageUrl(
                                RwsHttpUtil.getBaseUrl(context) + profileData.getProfileImageURL().replaceFirst("\\/", ""), context);
                        if (profileImageURL != null) {
                            Glide.with(context).load(profileImageURL).asBitmap().centerCrop().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.profileImage) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // Glide delivers a center-cropped bitmap here. The view is
                                    // cleared first and then shows the image through a circular
                                    // RoundedBitmapDrawable.
                                    if (resource != null) {
                                        holder.profileImage.setImageDrawable(null);
                                        holder.profileImage.setImageResource(android.R.color.transparent);
                                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        roundedDrawable.setCircular(true);
                                        holder.profileImage.setImageDrawable(roundedDrawable);

                                    } else {
                                        // Without a bitmap, the default picture follows
                                        // getGenderCd: "F" gives the female drawable, while "M" or
                                        // any other value, including null, gives the male one.
                                        if ("F".equals(profileData.getGenderCd()))
                                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_female);
                                        else if ("M".equals(profileData.getGenderCd()))
                                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                                        else
                                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                                    }
                                }
                            });
                        } else {
                            // Same gender-based default when buildImageUrl returns null.
                            if ("F".equals(profileData.getGenderCd()))
                                holder.profileImage.setImageResource(R.drawable.ess_default_profile_female);
                            else if ("M".equals(profileData.getGenderCd()))
                                holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                            else
                                holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                        }
                    } else {
                        // Same default again when the profile has no image path.
                        if ("F".equals(profileData.getGenderCd()))
                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_female);
                        else if ("M".equals(profileData.getGenderCd()))
                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                        else
                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                    }
                    // With day info, the row shows day off, shifts, or release or placeholder
                    // text, plus time off. Without day info, only shifts or the placeholder are
                    // shown.
                    if (dayInfo != null) {
                        String releaseDataText;
                        // The non-home icon needs all three conditions: a status containing
                        // NON_HOME in any case, a non-empty profile home unit, and that unit
                        // differing from homeUnit. For example, status "non_home" with profile
                        // unit "12" and configured unit "7" shows the icon.
                        if (dayInfo.getEmployeeStatus().toUpperCase().contains("NON_HOME") &&
                                !StringUtils.isNullOrEmpty(profileData.getHomeUnitId()) && !homeUnit.equals(profileData.getHomeUnitId())) {
                            holder.nonHomeIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.nonHomeIcon.setVisibility(View.GONE);
                        }
                        // Only an exact "DAYOFF" status replaces shifts and time off with the
                        // single R_1000000000180 text.
                        if (dayInfo.getAvailabilityStatus().equals("DAYOFF")) {     // DAY OFF
                            holder.scheduleText.setText(context.getString(R.string.R_1000000000180));
                            holder.timeOffText.setVisibility(View.GONE);
                            holder.scheduleContainer.setVisibility(View.GONE);
                            holder.scheduleText.setVisibility(View.VISIBLE);
                        } else {    // Not DAY OFF
                            // Computed once per row and reused by every shift entry and by the
                            // no-shift text.
                            releaseDataText = getReleaseStatusText(dayInfo, profileData.getHomeUnitId(), homeUnit);
                            if (shiftData != null && !shiftData.isEmpty()) {        //Scheduled
                                holder.scheduleContainer.setVisibility(View.VISIBLE);
                                holder.scheduleText.setVisibility(View.GONE);
                                // One ess_store_schedule_data_item view is inflated and appended
                                // to scheduleContainer for each shift, in list order.
                                for (int i = 0; i < shiftData.size(); i++) {
                                    ESSMeetingAndTasksBO shiftDetails = shiftData.get(i);
                                    View shiftDataView = inflater.inflate(R.layout.ess_store_schedule_data_item, null);
                                    TextView scheduledTime = shiftDataView.findViewById(R.id.TV_schedule_timings);
                                    TextView releaseUnitText = shiftDataView.findViewById(R.id.TV_schedule_unit);
                                    ImageView midnightIcon = shiftDataView.findViewById(R.id.IV_mid_night);
                                    scheduledTime.setVisibility(View.VISIBLE);
                                    // A null shift, a zero sequence number or a zero duration is
                                    // shown as text instead of a time range: the release text if
                                    // there is one, else the R_1000000000267 placeholder.
                                    if (shiftDetails == null || shiftDetails.getShiftSeqNo() == 0 || shiftDetails.getDuration() == 0) {
                                        if (!StringUtils.isNullOrEmpty(releaseDataText))
                                            scheduledTime.setText(releaseDataText);
                                        else
                                            scheduledTime.setText(context.getString(R.string.R_1000000000267));
                                    } else {
                                        // An end past 1440 wraps and turns on the midnight icon.
                                        // For example, start 1320 with duration 240 gives 1560,
                                        // shown as an end of 120. An end of exactly 1440 does not
                                        // wrap.
                                        int endTime = shiftDetails.getStartTime() + shiftDetails.getDuration();
                                        if(endTime>1440){
                                            midnightIcon.setVisibility(View.VISIBLE);
                                            endTime -= 1440;
                                        }else {
                                            midnightIcon.setVisibility(View.GONE);
                                        }
                                        scheduledTime.setText(DateUtils.formatTimeRange(shiftDetails.getStartTime(),
                                                endTime, context));
                                        // With a non-zero AppConfig.dayStartTime, the row-level
                                        // day-flip icon turns on when a shift starts before it;
                                        // one such shift is enough for the whole row.
                                        if(AppConfig.dayStartTime != 0){
                                            if(shiftDetails.getStartTime() < AppConfig.dayStartTime){
                                                holder.dayFlipIcon.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // For released associates, the release text shows under
                                        // the shift. Otherwise the shift's own unit id shows, but
                                        // only when it is non-empty and differs from homeUnit, for
                                        // example unit "7" against home "12".
                                        if (dayInfo.getEmployeeStatus().contains("EXCLUSIVE_RELEASE") || dayInfo.getEmployeeStatus().contains("RELEASED_FROM")) {
                                            if (!StringUtils.isNullOrEmpty(releaseDataText)) {
                                                releaseUnitText.setText(releaseDataText);
                                                releaseUnitText.setVisibility(View.VISIBLE);
                                            } else
                                                releaseUnitText.setVisibility(View.GONE);
                                        } else {
                                            if (!StringUtils.isNullOrEmpty(shiftDetails.getUnitId()) && !homeUnit.equals(shiftDetails.getUnitId())) {
                                                releaseUnitText.setText(shiftDetails.getUnitId());
                                                releaseUnitText.setVisibility(View.VISIBLE);
                                            } else
                                                releaseUnitText.setVisibility(View.GONE);
                                        }
                                    }
                                    holder.scheduleContainer.addView(shiftDataView);
                                }
                            } else {    // Not Scheduled
                                // With no shifts, the release text, or the placeholder when that
                                // is empty, stands in for the schedule.
                                holder.scheduleContainer.setVisibility(View.GONE);
                                holder.scheduleText.setVisibility(View.VISIBLE);
                                if (!StringUtils.isNullOrEmpty(releaseDataText)) {
                                    holder.scheduleText.setText(releaseDataText);
                                } else {
                                    holder.scheduleText.setText(context.getString(R.string.R_1000000000267));
                                }
                            }
                            // Only an exact "TIMEOFF" status with a non-null time-off record shows
                            // the time-off line; every other case hides it.
                            if (dayInfo.getAvailabilityStatus().equals("TIMEOFF")) {    // TIME OFF
                                if (dayInfo.getTimeOff() != null) {
                                    holder.timeOffText.setVisibility(View.VISIBLE);
                                    // The reason code is turned into a name through
                                    // EssCacheReader's "TO" request subtypes, then joined with the
                                    // R_1000000000271 label and the formatted range.
                                    String reasonCode = EssCacheReader.getRequestSubTypeName("TO",
                                            dayInfo.getTimeOff().getReason());

                                    // For example, start 540 with duration 480 passes the range
                                    // 540 to 1020 to DateUtils.formatTimeRange.
                                    int endTime = dayInfo.getTimeOff().getStartTime() + dayInfo.getTimeOff().getDuration();
                                    String leaveTimings = context.getString(R.string.R_1000000000271) + " " +
                                            DateUtils.formatTimeRange(dayInfo.getTimeOff().getStartTime(),
                                                    endTime, context);
                                    holder.timeOffText.setText(reasonCode + " " + leaveTimings);
                                } else
                                    holder.timeOffText.setVisibility(View.GONE);
                            } else {
                                holder.timeOffText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Without day info there is no release status, so shifts show only their
                        // time range and any foreign unit id, and the time-off line is always
                        // hidden.
                        holder.nonHomeIcon.setVisibility(View.GONE);
                        if (shiftData != null && !shiftData.isEmpty()) {
                            holder.scheduleContainer.setVisibility(View.VISIBLE);
                            holder.scheduleText.setVisibility(View.GONE);
                            for (int i = 0; i < shiftData.size(); i++) {
                                ESSMeetingAndTasksBO shiftDetails = shiftData.get(i);
                                View shiftDataView = inflater.inflate(R.layout.ess_store_schedule_data_item, null);
                                TextView scheduledTime = shiftDataView.findViewById(R.id.TV_schedule_timings);
                                TextView releaseUnitText = shiftDataView.findViewById(R.id.TV_schedule_unit);
                                ImageView midnightIcon = shiftDataView.findViewById(R.id.IV_mid_night);
                                scheduledTime.setVisibility(View.VISIBLE);
                                // Invalid shifts go straight to the placeholder here, since this
                                // branch has no release text.
                                if (shiftDetails == null || shiftDetails.getShiftSeqNo() == 0 || shiftDetails.getDuration() == 0) {
                                    scheduledTime.setText(context.getString(R.string.R_1000000000267));
                                } else {
                                    int endTime = shiftDetails.getStartTime() + shiftDetails.getDuration();
                                    if(endTime>1440){
                                        midnightIcon.setVisibility(View.VISIBLE);
                                        endTime -= 1440;
                                    }else {
                                        midnightIcon.setVisibility(View.GONE);
                                    }
                                    scheduledTime.setText(DateUtils.formatTimeRange(shiftDetails.getStartTime(),
                                            endTime, context));
                                    if(AppConfig.dayStartTime != 0){
                                        if(shiftDetails.getStartTime() < AppConfig.dayStartTime){
                                            holder.dayFlipIcon.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (!StringUtils.isNullOrEmpty(shiftDetails.getUnitId()) && !homeUnit.equals(shiftDetails.getUnitId())) {
                                        releaseUnitText.setText(shiftDetails.getUnitId());
                                        releaseUnitText.setVisibility(View.VISIBLE);
                                    } else
                                        releaseUnitText.setVisibility(View.GONE);
                                }
                                holder.scheduleContainer.addView(shiftDataView);
                            }
                        } else {
                            holder.scheduleText.setText(context.getString(R.string.R_1000000000267));
                            holder.scheduleContainer.setVisibility(View.GONE);
                            holder.scheduleText.setVisibility(View.VISIBLE);
                        }
                        holder.timeOffText.setVisibility(View.GONE);
                    }
                    // With no configured day start, the day-flip icon is forced hidden after all
                    // shift handling.
                    if(AppConfig.dayStartTime == 0)
                        holder.dayFlipIcon.setVisibility(View.GONE);
                    break;
            }
            // Reached only when the binding above completed without throwing.
            holder.setIsRecyclable(false);
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Builds a row's release label from its employee status and release units. It returns an empty
     * string when neither release case applies or a lookup throws, and callers treat that as no
     * release text.
     */
    private String getReleaseStatusText(ESSProfileDayInfoData dayInfoData, String profileHomeUnitId, String currentHomeUnitId) {
        String releaseDataText = "";
        try {
            // Exclusive release with two or more units gives the R_1000000000273 text. With
            // exactly one unit it gives R_1000000000274, a space and that unit id; for example,
            // unit "9" yields the label followed by " 9".
            if (dayInfoData.getEmployeeStatus().contains("EXCLUSIVE_RELEASE") &&
                    (!StringUtils.isNullOrEmpty(dayInfoData.getReleaseUnits()))) {
                if (dayInfoData.getReleaseUnits().size() > 1)
                    releaseDataText = context.getString(R.string.R_1000000000273);
                else
                    releaseDataText = context.getString(R.string.R_1000000000274) + " " +
                            dayInfoData.getReleaseUnits().get(0).getUnitId();
            } else if (dayInfoData.getEmployeeStatus().contains("RELEASED_FROM")) {
                // This case uses the profile's home unit, not a release unit id, and still needs
                // the release-unit list to pass the same isNullOrEmpty check; otherwise the result
                // stays empty.
                if (!StringUtils.isNullOrEmpty(dayInfoData.getReleaseUnits())) {
                    releaseDataText = context.getString(R.string.R_1000000000276) + " " + profileHomeUnitId;
                }
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
        return releaseDataText;
    }

    /**
     * The first call creates the Filter, and later calls return that same object.
     */
    @Override
    public Filter getFilter() {
        if (searchFilter != null) {
            return searchFilter;
        }
        searchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                // Reads only allItems. If an exception is thrown, the results stay empty, and
                // publishResults turns that into an empty list.
                FilterResults filterResults = new FilterResults();
                try {
                    List<Map<String, Object>> filtered = new ArrayList<>(0);

                    // A null or empty keyword restores every row by returning allItems itself.
                    if ((keyword == null) || (keyword.length() == 0)) {
                        filterResults.count = allItems.size();
                        filterResults.values = allItems;
                    } else {

                        // Rows without PROFILE_DATA always pass. Other rows pass when the display
                        // name contains the keyword ignoring case; for example, "ann" keeps
                        // "Joanne", and a null name never matches.
                        for (Map<String, Object> item : allItems) {
                            if (!item.containsKey("PROFILE_DATA") || (((ESSProfileData) item.get("PROFILE_DATA")).getDisplayName() != null
                                    && ((ESSProfileData) item.get("PROFILE_DATA")).getDisplayName().toLowerCase().contains(keyword.toString().toLowerCase()))) {
                                filtered.add(item);
                            }
                        }
                        filterResults.count = filtered.size();
                        filterResults.values = filtered;
                    }
                } catch (Exception ex) {
                    EssLogger.logWarning(LOG_TAG, ex);
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults filterResults) {
                try {
                    // The result list becomes displayedItems directly; a null or empty result is
                    // replaced by a new empty list before the full refresh.
                    displayedItems = (ArrayList<Map<String, Object>>) filterResults.values;
                    if (StringUtils.isNullOrEmpty(displayedItems)) {
                        displayedItems = new ArrayList<>(0);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }
            }
        };
        return searchFilter;
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * One holder type serves all three layouts, and findViewById leaves a field null when the
     * inflated layout lacks its id. Binding reads deptText for headers, staffGroupText for sub
     * headers and the other views for associate rows.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView deptText;
        TextView staffGroupText;
        TextView associateText;
        TextView scheduleText;
        TextView timeOffText;
        public ImageView profileImage;
        LinearLayout scheduleContainer;
        ImageView dayFlipIcon;
        ImageView nonHomeIcon;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            deptText = itemView.findViewById(R.id.TV_dept);
            staffGroupText = itemView.findViewById(R.id.TV_staff_group);
            associateText = itemView.findViewById(R.id.TV_associate);
            scheduleText = itemView.findViewById(R.id.TV_schedule);
            timeOffText = itemView.findViewById(R.id.TV_time_off);
            profileImage = itemView.findViewById(R.id.IV_profile);
            scheduleContainer = itemView.findViewById(R.id.LL_schedule_data);
            dayFlipIcon = itemView.findViewById(R.id.dayFlipIV);
            nonHomeIcon = itemView.findViewById(R.id.IV_non_home);
        }
    }
}
