// Shim for koin-androidx-compose's getViewModel (gone in Koin 4.1), over koinViewModel.
package org.koin.androidx.compose

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersDefinition

@Composable
inline fun <reified T : ViewModel> getViewModel(noinline parameters: ParametersDefinition? = null): T =
    koinViewModel(parameters = parameters)
