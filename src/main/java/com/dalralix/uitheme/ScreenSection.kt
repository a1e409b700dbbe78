/*
 * Sealed root type for screen sections; it declares no members.
 */
package com.dalralix.uitheme

sealed class ScreenSection
