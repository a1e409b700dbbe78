/*
 * Lets the user pick a music folder with the system document-tree picker, keeps a persisted read
 * grant on that folder, and loads playlists from it. loadPlaylists checks the grant on the stored
 * root on the IO dispatcher. If there is no grant, it suspends until the picker returns, then
 * builds playlists from the tree's child documents. The picker callback resumes whatever
 * continuation rootUriContinuation holds, so only one request can wait at a time. The launcher is
 * registered during construction, because the activity result API requires registration before the
 * caller is started.
 */
package com.dalralix.gumyocho.runengine.audio

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import com.dalralix.gumyocho.core.GycResult
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.music.MusicPlaylist
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistHelper(activityResultCaller: ActivityResultCaller) : KoinComponent {
    private val dispatchProvider: DispatchProvider by inject()
    private val context: Context by inject()
    private val activityResultContracts by lazy {
        object : ActivityResultContracts.OpenDocumentTree() {
            override fun createIntent(
                context: Context,
                input: Uri?,
            ): Intent =
                super.createIntent(context, input).apply {
                    // Assigning flags replaces any flags the base intent set, asking for a read
                    // grant that can be persisted and that covers every document under the chosen
                    // tree.
                    flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                }
        }
    }
    private var rootUriContinuation: CancellableContinuation<Uri?>? = null
    private val takePermissionResultLauncher =
        activityResultCaller.registerForActivityResult(activityResultContracts) { rootUri ->
            if (rootUri != null) {
                // Persisting the grant lets it survive restarts, so hasFileReadPermissions finds
                // it later. A null rootUri means the picker was dismissed.
                context.contentResolver?.takePersistableUriPermission(rootUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Resumes the waiting request with the chosen URI, or with null on cancel. When no
            // request is waiting, nothing happens.
            rootUriContinuation?.resume(rootUri)
        }

    suspend fun hasPermissionsForLoading(): Boolean = hasFileReadPermissions(context, getMusicRootUri(context))

    private suspend fun hasFileReadPermissions(
        context: Context,
        uri: Uri?,
    ): Boolean =
        withContext(dispatchProvider.io) {
            // Needs exact URI equality with a read grant, so a grant on a different tree does not
            // count.
            context.contentResolver.persistedUriPermissions.any {
                it.uri == uri && it.isReadPermission
            }
        }

    fun resetSelectedDirectory() {
        // Releasing throws SecurityException when no grant is held, for example after the user
        // revoked it. The error is only logged and the stored root is still reset.
        try {
            context.contentResolver
                .releasePersistableUriPermission(
                    getMusicRootUri(context),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION,
                )
        } catch (error: SecurityException) {
            Log.w("PlaylistHelper", "Error releasing permissions for ${getMusicRootUri(context)}", error)
        }

        setMusicRootUri(context, null)
    }

    suspend fun getPlaylist(playlistId: String): MusicPlaylist? =
        withContext(dispatchProvider.io) {
            val documentService = AndroidPlaylistProvider()

            documentService.getPlaylist(playlistId)
        }

    @Suppress("ReturnCount")
    suspend fun loadPlaylists(): GycResult<List<MusicPlaylist>> =
        withContext(dispatchProvider.io) {
            var rootUri: Uri? = getMusicRootUri(context)
            // With no grant, the picker result is stored even when it is null after a cancel.
            if (!hasFileReadPermissions(context, rootUri)) {
                rootUri = requestReadPermission(rootUri)
                setMusicRootUri(context, rootUri)
            }

            return@withContext if (rootUri != null) {
                try {
                    // getTreeDocumentId throws IllegalArgumentException for a URI that is not a
                    // tree URI, and the catch below maps that to InvalidDocumentRoot.
                    val rootTree =
                        DocumentsContract.buildChildDocumentsUriUsingTree(
                            rootUri,
                            DocumentsContract.getTreeDocumentId(rootUri),
                        )

                    val musicPlaylistProvider = AndroidPlaylistProvider()
                    val albums = musicPlaylistProvider.buildPlaylists(context, rootTree!!)
                    // An empty result is reported as NoPlaylistsFound instead of an empty success.
                    if (albums.isEmpty()) {
                        GycResult(NoPlaylistsFound)
                    } else {
                        GycResult(albums)
                    }
                } catch (error: Exception) {
                    // Rethrows if the coroutine was cancelled, so cancellation is not logged or
                    // returned as a load error.
                    currentCoroutineContext().ensureActive()
                    Log.e("PlaylistHelper", "Error loading playlists from root $rootUri", error)
                    if (error is IllegalArgumentException) {
                        GycResult(InvalidDocumentRoot)
                    } else {
                        GycResult(error)
                    }
                }
            } else {
                GycResult(MissingDocumentRoot)
            }
        }

    /**
     * The continuation is stored before launching so the result callback can reach it. Clearing it
     * on cancellation means a late picker result finds nothing to resume.
     */
    private suspend fun requestReadPermission(requestUri: Uri?): Uri? =
        suspendCancellableCoroutine { continuation ->
            rootUriContinuation = continuation
            takePermissionResultLauncher.launch(requestUri)
            continuation.invokeOnCancellation {
                rootUriContinuation = null
            }
        }

    private suspend fun releaseReadPermission(requestUri: Uri?): Uri? =
        suspendCancellableCoroutine { continuation ->
            rootUriContinuation = continuation
            takePermissionResultLauncher.launch(requestUri)
            continuation.invokeOnCancellation {
                rootUriContinuation = null
            }
        }
}
