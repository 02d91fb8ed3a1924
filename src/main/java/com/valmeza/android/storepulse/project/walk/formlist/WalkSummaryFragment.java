/*
 * Shows one tab's list of store walks in a RecyclerView and keeps that list current. The tab code
 * set at creation drives the work. WalkDataLoader fetches pages for that tab and calls back into
 * setLoading, onFormsLoaded and onLoadComplete, which build or extend the FormListAdapter.
 * Scrolling to the last row asks for the next page. A full refresh first rebuilds the tab's stored
 * walks in the background and then reloads the list. EventBus events for the same tab trigger a
 * repository re-read or a refresh request, and the host toolbar's utility buttons open the filter
 * screen or start a new walk.
 */
package com.valmeza.android.storepulse.project.walk.formlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.components.AppComponent;
import com.valmeza.android.components.activities.FormDetailsActivity;
import com.valmeza.android.components.activities.StartWalkActivity;
import com.valmeza.android.components.activities.SurveyFilterActivity;
import com.valmeza.android.components.activities.SurveyHolderActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.storepulse.event.FormUpdateEvent;
import com.valmeza.android.storepulse.event.WalkUpdateEvent;
import com.valmeza.android.storepulse.data.walk.WalkDataLoader;
import com.valmeza.android.storepulse.sync.request.RefreshRequest;
import com.valmeza.android.storepulse.model.filter.FilterStore;
import com.valmeza.android.storepulse.util.AppUtils;
import com.valmeza.android.storepulse.util.BackgroundTask;
import com.valmeza.android.storepulse.util.BaseFragment;
import com.valmeza.android.storepulse.util.Logger;
import com.valmeza.android.storepulse.project.pulse.dto.Tab;
import com.valmeza.android.storepulse.project.pulse.dto.Walk;
import com.valmeza.android.storepulse.project.ui.DividerDecoration;
import com.valmeza.android.storepulse.project.walk.adapter.FormListAdapter;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for StoreWalk listing.
 */
