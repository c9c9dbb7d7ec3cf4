package com.briretec.cloud.sdk;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.briretec.cloud.core.api.AccountRequest;
import com.briretec.cloud.core.api.ContactsRequest;
import com.briretec.cloud.core.api.FileApi;
import com.briretec.cloud.core.api.FileDownloadRequest;
import com.briretec.cloud.core.api.FileUploadRequest;
import com.briretec.cloud.core.api.FullViewLoader;
import com.briretec.cloud.core.api.MetadataFetcher;
import com.briretec.cloud.core.api.ThumbnailDownloader;
import com.briretec.cloud.core.api.playlist.AddPlaylistItemsRequest;
import com.briretec.cloud.core.api.playlist.CreatePlaylistRequest;
import com.briretec.cloud.core.api.playlist.DeletePlaylistItemRequest;
import com.briretec.cloud.core.api.playlist.DeletePlaylistRequest;
import com.briretec.cloud.core.api.playlist.GetPlaylistItemsRequest;
import com.briretec.cloud.core.api.playlist.ListPlaylistsRequest;
import com.briretec.cloud.core.api.playlist.SetPlaylistItemsRequest;
import com.briretec.cloud.core.api.playlist.UpdatePlaylistRequest;
import com.briretec.cloud.core.api.search.SearchManager;
import com.briretec.cloud.core.api.search.query.FileSearchQuery;
import com.briretec.cloud.core.api.search.query.FolderSearchQuery;
import com.briretec.cloud.core.api.search.query.SearchQuery;
import com.briretec.cloud.core.api.share.CreateShare;
import com.briretec.cloud.core.api.share.DeleteShare;
import com.briretec.cloud.core.api.share.ListShares;
import com.briretec.cloud.core.api.trash.RestoreTrashRequest;
import com.briretec.cloud.core.api.trash.TrashFetcher;
import com.briretec.cloud.core.api.trash.TrashPurger;
import com.briretec.cloud.core.list.AlbumList;
import com.briretec.cloud.core.list.ArtistList;
import com.briretec.cloud.core.list.FileReader;
import com.briretec.cloud.core.list.GenreList;
import com.briretec.cloud.core.utils.AccountPreferences;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.sdk.callback.SearchCallback;
import com.briretec.cloud.sdk.enums.PlaylistType;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.enums.ThumbnailSize;
import com.briretec.cloud.sdk.exception.CloudAPIException;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Album;
import com.briretec.cloud.sdk.list.item.Artist;
import com.briretec.cloud.sdk.list.item.Audio;
import com.briretec.cloud.sdk.list.item.Contact;
import com.briretec.cloud.sdk.list.item.File;
import com.briretec.cloud.sdk.list.item.FullviewItem;
import com.briretec.cloud.sdk.list.item.Genre;
import com.briretec.cloud.sdk.list.item.MetadataItem;
import com.briretec.cloud.sdk.list.item.Photo;
import com.briretec.cloud.sdk.list.item.Playlist;
import com.briretec.cloud.sdk.list.item.PlaylistItem;
import com.briretec.cloud.sdk.list.item.Share;
import com.briretec.cloud.sdk.list.item.Video;
import com.briretec.cloud.sdk.request.ShareResource;
import com.briretec.cloud.sdk.response.AccountInformation;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * CloudAPI acts as the middle layer between the SDK and the underlying Cloud API.
 *  Offers access to repository and performs functions such as folder listing, object search, thumbnail generation.
 *
 */
public class CloudAPI {

    private String appId;
    private String appSecret;
    private String callbackUrl;

    /**
     * @param appID     Application Identifier
     * @param appSecret Application Secret
     * @param callbackUrl Application Callback URI
     */
    public CloudAPI(String appID, String appSecret, String callbackUrl) {
        // TextUtils.isEmpty rejects both null and "", so an empty string fails here even though
        // the message only mentions null.
        if (TextUtils.isEmpty(appID))
            throw new IllegalArgumentException("'appID' cannot be null");
        if (TextUtils.isEmpty(appSecret))
            throw new IllegalArgumentException("'appSecret' cannot be null");
        if (TextUtils.isEmpty(callbackUrl))
            throw new IllegalArgumentException("'callbackUrl' cannot be null");

        this.appId = appID;
        this.appSecret = appSecret;
        this.callbackUrl = callbackUrl;
    }

