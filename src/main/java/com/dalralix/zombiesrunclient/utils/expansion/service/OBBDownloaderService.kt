package com.dalralix.zombiesrunclient.utils.expansion.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service that downloads the expansion files from the Play Store. The app checks the expansion files on
 * disk and its downloader starts no download, so nothing binds to it and it binds to nothing.
 */
class OBBDownloaderService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
