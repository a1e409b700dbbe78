/*
 * Read-only view over a Clip that exposes its mission identifier, clip code, clip type and title
 * under scene-oriented names.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.datasource.Clip;

/**
 * DTO for Scene
 */
public class ClipData
{
   private final Clip clip;

   public ClipData(@NonNull Clip clip)
   {
      this.clip = clip;
   }

   public String getMissionCode()
   {
      return clip.getMission().getIdentifier();
   }

   public String getSceneCode()
   {
      return clip.getClipCode();
   }

   public ClipType getSceneType()
   {
      return clip.getClipType();
   }

   public String getTitle()
   {
      return clip.getTitle();
   }
}
