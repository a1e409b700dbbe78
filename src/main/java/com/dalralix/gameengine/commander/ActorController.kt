/*
 * Chooses what runs during a game: a clip actor, an event actor from the event actor generator, or
 * no actor while music plays. Three processors hold the state: the active actor, the pending clip
 * state and whether an event prompt is waiting. start() combines them so that each change reruns
 * one decision, and that decision acts only while no actor is installed. Callbacks from actors,
 * the music scheduler and the clip and event schedulers feed those processors, and the order in
 * which each callback emits decides which branch runs next. end() tears down the subscription,
 * scheduled actions, posted handler work and the current actor.
 */
package com.dalralix.gameengine.commander

import android.os.Handler

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.Dlog
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.gameengine.GameService
import com.dalralix.gameengine.actors.Actor
import com.dalralix.gameengine.actors.ActorData
import com.dalralix.gameengine.actors.ClipActor
import com.dalralix.gameengine.actors.EventActorGenerator
import com.dalralix.gameengine.data.ClipType
import com.dalralix.gameengine.schedulers.MusicScheduler
import com.dalralix.gameengine.schedulers.listeners.MusicEndListener

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.processors.BehaviorProcessor

/**
 * Schedulers and flags are read from mActorData once in init, and the two managers are only
 * switched on or off through updateAnnouncementSetting.
 */
