/*
 * Holds a reducer and an action, then passes both along with the incoming state to the reducer's
 * lambda69.
 */
package com.dalralix.zombiesrunclient.appFeature

@Suppress("DuplicatedCode")
internal class AppReducerLambda69(
        private val reducer: AppReducer,
        private val action: AppAction
) : (AppState) -> Any? {
    override fun invoke(p1: AppState) = reducer.lambda69(action, p1)
}
