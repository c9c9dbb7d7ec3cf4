package com.briretec.cloud.sdk.list.item;

/**
 * Get songs details
 *
 */
public interface Audio extends File {

    /**
     * Get the name of the album
     *
     * @return album name
     */
    String getAlbum();

    /**
     * Get the name of the artist
     *
     * @return artist name
     */
    String getArtist();

    /**
     * Get the music genre
     *
     * @return genre
     */
    String getGenre();

    /**
     * Gets the year the song was released
     *
     * @return year
     */
    int getYear();

    /**
     * Gets the name of the album artist
     *
     * @return album artist
     */
    String getAlbumArtist();

    /**
     * Gets the compilation of the song
     *
     * @return 0 if the compilation is not available, 1 if it is available
     */
    int getCompilation();

    /**
     * Gets duration of the song in ms
     *
     * @return length of the song in ms
     */
    long getDuration();

    /**
     * Gets the track number
     *
     * @return track number
     */
    int getTrack();

    /**
     * Gets the title of the song
     *
     * @return song title
     */
    String getTitle();

}
