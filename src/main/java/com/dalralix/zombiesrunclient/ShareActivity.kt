package com.dalralix.zombiesrunclient

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

/**
 * Shares a finished run (started by the run review's share button): the subject and text it is
 * handed, the run's figures and its route map or banner image go to the system's share sheet, and
 * this screen closes once that is open.
 */
class ShareActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val subject = extras.getString(Intent.EXTRA_SUBJECT)
        val lines = listOfNotNull(
                extras.getString(Intent.EXTRA_TEXT),
                extras.getString(EXTRA_META),
                "${extras.getString(EXTRA_DISTANCE_VALUE) ?: "0"} ${extras.getString(EXTRA_DISTANCE_LABEL) ?: ""}".trim(),
                NumberFormatter.secondsToFormattedTime(extras.getDouble(EXTRA_TIME_VALUE)),
                // The pace is handed in minutes per unit, as the run review shows it.
                if (extras.containsKey(EXTRA_PACE_VALUE)) NumberFormatter.secondsToPaceTime(extras.getDouble(EXTRA_PACE_VALUE) * 60.0) else null,
                getString(R.string.share_supplies_evaded, extras.getInt(EXTRA_SUPPLIES_VALUE), extras.getInt(EXTRA_EVADED_VALUE)))
        @Suppress("DEPRECATION")
        val image = (extras.get(EXTRA_MAP_URI) ?: extras.get(EXTRA_BANNER_URI)) as? Uri
        val send = Intent(Intent.ACTION_SEND).apply {
            type = if (image != null) "image/png" else "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, lines.joinToString("\n"))
            image?.let {
                putExtra(Intent.EXTRA_STREAM, it)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        startActivity(Intent.createChooser(send, subject))
        finish()
    }

    companion object {
        const val EXTRA_MAP_URI = "com.dalralix.zombiesrunclient.share.MAP_URI"
        const val EXTRA_BANNER_URI = "com.dalralix.zombiesrunclient.share.BANNER_URI"
        const val EXTRA_TIME_VALUE = "com.dalralix.zombiesrunclient.share.TIME_VALUE"
        const val EXTRA_DISTANCE_VALUE = "com.dalralix.zombiesrunclient.share.DISTANCE_VALUE"
        const val EXTRA_DISTANCE_LABEL = "com.dalralix.zombiesrunclient.share.DISTANCE_LABEL"
        const val EXTRA_PACE_VALUE = "com.dalralix.zombiesrunclient.share.PACE_VALUE"
        const val EXTRA_SUPPLIES_VALUE = "com.dalralix.zombiesrunclient.share.SUPPLIES_VALUE"
        const val EXTRA_EVADED_VALUE = "com.dalralix.zombiesrunclient.share.EVADED_VALUE"
        const val EXTRA_META = "com.dalralix.zombiesrunclient.share.META"
    }
}
