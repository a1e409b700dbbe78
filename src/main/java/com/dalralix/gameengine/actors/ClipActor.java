/*
 * Actor that plays the next unplayed clip from the clip scheduler. start interrupts music, records
 * the clip as started and queues an audio node that pauses lower layers. When playback ends,
 * onFinish records the clip as completed and notifies the controller. cleanup instead finishes any
 * node still held and records a held clip as not completed. mClip and mClipNode are the state
 * shared by these paths; each is cleared once handled, so the clip is recorded as finished at most
 * once.
 */
package com.dalralix.gameengine.actors;

import android.util.Log;
import android.util.Pair;

import com.dalralix.coreutils.Dlog;
import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.gameengine.GameService;
import com.dalralix.gameengine.commander.ActorController;
import com.dalralix.gameengine.data.ClipData;
import com.dalralix.gameengine.datasource.Clip;
import com.dalralix.gameengine.datasource.ClipQueueItem;
import com.dalralix.gameengine.gamestate.MutableGameState;
import com.dalralix.libs.audio.engine.AudioEngine;
import com.dalralix.libs.audio.engine.AudioNode;
import com.dalralix.libs.audio.engine.NodeOnFinishListener;
import com.dalralix.libs.audio.engine.nodes.AssetFileAudioNode;

import java.io.File;

/**
 * An actor handling clip related tasks
 */
public class ClipActor
        implements Actor, NodeOnFinishListener, Dlog.LogControllable {
    /**
     * Toggled through setLogging and read by isLoggingEnabled to gate the Dlog output of every
     * instance.
     */
    private static boolean DLOG             = false;
    private static final String TAG         = "ClipActor";

    private final ActorController mActorController;
    private final ActorData mActorData;
    private Clip mClip;
    private AssetFileAudioNode mClipNode;

    public ClipActor(ActorData actorData, ActorController actorController) {
        mActorData       = actorData;
        mActorController = actorController;
    }

    public static void setLogging(boolean enable) {
        DLOG = enable;
    }

    //region Cleanup cleanup()
    @Override
    public void cleanup() {
        Dlog.d(this, "endAndCleanup()");

        if (mClipNode != null) {
            Dlog.d(this, "> clearing up clip node");
            // The listener is detached before finishing, so finishing the node here does not
            // re-enter onFinish.
            mClipNode.setNodeOnFinishedListener(null);
            mClipNode.finish();
            mClipNode = null;
        }
        if (mClip != null) {
            Dlog.d(this, "> clearing up clip");
            MutableGameState state = mActorData.getGameState();
            // A clip still held at cleanup never reached its end, so it is recorded with false.
            state.setLastFinishedClip(new Pair<>(mClip, false));
            state.setClipData(null);
            mClip = null;
        }
    }
    //endregion

    //region Dlog implements
    @Override
    public boolean isLoggingEnabled() {
        return DLOG;
    }
    //endregion

    @Override
    public void onDebugInstruction(GameService.DEBUG_INSTRUCTIONS instruction) {
        switch (instruction) {
            case GO_TO_NEXT_ACTOR:
                Log.d(TAG, "received instruction " + instruction);
                if (mClipNode != null) {
                    Log.d(TAG, "> finishing clip node");
                    // Ends the current clip early. When no node is held (nothing started, or
                    // already cleaned up), the instruction does nothing.
                    mClipNode.finish();
                }
                break;

            default:
                Log.d(TAG, "ignoring unsupported debug instruction " + instruction);
        }
    }

    //region NodeOnFinishListener implements onFinish()
    @Override
    public void onFinish() {
        Dlog.i(this, "onFinish() " + (mClip == null ? "no clip" : mClip.getClipCode()));
        // Once the game is stopped, finishing neither records the clip nor notifies the
        // controller. The current value is unboxed, so a null there throws.
        if (mActorData.getGameState().getIsStopped().getCurrent()) return;
        // mClip is cleared before cleanup runs, so cleanup cannot overwrite this true result with
        // false.
        if (mClip != null) {
            Dlog.d(this, "> clearing up clip");
            MutableGameState state = mActorData.getGameState();
            state.setClipData(null);
            // Clip did end successfully (therefore expose true)
            state.setLastFinishedClip(new Pair<>(mClip, true));
            mClip = null;
        }

        // Releases the node; since mClip is already null here, cleanup records nothing further.
        cleanup();
        mActorController.onClipFinished();
    }
    //endregion

    @Override
    public boolean allowsAnnouncements() {
        return false;
    }

    //region Interruption Handlers pause(), resume(), systemInterrupt()
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void systemInterrupt() {
    }
    //endregion

    @Override
    public void start() {
        // Music is interrupted before any clip is chosen, even when none turns out to be left.
        mActorData.getMusicScheduler().interruptTrack();

        //region Setup - get next clip poke it into a node, queue the node
        ClipQueueItem clipQueueItem = mActorData.getClipScheduler().getNextUnplayedClip();
        Dlog.d(this, "start() " + clipQueueItem);

        // When no clip is left, onFinish runs with mClip null: nothing is recorded, and the
        // controller is notified unless the game is stopped.
        if (clipQueueItem == null) {
            Dlog.w(this, "null scene found - no more scenes available!");
            onFinish();
            return;
        }
        mClip = clipQueueItem.getClip();
        mActorData.getGameState().setLastStartedClip(mClip);

        ClipData clipData   = new ClipData(mClip);
        // The cache file name comes from the clip code; for example, code X7 gives
        // currentSceneClipX7 in the app's files directory.
        String clipCacheKey = "currentSceneClip" + mClip.getClipCode();
        File cacheFile      = new File(mActorData.getContext().getFilesDir(), clipCacheKey);

        FileHandle audioFile    = mClip.getAudio().getFileHandle();
        // Without audio, the clip data is still exposed and the controller is told at once that
        // the clip finished. mClip stays set, so a later cleanup records it as not completed.
        if (audioFile == null) {
            Dlog.w(this, "No FileHandle found for clip " + mClip.getClipCode());
            mActorData.getGameState().setClipData(clipData);
            mActorController.onClipFinished();
            return;
        }
        this.mClipNode = new AssetFileAudioNode(mClip.getClipCode(), cacheFile, audioFile, this
                , false);
        mClipNode.configureNodeByGroup(AudioNode.GROUP.CLIP);
        mClipNode.queueNodeForTypes(
                AudioNode.GROUP.ANNOUNCEMENT
                , AudioNode.GROUP.CLIP);
        mClipNode.setLayeringMode(AudioNode.LAYERING_MODE.PAUSE_LOWER);
        AudioEngine.getInstance().queueNode(mClipNode);

        // Game state receives the clip data only after the node has been queued with the audio
        // engine.
        mActorData.getGameState().setClipData(clipData);
        //endregion
    }
}
