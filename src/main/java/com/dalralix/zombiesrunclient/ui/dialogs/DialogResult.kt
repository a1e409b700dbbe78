/*
 * Outcomes that the dialog managers push to subscribers of their result streams.
 */
package com.dalralix.zombiesrunclient.ui.dialogs

enum class DialogResult {
	POSITIVE,
	NEGATIVE,
	NEUTRAL,
	DISMISSED,
}
