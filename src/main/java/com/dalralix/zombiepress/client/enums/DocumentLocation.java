/*
 * Enum with two constants for where a document is held: preloaded or downloaded.
 */
package com.dalralix.zombiepress.client.enums;

public enum DocumentLocation {
	PRELOADED,
	DOWNLOADED
}
