/*
 * Kinds of clip. getSceneType maps NEXT_ON, PREVIOUSLY_ON and NORMAL_SCENE to the same-named
 * SceneIdentifier and returns null for AD.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.Nullable;

public enum ClipType
{
   NORMAL_SCENE,
   PREVIOUSLY_ON,
   NEXT_ON,
   AD;

   @Nullable
   public SceneIdentifier getSceneType()
   {

      switch (this)
      {
         case NEXT_ON:
            return SceneIdentifier.NEXT_ON;
         case PREVIOUSLY_ON:
            return SceneIdentifier.PREVIOUSLY_ON;
         case NORMAL_SCENE:
            return SceneIdentifier.NORMAL_SCENE;
         default:
            return null;
      }
   }
}
