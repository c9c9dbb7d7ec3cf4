package com.briretec.cloud.core.list.item;

import android.content.Context;
import android.database.Cursor;

import com.briretec.cloud.core.api.search.SearchManager;
import com.briretec.cloud.core.api.search.query.FolderSearchQuery;
import com.briretec.cloud.core.list.FileReader;
import com.briretec.cloud.sdk.enums.SortType;
import com.briretec.cloud.sdk.list.ItemList;
import com.briretec.cloud.sdk.list.item.Audio;
import com.briretec.cloud.sdk.list.item.Genre;

/**
 * Music genre known by its name only; its files are the audio files searched by that name.
 * Owner is never stored and always reads null.
 */
public class GenreItem implements Genre {
    private String name;

    @Override
    public String getOwner() {
        // No owner field exists here, so every instance reports null.
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public ItemList<Audio> getFiles(Context context, SortType sortBy) {
        FolderSearchQuery query = new FolderSearchQuery();
        // The same search as CloudAPI.getAudios, narrowed to this genre; the name is a parameter.
        query.setFilter("MimeType LIKE '%audio%' AND Genre = ?");
        query.setFilterArgs(name);

        SearchManager searchManager = new SearchManager(context);
        Cursor cursor = searchManager.queryCursor(query,
                sortBy == null ? null : sortBy.toString());

        FileReader fileReader = new FileReader();
        fileReader.setCursor(cursor);

        return fileReader;
    }
}
