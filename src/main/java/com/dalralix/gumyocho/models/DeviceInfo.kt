/*
 * Contract describing the device: accepted languages, preferred image format and density,
 * platform, model, OS version, and screen size in pixels.
 */
package com.dalralix.gumyocho.models

import com.dalralix.gumyocho.models.content.NcsImageDensity
import com.dalralix.gumyocho.models.content.NcsImageFormat

interface DeviceInfo {
    val acceptedLanguages: String?
    val preferredImageFormat: NcsImageFormat
    val displayDensity: NcsImageDensity
    val platform: String
    val deviceModel: String
    val osVersion: String
    val displayWidthPixels: Int
    val displayHeightPixels: Int
}
