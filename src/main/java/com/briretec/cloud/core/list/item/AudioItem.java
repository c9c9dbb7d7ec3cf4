package com.briretec.cloud.core.list.item;

import com.briretec.cloud.sdk.list.item.Audio;

/**
 * Audio entry on FileItem. Its music fields (album, artist, genre, year, track and the rest) are
 * those of SystemAttributesBase.
 */
public class AudioItem extends FileItem implements Audio {
}
