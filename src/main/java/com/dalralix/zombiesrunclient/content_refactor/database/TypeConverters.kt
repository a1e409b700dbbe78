/*
 * Holds the single Gson instance and the reflected generic types that the Room converters pass to
 * fromJson. Each converter pairs its element class with one token here, so Gson can build typed
 * list elements instead of untyped maps.
 */
package com.dalralix.zombiesrunclient.content_refactor.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.articles.ArticleCustomURL
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelGainedBenefitsScript
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipLevelUpgradeBenefitsScript
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedArtefactPickupScript
import com.dalralix.zombiesrunclient.content.mission.scripts.ScriptedSupplyPickupScript
import com.dalralix.zombiesrunclient.content.mission.scripts.StoryDecisionScript
import com.dalralix.zombiesrunclient.content.pickuptable.SupplyPickupFrequencyScript
import com.dalralix.zombiesrunclient.content.structures.StructureAddonsScript
import com.dalralix.zombiesrunclient.content.structures.StructureLevelScript

import java.util.ArrayList

/**
 * A var read on every conversion, so reassigning it changes how all converters read and write from
 * then on. Data already stored must stay readable by the replacement.
 */
var typeConverterGson: Gson = Gson()
/**
 * The anonymous TypeToken subclass keeps the generic argument past erasure. Without it, Gson would
 * not know the element type of the list.
 */
val stringListType = (object : TypeToken<ArrayList<String>>(){}).type
/**
 * Not a list; PrerequisitesTypeConverter parses a single object with it.
 */
val preqType = (object : TypeToken<Prerequisites>(){}).type
val urlListType = object :TypeToken<ArrayList<ArticleCustomURL>>() {}.type
val storyDecisionScriptListType = (object : TypeToken<ArrayList<StoryDecisionScript>>(){}).type
val structureLevelListType = object :TypeToken<ArrayList<StructureLevelScript>>() {}.type
val structureAddonListType = object :TypeToken<ArrayList<StructureAddonsScript>>() {}.type
val supplyPickupFrequencyListType = object :TypeToken<ArrayList<SupplyPickupFrequencyScript>>() {}.type
val membershipLevelUpgradeBenefitsListType = object :TypeToken<ArrayList<MembershipLevelUpgradeBenefitsScript>>() {}.type
val membershipLevelGainedBenefitsListType = object :TypeToken<ArrayList<MembershipLevelGainedBenefitsScript>>() {}.type
val audioAssetScriptListType = (object :TypeToken<ArrayList<AudioAssetScript>>() {}).type
val artefactPickupScriptListType = object : TypeToken<ArrayList<ScriptedArtefactPickupScript>>() {}.type
/**
 * Used by SupplyPickupScriptListType. Like the tokens above, it names ArrayList, so parsed values
 * are ArrayList instances.
 */
val supplyPickupScript = object : TypeToken<ArrayList<ScriptedSupplyPickupScript>>() {}.type
