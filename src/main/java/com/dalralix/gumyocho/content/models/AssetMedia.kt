/*
 * Lists the media kinds an asset can have: image or audio.
 */
package com.dalralix.gumyocho.content.models

enum class AssetMedia {
    image,
    audio
}
