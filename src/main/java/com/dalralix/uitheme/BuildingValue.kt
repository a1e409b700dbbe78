/*
 * Pairs a category with its already formatted text, such as "+5" or "-10".
 */
package com.dalralix.uitheme

data class BuildingValue(
    val type: BuildingValueType,
    val info: String
)
