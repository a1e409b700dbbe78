/*
 * Adapts the AppState extension lambda63 into an (AppState) -> Any? function object.
 */
package com.dalralix.zombiesrunclient.appFeature

@Suppress("DuplicatedCode")
internal class AppReducerLambda63 : (AppState) -> Any? {
    override fun invoke(p1: AppState) = p1.lambda63()
}
