/*
 * Declares ScreenItem as an empty sealed class with no members.
 */
package com.dalralix.screen

sealed class ScreenItem
