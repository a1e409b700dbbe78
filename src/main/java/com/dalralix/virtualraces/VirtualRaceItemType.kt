/*
 * Names the kinds of virtual race item, including an Unknown value.
 */
package com.dalralix.virtualraces

enum class VirtualRaceItemType {
    Episode,
    Image,
    Web,
    Pdf,
    Video,
    Unknown
}
