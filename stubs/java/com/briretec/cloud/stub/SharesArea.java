/*
 * Stand-in for the cloud service (test and example use only): shares. A share is made of items
 * located by the uri the server gave them, is listed in pages of at most stub.sharePageSize
 * (read on each request) with a next link carrying the cursor, and can be deleted.
 */
package com.briretec.cloud.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SharesArea implements StubServer.Area {

    private static final String OWNER = "user1";

    /** The shares by uid, in the order they were made, each as the entry the server answers with. */
    public final Map<String, JSONObject> shares = Collections.synchronizedMap(new LinkedHashMap<>());
    private final StubServer server;
    private long clock;
    private int made;

    SharesArea(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException, JSONException {
        String path = exchange.path();
        if (path.equals("/cloud/1/shares/") && exchange.method().equals("POST")) {
            create(exchange);
        } else if (path.equals("/cloud/1/shares") && exchange.method().equals("GET")) {
            exchange.send(200, page(exchange));
        } else if (path.startsWith("/cloud/1/shares/") && exchange.method().equals("DELETE")) {
            exchange.sendStatus(shares.remove(path.substring("/cloud/1/shares/".length())) != null ? 204 : 404);
        } else {
            return false;
        }
        return true;
    }

    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Makes a share of the items whose uri and type the resources name; an unknown file or folder is refused. */
    private void create(Exchange exchange) throws IOException, JSONException {
        JSONObject body = exchange.bodyJson();
        JSONArray resources = body.optJSONArray("resources");
        int count = resources == null ? 0 : resources.length();
        for (int i = 0; i < count; i++) {
            JSONObject resource = resources.getJSONObject(i);
            String location = resource.optString("location");
            boolean found = location.contains("/dv-playlist/");
            for (Store.Node node : server.store.subtree("")) {
                found |= node.uri().equals(location) && resource.optString("type").equals(node.folder ? "folder" : "file");
            }
            if (!found) {
                exchange.sendStatus(404);
                return;
            }
        }
        long created;
        String uid;
        synchronized (this) {
            // One second at least after the last share, so shares sort by when they were made.
            clock = Math.max(System.currentTimeMillis(), clock + 1000);
            created = clock;
            uid = "sh" + (++made);
        }
        int expiresIn = body.optInt("expiresIn");
        JSONObject share = new JSONObject().put("uid", uid).put("name", body.optString("name"))
                .put("owner", new JSONObject().put("uid", OWNER)).put("sharer", new JSONObject().put("uid", OWNER))
                .put("totalResourceCount", count).put("expiresIn", expiresIn)
                .put("expirationDate", date(created + expiresIn * 1000L)).put("creationDate", date(created))
                .put("lastModifiedDate", date(created)).put("inboundLastModifiedDate", date(created))
                .put("publicInviteKey", StubServer.newToken());
        shares.put(uid, share);
        exchange.send(201, new JSONObject().put("share", share));
    }

    /** The page of shares from the cursor (an offset) on, with a next link unless it is the last. */
    private JSONObject page(Exchange exchange) throws JSONException {
        int count = Integer.parseInt(exchange.param("count"));
        int size = Math.min(count, Integer.getInteger("stub.sharePageSize", count));
        int from = exchange.param("cursor") == null ? 0 : Integer.parseInt(exchange.param("cursor"));
        List<JSONObject> all;
        synchronized (shares) {
            all = new ArrayList<>(shares.values());
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.put(all.get(i));
        }
        JSONArray links = new JSONArray();
        if (from + size < all.size()) {
            links.put(new JSONObject().put("rel", "next")
                    .put("link", StubServer.baseUrl() + "/cloud/1/shares?count=" + count + "&cursor=" + (from + size)));
        }
        return new JSONObject().put("shares", new JSONObject().put("share", page).put("links", links));
    }
}
