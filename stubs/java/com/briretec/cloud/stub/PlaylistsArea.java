/*
 * Stand-in for the cloud service (test and example use only): playlists and albums. A playlist
 * holds the paths of stored files; each item has its own uid, and the items are answered with the
 * attributes of the files they point at.
 */
package com.briretec.cloud.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlaylistsArea implements StubServer.Area {

    private static class Playlist {
        String uid;
        String name;
        String type;
        String creationDate;
        String lastModifiedDate;
        /** The items' uids and the paths they point at, in playlist order. */
        final Map<String, String> items = new LinkedHashMap<>();
    }

    private static final String BASE = "/cloud/1/playlists";

    private final StubServer server;
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private int uids;

    PlaylistsArea(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Exchange exchange) throws IOException, JSONException {
        String path = exchange.path();
        if (!path.equals(BASE) && !path.startsWith(BASE + "/")) {
            return false;
        }
        String[] parts = path.substring(BASE.length()).split("/");
        String method = exchange.method();
        synchronized (this) {
            if (parts.length == 1 && method.equals("GET")) {
                JSONArray definitions = new JSONArray();
                for (Playlist playlist : playlists.values()) {
                    definitions.put(definition(playlist));
                }
                exchange.send(200, new JSONObject().put("playlistDefinitions", new JSONObject().put("playlistDefinition", definitions)));
                return true;
            }
            if (parts.length == 1 && method.equals("POST")) {
                JSONObject body = exchange.bodyJson();
                Playlist playlist = new Playlist();
                playlist.uid = "pl" + (++uids);
                playlist.creationDate = Store.now();
                update(playlist, body);
                playlists.put(playlist.uid, playlist);
                exchange.send(201, new JSONObject().put("playlistDefinition", definition(playlist)));
                return true;
            }
            Playlist playlist = parts.length > 1 ? playlists.get(parts[1]) : null;
            if (playlist == null) {
                exchange.sendStatus(404);
            } else if (parts.length == 2 && method.equals("PUT")) {
                update(playlist, exchange.bodyJson());
                exchange.send(200, new JSONObject().put("playlistDefinition", definition(playlist)));
            } else if (parts.length == 2 && method.equals("DELETE")) {
                playlists.remove(playlist.uid);
                exchange.sendStatus(200);
            } else if (parts.length == 3 && parts[2].equals("items") && method.equals("GET")) {
                exchange.send(200, items(playlist, exchange.param("sort"), exchange.param("start"), exchange.param("count")));
            } else if (parts.length == 3 && parts[2].equals("items") && method.equals("PUT")) {
                JSONObject body = exchange.bodyJson();
                if (body.has("paths")) {
                    playlist.items.clear();
                }
                update(playlist, body);
                exchange.send(200, new JSONObject().put("playlistDefinition", definition(playlist)));
            } else if (parts.length == 3 && parts[2].equals("items") && method.equals("POST")) {
                update(playlist, exchange.bodyJson());
                exchange.send(200, items(playlist, null, null, null));
            } else if (parts.length == 4 && parts[2].equals("items") && method.equals("DELETE")) {
                exchange.sendStatus(playlist.items.remove(parts[3]) == null ? 404 : 200);
            } else {
                exchange.sendStatus(404);
            }
        }
        return true;
    }

    /** Takes the name, type and paths a body gives; paths of no stored file are left out. */
    private void update(Playlist playlist, JSONObject body) throws JSONException {
        playlist.name = body.optString("name", playlist.name);
        playlist.type = Exchange.decode(body.optString("type", playlist.type));
        JSONArray paths = body.optJSONArray("paths");
        for (int i = 0; paths != null && i < paths.length(); i++) {
            Store.Node node = server.store.get(paths.getString(i));
            if (node != null && !node.folder) {
                playlist.items.put("it" + (++uids), node.path());
            }
        }
        playlist.lastModifiedDate = Store.now();
    }

    private static JSONObject definition(Playlist playlist) throws JSONException {
        String type = String.valueOf(playlist.type);
        String regex = type.equals("music") ? "audio/.*" : type.equals("image-video") ? "(image|video)/.*" : type + "/.*";
        return new JSONObject().put("uid", playlist.uid).put("name", playlist.name).put("type", playlist.type)
                .put("mimeTypeRegex", regex).put("creationDate", playlist.creationDate)
                .put("lastModifiedDate", playlist.lastModifiedDate)
                .put("uri", StubServer.baseUrl() + "/cloud/1/dv-playlist/" + playlist.uid);
    }

    /** The items whose files are stored, sorted by name if asked, then paged (start is a 1-based page). */
    private JSONObject items(Playlist playlist, String sort, String start, String count) throws JSONException {
        List<JSONObject> elements = new ArrayList<>();
        for (Map.Entry<String, String> item : playlist.items.entrySet()) {
            Store.Node node = server.store.get(item.getValue());
            if (node == null) {
                continue;
            }
            JSONObject attributes = Attributes.of(node);
            JSONObject fileAttribute = new JSONObject().put("Width", attributes.opt("Width")).put("Height", attributes.opt("Height"));
            elements.add(new JSONObject().put("itemuid", item.getKey()).put("filename", node.name).put("path", node.path())
                    .put("mimeType", attributes.get("MimeType")).put("size", node.size())
                    .put("versionCreated", node.versionCreated).put("contentToken", node.contentToken)
                    .put("checksum", node.checksum).put("contentAccessible", true).put("extension", node.extension())
                    .put("uri", node.uri()).put("title", attributes.opt("Title")).put("artist", attributes.opt("Artist"))
                    .put("album", attributes.opt("Album")).put("genre", attributes.opt("Genre"))
                    .put("year", attributes.opt("Year")).put("track", attributes.opt("Track"))
                    .put("fileAttribute", fileAttribute));
        }
        if (sort != null && sort.startsWith("name+")) {
            Comparator<JSONObject> byName = Comparator.comparing(element -> element.optString("filename"));
            elements.sort(sort.endsWith("+desc") ? byName.reversed() : byName);
        }
        int size = count == null ? elements.size() : Integer.parseInt(count);
        int from = start == null ? 0 : Math.min(elements.size(), (Integer.parseInt(start) - 1) * size);
        JSONArray page = new JSONArray(elements.subList(from, Math.min(elements.size(), from + size)));
        return new JSONObject().put("playlist", new JSONObject().put("playlistElement", page));
    }
}
