/*
 * Seeds the content database from a stream of SQL lines, but only while the episode count is zero.
 * The helper comes from the global Koin container, all statements run inside one transaction, and
 * any caught exception is returned as a failed result rather than thrown.
 */
package com.dalralix.gumyocho.content

import android.util.Log
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.core.GycResult
import com.dalralix.gumyocho.core.GycResult.Companion.wrap
import java.io.BufferedReader
import java.io.InputStreamReader
import org.koin.core.context.GlobalContext

internal fun BundleInteractor.preloadData(
    generator: () -> InputStreamReader,
): GycResult<Boolean> {

    val helper: ContentDataStoreHelper = GlobalContext.get().get()

    // A null count is treated as zero, so the preload still runs.
    if ((helper.episodeQueries.countEpisodes().executeAsOneOrNull() ?: 0L) != 0L) {
        Log.d("ContentDataStoreHelper", "Skipping Preload")
        // Success with false marks a skipped preload, while success with true marks one that ran.
        return Result.success(false).wrap()
    }

    Log.d("ContentDataStoreHelper", "Starting data preload")

    var exception: Exception? = null

    try {
        BufferedReader(generator.invoke()).use {
            var count = 0
            // Each non-blank line of the preload file is one SQL statement.
            helper.dbRef.transaction {
                try {
                    while (it.ready()) {
                        val sql = it.readLine()
                        if(sql.isNotBlank()) {
                            helper.executeRawSql(sql)
                            count++
                        }
                    }
                } catch (e: Exception) {
                    exception = e
                    Log.e("ContentDataStoreHelper", "Error creating preload", e)
                    // Rolling back discards the statements already executed, so a bad line leaves
                    // none of them applied.
                    rollback()
                }
            }
            Log.d("ContentDataStoreHelper", "Finished data preload. Executed: $count")
        }
    } catch (e: Exception) {
        Log.e("ContentDataStoreHelper", "Error accessing preload file", e)
        exception = e
    }

    return (exception?.let { Result.failure<Boolean>(it) } ?: Result.success(true)).wrap()
}
