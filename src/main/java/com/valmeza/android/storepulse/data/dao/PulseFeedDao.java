package com.valmeza.android.storepulse.data.dao;

import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.comment.CountData;

import java.util.List;

/**
 * Pulse feeds and their comment counts on the device; PulseFeedDaoImpl runs the SQL.
 */
public interface PulseFeedDao {

    void insertFeed(FeedDetail feed);

    void insertFeeds(List<FeedDetail> feeds);

    void insertCounts(List<CountData> counts);

    void deleteFeed(String feedKey);

    void deleteAllFeeds();

    void deleteFeedsBySource(int feedSource);

    void clearCounts();

    List<FeedDetail> getFeedsBySource(int feedSource);

    /** page is the number of rows to skip. */
    List<FeedDetail> getFeedsBySourcePage(int feedSource, int page, int limit);

    List<FeedDetail> getFeedsBySourceAndTab(int feedSource, int tabSource);

    FeedDetail getEarliestFeed(int feedSource);

    FeedDetail getEarliestFeedBySource(int feedSource);

    FeedDetail getFeed(String feedKey, int feedSource);

    List<FeedDetail> getFeedsForDate(String date, int feedSource, int tabSource);

    /** page is the number of rows to skip; a page holds 20 rows. */
    List<FeedDetail> getFeedsForDatePage(String date, int feedSource, int tabSource, int page);

    List<CountData> getAllCounts();
}
