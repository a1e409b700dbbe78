package com.dalralix.gameengine.datasource;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.content.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the clip providers.
 */
public final class ClipProviderHelper
{
   private ClipProviderHelper()
   {
   }

   /**
    * The scenes whose identifiers are not among the played ones, in their given order, as a new list.
    */
   @NonNull
   public static <S extends Scene> List<S> getUnplayedScenes(@NonNull List<S> scenes, @NonNull List<String> playedSceneIds)
   {
      List<S> unplayed = new ArrayList<>();
      for (S scene : scenes)
      {
         if (!playedSceneIds.contains(scene.getIdentifier()))
         {
            unplayed.add(scene);
         }
      }
      return unplayed;
   }
}
