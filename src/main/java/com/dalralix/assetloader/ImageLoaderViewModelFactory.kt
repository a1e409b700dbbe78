/*
 * Hands one fixed descriptor to each view model the lifecycle provider asks this factory to build.
 */
package com.dalralix.assetloader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor

/**
 * Creates view models whose constructor takes an [ImageAssetDescriptor].
 */
class ImageLoaderViewModelFactory(private val descriptor: ImageAssetDescriptor) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Reflection needs a public constructor taking exactly one descriptor; without one,
        // getConstructor throws NoSuchMethodException.
        return modelClass.getConstructor(ImageAssetDescriptor::class.java).newInstance(descriptor)
    }
}
