/*
 * Holds the app's managers for the lifetime of the application and serves them through the
 * Environment accessors. Five managers and the app info are fixed at construction; the rest start
 * null and are filled later by setters, so a getter called before its setter returns null. The
 * achievements manager travels through a processor so values set later still reach subscribers,
 * the fragment setter is held weakly, and setting the membership manager also hooks its level flow
 * into analytics.
 */
package com.dalralix.zombiesrunclient;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;
import com.dalralix.zombiesrunclient.engineinterface.ZombieGameManager;
import com.dalralix.zombiesrunclient.managers.AnalyticsManager;
import com.dalralix.zombiesrunclient.managers.ApplicationManager;
import com.dalralix.zombiesrunclient.managers.GoogleFitManager;
import com.dalralix.zombiesrunclient.managers.GooglePlayGamesManager;
import com.dalralix.zombiesrunclient.managers.GpsPreheatManager;
import com.dalralix.zombiesrunclient.managers.ScenePlaybackManager;
import com.dalralix.zombiesrunclient.managers.WearManager;
import com.dalralix.zombiesrunclient.managers.access.AccessManager;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;
import com.dalralix.zombiesrunclient.playerdata.achievements.AchievementsManager;
import com.dalralix.zombiesrunclient.playerdata.training_plan.TrainingManager;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController;
import com.dalralix.zombiesrunclient.utils.AppInfo;
import com.dalralix.zombiesrunclient.utils.SharedPreferencesUtil;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

import java.lang.ref.WeakReference;

/**
 * Holds the app's manager types so they can be accessed throughout the app's lifecycle.
 */
public class EnvironmentImpl implements Environment
{
    private SharedPreferencesUtil sharedPreferences;
    private AccessManager mAccessManager;
    /**
     * A BehaviorProcessor replays the latest manager to each new subscriber and holds earlier
     * subscribers until the first value arrives.
     */
    private BehaviorProcessor<AchievementsManager> mAchievementManager = BehaviorProcessor.create();

    private final ActivityLifecycleMonitor mActivityLifecycleMonitor;
    private final AnalyticsManager mAnalyticsManager;
    private final AppInfo mAppInfo;
    private final ApplicationManager mApplicationManager;
    private ContentManager mContentManager;

    /**
     * Starts as an empty weak reference rather than null, so get() simply yields null until a
     * setter is registered.
     */
    @Nullable
    private WeakReference<FragmentSetter> mFragmentSetter = new WeakReference<>(null);
    private GoogleFitManager googleFitManager;
    private ZombieGameManager mGameManager;
    private GooglePlayGamesManager mGooglePlayGamesManager;
    private GpsPreheatManager mGpsPreheatManager;

    /**
     * Until setIsReady runs, subscribers get a single false followed by completion.
     */
    private Flowable<Boolean> mIsReadyObservable = Flowable.just(false);
    private MembershipManager mMembershipManager;
    private PlayerManager mPlayerManager;
    private final PlaylistManager mPlaylistManager;
    private final ScenePlaybackManager mScenePlaybackManager;
    private TrainingManager mTrainingManager;
    private WearManager wearManager;

    /**
     * Starts holding true and replays its latest value to new subscribers.
     */
    BehaviorProcessor<Boolean> unifiedSubscriptonEndpointIsEnabled = BehaviorProcessor.createDefault(true);


    /**
     * The environment of an application: the managers that need only the application (its lifecycle
     * monitor, playlists, scene playback, analytics and application settings) are made here, the
     * others are set once they can be made.
     */
    public EnvironmentImpl(Application application, SharedPreferencesUtil sharedPreferences)
    {
        // The monitor is created here once so that the private constructor can give the same
        // instance to both the field and the scene playback manager.
        this(application, new ActivityLifecycleMonitor(application), sharedPreferences);
    }

    private EnvironmentImpl(Application application, ActivityLifecycleMonitor activityLifecycleMonitor, SharedPreferencesUtil sharedPreferences)
    {
        // PlaylistManager's constructor fetches playlists through PlaylistHelper at once, so that
        // work happens on the thread creating the environment.
        this(new AppInfo(), activityLifecycleMonitor, new PlaylistManager(application), new ScenePlaybackManager(application, activityLifecycleMonitor),
             new AnalyticsManager(application), new ApplicationManager(application), sharedPreferences);
    }

