/*
 * Turns content identifiers into screen navigation through Environment. navigateTo dispatches on
 * the identifier kind. NCS documents open a collection or news entry, or return to home.
 * Zombiepress documents first resolve their mission list, section and category asynchronously
 * before opening a screen. External documents open in a web view.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.util.Log

import com.dalralix.gumyocho.content.models.Document
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.models.NcsSchema
import com.dalralix.gumyocho.content.models.ZombiepressSchema
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategorySingleListFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionScreenFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.NewsEntryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.WebViewFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModelImpl
import com.dalralix.zombiesrunclient.ui.ncs.collections.CollectionDetailFragment

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NCSScreenNavigator : KoinComponent {
    private val environment: Environment by inject()

    fun navigateToWeb(title: String?, url: String)
    {
        // A null title becomes an empty string, since the controller takes a non-null title.
        environment.goToFragment(WebViewFragmentController(title ?: "", url), false)
    }

    fun navigateTo(identifier : Identifier, title : String? = null, document : Document? = null)
    {
        // An asset identifier throws IllegalArgumentException. The document is passed on only when
        // it is an NcsDocument, otherwise null, and the title is used only for external documents.
        when (identifier) {
            is Identifier.NcsAsset -> throw IllegalArgumentException("Can't navigate to an Asset!")
            is Identifier.NcsDocument -> navigateToNcs(identifier, document as? NcsDocument)
            is Identifier.ZombiepressDocument -> navigateToZp(identifier)
            is Identifier.ExternalDocument -> navigateToWeb(title, identifier.uri)
        }
    }

    private fun navigateToNcs(identifier : Identifier.NcsDocument, document : Document?) {
        // The news branch requires the caller to supply a News document. Its cast accepts neither
        // null nor another type. The collection and screen branches do nothing when fragmentSetter
        // is null.
        when (identifier.schema) {
            NcsSchema.collection -> { environment.fragmentSetter?.setCurrentFragment(CollectionDetailFragment(identifier), false) }
            NcsSchema.news -> { environment.goToFragment(NewsEntryFragmentController(document as NcsDocument.News, "news_entry"), false) }
            NcsSchema.screen -> { environment.fragmentSetter?.resetFragmentStackToHome() }
            NcsSchema.unknown -> { Log.w("NCSScreenNavigator", "Attempting to navigate to unhandled NCS document: $identifier") }
        }
    }

    private fun navigateToZp(identifier : Identifier.ZombiepressDocument) {
        when (identifier.schema) {
            ZombiepressSchema.missionList -> {
                // firstElement takes only the first category emission, so later changes never
                // trigger a second navigation. If that first value is null, no screen opens.
                environment.contentManager.missionCategoriesRepository.categoryForMissionList(identifier.identifier).firstElement().subscribe{
                    val missionCat = it.value
                    if (missionCat != null) {
                        val missionListScreenModel = MissionListScreenModel.createMissionListScreenModel(
                            identifier.identifier,
                            missionCat,
                            environment)
                        environment.goToFragment(MissionCategorySingleListFragmentController(environment, missionCat.missionType.toString(), missionListScreenModel), false)
                    }
                }
            }
            ZombiepressSchema.mission -> {
                // The chain resolves mission to section, section to list, and list to category.
                // switchMap drops a previous inner lookup whenever the outer stream emits anew.
                // The filter skips empty category values, so the chain waits until a category
                // exists.
                environment.contentManager.missionListSectionRepository.getMissionListSectionForWrappingFlow(identifier.identifier).switchMap { missionListSection ->
                    environment.contentManager.missionListRepository.getMissionListForSectionFlow(missionListSection.identifier).switchMap { missionList ->
                        environment.contentManager.missionCategoriesRepository.categoryForMissionList(missionList.identifier).filter{it.valueNotNull()}.map {
                            Triple(missionListSection, missionList, it.value!!)
                        }
                    }
                }.firstElement().subscribe{
                    // The mission stream is looked up separately by the same identifier. The
                    // resolved triple supplies section (first), list (second) and category (third)
                    // to create.
                    val flowable = environment.contentManager.missionWrappingRepository.get5kInclusiveMissionWrappingFlow(identifier.identifier)
                    val missionScreenModel = MissionScreenModelImpl.create(
                        environment,
                        identifier.identifier,
                        flowable,
                        it.first,
                        it.second,
                        it.third
                    )
                    environment.goToFragment(MissionScreenFragmentController(environment, missionScreenModel), false)
                }
            }
            // Unknown schemas are only logged, and no navigation happens.
            ZombiepressSchema.unknown -> { Log.w("NCSScreenNavigator", "Attempting to navigate to unhandled Zombiepress document: $identifier") }
        }
    }
}
