/*
 * Adapts the AppState extension lambda77 into an (AppState) -> Any? function object.
 */
package com.dalralix.zombiesrunclient.appFeature

@Suppress("DuplicatedCode")
internal class AppReducerLambda77 : (AppState) -> Any? {
    override fun invoke(p1: AppState) = p1.lambda77()
}
