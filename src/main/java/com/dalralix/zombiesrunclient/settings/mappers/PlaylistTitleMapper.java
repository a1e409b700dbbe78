/*
 * Maps a playlist to its name for display; unlike most mappers here it needs no Context.
 */
package com.dalralix.zombiesrunclient.settings.mappers;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.zombiesrunclient.utils.music.Playlist;

public class PlaylistTitleMapper implements Mapper<Playlist, String> {

    @Override
    public String map(@NonNull Playlist value) {
        return value.getName();
    }
}
