/*
 * Scene kinds, each tied to a string key. getEnum finds the kind whose key equals the input
 * ignoring case, and throws IllegalArgumentException when none matches. NORMAL_SCENE's key is
 * "SCENE", so "scene" maps to it while "normal_scene" throws. A null input also throws, since
 * equalsIgnoreCase(null) is false.
 */
package com.dalralix.gameengine.data;

public enum SceneIdentifier
{
   NORMAL_SCENE("SCENE"),
   PREVIOUSLY_ON("PREVIOUSLY_ON"),
   NEXT_ON("NEXT_ON");

   private final String key;

   SceneIdentifier(String key)
   {
      this.key = key;
   }

   public static SceneIdentifier getEnum(String value)
   {
      SceneIdentifier[] values = SceneIdentifier.values();

      for (SceneIdentifier thisValue : values)
      {
         if (thisValue.getValue().equalsIgnoreCase(value))
         {
            return thisValue;
         }
      }

      throw new IllegalArgumentException();
   }

   public String getValue()
   {
      return key;
   }
}
