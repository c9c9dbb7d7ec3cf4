/*
 * Stand-in for the cloud service (test and example use only): the folders and files the stand-in
 * server holds in memory. A repository is a top-level folder. Every change gets a new revision,
 * and removals are journalled, so a full view can be answered as a delta since an etag.
 */
package com.briretec.cloud.stub;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class Store {

    /** A folder or a file. */
    public static class Node {
        public String name;
        public String parentPath;
        public final boolean folder;
        public byte[] data;
        public String contentToken;
        public String checksum;
        public String versionCreated;
        public int version = 1;
        /** The revision of the store at the node's last change. */
        public long rev;

        Node(String parentPath, String name, boolean folder) {
            this.parentPath = parentPath;
            this.name = name;
            this.folder = folder;
        }

        public String path() {
            return parentPath + "/" + name;
        }

        /** The name of the top-level folder the node stands in. */
        public String repository() {
            String p = path().substring(1);
            int slash = p.indexOf('/');
            return slash < 0 ? p : p.substring(0, slash);
        }

        public long size() {
            return data == null ? 0 : data.length;
        }

        public String extension() {
            int dot = name.lastIndexOf('.');
            return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }

        /** The location of the item; it tells a file from a folder. */
        public String uri() {
            return StubServer.baseUrl() + "/cloud/1/" + (folder ? "dv-folder" : "dv-file") + "/"
                    + (folder ? Integer.toHexString(path().hashCode()) : contentToken);
        }
    }

    /** A path removed from a repository at a revision. */
    public static class Removal {
        public final String repository;
        public final String path;
        public final long rev;

        Removal(String repository, String path, long rev) {
            this.repository = repository;
            this.path = path;
            this.rev = rev;
        }
    }

    private final TreeMap<String, Node> nodes = new TreeMap<>();
    /** Trashed nodes by full original path, in the order they were deleted. */
    private final Map<String, Node> trash = new LinkedHashMap<>();
    private final List<Removal> removals = new ArrayList<>();
    private long revision;
    private int tokens;

    public Store(String repositories) {
        for (String name : repositories.split(",")) {
            if (!name.trim().isEmpty()) {
                addFolder("", name.trim());
            }
        }
    }

    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String parentOf(String path) {
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }

    public static String nameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public synchronized long revision() {
        return revision;
    }

    public synchronized Node get(String path) {
        return nodes.get(path);
    }

    /** The file with this content token, or null. */
    public synchronized Node byContentToken(String contentToken) {
        for (Node node : nodes.values()) {
            if (!node.folder && node.contentToken.equals(contentToken)) {
                return node;
            }
        }
        return null;
    }

    public synchronized List<Node> repositories() {
        return children("");
    }

    /** The direct children of a folder, folders and files, ordered by path. */
    public synchronized List<Node> children(String path) {
        List<Node> out = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (node.parentPath.equals(path)) {
                out.add(node);
            }
        }
        return out;
    }

    /** The node at path and everything below it. */
    public synchronized List<Node> subtree(String path) {
        List<Node> out = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (node.path().equals(path) || node.path().startsWith(path + "/")) {
                out.add(node);
            }
        }
        return out;
    }

    /** Every node of a repository, the repository folder left out. */
    public synchronized List<Node> inRepository(String repository) {
        List<Node> out = subtree("/" + repository);
        out.remove(nodes.get("/" + repository));
        return out;
    }

    public synchronized long usedBytes() {
        long used = 0;
        for (Node node : nodes.values()) {
            used += node.size();
        }
        return used;
    }

    private void touch(Node node) {
        node.rev = ++revision;
        nodes.put(node.path(), node);
    }

    /** Adds a folder, or returns the one that stands there. */
    public synchronized Node addFolder(String parentPath, String name) {
        Node node = nodes.get(parentPath + "/" + name);
        if (node == null) {
            node = new Node(parentPath, name, true);
            node.versionCreated = now();
            touch(node);
        }
        return node;
    }

    /** Stores a file's bytes, replacing a file of the same path (its version goes up). */
    public synchronized Node putFile(String parentPath, String name, byte[] data) {
        Node node = nodes.get(parentPath + "/" + name);
        if (node == null || node.folder) {
            node = new Node(parentPath, name, false);
            node.contentToken = "ct" + (++tokens);
        } else {
            node.version++;
        }
        node.data = data;
        node.checksum = sha256(data);
        node.versionCreated = now();
        touch(node);
        return node;
    }

    private void unlink(String path) {
        for (Node node : subtree(path)) {
            nodes.remove(node.path());
            removals.add(new Removal(node.repository(), node.path(), ++revision));
        }
    }

    /** Deletes a node and what it holds; without purge they go to the trash. */
    public synchronized boolean delete(String path, boolean purge) {
        List<Node> gone = subtree(path);
        if (gone.isEmpty() || !path.substring(1).contains("/")) {
            return false;
        }
        unlink(path);
        if (!purge) {
            for (Node node : gone) {
                trash.put(node.path(), node);
            }
        }
        return true;
    }

    /** The removals of a repository after a revision. */
    public synchronized List<Removal> removedSince(String repository, long since) {
        List<Removal> out = new ArrayList<>();
        for (Removal removal : removals) {
            if (removal.repository.equals(repository) && removal.rev > since) {
                out.add(removal);
            }
        }
        return out;
    }

    /** Puts a node and what it holds under a new path; copies get new content tokens. */
    private Node relocate(String src, String target, boolean copy) {
        List<Node> moving = subtree(src);
        if (moving.isEmpty()) {
            return null;
        }
        if (!copy) {
            unlink(src);
        }
        Node top = null;
        for (Node node : moving) {
            String path = target + node.path().substring(src.length());
            Node moved = new Node(parentOf(path), nameOf(path), node.folder);
            moved.data = node.data;
            moved.checksum = node.checksum;
            moved.versionCreated = node.versionCreated;
            moved.version = node.version;
            moved.contentToken = copy && !node.folder ? "ct" + (++tokens) : node.contentToken;
            touch(moved);
            if (top == null) {
                top = moved;
            }
        }
        return top;
    }

    /** Moves src into the folder targetDir. */
    public synchronized Node move(String src, String targetDir) {
        return relocate(src, targetDir + "/" + nameOf(src), false);
    }

    /** Copies src into the folder targetDir. */
    public synchronized Node copy(String src, String targetDir) {
        return relocate(src, targetDir + "/" + nameOf(src), true);
    }

    /** Gives src the new full path target. */
    public synchronized Node rename(String src, String target) {
        return relocate(src, target, false);
    }

    /** The trashed nodes of a repository, in the order they were deleted. */
    public synchronized List<Node> trash(String repository) {
        List<Node> out = new ArrayList<>();
        for (Node node : trash.values()) {
            if (node.repository().equals(repository)) {
                out.add(node);
            }
        }
        return out;
    }

    /** Puts a trashed path, and what was deleted under it, back where it was. */
    public synchronized boolean restore(String path) {
        boolean found = false;
        for (Node node : new ArrayList<>(trash.values())) {
            if (node.path().equals(path) || node.path().startsWith(path + "/")) {
                trash.remove(node.path());
                touch(node);
                found = true;
            }
        }
        return found;
    }

    /** Empties a repository's trash. */
    public synchronized void purgeTrash(String repository) {
        for (Node node : trash(repository)) {
            trash.remove(node.path());
        }
    }
}
