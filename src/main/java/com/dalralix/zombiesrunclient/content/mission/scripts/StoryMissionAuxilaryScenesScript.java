/*
 * Holds two public audio assets, each defaulting to a fresh empty AudioAssetScript, so neither
 * starts null.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;

public class StoryMissionAuxilaryScenesScript {
    @NonNull
    public AudioAssetScript previouslyOnScene = new AudioAssetScript();
    @NonNull
    public AudioAssetScript nextOnScene = new AudioAssetScript();
}
