/*
 * Shows the responses other people gave to a shift request as a scrolling list of rows.
 * onCreateView reads the cross-site flag and then calls buildResponseItems, which turns the static
 * response list held by ESSMainOtherShiftRequest into row maps: home-store responses first, then,
 * when cross site is on, responses from other stores, each group optionally preceded by a header
 * map. ResponseAdapter renders those maps, picking a header or response layout per map, and fills
 * in shift time, status, unit, responder name, photo and response time. ResponseComparator orders
 * the responses before they are grouped, and the fragment's items list is shared with the adapter.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSOtherResponses;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsData;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Relies on ESSMainOtherShiftRequest's static responses, personDetails, shiftRequest and
 * isSharable being set before the view is created; when responses is null the empty view is shown
 * instead of the list.
 */
public class OtherResponseFragment extends BaseFragment2 {

    /**
     * Evaluates to the simple class name wrapped in dollar signs and is the log tag for every
     * error and warning logged here.
     */
    private static final String TAG = ('$' + OtherResponseFragment.class.getSimpleName() + '$');

    /**
     * Rows to display, one map per row with keys IS_HEADER and IS_HOME_STORE, plus RESPONSE_DATA
     * and REQUEST_TYPE for response rows; buildResponseItems refills it and the adapter reads its
     * size through the outer reference.
     */
    private List<Map<String,Object>> items = new ArrayList<>();

