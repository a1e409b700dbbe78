/*
 * Wraps a single reference string in its own type, with data-class value equality.
 */
package com.dalralix.models

data class AssetIdentifier(val ref: String)
