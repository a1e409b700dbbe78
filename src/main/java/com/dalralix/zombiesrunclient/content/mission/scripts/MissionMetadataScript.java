/*
 * Carries a mission's descriptive text, player codes and two prerequisite sets, all read through
 * plain getters. Fields annotated non-null start as empty strings, so their getters return ""
 * rather than null before any assignment. shareText, summary and both prerequisite sets have no
 * default and may be null.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class MissionMetadataScript {
    PrerequisitesScript authorizationPrerequisites;
    PrerequisitesScript prerequisites;
    String shareText;
    String summary;

    @NonNull
    String title = "";
    @NonNull
    String playerShortCode = "";
    @NonNull
    String playerCode = "";
    @NonNull
    String teaser = "";
    @NonNull
    String nonSpoilerSummary = "";
    @NonNull
    String lengthName = "";

    @NonNull
    public String getLengthName() {
        return lengthName;
    }

    @NonNull
    public String getNonSpoilerSummary() {
        return nonSpoilerSummary;
    }

    @NonNull
    public String getPlayerCode() {
        return playerCode;
    }

    @NonNull
    public String getPlayerShortCode() {
        return playerShortCode;
    }

    @Nullable
    public String getShareText() {
        return shareText;
    }

    @Nullable
    public String getSummary() {
        return summary;
    }

    @NonNull
    public String getTeaser() {
        return teaser;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * Spelled "Authorisation" here but returns the authorizationPrerequisites field, which may be
     * null.
     */
    public PrerequisitesScript getAuthorisationPrerequisites() { return authorizationPrerequisites; }

    public PrerequisitesScript getPrerequisites() {
        return prerequisites;
    }

    @Override
    @NonNull
    public String toString() {
        // Joins player code and title with one space, so "A1" and "Title" give "A1 Title"; with
        // both defaults the result is a single space.
        return playerCode + " " + title;
    }
}
