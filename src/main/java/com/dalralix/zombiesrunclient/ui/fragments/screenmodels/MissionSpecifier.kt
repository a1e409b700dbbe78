package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection

/**
 * Contains all the information needed to launch a mission screen
 */
class MissionSpecifier(val mission: ZombieMission, val section: MissionListSection?, val list: MissionList?, val category: MissionCategory);
