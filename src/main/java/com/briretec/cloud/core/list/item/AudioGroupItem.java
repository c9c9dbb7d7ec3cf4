package com.briretec.cloud.core.list.item;

import android.content.Context;
import android.database.Cursor;

import com.briretec.cloud.core.api.search.SearchManager;
import com.briretec.cloud.core.api.search.query.FolderSearchQuery;
import com.briretec.cloud.core.list.FileReader;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Audio;

/**
 * A group of audio files known by its name only, such as an artist or a genre; its files are the
 * audio files whose column holds that name. Owner is never stored and always reads null.
 */
abstract class AudioGroupItem {
    private String name;
    /**
     * Placed into the filter text as is, while the name is bound as an argument. Only fixed column
     * names such as "Artist" or "Album" belong here.
     */
    private final String column;

    AudioGroupItem(String column) {
        this.column = column;
    }

    public String getOwner() {
        // No owner field exists here, so every instance reports null.
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ItemList<Audio> getFiles(Context context, SortType sortBy) {
        return audioFiles(context, column, name, sortBy);
    }

    /**
     * The audio files whose column holds the name; music albums search the same way.
     */
    static FileReader audioFiles(Context context, String column, String name, SortType sortBy) {
        FolderSearchQuery query = new FolderSearchQuery();
        // The same search as CloudAPI.getAudios, narrowed to this group; the name is a parameter.
        query.setFilter("MimeType LIKE '%audio%' AND " + column + " = ?");
        query.setFilterArgs(name);

        SearchManager searchManager = new SearchManager(context);
        // With no sort type, the order argument is null.
        Cursor cursor = searchManager.queryCursor(query,
                sortBy == null ? null : sortBy.toString());

        // The cursor is not closed here and stays open inside the returned reader.
        FileReader fileReader = new FileReader();
        fileReader.setCursor(cursor);

        return fileReader;
    }
}
