/*
 * Calling this runs lambdaBody1 on the held interactor and returns its result.
 */
package com.dalralix.gumyocho.playerdata.interactors

internal class BaseInteractorLambda1(private val interactor: BaseInteractor) : () -> Any? {
    override fun invoke(): Any? = interactor.lambdaBody1()
}
