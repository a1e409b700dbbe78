/*
 * Shows one training plan collection. It gets a view model for the given collection id and
 * collects its state. Any pending navigation request is forwarded to the caller. The state is then
 * drawn through the themed collection view, and item clicks go back to the store as actions.
 */
package com.dalralix.trainingplans.collection

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.CollectionView
import com.dalralix.uitheme.ZrxTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun TrainingPlanCollectionScreen(
  paddingValues: PaddingValues,
  onNavigate: (destination: ZrxMainDestination?) -> Unit,
  onNavigateBack: () -> Unit,
  collectionId: String?,
) {
  // The collection id, which may be null, is passed as a Koin parameter so that the view model is
  // created for that collection.
  val viewModel: TrainingPlanCollectionViewModel = koinViewModel(
    parameters = { parametersOf(collectionId) }
  )
  val viewState by viewModel.state.collectAsStateWithLifecycle()
  
  // Forward a pending navigation request once and mark it as consumed
  viewState.destinationRouteToNavigateTo?.let { route ->
    // Keyed on the route, so a recomposition that still sees the same destination does not call
    // onNavigate again.
    LaunchedEffect(route) {
      onNavigate(route)
      // Sent only after onNavigate has run, so the store learns that the pending destination has
      // been handled.
      viewModel.store.send(TrainingPlanCollectionAction.Navigated)
    }
  }
  
  ZrxTheme.CollectionView(
    viewState = viewState.mapToViewState(
      onItemClick = { id ->
        viewModel.store.send(TrainingPlanCollectionAction.OnItemClick(id = id))
      },
      onNavigateBack = onNavigateBack
    ),
    modifier = Modifier.padding(paddingValues = paddingValues),
    onBack = onNavigateBack,
  )
}
