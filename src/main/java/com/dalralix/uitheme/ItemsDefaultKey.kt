/*
 * A key function that returns null for every item, whatever it is given.
 */
package com.dalralix.uitheme

object ItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
