package com.dalralix.gumyocho.core

/**
 * A composite exception to represent multiple errors that have occurred.
 *
 * @param errors a collection of [Exception] that have occurred.
 */
data class GumyochoCompositeException(
    /** a collection of [Exception] that have occurred. */
    val errors: Collection<Exception>,
) : GumyochoException(
        "Multiple exceptions present",
        cause = errors.lastOrNull(),
    )
