/*
 * Runs one zombie chase event. On start it checks the player's recent average speed. From that
 * speed it works out an escape distance, a time limit and a zombie speed, then starts looping
 * groan and beep audio. An UpdateLooper then calls updateChaseProgress over and over, comparing
 * the distance travelled with a zombie position that moves steadily forward from 100 m behind. The
 * chase succeeds on timeout or on passing the escape distance, and fails when the zombies overtake
 * the player. Failure drops some pickups. Each ending stops audio and looper through cleanup,
 * speaks an announcement, and only after it ends records the resolution and notifies the
 * ActorController.
 */
package com.dalralix.zombiesrunclient.data.actors;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.dalralix.coreutils.Dlog;
import com.dalralix.gameengine.GameService;
import com.dalralix.gameengine.UpdateLooper;
import com.dalralix.gameengine.actors.Actor;
import com.dalralix.gameengine.actors.ActorData;
import com.dalralix.gameengine.commander.ActorController;
import com.dalralix.gameengine.data.AutoIncrementingDouble;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.gameengine.gamestate.GameState;
import com.dalralix.gameengine.gamestate.MutableGameState;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.libs.audio.engine.AudioEngine;
import com.dalralix.libs.audio.engine.AudioNode;
import com.dalralix.libs.audio.engine.NodeOnFinishListener;
import com.dalralix.libs.audio.engine.nodes.AssetFileDescriptorAudioNode;
import com.dalralix.libs.audio.engine.nodes.MediaPlayerAudioNode;
import com.dalralix.zombiesrunclient.MainApplication;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.data.events.ChaseResolution;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChaseActor implements Actor, Dlog.LogControllable {

    private final String TAG = ChaseActor.class.getSimpleName();

    /**
     * Scales the beep interval: with the gap fraction in [0, 1], beeps come every 1 s at a 100 m
     * gap and every 0.5 s at 50 m.
     */
    private static final double SECONDS_BETWEEN_BEEPS = 1;
    /**
     * Passed to the run manager's getAverageSpeed; the speed it returns decides whether the chase
     * starts and how fast the zombies move.
     */
    private static final double INITAL_SPEED_CALC_BRACKET = 30d;
    /**
     * A chase starts only if the average speed lies between 1.5 and 5 m/s inclusive; outside that
     * range start() aborts at once.
     */
    private static final double MAX_PLAYER_SPEED = 5d;
    private static final double MIN_PLAYER_SPEED = 1.5d;
    private static final double BASE_ESCAPE_DISTANCE = 100d;
    private static final double ZOMBIE_START_DISTANCE = 100d;
    /**
     * The time limit is capped at twice this, 120 s.
     */
    private static final double ESCAPE_TIME = 60d;

    private final ActorData mActorData;
    private final ActorController mActorController;

    private double mPlayerStartDistance;
    private double mChaseStartSeconds;

    private double mTimeToEscape;
    private double mDistanceToEscape;
    private double mZombieSpeed;
    private double mZombieStartDistance;

    /**
     * Stay null if start() never ran or if opening their asset file failed, so every use checks
     * for null.
     */
    @Nullable private MediaPlayerAudioNode mGroanAudioNode, mIntervalBeepNode;
    /**
     * Make sure each distance warning is spoken at most once per chase.
     */
    private boolean made50MetreAnnouncement = false, made20MetreAnnouncement = false;
    /**
     * Set when a result is decided; it silences the groan and stops the beep loop.
     */
    private boolean mFinished = false;

    @NonNull private final UpdateLooper mUpdateLooper;

    public ChaseActor(ActorData actorData, ActorController actorController) {
        Dlog.i(this, "new ChaseActor");
        mActorData = actorData;
        mActorController = actorController;
        // Calls updateChaseProgress repeatedly from start() until cleanup() stops it.
        mUpdateLooper = new UpdateLooper(new Runnable() {
                                             @Override
                                             public void run() {
                                                 updateChaseProgress();
                                             }
                                         });
    }

    private void announceZombieChaseStart() {
        Dlog.d(this, "announceZombieChaseStart()");
        String sayStartChase = mActorData.getContext().getString(R.string.say_start_chase);
        AudioEngine.getInstance().makeAnnouncement(sayStartChase);
    }

    private void announceZombieDistance(double distanceToZombies) {
        Dlog.d(this, "announceZombieDistance() distanceToZombies = " + distanceToZombies);
        // The gap is truncated to whole metres for the spoken text, so 20.9 m is announced as 20.
        announcement(String.format(mActorData.getContext().getString(R.string.say_during_chase), (int) distanceToZombies));
    }

    @Nullable
    private AudioNode announcement(String announcement) {
        return AudioEngine.getInstance().makeAnnouncement(announcement);
    }

    private double calculateBeepInterval(double volumeOfZombies) {
        return SECONDS_BETWEEN_BEEPS * volumeOfZombies;
    }

    /**
     * 1.5 raised to minus the fraction gives 1.0 when the zombies are level with the player and
     * about 0.667 at the full 100 m gap, so the groan gets louder as they close in.
     */
    private double calculateGroanVolume(double percentBetweenKmAndZombieStartDistance) {
        if (mFinished) {
            return 0;
        }
        return Math.pow(1.5d, -Math.min(1d, percentBetweenKmAndZombieStartDistance));
    }

    /**
     * Loses a third of the held items, rounded down, but at least 3 and never more than are held.
     * For example, 12 held gives 4, 6 held gives 2 raised to 3, 2 held gives 3 capped to 2, and 0
     * gives 0.
     */
    private int calculateLostItemCount(int itemsHeld) {
        int count = (int) ((float)itemsHeld/3f);
        Dlog.d(this, "calculateLostItemCount(): " + itemsHeld + " items held, " + count + " calculated value");
        return Math.min(Math.max(3, count), itemsHeld);
    }

    /**
     * Stops the loops first so the ending announcement plays over silence. finish waits for the
     * announcement's listener, or runs at once when no node was returned. The listener removes
     * itself so it fires only once, and it posts finish to the main looper so finish runs on the
     * main thread.
     */
    private void completeEndingAnnouncement(@Nullable final AudioNode audioNode, @Nullable final ChaseResolution chaseResolution) {
        cleanup();
        if (audioNode == null) {
            finish(chaseResolution);
        } else {
            audioNode.setNodeOnFinishedListener(
                new NodeOnFinishListener() {
                    @Override
                    public void onFinish() {
                        audioNode.setNodeOnFinishedListener(null);
                        new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    finish(chaseResolution);
                                }
                            }
                        );
                     }
                 }
            );
        }
    }

    /**
     * Also used to abort a chase before it begins. A null resolution leaves the game state's event
     * resolution untouched. The controller is told the event is over only after the state is
     * updated and audio is stopped.
     */
    private void finish(@Nullable ChaseResolution chaseResolution) {
        Dlog.d(this, "finish()");
        MutableGameState gameState = mActorData.getGameState();
        gameState.setIsInChase(false);
        if (chaseResolution != null) {
            gameState.setEventResolution(chaseResolution);
        }
        cleanup();
        mActorController.onEventCompleted();
    }

    /**
     * The spoken wording depends on how many pickups were dropped. The caught groan is queued as
     * an announcement, and if its asset fails to open the error is only logged; the spoken result
     * and completion still go ahead.
     */
    private void finishChaseFailure(ChaseResolution chaseResolution) {
        int dropped = chaseResolution.getLostPickups().size();
        String string;
        if (dropped == 0) {
            string = mActorData.getContext().getString(R.string.say_lost_chase_no_drop);
        } else if (dropped == 1) {
            string = mActorData.getContext().getString(R.string.say_lost_chase_singular);
        } else {
            string = String.format(mActorData.getContext().getString(R.string.say_lost_chase_plural), dropped);
        }
        Dlog.d(this, "finishChaseFailure() - " + string);

        Context context = mActorData.getContext();
        try {
            String caught_audio_file = context.getString(R.string.caught_groan);
            AssetFileDescriptor afd = context.getAssets().openFd(caught_audio_file);
            AudioNode caughtAudio = new AssetFileDescriptorAudioNode("caught_groan", afd, null);
            caughtAudio.configureNodeByGroup(AudioNode.GROUP.ANNOUNCEMENT);
            caughtAudio.queueNodeForTypes(AudioNode.GROUP.ANNOUNCEMENT, AudioNode.GROUP.CLIP);
            caughtAudio.setLayeringMode(AudioNode.LAYERING_MODE.DUCK_LOWER);
            AudioEngine.getInstance().queueNode(caughtAudio);
        } catch(IOException io) {
            Log.e(TAG, "failed to play 'caught' groan");
            io.printStackTrace();
        }

        completeEndingAnnouncement(announcement(string), chaseResolution);
    }

    /**
     * Passes no resolution, so an interrupted chase records no result in the game state.
     */
    private void finishChaseInterrupt() {
        Dlog.d(this, "finishChaseInterrupt()");
        String sadSound = mActorData.getContext().getString(R.string.say_interrupted_chase);
        completeEndingAnnouncement(announcement(sadSound), null);
    }

    private void finishChaseSucces(ChaseResolution chaseResolution) {
        Dlog.d(this, "finishChaseSucces()");
        String sadSound = mActorData.getContext().getString(R.string.say_won_chase);
        completeEndingAnnouncement(announcement(sadSound), chaseResolution);
    }

    /**
     * Shuffles a copy of the current pickups, then greedily takes each one whose quantity still
     * fits the remaining budget, skipping collectable artefacts. It stops once the budget is met
     * or the list runs out. With a budget of 4 and shuffled quantities 3, 2, 1, it takes 3, skips
     * 2 (5 > 4) and takes 1, for a total of 4.
     */
    @NonNull private List<PickupProvider> getDroppedPickups(GameState gameState) {
        Dlog.d(this, "getDroppedPickups()");
        List<PickupProvider> droppedProviders = new ArrayList<>(gameState.getAllPickups().getCurrent());
        Collections.shuffle(droppedProviders);
        int numberToLose = calculateLostItemCount(gameState.getTotalSupplyCount().getCurrent());
        Dlog.d(this, "number to lose: " + numberToLose);
        int currentSupplyCount = 0;
        List<PickupProvider> list = new ArrayList<>();
        for (int i=0; currentSupplyCount<numberToLose && i<droppedProviders.size(); i++) {
            PickupProvider pp = droppedProviders.get(i);
            Dlog.d(this, "checking pickup " + pp + " at index " + i);
            if (pp.isCollectableArtefact()) {
                // Collectable artefacts are never dropped
                continue;
            } else if ((currentSupplyCount + pp.getQuantity()) <= numberToLose) {
                currentSupplyCount += pp.getQuantity();
                list.add(pp);
                Dlog.d(this, "added pickup: " + pp);
            }
        }
        return list;
    }

    /**
     * mFinished is set before anything else so later volume updates go silent. The distance
     * covered during the chase is the current distance travelled minus the value saved at start.
     */
    private void handleChaseResolution(boolean success) {
        Dlog.d(this, "handleChaseResolution() " + success);
        mFinished = true;

        MutableGameState gameState = mActorData.getGameState();
        // The current distance travelled must be an AutoIncrementingDouble, or this cast throws a
        // ClassCastException.
        double distanceTravelledDuringChase = ((AutoIncrementingDouble)gameState.getDistanceTravelled().getCurrent()).getCurrentValue() - mPlayerStartDistance;

        if (success) {
            finishChaseSucces(new ChaseResolution(true, null, distanceTravelledDuringChase));
        } else {
            List<PickupProvider> droppedPickupList = getDroppedPickups(gameState);
            Dlog.d(this, "dropped pickup list size " + droppedPickupList.size());
            finishChaseFailure(new ChaseResolution(false, droppedPickupList, distanceTravelledDuringChase));
        }
    }

    private void interruptChase() {
        //implicit resume; can do nothing with the remaining data
        finishChaseInterrupt();
    }

    public static void setLogging(boolean loggingState) {
        DLOG = loggingState;
    }

    /**
     * The last sampled positions, measured along the same distance-travelled axis as the game
     * state. The two getters below read them, so they only change on each update tick.
     */
    private double zombieDistance = 0, playerDistance = 0;
    private void updateChaseProgress() {
        double currentElapsedSeconds = mActorData.getChronometer().getElapsedTime() - mChaseStartSeconds;
        // Time is checked first, so surviving until the limit wins even when the player is short
        // of the escape distance.
        if (currentElapsedSeconds >= mTimeToEscape) {
            Dlog.i(this, "chase succeeded by reaching timed duration");
            handleChaseResolution(true);
        } else {
            zombieDistance = (mZombieStartDistance + mZombieSpeed * currentElapsedSeconds);
            playerDistance = ((AutoIncrementingDouble) mActorData.getGameState().getDistanceTravelled().getCurrent()).getCurrentValue();
            // A win by distance needs the player both ahead of the zombies and at or past the
            // escape point.
            if (playerDistance > zombieDistance && playerDistance >= mDistanceToEscape) {
                Dlog.i(this, "chase succeeded by reaching max distance");
                handleChaseResolution(true);
            } else if (zombieDistance > playerDistance) { //zombies caught the player
                Dlog.i(this, "chase failed - zombies caught player after " + currentElapsedSeconds + "s");
                handleChaseResolution(false);
            } else { //still chasing

                double gapBetweenPlayerAndZombies = playerDistance - zombieDistance;
                // The else-if allows at most one warning per tick. If the gap is already under 21
                // m, the 50 m warning fires first with that gap, and the 20 m warning follows on
                // the next tick.
                if (!made50MetreAnnouncement && gapBetweenPlayerAndZombies < 51) {
                    made50MetreAnnouncement = true;
                    announceZombieDistance(gapBetweenPlayerAndZombies);
                } else if (!made20MetreAnnouncement && gapBetweenPlayerAndZombies < 21) {
                    made20MetreAnnouncement = true;
                    announceZombieDistance(gapBetweenPlayerAndZombies);
                }

                updateLoopingNodes(gapBetweenPlayerAndZombies);
            }
        }
    }

    /**
     * For example, a 30 m gap gives a fraction of 0.3, a groan volume of 1.5^-0.3, about 0.885,
     * and a beep every 0.3 s.
     */
    private void updateLoopingNodes(double gapBetweenPlayerAndZombies) {
        // Gap as a fraction of the base escape distance, clamped to [0, 1]
        double percentBetweenKmAndZombieStartDistance = Math.max(gapBetweenPlayerAndZombies / BASE_ESCAPE_DISTANCE, 0);
        percentBetweenKmAndZombieStartDistance = Math.min(1d, percentBetweenKmAndZombieStartDistance);
        if (mGroanAudioNode != null) {
            mGroanAudioNode.setVolumeMultiplier((float)calculateGroanVolume(percentBetweenKmAndZombieStartDistance));
        }
        if (mIntervalBeepNode != null) {
            if (mFinished) {
                mIntervalBeepNode.setVolumeMultiplier((float)0);
                mIntervalBeepNode.setLoopWithInterval(false, -1.0);
            } else {
                mIntervalBeepNode.setLoopWithInterval(true, calculateBeepInterval(percentBetweenKmAndZombieStartDistance));
            }
        }
    }

    /**
     * Called on pause, on system interrupt, before the ending announcement and again inside
     * finish, so it may run more than once per chase.
     */
    @Override
    public void cleanup() {
        Dlog.d(this, "cleanup()");
        if (mGroanAudioNode != null) {
            mGroanAudioNode.setLoop(false);
            mGroanAudioNode.finish();
        }
        if (mIntervalBeepNode != null) {
            mIntervalBeepNode.setLoopWithInterval(false, -1.0);
            mIntervalBeepNode.finish();
        }
        mUpdateLooper.stop();
        Dlog.d(this, "loop handler stopped");
    }

    /**
     * Based on the last sampled position, so it goes negative once the player passes the escape
     * point. Before start() runs, both fields are still 0.
     */
    public double getRemainingDistance() {
        return mDistanceToEscape - playerDistance;
    }

    public double getZombieDistanceFromPlayer() {
        return playerDistance - zombieDistance;
    }

    private static boolean DLOG;
    @Override
    public boolean isLoggingEnabled() { return DLOG; }

    @Override
    public void onDebugInstruction(@NonNull GameService.DEBUG_INSTRUCTIONS instruction) {
        Dlog.i(this, "onDebugInstruction(" + instruction + ")");
        // GO_TO_NEXT_ACTOR forces a failed chase, including pickup loss; all other instructions
        // are ignored.
        switch(instruction) {
            case GO_TO_NEXT_ACTOR:
                handleChaseResolution(false);
                break;
            default:
                Log.i(TAG, "ignoring unsupported debug instruction " + instruction);
                break;
        }
    }

    /**
     * Stops audio and updates without finishing the event or notifying the controller; the
     * following resume() ends it as an interrupt.
     */
    @Override
    public void pause() {
        Dlog.w(this, "chase actor paused; will not be able to resume");
        cleanup();
    }

    /**
     * The chase timing cannot be restored after a pause, so resuming ends it as interrupted, with
     * no resolution recorded.
     */
    @Override
    public void resume() {
        Dlog.w(this, "unable to resume chases; interrupting");
        interruptChase();
    }

    @Override
    public void start() {
        Dlog.i(this, "start()");
        // Reported before the speed check, so the scheduler sees an event start even when the
        // chase is then aborted.
        mActorData.getEventScheduler().didStartEvent();
        double averageSpeed = mActorData.getRunManager().getAverageSpeed(INITAL_SPEED_CALC_BRACKET);
        if (averageSpeed < MIN_PLAYER_SPEED || averageSpeed > MAX_PLAYER_SPEED) {
            Dlog.i(this, "aborting chase: player speed outside start condition bounds @ " + averageSpeed);
            finish(null);
        } else {
            mActorData.getGameState().setIsInChase(true);
            mChaseStartSeconds = mActorData.getChronometer().getElapsedTime();

            //player needs to cover desiredEscapeLength metres to escape
            //player has mTimeToEscape seconds as allotted time
            RunSettings runSettings = mActorData.getRunSettings();
            double difficultyMultiplier;
            if (runSettings != null) {
                // The difficulty depends on whether the app has been purchased; without run
                // settings it falls back to 1.2.
                difficultyMultiplier = runSettings.getChaseDifficulty(MainApplication.Companion.getEnvironment().getMembershipManager().getHasPurchasedAppCurrent());
            } else {
                difficultyMultiplier = 1.2;
                Crashlytics.getInstance().core.log(Log.WARN, TAG, "run settings not instance of RunSettingsSnapshot; unable to get chase difficulty");
            }

            double desiredEscapeLength = difficultyMultiplier * BASE_ESCAPE_DISTANCE;
            // The multiplier cancels out here, so the time limit is 100 / average speed. At 1.5
            // m/s or more this is at most about 66.7 s, below the 120 s cap.
            double seconds = desiredEscapeLength / (averageSpeed * difficultyMultiplier);
            seconds = Math.min(seconds, (ESCAPE_TIME * 2));
            mTimeToEscape = seconds;
            // Chosen so the zombies, starting 100 m back, reach the escape point exactly at the
            // time limit. That makes their speed (multiplier + 1) times the starting pace. At 3
            // m/s with multiplier 1.2, the escape distance is 120 m, the limit about 33.3 s and
            // the zombie speed 6.6 m/s. Keeping that pace, the player is caught after about 27.8
            // s, so they must speed up.
            mZombieSpeed = (desiredEscapeLength + ZOMBIE_START_DISTANCE) / seconds;
            mPlayerStartDistance = ((AutoIncrementingDouble)mActorData.getGameState().getDistanceTravelled().getCurrent()).getCurrentValue();
            mZombieStartDistance = mPlayerStartDistance - ZOMBIE_START_DISTANCE;
            mDistanceToEscape = mPlayerStartDistance + desiredEscapeLength;

            // Seeding the samples makes the getters report the starting 100 m gap before the first
            // update tick.
            playerDistance = mPlayerStartDistance;
            zombieDistance = mZombieStartDistance;

            Dlog.i(this, "Chase started; player speed " + averageSpeed + "m/s, zombies going at " + mZombieSpeed + "m/s");

            Context ct = mActorData.getContext();
            try {
                String groan_loop_file = ct.getString(R.string.looping_groan);
                AssetFileDescriptor afd = ct.getAssets().openFd(groan_loop_file);
                mGroanAudioNode = new AssetFileDescriptorAudioNode("groan_loop", afd, null);
                mGroanAudioNode.configureNodeByGroup(AudioNode.GROUP.AMBIENT);
                mGroanAudioNode.setLayeringMode(AudioNode.LAYERING_MODE.DUCK_LOWER);
                mGroanAudioNode.setLoop(true);
                // Starts at the full-gap volume of about 0.667 and a 1 s beep interval;
                // updateLoopingNodes adjusts both on each tick.
                mGroanAudioNode.setVolumeMultiplier((float)calculateGroanVolume(1d));
                AudioEngine.getInstance().queueNode(mGroanAudioNode);
            } catch(IOException io) {
                Log.e(TAG, "unable to start groan loop");
                io.printStackTrace();
            }

            try {
                String beep_loop_file = ct.getString(R.string.looping_beep);
                AssetFileDescriptor afd = ct.getAssets().openFd(beep_loop_file);
                mIntervalBeepNode = new AssetFileDescriptorAudioNode("beep_loop", afd, null);
                mIntervalBeepNode.configureNodeByGroup(AudioNode.GROUP.AMBIENT);
                mIntervalBeepNode.setLayeringMode(AudioNode.LAYERING_MODE.ALLOW_LOWER);
                mIntervalBeepNode.setLoopWithInterval(true, calculateBeepInterval(1));
                AudioEngine.getInstance().queueNode(mIntervalBeepNode);
            } catch(IOException io) {
                Log.e(TAG, "unable to start groan loop");
                io.printStackTrace();
            }

            // The looper starts after the audio nodes are queued, so the first update can already
            // adjust their volume and interval.
            mUpdateLooper.start();

            announceZombieChaseStart();
        }
    }

    @Override
    public void systemInterrupt() {
        Dlog.w(this, "chase actor system interrupt; will not be able to resume");
        cleanup();
  }

    @Override
    public boolean allowsAnnouncements() {
        return false;
    }
}
