/*
 * Derives the player's mission-unlock state from PlayerManager, driven by a refresh signal: each
 * put re-reads the unlocked mission list and the last unlock time. The next unlock date is the
 * last unlock time plus the configured renew period in days, and it is hidden when canAccessTree
 * is false. canUnlock is true when that date is absent or already past. An observer schedules a
 * main-thread refresh for the moment the date arrives. unlockMission writes the new unlock to
 * PlayerManager and fires the same signal, so all derived observables update.
 */
package com.dalralix.zombiesrunclient.managers.access;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.zombiesrunclient.managers.AppBehaviourManager;
import com.dalralix.zombiesrunclient.managers.ApplicationManager;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Provides functionality and constraints related to mission unlocks and renews
 */
public class MissionUnlockController {

    public static final String TAG = "MissionUnlockController";
    private static final boolean DLOG = false;

    private final PlayerManager mPlayerManager;
    /**
     * The mappers never read its value; only the emission matters, as a cue to re-read
     * PlayerManager.
     */
    private final Source<Boolean> mRefreshSignalSource = new Source<>(false);

    private final Observable<List<String>> mUnlockedMissions;
    private final Observable<Box<Date>> mNextUnlockDate;
    private final Observable<Boolean> mCanUnlock;

    @NonNull private final Handler mHandler;


    /** Default number of days until unlocks renew, used when no renew period is configured. */
    private static final int sUnlockRenewDays = 6;

    public MissionUnlockController(ApplicationManager applicationManager, PlayerManager playerManager, @NonNull Observable<Boolean> canAccessTree) {
        mPlayerManager = playerManager;

        mUnlockedMissions = mRefreshSignalSource.getObservable().map(new Mapper<Boolean, List<String>>() {
            @NonNull
            @Override
            public List<String> map(Boolean input) {
                return mPlayerManager.getUnlockedMissions();
            }
        });

        Observable<Long> lastUnlockDates = mRefreshSignalSource.getObservable().map(new Mapper<Boolean, Long>() {
            @Nullable
            @Override
            public Long map(Boolean input) {
                return mPlayerManager.getLastUnlockDate();
            }
        });

        mNextUnlockDate = MissionUnlockController.getNextUnlockDate(mRefreshSignalSource.getObservable(), lastUnlockDates,
                            applicationManager.getAppBehavioursManager())
                .join(canAccessTree)
                .map(new Mapper<Pair<Date, Boolean>, Box<Date>>() {
                    @Nullable
                    @Override
                    public Box<Date> map(@NonNull Pair<Date, Boolean> input) {
                        // Without tree access, the date is replaced by an empty box, which
                        // canUnlock treats as unlockable.
                        if (input.second) {
                            return new Box<>(input.first);
                        } else {
                            return new Box<>((Date) null);
                        }
                    }
                });


        mCanUnlock = mNextUnlockDate.map(new Mapper<Box<Date>, Boolean>() {
            @NonNull
            @Override
            public Boolean map(@NonNull Box<Date> input) {
                // For example, with no configured period a last unlock on day 0 gives a date of
                // day 6, so canUnlock is false on day 5 and true on day 7.
                return input.getValue() == null || input.getValue().before(new Date());
            }
        });

        mHandler = new Handler(Looper.getMainLooper());

        // schedule a refresh for when the next unlock date is reached
        mNextUnlockDate.addObserverImmediate(new Observer<Box<Date>>() {
            @Override
            public void observe(@NonNull Box<Date> input) {
                Date missionRenewfxt = input.getValue();

                Date now = new Date();

                if (missionRenewfxt != null && missionRenewfxt.after(now)) {
                    // Clears any earlier pending refresh, so scheduling a new date leaves a single
                    // timer outstanding.
                    mHandler.removeCallbacksAndMessages(null);

                    // Gives the delay in milliseconds until the date; Handler delays count uptime,
                    // so time spent in deep sleep can postpone the refresh.
                    long length = missionRenewfxt.getTime() - now.getTime();

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh re-reads PlayerManager and recomputes the date, so
                            // canUnlock is evaluated again against the current time.
                            mRefreshSignalSource.put(true);
                        }
                    }, length);
                }
            }
        });
    }

    private static Observable<Date> getNextUnlockDate(Observable<Boolean> refreshSignal, @NonNull Observable<Long> lastUnlockDates,
                                                      @NonNull final AppBehaviourManager behaviourManager) {
        // Seeded with the construction time; each emission ignores the previous result and the
        // signal value and recomputes from the last unlock time alone.
        return refreshSignal.join(lastUnlockDates).reduce(new Date(), new Reducer<Date, Pair<Boolean, Long>>() {
            @Override
            public Date reduce(Date last, @NonNull Pair<Boolean, Long> input) {
                Long lastInterval = input.second;
                Date lu = new Date(lastInterval);

                // Adds calendar days in the default time zone, so a renew across a daylight-saving
                // change is not an exact multiple of 24 hours.
                Calendar c = Calendar.getInstance();
                c.setTime(lu);

                // Read on every refresh, so a changed renew period applies at the next refresh
                // without rebuilding the controller.
                final Integer renewPeriod = behaviourManager.getMissionRenewPeriod();
                if (renewPeriod == null) {
                    c.add(Calendar.DATE, sUnlockRenewDays);
                } else {
                    c.add(Calendar.DATE, renewPeriod);
                }

                return c.getTime();
            }
        });
    }

    /**
     * gives whether a mission can be unlocked now based on the renew period of player
     * @return can unlock now
     */
    public Observable<Boolean> canUnlock(){
        return mCanUnlock;
    }

    /**
     * returns whether player has a specific mission unlocked (in the bucket for this period)
     */
    public Observable<Boolean> hasUnlockedMission(final String id) {
        // Builds a new mapped observable on each call; matching uses exact string equality on the
        // id.
        return mUnlockedMissions.map(new Mapper<List<String>, Boolean>() {
            @Override
            public Boolean map(@NonNull List<String> input) {
                return input.contains(id);
            }
        });
    }

    /**
     * Unlocks a mission and resets the unlock time.
     *
     * @param missionId id of the mission to unlock
     *
     */

    public void unlockMission(String missionId) {
        // retrieve the current list of unlocked missions
        List<String> out = mUnlockedMissions.getCurrent();

        // When there is no current list yet, it is treated as empty.
        if (out == null) {
            out = new ArrayList<>();
        }

        // Unlocking a mission that is already unlocked returns early and does not reset the unlock
        // time.
        if (out.contains(missionId)) {
            return;
        }

        // copy it to avoid mutating the current list
        ArrayList<String> list = new ArrayList<>(out);

        // The list and then the time are written before the refresh, so the mappers read the new
        // values; this method does not consult canUnlock itself.
        list.add(missionId);
        mPlayerManager.setUnlockedMissions(list);

        // set an unlock time (this resets the expiration time)
        mPlayerManager.setLastUnlockTime(new Date().getTime());

        // For example, unlocking on day 10 with a 6-day period gives a next date of day 16, and
        // canUnlock stays false until then while tree access holds.
        mRefreshSignalSource.put(true);

    }

    public Observable<Box<Date>> getNextUnlockDate() {
        return mNextUnlockDate;
    }

}