class ActorController(
    private val mActorData: ActorData,
    private val mDistanceAnnouncer: DistanceAnnouncementManager,
    private val mPickupCollectionManager: PickupCollectionManager
) : MusicEndListener, Dlog.LogControllable {

    companion object {
        /**
         * Shared by every instance; it backs isLoggingEnabled and gates the detailed flag logging
         * in shouldOverridePendingClipWithMusic.
         */
        private var DLOG = false
        fun setLogging(log: Boolean) {
            DLOG = log
        }
    }

    /**
     * Box(MAX) asks for a clip as soon as no actor is active. Box(OPTIMUM) lets the decision in
     * start() weigh a clip against music. Box(null) means no clip is due, which leads to an event
     * or to music.
     */
    private enum class PendingClip {
        OPTIMUM,
        MAX
    }

    //==============================================================================================
    // FIELDS
    //==============================================================================================

    private var mScheduledClipHandle: Disposable? = null
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs this
     * controller.
     */
    private val mHandler = Handler()
    private val mMusicScheduler: MusicScheduler
    private val mCanInterruptMusic: Boolean
    private val mEventActorGenerator: EventActorGenerator

    /**
     * Values are boxed because RxJava 2 processors reject null, so Box(null) is how "no actor" and
     * "no pending clip" are emitted.
     */
    private val activeActor = BehaviorProcessor.createDefault(Box<Actor>(null))
    private val hasPendingEvent = BehaviorProcessor.createDefault(false)
    private val pendingClipState = BehaviorProcessor.createDefault(Box(PendingClip.OPTIMUM))

    private val disposables = CompositeDisposable()

    /**
     * The latest value pushed to activeActor: null before any actor is installed and after a
     * finished clip or event clears it.
     */
    val currentActor: Actor?
        get() = activeActor.value?.value

    //==============================================================================================
    // INIT
    //==============================================================================================

    init {
        this.mMusicScheduler = mActorData.musicScheduler
        // False only when uninterrupted music is preferred and prompts are flexible: true and true
        // gives !true || !true = false. In that case no clip is scheduled at the prompt end while
        // a track plays.
        this.mCanInterruptMusic = !mActorData.gameSetup.preferUninterruptedMusic() || !mActorData.hasFlexiblePrompts
        this.mEventActorGenerator = mActorData.scheduledActorGenerator
    }

    //==============================================================================================
    // ACTOR MANAGEMENT
    //==============================================================================================

    private fun goToClipActor() {
        Dlog.d(this, "goToClipActor()")
        // Cancels any pending prompt-end or optimum action so it cannot emit MAX again while this
        // clip runs.
        mScheduledClipHandle?.dispose()
        val actor = ClipActor(mActorData, this)
        installActor(actor)
        // Cleared only after installActor has published the actor. In the opposite order the
        // subscriber would see no actor and no pending clip, and would start an event or music.
        pendingClipState.onNext(Box(null))
    }

    private fun goToEventActor() {
        Dlog.d(this, "goToEventActor()")
        val actor = mEventActorGenerator.create(mActorData, this)
        installActor(actor)
    }

    private fun installActor(actor: Actor) {
        Dlog.i(this, "installActor() $actor")
        // Publishing first makes the subscriber's following runs see an actor and do nothing.
        activeActor.onNext(Box(actor))
        updateAnnouncementSetting(actor.allowsAnnouncements())
        // Defers actor.start() until the subscriber's current emission chain returns, and end()
        // can still remove it before it runs.
        mHandler.post { actor.start() }
    }

    //==============================================================================================
    // SCHEDULING
    //==============================================================================================

    // CLIPS /////////////////////////////////////////////////////////////


    private fun onReachedScheduledEventPrompt() {
        Dlog.d(this, "onReachedScheduledEventPrompt()")

        // Only raises the flag; the subscriber launches the event actor once no actor is active,
        // and onEventCompleted lowers it.
        hasPendingEvent.onNext(true)
    }


    // MUSIC /////////////////////////////////////////////////////////////

    private fun playMusic(): Boolean {
        Dlog.d(this, "playMusic()")

        val playMusic = mMusicScheduler.playMusic(this)

        // The game state's music data mirrors the outcome: null when no track started, otherwise
        // the scheduler's current track data.
        if (!playMusic) {
            Dlog.d(this, "failed to start playing music")
            mActorData.gameState.setMusicData(null)
        } else {
            mActorData.gameState.setMusicData(mMusicScheduler.getMusicTrackData())
        }

        return playMusic
    }

    private fun playMusicAndScheduleInterrupt() {
        Dlog.d(this, "scheduleNextClipMusicInterrupt()")

        mScheduledClipHandle?.dispose()

        // Whichever schedule fires, it emits MAX so the next clip starts as soon as no actor is
        // active.
        val pendingMaxAction = Runnable { pendingClipState.onNext(Box(PendingClip.MAX)) }

        val playMusic = playMusic()

        // When music plays but may not be interrupted, nothing is scheduled, and the clip waits
        // for onMusicEnd to emit OPTIMUM.
        if (playMusic && mCanInterruptMusic) {
            // if music is playing, wait for the clip time
            mScheduledClipHandle = mActorData.clipScheduler?.performActionAtPromptEnd(pendingMaxAction)
        } else if (!playMusic) {
            // if no music is playing wait for the optimum time to start the next clip.
            Dlog.d(this, "no music playing, waiting for optimum next clip time")
            mScheduledClipHandle = mActorData.clipScheduler?.performActionAtPromptOptimum(pendingMaxAction)
        }

        // No actor runs during music, so announcements are switched on.
        updateAnnouncementSetting(true)
    }


    /**
     * Used after the override check has already started music, so it only schedules the prompt-end
     * MAX, and only when interrupting is allowed.
     */
    private fun scheduleClipAfterPlayingMusic() {
        mScheduledClipHandle?.dispose()
        if (mCanInterruptMusic) {
            mScheduledClipHandle = mActorData.clipScheduler?.performActionAtPromptEnd(Runnable { pendingClipState.onNext(Box(PendingClip.MAX)) })
        }
        updateAnnouncementSetting(true)
    }


    // EVENTS ////////////////////////////////////////////////////////////

    private fun scheduleNextEventActor() {
        Dlog.d(this, "scheduleNextEventActor()")

        val pendingEventAction = Runnable { onReachedScheduledEventPrompt() }

        // Null when there is no event scheduler, in which case nothing is registered and no event
        // prompt is raised.
        val disposable = mActorData.eventScheduler?.performActionOnNextEvent(pendingEventAction)
        disposable?.let {
            // Wrapped as an RxJava Disposable so that end() can cancel it through
            // disposables.clear(). isDisposed reports only disposal made through this wrapper.
            disposables.add(object : io.reactivex.disposables.Disposable {
                var wasDisposed = false
                override fun dispose() {
                    it.dispose()
                    wasDisposed = true
                }

                override fun isDisposed() = wasDisposed
            })
        }
    }

    //==============================================================================================
    // CLIP / MUSIC
    //==============================================================================================

    private fun shouldOverridePendingClipWithMusic(): Boolean {
        Dlog.d(this, "shouldOverridePendingClipWithMusic()")

        // Returns true if the scheduled actor provided by the clip scheduler should be preempted by music.
        // That is, if ClipScheduler would select the game clip when a music interlude would be better.

        val gameState = mActorData.gameState

        // Missing history counts as false, so with no finished clip yet the check fails and the
        // clip plays.
        val lastPlayedAScene = gameState.lastPlayedWasClip.current ?: false
        val wasSceneOrNextOn = gameState.lastFinishedClip.current?.let { lastFinishedClip ->
            lastFinishedClip.first.clipType == ClipType.NORMAL_SCENE || lastFinishedClip.first.clipType == ClipType.NEXT_ON
        } ?: false

        // With no unplayed clip left there is nothing to preempt, so music is not forced.
        val nextClipItem = mActorData.clipScheduler?.nextUnplayedClip ?: run {
            Dlog.d(this, "> null next clip")
            return false
        }
        val nextClip = nextClipItem.clip

        val nextClipisAScene = nextClip.clipType == ClipType.NORMAL_SCENE

        if (DLOG) {
            Dlog.d(this, "> flexible prompts? ${mActorData.hasFlexiblePrompts}")
            Dlog.d(this, "> wasSceneOrNextOn? $wasSceneOrNextOn")
            Dlog.d(this, "> lastPlayedAScene? $lastPlayedAScene")
            Dlog.d(this, "> nextClipisAScene? $nextClipisAScene")
        }

        // All four must hold. For example, flexible prompts, a last finished clip of NEXT_ON, a
        // last play that was a clip and a NORMAL_SCENE next gives true. Any other next clip type
        // gives false.
        return if (
            mActorData.hasFlexiblePrompts
            && wasSceneOrNextOn
            && lastPlayedAScene
            && nextClipisAScene
        ) {
            Dlog.d(this, "> true")

            true
        } else {
            Dlog.d(this, "> false")
            false
        }
    }


    //==============================================================================================
    // ANNOUNCEMENTS
    //==============================================================================================

    /**
     * Enables or disables distance and pickup announcements.
     */
    private fun updateAnnouncementSetting(allowAnnouncements: Boolean) {
        Dlog.i(this, "updateAnnouncementSetting() $allowAnnouncements")

        mDistanceAnnouncer.allowAnnouncements(allowAnnouncements)
        mPickupCollectionManager.allowAnnouncements(allowAnnouncements)
    }

    //==============================================================================================
    // LIFECYCLE CALLBACKS
    //==============================================================================================

    /**
     * Called when a clip finishes.
     */
    fun onClipFinished() {
        Dlog.d(this, "onClipFinished()")

        // Emitting MAX before clearing the actor sends the subscriber straight to the next clip.
        // Otherwise the state is still null from goToClipActor, and it picks an event or music.
        if (mActorData.clipScheduler?.hasReachedNextClipPrompt() == true) {
            pendingClipState.onNext(Box(PendingClip.MAX))
        }

        activeActor.onNext(Box<Actor>(null))

        // Each finished clip registers for the next event prompt.
        scheduleNextEventActor()
    }

    fun onDebugInstruction(instruction: GameService.DEBUG_INSTRUCTIONS) {
        Dlog.d(this, "onDebugInstruction($instruction)")
        val actor = currentActor

        when (instruction) {
            GameService.DEBUG_INSTRUCTIONS.TRIGGER_EVENT -> {
                Dlog.d(this, "simulating event prompt")
                onReachedScheduledEventPrompt()
                return
            }

            GameService.DEBUG_INSTRUCTIONS.GO_TO_NEXT_ACTOR -> {
                // With no actor, MAX makes the subscriber start a clip at once. With an actor
                // present, the instruction goes to that actor instead.
                if (actor == null) {
                    Dlog.d(this, "simulating next mission prompt")
                    pendingClipState.onNext(Box(PendingClip.MAX))
                }

                actor?.onDebugInstruction(instruction)
            }

            else -> actor?.onDebugInstruction(instruction)
        }


    }

    fun onEventCompleted() {
        Dlog.d(this, "onEventCompleted()")
        // Lowered before the actor is cleared; otherwise the subscriber would still see this event
        // pending and start another event actor.
        hasPendingEvent.onNext(false)
        activeActor.onNext(Box<Actor>(null))

        scheduleNextEventActor()
    }

    override fun isLoggingEnabled(): Boolean = DLOG

    //==============================================================================================
    // MusicEndListener callbacks.
    //==============================================================================================

    override fun onMusicEnd() {
        Dlog.d(this, "onMusicEnd()")

        // The processor calls the subscriber synchronously. With no actor active, OPTIMUM lets
        // that decision choose the clip or music, so no track is started below.
        if (mActorData.clipScheduler?.hasReachedNextClipPrompt() == true) {
            // Read before emitting, because the synchronous subscriber may install an actor during
            // onNext.
            val hadNoActor = currentActor == null
            pendingClipState.onNext(Box(PendingClip.OPTIMUM))
            if (hadNoActor) return
        }

        // Reached when no prompt is due or an actor is active, so another track starts and game
        // state records it.
        playMusic()
    }

    //==============================================================================================
    // PUBLIC
    //==============================================================================================

    fun end() {
        Dlog.d(this, "end()")

        mMusicScheduler.clearMusicEndListener()
        // Removes an actor.start() still queued by installActor.
        mHandler.removeCallbacksAndMessages(null)
        // This also disposes the combineLatest subscription from start(), so later emissions no
        // longer install actors.
        disposables.clear()
        mScheduledClipHandle?.dispose()

        currentActor?.cleanup()
    }

    /**
     * pause, resume and systemInterrupt only forward to the active actor and do nothing when none
     * is installed.
     */
    fun pause() {
        currentActor?.pause()
    }

    fun resume() {
        currentActor?.resume()
    }

    fun start() {
        Dlog.d(this, "start()")

        scheduleNextEventActor()

        // Every processor has a default, so the combiner runs at once with no actor, OPTIMUM and
        // no event, making the first decision weigh a clip against music.
        val subscribe = Flowable
            .combineLatest(activeActor, pendingClipState, hasPendingEvent, Function3<Box<Actor>, Box<PendingClip>, Boolean, Boolean>
            { currentActor, pendingClipState, hasPendingScheduledAction ->
                Dlog.d(this, "actor state changed:" +
                            "\n\t> current actor:  $currentActor" +
                            "\n\t> clip:  $pendingClipState" +
                            "\n\t> event: $hasPendingScheduledAction")

                // While an actor is installed, emissions are only recorded; the decision runs
                // again when the actor is cleared.
                if(currentActor.value == null) {
                    when(pendingClipState.value) {

                        PendingClip.MAX -> goToClipActor()

                        PendingClip.OPTIMUM ->  {
                            // playMusic() only runs when the override check passes and no event
                            // is pending, because the checks stop early. If music fails to start,
                            // the clip plays instead.
                            if (shouldOverridePendingClipWithMusic() && (hasPendingScheduledAction || playMusic())) {
                                Dlog.d(this, "> forcing interlude")
                                // if a clip could be played but music should be played instead
                                // then play a music interlude and schedule the next clip to
                                // start at the end of the track
                                if (hasPendingScheduledAction) {
                                    // pendingClipState stays OPTIMUM here, so the same weighing
                                    // repeats when the event completes and clears the actor.
                                    goToEventActor()
                                } else {
                                    scheduleClipAfterPlayingMusic()
                                }
                            } else {
                                // If a clip could be played and it isn't disallowed by music then play it.
                                goToClipActor()
                            }
                        }

                        // No clip is due: a pending event wins, otherwise music plays until a
                        // scheduled action emits MAX.
                        null -> {
                            if (hasPendingScheduledAction) {
                                goToEventActor()
                            } else {
                                playMusicAndScheduleInterrupt()
                            }
                        }
                    }
                }

                // The combined value is ignored; the subscription exists only for the side effects
                // above.
                true
            }).subscribe()

        disposables.add(subscribe)


    }

    fun systemInterrupt() {
        currentActor?.systemInterrupt()
    }


}