    /**
     * Stores the application credentials and starts authorization process.
     *
     * @param context {@link Context} object
     */
    public void authorize(Context context) {
        // The credentials are written to preferences before the authorization flow starts, so they
        // are already stored when the flow later runs.
        AccountPreferences pref = new AccountPreferences(context);
        pref.setAppId(appId);
        pref.setAppSecret(appSecret);
        pref.setAppCallbackUrl(callbackUrl);

        // The flow is started with the same three values that were just stored.
        new AuthManager(context, appId, appSecret, callbackUrl).start();
    }

    /**
     * Logs out user by clearing stored preferences and local database
     *
     * @param context {@link Context} object
     */
    public void logout(Context context) {
        // Logout clears both the preferences and every local table. Results that were read earlier
        // from the local database will not be available afterwards.
        AccountPreferences pref = new AccountPreferences(context);
        pref.clear();
        // After this call, hasAuthorization depends only on what AuthManager still finds stored,
        // so assertAuthorization would be expected to reject later calls.
        CloudDatabaseHelper.clearAllTables(context);
    }

    /**
     * Returns true if user has authorized app. This method is used to check if {@link #authorize(Context)} should be called
     * before accessing repo
     *
     * @param context {@link Context} object
     * @return boolean value, true if user has already authorized application
     */
    public boolean hasAuthorization(Context context) {
        return new AuthManager(context, appId, appSecret, callbackUrl).hasStoredCredentials();
    }

    /**
     * Returns folder listing of <code>path</code>, ordered by name
     *
     * @param context {@link Context} object
     * @param path    Directory path
     * @return {@link ItemList} of {@link MetadataItem}
     */
    public ItemList<MetadataItem> getMetadata(Context context, String path) {
        // Sorting is by name, and -1 is passed for both start and count. A null filter and a null
        // includeDeleted leave those choices to MetadataFetcher.
        return getMetadata(context, path, SortType.NAME, -1, -1, null, null);
    }

    /**
     * Returns folder listing starting at <code>path</code> param
     *
     * @param context {@link Context} object
     * @param path    Directory path
     * @return {@link ItemList} of {@link MetadataItem}
     */
    public ItemList<MetadataItem> getMetadata(Context context, String path, SortType sortType, int start, int count, String filter, Boolean includeDeleted) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (path == null)
            throw new IllegalArgumentException("Path required");

        assertAuthorization(context);

