/*
 * A singleton string callback whose invocation accepts any string and discards it.
 */
package com.dalralix.uitheme

/**
 * As a data object, its toString returns just its name.
 */
data object ActivityVerticalRectangleMockDataHandler : (String) -> Unit {
    override fun invoke(it: String) {

    }
}
