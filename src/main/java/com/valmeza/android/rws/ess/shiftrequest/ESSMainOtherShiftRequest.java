/*
 * Shows the details of a shift request raised by another person: a header with title, picture,
 * shift date and time, and a tabbed pager of fragments. onCreate calls initViews, which copies the
 * intent extras into static fields, picks the page count from the request type and the user's
 * role, and starts LoadDataTask. The task fetches non-home-store details, the requestor's profile
 * for EW requests, the request's responses, person details and the offered shift into the
 * protected static fields, which stay reachable from the rest of the package. onPostExecute then
 * fills the header and calls setupTabs, which attaches TabPagerAdapter. onDestroy resets most of
 * the static state.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSLoggedInUserResponseShift;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.model.ESSOtherShiftRequest;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsData;
import com.valmeza.android.rws.ess.model.ESSPersonDetailsList;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSResponsesList;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Listens for clicks only from the home button, and implements RequestSentListener so that
 * onFinish can close the screen.
 */
public class ESSMainOtherShiftRequest extends BaseActivity implements View.OnClickListener, RequestSentListener {

    /**
     * Tag passed to every EssLogger call in this class, with the simple class name wrapped in
     * dollar signs.
     */
    private static final String logTag = "$" + ESSMainOtherShiftRequest.class.getSimpleName() + "$";
    /**
     * Parsed list of responses to the request, filled by LoadDataTask. It is read by setupTabs for
     * the badge count, and onDestroy replaces it with an empty list rather than null.
     */
    protected static ESSResponsesList responses;
    /**
     * Taken from the "withdraw" extra. Together with loggedInUserRequested and an existing
     * response number, it decides the page count, page titles, fragments and badge count.
     */
    protected static boolean withdraw = false;
    protected static ESSMeetingAndTasksBO meetingAndTasks;
    protected static ESSProfileData requestorProfile;
    protected static ESSOtherShiftRequest shiftRequest;
    protected static ESSPersonDetailsList personDetails;
    /**
     * Overwritten only when the extras contain "isSharable"; otherwise it keeps its static value,
     * which onDestroy sets back to false.
     */
    protected static boolean isSharable = false;
    /**
     * Static page count that the adapter's getCount returns. initViews sets it to 3 or 2 before
     * the adapter is built in onPostExecute.
     */
    private static int pageCount = 3;
    /**
     * Filled only when the non-home-store call returns non-empty text; otherwise it keeps whatever
     * value it held before.
     */
    protected static ESSNonHomeStoreDetailsMap nonHomeStoreDetails;
    protected static ESSMeetingsDetailsMap meetingsDetails;
    /**
     * Week whose start and end bound the date range of every fetch in LoadDataTask. When the
     * extras exist but lack the key, it defaults to the current date.
     */
    private Date weekStartDate;
    private ViewPager viewPager;

    private ESSApplication app;
    /**
     * Read from the extras on each initViews with extras; Bundle.getBoolean yields false when the
     * key is absent.
     */
    protected static boolean loggedInUserRequested;
    private TextView titleView;
    private ImageView profilePic;
    private LinearLayout dateTimeLayout;
    private TextView shiftDateView;
    private TextView shiftTimeView;
    /**
     * The user's own response attached to the request. Its unit, iteration, week and shift
     * sequence values drive the offered-shift fetch.
     */
    private ESSLoggedInUserResponseShift loggedInUserResponse;

