package com.dalralix.gameengine.content;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;

/**
 * Passes through the duration and file handle of audio files.
 */
public class AudioAsset
{
   private final double mDuration;
   private final FileHandle mFileHandle;

   /**
    * @param durationSeconds duration of the audio file
    * @param fileHandle      abstraction of a file represented by the path string.
    */
   public AudioAsset(double durationSeconds, FileHandle fileHandle)
   {
      mDuration = durationSeconds;
      mFileHandle = fileHandle;
   }

   /**
    * @return audio duration in seconds
    */
   public double getDuration()
   {
      return mDuration;
   }

   /**
    * Returns a file handle abstraction of the file path.
    *
    * @return file handle describing the file.
    */
   public FileHandle getFileHandle()
   {
      return mFileHandle;
   }

   /**
    * Wraps the stored duration, which is in seconds, as a Time scalar.
    */
   public Scalar<Time> getScalarDuration()
   {
      return new Scalar<>(mDuration, Time.second);
   }
}
