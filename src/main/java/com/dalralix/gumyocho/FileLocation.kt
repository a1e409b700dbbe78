/*
 * Selects which app storage root, documents or cache, paths resolve against.
 */
package com.dalralix.gumyocho

enum class FileLocation {
    Documents, Cache
}
