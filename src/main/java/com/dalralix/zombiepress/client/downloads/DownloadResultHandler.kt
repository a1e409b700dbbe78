/*
 * Receives either the typed result or an error of one download.
 */
package com.dalralix.zombiepress.client.downloads

import com.dalralix.coreutils.errors.AppError

interface DownloadResultHandler<T> {
    fun finished(result:T)
    fun failed(error: AppError?)
}