public class WalkSummaryFragment extends BaseFragment
        implements SurveyHolderActivity.VisibilityListener, WalkDataLoader.LoadCallback, FormListAdapter.FormClickListener {
    /**
     * Running vertical scroll offset, summed from each onScrolled delta and saved under "prevY" so
     * it survives a state restore.
     */
    public int scrollY;
    private RecyclerView formList;
    private ProgressBar progressBar;
    private TextView emptyMessage;
    private FormListAdapter formAdapter;
    private ImageButton filterButton;

    /**
     * Selects the loader, repository data, filter store and events this fragment handles.
     * newInstance sets it before any lifecycle call, and the event handlers call equals on it, so
     * it must be non-null while the fragment is registered.
     */
    private String tabCode;
    private boolean isMyWalk = false;
    /**
     * Paging gate. It starts false, is set true whenever a page arrives in onFormsLoaded, and is
     * cleared before a load-more request, so a burst of scrolls at the bottom asks for at most one
     * page until that page arrives.
     */
    private boolean canLoadMore;
    private LinearLayoutManager layoutManager;
    private boolean isVisible;

    /**
     * Builds the fragment for one tab, and isMyWalk is true only when the code is exactly
     * "tab-sw-conduct". The tab code lives in a field rather than in the arguments bundle, so a
     * recreated fragment gets it back through the retained instance or through onSaveInstanceState
     * and restoreState.
     */
    public static WalkSummaryFragment newInstance(String title, String tabCode) {
        WalkSummaryFragment fragment = new WalkSummaryFragment();
        Bundle args = new Bundle();
        fragment.setTitle(title);
        fragment.setMyWalk("tab-sw-conduct".equals(tabCode));
        fragment.setArguments(args);
        fragment.setTabCode(tabCode);
        return fragment;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public void setMyWalk(boolean myWalk) {
        isMyWalk = myWalk;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields and the EventBus registration across configuration
        // changes, so onCreate and onDestroy each run once for the fragment's lifetime.
        setRetainInstance(true);
        // Registration lasts for the whole fragment life, not just while the fragment is shown, so
        // walk and form events are handled even when the tab is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tabCode", tabCode);
        outState.putBoolean("isMyWalk", isMyWalk);
        outState.putInt("prevY", scrollY);
        outState.putBoolean("isVisible", isVisible);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each key falls back to the current field value, so a bundle that lacks a key leaves that
        // field unchanged.
        tabCode = savedInstanceState.getString("tabCode", tabCode);
        isMyWalk = savedInstanceState.getBoolean("isMyWalk", isMyWalk);
        isVisible = savedInstanceState.getBoolean("isVisible", isVisible);
        scrollY = savedInstanceState.getInt("prevY", scrollY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks isRegistered first, so only a subscriber that is still registered gets
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_formlist, container, false);
        // wrapContent may return a different root than the inflated layout, so the view lookups
        // below search the returned view.
        view = wrapContent(inflater, container, view);
        formList = (RecyclerView) view.findViewById(R.id.formList);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        emptyMessage = (TextView) view.findViewById(R.id.tvEmptyMessage);

        layoutManager = new LinearLayoutManager(context);
        formList.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        formList.setHasFixedSize(true);
        formList.addItemDecoration(new DividerDecoration(context, R.drawable.bg_diver));
        // The listener reads layoutManager and formAdapter, so both must be set before the user
        // can scroll.
        formList.addOnScrollListener(scrollListener);
        // Needed so that onPrepareOptionsMenu runs, which is where the toolbar buttons are wired.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Requests the next page when scrolling down with the last row fully visible. Example: with 20
     * rows, position 19 fully visible and canLoadMore true, the gate closes and loadForms(true)
     * runs. Later scroll events do nothing until onFormsLoaded reopens the gate.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // True only when dy is positive, that is, while scrolling toward the end of the list.
            if (scrollY < scrollY + dy) {

                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // Load the next page once the last item is fully visible
                if (lastVisiblePosition == formAdapter.getItemCount() - 1 && canLoadMore) {
                    canLoadMore = false;
                    loadForms(true);
                }
            }

            // Runs after the check for every event, upward scrolls included, so scrollY tracks the
            // net offset.
            scrollY += dy;
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.invalidateOptionsMenu();
        // A fresh start zeroes the tab's fetch times and refreshes from the repository. A
        // recreated fragment only reloads through WalkDataLoader, without that reset.
        if (savedInstanceState == null) {
            refreshForms();
        } else {
            loadForms(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The toolbar and both utility buttons belong to the host activity, so a failed lookup or
        // cast here is logged and does not crash the menu pass.
        try {
            Toolbar toolbar = ((AppCompatActivity) context).findViewById(R.id.toolbar);
            filterButton = toolbar.findViewById(R.id.ibUtilityBtn1);
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setScaleX(0.8f);
            filterButton.setScaleY(0.8f);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFilter();
                }
            });

            final ImageButton secondUtilityButton = toolbar.findViewById(R.id.ibUtilityBtn2);
            //Button to start a new walk; hidden on act-on tabs
            if (!Tab.isNotConductOrScheduleTab(tabCode)) {
                secondUtilityButton.setVisibility(View.VISIBLE);

                secondUtilityButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StartWalkActivity.class);
                        intent.putExtra("permitType", Tab.isScheduleTab(tabCode) ? "S" : "C");
                        intent.putExtra("scheduleType", Tab.isScheduleTab(tabCode) ? "S,SA" : "A,SA");
                        startActivity(intent);
                    }
                });
            } else {
                secondUtilityButton.setVisibility(View.GONE);
            }
            // Runs after filterButton is assigned above, so the icon reflects the tab's current
            // filter.
            updateFilterIcon();
        } catch (Exception e) {
            Logger.error("WalkSummaryFragment", e);
        }
    }

    /**
     * Does nothing until onPrepareOptionsMenu has found the button. After that it shows the
     * selected icon whenever the tab's FilterStore reports an applied filter.
     */
    private void updateFilterIcon() {
        //Filter is applied update the filter button icon.
        if (filterButton != null) {
            if (FilterStore.forTab(tabCode).isApplied()) {
                filterButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_filter_selected));
            } else {
                filterButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_filter));
            }
        }
    }

    /**
     * Request code 2222 is matched in onActivityResult, which refreshes the list when the filter
     * screen returns RESULT_OK.
     */
    private void openFilter() {
        Intent filterIntent = new Intent(context, SurveyFilterActivity.class);
        filterIntent.putExtra("txnCategory", Tab.actOnTabCode(tabCode));
        filterIntent.putExtra("isStoreWalk", true);
        filterIntent.putExtra("isActOnForm", Tab.isNotConductOrScheduleTab(tabCode));
        filterIntent.putExtra("isScheduleWalk", Tab.isScheduleTab(tabCode));
        filterIntent.putExtra("myWalk", isMyWalk);
        filterIntent.putExtra("tabCode", tabCode);
        startActivityForResult(filterIntent, 2222);
    }

    /**
     * Passes this fragment to the tab's WalkDataLoader as its callback. With loadMore true, the
     * result is appended in onFormsLoaded; with false, it replaces the list.
     */
    private void loadForms(boolean loadMore) {
        WalkDataLoader.forTab(tabCode).setCallback(this).load(loadMore);
    }

    /**
     * Handles a walk update addressed to this tab, or to no tab (empty code), by posting a
     * RefreshRequest on the app component bus keyed "REFRESH_" plus the tab code, for example
     * "REFRESH_tab-sw-conduct".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadWalkList(WalkUpdateEvent walkUpdateEvent) {
        if (tabCode.equals(walkUpdateEvent.getTabCode()) || TextUtils.isEmpty(walkUpdateEvent.getTabCode()))
            AppComponent.getInstance().getBus().post(new RefreshRequest("REFRESH_" + tabCode, true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("RestrictedApi")
    public void autoRefreshUpdate(FormUpdateEvent formUpdateEvent) {
        // Re-reads this tab's walks from the repository off the main thread. If rows came back,
        // the existing adapter is reused; if none did, showForms rebuilds the list so the empty
        // message appears.
        if (tabCode.equals(formUpdateEvent.getTabCode())) {
            Logger.debug("WalkSummaryFragment","Form Update Event");
            new BackgroundTask<Void, Void, List<? extends Walk>>() {
                @Override
                protected List<? extends Walk> doInBackground(Void... voids) {
                    return DataFactory.getInstance().getWalkRepository().getWalks(tabCode);
                }

                @Override
                protected void onPostExecute(List<? extends Walk> walks) {
                    super.onPostExecute(walks);
                    // No adapter yet means no list has been shown, so showForms builds the first
                    // one.
                    if (formAdapter == null) {
                        showForms(walks);
                    } else {
                        if (!AppUtils.isEmpty(walks)) {
                            formAdapter.setForms(walks);
                            formAdapter.notifyDataSetChanged();
                            emptyMessage.setVisibility(View.GONE);
                        } else {
                            if (AppUtils.isEmpty(walks)) {
                                showForms(walks);
                            }
                        }
                    }

                }
            }.executeOnExecutor(BackgroundTask.EXECUTOR);
        }
    }

    /**
     * Full refresh. It always passes true, so the stored cut-off and last-fetch times are zeroed
     * first.
     */
    private void refreshForms() {
        fetchForms(true);
    }

    /**
     * The flag travels as the task parameter. When it is true, the tab's cutOffTime and
     * lastFetchTime are reset to 0 before refreshWalks, and once the background work ends the list
     * reloads from the first page on the main thread. showProgress runs right after the task is
     * queued, and hideProgress follows when the loader reports completion with refresh false.
     */
    private void fetchForms(boolean showProgress) {
        new BackgroundTask<Boolean, Void, Void>() {

            @Override
            protected Void doInBackground(Boolean... param) {
                if (param[0]) {
                    WalkDataLoader.setLong(tabCode, "cutOffTime", 0L);
                    WalkDataLoader.setLong(tabCode, "lastFetchTime", 0L);
                }
                DataFactory.getInstance().getWalkRepository().refreshWalks(tabCode);
                return null;
            }

            @Override
            protected void onPostExecuteWithParams(Void aVoid, Boolean... param) {
                super.onPostExecuteWithParams(aVoid, param);
                loadForms(false);
            }
        }.executeOnExecutor(BackgroundTask.EXECUTOR, showProgress);
        showProgress("");
    }

    /**
     * Copies the input into a new list, so null or empty input becomes an empty adapter. It also
     * toggles the empty message if the view exists, then replaces the adapter and its click
     * listener entirely.
     */
    private void showForms(List<? extends Walk> walk) {
        ArrayList<Walk> list = new ArrayList<>();
        if (!AppUtils.isEmpty(walk)) {
            list.addAll(walk);
        }
        if (emptyMessage != null) {
            if(list.size() <=0){
                emptyMessage.setVisibility(View.VISIBLE);
            }
            else{
                emptyMessage.setVisibility(View.GONE);
            }
        }
        formAdapter = new FormListAdapter(list, context);
        formAdapter.setListener(this);
        formList.setAdapter(formAdapter);
    }

    /**
     * Requires formAdapter to exist already. A null or empty page is ignored, so the rows already
     * shown stay.
     */
    private void appendForms(List<? extends Walk> walk) {
        if (!AppUtils.isEmpty(walk)) {
            formAdapter.addForms(walk);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the filter screen redraws the menu, which updates the
        // filter icon, and refreshes the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2222) {
                activity.invalidateOptionsMenu();
                refreshForms();
            }
        }
    }

    @Override
    public void onFormClick(int i, Walk walk) {
        Intent detailIntent = new Intent(context, FormDetailsActivity.class);
        detailIntent.putExtra("FORM_MODEL", walk);
        startActivity(detailIntent);
    }

    @Override
    public void onHide() {
        Logger.debug("WalkSummaryFragment", "********* onHide *********");
        // When the fragment is hidden with a filter applied, the filter is cleared, the icon reset
        // and the list refreshed. Without a filter, nothing is reloaded.
        if (FilterStore.forTab(tabCode).isApplied()) {
            FilterStore.forTab(tabCode).clear();
            updateFilterIcon();
            refreshForms();
        }
    }

    @Override
    public void onShow() {
        Logger.debug("WalkSummaryFragment", "********* onShow *********");
    }

    /**
     * Called by WalkDataLoader. With refresh true it shows the layout's inline progress bar;
     * otherwise it shows the base class's progress indicator. onLoadComplete hides whichever one
     * was shown.
     */
    @Override
    public void setLoading(boolean refresh) {
        if (refresh) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            showProgress("");
        }
    }

    @Override
    public void onLoadComplete(boolean refresh) {
        if (refresh) {
            progressBar.setVisibility(View.GONE);
        } else {
            hideProgress();
        }
    }

    @Override
    public void onFormsLoaded(boolean loadMore, List<? extends Walk> forms) {
        // Reopens the paging gate for every delivered page, then appends or replaces rows unless
        // the fragment is detached. Any exception is only printed.
        try {
            canLoadMore = true;
            if (!isDetached()) {
                if (loadMore) {
                    appendForms(forms);
                } else {
                    showForms(forms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
