package com.dalralix.libs.audio.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.dalralix.libs.audio.engine.nodes.SynthSpeechAudioNode
import com.dalralix.libs.audio.session.AudioSessionManager
import com.dalralix.libs.audio.session.AudioSessionState

import java.util.ArrayList
import java.util.Locale

class AudioEngine(context: Context, supportedTTSLocales: List<Locale>) {

    // --------- //
    // Variables //
    // --------- //

    private val mInstructor: Instructor = Instructor()
    /**
     * All commits run on the creating thread's looper, or on the main looper if that thread has
     * none.
     */
    private val mHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    private val mNodes: MutableList<AudioNode> = ArrayList()
    private val mIncomingNodes: MutableList<AudioNode> = ArrayList()

    private val mSessionManager: AudioSessionManager = AudioSessionManager(context)
    private val vibrationHandler: VibrationHandler = VibrationHandler(context)
    val ttsHandler: TextToSpeechHandler = TextToSpeechHandler(context, supportedTTSLocales)

    init {
        instance = this
    }

    companion object {
        private const val TAG: String = "AudioEngine"

        // The engine the program made last, for the code that reaches it through getInstance().
        private var instance: AudioEngine? = null

        @JvmStatic
        fun getInstance(): AudioEngine = checkNotNull(instance) { "No AudioEngine has been created" }
        private var DLOG: Boolean = false

        // shared by all engines
        private var mOtherAudioLevel: Int = AudioNode.GROUP.EXTERNAL_LEVEL_BASELINE.getLevel()

        fun setLogging(shouldDlog: Boolean) {
            DLOG = shouldDlog
        }
    }

    // ---------- //
    // Public API //
    // ---------- //

    /**
     * Sets the level of other audio playing outside the engine.
     * If level is above both the interrupt and pause levels, the session mixes in with ducking;
     * otherwise it blocks.
     * */
    fun setExternalAudioLevel(level: Int) {
        // The level is stored in the companion, so it affects every engine, but only this engine
        // schedules a new commit.
        mOtherAudioLevel = level
        setNeedsCommit()
    }

    fun queueNode(node: AudioNode) {
        if (DLOG) {
            Log.d(TAG, "queueNode() ${node.name}")
        }

        mIncomingNodes.add(node)
        setNeedsCommit()
    }

    fun onNodePrepared(node: AudioNode) {
        if (DLOG) {
            Log.d(TAG, "onNodePrepared() ${node.name}")
        }

        setNeedsCommit()
    }

    fun onNodeFinished(node: AudioNode) {
        if (DLOG) {
            Log.d(TAG, "onNodeFinished() ${node.name}")
        }

        setNeedsCommit()
    }

    // ---------------- //
    // Commit processes //
    // ---------------- //