    /**
     * Takes every fixed collaborator ready-made, so any of them can be supplied from outside
     * instead of built from the application.
     */
    public EnvironmentImpl(AppInfo appInfo, ActivityLifecycleMonitor activityLifecycleMonitor, PlaylistManager playlistManager,
                           ScenePlaybackManager scenePlaybackManager, AnalyticsManager analyticsManager, ApplicationManager applicationManager, SharedPreferencesUtil sharedPreferences)
    {
        mAppInfo = appInfo;
        mActivityLifecycleMonitor = activityLifecycleMonitor;
        mPlaylistManager = playlistManager;
        mScenePlaybackManager = scenePlaybackManager;
        mAnalyticsManager = analyticsManager;

        mApplicationManager = applicationManager;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public AccessManager getAccessManager()
    {
        // Like the other plain getters filled by setters, this returns null until setAccessManager
        // has been called.
        return mAccessManager;
    }

    @Override
    public Flowable<AchievementsManager> getAchievementsManager()
    {
        // hide() exposes only the Flowable side, so callers can read managers but can't push new
        // ones into the processor.
        return mAchievementManager.hide();
    }

    @Override
    public ActivityLifecycleMonitor getActivityLifecycleMonitor()
    {
        return mActivityLifecycleMonitor;
    }

    @Override
    public AnalyticsManager getAnalyticsManager()
    {
        return mAnalyticsManager;
    }

    @Override
    public AppInfo getAppInfo()
    {
        return mAppInfo;
    }

    @Override
    public ApplicationManager getApplicationManager()
    {
        return mApplicationManager;
    }

    @Override
    public ContentManager getContentManager()
    {
        return mContentManager;
    }

    @Override
    @Nullable
    public FragmentSetter getFragmentSetter()
    {
        // Returns null if nothing was registered, null was registered, or the referent has been
        // garbage-collected.
        return mFragmentSetter.get();
    }

    @Override
    public ZombieGameManager getGameManager()
    {
        return mGameManager;
    }

    @Override
    @Nullable
    public GoogleFitManager getGoogleFitManager()
    {
        return googleFitManager;
    }

    @Override
    @Nullable
    public GooglePlayGamesManager getGooglePlayGamesManager()
    {
        return mGooglePlayGamesManager;
    }

    @Override
    public GpsPreheatManager getGpsPreheatManager()
    {
        return mGpsPreheatManager;
    }

    @Override
    public Flowable<Boolean> getIsReadyFlowable()
    {
        // Returns whichever Flowable is stored at call time; a caller that fetched it before
        // setIsReady keeps the default single false and won't see the later one.
        return mIsReadyObservable;
    }

    @Override
    public MembershipManager getMembershipManager()
    {
        return mMembershipManager;
    }

    @Override
    public PlayerManager getPlayerManager()
    {
        return mPlayerManager;
    }

    @Override
    public PlaylistManager getPlaylistManager()
    {
        return mPlaylistManager;
    }

    @Override
    public ScenePlaybackManager getScenePlaybackManager()
    {
        return mScenePlaybackManager;
    }

    @Override
    public TrainingManager getTrainingManager()
    {
        return mTrainingManager;
    }

    @Override
    @Nullable
    public WearManager getWearManager()
    {
        return wearManager;
    }

    @Override
    public Flowable<Boolean> getZLUnifiedSubscriptonEnabled()
    {
        // Each call creates a new Flowable that emits true once and completes.
        return Flowable.just(true);
    }


    @Override
    public void goToFragment(@NonNull FragmentController fragmentController, boolean clearBackStack)
    {
        // Navigation is skipped silently when no live FragmentSetter is held, so the call has no
        // effect before setFragmentSetter or after the setter is collected.
        if (mFragmentSetter != null)
        {
            FragmentSetter fragmentSetter = mFragmentSetter.get();
            if (fragmentSetter != null)
            {
                fragmentSetter.setCurrentFragment(fragmentController.getFragment(), clearBackStack);
            }
        }
    }

    public void setAccessManager(AccessManager accessManager)
    {
        mAccessManager = accessManager;
    }

    public void setAchievementsManager(AchievementsManager achievementsManager)
    {
        // Emits to current subscribers and is kept as the latest value; a second call replaces the
        // manager for everyone subscribed.
        mAchievementManager.onNext(achievementsManager);
    }

    public void setContentManager(ContentManager contentManager)
    {
        mContentManager = contentManager;
    }

    public void setFragmentSetter(@Nullable FragmentSetter fragmentSetter)
    {
        // Wrapped weakly so the environment doesn't keep the setter alive; the caller must hold
        // its own strong reference or navigation stops working.
        mFragmentSetter = new WeakReference<>(fragmentSetter);
    }

    public void setGameManager(ZombieGameManager gameManager)
    {
        mGameManager = gameManager;
    }

    public void setGoogleFitManager(GoogleFitManager googleFitManager)
    {
        this.googleFitManager = googleFitManager;
    }

    public void setGooglePlayGamesManager(GooglePlayGamesManager googlePlayGamesManager)
    {
        mGooglePlayGamesManager = googlePlayGamesManager;
    }

    public void setGpsPreheatManager(GpsPreheatManager gpsPreheatManager)
    {
        mGpsPreheatManager = gpsPreheatManager;
    }

    public void setIsReady(Flowable<Boolean> isReadyObservable)
    {
        // Replaces the stored Flowable; existing subscribers to the old one are not moved over.
        mIsReadyObservable = isReadyObservable;
    }

    public void setMembershipManager(@NonNull MembershipManager membershipManager)
    {
        mMembershipManager = membershipManager;
        // Each call hands the new manager's membership level flow to analytics; the null check
        // matters only for a null analytics manager passed to the public constructor.
        if(mAnalyticsManager != null)
        {
            mAnalyticsManager.observeMembershipLevel(membershipManager.getMembershipLevelFlow());
        }
    }

    public void setPlayerManager(PlayerManager playerManager)
    {
        mPlayerManager = playerManager;
    }

    public void setTrainingManager(TrainingManager trainingManager)
    {
        mTrainingManager = trainingManager;
    }

    public void setWearManager(WearManager wearManager)
    {
        this.wearManager = wearManager;
    }

    @Override
    public void toggleZLUnifiedSubscriptonIsEnabled()
    {

    }
}
