/*
 * Wraps the interactor's resolvedTrophyCaseLambda call as a no-argument function that returns its
 * result.
 */
package com.dalralix.gumyocho.playerdata.interactors

class TrophyCabinetInteractorLambda0(
    private val interactor: TrophyCabinetInteractor
) : () -> Any? {

    override fun invoke(): Any? {
        return interactor.resolvedTrophyCaseLambda()
    }
}