    private fun setNeedsCommit() {
        // Dropping every pending callback merges several calls made before the handler runs into a
        // single commit pass.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.post {
            willCommit()
            commit()
            didCommit()
        }
    }

    private fun willCommit() {
    }

    private fun commit() {
        // Nodes queued since the last pass are handed to the instructor first, so this same
        // instruction already accounts for them.
        flushIncomingNodes()

        val instruction: Instruction = mInstructor.instruct()

        if (DLOG) {
            Log.d(TAG, instruction.toString())
        }

        // Interrupts and pauses go out before the session changes; prepares and starts go out
        // after the session has been prepared.
        performPreSessionChange(instruction)
        performSessionChange(instruction)
        performPostSessionChange(instruction)
    }

    private fun didCommit() {
    }

    private fun flushIncomingNodes() {
        mNodes.addAll(mIncomingNodes)
        mInstructor.addNodes(mIncomingNodes)
        for (node in mIncomingNodes) {
            // Each node is told about this engine only after it has been added to both the
            // engine's list and the instructor.
            node.onMoveToEngine(this)
        }

        mIncomingNodes.clear()
    }

    private fun performPreSessionChange(instruction: Instruction) {
        val duckLevel = instruction.resultingState.getDuckLevel()

        for (node in instruction.nodesToInterrupt) {
            node.shouldInterrupt()
        }

        for (node in instruction.nodesToPause) {
            node.shouldPause()
        }
        
        for (node in mNodes) {
            if (node.isPlaying) {
                // A playing node is ducked when its level is at or below the duck level. For
                // example, with duck level 3, a node at level 2 ducks and one at level 4 does not.
                val canDuck = (node.level <= duckLevel)

                node.isDucked = canDuck
            }
        }
    }

    private fun performSessionChange(instruction: Instruction) {
        val resultingState = instruction.resultingState
        val needsSession = resultingState.needsActiveSession()
        // Both comparisons are strict, so an external level equal to either the interrupt or the
        // pause level gives BLOCK.
        val mixMode = if ((mOtherAudioLevel > resultingState.getInterruptLevel()) && (mOtherAudioLevel > resultingState.getPauseLevel())) {
            // WARNING: using mOtherAudioLevel AS IF ITS A TRANSIENT; NOT SURE IF THIS WILL WORK
            AudioSessionState.MIX_IN_MODE.DUCK
        } else {
            AudioSessionState.MIX_IN_MODE.BLOCK
        }

        mSessionManager.onPrepareSession(needsSession, mixMode)
    }

    private fun performPostSessionChange(instruction: Instruction) {
        // iterate nodes part of prep phase...
        // and trigger a load -- this is INDEPENDENT of play
        // iterate nodes to play
        // make sure it's level is ok and set to ducked accordingly
        // signal for resume/play as appropriate
        val duckLevel = instruction.resultingState.getDuckLevel()

        for (node in instruction.nodesToPrepare) {
            node.shouldPrepare()
        }

        for (node in instruction.nodesToStart) {
            val canDuck = (node.level <= duckLevel)
            node.isDucked = canDuck

            // A paused node resumes rather than starting from the beginning again.
            if (node.isPaused) {
                node.shouldResume()
            } else {
                node.shouldPlay()
            }
        }
    }

    /**
     * Drops all known and incoming nodes.
     * */
    fun onClear() {
        if (DLOG) {
            Log.d(TAG, "onClear()")
        }

        mNodes.clear()
        mIncomingNodes.clear()
    }

    /**
    * Triggers an announcement-style sound, with a couple of options for how we want to handle mixing
    * */
    @JvmOverloads
    @Suppress("UNUSED")
    fun makeAnnouncement(message: String, vibrate: Boolean = false, onFinishListener: NodeOnFinishListener? = null): AudioNode? {
        // An empty message queues nothing and returns null.
        if (message.isEmpty()) {
            if (DLOG) {
                Log.w(TAG, "makeAnnouncement() empty string sent to makeAnnouncement(); this doesn't work!")
            }
            return null
        }

        if (ttsHandler.state == TextToSpeechHandler.STATE.UNAVAILABLE) {
            if (DLOG) {
                Log.w(TAG, "makeAnnouncement() TTS handler reports it's unavailable; unable to make announcement")
            }
            return null
        }

        if (DLOG) {
            Log.i(TAG, "makeAnnouncement() $message")
        }

        // A requested vibration lasts 500 ms.
        val vibrateDuration: Long? = if (vibrate) 500 else null
        val node: AudioNode = SynthSpeechAudioNode(message, ttsHandler, vibrateDuration, vibrationHandler)

        // attach the finish listener only if one was given
        onFinishListener?.let {
            node.setNodeOnFinishedListener(it)
        }

        // node logs along with the engine's logging flag
        node.setLogging(DLOG)
        node.configureNodeByGroup(AudioNode.GROUP.ANNOUNCEMENT)
        node.queueNodeForTypes(AudioNode.GROUP.ANNOUNCEMENT, AudioNode.GROUP.CLIP)
        node.layeringMode = AudioNode.LAYERING_MODE.DUCK_LOWER
        queueNode(node)

        return node
    }

    fun vibrate(millis: Long = 500, amplitude: Int? = null) {
        vibrationHandler.vibrate(millis, amplitude)
    }
}
