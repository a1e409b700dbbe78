/*
 * Runs the loading screen as a reducer that starts a database migration and a content patch, then
 * picks the next screen. Migration leads to run recovery, account sync and the next-screen check,
 * while patch completion is seen when the bundle stops syncing. The ONBOARDING_SHOWN preference
 * decides between the home and tutorial destinations. The chosen destination sits in
 * destinationToNavigateTo until a Navigated action clears it.
 */
package com.dalralix.loading

import android.content.Context
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.playerdata.interactors.RunRecorderInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.gumyocho.playerdata.migration.Zr11Migrator
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import timber.log.Timber

class LoadingReducer : BaseReducer<LoadingState, LoadingAction>(), AnalyticsContract, KoinComponent {

  private val sharedPreferences: ZrxSharedPreferences by inject()

  override val screenName: String = "LoadingView"

  override fun reduceTraced(state: Mutable<LoadingState>, action: LoadingAction): Effect<LoadingAction> {
    return when (action) {
      is LoadingAction.OnAppear -> {
        logScreenView()
        // With this flag set, migration and patching are not started here; the reducer only waits
        // for the patch already in progress.
        if (action.waitPatchToFinishLoading) {
          LoadingAction.WaitUntilPatchLoadingIsFinished.asEffect()
        } else {
          asEffect(listOf(LoadingAction.StartDatabaseMigration, LoadingAction.StartLoadingPatch))
        }
      }

      LoadingAction.NavigationToNextScreen -> {
        // A null or false preference sends the user to the tutorial straight away, without waiting
        // for the patch.
        if (sharedPreferences.getBoolean(ZrxSharedPreferencesKey.ONBOARDING_SHOWN) == true) {
          LoadingAction.WaitUntilPatchLoadingIsFinished.asEffect()
        } else {
          LoadingAction.NavigateToOnboarding.asEffect()
        }
      }

      LoadingAction.StartLoadingPatch -> {
        // No action follows from patchContent itself; completion is picked up through isSyncing in
        // WaitUntilPatchLoadingIsFinished.
        fireAndForget { get<BundleInteractor>().patchContent() }
      }

      LoadingAction.WaitUntilPatchLoadingIsFinished -> {
        Effect {
          // Finished once the bundle is no longer syncing
          get<BundleInteractor>().isSyncing
            .filter { !it }
            .map { LoadingAction.PatchLoadingFinished }
        }
      }

      LoadingAction.PatchLoadingFinished -> {
        // This repeats the onboarding check from NavigationToNextScreen, and ContinueOnboarding
        // leads to the same tutorial destination as NavigateToOnboarding.
        if (sharedPreferences.getBoolean(ZrxSharedPreferencesKey.ONBOARDING_SHOWN) == true) {
          LoadingAction.NavigateToHomeScreen.asEffect()
        } else {
          LoadingAction.ContinueOnboarding.asEffect()
        }
      }

      // The next screen is handed on as the destination the fragment navigates to
      LoadingAction.NavigateToHomeScreen -> LoadingAction.NavigateToDestination(ZrxMainDestination.HomeScreen).asEffect()
      LoadingAction.NavigateToOnboarding, LoadingAction.ContinueOnboarding ->
        LoadingAction.NavigateToDestination(ZrxMainDestination.TutorialScreen).asEffect()

      is LoadingAction.NavigateToDestination -> state.mutateWithoutEffects {
        copy(destinationToNavigateTo = action.destinationRoute)
      }

      is LoadingAction.Navigated -> state.mutateWithoutEffects {
        // Clearing the destination stops the same navigation from being handled a second time on
        // later state updates.
        copy(destinationToNavigateTo = null)
      }

      LoadingAction.StartDatabaseMigration -> {
        asEffect {
          // The migration result is only logged, and DataMigrated is returned whatever it reports.
          val result = Zr11Migrator().migrateIfNeeded(get<Context>())
          Timber.tag("LoadingReducer").d("Database migration result: %s", result)
          LoadingAction.DataMigrated
        }
      }
      LoadingAction.DataMigrated -> {
        // Both actions follow migration, so the next-screen check runs without waiting for run
        // recovery or account sync.
        asEffect(listOf(LoadingAction.StartRunRecovery, LoadingAction.NavigationToNextScreen))
      }
      LoadingAction.StartRunRecovery -> {
        asEffect {
          get<RunRecorderInteractor>().recoverRun()
          // SyncAccount is only dispatched after recoverRun returns.
          LoadingAction.SyncAccount
        }
      }
      LoadingAction.SyncAccount -> {
        fireAndForget {
          val zl = get<ZombieLinkInteractor>()
          // Logged-out users skip the sync, and being fire-and-forget, this step dispatches no
          // follow-up action.
          if (zl.isLoggedIn()) {
            zl.sync()
          }
        }
      }

      else -> noEffect()
    }
  }
}
