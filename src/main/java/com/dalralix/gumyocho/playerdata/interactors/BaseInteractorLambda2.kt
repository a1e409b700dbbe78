/*
 * Calling this runs lambdaBody2 on the held interactor and returns its result.
 */
package com.dalralix.gumyocho.playerdata.interactors

internal class BaseInteractorLambda2(private val interactor: BaseInteractor) : () -> Any? {
    override fun invoke(): Any? = interactor.lambdaBody2()
}
