/*
 * Koin wiring for asset loading: view-model factories built from caller-supplied parameters, a
 * document directory that falls back to internal storage, and an AssetLoader shared within a named
 * scope.
 */
package com.dalralix.assetloader

import android.os.Environment
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.io.File

val assetModule = module {
    factory { parametersHolder ->
        val e: ImageAssetDescriptor = parametersHolder.get()
        ImageLoaderViewModelFactory(e)
    }
    factory { parametersHolder ->
        val urls: List<ImageAssetDescriptor> = parametersHolder.get()
        val totalProgress: Float = parametersHolder.get()
        ImageBitmapLoaderViewModelFactory(urls, totalProgress)
    }
    factory<File>(named("documentDirectory")) {
        var baseDirectory = androidApplication().getExternalFilesDir("")

        // Internal files directory is used when external storage isn't mounted or unavailable.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED || baseDirectory == null) {
            baseDirectory = androidApplication().filesDir
        }

        baseDirectory!!
    }
    scope(named("assetLoaderScope")) {
        // One AssetLoader per opened scope instance.
        scoped { AssetLoader() }
    }
}
