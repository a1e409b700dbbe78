package com.dalralix.gumyocho.core

/**
 * Use this function when the type is obvious to be able to set the static type.
 */
inline fun <reified T> Any.cast(): T = this as T
