/*
 * Gives the game engine collectables by identifier, looking them up in the content manager's
 * artefact or supply repository.
 */
package com.dalralix.zombiesrunclient.engineinterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.content.Collectable;
import com.dalralix.gameengine.content.CollectableProvider;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;

public class ZombieCollectableProvider implements CollectableProvider {

    private final ContentManager contentManager;

    public ZombieCollectableProvider(ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    @Override
    public @Nullable Collectable getCollectable(@NonNull String identifier, boolean isArtifact) {
        // The flag alone picks the repository, so an identifier found only in the other repository
        // gives whatever that lookup returns for a missing entry.
        if (isArtifact) {
            return contentManager.getArtefactRepository().getArtefact(identifier);
        } else {
            return contentManager.getSupplyRepository().getSupply(identifier);
        }
    }
}
