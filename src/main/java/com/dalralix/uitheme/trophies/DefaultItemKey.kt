/*
 * Function object that returns a null key for every item.
 */
package com.dalralix.uitheme.trophies

internal class DefaultItemKey: (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
