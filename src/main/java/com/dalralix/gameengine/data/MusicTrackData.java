/*
 * Describes a music track by path, artist and track name, plus a mutable bookmark. Equality and
 * hashing use only the three strings, compared null-safely. Two tracks that differ only by
 * bookmark are therefore equal and hash alike.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.Nullable;

public class MusicTrackData
{
   /**
    * Null until setBookmark is called. The setter takes an int, so the bookmark cannot be set back
    * to null.
    */
   private Integer mBookmark;
   private String mPath;
   private String mArtistName;
   private String mTrackName;

   public MusicTrackData(String path, String artistName, String trackName)
   {
      mPath = path;
      mArtistName =artistName;
      mTrackName = trackName;
   }

   @Override
   public boolean equals(Object obj)
   {
      if(!(obj instanceof MusicTrackData))
      {
         return false;
      }

      MusicTrackData other = (MusicTrackData)obj;

      // Two nulls count as a match; null against a non-null value does not.
      boolean pathMatches = (mPath == null && other.mPath == null) || (mPath != null && mPath.equals(other.mPath));
      boolean artistMatches = (mArtistName == null && other.mArtistName == null) || (mArtistName != null && mArtistName.equals(other.mArtistName));
      boolean trackMatches = (mTrackName == null && other.mTrackName == null) || (mTrackName != null && mTrackName.equals(other.mTrackName));

      return pathMatches && artistMatches && trackMatches;
   }

   @Override
   public int hashCode()
   {
      // Combines the same three fields as equals with the usual multiply-by-31 scheme, counting
      // null as 0, so equal objects get equal hashes.
      int result = mPath == null ? 0 : mPath.hashCode();
      result = 31 * result + (mArtistName == null ? 0 : mArtistName.hashCode());
      result = 31 * result + (mTrackName == null ? 0 : mTrackName.hashCode());
      return result;
   }

   @Nullable
   public String getArtistName()
   {
      return mArtistName;
   }

   public Integer getBookmark()
   {
      return mBookmark;
   }

   public String getPath()
   {
      return mPath;
   }

   @Nullable
   public String getTrackName()
   {
      return mTrackName;
   }

   public void setBookmark(int trackBookmark) {
      mBookmark = trackBookmark;
   }
}
