package com.dalralix.membership

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// Resolves the ZombieLinkInteractor from the Koin scope when the lazy delegate is first read.
class ZombieLinkInteractorProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<Any> {
    /**
     * The lookup is deferred until this call, so the scope must still be usable then.
     */
    override fun invoke(): Any {
        // Koin throws here if the scope has no matching ZombieLinkInteractor definition.
        return scope.get<ZombieLinkInteractor>(ZombieLinkInteractor::class, qualifier, parameters)
    }
}
