/*
 * Callback for FileHelper.moveFile; it is invoked once, either as finished or as failed with the
 * AppError.
 */
package com.dalralix.zombiepress.client.fileutils;

import com.dalralix.coreutils.errors.AppError;

public interface FileMoveResultHandler {
	void failed(AppError error);

	void finished();
}
