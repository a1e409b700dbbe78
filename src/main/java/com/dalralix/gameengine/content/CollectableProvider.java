/*
 * Looks up a collectable by identifier and artefact flag, returning null when none exists.
 */
package com.dalralix.gameengine.content;

import androidx.annotation.Nullable;

public interface CollectableProvider
{
   @Nullable Collectable getCollectable(String identifier, boolean isArtefact);
}
