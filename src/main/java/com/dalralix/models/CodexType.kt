package com.dalralix.models

/**
 * Three codex categories: achievements, collectibles and supplies.
 */
enum class CodexType {
    ACHIEVEMENTS,
    COLLECTIBLES,
    SUPPLIES
}
