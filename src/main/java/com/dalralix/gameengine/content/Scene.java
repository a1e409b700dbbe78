/*
 * Content of one scene: an identifier, an audio asset, a nullable trigger-chase delay, a non-null
 * list of scripted collectables, and prerequisites declared through PrerequisiteProvider.
 */
package com.dalralix.gameengine.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.prerequisites.PrerequisiteProvider;
import com.dalralix.coreutils.prerequisites.Prerequisites;

import java.util.List;

public interface Scene extends PrerequisiteProvider
{
   String getIdentifier();
   AudioAsset getAudioAsset();
   @Nullable
   Double getTriggerChaseAfterDelay();
   @NonNull
   List<ScriptedCollectable> getPickups();
   @Override
   Prerequisites getPrerequisites();
}
