/*
 * Declares the accessors through which app code reaches its managers, plus navigation and a
 * subscription flag. Most getters return a manager directly; four are marked nullable and three
 * return Flowables, so callers subscribe and receive a value once one exists. EnvironmentImpl in
 * this document supplies the implementation, where managers filled by setters stay null until set.
 */
package com.dalralix.zombiesrunclient;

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

import io.reactivex.Flowable;

/**
 * Interface for our Environment class which in turn acts as an interface to all our major manager types
 */
public interface Environment
{
    AccessManager getAccessManager();
    /**
     * In EnvironmentImpl subscribers get the latest manager set, and wait if none has been set
     * yet.
     */
    Flowable<AchievementsManager> getAchievementsManager();
    ActivityLifecycleMonitor getActivityLifecycleMonitor();
    AnalyticsManager getAnalyticsManager();
    AppInfo getAppInfo();
    ApplicationManager getApplicationManager();
    ContentManager getContentManager();
    /**
     * Null when no setter has been registered or the one held has been garbage-collected, as
     * EnvironmentImpl keeps it weakly.
     */
    @Nullable
    FragmentSetter getFragmentSetter();
    ZombieGameManager getGameManager();
    @Nullable
    GoogleFitManager getGoogleFitManager();
    @Nullable
    GooglePlayGamesManager getGooglePlayGamesManager();
    GpsPreheatManager getGpsPreheatManager();
    /**
     * Fetch this only after readiness has been wired in, since EnvironmentImpl swaps the Flowable
     * object rather than emitting into it.
     */
    Flowable<Boolean> getIsReadyFlowable();
    MembershipManager getMembershipManager();
    PlayerManager getPlayerManager();
    PlaylistManager getPlaylistManager();
    ScenePlaybackManager getScenePlaybackManager();
    TrainingManager getTrainingManager();
    @Nullable
    WearManager getWearManager();
    Flowable<Boolean> getZLUnifiedSubscriptonEnabled();

    void goToFragment(FragmentController settingsFragmentController, boolean clearBackStack);

    void toggleZLUnifiedSubscriptonIsEnabled();
}
