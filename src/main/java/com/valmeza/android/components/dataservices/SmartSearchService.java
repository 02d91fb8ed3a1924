package com.valmeza.android.components.dataservices;

import com.valmeza.android.storepulse.model.pulse.PageResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Smart-search calls of the pulse server (Retrofit 1).
 */
public interface SmartSearchService {

    /** The feed records behind one search hit; lastFetchTime -1 asks for all of them. */
    @GET("/smartSearch/feedRecord")
    void getFeedRecord(@Query("ownerId") String ownerId, @Query("searchKey") String searchKey,
                       @Query("lastFetchTime") String lastFetchTime, @Query("userId") String userId,
                       @Query("storeId") String storeId, @Query("locale") String locale,
                       Callback<PageResponse> callback);
}
