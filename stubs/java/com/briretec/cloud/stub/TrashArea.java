/*
 * Stand-in for the cloud service (test and example use only): each repository's trash. The list
 * shows what was deleted at the top (a deleted folder, not what it held) unless deep=true asks for
 * everything; restore puts a path back with what was deleted under it; purge empties a repository's
 * trash for good.
 */
package com.briretec.cloud.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TrashArea implements StubServer.Area {

    private final StubServer server;

    TrashArea(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException, JSONException {
        String path = exchange.path();
        String repository = exchange.param("virtualfolder");
        if (path.equals("/cloud/1/trash") && repository != null && exchange.method().equals("GET")) {
            exchange.send(200, list(exchange, repository));
        } else if (path.equals("/cloud/1/trash") && repository != null && exchange.method().equals("DELETE")) {
            server.store.purgeTrash(repository);
            exchange.sendStatus(200);
        } else if (path.equals("/cloud/1/fops/restore") && exchange.method().equals("POST")) {
            JSONArray paths = exchange.bodyJson().optJSONArray("path");
            boolean restored = paths != null;
            for (int i = 0; paths != null && i < paths.length(); i++) {
                restored &= server.store.restore(paths.getString(i));
            }
            exchange.sendStatus(restored ? 204 : 404);
        } else {
            return false;
        }
        return true;
    }

    private JSONObject list(Exchange exchange, String repository) throws JSONException {
        List<Store.Node> trash = server.store.trash(repository);
        Set<String> paths = new HashSet<>();
        for (Store.Node node : trash) {
            paths.add(node.path());
        }
        List<Store.Node> items = new ArrayList<>();
        for (Store.Node node : trash) {
            if ("true".equals(exchange.param("deep")) || !paths.contains(node.parentPath)) {
                items.add(node);
            }
        }
        JSONArray folders = new JSONArray();
        JSONArray files = new JSONArray();
        for (Store.Node node : FilesArea.arrange(exchange, items)) {
            if (node.folder) {
                int count = 0;
                for (Store.Node inside : trash) {
                    count += inside.parentPath.equals(node.path()) ? 1 : 0;
                }
                folders.put(FilesArea.folderEntry(node, count, true));
            } else {
                files.put(Attributes.fileEntry(node).put("deleted", true));
            }
        }
        return new JSONObject().put("trashCan", new JSONObject().put("folder", folders).put("file", files));
    }
}
