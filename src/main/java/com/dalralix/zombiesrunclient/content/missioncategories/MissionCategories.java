/*
 * Builds the mission category model from a parsed document: one primary category plus a list of
 * secondary categories. The document constructor reads the script and turns each TargetScript into
 * a Target with one shared mapper. It builds optional prerequisite scripts into Prerequisites
 * through PrerequisitesFactory, resolves icon and background file names to handles through the
 * same document, and parses title and target type strings into enums. The second constructor takes
 * ready-built parts instead. Both nested enums map text to constants, but unknown target types
 * throw while unknown category titles fall back to UNKNOWN.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiesrunclient.content.ColorParser;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

import java.util.ArrayList;
import java.util.List;

public class MissionCategories
{

    public enum MISSION_CATEGORY_IDENTIFIERS
    {
        /**
         * The empty key makes an empty targetType string, the script default, resolve to NULL
         * instead of throwing.
         */
        NULL(""),
        LIST("list"),
        INTERVAL("interval"),
        AIRDROP("airdrop");

        /**
         * Matches case-insensitively against each key, so "Interval" gives INTERVAL. A null or
         * unlisted key throws IllegalArgumentException, which escapes the MissionCategories
         * document constructor and aborts the whole load.
         */
        @NonNull
        public static MISSION_CATEGORY_IDENTIFIERS getEnum(String key)
        {
            for(MISSION_CATEGORY_IDENTIFIERS one : values())
            {
                if (one.getValue().equalsIgnoreCase(key))
                {
                    return one;
                }
            }
            throw new IllegalArgumentException();
        }

        public String getValue()
        {
            return key;
        }

        private final String key;

        MISSION_CATEGORY_IDENTIFIERS(String key)
        {
            this.key = key;
        }
    }

    /**
     * Parsed from category titles, so each key must equal the title text used in content, ignoring
     * case.
     */
    public enum MissionCategoryType
    {
        STORY_MISSION("Story Missions"),
        VIRTUAL_RACE("Virtual Race"),
        AIRDROP("Airdrop"),
        SUPPLY("Supply"),
        INTERVAL_TRAINING("Interval Training"),
        RACE("Race"),
        RADIO("Radio Abel"),
        NEW_ADVENTURES("New Adventures"),
        HOME_FRONT("Home Front"),
        HOME_FRONT_DEUTSCH("Home Front Deutsch"),
        UNKNOWN("");

        /**
         * Compares against toString(), so "story missions" gives STORY_MISSION. An unmatched title
         * logs a warning and returns UNKNOWN rather than failing. An empty title matches UNKNOWN's
         * empty key inside the loop, so it returns UNKNOWN without logging.
         */
        @NonNull
        public static MissionCategoryType getEnum(String key)
        {
            for(MissionCategoryType one : values())
            {
                if (one.toString().equalsIgnoreCase(key))
                {
                    return one;
                }
            }
            Log.w("MissionCategoryType", "Unknown MissionCategoryType:" + key);
            return UNKNOWN;
        }

        private final String key;

        /**
         * getEnum matches on this value, so changing it changes which titles parse to which
         * constant.
         */
        @NonNull
        @Override
        public String toString()
        {
            return key;
        }

        MissionCategoryType(String key)
        {
            this.key = key;
        }
    }

    /**
     * document.getScript() must already hold the parsed MissionCategoriesScript, because every
     * field below is read from it.
     */
    public MissionCategories(String identifier, Document<MissionCategoriesScript> document)
    {
        mIdentifier = identifier;

        MissionCategoriesScript missionCategTemplate = document.getScript();

        // Shared by the primary and secondary target lists; each Target keeps only the
        // TargetScript's list identifier.
        final Mapper<TargetScript, Target> map = new Mapper<TargetScript, Target>()
        {
            @Override
            public Target map(TargetScript from)
            {
                return new Target(from.getList());
            }
        };

        // primary category template
        PrimaryMissionCategoryScript primaryCategTemplate = missionCategTemplate.getPrimaryCategory();
        List<Target> targetLists = MapperUtils.map(primaryCategTemplate.getTargetLists(), map);

        PrerequisitesScript missionAuthorizationPrerequisites = primaryCategTemplate.missionAuthorizationPrerequisites;

        // Stays null when the script has no authorization block, and the null is stored as is in
        // PrimaryCategoryData.
        Prerequisites authPreqreq   = (missionAuthorizationPrerequisites != null) ? PrerequisitesFactory.createPrerequisite(missionAuthorizationPrerequisites) : null;

        // The title is used twice: parsed into a MissionCategoryType for logic, and kept as the
        // raw string for display.
        mPrimaryCategory = new PrimaryCategoryData(
                MissionCategoryType.getEnum(primaryCategTemplate.title),
                MISSION_CATEGORY_IDENTIFIERS.getEnum(primaryCategTemplate.targetType),
                targetLists,
                primaryCategTemplate.title,
                primaryCategTemplate.caption,
                document.getResource(primaryCategTemplate.icon.pngFileName),
                document.getResource(primaryCategTemplate.backgroundImageFileName),
                authPreqreq);

        // Secondary categories are appended in the order the script lists them.
        mSecondaryCategories = new ArrayList<SecondaryCategory>();
        //secondary categories
        for (SecondaryMissionCategoryScript categ : missionCategTemplate.secondaryCategories)
        {
            FileHandle icon = document.getResource(categ.icon.pngFileName);
            int associatedColor = ColorParser.convertAssociatedColorStringToInt(categ.associatedColor);
            List<Target> targetList = MapperUtils.map(categ.targetLists, map);

            // The two prerequisite sets are optional independently; each becomes null when its
            // script block is absent.
            Prerequisites prerequisites = categ.prerequisites != null ? PrerequisitesFactory.createPrerequisite(categ.prerequisites) : null;
            Prerequisites missionAuthPrereqsPrereqs = categ.missionAuthorizationPrerequisites != null ? PrerequisitesFactory.createPrerequisite(categ.missionAuthorizationPrerequisites) : null;

            SecondaryCategory secondaryCateg = new SecondaryCategory(
                    MissionCategoryType.getEnum(categ.title),
                    MISSION_CATEGORY_IDENTIFIERS.getEnum(categ.targetType),
                    targetList,
                    categ.title,
                    categ.caption,
                    icon,
                    associatedColor,
                    prerequisites,
                    missionAuthPrereqsPrereqs);

            mSecondaryCategories.add(secondaryCateg);
        }

    }

    public String getIdentifier()
    {
        return mIdentifier;
    }

    /**
     * The document constructor always sets this, but the other constructor stores whatever it is
     * given, including null.
     */
    @Nullable
    public PrimaryCategoryData getPrimaryCategoryData()
    {
        return mPrimaryCategory;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this object.
     */
    public List<SecondaryCategory> getSecondaryCategories()
    {
        return mSecondaryCategories;
    }

    /**
     * Keeps the given references directly, with no copying or checks.
     */
    public MissionCategories(String identifier,
                             PrimaryCategoryData primaryCategory,
                             List<SecondaryCategory> secondaryCategories)
    {
        mIdentifier = identifier;
        mPrimaryCategory = primaryCategory;
        mSecondaryCategories = secondaryCategories;
    }

    private final String mIdentifier;
    private final List<SecondaryCategory> mSecondaryCategories;
    @Nullable
    private final PrimaryCategoryData mPrimaryCategory;
}
