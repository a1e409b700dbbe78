/*
 * Copies an input stream into a file and moves files off the main thread with an AsyncTask.
 * writeFile and the background move share copyToFile, which copies one byte at a time through
 * buffered streams and closes both streams even when it fails. moveFile runs a FileMoveTask that
 * copies the file and deletes the source once the target exists. Afterwards, on the UI thread, the
 * task either reports success or deletes the target and passes an AppError to the handler. The
 * name helpers build a file name from the current time in milliseconds and retry until no file by
 * that name exists.
 */
package com.dalralix.zombiepress.client.fileutils;

import android.os.AsyncTask;

import com.dalralix.coreutils.errors.AppError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {

	/**
	 * IOExceptions are printed and not rethrown, so this method returns normally whether or not
	 * the copy succeeded.
	 */
	public static void writeFile(InputStream inStream, File outputFile) {
		try {
			copyToFile(inStream, outputFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps and later closes the caller's inStream too, so the stream cannot be reused after this
	 * call. The nested finally blocks close the output before the input, and still close the input
	 * if opening the FileOutputStream throws.
	 */
	private static void copyToFile(InputStream inStream, File outputFile) throws IOException {
		BufferedInputStream stream = new BufferedInputStream(inStream);
		try {
			BufferedOutputStream output = new BufferedOutputStream(
					new FileOutputStream(outputFile));
			try {
				int elem;
				// read returns -1 only at end of stream. The buffered wrappers keep this
				// byte-at-a-time loop from reaching the underlying streams on every byte.
				while ((elem = stream.read()) != -1) {
					output.write(elem);
				}
				output.flush();
			} finally {
				output.close();
			}
		} finally {
			stream.close();
		}


	}

	/**
	 * Returns at once; the result arrives later through resultHandler. Like any AsyncTask, execute
	 * has to be called from the UI thread.
	 */
	public static void moveFile(File sourceFile, File targetFile, FileMoveResultHandler resultHandler)
	{
		FileMoveTask task = new FileMoveTask(sourceFile, targetFile, resultHandler);
		task.execute();
	}

	/**
	 * mAppError is written in doInBackground and read in onPostExecute. AsyncTask runs
	 * onPostExecute after doInBackground has finished, so a null value there means neither catch
	 * branch ran.
	 */
	static class FileMoveTask extends AsyncTask<Void, Void, Void> {
		AppError mAppError;
		File mSourceFile;
		File mTargetFile;
		FileMoveResultHandler mResultHandler;

		public FileMoveTask(File sourceFile, File targetFile, FileMoveResultHandler resultHandler) {
			mSourceFile = sourceFile;
			mTargetFile = targetFile;
			mResultHandler = resultHandler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A FileNotFoundException can come from opening the source or from
				// FileOutputStream inside copyToFile when the target cannot be opened. Both land
				// in the first catch branch.
				FileHelper.copyToFile(new FileInputStream(mSourceFile), mTargetFile);
				// The source is removed only after the copy returns and the target is on disk. The
				// boolean result of delete is not checked.
				if (mTargetFile.exists()) {
					mSourceFile.delete();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mAppError = new AppError(Errors.DOMAIN, Errors.ERR_FILE_NOT_FOUND, "Input file not found!");
			} catch (IOException e) {
				e.printStackTrace();
				// This uses the same ERR_FILE_NOT_FOUND code as the branch above; only the message
				// tells the two failures apart.
				mAppError = new AppError(Errors.DOMAIN, Errors.ERR_FILE_NOT_FOUND, "File copy failed!");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			if (mAppError == null) {
				mResultHandler.finished();
			} else {
				// On failure the target, which may be partly written, is removed. The source is
				// still in place, because it is deleted only after a copy that did not throw.
				if (mTargetFile.exists()) {
					mTargetFile.delete();
				}
				mResultHandler.failed(mAppError);
			}
		}
	}

	/**
	 * Passing a null prefix makes the name the bare millisecond timestamp, for example 12345.
	 */
	public static File getRandomNonExistentFileName(File directory) {
		return getRandomNonExistentFileName(directory, null);
	}

	/**
	 * With prefix "tmp" and a clock reading of 12345 ms, the candidate is directory/tmp12345. A
	 * null directory is accepted by the File constructor and resolves against the working
	 * directory.
	 */
	public static File getRandomNonExistentFileName(File directory, String prefix) {
		String name;
		File file;
		// If the name is taken, the loop rebuilds it from a fresh clock reading. Within the same
		// millisecond it produces the same name again, so it spins until the clock moves on.
		do {
			if (prefix != null) {
				name = prefix + Long.toString(System.currentTimeMillis());
			} else {
				name = Long.toString(System.currentTimeMillis());
			}
			file = new File(directory, name);
		} while (file.exists());

		return file;
	}
}
