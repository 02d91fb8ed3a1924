/*
 * Runs FeedLoader against a second stub server set as the pulse address and checks the feeds it
 * passes to onResultsLoaded. That server is started and its address stored under 512 before the
 * app signs in, and the app and server are both shut down in the finally block.
 */
package com.valmeza.android.storepulse.project.search.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {

    /** The sign-in keeps the pulse server the user's products list (512) in GlobalData; FeedLoader asks it for a search hit's feeds. */
    @Test
    public void loadsTheFeedsOfASearchHitFromThePulseServerTheSignInKept() throws Exception {
        StubServer pulse = StubServer.start(0);
        new UrlUtils(RuntimeEnvironment.getApplication()).setUrl(512, pulse.baseUrl());
        SignedInApp app = SignedInApp.open(null);
        try {
            // The loader reports through a callback, so results are collected into a list that the
            // loop below can poll.
            final List<ArrayList<FeedDetail>> loaded = new ArrayList<>();
            new FeedLoader(app.slider, "1001", "bakery") {
                @Override
                public void onResultsLoaded(ArrayList<FeedDetail> list) {
                    loaded.add(list);
                }
            }.loadFeed();
            // Settles at most 20 times and stops once a result arrives, so a loader that never
            // answers fails at get(0) instead of hanging.
            for (int i = 0; i < 20 && loaded.isEmpty(); i++) {
                StartProgram.settle();
            }
            ArrayList<FeedDetail> feeds = loaded.get(0);
            assertEquals(1, feeds.size());
            assertEquals("1001-30", feeds.get(0).getFeedKey());
            assertEquals("Count Bakery stock - 10:00", feeds.get(0).getDisplayLabel());
            // The single hit comes back already marked as selected.
            assertTrue(feeds.get(0).isSelected());
            // The first request the pulse server saw went to the smart search record path.
            assertEquals("smartSearch/feedRecord", pulse.received().get(0).path);
        } finally {
            app.close();
            pulse.stop();
        }
    }
}
