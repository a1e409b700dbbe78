/*
 * Enumerates two storage places for files: Documents and Cache.
 */
package com.dalralix.gumyocho.core

enum class FileLocation {
    Documents,
    Cache,
}