        // A null sortType is passed as a null string instead of calling toString on it. The same
        // guard is repeated in every method that accepts a SortType.
        MetadataFetcher metadataFetcher = new MetadataFetcher(context, path, sortType == null ? null : sortType.toString(), start, count, filter, includeDeleted);
        return metadataFetcher.fetchMetadata();
    }

    /**
     * Returns items in the trash. Only context is required. sortType, filter and deep may be null;
     * start and count are passed through unchanged.
     */
    public ItemList<MetadataItem> getTrash(Context context, SortType sortType, int start, int count, String filter, Boolean deep) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        return new TrashFetcher(context,
                sortType == null ? null : sortType.toString(),
                start, count, filter, deep)
                .fetch();
    }

    /**
     * The paths list must be non-null, but it may be empty; no size check is made here.
     */
    public boolean restoreTrash(Context context, ArrayList<String> paths) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        if (paths == null)
            throw new IllegalArgumentException("Path required");

        assertAuthorization(context);

        // The result is whatever RestoreTrashRequest reports. Failures are not turned into
        // exceptions at this layer.
        return new RestoreTrashRequest(context, paths).isRestored();
    }

    /**
     * Empties the whole trash in one request; there is no per-item selection.
     */
    public boolean purgeTrash(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        return new TrashPurger(context).purgeAll();
    }

    /**
     * Unlike most methods here, this one does not call assertAuthorization before making the
     * request.
     */
    public AccountInformation getAccountInformation(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        return new AccountRequest(context).getAccountInformation();
    }

    /**
     * Download provided file to specified download location.
     *
     * @param context      {@link Context} object
     * @param parentPath   directory path of file to download
     * @param name         file name to download
     * @param downloadPath full path of download location
     * @return boolean value, true if successfully downloaded
     */
    public boolean downloadFile(Context context, String parentPath, String name, String downloadPath) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (parentPath == null)
            throw new IllegalArgumentException("file parentPath required");
        if (name == null)
            throw new IllegalArgumentException("file name required");
        if (downloadPath == null)
            throw new IllegalArgumentException("downloadPath required");

        assertAuthorization(context);

        // Writes the remote file to downloadPath and reports success as a boolean.
        FileDownloadRequest request = new FileDownloadRequest(context, parentPath, name);
        return request.downloadTo(downloadPath);
    }

    /**
     * Gets an {@link InputStream} of provided file. The caller should close the stream.
     *
     * @param context    {@link Context} object
     * @param parentPath directory path of file to download
     * @param name       file name to download
     * @return InputStream stream
     */
    public InputStream downloadFile(Context context, String parentPath, String name) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (parentPath == null)
            throw new IllegalArgumentException("file parentPath required");
        if (name == null)
            throw new IllegalArgumentException("file name required");

        assertAuthorization(context);

        // The returned stream comes straight from the request. The caller owns it and must close
        // it.
        FileDownloadRequest request = new FileDownloadRequest(context, parentPath, name);
        return request.openStream();
    }

    /**
     * Upload provided file to specified upload location.
     *
     * @param context    {@link Context} object
     * @param uploadPath File path of destination directory
     * @param fileName   name to provide file after upload.
     * @param filePath   full path of the local file to upload
     * @return boolean value, true if successfully uploaded otherwise false
     */
    public boolean uploadFile(Context context, String uploadPath, String fileName, String filePath) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (uploadPath == null)
            throw new IllegalArgumentException("Upload Path required");
        if (fileName == null)
            throw new IllegalArgumentException("file name required");
        if (filePath == null)
            throw new IllegalArgumentException("file path required");

        assertAuthorization(context);

        // filePath is the local source and uploadPath is the remote destination directory. The
        // file is stored under fileName, not under the local file's name.
        FileUploadRequest request = new FileUploadRequest(context, uploadPath, fileName, filePath);
        return request.upload();
    }

    /**
     * Download thumbnail of provided contentToken and writes the generated thumbnail into provided OutputStream
     * <b> Note: </b> Thumbnail is requested with size {@link ThumbnailSize#M}.
     *
     * @param context      {@link Context} object
     * @param contentToken Content-Token of the file. use {@link MetadataItem#getContentToken()} to get Content-Token.
     * @param outputStream stream to write thumbnail into
     * @return true if thumbnail is successfully downloaded, otherwise false
     */
    public boolean getThumbnailToStream(Context context, String contentToken, OutputStream outputStream) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (contentToken == null)
            throw new IllegalArgumentException("contentToken path required");
        if (outputStream == null)
            throw new IllegalArgumentException("output stream required");

        assertAuthorization(context);

        // The size is fixed at ThumbnailSize.M for this overload.
        ThumbnailDownloader downloader = new ThumbnailDownloader(context, contentToken, outputStream, ThumbnailSize.M);
        return downloader.downloadThumbnail();
    }

    /**
     * Same as {@link #getThumbnailToStream(Context, String, OutputStream)} with custom width and height
     *
     * @param context      {@link Context} object
     * @param contentToken Content-Token of the file
     * @param outputStream stream to write thumbnail into
     * @param height       height of thumbnail image
     * @param width        width of thumbnail image
     * @return true if thumbnail is successfully downloaded, otherwise false
     */
    public boolean getThumbnailToStream(Context context, String contentToken, OutputStream outputStream, int height, int width) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (contentToken == null)
            throw new IllegalArgumentException("contentToken path required");
        if (outputStream == null)
            throw new IllegalArgumentException("output stream required");

        assertAuthorization(context);

        // Height is passed before width, the same order as this method's own parameters.
        ThumbnailDownloader downloader = new ThumbnailDownloader(context, contentToken, outputStream, height, width);
        return downloader.downloadThumbnail();
    }

    /**
     * Same as {@link #getThumbnailToStream(Context, String, OutputStream)} with thumbnail size. Use {@link ThumbnailSize} to get thumbnail size.
     *
     * @param context      {@link Context} object
     * @param contentToken Content-Token of the file
     * @param outputStream stream to write thumbnail into
     * @param size         size of thumbnail
     * @return true if thumbnail is successfully downloaded, otherwise false
     */
    public boolean getThumbnailToStream(Context context, String contentToken, OutputStream outputStream, ThumbnailSize size) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (contentToken == null)
            throw new IllegalArgumentException("contentToken path required");
        if (outputStream == null)
            throw new IllegalArgumentException("output stream required");

        assertAuthorization(context);

        // A null size is not rejected here; it is handed to ThumbnailDownloader as is.
        ThumbnailDownloader downloader = new ThumbnailDownloader(context, contentToken, outputStream, size);
        return downloader.downloadThumbnail();
    }

    /**
     * Searches repository items based on query string
     *
     * @param context
     * @param queryType     type of query. Currently {@link QueryType#SQL} & {@link QueryType#LUCENE} is supported
     * @param query         query string
     * @param groupBy       group by clause for search
     * @param sortBy        sort order of search result @see ORDER BY clause in SQL language for more info about order by clause
     * @param limit         Number of records to return
     * @param searchCallback
     */
    public void search(Context context, QueryType queryType, String query,
                       String groupBy, String sortBy, int limit, SearchCallback searchCallback) {

        if (context == null)
            throw new IllegalArgumentException("Context required");

        if (queryType == null)
            throw new IllegalArgumentException("Query type required");

        if (searchCallback == null)
            throw new IllegalArgumentException("SearchCallBack required");

        assertAuthorization(context);

        SearchQuery searchQuery = null;
        // SQL queries are built as a FolderSearchQuery and LUCENE queries as a FileSearchQuery.
        // The switch covers only these two constants, so a new QueryType must get its own case
        // here before setFilter is reached.
        switch (queryType) {
            case SQL:
                searchQuery = new FolderSearchQuery();
                break;
            case LUCENE:
                searchQuery = new FileSearchQuery();
                break;
        }
        searchQuery.setFilter(query);
        // The groupBy argument is stored as the query's folder, the same field getMusicAlbums,
        // getGenres and getArtists use to group by "Album", "Genre" and "Artist".
        searchQuery.setGroupBy(groupBy);
        searchQuery.setSortBy(sortBy);
        // The limit is passed on unchanged; this method does not check it for zero or negative
        // values.
        searchQuery.setLimit(limit);

        SearchManager searchManager = new SearchManager(context);
        // Results reach the caller through searchCallback rather than a return value, which is why
        // the callback is required up front.
        searchManager.search(searchQuery, searchCallback);
    }

    /**
     * Returns the fullview items.
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link FullviewItem}
     */
    public ItemList<FullviewItem> fullview(Context context) {

        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        // The false flag is passed to FullViewLoader unchanged; this class gives it no other
        // meaning.
        FullViewLoader loader = new FullViewLoader(context, false);
        return loader.load();
    }

    /**
     * Returns user's contacts.
     *
     * @param context
     * @return
     */
    public ItemList<Contact> getContacts(Context context) {

        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        ContactsRequest contactsRequest = new ContactsRequest(context);
        return contactsRequest.getContacts();
    }

    /**
     * Get User playlists
     *
     * @param context      {@link Context} object
     * @param playlistType type of playlist to return
     * @param sortType     order of items. @see ORDER BY clause in SQL language for more info about order by clause
     * @param start        offset of the items.
     * @param count        max number of result
     * @return ItemList of {@link Playlist}
     */
    public ItemList<Playlist> getPlaylists(Context context, PlaylistType playlistType,
                                           SortType sortType, int start, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        ListPlaylistsRequest request = new ListPlaylistsRequest(context);
        // A null playlistType is not rejected here. Paging uses start and count as given.
        return request.listPlaylists(playlistType, sortType == null ? null : sortType.toString(), start, count);
    }

    /**
     * Return list of items in provided playlist
     *
     * @param context      {@link Context} object
     * @param playlistUid  playlist_uid of the {@link Playlist}
     * @param sortType     order of items. @see ORDER BY clause in SQL language for more info about order by clause
     * @param start        offset of the items.
     * @param count        max number of result
     * @return ItemList of {@link PlaylistItem}
     */
    public ItemList<PlaylistItem> getPlaylistItems(Context context, String playlistUid, SortType sortType, int start, int count) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (playlistUid == null)
            throw new IllegalArgumentException("Playlist Uid required");

        assertAuthorization(context);

        // Only playlistUid is required. A null sortType becomes a null sort string.
        GetPlaylistItemsRequest request = new GetPlaylistItemsRequest(context, playlistUid,
                sortType == null ? null : sortType.toString(), start, count);
        return request.getItems();
    }

    /**
     * Creates a new Playlist
     *
     * @param context      {@link Context} object
     * @param name         name of Playlist
     * @param paths        List of playlist definitions
     * @param playlistType type of playlist
     * @return {@link Playlist}
     */
    public Playlist createPlaylist(Context context, String name, ArrayList<String> paths, PlaylistType playlistType) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (name == null)
            throw new IllegalArgumentException("name required");

        assertAuthorization(context);

        // The paths list and playlistType may be null; only name is required.
        CreatePlaylistRequest request = new CreatePlaylistRequest(context, name, paths, playlistType);
        return request.getPlaylist();
    }

    /**
     * Updates name of {@link Playlist}
     *
     * @param context {@link Context} object
     * @param uid     playlist Uid
     * @param name    name of playlist
     * @return {@link Playlist}
     */
    public Playlist updatePlaylist(Context context, String uid, String name) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (uid == null)
            throw new IllegalArgumentException("uid required");

        assertAuthorization(context);

        // A null name is not rejected here; only uid is required.
        UpdatePlaylistRequest request = new UpdatePlaylistRequest(context, uid, name);
        return request.getPlaylist();
    }

    /**
     * Updates playlist definition. Playlist definition are paths of files
     *
     * @param context      {@link Context} object
     * @param playlistUid  playlist Uid
     * @param name         name of playlist
     * @param playlistType type of playlist
     * @param paths        definition of playlist
     * @return {@link Playlist}
     */
    public Playlist updatePlaylistDefinition(Context context, String playlistUid, String name, PlaylistType playlistType, ArrayList<String> paths) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (playlistUid == null)
            throw new IllegalArgumentException("playlistUid required");

        assertAuthorization(context);

        // Replaces the playlist's definition with the given paths, as opposed to addToPlaylist,
        // which appends.
        SetPlaylistItemsRequest request = new SetPlaylistItemsRequest(context, playlistUid, name, playlistType, paths);
        return request.getPlaylist();
    }

    /**
     * Add items to existing playlist
     *
     * @param context     {@link Context} object
     * @param playlistUid playlist uid
     * @param paths       playlist definition
     * @return List of playlist definition that has been added
     */
    public ArrayList<String> addToPlaylist(Context context, String playlistUid, ArrayList<String> paths) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (playlistUid == null)
            throw new IllegalArgumentException("playlistUid required");
        // Unlike the other playlist calls, this one rejects an empty list as well as null, because
        // adding nothing makes no request worth sending.
        if (paths == null || paths.size() == 0)
            throw new IllegalArgumentException("paths required");

        assertAuthorization(context);

        AddPlaylistItemsRequest request = new AddPlaylistItemsRequest(context, playlistUid, paths);
        // Returns the definitions that were actually added, which can be fewer than those
        // requested.
        return request.addItems();
    }

    /**
     * Deletes a playlist
     *
     * @param context     {@link Context} object
     * @param playlistUid playlist uid
     * @return true if playlist is successfully removed
     */
    public boolean deletePlaylist(Context context, String playlistUid) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (playlistUid == null)
            throw new IllegalArgumentException("playlistUid required");

        assertAuthorization(context);

        DeletePlaylistRequest request = new DeletePlaylistRequest(context, playlistUid);
        return request.deletePlaylist();
    }

    /**
     * Deletes a playlist item
     *
     * @param context     {@link Context} object
     * @param playlistUid playlist uid
     * @param itemUid     Playlist item uid
     * @return true if item is successfully removed
     */
    public boolean deletePlaylistItem(Context context, String playlistUid, String itemUid) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (playlistUid == null)
            throw new IllegalArgumentException("playlistUid required");

        assertAuthorization(context);

        // itemUid is not null-checked; only playlistUid is required.
        DeletePlaylistItemRequest request = new DeletePlaylistItemRequest(context, playlistUid, itemUid);
        return request.deleteItem();
    }

    /**
     * Creates a new Share
     *
     * @param context   {@link Context} object
     * @param name      name of Share
     * @param expiresIn seconds until the Share expires
     * @param resources List of items to share, each with the uri of the item as location ({@link ShareResource#setLocation(String)})
     * @return {@link Share}
     */
    public Share createShare(Context context, String name, int expiresIn, ArrayList<ShareResource> resources) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        CreateShare request = new CreateShare(context, name, expiresIn, resources);
        return request.createShare();
    }

    /**
     * Returns user's shares, newest first
     *
     * @param context     {@link Context} object
     * @param createdFrom only shares created from this date (e.g. 2013), or null
     * @param createdTo   only shares created before this date (e.g. 2014-03-15), or null
     * @return {@link ItemList} of {@link Share}
     */
    public ItemList<Share> listShares(Context context, String createdFrom, String createdTo) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        ListShares request = new ListShares(context, createdFrom, createdTo);
        return request.listShares();
    }

    /**
     * Deletes a share
     *
     * @param context {@link Context} object
     * @param shareId share uid
     * @return true if share is successfully removed
     */
    public boolean deleteShare(Context context, String shareId) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        DeleteShare request = new DeleteShare(context, shareId);
        return request.deleteShare();
    }

    /**
     * Creates a new folder and returns its metadata.
     *
     * @param context    {@link Context} object
     * @param path       directory reference where <code>folderName</code> needs to be created
     * @param folderName name of the folder
     * @param override   override option passed to the request
     * @return {@link MetadataItem}
     */
    public MetadataItem createFolder(Context context, String path, String folderName, String override) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        if (path == null)
            throw new IllegalArgumentException("Path is required");
        if (folderName == null)
            throw new IllegalArgumentException("Folder name is required");

        assertAuthorization(context);

        // FileApi.createFolder sends the create request and returns the new folder's metadata.
        FileApi fileApi = new FileApi(context);
        return fileApi.createFolder(path, folderName, override);
    }

    /**
     * Deletes file or folder
     *
     * @param context
     * @param path  file/folder reference
     * @param purge whether the item is purged
     * @return true if item deleted
     */
    public boolean delete(Context context, String path, Boolean purge) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (path == null)
            throw new IllegalArgumentException("Path is required");

        assertAuthorization(context);

        FileApi fileApi = new FileApi(context);
        // purge is a Boolean and may be null; it is passed through unchanged.
        return fileApi.deleteFile(path, purge);
    }

    /**
     * Moves source file/folder to target directory
     *
     * @param context       {@link Context} object
     * @param src           file/folder that needs to be moved
     * @param target        destination directory
     * @param safe          safe option passed to the request
     * @param conflictSolve conflict resolver
     * @return {@code ItemList<MetadataItem>} of items moved
     */
    public ItemList<MetadataItem> move(Context context, String src, String target, Boolean safe, String conflictSolve) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (src == null)
            throw new IllegalArgumentException("Source path is required");
        if (target == null)
            throw new IllegalArgumentException("Target path is required");

        assertAuthorization(context);

        FileApi fileApi = new FileApi(context);
        // Returns the list of moved items as reported by FileApi. safe and conflictSolve may be
        // null.
        return fileApi.move(src, target, safe, conflictSolve);
    }

    /**
     * Copies file/folder from source path to target directory
     *
     * @param context       {@link Context} object
     * @param src           source path name of file/folder that needs to be copied
     * @param target        destination path of copied file/folder
     * @param safe          safe option passed to the request
     * @param conflictSolve conflict resolver
     * @param override      override option passed to the request
     * @return {@code ItemList<MetadataItem>} of items copied
     */
    public ItemList<MetadataItem> copy(Context context, String src, String target, Boolean safe, String conflictSolve, String override) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (src == null)
            throw new IllegalArgumentException("Source path is required");
        if (target == null)
            throw new IllegalArgumentException("Target path is required");

        assertAuthorization(context);

        FileApi fileApi = new FileApi(context);
        // Copy takes the extra override option, which move and rename do not.
        return fileApi.copy(src, target, safe, conflictSolve, override);
    }

    /**
     * Renames source file/folder to target
     *
     * @param context       {@link Context} object
     * @param src           file/folder that needs to be renamed
     * @param target        new path
     * @param safe          safe option passed to the request
     * @param conflictSolve conflict resolver
     * @return {@code ItemList<MetadataItem>} of renamed items
     */
    public ItemList<MetadataItem> rename(Context context, String src, String target, Boolean safe, String conflictSolve) {
        if (context == null)
            throw new IllegalArgumentException("Context required");
        if (src == null)
            throw new IllegalArgumentException("Source path is required");
        if (target == null)
            throw new IllegalArgumentException("Target path is required");

        assertAuthorization(context);

        FileApi fileApi = new FileApi(context);
        // Returns the list of renamed items as reported by FileApi.
        return fileApi.rename(src, target, safe, conflictSolve);
    }

    /**
     * Returns list of Photos in repo
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Photo}
     */
    public ItemList<Photo> getPhotos(Context context, SortType sortType) {
        // This method calls no assertAuthorization and makes no null check on context. It queries
        // the search layer through a cursor and returns it wrapped in a FileReader.
        FolderSearchQuery query = new FolderSearchQuery();
        // The LIKE pattern has wildcards on both sides, so any MimeType containing "image"
        // matches.
        query.setFilter("MimeType LIKE '%image%'");
        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                sortType == null ? null : sortType.toString());

        FileReader fileReader = new FileReader();
        // The FileReader holds the cursor and serves items from it. The cursor is not closed in
        // this method.
        fileReader.setCursor(cursor);
        return fileReader;
    }

    /**
     * Returns list of music files in repo
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Audio}
     */
    public ItemList<Audio> getAudios(Context context, SortType sortType) {
        FolderSearchQuery query = new FolderSearchQuery();
        // The same pattern as getPhotos, matching any MimeType that contains "audio".
        query.setFilter("MimeType LIKE '%audio%'");

        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                sortType == null ? null : sortType.toString());

        FileReader fileReader = new FileReader();
        fileReader.setCursor(cursor);

        return fileReader;
    }

    /**
     * Returns video files
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Video}
     */
    public ItemList<Video> getVideos(Context context, SortType sortType) {
        FolderSearchQuery query = new FolderSearchQuery();
        // The same pattern again, matching any MimeType that contains "video".
        query.setFilter("MimeType LIKE '%video%'");

        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                sortType == null ? null : sortType.toString());

        FileReader fileReader = new FileReader();
        fileReader.setCursor(cursor);

        return fileReader;
    }

    /**
     * Returns list of documents
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link File}
     */
    public ItemList<File> getDocuments(Context context, SortType sortType) {
        FolderSearchQuery query = new FolderSearchQuery();
        // Documents are defined by exclusion: everything that is not video, audio or image, and
        // whose MimeType is not exactly "directory", since that last LIKE has no wildcards.
        query.setFilter("MimeType NOT LIKE '%video%' AND MimeType NOT LIKE " +
                "'%audio%' AND MimeType NOT LIKE '%image%' AND MimeType NOT LIKE 'directory'");

        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                sortType == null ? null : sortType.toString());

        FileReader fileReader = new FileReader();
        fileReader.setCursor(cursor);

        return fileReader;
    }

    /**
     * Returns list of photo albums in repo
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Album}
     */
    public ItemList<Album> getPhotoAlbums(Context context, SortType sortType) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        ListPlaylistsRequest request = new ListPlaylistsRequest(context);
        // Photo albums come from the playlist request rather than from a search query, so they
        // need authorization, unlike getMusicAlbums.
        return request.listAlbums(sortType == null ? null : sortType.toString());
    }

    /**
     * Returns list of audio playlist in repo
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Playlist}
     */
    public ItemList<Playlist> getAudioPlaylists(Context context, SortType sortType) {
        if (context == null)
            throw new IllegalArgumentException("Context required");

        assertAuthorization(context);

        ListPlaylistsRequest request = new ListPlaylistsRequest(context);
        // Audio playlists also come from the playlist request and use the same sort handling.
        return request.listMusicPlaylists(sortType == null ? null : sortType.toString());
    }

    /**
     * Returns list of music album in repo
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Album}
     */
    public ItemList<Album> getMusicAlbums(Context context, SortType sortType) {
        FolderSearchQuery query = new FolderSearchQuery();
        // Only audio rows that have an Album value count. Grouping by "Album" then yields one row
        // per album.
        query.setFilter("Album IS NOT NULL AND MimeType LIKE '%audio%'");
        // The folder field acts as the grouping column for this query.
        query.setGroupBy("Album");

        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                sortType == null ? null : sortType.toString());

        AlbumList albumList = new AlbumList();
        // AlbumList reads the grouped cursor as Album items.
        albumList.setCursor(cursor);

        return albumList;
    }

    /**
     * Returns list of music genre in repo
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Genre}
     */
    public ItemList<Genre> getGenres(Context context) {
        FolderSearchQuery query = new FolderSearchQuery();
        // Only audio rows that have a Genre value count, grouped by "Genre".
        query.setFilter("Genre IS NOT NULL AND MimeType LIKE '%audio%'");
        query.setGroupBy("Genre");

        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                "genre" + SortType.SortOrder.ASC);

        GenreList genreList = new GenreList();
        genreList.setCursor(cursor);

        return genreList;
    }

    /**
     * Returns list of music artist in repo
     *
     * @param context {@link Context} object
     * @return {@link ItemList} of {@link Artist}
     */
    public ItemList<Artist> getArtists(Context context) {
        FolderSearchQuery query = new FolderSearchQuery();
        // Only audio rows that have an Artist value count, grouped by "Artist".
        query.setFilter("Artist IS NOT NULL AND MimeType LIKE '%audio%'");
        query.setGroupBy("Artist");

        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                "artist" + SortType.SortOrder.ASC);

        ArtistList artistList = new ArtistList();
        artistList.setCursor(cursor);

        return artistList;
    }

    /**
     * Every repository call funnels through here. A missing authorization surfaces as a
     * CloudAPIException with USER_UNAUTHAURIZED, not as a false return. The boolean result is
     * therefore always true when the method returns.
     */
    private boolean assertAuthorization(Context context) {
        // This builds a fresh AuthManager from the fields given to the constructor, so the check
        // reflects the stored credentials at call time, not a cached flag.
        if (!hasAuthorization(context))
            throw new CloudAPIException(CloudAPIException.ErrorCode.USER_UNAUTHAURIZED,
                    "Unauthorized. User must be " +
                            "authorized to be able to perform this operation.");
        return true;
    }

    /**
     * Query type
     */
    public static enum QueryType {
        /**
         * Selects FolderSearchQuery in search().
         */
        SQL,
        /**
         * Selects FileSearchQuery in search().
         */
        LUCENE
    }

    /**
     * Use this attributes in place of column name for sorting search result or files
     */
    public static final class Search {
        /**
         * These strings are column names as the search layer expects them. Their case differs, for
         * example "name" versus "MimeType", and must be kept exactly as written.
         */
        public static final String NAME = "name";
        public static final String SIZE = "size";
        public static final String PARENT_PATH = "parentPath";
        /**
         * This matches the column used in the MimeType filters above.
         */
        public static final String MIME_TYPE = "MimeType";
        /**
         * This constant maps to "versionCreated", while CREATION_DATE maps to a different column,
         * "CreationDate".
         */
        public static final String CREATED_DATE = "versionCreated";
        public static final String CAPTURED_DATE = "CaptureDate";
        public static final String WIDTH = "Width";
        public static final String HEIGHT = "Height";
        public static final String ALBUM = "Album";
        public static final String ARTIST = "Artist";
        public static final String GENRE = "Genre";
        public static final String ALBUM_ARTIST = "AlbumArtist";
        public static final String COMPILATION = "Compilation";
        public static final String CREATION_DATE = "CreationDate";
        public static final String DURATION = "Duration";
        public static final String FAVORITE = "Favorite";
        public static final String GEO_LATITUDE = "GeoLatitude";
        public static final String GEO_LONGITUDE = "GeoLongitude";
        public static final String LOCATION_STREET = "LocationStreet";
        public static final String LOCATION_LOCALITY = "LocationLocality";
        public static final String LOCATION_COUNTY = "LocationCounty";
        public static final String LOCATION_COUNTRY = "LocationCountry";
        public static final String LOCATION_REGION = "LocationRegion";
        public static final String LOCATION_POSTAL_CODE = "LocationPostalCode";
        public static final String LOCATION_COUNTRY_CODE = "LocationCountryCode";
        public static final String MODIFICATION_DATE = "ModificationDate";
        public static final String ORIENTATION = "Orientation";
        public static final String PRIORITY = "Priority";
        public static final String SOURCE = "Source";
        public static final String TAGS = "Tags";
        public static final String TIMELINE_DATE = "TimelineDate";
        public static final String TRACK = "Track";
        public static final String YEAR = "Year";
    }


}
