/*
 * Three fixed codex categories, with ordinals following declaration order.
 */
package com.dalralix.uitheme

enum class CodexItem {
    ACHIEVEMENTS,
    COLLECTIBLES,
    SUPPLIES
}
