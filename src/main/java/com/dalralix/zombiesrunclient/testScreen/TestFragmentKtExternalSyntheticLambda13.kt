package com.dalralix.zombiesrunclient.testScreen

/**
 * A zero-argument function object that holds no state and returns EndlessMode$lambda$19's result.
 */
class TestFragmentKtExternalSyntheticLambda13 : () -> Any? {
    override fun invoke(): Any? {
        return `EndlessMode$lambda$19`()
    }
}
