package com.dalralix.gameengine.transport;

/**
 * Any settings that games should provide.
 *
 * For settings specific to games, these should be interfaces, while those
 * specific to editing, should be "XEditorSettings" where "X" is the game
 * they are being used by.
 *
 */
public interface GameSettings extends ClipSpacingSettings {

    /**
     * if true; clips will be spaced according to the distance between the start/end mission waypoints;
     * otherwise; the total mission distance will be divided by number of clips
     *
     * @return true to use distance based runs
     */
    boolean preferDistanceBasedRuns();

    /**
     * if true; a clip from previously on play will be inserted in the clip list (to try to guarantee continuity)
     *
     * @return true to insert old clips
     */
    boolean shouldPlayPreviouslyOnClips();

    /**
     * if true; clips from topically related NextOn groups will be played
     *
     * @return true if NextOn clips should be activated
     */
    boolean shouldPlayNextOnClips();

    /**
     * if true; the player will advance to the next mission when there are no more
     * clips from the current mission; this includes any clips from NextOn groups, etc
     *
     * @return true to continue to next mission
     */
    boolean shouldContinueToNextMission();

    /**
     * if true; scheduled and other types of interrupts are blocked, but can be stored up for later playback
     */
    boolean neverInterruptMusic();
}
