/*
 * Combines two booleans in a suspend lambda, giving true only when both are.
 */
package com.dalralix.gumyocho.content.interactors

internal val bothTrue: suspend (Boolean, Boolean) -> Boolean = { isA, isB -> isA && isB }
