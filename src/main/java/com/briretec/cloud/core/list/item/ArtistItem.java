package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Artist;

/**
 * Music artist known by its name only; its files are the audio files of that artist.
 */
public class ArtistItem extends AudioGroupItem implements Artist {

    public ArtistItem() {
        // The audio search matches this column against the artist's name.
        super("Artist");
    }
}
