/*
 * Publishes one boolean flow telling whether automatic episode downloads may run right now.
 * Download settings and the debounced network path are combined into that verdict, repeats are
 * dropped, and the stream goes through defaultShareIn on a scope built from the IO dispatcher.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor
import com.dalralix.gumyocho.core.connectivity.NoConnection
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.defaultShareIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AutoDownloadInteractor : KoinComponent {
  /**
   * Koin resolves these dependencies lazily, on first access.
   */
  private val settingsInteractor: SettingsInteractor by inject()
  private val networkPathMonitor: NetworkPathMonitor by inject()
  private val dispatchProvider: DispatchProvider by inject()

  /**
   * Built lazily, so the flow and its scope are created once, on first read. The 200 ms debounce
   * lets a network change settle before it is judged. With auto-download on, cellular off and an
   * expensive network, the result is false.
   */
  val canAutoDownload: Flow<Boolean> by lazy {
    combine(
      settingsInteractor.contentDownloadSettingsFlow,
      networkPathMonitor.networkPath.debounce(200)
    ) { contentDownloadSettings, networkPath ->
      // Needs auto-download enabled, a connection, and either cellular allowed or an inexpensive network
      contentDownloadSettings.allowEpisodeAutoDownloading &&
        networkPath != NoConnection &&
        (contentDownloadSettings.allowCellAutoDownloading || !networkPath.isExpensive)
    }
      .distinctUntilChanged()
      .defaultShareIn(CoroutineScope(dispatchProvider.io))
  }
}
