/*
 * Captures the run options from the controller at construction and hands them to the game engine
 * through the RunSettings interface. Subscription status is read once, and when it is absent,
 * fixed values replace the chase frequency and difficulty settings. Most fields hold plain current
 * values, but the music volume is kept as its observable, so later volume changes still reach
 * readers. Getters return the stored values; pace is converted to a speed, and the enum getters
 * map to the interface types, with a default for values that have no case of their own.
 */
package com.dalralix.zombiesrunclient.playerdata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.MainApplication;
import com.dalralix.zombiesrunclient.settings.RunSettingsController;

public class RunSettingsSnapshot implements RunSettings {

    private static final boolean DLOG = false;
    private static final String TAG = "RunSettingsSnapshot";

    private final double mZombieChaseFrequency;
    private final double mChaseDifficulty;

    private final boolean mShufflePlaylist;
    private final long mPlaylistId;
    @Nullable private final TRACKING_MODE mTrackingMode;
    private final double mConstantPace;
    @Nullable private Boolean mChasesEnabled;
    @Nullable private final Boolean mIsTrackingEnabled;
    @Nullable private MUSIC_SOURCE mMusicSource;
    private boolean mMusicEnabled;
    @NonNull private final Double mStrideLength;

    @Nullable private final Boolean mAnnounceCollectionEvents;
    @Nullable private final Boolean mAnnounceDistanceEvents;
    @Nullable private final UNIT_STANDARD mDistanceUnit;

    private Observable<Float> mMusicLevel;

    private final int mCountdownSeconds;
    @Nullable private final Boolean mCountdownEnabled;

    public RunSettingsSnapshot(RunSettingsController settingsController) {
        boolean isPremium = MainApplication.Companion.getEnvironment().getMembershipManager().getHasSubscriptionCurrent();

        // The frequency is divided by 3600 before storing; without a subscription the fixed 3 is
        // used, giving 3 / 3600 ≈ 0.000833.
        mZombieChaseFrequency = (isPremium ? settingsController.getChaseFrequency().getCurrent() : 3) / 3600.0;
        // Without a subscription the difficulty is fixed at 1.2, whatever the setting says.
        mChaseDifficulty = (isPremium ? settingsController.getChaseDifficulty().getCurrent() : 1.2);

        mShufflePlaylist = settingsController.getMusicShuffle().getCurrent();
        // The playlist wrapper may hold no value, and -1 is stored in that case.
        mPlaylistId = (settingsController.getMusicPlaylist().getCurrent().getValue() == null) ? -1 : settingsController.getMusicPlaylist().getCurrent().getValue();
        mTrackingMode = settingsController.getTrackingMode().getCurrent();
        mConstantPace = settingsController.getPace().getCurrent();
        mChasesEnabled = settingsController.getChasesEnabled().getCurrent();
        mIsTrackingEnabled = settingsController.getTrackingEnabled().getCurrent();
        mMusicSource = settingsController.getMusicSource().getCurrent();
        mMusicEnabled = settingsController.getMusicEnabled().getCurrent();
        // A missing stride length falls back to 1.5, which keeps the non-null field filled.
        mStrideLength = settingsController.getStrideLength().getCurrent() == null ? 1.5 : settingsController.getStrideLength().getCurrent();
        mAnnounceCollectionEvents = settingsController.getItemPickupSpeechSetting().getCurrent();
        mAnnounceDistanceEvents = settingsController.getDistanceTimeNotificationSetting().getCurrent();
        mDistanceUnit = settingsController.getDistanceUnit().getCurrent();

        // Unlike the other fields, the volume observable itself is kept rather than its current
        // value, so getMusicVolume reflects changes made after the snapshot.
        mMusicLevel = settingsController.getMusicVolume();
        mCountdownSeconds = settingsController.getCountdownSeconds().getCurrent();
        mCountdownEnabled = settingsController.getCountdownEnabled().getCurrent();
    }

    @Override
    public boolean areEventsEnabled() {
        // Events are reported as enabled exactly when chases were enabled at capture time.
        return mChasesEnabled;
    }

    public double getChaseDifficulty() {
        return mChaseDifficulty;
    }

    public double getChaseFrequency() {
        return mZombieChaseFrequency;
    }

    /**
     * For the result to be metres per second, the pace is taken as seconds per kilometre: 360
     * gives 1 / 0.36 ≈ 2.78. A pace of 0 yields positive infinity under double arithmetic rather
     * than throwing.
     */
    @Override
    public double getConstantMetersPerSecond() {
        // convert to metres per second
        double metresPerSecond = 1 / (mConstantPace / 1000);
        return metresPerSecond;
    }

    @Override
    public boolean getCountdownEnabled() {
        return mCountdownEnabled;
    }

    @Override
    public int getCountdownSeconds() {
        return mCountdownSeconds;
    }

    @Override
    @NonNull
    public UNIT_STANDARD getDistanceUnit() {
        // IMPERIAL is the only unit passed through; every other value maps to METRIC.
        switch (mDistanceUnit) {
            case IMPERIAL:
                return UNIT_STANDARD.IMPERIAL;
        }

        return UNIT_STANDARD.METRIC;
    }

    @Override
    @NonNull
    public MUSIC_SOURCE getMusicSource() {
        // Only INTERNAL is passed through; any other source maps to EXTERNAL.
        switch (mMusicSource) {
            case INTERNAL:
                return MUSIC_SOURCE.INTERNAL;
        }

        return MUSIC_SOURCE.EXTERNAL;
    }

    @Override
    public Observable<Float> getMusicVolume() { return mMusicLevel; }

    @Override
    public long getPlaylistId() {
        return mPlaylistId;
    }

    @Override
    public double getStrideLength() {
        return mStrideLength;
    }

    @Override
    @NonNull
    public TRACKING_MODE getTrackingMode() {
        // Each of the four listed modes maps to its namesake, and any other value becomes NONE.
        switch (mTrackingMode) {
            case ACCEL:
                return TRACKING_MODE.ACCEL;
            case DEBUG:
                return TRACKING_MODE.DEBUG;
            case GPS:
                return TRACKING_MODE.GPS;
            case CONSTANT:
                return TRACKING_MODE.CONSTANT;
        }

        return TRACKING_MODE.NONE;
    }


    @Override
    public boolean isMusicEnabled() {
        return mMusicEnabled;
    }

    @Override
    public boolean isTrackingEnabled() {
        return mIsTrackingEnabled;
    }

    @Override
    public boolean shouldAnnounceCollectionEvents() {
        return mAnnounceCollectionEvents;
    }

    @Override
    public boolean shouldAnnounceDistance() {
        return mAnnounceDistanceEvents;
    }

    @Override
    public boolean shouldShufflePlaylist() {
        return mShufflePlaylist;
    }
}
