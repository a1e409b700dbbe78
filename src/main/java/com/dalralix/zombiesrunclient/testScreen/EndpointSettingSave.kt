/*
 * Switches the NCS endpoint for a chosen channel type and records that choice in shared
 * preferences.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey

suspend fun endpointSettingSave(
    superpowerInteractor: SuperpowerInteractor,
    mapToGumyochoNcsEndpoint: (NcsChannelType) -> NcsEndpoint,
    channelType: NcsChannelType,
    zrxSharedPreferences: ZrxSharedPreferences
) {
    val endpointChanged = mapToGumyochoNcsEndpoint(channelType)
    superpowerInteractor.changeNcsEndpoint(endpointChanged)
    // Runs only after changeNcsEndpoint returns, so an exception there leaves the stored
    // preference untouched; the channel type's name is stored, not the mapped endpoint.
    zrxSharedPreferences.saveString(
        ZrxSharedPreferencesKey.NCS_ENDPOINT,
        channelType.name
    )
}
