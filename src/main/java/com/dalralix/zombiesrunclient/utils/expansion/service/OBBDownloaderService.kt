package com.dalralix.zombiesrunclient.utils.expansion.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service that would download the expansion files from the Play Store. The downloader (a stand-in, see
 * stubs/) never asks for it, since no download is ever required here; it binds to nothing.
 */
class OBBDownloaderService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
