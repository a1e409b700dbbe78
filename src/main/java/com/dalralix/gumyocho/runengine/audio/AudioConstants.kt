/*
 * Saves and reads the music root folder Uri in the app's private shared preferences. When no value
 * is saved, a fixed default tree Uri is used instead.
 */
package com.dalralix.gumyocho.runengine.audio

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri

/// The default tree Uri
val DefaultMusicRootUri = "content://com.android.externalstorage.documents/tree/primary%3AMusic".toUri()

const val MusicRootKey = "MusicRootLocation"

fun getMusicRootUri(context: Context): Uri {
    val sharedPreferences = context.getSharedPreferences("com.dalralix.gumyocho", Context.MODE_PRIVATE)
    // A missing key and a stored null both give the default, and the stored string is parsed
    // without further checks.
    return sharedPreferences.getString(MusicRootKey, null)?.toUri() ?: DefaultMusicRootUri
}

fun setMusicRootUri(context: Context, uri: Uri?) {
    val sharedPreferences = context.getSharedPreferences("com.dalralix.gumyocho", Context.MODE_PRIVATE)
    with(sharedPreferences.edit()) {
        // Putting a null string removes the key, so the next read falls back to the default.
        putString(MusicRootKey, uri?.toString())
        // apply updates memory at once and writes to disk in the background, so a following
        // getMusicRootUri sees the new value.
        apply()
    }
}
