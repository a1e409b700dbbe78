/*
 * A plain public-field holder for the achievement metadata attached to an AchievementScript,
 * mirroring Achievement's constructor inputs. Its texts, an icon file-name script, and
 * prerequisite scripts for completion and for reveal are all left null until assigned.
 */
package com.dalralix.zombiesrunclient.content.achievement;

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript;
import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript;

public class AchievementScriptMetadata {
    public String name;

    public String sortingName;

    public String preCompletionCaption;

    public String postCompletionCaption;

    public String googlePlayIdentifier;

    public IconFileNameScript icon;

    public PrerequisitesScript completionPrerequisites;

    public PrerequisitesScript revealPrerequisites;
}
