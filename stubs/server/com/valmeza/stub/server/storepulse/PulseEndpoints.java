// Server stand-in (test code): the pulse (store task) server the app reaches through storepulse's ServiceFactory
// (Retrofit 1, SmartSearchService). Its path is fixed in that interface, not a path string, so it is registered under
// the path itself. Area data: each seed store owns one task per seed department; text goes out URL-encoded, as the
// pulse server sends it (the app decodes it with AppUtils.formatText).
package com.valmeza.stub.server.storepulse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class PulseEndpoints implements EndpointGroup {

    /** One pulse task of a store. */
    public static final class PulseFeed {
        public String feedKey, ownerId, title, description, dueTime, priority, department;
        public long txnTime;
    }

    public final List<PulseFeed> feeds = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        long txnTime = 1_700_000_000_000L;
        for (ServerState.Store store : server.state().stores) {
            for (ServerState.Department department : server.state().departments) {
                PulseFeed feed = new PulseFeed();
                feed.feedKey = store.unitId + "-" + department.deptId;
                feed.ownerId = store.unitId;
                feed.title = "Count " + department.deptName + " stock";
                feed.description = department.deptName + " count for " + store.unitName;
                feed.dueTime = "10:00";
                feed.priority = String.valueOf(feeds.size() % 3 + 1);
                feed.department = department.deptName;
                feed.txnTime = txnTime += 60_000L;
                feeds.add(feed);
            }
        }
        server.register("smartSearch/feedRecord", Access.OPEN, this::feedRecord);
    }

    /**
     * GET smartSearch/feedRecord?ownerId&searchKey&lastFetchTime&userId&storeId&locale: the owner's tasks whose title
     * holds the search key (case ignored), newer than lastFetchTime (-1: all), oldest first.
     */
    private Reply feedRecord(Call call) {
        String ownerId = call.query.getOrDefault("ownerId", "");
        String searchKey = call.query.getOrDefault("searchKey", "").toLowerCase(Locale.ROOT);
        long lastFetchTime;
        try {
            lastFetchTime = Long.parseLong(call.query.getOrDefault("lastFetchTime", "-1"));
        } catch (NumberFormatException e) {
            lastFetchTime = -1;
        }
        JsonArray details = new JsonArray();
        long newest = lastFetchTime;
        for (PulseFeed feed : feeds) {
            if (feed.ownerId.equals(ownerId) && feed.title.toLowerCase(Locale.ROOT).contains(searchKey)
                    && (lastFetchTime == -1 || feed.txnTime > lastFetchTime)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("feedKey", feed.feedKey);
                detail.addProperty("feedTitle", encode(feed.title));
                detail.addProperty("feedDescription", encode(feed.description));
                detail.addProperty("displayEndDate", feed.dueTime);
                detail.addProperty("priority", feed.priority);
                detail.addProperty("unitId", feed.ownerId);
                detail.addProperty("txnTime", feed.txnTime);
                JsonArray tags = new JsonArray();
                tags.add(feed.department);
                detail.add("tags", tags);
                details.add(detail);
                newest = Math.max(newest, feed.txnTime);
            }
        }
        JsonObject page = new JsonObject();
        page.add("feedDetails", details);
        page.addProperty("skipRecords", details.size());
        page.addProperty("lastFetchTime", newest);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("response", page);
        return Reply.ok(answer);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
