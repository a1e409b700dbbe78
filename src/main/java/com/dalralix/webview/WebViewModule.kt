/*
 * Koin definitions: the ViewModel is built from a caller-supplied String URL, and the reducer is
 * bound under a name.
 */
package com.dalralix.webview

import com.dalralix.kmmposable.Reducer

import org.koin.core.error.DefinitionParameterException
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName

val webViewModule = module {
    // Throws DefinitionParameterException when the caller passes no String parameter.
    factory { parametersHolder ->
        WebViewViewModel(
            url = parametersHolder.getOrNull(String::class)
                ?: throw DefinitionParameterException("No value found for type '${String::class.getFullName()}'")
        )
    }

    // Retrieving this binding needs the "webViewReducer" qualifier, and each lookup creates a new
    // reducer.
    factory<Reducer<WebViewState, WebViewAction>> (
        qualifier = named("webViewReducer"),
        definition = {
            WebViewReducer()
        }
    )
}
