/*
 * Carries out file operations such as creating folders, deleting, moving, copying and renaming,
 * each by building one request from the fileoperation package and executing it. When a connection
 * comes back, the response is turned into a result in one of three ways: list variants parse it
 * through MetaDataParser into "table_meta_data" and return a MetadataList over the rows for the
 * destination path, single-item variants hand it with a FileItem to FileJsonReader, and
 * createFolder reads the "folder" object itself. A null connection or any parse failure gives
 * null, while deleteFile simply returns the request's boolean.
 */
package com.briretec.cloud.core.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.Log;

import com.briretec.cloud.core.api.fileoperation.CopyFileRequest;
import com.briretec.cloud.core.api.fileoperation.CreateFolderRequest;
import com.briretec.cloud.core.api.fileoperation.DeleteFileRequest;
import com.briretec.cloud.core.api.fileoperation.MoveFileRequest;
import com.briretec.cloud.core.api.fileoperation.RenameFileRequest;
import com.briretec.cloud.core.api.jsonreader.FileJsonReader;
import com.briretec.cloud.core.api.jsonreader.MetaDataParser;
import com.briretec.cloud.core.list.MetadataList;
import com.briretec.cloud.core.list.item.FileItem;
import com.briretec.cloud.core.list.item.MetadataEntry;
import com.briretec.cloud.core.utils.sqlite.CloudDatabaseHelper;
import com.briretec.cloud.core.utils.sqlite.DatabaseManager;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.MetadataItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class provides the implementation of methods for the File API controllers.
 *
 */
public class FileApi {
    /**
     * Passed to every request and parser, and used to reach the shared database.
     */
    private Context context;

    public FileApi(Context context) {
        this.context = context;
    }

    public MetadataItem createFolder(String path, String folderName, String override) {
        HttpsURLConnection con = new CreateFolderRequest(context, path, folderName, override).execute();
        // A null connection means the request did not produce a response to parse, and the caller
        // gets null.
        if (con != null) {
            return parseMetadata(con);
        }
        return null;
    }

    public boolean deleteFile(String path, Boolean purge) {
        return new DeleteFileRequest(context, path, purge).execute();
    }

    /**
     * The ItemList overloads re-read everything stored under the destination path, whereas the
     * FileItem overloads return only the single affected file.
     */
    public ItemList move(String from, String to, Boolean safe, String conflictSolve) {
        HttpsURLConnection con = new MoveFileRequest(context, from, to, safe, conflictSolve).execute();
        if (con != null) {
            return parseFileList(con, to);
        }
        return null;
    }

    public com.briretec.cloud.sdk.list.item.File move(FileItem item, String from, String to, Boolean safe, String conflictSolve) {
        HttpsURLConnection con = new MoveFileRequest(context, from, to, safe, conflictSolve).execute();
        if (con != null) {
            return parseFile(con, item);
        }
        return null;
    }

    public ItemList copy(String from, String to, Boolean safe, String conflictSolve, String override) {
        HttpsURLConnection con = new CopyFileRequest(context, from, to, safe, conflictSolve, override).execute();
        if (con != null) {
            return parseFileList(con, to);
        }
        return null;
    }

    public com.briretec.cloud.sdk.list.item.File copy(FileItem item, String from, String to, Boolean safe, String conflictSolve, String override) {
        HttpsURLConnection con = new CopyFileRequest(context, from, to, safe, conflictSolve, override).execute();
        if (con != null) {
            return parseFile(con, item);
        }
        return null;
    }

    public ItemList rename(String from, String to, Boolean safe, String conflictSolve) {
        HttpsURLConnection con = new RenameFileRequest(context, from, to, safe, conflictSolve).execute();
        if (con != null) {
            return parseFileList(con, to);
        }
        return null;
    }

    public com.briretec.cloud.sdk.list.item.File rename(FileItem item, String from, String to, Boolean safe, String conflictSolve) {
        HttpsURLConnection con = new RenameFileRequest(context, from, to, safe, conflictSolve).execute();
        if (con != null) {
            return parseFile(con, item);
        }
        return null;
    }

    private ItemList parseFileList(HttpsURLConnection con, String path) {
        InputStream is = null;
        MetadataList items;
        try {
            is = con.getInputStream();
            // The parser stores the response using the same path the query below filters on, and
            // it must finish before the query runs.
            new MetaDataParser(is, path).parse(context);
            SQLiteDatabase db = DatabaseManager.getInstance(new CloudDatabaseHelper(context)).getDatabase();
            // Selects only rows whose path column equals the given path; for move, copy and rename
            // this is the destination "to".
            Cursor cursor = db.query("table_meta_data", null, "path=?", new String[]{path}, null,
                    null, null);
            items = new MetadataList();
            // The cursor stays open and belongs to the returned list.
            items.setCursor(cursor);
            return items;
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources:--- " + ex);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), "Exception closing the stream");
            }
        }
        return null;
    }

    private MetadataItem parseMetadata(HttpsURLConnection con) {
        InputStream is = null;
        try {
            is = con.getInputStream();
            JsonReader jr = new JsonReader(new InputStreamReader(is));
            MetadataEntry item = new MetadataEntry();
            jr.beginObject();
            // Only the first key of the response object is checked; when it is not "folder" its
            // value is skipped and an empty MetadataEntry is returned.
            if(jr.nextName().equalsIgnoreCase("folder")) {
                jr.beginObject();
                while (jr.hasNext()) {
                    String name = jr.nextName();
                    if (name.equalsIgnoreCase("name")) {
                        item.setName(jr.nextString());
                    } else if (name.equalsIgnoreCase("parentPath")) {
                        item.setParentPath(jr.nextString());
                    } else if (name.equalsIgnoreCase("size")) {
                        // size is read as a long, while count and version are read as ints.
                        item.setSize(jr.nextLong());
                    } else if (name.equalsIgnoreCase("versionCreated")) {
                        item.setVersionCreated(jr.nextString());
                    } else if (name.equalsIgnoreCase("deleted")) {
                        item.setDeleted(jr.nextBoolean());
                    } else if (name.equalsIgnoreCase("count")) {
                        item.setCount(jr.nextInt());
                    } else if (name.equalsIgnoreCase("version")) {
                        item.setVersion(jr.nextInt());
                    } else {
                        // Keys not listed here are skipped, so extra server fields do not break
                        // parsing.
                        jr.skipValue();
                    }
                }
                jr.endObject();
            } else {
                jr.skipValue();
            }
            jr.endObject();
            return item;
        } catch (IOException ex) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources:--- " + ex);
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), "Exception closing the stream");
            }
        }
        return null;
    }

    private com.briretec.cloud.sdk.list.item.File parseFile(HttpsURLConnection con, FileItem fItem) {
        InputStream is = null;
        try {
            is = con.getInputStream();
            // FileJsonReader fills in the given FileItem and uses the context; any exception it
            // throws makes this method return null.
            return new FileJsonReader(is, fItem).read(this.context);
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception retrieving resources:--- " + e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), "Exception closing the stream");
            }
        }
        return null;
    }
}
