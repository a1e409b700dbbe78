/*
 * Adapts the AppState extension lambda60 into an (AppState) -> Any? function object.
 */
package com.dalralix.zombiesrunclient.appFeature

@Suppress("DuplicatedCode")
internal class AppReducerLambda60 : (AppState) -> Any? {
    override fun invoke(p1: AppState) = p1.lambda60()
}
