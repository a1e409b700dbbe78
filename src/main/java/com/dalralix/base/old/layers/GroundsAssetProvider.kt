package com.dalralix.base.old.layers

/**
 * Bitmap sample size for the base asset.
 */
internal const val BASE_ASSET_SAMPLE_SIZE: Int = 2
