/*
 * Builds the employee dashboard screen: a greeting or range title, a logout button, a drawer
 * toggle and up to seven feature tiles. onCreateView finds the seven tile slots, then calls
 * buildTiles and bindTiles in that order. buildTiles decides from permission flags, feature dates,
 * config and session values which tiles exist and in what order. bindTiles inflates each tile into
 * its slot and wires its click to getSliderIndex, which maps the caption back to a screen for the
 * host DrawerActivity. After setup, the view may open a screen asked for by
 * ESSApplication.targetScreen and may launch an app-update link.
 */
package com.valmeza.android.rws.ess.dashboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.data.MenuItemData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends BaseFragment2 implements OnClickListener {

    private static final String logTag = "$" + DashboardFragment.class.getSimpleName() + "$";

    private JSONObject authJson;

    /**
     * Tiles in slot order: the entry at index i is drawn into tiles_container[i] by bindTiles.
     */
    private ArrayList<MenuItemData> tiles;
    /**
     * Fixed at seven slots from the layout; buildTiles stops adding at seven so bindTiles never
     * indexes past the end.
     */
    private LinearLayout tiles_container[];
    /**
     * The hosting activity, used to open screens and confirm logout; it is assigned only inside
     * the attached branch of onCreateView.
     */
    private DrawerActivity host;
    private ESSApplication app;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.ess_fragment_dashboard, container, false);

        try {
            // Everything that needs the activity runs only while the fragment is attached;
            // otherwise the bare inflated layout is returned, apart from the update check below.
            if (isAdded() && getActivity() != null) {

                ImageButton exitButton = (ImageButton) rootView.findViewById(R.id.btn_logout);
                ImageButton menu = (ImageButton) rootView.findViewById(R.id.ib_nav_lines);

                tiles_container = new LinearLayout[7];
                tiles_container[0] = (LinearLayout) rootView.findViewById(R.id.rl_1);
                tiles_container[1] = (LinearLayout) rootView.findViewById(R.id.rl_2);
                tiles_container[2] = (LinearLayout) rootView.findViewById(R.id.rl_3);
                tiles_container[3] = (LinearLayout) rootView.findViewById(R.id.rl_4);
                tiles_container[4] = (LinearLayout) rootView.findViewById(R.id.rl_5);
                tiles_container[5] = (LinearLayout) rootView.findViewById(R.id.rl_6);
                tiles_container[6] = (LinearLayout) rootView.findViewById(R.id.rl_7);

                TextView title = (TextView) rootView.findViewById(R.id.tv_title);
                title.setSelected(true);
                app = (ESSApplication) getActivity().getApplicationContext();
                try {
                    // A missing associateBasicDetailsBO or firstName throws JSONException, which
                    // is caught below and leaves the title text as the layout default.
                    String userName = getString(R.string.R_1000000000005) + " " + AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("firstName");
                    // The range title is used only when the flag is on and both bounds are
                    // non-empty; for example rangeStart "A" and rangeEnd "M" give the range prefix
                    // followed by " A-M". Otherwise the greeting is shown.
                    if (AppConfig.useRangeTitle) {
                        if (StringUtils.isEmpty(AppConfig.rangeStart) || StringUtils.isEmpty(AppConfig.rangeEnd)) {
                            title.setText(userName);
                        } else {
                            // The range title may need two lines, so single-line mode is turned
                            // off and the text is left aligned.
                            title.setSingleLine(false);
                            title.setMaxLines(2);
                            title.setGravity(Gravity.LEFT);
                            userName = getString(R.string.R_1000000000760) + " " + AppConfig.rangeStart + "-" + AppConfig.rangeEnd;
                            title.setText(userName);
                            // When the text takes two lines it is shrunk to 13 (scaled pixels, the
                            // unit setTextSize uses by default).
                            if (title.getLineCount() == 2) {
                                title.setTextSize(13);
                            }
                        }
                    } else {
                        title.setText(userName);
                    }
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                }

                // If the activity is not a DrawerActivity this cast throws; the outer catch logs
                // it and tiles, listeners and the target screen are then skipped.
                host = (DrawerActivity) getActivity();

                exitButton.setOnClickListener(this);
                menu.setOnClickListener(this);

                // buildTiles must run first, because bindTiles reads the tiles field it fills.
                tiles = buildTiles();

                bindTiles();

                SharedPreferences sharedPref = ESSApplication.getAppInstance().getSecuredPreferences();
                // Test mode is on only when the SHARED_DEV preference exists and is true; an
                // absent key counts as false.
                boolean isTest = sharedPref.contains(getString(R.string.SHARED_DEV)) ? sharedPref.getBoolean(getString(R.string.SHARED_DEV), false) : false;

                // targetScreen (the splash's "target" extra) asks for one screen to open on arrival. It is reset to "" afterwards,
                // whatever its value, so recreating the view does not open it again.
                if (!ESSApplication.targetScreen.equals("") && isAdded() && getActivity() != null) {
                    // In test mode a "clock" target does not open the time clock; a dialog is
                    // shown instead.
                    if (ESSApplication.targetScreen.equals("clock")) {
                        if (isTest) {
                            if (isAdded() && getActivity() != null) {
                                AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                                alert.setTitle(getString(R.string.R_1000000000379));
                                alert.setMessage(getString(R.string.R_1000000000755));
                                // The listener is empty, so pressing the button only closes the
                                // dialog.
                                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alert.show();
                            }
                        } else
                            host.openScreen(ESSSliderActivity.TIME_CLOCK);
                    } else if (ESSApplication.targetScreen.equals("schedule")) {
                        // Any target other than "clock", "schedule" or "requests" opens nothing
                        // but is still cleared below.
                        host.openScreen(ESSSliderActivity.SCHEDULE);
                    } else if (ESSApplication.targetScreen.equals("requests")) {
                        host.openScreen(ESSSliderActivity.REQUESTS);
                    }

                    ESSApplication.targetScreen = "";
                }
                EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
            }
            // This check sits outside the attached guard and runs on every view creation;
            // APP_UPDATE is not reset here, so the link opens each time while the flag stays true.
            SharedPreferences sharedPref = ESSApplication.getAppInstance().getSecuredPreferences();
            boolean showAppUpdatePopup = sharedPref.getBoolean("APP_UPDATE", false);
            if (showAppUpdatePopup) {
                String appUpdateUrl = sharedPref.getString("APP_UPDATE_LINK", "");
                if (!StringUtils.isEmpty(appUpdateUrl)) {
                    // Opens the link with ACTION_VIEW, so whichever app handles that URI shows it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateUrl)));
                }

            }

        } catch (Exception e) {
            // Any failure during setup is logged as a warning and the view is still returned,
            // possibly with only some tiles or listeners in place.
            EssLogger.logWarning(logTag, e);
        }

        return rootView;
    }

    /**
     * Runs the feature checks in a fixed order; each passing check takes the next free slot, so
     * that order is the order of tiles on screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ArrayList<MenuItemData> buildTiles() {

        ArrayList<MenuItemData> tiles = new ArrayList<>();
        try {
            // A detached fragment gets an empty list, and bindTiles then adds nothing.
            if (!isAdded() || getActivity() == null) {
                return tiles;
            }

            TypedArray typedArray = getResources().obtainTypedArray(R.array.dashboard_icons);

            getResources().getStringArray(R.array.dashboard_names);

            // Check for 'Unit' level access
            boolean isUnitLevel = EssCacheReader.getUnitBasicDetails().getUnitOrgLevel() < AppConfig.maxOrgLevel;
            // Set to true when the geo-fence override attribute says "Y"; it lets the clock tile
            // appear even when the ESS_CLOCK feature is off.
            boolean tileAlert = false;
            try {

                // The map value is skipped when it is absent, empty, or prints as "null", which is
                // how JSONObject.NULL converts to a string.
                if (AppConfig.config != null && AppConfig.config.has("empAttr2EmpAttrDetailsMap")
                        && !StringUtils.isEmpty(String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap"))) &&
                        !String.valueOf(AppConfig.config.get("empAttr2EmpAttrDetailsMap")).equals("null")
                        && AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").has("OVERRIDE_GEO_FENCE")) {
                    JSONArray jsonArray = AppConfig.config.getJSONObject("empAttr2EmpAttrDetailsMap").getJSONArray("OVERRIDE_GEO_FENCE");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Only the first element of the OVERRIDE_GEO_FENCE array is checked.
                        JSONObject object = jsonArray.getJSONObject(0);
                        if (object.has("third")) {
                            tileAlert = "Y".equals(object.getString("third"));
                        }
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }

            // The session's authorization list is parsed first; if it is not valid JSON, the
            // exception is caught below before any tile is added, so the list stays empty.
            String s = (String) app.getValue(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST);

            try {
                authJson = new JSONObject(s);
                SharedPreferences sharedPref = ESSApplication.getAppInstance().getSecuredPreferences();
                boolean isTest = sharedPref.contains(getString(R.string.SHARED_DEV)) ? sharedPref.getBoolean(getString(R.string.SHARED_DEV), false) : false;
                // Cross-site access gates the work-location tile further down.
                boolean crossSite = (boolean) app.getValue(SessionKey.ENABLE_CROSS_SITE);

                // Index of the next free slot, which is also the count of tiles added so far. For
                // example, if only schedule, requests and timecard pass, they take slots 0, 1 and
                // 2. The first check needs no bound because tile is still 0.
                int tile = 0;

                if (EssCacheReader.isFlagSet("ESS_SCHEDULEWEEKLY", "READ")
                        && DateUtils.isFeatureEnabled("ESS_SCHEDULEWEEKLY")) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_schedule2), getString(R.string.R_1000000000131), tiles);
                    tile++;
                }

                // Every later check also needs tile < 7, so once seven tiles are placed the rest
                // are dropped.
                if (EssCacheReader.isFlagSet("ESS_STAFF_REQ_CALR", "READ")
                        && DateUtils.isFeatureEnabled("ESS_STAFF_REQ_CALR")
                        && tile < 7) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_request), getString(R.string.R_1000000000149), tiles);
                    tile += 1;
                }

                // Shift bidding is hidden when the unit org level is below
                // AppConfig.maxOrgLevel.
                if (EssCacheReader.isFlagSet("ESS_SHIFTBIDDING", "READ")
                        && DateUtils.isFeatureEnabled("ESS_SHIFTBIDDING")
                        && !isUnitLevel && tile < 7) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_shift_request), getString(R.string.R_1000000000126), tiles);
                    tile += 1;
                }

                // The clock tile needs no READ flag; it needs the clock feature or the geo-fence
                // override, plus mobile clock enabled, and it never appears in test mode.
                if ((DateUtils.isFeatureEnabled("ESS_CLOCK") || tileAlert)
                        && !isTest && AppConfig.mobileClockEnabled && tile < 7) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_timeclock), getString(R.string.R_1000000000138), tiles);
                    tile += 1;
                }

                if (EssCacheReader.isFlagSet("ESS_TIMECARD", "READ")
                        && DateUtils.isFeatureEnabled("ESS_TIMECARD")
                        && tile < 7) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_timecard2), getString(R.string.R_1000000000130), tiles);
                    tile += 1;
                }

                if (EssCacheReader.isFlagSet("ESS_ACCRUAL_BALANCES", "READ")
                        && DateUtils.isFeatureEnabled("ESS_ACCRUAL_BALANCES")
                        && tile < 7) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_leave_balance), getString(R.string.R_1000000000261), tiles);
                    tile += 1;
                }

                if (EssCacheReader.isFlagSet("ESSAVAIL", "READ")
                        && DateUtils.isFeatureEnabled("ESSAVAIL")
                        && tile < 7) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_availablity), getString(R.string.R_1000000000328), tiles);
                    tile += 1;
                }
                // The store schedule tile depends only on the READ flag, with no feature-date
                // check.
                if (EssCacheReader.isFlagSet("ESS_STORE_SCHEULE_WEEKLY", "READ")
                        && tile < 7) {

                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_store_schedule), getString(R.string.R_1000000000139), tiles);
                    tile += 1;

                }

                // Also requires productFeatures.ENABLE_REPORTING_HIERARCHY to be "Y".
                if (EssCacheReader.isFlagSet("ASSOCIATE_DELEGATION", "READ")
                        && AppConfig.config.optJSONObject("productFeatures") != null
                        && AppConfig.config.getJSONObject("productFeatures").has("ENABLE_REPORTING_HIERARCHY")
                        && AppConfig.config.getJSONObject("productFeatures").getString("ENABLE_REPORTING_HIERARCHY").equals("Y") && DateUtils.isFeatureEnabled("ASSOCIATE_DELEGATION")
                        && tile < 7) {

                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_delegate), getString(R.string.R_1000000000123), tiles);
                    tile += 1;

                }
                // The work-location flag is ESS_EMP_SHARE_ESS for the feature date but
                // EMP_SHARE_ESS for the permission.
                if (crossSite && EssCacheReader.isFlagSet("EMP_SHARE_ESS", "READ")
                        && DateUtils.isFeatureEnabled("ESS_EMP_SHARE_ESS")
                        && tile < 7) {
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_work_location), getString(R.string.R_1000000000885), tiles);
                    tile += 1;
                }

                if (EssCacheReader.isFlagSet("ESS_PROFILE", "READ")
                        && DateUtils.isFeatureEnabled("ESS_PROFILE") && tile < 7) {
                    // Profile is the last check, so nothing reads the count after it and it is not
                    // increased.
                    addTile(tile, getResources().getDrawable(R.drawable.ess_dashboard_my_profile), getString(R.string.R_1000000000133), tiles);
                }
            } catch (Exception e) {
                // A throw in any check stops all later checks; tiles already added are kept and
                // returned.
                EssLogger.logWarning(logTag, e);

            } finally {
                // Recycled in finally so the TypedArray is released even when a check throws.
                typedArray.recycle();
            }

        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        return tiles;
    }

    /**
     * The slot index is stored as the position. Tiles start unselected with an empty tooltip.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void addTile(int i, Drawable icon, String caption, ArrayList<MenuItemData> tiles) {
        try {
            MenuItemData tile = new MenuItemData();

            tile.setIcon(icon);
            tile.setCaption(caption);
            tile.setTooltip("");
            tile.setPosition(i);
            tile.setSelected(false);
            tiles.add(tile);
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }
    }

    /**
     * Draws each built tile into the slot of the same index. This needs tiles.size() to be at most
     * seven, which buildTiles ensures.
     */
    private void bindTiles() {
        try {
            for (int i = 0; i < tiles.size(); i++) {

                // Each tile gets its own inflated layout with no parent; it is attached to its
                // slot below.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ess_dashboard_tile, null, false);
                TextView textView = (TextView) layout.findViewById(R.id.hdr_text);
                ImageView icon = (ImageView) layout.findViewById(R.id.option_image);

                // Slots 0 to 2 keep the layout's sizes; slot 3 and later get the small text size
                // (in pixels) and a square small icon, so the lower rows are more compact.
                if (i >= 3) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.ess_dashboard_text_size_small));

                    ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.ess_dashboard_icon_size_small);
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.ess_dashboard_icon_size_small);
                    layout.findViewById(R.id.option_image).setLayoutParams(layoutParams);
                }

                MenuItemData data = tiles.get(i);

                String caption = data.getCaption();

                textView.setText(caption);
                icon.setImageDrawable(data.getIcon());
                tiles_container[i].addView(layout);
                // The caption is stored as the slot's tag, and the click listener maps it back to
                // a screen, so captions must match the strings checked in getSliderIndex.
                tiles_container[i].setTag(caption);

                tiles_container[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        String caption1 = (String) view.getTag();
                        // A caption that matches nothing opens DEFAULT_SCREEN.
                        int pos = getSliderIndex(caption1);

                        host.openScreen(pos);
                    }
                });
            }
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }
    }

    /**
     * Handles only the logout and drawer buttons; any other view id does nothing.
     */
    @Override
    public void onClick(final View view) {
        try {
            if (view.getId() == R.id.btn_logout)
                host.confirmLogout();
            else if (view.getId() == R.id.ib_nav_lines) {
                // Toggling needs a live activity, so a detached fragment ignores the tap.
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                ((DrawerActivity) getActivity()).toggleDrawer(view);
            }
        } catch (Exception ex) {
            EssLogger.logError(logTag, ex);
        }
    }

    /**
     * Compares the caption with the same string resources buildTiles uses for tile captions and
     * returns the first match. If two resources have the same text, the earlier check wins; no
     * match gives DEFAULT_SCREEN.
     */
    private int getSliderIndex(final String newString) {

        if (newString.equals(getResources().getString(R.string.R_1000000000131)))
            return ESSSliderActivity.SCHEDULE;

        if (newString.equals(getResources().getString(R.string.R_1000000000149)))
            return ESSSliderActivity.REQUESTS;

        if (newString.equals(getResources().getString(R.string.R_1000000000126)))
            return ESSSliderActivity.SHIFT_BIDDING;

        if (newString.equals(getResources().getString(R.string.R_1000000000261)))
            return ESSSliderActivity.ACCRUAL_BALANCES;

        if (newString.equals(getResources().getString(R.string.R_1000000000130)))
            return ESSSliderActivity.TIMECARD;

        if (newString.equals(getResources().getString(R.string.R_1000000000328)))
            return ESSSliderActivity.AVAILABILITY;

        if (newString.equals(getResources().getString(R.string.R_1000000000133)))
            return ESSSliderActivity.PROFILE;

        if (newString.equals(getResources().getString(R.string.R_1000000000138)))
            return ESSSliderActivity.TIME_CLOCK;

        if (newString.equals(getResources().getString(R.string.R_1000000000123)))
            return ESSSliderActivity.DELEGATION;
        if (newString.equals(getResources().getString(R.string.R_1000000000885)))
            return ESSSliderActivity.WORK_LOCATION;

        if (newString.equals(getResources().getString(R.string.R_1000000000139)))
            return ESSSliderActivity.STORE_SCHEDULE;

        return ESSSliderActivity.DEFAULT_SCREEN;
    }
}
