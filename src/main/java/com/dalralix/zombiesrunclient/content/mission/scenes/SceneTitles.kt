/*
 * Holds one optional title used both before and after scene completion.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

class SceneTitles(title: String?) {
    val preCompletionTitle: String? = title
    val postCompletionTitle: String? = title
}
