/*
 * Calling this runs lambdaBody3 on the held interactor and returns its result.
 */
package com.dalralix.gumyocho.playerdata.interactors

internal class BaseInteractorLambda3(private val interactor: BaseInteractor) : () -> Any? {
    override fun invoke(): Any? = interactor.lambdaBody3()
}
