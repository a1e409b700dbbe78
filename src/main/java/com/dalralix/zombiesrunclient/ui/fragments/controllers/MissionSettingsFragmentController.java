/*
 * Builds the settings list for one mission. The mission specifier observable is joined with the
 * player's preference for distance-based runs, and each resulting pair is mapped into a list of
 * adapters that addSections shows. The list always holds a progress-preference section, a
 * clip-duration slider for distance or for time, and a mission-audio section. Story missions get
 * one more section, whose content depends on whether the membership has a current subscription.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ListAdapter;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.gameengine.mission_moderators.MissionModerator;
import com.dalralix.listview.SectionedListAdapter;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.content.mission.ZombieMission;
import com.dalralix.zombiesrunclient.content.mission.mission_types.StoryMission;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier;

import java.util.ArrayList;
import java.util.List;

public class MissionSettingsFragmentController extends SettingsFragmentController {

    /**
     * Supplies the mission whose moderator configures the clip-duration slider.
     */
    private final Observable<MissionSpecifier> missionSpecifierObs;

    public MissionSettingsFragmentController(String mission,
            final Environment environment,
            Observable<MissionSpecifier> missionSpecifierObs) {
        super(environment, "missionTracking", mission);
        setToolbarActionOverride(true);
        this.missionSpecifierObs = missionSpecifierObs;
    }

    @Override
    protected String getScreenName(Context context) {
        return context.getString(R.string.screenname_mission_settings);
    }

    @Override
    protected void loadContent(DelegatedFragment fragment, View view, final Context context,
            final Environment environment)
    {
        PlayerManager playerManager = environment.getPlayerManager();

        // The mapper receives a Pair of specifier and distance preference and returns the complete
        // section list, in display order.
        addSections(view, missionSpecifierObs.join(
                playerManager.getGameSettingsController().getPrefersDistanceBasedRuns())
                .map(new Mapper<Pair<MissionSpecifier, Boolean>, List<ListAdapter>>() {
            @Override
            public List<ListAdapter> map(Pair<MissionSpecifier, Boolean> source) {
                final ZombieMission mission = source.first.getMission();
                // A new moderator is created for each mapping and passed only to the slider built
                // below.
                final MissionModerator moderator = mission.createModerator();
                final boolean isStoryMission = (mission instanceof StoryMission);
                final boolean prefersDistance = source.second;

                List<ListAdapter> listData=new ArrayList<ListAdapter>();

                listData.add(HeaderFooterBasedGroup.Companion.createSection(context,
                        context.getString(R.string.setting_heading_progress_preference),
                        MissionSettingsGroups.Companion.createProgressTypePreferenceGroup(context, environment),
                        null
                        ));

                // For example, a true preference gives the length-based clip slider and false
                // gives the time-based one, in second place either way.
                if (prefersDistance)
                    listData.add(MissionSettingsGroups.Companion.createSliderForLengthClipDuration(context, environment, moderator));
                else
                    listData.add(MissionSettingsGroups.Companion.createSliderForTimeClipDuration(context, environment, moderator));

                listData.add(HeaderFooterBasedGroup.Companion.createSection(context,
                        context.getString(R.string.setting_heading_mission_audio),
                        MissionSettingsGroups.Companion.createNeverInterruptMusicSettings(context, environment),
                        null
                ));

                // Story missions get their own settings section
                if (isStoryMission) {
                    List<ListAdapter> adapters = new ArrayList<ListAdapter>();
                    adapters.add(MissionSettingsGroups.Companion.createNextOnClipSettings(context, environment));
                    adapters.add(MissionSettingsGroups.Companion.createPreviouslyOnClipSettings(context, environment));

                    // The subscription state is read when the list is built, so only subscribers
                    // see the mission-continue settings.
                    if (environment.getMembershipManager().getHasSubscriptionCurrent()) {
                        adapters.add(MissionSettingsGroups.Companion.createMissionContinueSettings(context, environment));
                    }

                    // Combines the two or three story adapters so they appear under a single
                    // heading.
                    SectionedListAdapter sectionedAdapter = new SectionedListAdapter(adapters);

                    // The null argument gives this section no footer, the same as the sections
                    // above.
                    final ListAdapter section = HeaderFooterBasedGroup.Companion.createSection(context,
                            context.getString(R.string.setting_heading_story_mission),
                            sectionedAdapter,
                            null);
                    listData.add(section);
                }

                return listData;
            }
        }));
    }
}
