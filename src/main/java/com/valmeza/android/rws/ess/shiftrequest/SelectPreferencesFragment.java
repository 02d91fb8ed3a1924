/*
 * Shows the responses to the current shift request as a list in which the user can mark one
 * response with a star as their preference. The request state comes from static fields of
 * ESSMainMyShiftRequest. onCreateView sorts and flattens those responses into the items list of
 * maps, and the inner adapter turns that list into header rows and response rows. Tapping a star
 * stores the row position in selectedPosition and opens a confirmation dialog. Confirming runs
 * SelectPreferenceTask, which sends the choice to the server and, on success, updates both the
 * stored responses and the star buttons on screen. Each step logs and swallows exceptions instead
 * of letting them propagate.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DividerItemDecoration;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSOtherResponses;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsData;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SelectPreferencesFragment extends BaseFragment2 {
    /**
     * Tag wrapped in dollar signs, passed to every EssLogger call in this class and its inner
     * classes.
     */
    private static final String TAG = "$" + SelectPreferencesFragment.class.getSimpleName() + "$";
    private ESSApplication app;
    /**
     * Rows shared by reference with the adapter. Each map holds IS_HEADER and IS_HOME_STORE, and
     * non-header rows also hold RESPONSE_DATA with their ESSOtherResponses. buildItems clears and
     * refills the list, and handleResponse edits the responses inside it.
     */
    private List<Map<String, Object>> items = new ArrayList<>();
    /**
     * Read from the session in onCreateView. Only counts together with
     * ESSMainMyShiftRequest.isSharable when addResponseItems decides whether to insert section
     * headers.
     */
    private boolean crossSiteEnabled = false;
    private RecyclerView recyclerView;
    /**
     * Controls whether star buttons are offered. It is set in onCreateView before the adapter
     * exists and read each time a response row binds.
     */
    private boolean ownSchedule = false;
    /**
     * Adapter position of the most recently tapped star. The click listener writes it before the
     * dialog opens, and handleResponse reads it after the server replies, so it has to be set
     * before the task starts.
     */
    private int selectedPosition = 0;

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.ess_fragment_select_preferences, container, false);
        try {
            if (isAdded() && getActivity() != null) {
                this.app = (ESSApplication) getActivity().getApplicationContext();
                // The cast unboxes the session value, so a missing value throws. The catch below
                // then returns the inflated layout with no adapter attached.
                crossSiteEnabled = (boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE);

                RelativeLayout LL_resp_list = myView.findViewById(R.id.LL_resp_list);
                recyclerView = myView.findViewById(R.id.lv_response_list);
                TextView emptyTextView = myView.findViewById(android.R.id.empty);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // For a "MySW" request, stars are offered only when swapShiftRequests exists and
                // its other person id is 0. If swapShiftRequests is null, ownSchedule stays false.
                // Every other request type offers stars.
                if ("MySW".equals(ESSMainMyShiftRequest.requestType)) {
                    if (ESSMainMyShiftRequest.swapShiftRequests != null) {
                        ownSchedule = (ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonId() == 0);
                    }
                } else {
                    ownSchedule = true;
                }

                // The list is shown only when the response list is present and non-empty. In every
                // other case the empty text is shown and the list container is hidden.
                if (ESSMainMyShiftRequest.responsesList != null) {
                    if (!StringUtils.isEmpty(ESSMainMyShiftRequest.responsesList.getResponseList())
                            && ESSMainMyShiftRequest.responsesList.getResponseList().size() > 0) {
                        emptyTextView.setVisibility(View.GONE);
                        LL_resp_list.setVisibility(View.VISIBLE);
                        // Items are built before the adapter because the adapter keeps this same
                        // list object and does not copy it.
                        buildItems();
                        ResponseListAdapter adapter;
                        // Without person details the adapter gets an empty list, so no response is
                        // matched to a person's name, home unit or profile image.
                        if (ESSMainMyShiftRequest.personDetailsList != null) {
                            adapter = new ResponseListAdapter(getActivity(), items, ESSMainMyShiftRequest.personDetailsList.getPersonDetailsList());
                        } else {
                            adapter = new ResponseListAdapter(getActivity(), items, new ArrayList<>());
                        }
                        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                        LL_resp_list.setVisibility(View.GONE);
                    }
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    LL_resp_list.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return myView;
    }

    /**
     * building items of adapter
     */
    private void buildItems() {
        try {
            // Cleared first so that calling this again rebuilds the rows instead of appending
            // duplicates.
            items.clear();
            if (ESSMainMyShiftRequest.responsesList != null && ESSMainMyShiftRequest.responsesList.getResponseList() != null) {
                ArrayList<ESSOtherResponses> list = ESSMainMyShiftRequest.responsesList.getResponseList();
                // Sorts the shared response list in place with ResponseComparator: status in
                // descending string order, then earliest response time first.
                Collections.sort(list, new ResponseComparator());
                try {
                    // For "MySW" with another person named, only the first response after sorting
                    // becomes a row, with no header. When otherPersonId is 0, every response is
                    // grouped by store. When swapShiftRequests is null, no rows are added.
                    if (ESSMainMyShiftRequest.requestType.equals("MySW")) {
                        if (ESSMainMyShiftRequest.swapShiftRequests != null) {
                            if (ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonId() != 0) {
                                TreeMap item = new TreeMap();
                                // The current store's unit key comes from the configuration JSON.
                                // A missing object or key throws JSONException, which is caught
                                // below before any row is added, so items stays empty.
                                JSONObject unitDetails = AppConfig.config.getJSONObject("unitBasicDetailsBO");
                                int currentUnitSkey = unitDetails.getInt("unitSkey");
                                // onCreateView calls buildItems only for a non-empty list, so
                                // index 0 exists here.
                                ESSOtherResponses response = list.get(0);
                                item.put("IS_HEADER", false);
                                item.put("RESPONSE_DATA", response);
                                // This row is flagged as home store only when its unit key equals
                                // the configured one. No header row accompanies it.
                                if (currentUnitSkey == (response.getUnitSkey())) {
                                    item.put("IS_HOME_STORE", true);
                                } else {
                                    item.put("IS_HOME_STORE", false);
                                }
                                items.add(item);
                            } else {
                                addResponseItems(list);
                            }
                        }
                    } else {
                        addResponseItems(list);
                    }
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * method to add items to adapter, home store responses first, then the other stores
     */
    private void addResponseItems(ArrayList<ESSOtherResponses> list) {
        try {
            if (isAdded() && getActivity() != null) {
                // Same lookup of the configured unit key as in buildItems. A failure leaves items
                // without any of these rows.
                JSONObject unitDetails = AppConfig.config.getJSONObject("unitBasicDetailsBO");
                int currentUnitSkey = unitDetails.getInt("unitSkey");

                // Sorting here fixes the order in which both passes below walk the responses.
                Collections.sort(list, new ResponseComparator());

                boolean headerShown = false;
                // First pass collects only responses from the home store, so those rows always
                // come before rows from other stores.
                for (int i = 0; i < list.size(); i++) {
                    ESSOtherResponses response = list.get(i);
                    // A unit key of 0 matches neither pass, so such responses are left out of the
                    // list entirely.
                    if (Integer.valueOf(response.getUnitSkey()) != null && response.getUnitSkey() != 0 && (currentUnitSkey == (response.getUnitSkey()))) {
                        // A header opens the home-store section only when cross-site sharing
                        // applies or the request is released to others, and the request type is
                        // neither "AD" nor "MyAD". Example: with cross-site off and isReleasedTo
                        // false, no headers appear and the list is just home rows followed by
                        // other rows.
                        if (((crossSiteEnabled && ESSMainMyShiftRequest.isSharable) || ESSMainMyShiftRequest.isReleasedTo) && !headerShown &&
                                !ESSMainMyShiftRequest.requestType.equals("AD") &&
                                !"MyAD".equals(ESSMainMyShiftRequest.requestType)) {
                            TreeMap item = new TreeMap();
                            item.put("IS_HEADER", true);
                            item.put("IS_HOME_STORE", true);
                            items.add(item);
                            // Ensures at most one home-store header, placed before the first home
                            // response.
                            headerShown = true;
                        }
                        TreeMap item = new TreeMap();
                        item.put("IS_HEADER", false);
                        item.put("IS_HOME_STORE", true);
                        item.put("RESPONSE_DATA", response);
                        items.add(item);
                    }
                }

                // Reset so that the other-stores pass can add its own single header.
                headerShown = false;
                for (int i = 0; i < list.size(); i++) {
                    ESSOtherResponses response = list.get(i);
                    if (Integer.valueOf(response.getUnitSkey()) != null && response.getUnitSkey() != 0 && (currentUnitSkey != (response.getUnitSkey()))) {
                        if (!headerShown && !ESSMainMyShiftRequest.requestType.equals("AD") &&
                                !"MyAD".equals(ESSMainMyShiftRequest.requestType) && ((crossSiteEnabled && ESSMainMyShiftRequest.isSharable) || ESSMainMyShiftRequest.isReleasedTo)) {
                            TreeMap item = new TreeMap();
                            item.put("IS_HEADER", true);
                            // The false flag makes bindHolder show the other-stores section title.
                            item.put("IS_HOME_STORE", false);
                            items.add(item);
                            headerShown = true;
                        }
                        TreeMap item = new TreeMap();
                        item.put("IS_HEADER", false);
                        item.put("IS_HOME_STORE", true);
                        item.put("RESPONSE_DATA", response);
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    //Class for creating adapter
    class ResponseListAdapter extends RecyclerView.Adapter {

        /**
         * The same list object as the fragment's items, because onCreateView passes that field in.
         */
        private List<Map<String, Object>> items = null;
        private LayoutInflater inflater;
        /**
         * Person details searched by personId to fill a row's home unit text and profile image.
         */
        private ArrayList<ESSPersonDetailsData> persons;
        private Context context;
        /**
         * Home unit read from the cache. Used to expand a matching home unit id into "id - name".
         */
        private ESSUnitBasicDetailsData homeUnit;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder builds only ResponseViewHolder instances, for
            // both headers and response rows.
            bindHolder((ResponseViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        ResponseListAdapter(Context context, List<Map<String, Object>> items, ArrayList<ESSPersonDetailsData> persons) {
            try {
                this.context = context;
                this.items = items;
                this.persons = persons;
                // Any failure while setting up is logged and leaves the later fields unset, so the
                // constructor itself does not throw.
                this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                homeUnit = EssCacheReader.getUnitBasicDetails();
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the fragment's field directly. That field is the same list as this.items, so
            // the count matches the rows being bound.
            return SelectPreferencesFragment.this.items.size();
        }

        @Override
        public int getItemViewType(int position) {
            try {
                // Returns 0 for a header and 1 for a response row. A row without IS_HEADER makes
                // the unboxing throw, which is logged, and 999 is returned.
                if ((boolean) items.get(position).get("IS_HEADER")) {
                    return 0;
                } else if (!(boolean) items.get(position).get("IS_HEADER")) {
                    return 1;
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
            return 999;
        }

        class ResponseViewHolder extends RecyclerView.ViewHolder {
            TextView departmentText;
            TextView shiftDateText;
            TextView responderNameText;
            TextView unitIdText;
            TextView requestedOnText;
            TextView statusText;
            ImageView profileImage;
            ImageButton preferenceButton;
            /**
             * The response this holder last bound. The star's click listener reads it to build the
             * request.
             */
            ESSOtherResponses response;

            public ResponseViewHolder(View view) {
                super(view);
                try {
                    // Header and response layouts share this holder. Ids missing from the inflated
                    // layout leave their fields null, and a header uses only departmentText.
                    departmentText = view.findViewById(R.id.TV_dept);
                    shiftDateText = view.findViewById(R.id.tv_shift_date_time);
                    responderNameText = view.findViewById(R.id.tv_responder_name);
                    unitIdText = view.findViewById(R.id.tv_unit_id);
                    requestedOnText = view.findViewById(R.id.tv_requested_on);
                    statusText = view.findViewById(R.id.tv_status);
                    profileImage = view.findViewById(R.id.profile_image);
                    preferenceButton = view.findViewById(R.id.BTN_preference);
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
            }
        }

        @NonNull
        public ResponseListAdapter.ResponseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            ResponseViewHolder holder = null;
            View view = null;
            // Type 0 inflates the store header layout and type 1 inflates the response row layout.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.ess_store_schedule_hdr, parent, false);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.ess_response_list_item, parent, false);
                    break;
            }
            holder = new ResponseViewHolder(view);
            return holder;
        }

        public void bindHolder(@NonNull final ResponseListAdapter.ResponseViewHolder holder, final int position) {
            try {
                switch (getItemViewType(position)) {
                    case 0:
                        Map item = items.get(position);
                        // The header text depends on whether its section is the home store or
                        // other stores.
                        if ((boolean) item.get("IS_HOME_STORE")) {
                            holder.departmentText.setText(context.getString(R.string.R_1000000000296));
                        } else {
                            holder.departmentText.setText(context.getString(R.string.R_1000000000297));
                        }
                        break;
                    case 1:
                        Map itemData = items.get(position);
                        holder.response = (ESSOtherResponses) itemData.get("RESPONSE_DATA");
                        try {
                            // End time in minutes from midnight, wrapped past a day. Example:
                            // start 1380 plus duration 120 gives 1500, which is over 1440, so the
                            // end becomes 60 (one o'clock).
                            int endTime = holder.response.getStartTime() + holder.response.getDuration();
                            if (endTime > (24 * 60)) {
                                endTime = endTime - (24 * 60);
                            }
                            String schedule = DateUtils.formatTimeRange(holder.response.getStartTime(), endTime, getActivity());
                            SimpleDateFormat shiftDateFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            // The shift date is stored as a yyyyMMdd number, so it is turned into
                            // a string and parsed. A ParseException skips every field set after
                            // this point for that row.
                            Date shift = sdf.parse(holder.response.getShiftDate() + "");
                            String shiftDate = shiftDateFormat.format(shift);
                            holder.shiftDateText.setText(shiftDate + " " + schedule);

                            // Status "D" shows the status label and hides the star. For any other
                            // status the star appears only when ownSchedule is true.
                            if ("D".equals(holder.response.getStatus())) {
                                holder.statusText.setVisibility(View.VISIBLE);
                                holder.statusText.setText(context.getString(R.string.R_1000000000224));
                                holder.preferenceButton.setVisibility(View.GONE);
                            } else {
                                holder.statusText.setVisibility(View.GONE);
                                if (ownSchedule) {
                                    holder.preferenceButton.setVisibility(View.VISIBLE);
                                    // Tag 1 marks a starred row and is used only for preference
                                    // "Y". An empty value or any other value gives tag 0. The
                                    // click listener and handleResponse both read this tag.
                                    if (!(StringUtils.isEmpty(holder.response.getResponsePreference()))) {
                                        if ("Y".equals(holder.response.getResponsePreference())) {
                                            holder.preferenceButton.setTag(1);
                                            holder.preferenceButton.setBackground(context.getResources().getDrawable(R.drawable.ess_star_selected));
                                        } else {
                                            holder.preferenceButton.setTag(0);
                                            holder.preferenceButton.setBackground(context.getResources().getDrawable(R.drawable.ess_star));
                                        }
                                    } else {
                                        holder.preferenceButton.setTag(0);
                                        holder.preferenceButton.setBackground(context.getResources().getDrawable(R.drawable.ess_star));
                                    }
                                } else {
                                    holder.preferenceButton.setVisibility(View.GONE);
                                }
                            }

                            // person starts as a fresh object, so it is never null below. The loop
                            // keeps the last person whose id matches the response.
                            ESSPersonDetailsData person = new ESSPersonDetailsData();
                            if (!StringUtils.isEmpty(persons)) {
                                for (int j = 0; j < persons.size(); j++) {
                                    if (holder.response.getPersonId() == (persons.get(j).getPersonId())) {
                                        holder.responderNameText.setText(persons.get(j).getDisplayName());
                                        person = persons.get(j);
                                    }
                                }
                            }

                            // With a home unit id, the unit text is shown. It reads "id - name"
                            // when the id matches the cached home unit and that unit has a name,
                            // just the id when the name is empty, and otherwise the person's own
                            // home unit id. It is hidden when the id is empty.
                            if (null != person && !StringUtils.isEmpty(person.getHomeUnitId())) {
                                holder.unitIdText.setVisibility(View.VISIBLE);
                                if (null != homeUnit) {
                                    if (person.getHomeUnitId().equals(homeUnit.getUnitId())) {
                                        String unitId = homeUnit.getUnitId();
                                        String unitName = homeUnit.getUnitName();
                                        if (!StringUtils.isEmpty(unitName)) {
                                            String defaultUnitIdText = unitId + " - " + unitName;
                                            holder.unitIdText.setText(defaultUnitIdText);
                                        } else {
                                            holder.unitIdText.setText(unitId);
                                        }
                                    } else {
                                        holder.unitIdText.setText(person.getHomeUnitId());
                                    }
                                } else {
                                    holder.unitIdText.setText(person.getHomeUnitId());
                                }
                            } else {
                                holder.unitIdText.setVisibility(View.GONE);
                            }

                            // Overwrites any name set in the loop above with the responder name
                            // carried by the response itself.
                            holder.responderNameText.setText(String.valueOf(holder.response.getResponderName()));
                            final ImageView profileImage = holder.profileImage;
                            if (null != person) {
                                String imageUrl = person.getProfileImageURL();
                                if (!StringUtils.isEmpty(imageUrl)) {
                                    // The first character of the stored image path is dropped
                                    // before it is appended to the base URL. A null GlideUrl falls
                                    // through to the default images.
                                    GlideUrl cachedImageUrl = DateUtils.getGlideUrl(RwsHttpUtil.getBaseUrl(context) + imageUrl.substring(1), context);
                                    if (cachedImageUrl != null) {
                                        // Copied into a final local so the anonymous Glide target
                                        // can read it.
                                        final ESSPersonDetailsData person1 = person;
                                        Glide.with(context).load(cachedImageUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(profileImage) {
                                            // A loaded bitmap replaces the current image as a
                                            // circular drawable. A null bitmap falls back to the
                                            // default image: male for "M", female for "F", and a
                                            // plain circle otherwise.
                                            @Override protected void setResource(Bitmap loadedImage) {
                                                if (loadedImage != null) {
                                                    RoundedBitmapDrawable roundedBitmap = null;
                                                    profileImage.setImageDrawable(null);
                                                    profileImage.setImageResource(android.R.color.transparent);
                                                    roundedBitmap = RoundedBitmapDrawableFactory.create(context.getResources(), loadedImage);
                                                    roundedBitmap.setCircular(true);
                                                    profileImage.setImageDrawable(roundedBitmap);
                                                } else if ("M".equals(person1.getGenderCd())) {
                                                    profileImage.setImageResource(R.drawable.ess_default_profile_male);
                                                } else if ("F".equals(person1.getGenderCd())) {
                                                    profileImage.setImageResource(R.drawable.ess_default_profile_female);
                                                } else {
                                                    profileImage.setImageResource(R.drawable.ess_circular_image);
                                                }
                                            }
                                        });
                                    } else {
                                        if ("M".equals(person.getGenderCd())) {
                                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                                        } else if ("F".equals(person.getGenderCd())) {
                                            holder.profileImage.setImageResource(R.drawable.ess_default_profile_female);
                                        } else {
                                            holder.profileImage.setImageResource(R.drawable.ess_circular_image);
                                        }
                                    }
                                } else {
                                    if ("M".equals(person.getGenderCd())) {
                                        holder.profileImage.setImageResource(R.drawable.ess_default_profile_male);
                                    } else if ("F".equals(person.getGenderCd())) {
                                        holder.profileImage.setImageResource(R.drawable.ess_default_profile_female);
                                    } else {
                                        holder.profileImage.setImageResource(R.drawable.ess_circular_image);
                                    }
                                }
                            } else {
                                holder.profileImage.setImageResource(R.drawable.ess_circular_image);
                            }

                            // The listener is attached only to visible stars, which means only
                            // rows that passed the status and ownSchedule checks.
                            if (holder.preferenceButton.getVisibility() == View.VISIBLE) {
                                holder.preferenceButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The position captured at bind time is stored for
                                        // handleResponse before the dialog opens.
                                        selectedPosition = position;
                                        int preferenceTag = (int) holder.preferenceButton.getTag();
                                        String requestNo = String.valueOf(holder.response.getRequestNo());
                                        String personId = String.valueOf(holder.response.getPersonId());
                                        // Tag 0 means the row is not starred yet, so the
                                        // star-confirmation text is shown. Tag 1 gets the other
                                        // text. The tag itself is passed on and later decides the
                                        // request parameters.
                                        if (preferenceTag == 0) {
                                            showPreferenceConfirm(context, requestNo, personId, preferenceTag, getString(R.string.R_1000000000507));
                                        } else {
                                            showPreferenceConfirm(context, requestNo, personId, preferenceTag, getString(R.string.R_1000000000508));
                                        }
                                    }
                                });
                            }

                            // The response timestamp is a yyyyMMddHHmmss number. It is shown in
                            // the configured date-time format with lower-case "am" and "pm"
                            // markers.
                            SimpleDateFormat sdfResponse = new SimpleDateFormat(AppConfig.dateTimeFormat, Locale.getDefault());
                            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                            String[] amPmStrings = {"am", "pm"};
                            symbols.setAmPmStrings(amPmStrings);
                            sdfResponse.setDateFormatSymbols(symbols);
                            SimpleDateFormat respDf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                            Date respDate = respDf.parse(holder.response.getResponseDateTime() + "");
                            String sdfRespoTime = sdfResponse.format(respDate);
                            holder.requestedOnText.setText(sdfRespoTime);
                        } catch (ParseException e) {
                            EssLogger.logError(TAG, e);
                        }
                        break;
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
        }
    }

    /**
     * Class for sorting responses
     */
    private class ResponseComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareResponses((ESSOtherResponses) o1, (ESSOtherResponses) o2);
        }

        /**
         * Orders by status in reverse string order, because r2 is compared with r1, and then by
         * response time ascending. Example: statuses "D" and "A" put the "D" response first, and
         * two "A" responses sort by earlier timestamp first.
         */
        public int compareResponses(ESSOtherResponses r1, ESSOtherResponses r2) {

            int c = r2.getStatus().compareTo(r1.getStatus());

            if (c != 0) {
                return c;
            }
            // The three branches cover every pair of timestamps, so equal times return 0 and keep
            // the sort consistent.
            if (r1.getResponseDateTime() < r2.getResponseDateTime()) {
                c = -1;
            } else if (r1.getResponseDateTime() > r2.getResponseDateTime()) {
                c = 1;
            } else if (r1.getResponseDateTime() == r2.getResponseDateTime()) {
                c = 0;
            }
            return c;
        }
    }

    /**
     * Asks for confirmation before updating the response preference.
     */
    private void showPreferenceConfirm(final Context context, final String requestNo, final String personId, final int preference, String msg) {
        // Nothing is shown when the fragment is detached, so no task can start without a
        // confirmation dialog.
        try {
            if (isAdded() && getActivity() != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getString(R.string.R_1000000000162));
                alertDialog.setMessage(msg);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button closes the dialog and starts the update with the
                        // row's request number, person id and current tag. The negative button
                        // only closes the dialog.
                        dialog.dismiss();
                        new SelectPreferenceTask(context, requestNo, personId, preference).execute();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /**
     * Class for updating response preference
     */
    private class SelectPreferenceTask extends AsyncTask<Void, Void, ESSStandardResponse> {
        private Context context;
        private String requestNo;
        private String personId;
        /**
         * Star tag of the tapped row at the time of the tap. 0 means the row is being starred, and
         * any other value means the star is being cleared.
         */
        private int preference;

        SelectPreferenceTask(Context context, String requestNo, String personId, int preference) {
            super();
            this.context = context;
            this.requestNo = requestNo;
            this.personId = personId;
            this.preference = preference;
        }

        @Override
        protected void onPreExecute() {
            try {
                if (isAdded() && getActivity() != null) {
                    // The progress dialog is shown on the UI thread before the background call,
                    // and it is dismissed at the end of handleResponse.
                    app.showProgressDialog(getActivity());
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
        }

        /**
         * Runs on the background thread through doInBackground. Example: requestNo "42", personId
         * "7" and preference 0 build the URL parameters ["42","7"], while preference 1 sends
         * ["42","0"].
         */
        protected ESSStandardResponse requestPreference(Void... params) {

            try {
                if (isAdded() && getActivity() != null) {
                    ArrayList<String> objectList = new ArrayList<String>();
                    objectList.add(requestNo);
                    if (preference == 0) {
                        objectList.add(personId);
                    } else {
                        objectList.add("0");
                    }

                    // POST with an empty body to the preference URL. The JSON reply is parsed into
                    // ESSStandardResponse.
                    String responseBody = RwsHttpUtil.callService(UrlBuilder.buildUrl(context,
                            R.string.select_preference_url, objectList), "", context.getString(R.string.POST), context.getString(R.string.json), context);
                    ResponseParser parser = new ResponseParser();
                    return (ESSStandardResponse) parser.parse(responseBody, 17, "JSON", context);
                }
            } catch (Exception e) {
                EssLogger.logError(TAG, e);
            }
            // Returned when the fragment is detached or any step throws. handleResponse treats it
            // as a failure.
            return null;
        }

        protected void handleResponse(ESSStandardResponse response) {
            if (isAdded() && getActivity() != null) {
                try {
                    if (response != null) {

                        // Success is status code "1" or a message equal to "-1". Any other
                        // response shows the failure text without changing the stars.
                        if ("1".equals(response.getStatusCode()) || "-1".equals(response.getMessage())) {

                            // The responses the rows bind from keep the new preference too, so a
                            // row bound again shows the same star.
                            for (int i = 0; i < items.size(); i++) {
                                ESSOtherResponses itemResponse = (ESSOtherResponses) items.get(i).get("RESPONSE_DATA");
                                if (itemResponse != null) {
                                    // Example: selectedPosition 2 and preference 0 set row 2 to
                                    // "Y" and every other response to "N". Preference 1 sets them
                                    // all to "N", which clears the star.
                                    itemResponse.setResponsePreference(i == selectedPosition && preference == 0 ? "Y" : "N");
                                }
                            }
                            if (recyclerView != null) {
                                // All other bound star buttons are first reset to unstarred, so
                                // that at most one row appears starred. Then the tapped row's tag
                                // and drawable are flipped.
                                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                    // Walks only the rows currently attached to the RecyclerView.
                                    // Rows scrolled off screen rely on the updated response data
                                    // when they are bound again.
                                    ResponseListAdapter.ResponseViewHolder holder = (ResponseListAdapter.ResponseViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                                    if (holder != null && holder.preferenceButton != null) {
                                        if (holder.preferenceButton.getVisibility() == View.VISIBLE && holder.getAdapterPosition() != selectedPosition) {
                                            holder.preferenceButton.setTag(0);
                                            holder.preferenceButton.setBackground(context.getResources().getDrawable(R.drawable.ess_star));
                                        }
                                    }
                                }
                                // Null when the tapped row is off screen. In that case only the
                                // data update above takes effect.
                                ResponseListAdapter.ResponseViewHolder holderSelect = (ResponseListAdapter.ResponseViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                                if (holderSelect != null && holderSelect.preferenceButton != null) {
                                    if (holderSelect.preferenceButton.getVisibility() == View.VISIBLE) {
                                        // The star flips from its current tag, matching the
                                        // preference value that was sent with the request.
                                        if ((int) holderSelect.preferenceButton.getTag() == 0) {
                                            holderSelect.preferenceButton.setTag(1);
                                            holderSelect.preferenceButton.setBackground(context.getResources().getDrawable(R.drawable.ess_star_selected));
                                        } else {
                                            holderSelect.preferenceButton.setTag(0);
                                            holderSelect.preferenceButton.setBackground(context.getResources().getDrawable(R.drawable.ess_star));
                                        }
                                    }
                                }
                            }

                            // A non-empty server message takes priority. Otherwise status code "1"
                            // picks the success text, and anything else picks the failure text.
                            if (!StringUtils.isEmpty(response.getMessage())) {
                                showMessage(getString(R.string.R_1000000000162), response.getMessage());
                            } else if ("1".equals(response.getStatusCode())) {
                                showMessage(getString(R.string.R_1000000000162), getString(R.string.R_1000000000249));
                            } else {
                                showMessage(getString(R.string.R_1000000000162), getString(R.string.R_1000000000250));
                            }
                        } else {
                            showMessage(getString(R.string.R_1000000000162), getString(R.string.R_1000000000250));
                        }
                    } else {
                        showMessage(getString(R.string.R_1000000000162), getString(R.string.R_1000000000250));
                    }
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                }
                // Dismissed only while the fragment is attached. A result that arrives after
                // detaching skips this entire handler.
                app.dismissProgressDialog();
            }
        }

        @Override
        protected ESSStandardResponse doInBackground(Void... params) {
            // Delegates so the request logic sits in a named method, off the UI thread.
            return requestPreference(params);
        }

        @Override
        protected void onPostExecute(ESSStandardResponse essStandardResponse) {
            // Runs on the UI thread, where handleResponse may touch views and dialogs.
            handleResponse(essStandardResponse);
        }
    }

    /**
     * Shows a one-button dialog with the given title and message, and does nothing when the
     * fragment is detached.
     */
    public void showMessage(String title, String message) {
        try {
            if (isAdded() && getActivity() != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }
}
