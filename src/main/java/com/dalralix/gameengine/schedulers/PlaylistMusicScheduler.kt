/*
 * Plays music from a device playlist through the shared audio engine, one track at a time, and
 * reports each track's end to a listener. The constructor reads the playlist id from run settings
 * and queries the playlist's members once to build a list of row positions, shuffled if requested.
 * It marks the playlist empty when the id is negative or the query has no rows. playMusic walks
 * that list against a fresh MediaStore query to find a playable file and queues it as a music
 * node. onFinish clears the node and the track so the next playMusic call moves on. Volume changes
 * and the game's stopped state are observed to adjust or drop the current node.
 */
package com.dalralix.gameengine.schedulers

import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.media.MediaPlayer
import android.provider.MediaStore
import android.util.Log
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.data.MusicTrackData
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.gameengine.schedulers.listeners.MusicEndListener
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import com.dalralix.libs.audio.engine.nodes.FilePathAudioNode
import com.dalralix.libs.audio.engine.nodes.MediaPlayerAudioNode
import java.io.File
import java.io.IOException
import java.util.Collections
import kotlin.math.pow

class PlaylistMusicScheduler(
    gameState: GameState?,
    runSettings: RunSettings?,
    private val mContext: Context
) : MusicScheduler, NodeOnFinishListener {

    private val TAG = PlaylistMusicScheduler::class.java.simpleName
    /**
     * Starts at -1 so the first increment in getNextTrackData selects position 0.
     */
    private var mCurrentTrackListIndex = -1
    /**
     * Cursor row positions in play order, possibly shuffled; e.g. three tracks give [0, 1, 2],
     * which shuffling might turn into [2, 0, 1].
     */
    private val mTrackList = ArrayList<Int>()
    private val mPlaylistId: Long
    /**
     * Current track; it is kept while it has a bookmark so playback resumes instead of advancing.
     */
    private var mTrackData: MusicTrackData? = null
    private val mDisposable: Disposable
    /**
     * With no run settings, volume stays fixed at full (1.0).
     */
    private val mMusicPlaybackVolume = runSettings?.musicVolume ?: Observable(1.0f)
    /**
     * Non-null while a track is queued, which playMusic treats as already playing.
     */
    private var mAudioNode: MediaPlayerAudioNode? = null
    private var mTrackEndListener: MusicEndListener? = null
    private var mIsEmptyPlaylist = false

    init {

        // Each volume change is mapped through the exponential curve before reaching the current
        // node.
        mDisposable = mMusicPlaybackVolume.addObserver(object : Observer<Float> {
            override fun observe(obj: Float?) {
                mAudioNode?.setVolumeMultiplier(covertLinearValueToLog(obj!!))
            }
        })

        gameState?.isStopped?.addObserver(object : Observer<Boolean> {
            override fun observe(obj: Boolean?) {
                if (obj!!) {
                    mAudioNode?.finish()
                    mAudioNode = null
                }
            }
        })
        //setup playlistID
        mPlaylistId = runSettings?.playlistId ?: -1

        if (mPlaylistId < 0) {
            mIsEmptyPlaylist = true
            if (DLOG) {
                Log.d(TAG, "PlaylistIsEmpty!!!")
            }
        } else {
            if (DLOG) {
                Log.d(TAG, "PlaylistId: $mPlaylistId")
            }

            // Row count is read only here; later queries may return a different count, which
            // getNextTrackData guards against.
            val cursor = tracksCursor
            val numberOfTracks = cursor?.count ?: 0
            if (numberOfTracks == 0) {
                //sanity check - is the playlist id useful?
                mIsEmptyPlaylist = true
                if (DLOG) {
                    Log.d(TAG, "PlaylistIsEmpty!!!")
                }
            }

            for (i in 0 until numberOfTracks) {
                mTrackList.add(i)
            }

            if (runSettings?.shouldShufflePlaylist() == true) {
                Collections.shuffle(mTrackList)
                if (DLOG) {
                    Log.d(TAG, "shuffled Track List: $mTrackList")
                }
            }
            cursor?.close()
        }
    }

    private fun checkMusicFileExists(trackDataPath: String): Boolean {
        val file = File(trackDataPath)
        return file.exists()
    }

    private fun covertLinearValueToLog(arg: Float): Float {
        //use exponential interpolation
        val b = 2
        val t1 = 1
        // Simplifies to 2^arg - 1, so 0 maps to 0, 1 maps to 1 and 0.5 maps to about 0.414.
        return b * (b.toDouble().pow(arg.toDouble() - t1)).toFloat() - t1
    }

    /**
     * Tries at most one pass over the playlist, starting after the last index used and wrapping.
     * Tracks with no path, no file or a file MediaPlayer rejects are skipped. It returns null when
     * nothing playable is found, and closes the cursor on both exits.
     */
    private fun getNextTrackData(): MusicTrackData? {

        if (mIsEmptyPlaylist) {
            return null
        }

        //if the last object still has a bookmark, reuse it.
        if (mTrackData != null && mTrackData?.bookmark != null) {
            return mTrackData
        }

        val cursor = tracksCursor
        if (cursor != null) {
            val numTracksInPlaylist = cursor.count

            for (i in 0 until numTracksInPlaylist) {
                // Wraps around; with 3 tracks, index 2 advances to 0.
                mCurrentTrackListIndex = (mCurrentTrackListIndex + 1) % numTracksInPlaylist
                // Guards against the playlist having grown since the list was built in init.
                if (mCurrentTrackListIndex >= mTrackList.size) {
                    mCurrentTrackListIndex = 0;
                }
                cursor.moveToPosition(mTrackList.getOrNull(mCurrentTrackListIndex) ?: 0);

                val pathIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                var path: String?
                try {
                    // A failed column read is handled like a missing path.
                    path = cursor.getString(pathIdx)
                } catch (e: CursorIndexOutOfBoundsException) {
                    path = null
                }

                if (path == null) {
                    //there is something wrong with this track, skip it
                    if (DLOG) {
                        Log.d(TAG, "Failed to get path of track")
                    }
                    // Gives the checks below a non-null string so the track is skipped rather than
                    // crashing.
                    path = "NULL"
                }

                // A track counts as playable only if the file exists and MediaPlayer accepts it as
                // a data source.
                if (checkMusicFileExists(path) && validateTrackAtPath(path)) {
                    if (DLOG) {
                        Log.d(TAG, "File at path:$path")
                    }
                } else {
                    continue
                }

                //found a valid track, return its data.
                val titleIdx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
                val artistIdx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)

                val artist = cursor.getString(artistIdx)
                val trackName = cursor.getString(titleIdx)
                cursor.close()
                if (DLOG) {
                    Log.d(TAG, trackName)
                }
                return MusicTrackData(path, artist, trackName)
            }
            cursor.close()
        }
        return null//if nothing was returned, will end up returning null.
    }

    /**
     * Every access runs a new query for the playlist's members, ordered by play order. The result
     * may be null, and callers must close it.
     */
    private val tracksCursor: Cursor?
        get() {
            val contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", mPlaylistId)

            val columns = arrayOf(
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST
            )
            val orderBy = MediaStore.Audio.Playlists.Members.PLAY_ORDER
            val contentResolver = mContext.contentResolver
            return contentResolver.query(contentUri, columns, null, null, orderBy)
        }

    /**
     * Queues the given track for playback.
     */
    private fun queueNextTrack(trackData: MusicTrackData?): Boolean {
        if (trackData == null) {
            return false;
        }

        val node = FilePathAudioNode(trackData.trackName ?: "", trackData.path, trackData.bookmark, this)

        node.configureNodeByGroup(AudioNode.GROUP.MUSIC);
        node.queueNodeForTypes(AudioNode.GROUP.ANNOUNCEMENT, AudioNode.GROUP.CLIP);
        node.layeringMode = AudioNode.LAYERING_MODE.ALLOW_LOWER
        if (DLOG) {
            Log.d(TAG, "song volume:" + mMusicPlaybackVolume.current!!)
        }
        if (DLOG) {
            Log.d(TAG, "myLogVol:" + covertLinearValueToLog(mMusicPlaybackVolume.current ?: 1.0f))
        }

        // With no current volume value, the node plays at the curve's value for 1.0, i.e. full
        // volume.
        node.setVolumeMultiplier(covertLinearValueToLog(mMusicPlaybackVolume.current ?: 1.0f));

        val thisAudioEngine = AudioEngine.getInstance()
        thisAudioEngine.queueNode(node)

        // Stored so the volume observer can reach the node and later playMusic calls see a track
        // in progress.
        mAudioNode = node

        return true
    }

    override fun clearMusicEndListener() {
        mTrackEndListener = null
    }

    protected fun finalize() {
        // Removes the volume observer registered in init.
        mDisposable.dispose()
    }

    override fun interruptTrack() {
        //TODO implement for musicPlayer
    }

    override fun getMusicTrackData(): MusicTrackData? {
        return mTrackData
    }

    /**
     * While a node is active, only the listener is replaced and true is returned. Otherwise the
     * next track is fetched and queued, and the result is false when none is playable.
     */
    override fun playMusic(trackEndListener: MusicEndListener): Boolean {
        if (mAudioNode != null) {
            // already playing
            // Update the listener if we have a new one
            mTrackEndListener = trackEndListener
            return true
        }

        mTrackData = getNextTrackData()

        mTrackEndListener = trackEndListener

        return queueNextTrack(mTrackData)
    }

    override fun setMusicEndListener(listener: MusicEndListener) {
        mTrackEndListener = listener
    }

    override fun onFinish() {
        //finished the track playing,
        mTrackData = null // assume the current playing track has no more bookmark, drop it, ready to grab new track when the next time play music
        mAudioNode = null // Set the last audio node as null the next time we will use next track

        mTrackEndListener?.onMusicEnd()
    }


    /**
     * Only tests whether the path opens as a data source. Any exception yields false, and the
     * player is always released.
     */
    fun validateTrackAtPath(path: String): Boolean {
        val thisMediaPlayer = MediaPlayer()
        try {

            thisMediaPlayer.setDataSource(path)
            return true
        } catch (e: IOException) {
            if (DLOG) {
                Log.d(TAG, "Catch although Message:" + e.message)
            }
            e.printStackTrace()
            return false
        } catch (e: Exception) {
            if (DLOG) {
                Log.d(TAG, "Catch Message:" + e.message)
            }
            e.printStackTrace()
            return false
        } finally {
            thisMediaPlayer.release()
        }

    }

    companion object {

        /**
         * Turns all debug logging off at compile time.
         */
        private const val DLOG = false
    }
}
