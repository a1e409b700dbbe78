/*
 * Creates the ViewModel by reflection, passing the stored descriptors and width to the class's
 * (List, Float) constructor.
 */
package com.dalralix.assetloader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor

class ImageBitmapLoaderViewModelFactory(
    private val descriptors: List<ImageAssetDescriptor>,
    private val expectedWidth: Float
) : ViewModelProvider.Factory {

    /**
     * Float::class.java is the primitive float, so the constructor must take a non-null Float.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass
        .getConstructor(List::class.java, Float::class.java)
        .newInstance(descriptors, expectedWidth)
}
