/*
 * Wraps lambda_qsjFaQVF_JpGqrva68J5de_UX5E as a Koin definition-shaped function, with the Settings
 * held from construction passed before the scope and parameters on each call.
 */
package com.dalralix.gumyocho.playerdata

import com.russhwolf.settings.Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerDataKoinModuleSharedKtExternalSyntheticLambda8(
  val settings: Settings,
) : Function2<Scope, ParametersHolder, Any> {
    public override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return lambda_qsjFaQVF_JpGqrva68J5de_UX5E(settings, p1, p2)
    }
}
