/*
 * Stand-in for the cloud service (test and example use only): folder listings (the repositories at
 * /cloud/1/metadata, a folder or a file below it) and the file operations createfolder, copy, move,
 * rename and delete.
 */
package com.briretec.cloud.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class FilesArea implements StubServer.Area {

    private final StubServer server;

    FilesArea(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException, JSONException {
        String path = exchange.path();
        if (path.equals("/cloud/1/metadata") || path.equals("/cloud/1/metadata/")) {
            exchange.send(200, listing(exchange, ""));
        } else if (path.startsWith("/cloud/1/metadata/")) {
            String target = path.substring("/cloud/1/metadata".length());
            Store.Node node = server.store.get(target);
            if (node == null) {
                exchange.sendStatus(404);
            } else if (node.folder) {
                exchange.send(200, listing(exchange, target));
            } else {
                exchange.send(200, new JSONObject().put("file", Attributes.fileEntry(node)));
            }
        } else if (path.equals("/cloud/1/fops/delete") && exchange.method().equals("DELETE")) {
            String target = exchange.param("path");
            boolean deleted = target != null && server.store.delete(target, "true".equals(exchange.param("purge")));
            exchange.sendStatus(deleted ? 200 : 404);
        } else if (path.equals("/cloud/1/fops/createfolder") && exchange.method().equals("POST")) {
            createFolder(exchange);
        } else if (path.matches("/cloud/1/fops/(copy|move|rename)") && exchange.method().equals("POST")) {
            operation(exchange, path.substring("/cloud/1/fops/".length()));
        } else {
            return false;
        }
        return true;
    }

    static JSONObject folderEntry(Store.Node node, int count, boolean deleted) throws JSONException {
        return new JSONObject().put("name", node.name).put("parentPath", node.parentPath).put("size", 0)
                .put("versionCreated", node.versionCreated).put("deleted", deleted).put("count", count)
                .put("version", node.version).put("uri", node.uri());
    }

    /** A folder's items, arranged as asked. */
    private JSONObject listing(Exchange exchange, String path) throws JSONException {
        List<Store.Node> items = new ArrayList<>(server.store.children(path));
        List<Store.Node> deleted = new ArrayList<>();
        if ("true".equals(exchange.param("include_deleted"))) {
            for (Store.Node node : server.store.trash(path.isEmpty() ? "" : path.substring(1).split("/")[0])) {
                if (node.parentPath.equals(path)) {
                    deleted.add(node);
                }
            }
            items.addAll(deleted);
        }
        items = arrange(exchange, items);
        JSONArray folders = new JSONArray();
        JSONArray files = new JSONArray();
        for (Store.Node node : items) {
            if (node.folder) {
                folders.put(folderEntry(node, server.store.children(node.path()).size(), deleted.contains(node)));
            } else {
                files.put(Attributes.fileEntry(node).put("deleted", deleted.contains(node)));
            }
        }
        String name = path.isEmpty() ? "" : Store.nameOf(path);
        return new JSONObject().put("folder", new JSONObject().put("name", name).put("parentPath", Store.parentOf(path))
                .put("folder", folders).put("file", files));
    }

    /** The items filtered by name, sorted as asked and paged with start as a 1-based page of count items. */
    static List<Store.Node> arrange(Exchange exchange, List<Store.Node> items) {
        String filter = exchange.param("filter");
        if (filter != null && !filter.isEmpty()) {
            items.removeIf(node -> !node.name.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT)));
        }
        items.sort(order(exchange.param("sort")));
        int count = parse(exchange.param("count"));
        int start = parse(exchange.param("start"));
        if (count > 0) {
            int from = Math.min(items.size(), Math.max(0, start - 1) * count);
            items = items.subList(from, Math.min(items.size(), from + count));
        }
        return items;
    }

    private static int parse(String number) {
        return number == null || number.isEmpty() ? -1 : Integer.parseInt(number);
    }

    /** The order of a sort parameter such as name+asc or size+desc; unknown fields sort by name. */
    private static Comparator<Store.Node> order(String sort) {
        String field = sort == null ? "name" : sort.replaceAll("\\+(asc|desc)$", "");
        Comparator<Store.Node> order;
        if (field.equals("size")) {
            order = Comparator.comparingLong(Store.Node::size);
        } else if (field.equals("versionCreated") || field.equals("creationDate") || field.equals("modificationDate")) {
            order = Comparator.comparing(node -> node.versionCreated);
        } else if (field.equals("extension")) {
            order = Comparator.comparing(Store.Node::extension);
        } else if (field.equals("contentType")) {
            order = Comparator.comparing(node -> node.folder ? "" : Attributes.mimeType(node.name));
        } else {
            order = Comparator.comparing(node -> node.name.toLowerCase(Locale.ROOT));
        }
        order = order.thenComparing(node -> node.name);
        return sort != null && sort.endsWith("+desc") ? order.reversed() : order;
    }

    private void createFolder(Exchange exchange) throws IOException, JSONException {
        JSONObject body = exchange.bodyJson();
        String parent = body.optString("path");
        String name = body.optString("name");
        Store.Node parentNode = server.store.get(parent);
        if (parentNode == null || !parentNode.folder || name.isEmpty() || name.contains("/")) {
            exchange.sendStatus(404);
            return;
        }
        boolean exists = server.store.get(parent + "/" + name) != null;
        Store.Node node = server.store.addFolder(parent, name);
        if (!node.folder) {
            exchange.sendStatus(409);
            return;
        }
        exchange.send(exists ? 200 : 201, new JSONObject().put("folder", folderEntry(node, server.store.children(node.path()).size(), false)));
    }

    /**
     * copy and move put src into the folder target, rename gives src the path target. A target that
     * exists is a conflict, unless conflictsolve is "overwrite", which replaces it.
     */
    private void operation(Exchange exchange, String operation) throws IOException, JSONException {
        JSONObject body = exchange.bodyJson();
        String src = body.optString("src");
        String target = body.optString("target");
        boolean rename = operation.equals("rename");
        Store.Node source = server.store.get(src);
        Store.Node targetFolder = server.store.get(rename ? Store.parentOf(target) : target);
        if (source == null || targetFolder == null || !targetFolder.folder) {
            exchange.sendStatus(404);
            return;
        }
        String destination = rename ? target : target + "/" + source.name;
        if (destination.equals(src) || destination.startsWith(src + "/")) {
            exchange.sendStatus(409);
            return;
        }
        if (server.store.get(destination) != null) {
            if (!"overwrite".equals(body.optString("conflictsolve"))) {
                exchange.sendStatus(409);
                return;
            }
            server.store.delete(destination, true);
        }
        Store.Node result = rename ? server.store.rename(src, target)
                : operation.equals("move") ? server.store.move(src, target) : server.store.copy(src, target);
        JSONObject folder = new JSONObject();
        if (result.folder) {
            folder.put("folder", new JSONArray().put(folderEntry(result, server.store.children(result.path()).size(), false)));
        } else {
            folder.put("file", new JSONArray().put(Attributes.fileEntry(result)));
        }
        exchange.send(200, new JSONObject().put("folder", folder));
    }
}
