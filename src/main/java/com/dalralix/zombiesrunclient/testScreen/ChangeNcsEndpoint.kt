/*
 * Switches the NCS endpoint for a channel type by mapping the type to an endpoint, passing it to
 * the superpower interactor, then storing the type's enum name under the NCS_ENDPOINT preference
 * key.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey

suspend fun changeNcsEndpoint(
    superpowerInteractor: SuperpowerInteractor,
    mapToGumyochoNcsEndpoint: (NcsChannelType) -> NcsEndpoint,
    channelType: NcsChannelType,
    zrxSharedPreferences: ZrxSharedPreferences
) {
    val ncsEndpoint = mapToGumyochoNcsEndpoint(
        channelType
    )
    superpowerInteractor.changeNcsEndpoint(
        endpoint = ncsEndpoint
    )
    // The preference is written only after the interactor call returns, so if that call throws,
    // the stored channel stays as it was.
    zrxSharedPreferences.saveString(
        key = ZrxSharedPreferencesKey.NCS_ENDPOINT,
        value = channelType.name
    )

}
