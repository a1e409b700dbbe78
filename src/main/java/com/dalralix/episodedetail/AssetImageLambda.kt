/*
 * Holds one asset identifier and renders it by passing it to AssetImage, together with the
 * caller's modifier, content scale, composer and change flags, unchanged.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.dalralix.gumyocho.models.content.Identifier

internal class AssetImageLambda(private val asset: Identifier.NcsAsset) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int): Unit { AssetImage(asset, modifier, contentScale, composer, changed) } }
