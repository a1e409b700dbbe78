package com.dalralix.assetloader

import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

private val bindJobs = WeakHashMap<ImageView, Job>()

fun ImageView.bindNcsAsset(
    descriptor: ImageAssetDescriptor?,
) {
    bindJobs.remove(this)?.cancel()
    // A new AssetLoader is created on every bind.
    val imageAssetFinder = AssetLoader()

    // A null descriptor clears the image and launches no lookup.
    if (descriptor == null) {
        setImageURI(null)
        return
    }

    var uri = imageAssetFinder.getLocalImageUri(descriptor)
    if (uri != null) {
        //check if we have exact URI, if not it will be replaced by remote path
        //but with local uri this is a good enough so exist will be false
        val exist = uri.toFile()?.exists() ?: false
        // An existing local file is shown at once and no flow is launched.
        if (exist) {
            setImageURI(uri)
            return
        }
    }

    val flow = flow {
        val file = imageAssetFinder.getPreloadedFile(descriptor)
        emit(file)
    }
        .flowOn(Dispatchers.IO)
        .transformLatest { imageAssetCacherResponse ->
            when (imageAssetCacherResponse) {
                //exact image exists in cache
                is AssetLoader.SuccessExactFile -> {
                    emitAll(
                        flow {
                            emit(Uri.fromFile(imageAssetCacherResponse.file))
                        }
                    )
                }
                //image exists but is a thumbnail, we should update it to exact
                is AssetLoader.SuccessThumbnailFile -> {
                    // The thumbnail is emitted first through onStart, so it stays shown until the
                    // remote path arrives and replaces it.
                    emitAll(
                        imageAssetFinder.assetInteractor.getRelativeImageAssetPath(descriptor).map { relativeUrl ->
                            relativeUrl?.let {
                                val fullPath = imageAssetFinder.toFullPath(it)
                                fullPath.toUri()
                            }
                        }.onStart {
                            //used as a fallback while fetching image
                            emit(Uri.fromFile(imageAssetCacherResponse.file))
                        }
                    )
                }
                //image does not exist in cache
                null -> {
                    // A null relative path maps to a null URI, which onEach skips, so whatever
                    // image is already set stays in place.
                    emitAll(
                        imageAssetFinder.assetInteractor.getRelativeImageAssetPath(descriptor).map { relativeUrl ->
                            relativeUrl?.let {
                                val fullPath = imageAssetFinder.toFullPath(it)
                                fullPath.toUri()
                            }
                        }
                    )
                }
            }
        }
        .onEach { uri -> uri?.let { setImageURI(uri) } }
        .catch { e -> Log.w("ImageViewBinding", "Error binding $descriptor", e) }

    // Launch on view's lifecycle scope if available; else fallback to MainScope
    val owner = findViewTreeLifecycleOwner()
    // The lifecycle scope stops collection when the view's lifecycle ends; the MainScope fallback
    // is not tied to the view.
    val scope: CoroutineScope = owner?.lifecycleScope ?: MainScope()

    // Each call starts a new collection; the previous one for this view is cancelled on rebind.
    bindJobs[this] = flow.launchIn(scope)
}
