/*
 * Holds a reducer and an action, then passes both along with the incoming state to the reducer's
 * lambda67.
 */
package com.dalralix.zombiesrunclient.appFeature

@Suppress("DuplicatedCode")
internal class AppReducerLambda67(
        private val reducer: AppReducer,
        private val action: AppAction
) : (AppState) -> Any? {
    override fun invoke(p1: AppState) = reducer.lambda67(action, p1)
}
