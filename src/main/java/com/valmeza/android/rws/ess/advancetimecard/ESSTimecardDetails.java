/*
 * Shows one timecard entry in a tabbed pager. An edit page always comes first, followed by a
 * warnings page and an audit page when their TIMECARD cache flags are set. onCreate binds the
 * views and reads the serialized entry and the unit id-to-name JSON map from the intent; setupTabs
 * then builds the pages and gives each tab a custom title view. Warning and audit data also come
 * from the static AdvanceTimecardFragment.timecardData. The save button, shown only when
 * AdvanceTimecardFragment.showActionsButton is set, submits the edit page when it is the current
 * one.
 */
package com.valmeza.android.rws.ess.advancetimecard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.advancetimecard.punch.details.AuditPageFragment;
import com.valmeza.android.rws.ess.advancetimecard.punch.details.TimecardPunchEditFragment;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.FragmentListAdapter;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.valmeza.android.rws.ess.timecard.ReviewWarningsFragment;
import com.valmeza.android.rws.ess.timecard.model.TimecardEntry;
import com.valmeza.android.rws.ess.timecard.model.WarningData;
import com.valmeza.android.rws.ess.views.MyTextView;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ESSTimecardDetails extends BaseActivity implements View.OnClickListener {

    private static final String logTag = "$" + ESSTimecardDetails.class.getSimpleName() + "$";
    private ImageButton backButton;
    private MyTextView titleView;
    private TextView saveView;
    private TabLayout tabs;
    private ViewPager viewPager;
    /**
     * Entry being shown, from the "timeCardData" extra; it stays null when the intent has no
     * extras.
     */
    private TimecardEntry timeCardData;
    private JSONObject unitIdNameMap;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.ess_advance_timecard_details);
            bindViews();
            Bundle bundleObj = getIntent().getExtras();
            if (bundleObj != null) {
                timeCardData = (TimecardEntry) bundleObj.getSerializable("timeCardData");
            }
            // Unlike the entry, the map is read unconditionally. A missing bundle or an unparsable
            // string throws, the catch only logs it, and setupTabs is skipped, leaving the pager
            // empty.
            unitIdNameMap = new JSONObject(getIntent().getExtras().getString("unitIdNameMap"));
            setupTabs();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.ivBack);
        titleView = findViewById(R.id.tvTitle);
        saveView = findViewById(R.id.tvSave);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        backButton.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // Save visibility is read once, when the screen binds; later changes to showActionsButton
        // do not affect it.
        if (AdvanceTimecardFragment.showActionsButton) {
            saveView.setVisibility(View.VISIBLE);
        } else {
            saveView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter must be in place before setupWithViewPager, which creates one tab per page. Each
     * tab then gets the custom layout with its title copied in.
     */
    private void setupTabs() {
        setupPages(viewPager);
        tabs.setVisibility(View.VISIBLE);
        tabs.setupWithViewPager(viewPager);
        for (int index = 0; index < tabs.getTabCount(); index++) {
            TabLayout.Tab tab = tabs.getTabAt(index);
            View v = getLayoutInflater().inflate(
                    R.layout.ess_timecard_tab_layout, tabs, false);
            TextView tabTitle = v.findViewById(R.id.tab_title);
            tabTitle.setText(tab != null ? tab.getText() : "");
            if (tab != null) {
                tab.setCustomView(v);
            }
        }
    }

    private void setupPages(ViewPager pager) {
        try {
            List<BaseValueHolder> pages = new ArrayList<>();
            // The edit page is always added first, and saveCurrent depends on it being at position
            // 0.
            pages.add(TimecardPunchEditFragment.newInstance(unitIdNameMap, timeCardData,
                    getResources().getString(R.string.R_1000000000095)));

            if (EssCacheReader.isFlagSet("TIMECARD", "TC_REVIEW_WARNINGS")) {
                ReviewWarningsFragment warnings = new ReviewWarningsFragment();
                warnings.setValue(getResources().getString(R.string.R_1000000000169));
                // Adding the warnings page also sets the shared
                // AdvanceTimecardFragment.dateChanged flag.
                AdvanceTimecardFragment.dateChanged = true;
                List<WarningData> warningsData = new ArrayList<>();
                // With no timecard-level warnings, the page is still added but gets no warning
                // list, config or meeting data.
                if (!StringUtils.isEmpty(AdvanceTimecardFragment.timecardData.getWarnings())) {
                    warnings.warningConfig = AdvanceTimecardFragment.timecardData.getWarningConfig();

                    // Keep only the warnings that belong to this timecard entry
                    if (!StringUtils.isEmpty(timeCardData.getWarnings())) {
                        // Warning codes here are ints while WarningData codes are strings, so matching
                        // compares the decimal text. For example, 42 matches "42". An id listed
                        // twice adds the warning twice.
                        for (int warningData : timeCardData.getWarnings()) {
                            for (WarningData warning : AdvanceTimecardFragment.timecardData.getWarnings()) {
                                if (String.valueOf(warningData).equals(warning.getErrorCode())) {
                                    warningsData.add(warning);
                                }
                            }
                        }
                    }

                    // An entry whose warning ids match none of the timecard's warnings gets an
                    // empty list.
                    warnings.warningList = warningsData;
                    warnings.meetingAndTaskData = AdvanceTimecardFragment.meetingAndTaskData;
                }

                pages.add(warnings);
            }

            // The audit page receives the timecard's audit groups together with this entry's
            // audits and the unit name map.
            if (EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_AUDIT")) {
                pages.add(AuditPageFragment.newInstance(AdvanceTimecardFragment.timecardData.getAuditGroups(), timeCardData.getAudits(), unitIdNameMap,
                        getResources().getString(R.string.R_1000000000171)));
            }

            pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), pages));
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and save views register this listener; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvSave:
                saveCurrent();
                break;
        }
    }

    /**
     * Saves only when the edit page is current; on the warnings or audit page the button does
     * nothing. instantiateItem is used to reach the fragment the adapter holds for position 0, and
     * the cast relies on that page being the edit page.
     */
    private void saveCurrent() {
        if (viewPager.getCurrentItem() == 0) {
            TimecardPunchEditFragment edit = (TimecardPunchEditFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            if (edit != null) {
                edit.submit();
            }
        }
    }
}
