/*
 * Wraps an action that runs only when build() is called, again on each call.
 */
package com.dalralix.base.old.zombielink

class ConstructionBuilder(private val action: Runnable) {
    fun build() {
        action.run()
    }
}
