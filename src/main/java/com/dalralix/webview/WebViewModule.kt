package com.dalralix.webview

import com.dalralix.kmmposable.Reducer

import org.koin.core.error.DefinitionParameterException
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName

val webViewModule = module {
    // Each lookup builds a new view model; the String parameter is required, and lookup fails
    // without one.
    factory { parametersHolder ->
        WebViewViewModel(
            registrationStep = parametersHolder.getOrNull(String::class)
                ?: throw DefinitionParameterException("No value found for type '${String::class.getFullName()}'")
        )
    }

    // Resolvable only by the "webViewReducer" qualifier.
    factory<Reducer> (
        qualifier = named("webViewReducer"),
        definition = {
            WebViewReducer()
        }
    )
}
