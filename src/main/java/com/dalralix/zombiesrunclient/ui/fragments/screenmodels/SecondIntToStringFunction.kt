package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import io.reactivex.functions.Function

object SecondIntToStringFunction : Function<Int, String> {
    override fun apply(it: Int): String {
        // Same conversion as IntToStringFunction, and negatives keep their minus sign.
        return it.toString()
    }
}
