/*
 * Exercises the Room database PulseDatabase through PulseFeedDao and SearchDataDao, checking that
 * stored fields read back unchanged, that rows with the same key replace each other, and that the
 * paged and date queries return the right slices. Each test opens the database in @Before and
 * closes it in @After. Feed rows come from the feed helper, which sets key, source, tab, time and
 * a title made from the key, and lists are compared by their keys through the keys helper.
 */
package com.valmeza.android.storepulse.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.data.dao.PulseFeedDao;
import com.valmeza.android.storepulse.data.dao.SearchDataDao;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.comment.CountData;
import com.valmeza.android.storepulse.model.pulse.panel.PanelRef;
import com.valmeza.android.storepulse.project.search.model.SearchData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PulseDatabaseTest {

    private PulseDatabase db;
    private PulseFeedDao feeds;

    @Before
    public void open() {
        // allowMainThreadQueries lets the DAO calls run directly on the test thread; Room
        // otherwise rejects queries on the main thread.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PulseDatabase.class, "pulse.db")
                .allowMainThreadQueries().build();
        feeds = db.pulseFeedDao();
    }

    @After
    public void close() {
        db.close();
    }

    private static FeedDetail feed(String key, int source, int tab, long txnTime) {
        FeedDetail feed = new FeedDetail();
        feed.setFeedKey(key);
        feed.setFeedSource(source);
        feed.setFeedTabSource(tab);
        feed.setTxnTime(txnTime);
        feed.setFeedTitle("Task " + key);
        return feed;
    }

    private static List<String> keys(List<FeedDetail> list) {
        List<String> keys = new ArrayList<>();
        for (FeedDetail feed : list) {
            keys.add(feed.getFeedKey());
        }
        return keys;
    }

    @Test
    public void keepsFeedsAndCountsAndReadsThemBack() {
        // A time of 3,000,000,000,000 ms is far above the int limit of about 2.1 billion, so
        // reading it back unchanged shows the value is kept as a long.
        FeedDetail later = feed("F2", 1, 0, 3_000_000_000_000L);
        later.setFeedOwner(true);
        later.setTimeToAct(1.5);
        // A list of PanelRef objects parsed with Gson has to survive the round trip through the
        // row; only the first panel id is checked.
        later.setPanelConfigs(new Gson().fromJson("[{\"panelId\":\"P7\",\"boxId\":\"B1\"}]", new TypeToken<ArrayList<PanelRef>>() { }.getType()));
        later.projectAssignedRole = "Manager";
        feeds.insertFeeds(Arrays.asList(later, feed("F1", 1, 0, 1_000L), feed("X", 2, 0, 500L)));

        // F1 comes first although it was inserted after F2, and X is left out because its source
        // is 2.
        assertEquals(Arrays.asList("F1", "F2"), keys(feeds.getFeedsBySource(1)));
        FeedDetail read = feeds.getFeed("F2", 1);
        assertEquals(3_000_000_000_000L, read.getTxnTime());
        assertTrue(read.isFeedOwner());
        assertEquals(1.5, read.getTimeToAct(), 0);
        assertEquals("P7", read.getPanelConfigs().get(0).getPanelId());
        assertEquals("Manager", read.projectAssignedRole);

        FeedDetail renamed = feed("F2", 1, 0, 3_000_000_000_000L);
        renamed.setFeedTitle("Task F2 done");
        // Inserting the same key, source and tab again replaces the row: the new title reads back
        // and source 1 still holds 2 rows.
        feeds.insertFeed(renamed);
        assertEquals("Task F2 done", feeds.getFeed("F2", 1).getFeedTitle());
        assertEquals(2, feeds.getFeedsBySource(1).size());

        feeds.deleteFeed("F2");
        assertNull(feeds.getFeed("F2", 1));

        CountData count = new CountData();
        count.setFeedKey("F1");
        count.setClusterId("C1");
        count.setCount(4);
        count.setUnread(true);
        feeds.insertCounts(Arrays.asList(count));
        CountData stored = feeds.getAllCounts().get(0);
        assertEquals(4, stored.getCount());
        assertTrue(stored.isUnread());
        feeds.clearCounts();
        assertTrue(feeds.getAllCounts().isEmpty());
    }

    @Test
    public void keepsSearchDataWithItsChildrenAndReadsItBack() {
        SearchDataDao search = db.searchDataDao();
        SearchData child = new SearchData();
        child.setFeedKey(8);
        // Entity names are set in their escaped form; the reads below expect them decoded.
        child.setEntityName("Bakery%20%uD83E%uDD50");
        SearchData hit = new SearchData();
        hit.setFeedKey(7);
        hit.setTraceId("T1");
        hit.setEntityName("Count%20stock");
        hit.setExpanded(true);
        hit.setChildList(new ArrayList<>(Arrays.asList(child)));
        search.insertAll(Arrays.asList(hit));

        SearchData read = search.getAll().get(0);
        assertEquals(7, read.getFeedKey());
        assertEquals("T1", read.getTraceId());
        // getEntityName returns the decoded text: %20 becomes a space.
        assertEquals("Count stock", read.getEntityName());
        assertTrue(read.isExpanded());
        // The child list is stored with the parent row and read back as a list.
        assertEquals(8, read.getChildList().get(0).getFeedKey());
        // The server escapes a character beyond the basic plane as two %u halves.
        assertEquals("Bakery \uD83E\uDD50", read.getChildList().get(0).getEntityName());

        search.deleteAll();
        assertTrue(search.getAll().isEmpty());
    }

    @Test
    public void pagesSkipRowsInTxnTimeOrder() {
        List<FeedDetail> list = new ArrayList<>();
        // 25 feeds D0 to D24 with source 3, tab 1 and times 100 to 124, so time order matches
        // index order.
        for (int i = 0; i < 25; i++) {
            list.add(feed("D" + i, 3, 1, 100 + i));
        }
        feeds.insertFeeds(list);
        for (int i = 0; i < 25; i++) {
            // Each feed gets a row in calendarFeedIndices for one day, written with raw SQL
            // through the open helper, which the date queries below read.
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO calendarFeedIndices (feedKey, date, feedTabSource) VALUES (?, ?, ?)",
                    new Object[]{"D" + i, "2024-05-01", 1});
        }

        // The arguments act as source 3, offset 5 and limit 3: D0 to D4 are skipped and the next
        // three by time are returned.
        assertEquals(Arrays.asList("D5", "D6", "D7"), keys(feeds.getFeedsBySourcePage(3, 5, 3)));
        assertEquals(25, feeds.getFeedsForDate("2024-05-01", 3, 1).size());
        // The date page holds at most 20 rows: offset 0 gives 20 of the 25, and offset 20 gives
        // the last five.
        assertEquals(20, feeds.getFeedsForDatePage("2024-05-01", 3, 1, 0).size());
        assertEquals(Arrays.asList("D20", "D21", "D22", "D23", "D24"), keys(feeds.getFeedsForDatePage("2024-05-01", 3, 1, 20)));
        // A day with no index rows gives an empty list rather than null.
        assertTrue(feeds.getFeedsForDate("2024-05-02", 3, 1).isEmpty());
    }

    @Test
    public void replacesOnTheWholeKeyAndDeletesBySource() {
        // Four inserts share key A with (source, tab) of (1,0), (1,1), (2,0) and (1,0) again, so
        // the last replaces the first and three rows remain.
        feeds.insertFeeds(Arrays.asList(feed("A", 1, 0, 10), feed("A", 1, 1, 20), feed("A", 2, 0, 30), feed("A", 1, 0, 40)));

        assertEquals(3, feeds.getFeedsBySource(1).size() + feeds.getFeedsBySource(2).size());
        // The surviving (1,0) row holds time 40, from the later insert.
        assertEquals(40, feeds.getFeedsBySourceAndTab(1, 0).get(0).getTxnTime());

        feeds.insertFeed(feed("-1", 1, 0, 5));
        // The two queries give different rows for the same argument: getEarliestFeedBySource(1)
        // picks the -1 row with time 5, while getEarliestFeed(1) gives A.
        assertEquals("-1", feeds.getEarliestFeedBySource(1).getFeedKey());
        assertEquals("A", feeds.getEarliestFeed(1).getFeedKey());

        // Deleting source 1 leaves the source-2 row, which only deleteAllFeeds removes.
        feeds.deleteFeedsBySource(1);
        assertTrue(feeds.getFeedsBySource(1).isEmpty());
        assertFalse(feeds.getFeedsBySource(2).isEmpty());
        feeds.deleteAllFeeds();
        assertTrue(feeds.getFeedsBySource(2).isEmpty());
    }
}