    /**
     * This method displays ui of the screen and initialises views
     *
     * @param savedInstanceState instance of saved bundle value
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views; any failure is only logged,
        // so the activity stays open without data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_main_other_requests);
        try {
            app = (ESSApplication) getApplicationContext();
            initViews();
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button registers this listener, and finishing returns to the previous
        // screen.
        if (v.getId() == R.id.btn_home) {
            finish();
        }
    }

    /**
     * This method initialises views.
     */
    private void initViews() {
        try {
            // Skips all setup when the activity is already finishing, so no task is started for a
            // closing screen.
            if (!isFinishing()) {
                titleView = (TextView) findViewById(R.id.tv_title);
                profilePic = (ImageView) findViewById(R.id.profile_pic);
                ImageButton btnHome = (ImageButton) findViewById(R.id.btn_home);
                viewPager = findViewById(R.id.swap_viewpager);
                dateTimeLayout = findViewById(R.id.ll_date_time);
                shiftDateView = findViewById(R.id.tv_shift_date);
                shiftTimeView = findViewById(R.id.tv_shift_time);


                // Extras carry the caller's flags, the week and the serialized request; the static
                // fields are overwritten here on every launch that has extras.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    loggedInUserRequested = bundle.getBoolean("loggedInUserRequested");
                    withdraw = bundle.getBoolean("withdraw");
                    if (bundle.containsKey("weekStartDate")) {
                        weekStartDate = (Date) bundle.getSerializable("weekStartDate");
                    } else {
                        weekStartDate = new Date();
                    }
                    if (bundle.containsKey("shiftTask")) {
                        // The request is stored statically so that code elsewhere in the package
                        // can read it; loggedInUserResponse is copied only when a request is
                        // present.
                        shiftRequest = (ESSOtherShiftRequest) bundle.getSerializable("shiftTask");
                        if (shiftRequest != null) {
                            loggedInUserResponse = shiftRequest.getLoggedInUserResponseObj();
                        }
                    }
                    if (bundle.containsKey("isSharable")) {
                        isSharable = bundle.getBoolean("isSharable");
                    }
                }

                btnHome.setOnClickListener(this);

                // AV requests get 3 pages when the user is withdrawing, made the request, or has a
                // nonzero response number; otherwise they get 2, with no respond page. Every other
                // type always gets 3. For example, an AV request with response number 0 and both
                // flags false gives 2.
                if (shiftRequest.getRequestType().equals("AV")) {
                    if (withdraw || loggedInUserRequested
                            || (shiftRequest.getLoggedInUserResponseObj() != null && shiftRequest.getLoggedInUserResponseObj().getRequestNo() != 0)) {
                        pageCount = 3;
                    } else {
                        pageCount = 2;
                    }
                } else {
                    pageCount = 3;
                }

                // The task starts only after pageCount is set; the adapter that reads it is
                // created in onPostExecute.
                LoadDataTask loadData = new LoadDataTask();
                loadData.execute();
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * This method inflates custom tab layout
     */
    private void setupTabs() {
        try {
            if (!isFinishing()) {

                // The adapter is attached before setupWithViewPager, so the tabs are created from
                // the adapter's page titles.
                attachAdapter(viewPager);
                TabLayout tabLayout = findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);

                // Each tab receives an inflated custom view whose title text is copied from the
                // tab's default text, which comes from getPageTitle.
                for (int iCounter = 0; iCounter < tabLayout.getTabCount(); iCounter++) {

                    TabLayout.Tab tab = tabLayout.getTabAt(iCounter);
                    View customView = getLayoutInflater().inflate(R.layout.ess_other_requests_tab_layout, tabLayout, false);
                    TextView textView = customView.findViewById(R.id.tab_title);
                    TextView responseCount = customView.findViewById(R.id.tv_responses_count);
                    View verticalView = customView.findViewById(R.id.vertical_view);
                    textView.setTextSize(16);

                    if (tab != null) {
                        textView.setText(tab.getText());
                        // Only the last tab hides its vertical divider and may show a
                        // response-count badge; every earlier tab hides the badge and shows the
                        // divider.
                        if (iCounter == tabLayout.getTabCount() - 1) {
                            verticalView.setVisibility(View.GONE);
                            if (responses != null) {
                                if (!StringUtils.isEmpty(responses.getResponseList())) {
                                    if (responses.getResponseList().size() > 0) {
                                        responseCount.setVisibility(View.VISIBLE);
                                        int count = responses.getResponseList().size();
                                        // Under the same condition that adds the user's own
                                        // response page, one response is subtracted from the
                                        // badge. For example, 4 responses show 3, and 1 response
                                        // gives 0, which hides the badge.
                                        if (withdraw || loggedInUserRequested
                                                || (shiftRequest.getLoggedInUserResponseObj() != null && shiftRequest.getLoggedInUserResponseObj().getRequestNo() != 0)) {
                                            count--;
                                        }
                                        if (count > 0) {
                                            responseCount.setText(String.valueOf(count));
                                        } else {
                                            responseCount.setVisibility(View.GONE);
                                        }
                                    } else {
                                        responseCount.setVisibility(View.GONE);
                                    }
                                } else {
                                    responseCount.setVisibility(View.GONE);
                                }

                            } else {
                                responseCount.setVisibility(View.GONE);
                            }
                        } else {
                            responseCount.setVisibility(View.GONE);
                            verticalView.setVisibility(View.VISIBLE);
                        }
                        tab.setCustomView(customView);
                    }
                }
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * This method attaches adapter to the pager
     *
     * @param pager viewpager
     */
    private void attachAdapter(ViewPager pager) {
        try {
            // A fresh adapter is built on each call, using the support fragment manager.
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    @Override
    public void onFinish() {
        onBackPressed();
        finish();
    }

    /**
     * State-saving pager adapter whose page count comes from the static pageCount. Its page titles
     * follow the same conditions as its fragment choices.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the detail page, which uses a separate fragment for EW requests.
            switch (position) {
                case 0:
                    try {
                        if (shiftRequest.getRequestType().equals("EW")) {

                            return new ExtraWorkShiftDetailsFragment();
                        } else {
                            return new ShiftRequestDetailsFragment();
                        }
                    } catch (Exception e) {
                        EssLogger.logError(logTag, e);
                    }
                    // on failure, fall through to the next tab's fragment
                case 1:
                    try {
                        // The fragment choice here uses the same condition as the page title,
                        // including an existing response number.
                        if (shiftRequest.getRequestType().equals("SW") || shiftRequest.getRequestType().equals("EW")) {
                            //if requested by logged in user then show my response
                            if (loggedInUserRequested || withdraw
                                    || (shiftRequest.getLoggedInUserResponseObj() != null && shiftRequest.getLoggedInUserResponseObj().getRequestNo() != 0)) {
                                return new OtherSwapShiftMyResponseFragment();
                            } else {
                                return new SwapShiftRespondFragment();
                            }
                        } else {
                            if (loggedInUserRequested || withdraw
                                    || (shiftRequest.getLoggedInUserResponseObj() != null && shiftRequest.getLoggedInUserResponseObj().getRequestNo() != 0)) {
                                return new OtherShiftMyResponseFragment();
                            } else {
                                // For an AV request without the user's own request or response,
                                // page 1 is the last of only 2 pages, so it shows the response
                                // list. This matches the title chosen in getPageTitle.
                                if (shiftRequest.getRequestType().equals("AV")) {
                                    return new OtherResponseFragment();
                                } else {
                                    return new ShiftRespondFragment();
                                }

                            }
                        }
                    } catch (Exception e) {
                        EssLogger.logError(logTag, e);
                    }
                    // on failure, fall through to the responses fragment
                case 2:
                    try {
                        // Position 2 always shows the response list; it is reached only when
                        // pageCount is 3.
                        return new OtherResponseFragment();
                    } catch (Exception e) {
                        EssLogger.logError(logTag, e);
                        return null;
                    }
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles mirror the getItem conditions. setupTabs copies them into the custom tab
            // views, so any change to one must match the other.
            if (position == 0) {
                return getResources().getString(R.string.R_1000000000568);
            } else if (position == 1) {
                if (withdraw || loggedInUserRequested
                        || (shiftRequest.getLoggedInUserResponseObj() != null && shiftRequest.getLoggedInUserResponseObj().getRequestNo() != 0)) {
                    return getResources().getString(R.string.R_1000000000164);
                } else {
                    if (shiftRequest.getRequestType().equals("AV")) {
                        return getResources().getString(R.string.R_1000000000167);
                    } else {
                        return getResources().getString(R.string.R_1000000000165);
                    }
                }
            } else if (position == 2) {
                return getResources().getString(R.string.R_1000000000167);
            }
            // Positions outside 0 to 2 get an empty title.
            return "";
        }
    }

    /**
     * server call inside async task
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            try {
                // Show progress dialog
                if (!isFinishing()) {
                    // The progress dialog is shown on the UI thread before the fetches, and
                    // onPostExecute dismisses it.
                    app.showProgressDialog(ESSMainOtherShiftRequest.this);
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All network calls run here, off the UI thread. An exception stops the remaining
            // fetches, but onPostExecute still runs with whatever static fields were already
            // filled.
            try {
                if (!isFinishing()) {
                    String homeStoreId = null;
                    String personId = null;


                    // The home unit and person id come from the cached AppConfig.config JSON. A
                    // JSON failure leaves them null and the fetches continue.
                    try {
                        homeStoreId = AppConfig.config
                                .getJSONObject("associateBasicDetailsBO")
                                .getString("homeUnitId");

                        personId = AppConfig.config
                                .getJSONObject("associateBasicDetailsBO")
                                .getString("personId");
                    } catch (JSONException e1) {
                        EssLogger.logError(logTag, e1);
                    }

                    // The week bounds are formatted as eight-digit year-month-day strings in
                    // Locale.US, so the digits stay ASCII whatever the device locale.
                    Date date = DateUtils.getWeekStartDate(weekStartDate);
                    Date nextDate = DateUtils.getWeekEndDate(weekStartDate);
                    String startDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
                    String endDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(nextDate);

                    // The non-home-store URL takes the person id, start date and end date in this
                    // order.
                    ArrayList<String> urlParams = new ArrayList<String>();
                    urlParams.add(personId);
                    urlParams.add(startDate);
                    urlParams.add(endDate);
                    String url = UrlBuilder.buildUrl(ESSMainOtherShiftRequest.this, R.string.fetch_non_home_store_url,
                            urlParams);
                    String dataType = getString(R.string.json);
                    String result = RwsHttpUtil.callService(url, "", getString(R.string.GET),
                            dataType, ESSMainOtherShiftRequest.this);
                    // The result is parsed only when the response text is non-empty, so an empty
                    // reply leaves nonHomeStoreDetails unchanged.
                    if (!StringUtils.isNullOrEmpty(result)) {
                        ResponseParser nonHomeResponseParser = new ResponseParser();
                        nonHomeStoreDetails = (ESSNonHomeStoreDetailsMap) nonHomeResponseParser.parse(result, 36, "JSON", ESSMainOtherShiftRequest.this);
                    }

                    // For EW requests, the requestor's profile is fetched by POST with the set's
                    // toString as the body; a set holding 42 sends "[42]".
                    if ("EW".equals(shiftRequest.getRequestType())) {

                        ArrayList<String> urlParams2 = new ArrayList<>();
                        urlParams2.add(startDate);
                        urlParams2.add(endDate);
                        Set requestorIdSet = new HashSet<>();
                        requestorIdSet.add(shiftRequest.getRequestorId());
                        String url2 = UrlBuilder.buildUrl(ESSMainOtherShiftRequest.this,
                                R.string.fetch_associate_details, urlParams2);
                        String dataType2 = getString(R.string.json);
                        String result2 = RwsHttpUtil.callService(url2, requestorIdSet.toString(),
                                getString(R.string.POST),
                                dataType2, ESSMainOtherShiftRequest.this);
                        JSONArray userServDtlJArr;
                        try {
                            // Only the first array element is parsed as the profile. A JSON
                            // failure clears requestorProfile, and so does any request type other
                            // than EW.
                            userServDtlJArr = new JSONArray(result2);
                            ResponseParser profileParser = new ResponseParser();
                            requestorProfile = (ESSProfileData) profileParser.parse(userServDtlJArr.get(0).toString(),
                                    11, "JSON", ESSMainOtherShiftRequest.this);
                        } catch (JSONException e) {
                            EssLogger.logError(logTag, e);
                            requestorProfile = null;
                        }
                    } else {
                        requestorProfile = null;
                    }
                    // Responses are fetched by the request number; the parse result replaces the
                    // static list, even if it is null.
                    ArrayList<String> responseUrlParam = new ArrayList<>();
                    responseUrlParam.add(String.valueOf(shiftRequest.getRequestNo()));
                    String url2 = UrlBuilder.buildUrl(ESSMainOtherShiftRequest.this, R.string.response_url,
                            responseUrlParam);
                    String dataType2 = getString(R.string.json);

                    String result2 = RwsHttpUtil.callService(url2, "", getString(R.string.GET),
                            dataType2, ESSMainOtherShiftRequest.this);
                    ResponseParser responseParser = new ResponseParser();
                    responses = (ESSResponsesList) responseParser.parse(result2, 27, "JSON", ESSMainOtherShiftRequest.this);

                    // Gathers every responder's id plus a nonzero requestor id, and the set drops
                    // duplicates. For example, responders 5 and 7 with requestor 5 give a body of
                    // "[5, 7]", in no fixed order.
                    Set personIds = new HashSet<>();
                    if (responses != null && !StringUtils.isEmpty(responses.getResponseList())) {
                        for (int iCounter = 0; iCounter < responses.getResponseList().size(); iCounter++) {
                            personIds.add(responses.getResponseList().get(iCounter).getPersonId());
                        }
                    }
                    if (shiftRequest != null && shiftRequest.getRequestorId() != 0) {

                        personIds.add(shiftRequest.getRequestorId());
                    }
                    // The person-details call is skipped when no ids were collected, and
                    // personDetails then keeps its earlier value.
                    if (!RfxCollectionUtils.isEmpty(personIds)) {
                        ArrayList<String> urlParams1 = new ArrayList<String>();
                        urlParams1.add(startDate);
                        urlParams1.add(endDate);

                        String url1 = UrlBuilder.buildUrl(ESSMainOtherShiftRequest.this, R.string.get_basic_persons_info,
                                urlParams1);
                        String dataType1 = getString(R.string.json);
                        String result1 = RwsHttpUtil.callService(url1, personIds.toString(), getString(R.string.POST),
                                dataType1, ESSMainOtherShiftRequest.this);
                        ResponseParser personResponseParser = new ResponseParser();
                        personDetails = (ESSPersonDetailsList) personResponseParser.parse(result1, 30, "JSON", ESSMainOtherShiftRequest.this);
                    }

                    // The offered shift is fetched only for SW or EW requests where the user's
                    // response has a nonzero shift sequence number.
                    if (loggedInUserResponse != null && ("SW".equals(shiftRequest.getRequestType()) ||
                            "EW".equals(shiftRequest.getRequestType())) && loggedInUserResponse.getShiftSeqNo() != 0) {
                        ArrayList<String> urlParams1 = new ArrayList<>();
                        // Uses the unit from the user's response when it has one, and falls back
                        // to the home unit read from the config.
                        if (!StringUtils.isNullOrEmpty(loggedInUserResponse.getUnitId())) {
                            urlParams1.add(loggedInUserResponse.getUnitId());
                        } else {
                            urlParams1.add(homeStoreId);
                        }
                        // The second parameter joins the iteration type and the week indicator as
                        // text, so values 1 and 2 give "12".
                        urlParams1.add(
                                String.valueOf(loggedInUserResponse.getIterationType())
                                        + String.valueOf(loggedInUserResponse.getWeekInd()));
                        urlParams1.add(String.valueOf(loggedInUserResponse.getShiftSeqNo()));
                        url = UrlBuilder.buildUrl(ESSMainOtherShiftRequest.this,
                                R.string.get_offered_shift_request_url, urlParams1);
                        dataType = getString(R.string.json);
                        // Reuses url, dataType and result2 from the earlier calls; their previous
                        // values are no longer needed here.
                        result2 = RwsHttpUtil.callService(url, "", getString(R.string.GET),
                                dataType, ESSMainOtherShiftRequest.this);
                        ResponseParser meetingAndTasksParser = new ResponseParser();
                        meetingAndTasks = (ESSMeetingAndTasksBO) meetingAndTasksParser.parse(result2, 14, "JSON", ESSMainOtherShiftRequest.this);
                    }

                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!isFinishing()) {

                    // AV requests use a fixed title and image; all other types look up the
                    // requestor in the fetched person details.
                    if ("AV".equals(shiftRequest.getRequestType())) {
                        titleView.setText(getString(R.string.R_1000000000462));
                        profilePic.setImageResource(R.drawable.ess_open_shifts);
                    } else {
                        ESSPersonDetailsData personDetailsData = new ESSPersonDetailsData();
                        if (personDetails != null) {
                            if (!StringUtils.isEmpty(personDetails.getPersonDetailsList())) {
                                // Linear search by person id that stops at the first match. With
                                // no match, the fresh ESSPersonDetailsData created above is used.
                                for (int iCounter = 0; iCounter < personDetails.getPersonDetailsList().size(); iCounter++) {
                                    if (shiftRequest.getRequestorId() == personDetails.getPersonDetailsList().get(iCounter).getPersonId()) {
                                        personDetailsData = personDetails.getPersonDetailsList().get(iCounter);
                                        break;
                                    }
                                }
                                if (!StringUtils.isNullOrEmpty(personDetailsData.getProfileImageURL())) {
                                    // The full image URL is the service base URL plus the relative
                                    // profile path. Glide loads it as a center-cropped bitmap.
                                    GlideUrl imageUrl = DateUtils.getGlideUrl(RwsHttpUtil.getBaseUrl(ESSMainOtherShiftRequest.this)
                                                    + personDetailsData.getProfileImageURL(),
                                            ESSMainOtherShiftRequest.this);
                                    if (imageUrl != null) {
                                        Glide.with(ESSMainOtherShiftRequest.this).load(imageUrl)
                                                .asBitmap().centerCrop().into(new BitmapImageViewTarget(profilePic) {
                                            @Override
                                            protected void setResource(Bitmap bitmap) {
                                                // A loaded bitmap is shown as a circular drawable
                                                // after the previous image is cleared; a null bitmap
                                                // falls back to the circular placeholder.
                                                if (bitmap != null) {
                                                    profilePic.setImageDrawable(null);
                                                    profilePic.setImageResource(android.R.color.transparent);
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                                    circularBitmapDrawable.setCircular(true);
                                                    profilePic.setImageDrawable(circularBitmapDrawable);
                                                } else {
                                                    profilePic.setImageResource(R.drawable.ess_circular_image);
                                                }
                                            }
                                        });
                                    } else {
                                        profilePic.setImageResource(R.drawable.ess_circular_image);
                                    }
                                } else {
                                    profilePic.setImageResource(R.drawable.ess_circular_image);
                                }
                            } else {
                                profilePic.setImageResource(R.drawable.ess_circular_image);
                            }
                        } else {
                            profilePic.setImageResource(R.drawable.ess_circular_image);
                        }
                        // For non-AV requests the picture ends up hidden, whatever image was set
                        // above.
                        profilePic.setVisibility(View.GONE);
                        // Sets the title only for EW, SW and AD; any other type keeps the layout's
                        // title.
                        if (shiftRequest.getRequestType().equals("EW")) {
                            titleView.setText(getString(R.string.R_1000000000465));
                        } else if (shiftRequest.getRequestType().equals("SW")) {
                            titleView.setText(getString(R.string.R_1000000000473));
                        } else if (shiftRequest.getRequestType().equals("AD")) {
                            titleView.setText(getString(R.string.R_1000000000475));
                        }
                    }
                    try {
                        dateTimeLayout.setVisibility(View.VISIBLE);

                        // The numeric shift date is turned into text, parsed as year-month-day,
                        // and reformatted with AppConfig.displayDateFormat.
                        shiftDateView.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault())
                                .format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                                        .parse(String.format("%s", shiftRequest.getShiftDate()))));

                        int endTime;
                        // EW requests carry an explicit end time; every other type derives it as
                        // start plus duration.
                        if ("EW".equals(shiftRequest.getRequestType())) {
                            endTime = shiftRequest.getEndTime();
                        } else {
                            endTime = shiftRequest.getStartTime() + shiftRequest.getDuration();
                        }

                        // Values above 1440 are reduced by 1440. For example, start 1380 plus
                        // duration 120 gives 1500, which is shown as 60.
                        if (endTime > 1440) {
                            endTime = endTime - 1440;
                        }

                        // DateUtils.formatTime takes a long, so both int times are widened first.
                        String startTime = DateUtils.formatTime(Integer.valueOf(shiftRequest.getStartTime()).longValue(), ESSMainOtherShiftRequest.this);
                        String endTime2 = DateUtils.formatTime(Integer.valueOf(endTime).longValue(), ESSMainOtherShiftRequest.this);
                        // EW shows the from and to strings joined with spaces; the other types use
                        // DateUtils.formatTimeRange with the start and the wrapped end.
                        if ("EW".equals(shiftRequest.getRequestType())) {

                            String from = getString(R.string.R_1000000000482);
                            String to = getString(R.string.R_1000000000483);
                            String timeStr = from + " " + startTime + " " + to + " " + endTime2;
                            shiftTimeView.setText(timeStr);
                        } else {
                            shiftTimeView.setText(DateUtils.formatTimeRange(shiftRequest.getStartTime(), endTime, ESSMainOtherShiftRequest.this));
                        }
                    } catch (Exception e) {
                        // A date or time failure is only logged as a warning, so the tabs are
                        // still set up.
                        EssLogger.logWarning(logTag, e);
                    }
                    // Tabs are built only after the data arrives, so the titles, fragments and
                    // badge count reflect the fetched responses; the dialog is dismissed after
                    // that.
                    setupTabs();
                    app.dismissProgressDialog();
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
                // Dismisses the dialog on failure too, unless the activity is finishing.
                if (!isFinishing()) {
                    app.dismissProgressDialog();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Resets the shared static state so that the next screen does not reuse this request's
        // data. Responses, person details and meetings get empty objects, while the request,
        // profile and offered shift become null. pageCount is recomputed by the next initViews.
        super.onDestroy();
        try {
            meetingsDetails = new ESSMeetingsDetailsMap();
            responses = new ESSResponsesList();
            personDetails = new ESSPersonDetailsList();
            withdraw = false;
            meetingAndTasks = null;
            requestorProfile = null;
            shiftRequest = null;
            isSharable = false;
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }
}
