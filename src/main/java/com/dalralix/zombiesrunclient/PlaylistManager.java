/*
 * Keeps the current playlist list in an observable source and looks up single playlists by id
 * through PlaylistHelper; the constructor fills the source at once, and later refreshes publish
 * only when the list changes.
 */
package com.dalralix.zombiesrunclient;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.zombiesrunclient.utils.music.Playlist;
import com.dalralix.zombiesrunclient.utils.music.PlaylistHelper;

import java.util.List;

public class PlaylistManager
{
    @Nullable
    private final Source<List<Playlist>> mSource = new Source<>(null);
    private final Context mContext;

    public PlaylistManager(Context context)
    {
        mContext = context;
        refreshPlaylistIfNeeded();
    }

    @Nullable
    public Playlist getPlaylist(@Nullable Integer playlistId)
    {
        // A null id returns null without a lookup; otherwise it unboxes to the int overload.
        return playlistId == null ? null : getPlaylist(playlistId.intValue());
    }

    @Nullable
    public Playlist getPlaylist(int playlistId)
    {
        return PlaylistHelper.findPlaylist(mContext, playlistId);
    }

    public Observable<List<Playlist>> getPlaylists()
    {
        return mSource.getObservable();
    }

    public void refreshPlaylistIfNeeded()
    {
        List<Playlist> newPlaylists = PlaylistHelper.getFreshPlaylists(mContext);
        List<Playlist> existingPlaylists = getPlaylists().getCurrent();
        // With no current list areSame is false, so the first refresh always publishes; after that
        // List.equals compares element by element in order.
        boolean areSame = existingPlaylists != null && existingPlaylists.equals(newPlaylists);

        if (!areSame)
        {
            mSource.getSink().put(newPlaylists);
        }
    }
}
