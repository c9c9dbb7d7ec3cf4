package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Genre;

/**
 * Music genre known by its name only; its files are the audio files of that genre.
 */
public class GenreItem extends AudioGroupItem implements Genre {

    public GenreItem() {
        // Every instance passes the same fixed label "Genre" to AudioGroupItem.
        super("Genre");
    }
}
