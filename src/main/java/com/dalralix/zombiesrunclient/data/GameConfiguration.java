/*
 * Holds the fixed settings for one game session. It takes the mission, plus an optional list and
 * section, from a MissionSpecifier. It also keeps the restart flag, membership level, ad fill rate
 * and countdown length. Every field is final and set once in the constructor, so an instance
 * cannot change after it is built.
 */
package com.dalralix.zombiesrunclient.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.content.missionlists.MissionList;
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier;

public class GameConfiguration {

    @NonNull private final ZombieMission mMission;
    @Nullable private final MissionList mMissionList;
    @Nullable private final MissionListSection mMissionListSection;
    private final double mAdFillRate;
    private final int mCountdownSeconds;
    private final MembershipManager.MembershipLevel mSubscriptionLevel;
    private final boolean mShouldRestart;

    /**
     * The adFillRate Double is unboxed into a primitive field, so passing null throws a
     * NullPointerException here. Mission, list and section come from the specifier at
     * construction; later changes to the specifier are not seen here.
     */
    public GameConfiguration(MissionSpecifier missionSpecifier, boolean shouldRestart, MembershipManager.MembershipLevel membershipLevel, Double adFillRate, int countdownLengthSeconds) {
        mMissionList = missionSpecifier.getList();
        mMissionListSection = missionSpecifier.getSection();
        mMission = missionSpecifier.getMission();
        mShouldRestart = shouldRestart;
        mSubscriptionLevel = membershipLevel;
        mAdFillRate = adFillRate;
        mCountdownSeconds = countdownLengthSeconds;
    }

    public double getAdFillRate() {
        return mAdFillRate;
    }

    public int getCountdownSeconds() {
        return mCountdownSeconds;
    }

    @NonNull
    public ZombieMission getMission() {
        return mMission;
    }

    @Nullable
    public MissionList getMissionList() {
        return mMissionList;
    }

    @Nullable
    public MissionListSection getMissionListSection() {
        return mMissionListSection;
    }

    /**
     * The membership level is stored exactly as passed to the constructor, with no null check, so
     * callers must handle a null level.
     */
    @Nullable
    public MembershipManager.MembershipLevel getSubscriptionLevel() {
        return mSubscriptionLevel;
    }

    public boolean shouldRestart() {
        return mShouldRestart;
    }

    @NonNull @Override
    public String toString() {
        // The label names the list title, section identifier and mission identifier only when both
        // list and section are present. If either is missing, it falls back to the mission
        // identifier alone.
        String label;
        if (mMissionList !=null && mMissionListSection != null) {
            label = "Configuration for " + mMissionList.getDetails().getTitle() + ", " + mMissionListSection.getIdentifier() + ", " + mMission.getIdentifier();
        } else {
            label = "Configuration for " +  mMission.getIdentifier();
        }
        return label;
    }
}
