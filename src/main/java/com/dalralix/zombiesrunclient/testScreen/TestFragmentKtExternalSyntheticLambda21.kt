package com.dalralix.zombiesrunclient.testScreen

/**
 * A zero-argument function object that holds no state and returns EndlessMode$lambda$35's result.
 */
class TestFragmentKtExternalSyntheticLambda21 : () -> Any? {
    override fun invoke(): Any? {
        return `EndlessMode$lambda$35`()
    }
}
