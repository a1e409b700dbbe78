package com.dalralix.gumyocho.core

/** GumyochoException is the base type for Gumyocho exceptions. */
open class GumyochoException(
    message: String? = null,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
