/*
 * Reads a file or folder JSON response and updates a given file item in place when an entry shows
 * it was renamed or moved. read looks at the first top-level key. A folder passes its file
 * entries, one object or an array, to readFileItem, and a file goes to readFileItem directly.
 * readFileItem compares each entry's name and parentPath with the item and changes only the one
 * value that differs. The matched flag is shared by all entries, so only the first entry that
 * differs is applied.
 */
package com.briretec.cloud.core.api.jsonreader;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.briretec.cloud.core.list.item.FileItem;
import com.briretec.cloud.sdk.list.item.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileJsonReader {

    private FileItem item;
    private JsonReader reader;
    /**
     * Set once the first differing entry has been applied, so later entries in the same response
     * cannot change the item again.
     */
    private boolean matched = false;

    public FileJsonReader(InputStream is, FileItem item){
        // The reader wraps the stream with the platform default charset and is used for one read
        // call only.
        this.reader = new JsonReader(new InputStreamReader(is));
        this.item   = item;
    }

    /**
     * Only the first top-level key is examined; the item passed in is returned whether or not it
     * changed. A broken file entry is thrown on, and FileApi then returns null.
     */
    public File read(Context context){

        try {
            reader.beginObject();
            // Only one key is read before endObject, so a second top-level key makes endObject
            // throw; that IOException is logged below.
            String name = reader.nextName();
            if(name.equalsIgnoreCase("folder")){
                readFolder();
            } else if(name.equalsIgnoreCase("file")){
                readFileItem();
            } else {
                reader.skipValue();
            }
            reader.endObject();
        } catch (IOException e) {
            Log.e("----------->", "exception folder- " + e);
        }

        // The same item object passed in is returned, either changed in place or as it was.
        return item;
    }

    private void readFolder() {

        try {
            reader.beginObject();
            while (reader.hasNext()){
                String name = reader.nextName();
                // Keys are compared ignoring case, so File and FILE match too.
                if(name.equalsIgnoreCase("file")){
                    readFileEntries();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException e) {
            // Only IOException is caught here; the IllegalStateException that readFileEntries
            // throws passes on to read and its caller.
            Log.e("----------->", "exception folder- " + e);
        }
    }

    private void readFileEntries(){
        try {
            // Either single entry or array in the JSON
            if(reader.peek() == JsonToken.BEGIN_OBJECT){
                // A single file entry comes as an object rather than a one-element array, so both
                // shapes are handled.
                readFileItem();
            } else if(reader.peek() == JsonToken.BEGIN_ARRAY){
                reader.beginArray();
                while (reader.hasNext()){
                    readFileItem();
                }
                reader.endArray();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readFileItem(){
        try {

            String name = null;
            String parentPath = null;
            reader.beginObject();
            while (reader.hasNext()){
                String key = reader.nextName();
                // A null value is skipped, which leaves name or parentPath null and keeps the
                // entry from matching below.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue();
                } else if(key.equalsIgnoreCase("name")){
                    name = reader.nextString();
                } else if(key.equalsIgnoreCase("parentPath")){
                    parentPath = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }

            // Same parent but a different name means a rename: with the item at name a.txt and
            // parent /docs, an entry with name b.txt and parent /docs sets the name to b.txt.
            if((name != null) && !name.equals(this.item.getName()) &&
                    (parentPath != null) && parentPath.equals(this.item.getParentPath())){
                if(!matched){
                    this.item.setName(name);
                    matched = true;
                }
            } else if((name != null) && name.equals(this.item.getName()) &&
                    (parentPath != null) && !parentPath.equals(this.item.getParentPath())){
                if(!matched){
                    this.item.setParentPath(parentPath);
                    matched = true;
                }
            }

            // The object is closed after the comparison; the fields were already read, so the
            // order makes no difference to the result.
            reader.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
