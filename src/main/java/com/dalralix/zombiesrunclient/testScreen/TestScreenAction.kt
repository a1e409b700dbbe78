/*
 * Exposes runTestScreenAction as a no-argument function object that returns its result.
 */
package com.dalralix.zombiesrunclient.testScreen

class TestScreenAction : () -> Any? {
    override fun invoke(): Any? {
        return runTestScreenAction()
    }
}
