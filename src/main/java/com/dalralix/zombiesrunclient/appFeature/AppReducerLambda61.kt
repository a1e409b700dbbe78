/*
 * Holds an AppAction and, when invoked with a state, forwards that state to the action's lambda61.
 */
package com.dalralix.zombiesrunclient.appFeature

@Suppress("DuplicatedCode")
internal class AppReducerLambda61(
        private val action: AppAction
) : (AppState) -> Any? {
    override fun invoke(p1: AppState) = action.lambda61(p1)
}
