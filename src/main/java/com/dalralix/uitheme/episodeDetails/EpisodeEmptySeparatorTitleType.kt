/*
 * Five plain title kinds, with no values or behavior attached here.
 */
package com.dalralix.uitheme.episodeDetails

enum class EpisodeEmptySeparatorTitleType {
    Title,
    Warning,
    Info,
    Empty,
    EmptyMessage,
}
