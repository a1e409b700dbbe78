/*
 * Immutable record of one achievement from content. It holds an identifier, a display name and a
 * separate sorting name, captions for before and after completion, a Google Play identifier, and
 * two prerequisite sets: one governs when the achievement is revealed and the other when it counts
 * as complete. The icon is resolved once at construction through an optional resource provider,
 * and the result is stored as a file handle.
 */
package com.dalralix.zombiesrunclient.content.achievement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;

public class Achievement {
    private final String identifier;

    private final String name;

    private final String sortingName;

    private final String preCompletionCaption;

    private final String postCompletionCaption;

    private final String googlePlayIdentifier;

    private final Prerequisites revealPrerequisities;

    private final Prerequisites completionPrerequisities;

    /**
     * Null whenever no icon could be looked up, so callers must handle a missing icon.
     */
    @Nullable
    private final FileHandle iconHandle;

    public Achievement(String identifier, String name, String sortingName, String preCompletionCaption,
                       String postCompletionCaption, String googlePlayIdentifier,
                       Prerequisites revealPrerequisities,
                       Prerequisites completionPrerequisities, @Nullable String iconFileName,
                       @Nullable DocumentResourceProvider resourceProvider) {
        this.identifier = identifier;
        this.name = name;
        this.sortingName = sortingName;
        this.preCompletionCaption = preCompletionCaption;
        this.postCompletionCaption = postCompletionCaption;
        this.googlePlayIdentifier = googlePlayIdentifier;
        this.revealPrerequisities = revealPrerequisities;
        this.completionPrerequisities = completionPrerequisities;
        // The lookup happens only when a provider is given and the file name is non-empty.
        // Otherwise the handle stays null and no provider call is made.
        if (resourceProvider != null && iconFileName != null && !iconFileName.isEmpty()) {
            iconHandle = resourceProvider.getResource(iconFileName);
        } else {
            iconHandle = null;
        }
    }

    public Prerequisites getCompletionPrerequisities() {
        return completionPrerequisities;
    }

    public String getGooglePlayIdentifier() {
        return googlePlayIdentifier;
    }

    @Nullable
    public FileHandle getIconHandle() {
        return iconHandle;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getPostCompletionCaption() {
        return postCompletionCaption;
    }

    public String getPreCompletionCaption() {
        return preCompletionCaption;
    }

    public Prerequisites getRevealPrerequisities() {
        return revealPrerequisities;
    }

    public String getSortingName() {
        return sortingName;
    }

    @NonNull
    @Override
    public String toString() {
        // Shows only the identifier, which keeps log lines short.
        return "<Achievement " + identifier + ">";
    }
}
