/*
 * Lazily resolves an AppInfo from Koin each time it is invoked, passing the stored qualifier and
 * parameter factory to whichever scope is chosen.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.AppInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class AppInfoLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<AppInfo> {
    override fun invoke(): AppInfo {
        // A scope component resolves from its own scope; any other component falls back to the
        // root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
