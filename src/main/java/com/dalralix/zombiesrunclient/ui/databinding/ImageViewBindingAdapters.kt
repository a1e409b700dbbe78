package com.dalralix.zombiesrunclient.ui.databinding

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.ImageView
import androidx.core.view.doOnAttach
import androidx.databinding.BindingAdapter
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dalralix.gumyocho.content.models.NcsAssetSized
import com.dalralix.gumyocho.content.interactors.AssetInteractor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import java.io.File
import java.util.WeakHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

object ImageViewBindingAdapters : KoinComponent {

    private val assetInteractor: AssetInteractor by inject()
    private val bindJobs = WeakHashMap<ImageView, Job>()

    /**
     * A null asset clears the image, unless the view has no tag yet, since the check above returns
     * first. Each non-null path the repository emits is loaded from documentDirectory, and errors
     * are only logged. Collection starts once the view is attached, in its lifecycle scope, or else
     * MainScope; binding the view to another asset cancels it.
     */
    @JvmStatic
    @BindingAdapter("src_ncsAsset")
    fun bindNcsAsset(imageView: ImageView, sizedAsset: NcsAssetSized?) {
        // The tag holds the currently bound asset, so an unchanged asset is not loaded again
        if (imageView.tag == sizedAsset) return
        // Set before loading starts, so rebinding the same asset mid-load is also skipped.
        imageView.tag = sizedAsset
        bindJobs.remove(imageView)?.cancel()
        (sizedAsset
            ?.let { assetInteractor.getRelativeImageAssetPath(ImageAssetDescriptor(Identifier.NcsAsset(sizedAsset.identifier.ref),
                ImageSizeProfile.valueOf(sizedAsset.sizeProfile.name), NcsImageFormat.WEBP)) }
            ?.filterNotNull()
            ?.onEach { documentsPath -> imageView.setImageURI(Uri.fromFile(File(documentDirectory, documentsPath))) }
            ?.catch { e -> Log.w("ImageViewBinding", "Error binding sizedAsset: $sizedAsset", e) })
            // A view bound before it is attached (a list item) has no lifecycle owner yet. By the
            // attach it may be bound to another asset, whose own collection then starts instead.
            ?.let { flow -> imageView.doOnAttach {
                if (imageView.tag == sizedAsset) bindJobs.put(imageView,
                    flow.launchIn(imageView.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()))?.cancel()
            } }
            ?: imageView.setImageURI(null)
    }

    /**
     * Uses internal storage when external storage is not mounted or has no files dir. Chosen once,
     * on first use.
     */
    private val documentDirectory by lazy {
        val context = get<Context>()
        val externalStorageDir = context.getExternalFilesDir("")

        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED || externalStorageDir == null) {
            context.filesDir
        } else externalStorageDir
    }
}