    /**
     * Session flag read in onCreateView; it must be set before buildResponseItems runs, because
     * both grouping passes test it.
     */
    private Boolean crossSiteEnabled = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated outside the try so a view is always returned; a failure during setup is only
        // logged and leaves the layout in its inflated state.
        View rootView = inflater.inflate(R.layout.ess_fragment_other_response, container, false);
        try {
            if(this.isAdded()) {
                if (getActivity() != null) {
                    // Read before building rows because buildResponseItems decides from it whether
                    // other-store rows and the home-store header appear.
                    crossSiteEnabled =
                            (Boolean) ((ESSApplication) getActivity()
                            .getApplicationContext())
                            .getValue(SessionKey.ENABLE_CROSS_SITE);

                    LinearLayout respListLayout = (LinearLayout) rootView
                            .findViewById(R.id.LL_resp_list);

                    RecyclerView respListView = (RecyclerView) rootView
                            .findViewById(R.id.lv_response_list);

                    TextView emptyView = (TextView) rootView
                            .findViewById(android.R.id.empty);

                    respListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    respListView.setItemAnimator(new DefaultItemAnimator());

                    // Three cases show the empty view: no responses object, an empty response
                    // list, or a built item list with no rows, for example when every response is
                    // the current user's own or comes from another store while cross site is off.
                    if (ESSMainOtherShiftRequest.responses != null) {
                        if (StringUtils.isEmpty(
                                ESSMainOtherShiftRequest.responses.getResponseList())
                                || ESSMainOtherShiftRequest.responses.getResponseList().size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            respListLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            respListLayout.setVisibility(View.VISIBLE);
                            buildResponseItems();

                            if(items != null && items.size() > 0) {
                                ResponseAdapter adapter;
                                // Without person details the adapter gets an empty list, so no
                                // response is matched to a person record during binding.
                                if(ESSMainOtherShiftRequest.personDetails != null) {
                                    adapter = new ResponseAdapter(getActivity(),
                                            items, ESSMainOtherShiftRequest.personDetails.getPersonDetailsList());
                                } else {
                                    adapter = new ResponseAdapter(getActivity(),
                                            items, new ArrayList<>());
                                }
                                // Adds a vertical divider between rows on the freshly inflated
                                // recycler each time the view is created.
                                respListView.addItemDecoration(
                                        new DividerItemDecoration(
                                                getActivity(), DividerItemDecoration.VERTICAL));

                                respListView.setAdapter(adapter);
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                                respListLayout.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        respListLayout.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return rootView;
    }

    /**
     * Rebuilds items in two passes over the sorted list so all home-store rows come before any
     * other-store rows. The current user's responses and those with a unit key of 0 are skipped in
     * both passes. A JSONException while reading the config leaves items empty and is logged as a
     * warning; a non-numeric personId throws NumberFormatException, which reaches the catch in
     * onCreateView.
     */
    private void buildResponseItems() {
        // Cleared first so repeated calls do not append duplicate rows to the list the adapter
        // shows.
        items.clear();

        int unitSkey;
        try {
            if(this.isAdded()) {
                if (getActivity() != null) {

                    // The user's own unit key and person id come from the config JSON; they decide
                    // which responses count as home-store and which are the user's own.
                    unitSkey = AppConfig.config.getJSONObject("unitBasicDetailsBO").getInt("unitSkey");
                    String currentPersonId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                    if (ESSMainOtherShiftRequest.responses != null && ESSMainOtherShiftRequest.responses.getResponseList() != null) {
                        ArrayList<ESSOtherResponses> responseList = ESSMainOtherShiftRequest.responses.getResponseList();
                        // Sorted in place, so both passes see status order first, then oldest
                        // response first, and that order carries into each group.
                        Collections.sort(responseList, new ResponseComparator());

                        // The home header is added at most once, right before the first home-store
                        // row, and only when cross site is on and the request is sharable;
                        // otherwise home rows appear with no header.
                        boolean homeStoreHeaderAdded = false;

                        for (int i = 0; i < responseList.size(); i++) {
                            ESSOtherResponses response = responseList.get(i);
                            // The string id from the config is parsed to int so it can be compared
                            // with the response's person id.
                            if (Integer.parseInt(currentPersonId) != response.getPersonId()) {

                                // A unit key of 0 keeps a response out of both passes.
                                if (Integer.valueOf(response.getUnitSkey()) != null && response.getUnitSkey() != 0) {
                                    if (unitSkey == response.getUnitSkey()) {
                                        // Home store header is only shown when cross site is enabled and the request is sharable
                                        if(crossSiteEnabled && ESSMainOtherShiftRequest.isSharable && !homeStoreHeaderAdded){
                                            TreeMap<String, Object> crossStoreHeaderMap = new TreeMap<>();
                                            crossStoreHeaderMap.put("IS_HEADER", true);
                                            crossStoreHeaderMap.put("IS_HOME_STORE", true);
                                            items.add(crossStoreHeaderMap);
                                            homeStoreHeaderAdded = true;
                                        }

                                        // Each response row carries the response and the request
                                        // type of the shared shiftRequest, which the adapter uses
                                        // to hide the shift time for type AD.
                                        TreeMap<String, Object> responseMap = new TreeMap<>();
                                        responseMap.put("IS_HEADER", false);
                                        responseMap.put("IS_HOME_STORE", true);
                                        responseMap.put("RESPONSE_DATA", response);
                                        responseMap.put("REQUEST_TYPE", ESSMainOtherShiftRequest.shiftRequest.getRequestType());
                                        items.add(responseMap);
                                    }
                                }
                            }
                        }
                        // Second pass: responses whose unit key differs from the user's, added
                        // only when crossSiteEnabled is true.
                        boolean crossStoreHeaderAdded = false;
                        for (int i = 0; i < responseList.size(); i++) {
                            ESSOtherResponses response = responseList.get(i);
                            if (Integer.parseInt(currentPersonId) != response.getPersonId()) {

                                if (Integer.valueOf(response.getUnitSkey()) != null && response.getUnitSkey() != 0) {
                                    if (unitSkey != response.getUnitSkey() &&
                                            (crossSiteEnabled ||
                                                    (crossSiteEnabled && ESSMainOtherShiftRequest.isSharable))) {
                                        // The other-store header is added once, before the first
                                        // such row, so three responses from two other units give
                                        // one header followed by three rows.
                                        if(!crossStoreHeaderAdded){
                                            TreeMap<String, Object> crossStoreHeaderMap = new TreeMap<>();
                                            crossStoreHeaderMap.put("IS_HEADER", true);
                                            crossStoreHeaderMap.put("IS_HOME_STORE", false);
                                            items.add(crossStoreHeaderMap);
                                            crossStoreHeaderAdded = true;
                                        }

                                        // Responses from other stores are listed when cross site is enabled
                                        TreeMap<String, Object> responseMap = new TreeMap<>();
                                        responseMap.put("IS_HEADER", false);
                                        responseMap.put("IS_HOME_STORE", true);
                                        responseMap.put("RESPONSE_DATA", response);
                                        responseMap.put("REQUEST_TYPE", ESSMainOtherShiftRequest.shiftRequest.getRequestType());
                                        items.add(responseMap);
                                    }
                                }
                            }
                        }

                    }

                }
            }
        } catch (JSONException e) {
            // Logged as a warning only; with items left empty, onCreateView shows the empty view.
            EssLogger.logWarning(TAG, e);
        }

    }

   /**
    * Binds row maps to two view types, 0 for headers and 1 for responses. For each response it
    * finds the person record with the same person id to get the home unit and photo, and compares
    * that unit with the cached unit details to choose the unit label.
    */
   class ResponseAdapter extends RecyclerView.Adapter<ResponseAdapter.ResponseViewHolder>{

        private Context context;
        private List<Map<String,Object>> items;
        private ArrayList<ESSPersonDetailsData> personDetails;
        private LayoutInflater inflater;
        /**
         * Read once at construction from EssCacheReader; when null, every unit label falls back to
         * the raw home unit id.
         */
        private ESSUnitBasicDetailsData unitDetails;

        private ResponseAdapter(Context context, List<Map<String,Object>> response,
                                ArrayList<ESSPersonDetailsData> personDetails) {
            this.context = context;
            this.items = response;
            this.personDetails = personDetails;
            // Taken from the context passed in, so the adapter must be built with a live Activity.
            inflater = (LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            unitDetails = EssCacheReader.getUnitBasicDetails();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for header maps and 1 for response maps; every map built by
            // buildResponseItems sets IS_HEADER, so the unboxing always has a value.
            return !((Boolean) items.get(position).get("IS_HEADER")) &&
                    !((Boolean) items.get(position).get("IS_HEADER")) ? 1 : 0;
        }

        @NonNull
        @Override
        public ResponseAdapter.ResponseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           return inflateViewHolder(parent, viewType);
        }

       @NonNull
       public ResponseAdapter.ResponseViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
           View itemView = null;
           // View type 0 inflates the store header layout and 1 the response layout, matching
           // getItemViewType.
           switch (viewType) {
               case 0 :
                   itemView = inflater.inflate(R.layout.ess_store_schedule_hdr, parent, false);
                   break;
               case 1:
                   itemView = inflater.inflate(R.layout.ess_other_responses_list_item, parent, false);
                   break;
           }
           return new ResponseViewHolder(itemView);
       }

        @Override
        public void onBindViewHolder(@NonNull ResponseViewHolder holder, int position) {
           bindResponseView(holder, position);
        }

       /**
        * Header rows only get a label chosen by IS_HOME_STORE. Response rows fill shift date and
        * time, status, unit, name, photo and response time in that order; a ParseException stops
        * the remaining steps for that row and is logged, while any other exception is caught by
        * the outer handler.
        */
       public void bindResponseView(@NonNull ResponseViewHolder holder, int position) {
           try {
               int viewType = getItemViewType(position);
               Map<String,Object> itemMap = items.get(position);
               switch (viewType) {
                   case 0:
                       // The home-store header and the other-store header each use their own
                       // string resource.
                       if((Boolean)itemMap.get("IS_HOME_STORE")) {
                           holder.deptText.setText(context.getString(R.string.R_1000000000296));
                       } else {
                           holder.deptText.setText(context.getString(R.string.R_1000000000297));
                       }
                       break;
                   case 1:
                       holder.response = (ESSOtherResponses) itemMap.get("RESPONSE_DATA");
                       holder.requestType = (String) itemMap.get("REQUEST_TYPE");
                       try {
                           // Requests of type AD show no shift date or time; others show the
                           // display-format date followed by the time range.
                           if (!"AD".equals(holder.requestType)) {
                               int endTime = (holder.response.getStartTime()
                                       + holder.response.getDuration());
                               // Wrap end times past midnight (minutes per day)
                               if (endTime > 1440) {
                                   // A shift starting at minute 1380 (23:00) and lasting 120
                                   // minutes ends at 1500, shown as 60 (01:00); an end of exactly
                                   // 1440 is not wrapped.
                                   endTime = endTime - 1440;
                               }

                               String shiftTime = DateUtils.formatTimeRange(holder.response.getStartTime(),
                                       endTime, getActivity());
                               // The shift date is an eight-digit yyyyMMdd number turned into a
                               // string, parsed, then reformatted with
                               // AppConfig.displayDateFormat.
                               Date date = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).parse(holder.response.getShiftDate() + "");
                               SimpleDateFormat sdf1 = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                               String shiftDate = sdf1.format(date);

                               holder.shiftDateText.setText(shiftDate + " " + shiftTime);
                               holder.shiftDateText.setVisibility(View.VISIBLE);
                           } else {
                               holder.shiftDateText.setVisibility(View.GONE);
                           }

                           // Only status D shows the status label; any other status hides it, so a
                           // recycled holder does not keep a label from an earlier row.
                           if ("D".equals(holder.response.getStatus())) {
                               holder.statusText.setVisibility(View.VISIBLE);
                               holder.statusText.setText(context
                                       .getString(R.string.R_1000000000224));
                           } else {
                               holder.statusText.setVisibility(View.GONE);
                           }

                           // Starts as an empty record so the checks below always have an object;
                           // a match by person id replaces it, and with duplicate ids the last
                           // match wins.
                           ESSPersonDetailsData details = new ESSPersonDetailsData();
                           if (!StringUtils.isEmpty(personDetails)) {
                               for (int detail = 0; detail < personDetails.size(); detail++) {
                                   if (holder.response.getPersonId() == personDetails.get(detail).getPersonId()) {
                                       holder.responderNameText.setText(personDetails.get(detail).getDisplayName());
                                       details = personDetails.get(detail);
                                   }
                               }
                           }

                           // The label is the home unit id; when it equals the cached unit's id
                           // and that unit has a name, the name is appended, so unit 12 named
                           // North shows as 12 - North.
                           if(details != null && !StringUtils.isEmpty(details.getHomeUnitId()) ) {
                               holder.unitText.setVisibility(View.VISIBLE);
                               if(unitDetails != null &&
                                       details.getHomeUnitId().equals(unitDetails.getUnitId())) {
                                   String unitId = unitDetails.getUnitId();
                                   String unitName = unitDetails.getUnitName();
                                   if (!StringUtils.isEmpty(unitName)) {
                                       holder.unitText.setText(unitId + " - " + unitName);

                                   } else {
                                       holder.unitText.setText(unitId);
                                   }
                               } else {
                                   holder.unitText.setText(details.getHomeUnitId());
                               }

                           } else {
                               holder.unitText.setVisibility(View.GONE);
                           }

                           // Written after the lookup loop, so the response's own responder name
                           // is what the row ends up showing.
                           holder.responderNameText.setText(holder.response.getResponderName()+ "");

                           // Copied into a new local because the anonymous Glide target below can
                           // read only effectively final locals.
                           ESSPersonDetailsData finalDetails = details;

                           ImageView profileImage = holder.profileImage;
                           if(details != null) {
                               if (!StringUtils.isEmpty(details.getProfileImageURL())) {

                                   // Drops the first character of the stored path before appending
                                   // it to the base URL, so a path like /img/p1.jpg is requested
                                   // as the base URL followed by img/p1.jpg.
                                   String url = RwsHttpUtil.getBaseUrl(this.context) + details.getProfileImageURL().substring(1);
                                   GlideUrl glideUrl = DateUtils.getGlideUrl(url, getActivity());
                                   // When no GlideUrl is built, the gender default below is shown
                                   // instead of loading anything.
                                   if (glideUrl != null) {
                                       // Loads a centre-cropped bitmap and turns it into a
                                       // circular drawable in setResource; a null bitmap falls
                                       // back to the male, female or generic image picked by
                                       // gender code M or F.
                                       Glide.with(this.context).load(glideUrl).asBitmap().centerCrop()
                                               .into(new BitmapImageViewTarget(profileImage) {
                                           @Override
                                           protected void setResource(Bitmap resource) {
                                               if(resource != null) {

                                                   profileImage.setImageDrawable(null);
                                                   profileImage.setImageResource(android.R.color.transparent);

                                                   RoundedBitmapDrawable circularBitmapDrawable =
                                                           RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                                   circularBitmapDrawable.setCircular(true);
                                                   profileImage.setImageDrawable(circularBitmapDrawable);

                                               } else if("M".equals(finalDetails.getGenderCd())) {
                                                       profileImage.setImageResource
                                                               (R.drawable.ess_default_profile_male);
                                               } else if("F".equals(finalDetails.getGenderCd())) {
                                                   profileImage.setImageResource
                                                           (R.drawable.ess_default_profile_female);
                                               } else {
                                                   profileImage.setImageResource
                                                           (R.drawable.ess_circular_image);
                                               }
                                           }
                                       });

                                   } else if("M".equals(details.getGenderCd())) {
                                       holder.profileImage.setImageResource
                                               (R.drawable.ess_default_profile_male);
                                   } else if("F".equals(details.getGenderCd())) {
                                       holder.profileImage.setImageResource
                                               (R.drawable.ess_default_profile_female);
                                   } else {
                                       holder.profileImage.setImageResource
                                               (R.drawable.ess_circular_image);
                                   }

                               } else if("M".equals(details.getGenderCd())) {
                                   holder.profileImage.setImageResource
                                           (R.drawable.ess_default_profile_male);
                               } else if("F".equals(details.getGenderCd())) {
                                   holder.profileImage.setImageResource
                                           (R.drawable.ess_default_profile_female);
                               } else {
                                   holder.profileImage.setImageResource
                                           (R.drawable.ess_circular_image);
                               }
                           } else {
                               holder.profileImage.setImageResource
                                       (R.drawable.ess_circular_image);
                           }

                           // Response time uses AppConfig.dateTimeFormat with the AM and PM
                           // markers replaced by lowercase am and pm; Calendar.AM and Calendar.PM
                           // are 0 and 1, so they index the two-element array.
                           java.text.DateFormat dateTimeFormat = new SimpleDateFormat(AppConfig.dateTimeFormat, Locale.getDefault());
                           DateFormatSymbols symbolsDate = new DateFormatSymbols(Locale.getDefault());
                           String[] ampm = new String[2];
                           ampm[Calendar.AM] = "am";
                           ampm[Calendar.PM] = "pm";
                           symbolsDate.setAmPmStrings(ampm);
                           ((SimpleDateFormat) dateTimeFormat).setDateFormatSymbols(symbolsDate);

                           // The response time is a fourteen-digit yyyyMMddHHmmss number, turned
                           // into a string and parsed the same way as the shift date.
                           SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                           Date date = formatter.parse( holder.response.getResponseDateTime() + "");
                           holder.respondedOnText.setText(dateTimeFormat.format(date));

                       } catch (ParseException e) {
                           EssLogger.logError(TAG, e);
                       }
                       break;
               }

           } catch (Exception e) {
               EssLogger.logError(TAG, e);
           }
       }

       @Override
       public int getItemCount() {
           // Counts the fragment's items, the same list object handed to this adapter's
           // constructor.
           return OtherResponseFragment.this.items.size();
       }

       /**
        * Holds views for either layout; findViewById returns null for ids that the inflated layout
        * lacks, and each view type binds only its own views.
        */
       class ResponseViewHolder extends RecyclerView.ViewHolder {

           TextView deptText;
           TextView shiftDateText;
           TextView responderNameText;
           TextView unitText;
           TextView respondedOnText;
           TextView statusText;
           ImageView  profileImage;
           /**
            * Set during binding from the row map, so the holder always reflects the row it last
            * showed.
            */
           ESSOtherResponses response;
           String requestType;

           public ResponseViewHolder(View itemView) {
               super(itemView);
               // Lookups run once per holder so binding does not repeat them; a failure is logged
               // and leaves the remaining fields null.
               try {
                   deptText = (TextView) itemView.findViewById(R.id.TV_dept);
                   shiftDateText = (TextView) itemView.
                           findViewById(R.id.tv_shift_date_time);

                   responderNameText = (TextView) itemView.
                           findViewById(R.id.tv_responder_name);

                   unitText = (TextView) itemView.
                           findViewById(R.id.tv_unit);

                   respondedOnText = (TextView) itemView.
                           findViewById(R.id.tv_responded_on);

                   statusText = (TextView) itemView.
                           findViewById(R.id.tv_status);

                   profileImage = (ImageView) itemView.findViewById(R.id.profile_image);

               } catch (Exception e) {
                   EssLogger.logError(TAG, e);
               }
           }

       }
    }

    /**
     * Orders responses by status in descending string order, then by response time ascending; with
     * statuses A and D the D response comes first, and two D responses put the earlier time first.
     */
    private class ResponseComparator implements Comparator{

        @Override
        public int compare(Object arg0,Object arg1) {
            return this.compareResponses((ESSOtherResponses) arg0,(ESSOtherResponses)arg1);
        }

        public int compareResponses(ESSOtherResponses response1,ESSOtherResponses response2){
            // The arguments are swapped here to get descending status order; a null status on
            // either side throws during sorting.
            int compare = response2.getStatus().compareTo(response1.getStatus());
            if(compare != 0){
                return compare;
            }
            // Equal statuses fall through to comparing response times; equal times give 0 either
            // through the equality branch or through the final return of compare, which is 0 at
            // that point.
            if(response1.getResponseDateTime()<response2.getResponseDateTime()){
                return -1;
            }else if(response1.getResponseDateTime()>response2.getResponseDateTime()){
                return 1;
            }else if(response1.getResponseDateTime() == response2.getResponseDateTime()){
                return 0;
            }
            return compare;
        }
    }


}
