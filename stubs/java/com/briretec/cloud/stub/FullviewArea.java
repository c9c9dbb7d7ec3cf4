/*
 * Stand-in for the cloud service (test and example use only): the full view of a repository
 * (GET /cloud/1/fullview?virtualfolder=…). Its X-Header-Etag names the repository, this server's
 * run and the store's revision; given an etag of this run, only the changes since that revision and
 * the paths removed since then are answered, else the full listing.
 */
package com.briretec.cloud.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class FullviewArea implements StubServer.Area {

    private final StubServer server;
    /** Tells this server's etags from those of an earlier run, whose revisions mean nothing here. */
    private final String run = StubServer.newToken();

    FullviewArea(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException, JSONException {
        if (!exchange.path().equals("/cloud/1/fullview") || !exchange.method().equals("GET")) {
            return false;
        }
        String repository = exchange.param("virtualfolder");
        Store.Node top = repository == null ? null : server.store.get("/" + repository);
        if (top == null || !top.folder) {
            exchange.sendStatus(404);
            return true;
        }
        String prefix = repository + ":" + run + ":";
        String etag = exchange.header("X-Header-Etag");
        JSONArray deleted = new JSONArray();
        JSONArray folders = new JSONArray();
        JSONArray files = new JSONArray();
        long revision;
        synchronized (server.store) {
            revision = server.store.revision();
            long since = -1;
            if (etag != null && etag.startsWith(prefix) && etag.substring(prefix.length()).matches("\\d{1,18}")) {
                since = Long.parseLong(etag.substring(prefix.length()));
                for (Store.Removal removal : server.store.removedSince(repository, since)) {
                    deleted.put(removal.path);
                }
            }
            for (Store.Node node : server.store.inRepository(repository)) {
                if (node.rev <= since) {
                    continue;
                }
                JSONObject entry = new JSONObject().put("name", node.name).put("parentPath", node.parentPath)
                        .put("versionCreated", node.versionCreated).put("uri", node.uri());
                if (node.folder) {
                    folders.put(entry);
                } else {
                    files.put(entry.put("contentToken", node.contentToken).put("size", node.size())
                            .put("checksum", node.checksum).put("version", node.version)
                            .put("systemAttributes", Attributes.of(node)));
                }
            }
        }
        exchange.addHeader("X-Header-Etag", prefix + revision);
        // org.json keeps no key order, so the body is joined by hand: deleted comes before folder and file.
        String data = "{\"deleted\":" + new JSONObject().put("path", deleted) + ",\"folder\":" + folders
                + ",\"file\":" + files + "}";
        exchange.send(200, ("{\"data\":" + data + "}").getBytes("UTF-8"), "application/json; charset=utf-8");
        return true;
    }
}
