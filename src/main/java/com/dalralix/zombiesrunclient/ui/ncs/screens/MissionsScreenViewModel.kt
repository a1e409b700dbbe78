/*
 * View model for the missions screen type. Beyond that type, it adds only a TAG constant to
 * NcsScreenViewModel.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.gumyocho.content.models.NcsDocument

import org.koin.core.component.KoinComponent

class MissionsScreenViewModel :
    NcsScreenViewModel(NcsDocument.ScreenType.missions),
    KoinComponent
{
    companion object {
        const val TAG = "MissionsScreenViewModel"
    }
}
