/*
 * Fetches the feed records for one owner and search key from SmartSearchService and hands the
 * result to onResultsLoaded. That method is empty here, so callers override it to receive the
 * list.
 */
package com.valmeza.android.storepulse.project.search.model;

import android.content.Context;

import com.valmeza.android.components.dataservices.SmartSearchService;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.helper.ItemSelector;
import com.valmeza.android.storepulse.model.pulse.PageResponse;
import com.valmeza.android.storepulse.network.ServiceFactory;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedLoader {

    private Context context;
    private String searchKey;
    private String ownerId;

    public FeedLoader(Context context, String ownerId, String searchKey) {
        this.context = context;
        this.ownerId = ownerId;
        this.searchKey = searchKey;
    }

    //Fetch feed details of this search key
    public void loadFeed() {
        // The request sends the owner, the search key, the value -1 as text, and the user, store
        // and locale from AppUtils; the reply arrives later through the Callback, so loadFeed
        // returns before any result exists.
        ServiceFactory.getService(context, SmartSearchService.class, PageResponse.class, AppUtils.getServerUrl(context))
                .getFeedRecord(
                        ownerId,
                        searchKey,
                        String.valueOf(-1),
                        AppUtils.getUserId(),
                        AppUtils.getStoreId(),
                        AppUtils.getLocale(),
                        new Callback() {

                            @Override
                            public void success(Object result, Response response) {
                                handleResponse((PageResponse) result, response);
                            }

                            // Copies the page's feeds into a new ArrayList and passes the first
                            // one to ItemSelector with setSelected(true); a null response, a null
                            // page or an empty feed list gives null instead.
                            public void handleResponse(PageResponse pageResponse, Response response) {
                                List<FeedDetail> resultList = null;

                                if (pageResponse != null && pageResponse.getPage() != null && !AppUtils.isEmpty(pageResponse.getPage().getFeeds())) {
                                    resultList = new ArrayList<>(pageResponse.getPage().getFeeds());

                                    if(resultList.size() > 0) {
                                        new ItemSelector(resultList.get(0)).setSelected(true);
                                    }
                                }
                                onResultsLoaded((ArrayList<FeedDetail>) resultList);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failed request also yields null, so an override cannot tell
                                // failure from an empty page.
                                onResultsLoaded(null);
                            }
                        });
    }

    public void onResultsLoaded(ArrayList<FeedDetail> list) {
    }
}
