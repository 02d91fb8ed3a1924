/*
 * Builds a side navigation drawer from session values, feature rights and the config held in
 * AppConfig, then puts the matching fragment into the content frame when a row is chosen.
 * buildNavItems numbers rows in the order it adds them. It records each feature's row in a static
 * position field, which stays -1 for a row that is not added. selectItem, createFragment,
 * openScreen and onBackPressed all find screens through these fields. The highlight is drawn from
 * flags on the shared item list and changes at once, while the fragment change runs after a short
 * delay. External app rows launch their app, and the log out row asks for confirmation first.
 */
package com.valmeza.android.rws.ess.dashboard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.logout.SessionTimer;
import com.valmeza.android.rws.ess.absence.AbsenceCalendarFragment;
import com.valmeza.android.rws.ess.advancetimecard.AdvanceTimecardFragment;
import com.valmeza.android.rws.ess.alternateworklocation.AlternateWorkLocationFragment;
import com.valmeza.android.rws.ess.availibility.AvailabilityListFragment;
import com.valmeza.android.rws.ess.availibility.ESSWeekAvailDetialsActivity;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.data.MenuItemData;
import com.valmeza.android.rws.ess.delegation.DelegationFragment;
import com.valmeza.android.rws.ess.incoming.IncomingFragment;
import com.valmeza.android.rws.ess.fragments.LeaveBalanceFragment;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.other.OtherFragment;
import com.valmeza.android.rws.ess.profile.ProfileFragment;
import com.valmeza.android.rws.ess.requests.ESSAccrualRequestDetailsActivity;
import com.valmeza.android.rws.ess.requests.RequestBoardFragment;
import com.valmeza.android.rws.ess.requests.RequestListFragment;
import com.valmeza.android.rws.ess.schedule.WeeklyScheduleFragment;
import com.valmeza.android.rws.ess.settings.AboutFragment;
import com.valmeza.android.rws.ess.settings.SettingsFragment;
import com.valmeza.android.rws.ess.shiftrequest.ShiftTradeBoardFragment;
import com.valmeza.android.rws.ess.storeschedule.StoreScheduleFragment;
import com.valmeza.android.rws.ess.timeclock.TimeClockFragment;
import com.valmeza.android.rws.ess.timecard.TimecardFragment;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESSSliderActivity extends BaseActivity implements DrawerActivity {
    /**
     * Row indexes of each feature in the drawer list, where index 0 is the header. The fields are
     * static, so they outlive one activity instance. buildNavItems writes only the features it
     * adds, and resetPositions sets all of them back to -1 on log out, so a stale index cannot
     * match a row in a later list.
     */
    protected static int incomingPos = -1, dashboardPos = -1, schedulePos = -1, leaveRequestPos = -1, shiftRequestPos = -1, leaveBalancePos = -1, timecardPos = -1,
            availabilityPos = -1, otherPos = -1, timeclockPos = -1, profilePos = -1, aboutPos = -1, otherPos2 = -1, settingsPos = -1, delegationPos = -1,
            storeSchedulePos = -1, alternateLocationPos = -1, myWorkPos = -1, qChatPos=-1, qNotePos=-1, qDocPos=-1,logoutPos = -1;
    /** Screen ids for openScreen; each maps to the drawer position of its feature. */
    public static final int DEFAULT_SCREEN = 0, SCHEDULE = 1, REQUESTS = 2, SHIFT_BIDDING = 3, TIME_CLOCK = 4, TIMECARD = 5,
            ACCRUAL_BALANCES = 6, AVAILABILITY = 7, STORE_SCHEDULE = 8, DELEGATION = 9, WORK_LOCATION = 10, PROFILE = 11;
    /**
     * Both flags are read from essMobileContext in the config during onCreate when that object is
     * present. myWorkEnabled gates the incoming row and each external app row.
     */
    Boolean myWorkEnabled = true;
    Boolean incomingLandingEnabled = false;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private FrameLayout contentFrame;
    private ActionBarDrawerToggle drawerToggle;
    private NavDrawerAdapter navAdapter;
    private ArrayList<MenuItemData> navItems;
    /**
     * Index of the screen now shown. It starts from the def_sel_position resource or the
     * dashboard_extra extra, and selectItem changes it only for rows that open a fragment.
     */
    private int selectedPosition;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    /**
     * Copy of selectedPosition taken inside each delayed selection before the selection changes.
     * The No button of the log out dialog reselects it.
     */
    private int pendingPosition = 1;
    private ESSApplication app;
    private JSONObject resourceControlJson;
    /**
     * Horizontal shift applied to the content frame while the drawer slides.
     */
    private float drawerOffset;
    public static boolean sliderOpen = false;
    private SharedPreferences preferences;
    /**
     * Photo path given through setProfileImageUrl. While it is empty, the header uses the path
     * from associateBasicDetailsBO in the config.
     */
    private String profileImageUrl = "";
    private final static String LOG_TAG = "$" + ESSSliderActivity.class.getSimpleName() + "$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ess_activity_slider);

        // Any exception during set-up is logged and swallowed, so the activity stays open with
        // whatever was built before the failure.
        try {
            StringUtils.initialize(this);

            fragmentManager = getSupportFragmentManager();
            preferences = ESSApplication.getAppInstance().getSecuredPreferences();
            // Without a loaded config, the drawer, adapter and session timer are never set up and
            // no screen is selected.
            if (AppConfig.config == null)
                return;

            app = (ESSApplication) getApplicationContext();

            contentFrame = findViewById(R.id.content_frame);
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerList = findViewById(R.id.left_drawer);

            // set a custom shadow that overlays the main content when the drawer
            // opens
            drawerLayout.setDrawerShadow(R.drawable.ess_drawer_shadow, GravityCompat.START);

            // If the session holds no value here, unboxing throws and set-up ends in the catch
            // below.
            boolean allowMyWork = (Boolean) app.getValue(SessionKey.ALLOW_MY_WORK_INTEGRATION);
            // getBoolean throws when either key is absent, which also ends set-up. Without
            // essMobileContext the two flags keep their defaults of true and false.
            if(AppConfig.config.getJSONObject("uicMap").has("essMobileContext")) {
                myWorkEnabled = AppConfig.config.getJSONObject("uicMap").getJSONObject("essMobileContext").getBoolean("ENABLE_MYWORK_INTEGRATION");
                incomingLandingEnabled = AppConfig.config.getJSONObject("uicMap").getJSONObject("essMobileContext").getBoolean("ENABLE_INCOMING_LANDING");
            }

            // A. Next, build list of navigation items
            navItems = buildNavItems();

            // This is the same condition buildNavItems used to add the incoming row, so the swap
            // below runs only when that row is at index 1.
            if(myWorkEnabled && allowMyWork && isMyWorkVersionSupported()) {
                if(!incomingLandingEnabled) {
                    incomingPos = 2;
                    dashboardPos = 1;
                    // When incoming landing is off, the dashboard is moved ahead of the incoming
                    // item. The list is built with incoming at 1 and dashboard at 2; after the
                    // swap dashboard is at 1 and incoming at 2. The positions are rewritten so
                    // the highlight still matches each item's new index.
                    Collections.swap(navItems, 2, 1);
                    navItems.get(1).setPosition(1);
                    navItems.get(2).setPosition(2);
                }
            } else {
                // Without the incoming row, the dashboard is already the first row after the
                // header.
                dashboardPos = 1;
            }
            // B. Handling navigation item
            navAdapter = new NavDrawerAdapter(this, R.layout.ess_navdrawer_list_item, navItems);
            drawerList.setAdapter(navAdapter);
            // Clicks go through DrawerItemClickListener, which ignores a row whose view is already
            // selected.
            drawerList.setOnItemClickListener(new DrawerItemClickListener());

            // ActionBarDrawerToggle ties together the the proper interactions
            // between the sliding drawer and the action bar app icon
            drawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                    drawerLayout, /* DrawerLayout object */
                    R.drawable.ess_ic_drawer, /* nav drawer icon to replace 'Up' caret */
                    R.string.R_1000000000001, /* "open drawer" description */
                    R.string.R_1000000000002/* "close drawer" description */
            ) {
                /*
                 * shifts the content container so that it is not hidden behind
                 * the sliding drawer
                 */
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // Worked case: a drawer 300 px wide that is half open (offset 0.5) moves the
                    // content 150 px to the right.
                    drawerOffset = drawerList.getWidth() * slideOffset;
                    contentFrame.setTranslationX(drawerOffset);
                }
            };

            // DEFAULT SELECTED POSITION
            selectedPosition = getResources().getInteger(R.integer.def_sel_position);
            drawerLayout.setDrawerListener(drawerToggle);
            // SELECTING PROPER ITEM POSITION
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                if (extras.containsKey("dashboard_extra")) {
                    // An index passed by the starting intent replaces the default. It is used
                    // directly as a row index, so it must match this list's numbering.
                    selectedPosition = extras.getInt("dashboard_extra");
                }
            }
            // The first selection runs after the list and adapter exist, because selectItem reads
            // adapterItems and replaces the adapter.
            selectItem(selectedPosition, false);

            SessionTimer t = ((SessionTimer) ((ESSApplication) getApplication()).getValue(SessionKey.WAITER_THREAD));
            // Only one SessionTimer is kept for the application. A timer stored by an earlier
            // instance is reused, so a recreated activity does not start a second one.
            if (t == null) {
                SessionTimer waiter = new SessionTimer(this);
                // The timer's activity time starts at the current time in milliseconds.
                waiter.setActivityTime((new Date()).getTime());
                waiter.start();

                ((ESSApplication) getApplication()).setValue(SessionKey.WAITER_THREAD,
                        waiter);
            }
        } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
        }
    }

    // HANDLE A. creating list of slider
    private ArrayList<MenuItemData> buildNavItems() {
        TypedArray sliderIcons;
        ArrayList<MenuItemData> sliderItemList = new ArrayList<>();
        MenuItemData headerItem;
        sliderIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        getResources().getStringArray(R.array.nav_drawer_names);

        // The first row is an empty item that NavDrawerAdapter draws as the header with user and
        // unit details. No feature field is ever given index 0.
        headerItem = new MenuItemData();
        sliderItemList.add(headerItem);
        // Set to 1 when the unit's org level is below AppConfig.maxOrgLevel, otherwise 0. The
        // shift bidding row is listed only when this is 0.
        int ucnAlways = EssCacheReader.getUnitBasicDetails().getUnitOrgLevel() < AppConfig.maxOrgLevel ? 1 : 0;
        boolean overrideGeoFence = false;
        try {
            // The map must exist, be non-empty and not be the text null before it is read as an
            // object. If any check fails, overrideGeoFence stays false.
            if (AppConfig.config != null
                    && AppConfig.config.has("empAttr2EmpAttrDetailsMap")
                    && !(StringUtils.isEmpty(String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap"))))
                    && !(String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap")).equals("null"))
                    && AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").has("OVERRIDE_GEO_FENCE")) {
                JSONArray jsonArray = AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").getJSONArray("OVERRIDE_GEO_FENCE");
                if (jsonArray != null && jsonArray.length() > 0) {

                    // Only the first entry counts. A third field equal to Y turns on
                    // overrideGeoFence, which lets the time clock row appear even when ESS_CLOCK
                    // is off.
                    JSONObject json = jsonArray.getJSONObject(0);

                    if (json.has("third")) {
                        overrideGeoFence = "Y".equals(json
                                .getString("third")) ? true : false;
                    }
                }
            }

        } catch (JSONException e) {
            EssLogger.logError(LOG_TAG, e);
        }

        // If no value is returned here, or the text is neither HTML nor valid JSON, the exception
        // ends the try below and the list keeps only the header. An HTML body leaves
        // resourceControlJson null and rows are still added.
        String accessRights = (String) app.getValue(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST);

        try {

            resourceControlJson = null;
            if (!accessRights.contains("<html")) {
                resourceControlJson = new JSONObject(accessRights);
            }
            SharedPreferences pref = ESSApplication.getAppInstance().getSecuredPreferences();
            // Development mode is read from secured preferences and is false when the key is
            // absent. When true, it hides the time clock row.
            boolean development = pref.contains(getString(R.string.SHARED_DEV)) ? pref.getBoolean(getString(R.string.SHARED_DEV), false) : false;

            boolean allowMyWork = (Boolean) app.getValue(SessionKey.ALLOW_MY_WORK_INTEGRATION);
            boolean crossSite = (Boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE);

            // Each added row takes the next index and then increments the counter, so row indexes
            // equal list indexes. Example: with the incoming row and no Schedule, the list is
            // header 0, incoming 1, dashboard 2, then the next shown feature at 3. Dashboard,
            // About and Log out are added with no check, so every list that builds fully holds
            // them.
            int position = 1;
            if (myWorkEnabled && allowMyWork && isMyWorkVersionSupported()) {
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_tab_incoming),
                        getString(R.string.R_1000000000883), sliderItemList);
                incomingPos = position;
                position++;
            }
            // DASHBOARD
            addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_dashboard_white),
                    getString(R.string.R_1000000000122), sliderItemList);
            dashboardPos = position;
            position++;

            // SCHEDULE
            if (EssCacheReader.isFlagSet("ESS_SCHEDULEWEEKLY", "READ") && DateUtils.isFeatureEnabled("ESS_SCHEDULEWEEKLY")) {
                // Like most feature rows, schedule needs both the READ right from EssCacheReader
                // and the switch from DateUtils.isFeatureEnabled. The rows below note where their
                // checks differ.
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_schedule_white_new),
                        getString(R.string.R_1000000000131), sliderItemList);
                schedulePos = position;
                position++;
            }

            // LEAVE REQUEST
            if (EssCacheReader.isFlagSet("ESS_STAFF_REQ_CALR", "READ") && DateUtils.isFeatureEnabled("ESS_STAFF_REQ_CALR")) {
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_leave_request_white),
                        getString(R.string.R_1000000000149), sliderItemList);
                leaveRequestPos = position;
                position++;
            }

            // SHIFT REQUEST
            if (EssCacheReader.isFlagSet("ESS_SHIFTBIDDING", "READ") && DateUtils.isFeatureEnabled("ESS_SHIFTBIDDING") && ucnAlways == 0) {
                // Besides the right and the switch, shift bidding needs ucnAlways to be 0.
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_shift_request_white),
                        getString(R.string.R_1000000000126), sliderItemList);
                shiftRequestPos = position;
                position++;
            }
            //TIMECLOCK
            if ((DateUtils.isFeatureEnabled("ESS_CLOCK") || overrideGeoFence) && !development && AppConfig.mobileClockEnabled) {
                // The time clock checks no READ right. It needs ESS_CLOCK or the geo fence
                // override, and it also needs development mode off and
                // AppConfig.mobileClockEnabled on.
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_timeclock_white),
                        getString(R.string.R_1000000000138), sliderItemList);
                timeclockPos = position;
                position++;
            }
            // TIME CARD
            if (EssCacheReader.isFlagSet("ESS_TIMECARD", "READ") && DateUtils.isFeatureEnabled("ESS_TIMECARD")) {
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_timecard),
                        getString(R.string.R_1000000000130), sliderItemList);
                timecardPos = position;
                position++;
            }
            // LEAVE BALANCE
            if (EssCacheReader.isFlagSet("ESS_ACCRUAL_BALANCES", "READ") && DateUtils.isFeatureEnabled("ESS_ACCRUAL_BALANCES")) {
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_leave_balance_white),
                        getString(R.string.R_1000000000261), sliderItemList);
                leaveBalancePos = position;
                position++;
            }
            // AVAILABILITY
            if (EssCacheReader.isFlagSet("ESSAVAIL", "READ") && DateUtils.isFeatureEnabled("ESSAVAIL")) {
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_availbility_white),
                        getString(R.string.R_1000000000328), sliderItemList);
                availabilityPos = position;
                position++;
            }
            // STORE SCHEDULE
            if (EssCacheReader.isFlagSet("ESS_STORE_SCHEULE_WEEKLY", "READ")) {
                // Store schedule checks only the READ right, with no feature switch.
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_store_schedule_white),
                        getString(R.string.R_1000000000139), sliderItemList);
                storeSchedulePos = position;
                position++;
            }
            // DELEGATION
            if (EssCacheReader.isFlagSet("ASSOCIATE_DELEGATION", "READ")
                    && AppConfig.config.optJSONObject("productFeatures") != null
                    && AppConfig.config.getJSONObject("productFeatures").has("ENABLE_REPORTING_HIERARCHY")
                    && (AppConfig.config.getJSONObject("productFeatures").getString("ENABLE_REPORTING_HIERARCHY").equals("Y"))
                    && (DateUtils.isFeatureEnabled("ASSOCIATE_DELEGATION"))) {
                // optJSONObject covers a missing productFeatures object and has covers a missing
                // key, so getString runs only when the key exists. The value must be exactly Y,
                // and the delegation right and switch must also pass.
                addNavItem(position, getResources().getDrawable(R.drawable.ess_delegate),
                        getString(R.string.R_1000000000123), sliderItemList);
                delegationPos = position;
                position++;
            }
            //ALTERNATE WORK LOCATION
            if (crossSite && EssCacheReader.isFlagSet("EMP_SHARE_ESS", "READ") && DateUtils.isFeatureEnabled("ESS_EMP_SHARE_ESS")) {
                // Cross-site must be on in the session. The right is EMP_SHARE_ESS, while the
                // switch is named ESS_EMP_SHARE_ESS.
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_alternate_work_location),
                        getString(R.string.R_1000000000885), sliderItemList);
                alternateLocationPos = position;
                position++;
            }
            // PROFILE
            if (EssCacheReader.isFlagSet("ESS_PROFILE", "READ") && DateUtils.isFeatureEnabled("ESS_PROFILE")) {
                addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_profile_white),
                        getString(R.string.R_1000000000133), sliderItemList);
                profilePos = position;
                position++;
            }
            //ABOUT US
            addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_about_us_white),
                    getString(R.string.R_1000000000033), sliderItemList);
            aboutPos = position;
            position++;
            //MYWORK
            if(myWorkEnabled && new UrlUtils(this).isProductExist(MY_WORK)
                    && !isMyWorkVersionSupported()) {
                // The MyWork app row appears only when the product exists and the version check
                // fails. The incoming row needs that check to pass, so at most one of the two is
                // listed.
                addNavItem(position, getResources().getDrawable(R.drawable.mywork),
                        "MyWork", sliderItemList);
                myWorkPos = position;
                position++;
            }
            //QNOTE
            if(myWorkEnabled && new UrlUtils(this).isProductExist(QNOTE)) {
                // The QNote, QChat and QDoc rows depend only on myWorkEnabled and the product
                // being present. Choosing one sends the selection to launchExternalApp rather than
                // to a fragment.
                addNavItem(position, getResources().getDrawable(R.drawable.qnote),
                        "QNote", sliderItemList);
                qNotePos = position;
                position++;
            }
            //QCHAT
            if(myWorkEnabled && new UrlUtils(this).isProductExist(QCHAT)) {
                addNavItem(position, getResources().getDrawable(R.drawable.qchat),
                        "QChat", sliderItemList);
                qChatPos = position;
                position++;
            }
            //QDOC
            if(myWorkEnabled && new UrlUtils(this).isProductExist(QDOC)) {
                addNavItem(position, getResources().getDrawable(R.drawable.qdoc),
                        "QDoc", sliderItemList);
                qDocPos = position;
                position++;
            }
            //LOG OUT
            addNavItem(position, getResources().getDrawable(R.drawable.ess_nav_logout_white),
                    getString(R.string.R_1000000000103), sliderItemList);
            // Log out is always the last row. With every optional row absent it sits at index 3,
            // after header 0, dashboard 1 and About 2.
            logoutPos = position;
        }
        catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
        finally {
            // The typed array is recycled in every case, including when a row throws.
            sliderIcons.recycle();
        }
        return sliderItemList;
    }

    /**
     * Product ids passed to UrlUtils.isProductExist when rows are built and to RflxLaunchers when
     * an app row is chosen.
     */
    private static final int MY_WORK = 512;
    private static final int QNOTE = 1280;
    private static final int QCHAT = 1536;
    private static final int QDOC = 1024;

    /**
     * True only when MY_WORK_VERSION is stored and the prefix parsed by
     * EssCacheReader.parseYearPrefix is below 1610. True lists the incoming row; false allows the
     * MyWork app row instead.
     */
    private boolean isMyWorkVersionSupported() {
        SharedPreferences pref = ESSApplication.getAppInstance().getSecuredPreferences();
        return pref.contains("MY_WORK_VERSION")
                && EssCacheReader.parseYearPrefix(pref.getString("MY_WORK_VERSION", "")) < 1610;
    }

    /**
     * Appends one row with an empty tooltip and its selection cleared. If building the row throws,
     * the error is logged and the row is left out.
     */
    private void addNavItem(int position, Drawable icon, String caption, ArrayList<MenuItemData> sliderItemList) {
        try{
            MenuItemData item = new MenuItemData();
            item.setIcon(icon);
            item.setCaption(caption);
            item.setTooltip("");
            // selectItem compares the position with the chosen one to decide which row is
            // highlighted, so it must be kept equal to the item's index in the list.
            item.setPosition(position);
            item.setSelected(false);
            sliderItemList.add(item);
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    // HANDLE B. Handling item selection Handling Logics
    @SuppressWarnings("ConstantConditions")
    private void selectItem(final int position, final boolean isLogout) {
        // The highlight and drawer closing below happen at once. The choice itself runs 300 ms
        // later through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Taken before selectedPosition changes, so it holds the row shown before this
                    // choice.
                    pendingPosition = selectedPosition;
                    if (position == 0) {
                        return;
                    }
                    // A reselect from the log out No button only restores the highlight. The
                    // content on screen is already that row's fragment.
                    if (isLogout) {
                        return;
                    }
                    // External app rows launch their app and leave selectedPosition and the shown
                    // fragment unchanged.
                    if (position == myWorkPos || position == qChatPos || position == qNotePos || position == qDocPos) {
                        launchExternalApp(position);
                        return;
                    }
                    // Log out asks first and keeps selectedPosition, so declining returns to the
                    // current row.
                    if (position == logoutPos) {
                        confirmLogout();
                        return;
                    }
                    selectedPosition = position;
                    currentFragment = createFragment(position);

                    // The swap is skipped when no fragment was made or the activity is going away.
                    // commitAllowingStateLoss lets this delayed commit run even after state was
                    // saved.
                    if (currentFragment != null && !fragmentManager.isDestroyed() && !isFinishing()) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content_frame, currentFragment);
                        transaction.commitAllowingStateLoss();
                    }

                } catch (Exception e) {
                    EssLogger.logWarning(LOG_TAG, e);
                }

            }
        }, 300);

        // The header row and the external app entries leave the highlight where it was, because
        // choosing them never replaces the content. Every other position, including log out, marks
        // only the row whose position equals the chosen one.
        if(position == 0 || position == myWorkPos
                || position == qChatPos || position == qNotePos || position == qDocPos)
        {
            //Do nothing
        } else {
            // adapterItems is the same list object as navItems, set by the adapter constructor, so
            // the flags set here are what the new adapter draws.
            for (int i = 0; i < adapterItems.size(); i++) {
                if (adapterItems.get(i).getPosition() == position) {
                    adapterItems.get(i).setSelected(true);
                } else {
                    adapterItems.get(i).setSelected(false);
                }
            }
        }

        // A fresh adapter over the same list is installed, so every row is drawn again with the
        // new flags.
        navAdapter = new NavDrawerAdapter(this, R.layout.ess_navdrawer_list_item, navItems);
        drawerList.setAdapter(navAdapter);
        // Marks the row in the ListView's own checked state. This runs for every position,
        // including the ones whose flags were left unchanged above.
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * Returns a new fragment for the screen at this index by testing the position fields in order;
     * the first match wins. If no branch matches, currentFragment keeps its earlier value and that
     * value is returned. An exception returns null, which makes selectItem skip the swap.
     */
    private Fragment createFragment(int position) {
        try {
            if (position == incomingPos) {
                currentFragment = new IncomingFragment();
            } else if (position == dashboardPos) {
                currentFragment = new DashboardFragment();
            } else if (position == schedulePos) {
                currentFragment = new WeeklyScheduleFragment();
            } else if (position == leaveRequestPos) {
                // The global AppConfig setting picks the board view or the list view for requests.
                if (AppConfig.requestBoardEnabled) {
                    currentFragment = new RequestBoardFragment();
                } else {
                    currentFragment = new RequestListFragment();
                }
            } else if (position == shiftRequestPos) {
                currentFragment = new ShiftTradeBoardFragment();
            } else if (position == leaveBalancePos) {
                currentFragment = new LeaveBalanceFragment();
            } else if (position == timecardPos) {
                // With the TC_SELF_EDIT right, AdvanceTimecardFragment opens instead of
                // TimecardFragment.
                if (EssCacheReader.isFlagSet("TIMECARD", "TC_SELF_EDIT")) {
                    currentFragment = new AdvanceTimecardFragment();
                } else {
                    currentFragment = new TimecardFragment();
                }
            }  else if (position == availabilityPos) {
                currentFragment = new AvailabilityListFragment();
            } else if (position == profilePos) {

                // Asking for the missing permissions before opening the profile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The profile opens either way. The info dialog and the permission request
                    // appear over it and do not wait for an answer.
                    boolean isCameraAllowed = PermissionUtils.hasCamera();
                    boolean isWriteAllowed = PermissionUtils.hasCameraPermission(this);
                    boolean isReadAllowed = PermissionUtils.hasStoragePermission(this);

                    // Worked case: camera present, isWriteAllowed false and isReadAllowed true
                    // asks for CAMERA only. If isReadAllowed is also false, WRITE_EXTERNAL_STORAGE
                    // is added. This test also ensures the dismiss handler finds at least one
                    // permission to request.
                    if ((isCameraAllowed && !isWriteAllowed) || !isReadAllowed) {
                        if (!isFinishing()) {
                            // if denied we are showing the application defined
                            // permission info dialogs.
                            AlertDialog.Builder permInfo = new AlertDialog.Builder(this);
                            permInfo.setTitle(R.string.R_1000000000832);
                            permInfo.setMessage(R.string.R_1000000000833);
                            permInfo.setPositiveButton(getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // We do nothing if user clicks ok button on
                                    // permission info dialog. Only when the
                                    // permission request dialog dismisses
                                    // ActivityCompat.requestPermissions is
                                    // called.
                                }
                            });
                            // The request is made on dismiss, which also follows the OK press, so
                            // the system prompt appears after the info dialog closes. The result
                            // comes back with request code 113.
                            permInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    String[] permissions = null;

                                    if (!isWriteAllowed && isCameraAllowed) {
                                        if (!isReadAllowed) {
                                            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                        } else {
                                            permissions = new String[]{Manifest.permission.CAMERA};
                                        }
                                    } else if (!isReadAllowed) {
                                        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    }

                                    ActivityCompat.requestPermissions(ESSSliderActivity.this, permissions, 113);
                                }
                            });
                            AlertDialog dialog = permInfo.create();
                            dialog.show();
                        }
                    }
                }

                currentFragment = new ProfileFragment();

            } else if (position == timeclockPos) {
                currentFragment = new TimeClockFragment();
            } else if (position == otherPos) {
                currentFragment = new OtherFragment();
            } else if (position == settingsPos) {
                currentFragment = new SettingsFragment();
            } else if (position == aboutPos) {
                currentFragment = AboutFragment.newInstance(true);
            } else if (position == delegationPos) {
                currentFragment = new DelegationFragment();
            } else if (position == storeSchedulePos) {
                currentFragment = new StoreScheduleFragment();
            } else if (position == otherPos2) {
                currentFragment = new AbsenceCalendarFragment();
            } else if (position == alternateLocationPos) {
                currentFragment = new AlternateWorkLocationFragment();
            }
            return currentFragment;
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
            return null;
        }

    }

    // HANDLE C. Handling Slider
    @Override
    public void toggleDrawer(View anchr) {
        // Opens the drawer when it is closed and closes it when it is open. A failure is logged.
        try {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                drawerLayout.openDrawer(drawerList);
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    @Override
    public void setProfileImageUrl(String profileImageUrl) {
        // The header row reads this value in setupDrawerHeader, so notifying the current adapter
        // redraws the header with the new photo.
        this.profileImageUrl = profileImageUrl;
        navAdapter.notifyDataSetChanged();
    }

    @Override
    public void openRequestDetail(final View v, final int offSetLeave,
            final int availSize) {
        try {
            // The request comes from the shared AppConfig.selectedRequest, which the caller must
            // set first. Type A opens week availability details with RequestedOn. Any other type
            // opens accrual details with the offset and size.
            ESSRequestResponse req = AppConfig.selectedRequest;
            final Intent intent;
            if ("A".equals(req.getReqType())) {
                intent = new Intent(this, ESSWeekAvailDetialsActivity.class);
                intent.putExtra("isRequest", true);
                intent.putExtra("RequestedOn", req.getRequestedOn());
            } else {
                intent = new Intent(this, ESSAccrualRequestDetailsActivity.class);
                intent.putExtra("leaveOffset", offSetLeave);
                intent.putExtra("availSize", availSize);
            }
            startActivity(intent);
            // Slide animations replace the default transition for the started screen.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // On the dashboard, back sends the task to the background instead of closing the
            // activity. From any other screen it returns to the dashboard.
            if (selectedPosition == dashboardPos) {
                moveTaskToBack(true);
            } else {
                selectItem(dashboardPos, false);
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }


    @Override
    public void selectPosition(int position) {
        try {
            // Passes the index straight to selectItem, so callers must give a row index of this
            // list, not a screen id.
            selectItem(position, false);
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }
    /**
     * Selects the drawer row of the screen. A screen the drawer does not hold (position -1), and
     * DEFAULT_SCREEN, open the dashboard.
     */
    @Override
    public void openScreen(int screen) {
        int position;
        // Example: SCHEDULE with the schedule row hidden gives schedulePos -1, which then opens
        // the dashboard.
        switch (screen) {
            case SCHEDULE: position = schedulePos; break;
            case REQUESTS: position = leaveRequestPos; break;
            case SHIFT_BIDDING: position = shiftRequestPos; break;
            case TIME_CLOCK: position = timeclockPos; break;
            case TIMECARD: position = timecardPos; break;
            case ACCRUAL_BALANCES: position = leaveBalancePos; break;
            case AVAILABILITY: position = availabilityPos; break;
            case STORE_SCHEDULE: position = storeSchedulePos; break;
            case DELEGATION: position = delegationPos; break;
            case WORK_LOCATION: position = alternateLocationPos; break;
            case PROFILE: position = profilePos; break;
            default: position = -1;
        }
        selectPosition(position == -1 ? dashboardPos : position);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void confirmLogout() {
        try {
            // The dialog is built only while the activity is not finishing. It cannot be
            // cancelled, so one of its two buttons must be pressed.
            if (!isFinishing()) {
                //set message and buttons for alert box
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .create();
                alertDialog.setTitle(getString(R.string.R_1000000000103));
                alertDialog.setMessage(getString(R.string.R_1000000000048));
                alertDialog.setIcon(null);
                alertDialog.setButton(Dialog.BUTTON_POSITIVE,
                        getString(R.string.R_1000000000088),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {

                                // Here the code for Yes Button.
                                dialog.dismiss();
                                // LOG OUT HERE

                                resetPositions();
                                // resetPositions has already run just above, so a drawer built
                                // after the next log in starts with every feature at -1.
                                EssLogger.logDebug(LOG_TAG,"Log Out From Side Navigation");
                                EssLogger.logDebug(LOG_TAG,"DAS_INTEGRATION : Log Out From Side Navigation");
                                RSPSession.getInstance().setIsDeleteOnlySessionCookies(false);
                                new LogoutTask(ESSSliderActivity.this).execute();


                            }
                        });
                alertDialog.setButton(Dialog.BUTTON_NEGATIVE,
                        getString(R.string.R_1000000000089),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Here the code for No Button.
                                dialog.dismiss();
                                // Declining reselects the row from before the log out choice with
                                // isLogout true, so only the highlight is restored.
                                selectItem(pendingPosition, true);
                            }
                        });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Maps the row to its product id, builds a launch intent with RflxLaunchers and asks it to
     * start the app if it exists, passing empty strings for the two text arguments.
     */
    private void launchExternalApp(int position)
    {
        // A position that matches none of the app items keeps -1.
        int appId = -1;
        if(position == myWorkPos)
        {
            appId = MY_WORK;
        } else if (position == qChatPos) {
            appId = QCHAT;
        } else if (position == qNotePos) {
            appId = QNOTE;
        } else if (position == qDocPos) {
            appId = QDOC;
        }

        Intent intent = new RflxLaunchers(this).buildLaunchIntent(appId, false);
        RflxLaunchers rflxLaunchers = new RflxLaunchers(this);
        rflxLaunchers.launchAppIfExist(intent, "", "", appId);
    }

    /**
     * Sets every position field back to -1, including those buildNavItems never writes, so no
     * stale index survives in the static fields.
     */
    private void resetPositions()
    {
        incomingPos = -1;
        dashboardPos = -1;
        schedulePos = -1;
        leaveRequestPos = -1;
        shiftRequestPos = -1;
        leaveBalancePos = -1;
        timecardPos = -1;
        availabilityPos = -1;
        otherPos = -1;
        timeclockPos = -1;
        profilePos = -1;
        aboutPos = -1;
        otherPos2 = -1;
        settingsPos = -1;
        delegationPos = -1;
        storeSchedulePos = -1;
        alternateLocationPos = -1;
        logoutPos = -1;
        myWorkPos = -1;
        qChatPos = -1;
        qNotePos = -1;
        qDocPos = -1;
    }

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores a click on a row view already marked selected. Otherwise the view is marked
            // before the selection starts.
            if (!view.isSelected()) {
                view.setSelected(true);
                selectItem(position, false);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private class NavDrawerAdapter extends ArrayAdapter<MenuItemData> {
        /**
         * Stores the list in the outer adapterItems field, which selectItem uses to set highlight
         * flags.
         */
        public NavDrawerAdapter(Context context,
                int textViewResourceId, ArrayList<MenuItemData> items) {
            super(context, textViewResourceId, items);
            adapterItems = items;
        }
        
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Each call inflates a new view and ignores convertView, so every row reflects the
            // current flags and header values.
            View sliderMenuitemView;
            LayoutInflater inflater = getLayoutInflater();
            sliderMenuitemView = inflater.inflate(R.layout.ess_navdrawer_list_item, parent, false);
            try {
                // Index 0 gets the header layout instead, filled by setupDrawerHeader, and is
                // returned before any row binding.
                if (position == 0) {
                    sliderMenuitemView = inflater.inflate(R.layout.ess_navdrawer_header_item, parent, false);
                    sliderMenuitemView.findViewById(R.id.itemIndicator).setVisibility(View.GONE);
                    setupDrawerHeader(sliderMenuitemView);
                    return sliderMenuitemView;
                }

                TextView textView = sliderMenuitemView.findViewById(R.id.tv_nav_list_hdr);
                TextView messageView = sliderMenuitemView.findViewById(R.id.tv_nav_msg);
                ImageView imageViw = sliderMenuitemView.findViewById(R.id.iv_nav_list_img);
                View itemIndicator = sliderMenuitemView.findViewById(R.id.itemIndicator);

                MenuItemData menuItemData = adapterItems.get(position);
                textView.setText(menuItemData.getCaption());
                textView.setTag(position);
                imageViw.setImageDrawable(menuItemData.getIcon());
                messageView.setText(menuItemData.getTooltip());


                // Rows start in neutral colors; the selected row is tinted again below.
                imageViw.setColorFilter(ContextCompat.getColor(ESSSliderActivity.this, R.color.dark_gray));
                textView.setTextColor(ContextCompat.getColor(ESSSliderActivity.this, R.color.ess_black_color));

                // Measuring with 0, 0 gives the caption's unconstrained width, which becomes the
                // indicator width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemIndicator.getLayoutParams();
                textView.measure(0, 0);
                params.width = textView.getMeasuredWidth();
                itemIndicator.setLayoutParams(params);

                // Only rows with a positive position are checked for selection, and the indicator
                // is hidden in both branches. The selected row takes the PRIMARY_COLOR preference,
                // or the ess_main_blue string as a fallback. If parseColor fails, the catch
                // returns the row as bound so far.
                if (menuItemData.getPosition() > 0) {
                    if (menuItemData.isSelected()) {
                        itemIndicator.setVisibility(View.GONE);
                        String primaryColor = preferences.getString("PRIMARY_COLOR",
                                getResources().getString(R.color.ess_main_blue));
                        imageViw.setColorFilter(Color.parseColor(primaryColor));
                        textView.setTextColor(Color.parseColor(primaryColor));
                    } else {
                        itemIndicator.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(LOG_TAG, e);
            }
            return sliderMenuitemView;
        }
    }

    /**
     * Shared list set by NavDrawerAdapter's constructor and read by selectItem and getView. It is
     * the same object as navItems.
     */
    ArrayList<MenuItemData> adapterItems;

    /**
     * Fills the header row with the gradient, the circular photo, the unit label and the user
     * name. The photo and unit lookups each catch their own JSONException, so one missing config
     * value does not stop the others.
     */
    private void setupDrawerHeader(View sliderMenuitemView) {
        try {
            String primaryColor = preferences.getString("PRIMARY_COLOR", "");
            // An empty preference falls back to the built-in color. The gradient runs from the
            // secondary color at the top to the primary color at the bottom.
            int primaryColorInt = !StringUtils.isEmpty(primaryColor) ? Color.parseColor(primaryColor)
                    : getResources().getColor(R.color.ess_darker_blue);

            String secondaryColor = preferences.getString("SECONDARY_COLOR", "");
            int secondaryColorInt = !StringUtils.isEmpty(secondaryColor) ? Color.parseColor(secondaryColor)
                    : getResources().getColor(R.color.ess_main_blue);

            RelativeLayout bgColor = sliderMenuitemView
                    .findViewById(R.id.gradientBackground);
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                    secondaryColorInt,
                    primaryColorInt });

            gradientDrawable.setCornerRadius(0f);
            bgColor.setBackgroundDrawable(gradientDrawable);

            // Set User image
            try {
                // If the config lacks this field, it throws and only the photo is skipped. A
                // non-empty profileImageUrl takes precedence over the config path.
                String imagePath = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("profileImageURL");

                if (!StringUtils.isEmpty(profileImageUrl)) {
                    imagePath = profileImageUrl;
                } else if (StringUtils.isEmpty(imagePath)) {
                    imagePath = "";
                }

                if (!StringUtils.isEmpty(imagePath)) {
                    // The path's first character is dropped before it is joined to the base URL.
                    // For example, a path of /photos/7.jpg adds photos/7.jpg.
                    final GlideUrl glideUrl = DateUtils.buildGlideUrl(RwsHttpUtil.getBaseUrl(this) + imagePath.substring(1), this);
                    final ImageView profilePic = sliderMenuitemView.findViewById(R.id.userProfilePicIV);

                    // Disk and memory caching are both off, so each header draw fetches the photo
                    // again and a changed photo appears.
                    Glide.with(this)
                            .load(glideUrl)
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(new BitmapImageViewTarget(profilePic){
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // The placeholder is cleared and the bitmap is shown cropped
                                    // to a circle. A null result leaves the view as it was.
                                    if (resource != null) {
                                        profilePic.setImageDrawable(null);
                                        profilePic.setImageResource(android.R.color.transparent);
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        profilePic.setImageDrawable(circularBitmapDrawable);
                                    }
                                }
                            });

                }
            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG, e);
            }

            String unitId = null;
            try {
                // Override values in AppConfig take precedence over the unit contact details. A
                // failed lookup leaves the value null, which the label below treats as empty.
                unitId = !StringUtils.isEmpty(AppConfig.overrideUnitId) ? AppConfig.overrideUnitId : AppConfig.config.getJSONObject("unitContactInfoDetails").getString("unitId");
            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG, e);
            }

            String unitName = null;
            try {
                unitName = !StringUtils.isEmpty(AppConfig.overrideUnitName) ? AppConfig.overrideUnitName : AppConfig.config.getJSONObject("unitContactInfoDetails").getString("unitName");
            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG,e);
            }

            // Builds the label as id - name and drops the separator when either part is empty.
            // Unit 104 named Main gives 104 - Main, a name alone gives Main, and an id alone gives
            // 104.
            String id = !StringUtils.isEmpty(unitId) ? unitId : "";
            String className = id + ((!StringUtils.isEmpty(unitId) && !StringUtils.isEmpty(unitName)) ? " - " : "") +
                    (StringUtils.isEmpty(unitName) ? "" : unitName);
            ((TextView) sliderMenuitemView.findViewById(R.id.unitIdTv)).setText(className);

            // Set username
            ((TextView) sliderMenuitemView.findViewById(R.id.userNameTv)).setText(
                    AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("displayName").toString()); // Name
        } catch (Exception e) {
            // A failure outside the inner catches, such as a missing displayName or a bad color
            // string, is logged here, and the header stays partly filled.
            EssLogger.logWarning(LOG_TAG, e);
        }
    }
}
