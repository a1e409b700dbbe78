/*
 * Resolves a ContentDataStoreHelper from Koin each time it is invoked, so it can be passed
 * wherever a zero-argument function producing the helper is expected.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ContentDataStoreHelperLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ContentDataStoreHelper> {
    override fun invoke(): ContentDataStoreHelper {
        // Checked on every call: a component with its own scope resolves from it, any other falls
        // back to the root scope.
        val scope =
            if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
