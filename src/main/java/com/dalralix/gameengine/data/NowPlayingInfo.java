/*
 * Holds what is shown as now playing: an icon kind, a title, a caption and an optional artwork
 * file.
 */
package com.dalralix.gameengine.data;

import com.dalralix.coreutils.files.FileHandle;

public class NowPlayingInfo
{
   private FileHandle artwork;
   private String caption;
   private ICON_ID iconId;
   private String title;

   public NowPlayingInfo(final ICON_ID iconID, final String title, final String caption)
   {
      // Delegates to the four-argument constructor with null artwork.
      this(iconID, title, caption, null);
   }

   public FileHandle getArtwork()
   {
      return artwork;
   }

   public String getCaption()
   {
      return caption;
   }

   public ICON_ID getIconId()
   {
      return iconId;
   }

   public String getTitle()
   {
      return title;
   }

   public NowPlayingInfo(final ICON_ID iconID, final String title, final String caption, final FileHandle artwork)
   {
      this.iconId = iconID;
      this.title = title;
      this.caption = caption;
      this.artwork = artwork;
   }

   /**
    * The icon kinds a NowPlayingInfo can carry.
    */
   public enum ICON_ID
   {
      PAUSE,
      CHASE,
      CLIP,
      MUSIC,
      EMPTY
   }
}
