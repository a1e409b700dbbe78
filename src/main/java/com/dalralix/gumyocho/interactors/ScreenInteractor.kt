package com.dalralix.gumyocho.interactors

import co.touchlab.kermit.Kermit
import co.touchlab.stately.ensureNeverFrozen
import com.dalralix.gumyocho.content.models.Document
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.models.NcsDocument.Screen
import com.dalralix.gumyocho.content.models.NcsDocument.ScreenType
import com.dalralix.gumyocho.content.models.ScreenDocumentWrapper
import com.dalralix.gumyocho.content.models.ScreenSection
import com.dalralix.gumyocho.content.models.ScreenSection.News
import com.dalralix.gumyocho.content.repositories.NCSDocumentRepository
import com.dalralix.gumyocho.content.repositories.ScreenRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ScreenInteractor : KoinComponent {

    private val screenRepository by inject<ScreenRepository>()

    private val ncsDocumentRepository by inject<NCSDocumentRepository>()

    private val log by inject<Kermit> { parametersOf("ScreenInteractor") }

    init {
        // This instance must stay unfrozen on Kotlin/Native; freezing it throws.
        ensureNeverFrozen()
    }

    /**
     * Static-ish method to instantiate the default mission screen. To be used when no appropriate
     * screen is found in the system.
     */
    private val defaultMissionScreen by lazy {
        // Built once per interactor on first use, then the same wrapper is returned each time.
        val docId = Identifier.NcsDocument("doc:screens/default_missions")
        val screen = NcsDocument.Screen(
            identifier = docId,
            revision = 0,
            published = Instant.DISTANT_PAST,
            updated = Instant.DISTANT_PAST,
            title = "",
            screenType = ScreenType.missions,
            displayFrom = Instant.DISTANT_PAST,
            displayTo = Instant.DISTANT_FUTURE,
            sections = listOf(
                ScreenSection.Brand(
                    title = "",
                    brandType = ScreenSection.Brand.BrandType.Abel_Township,
                    banner = null,
                    sections = listOf(
                        ScreenSection.AbelStoryMissions,
                        ScreenSection.AbelVirtualRaces,
                        ScreenSection.AbelGameTypes,
                    )
                ),
                ScreenSection.Brand(
                    title = "",
                    brandType = ScreenSection.Brand.BrandType.New_Adventures,
                    banner = null,
                    sections = listOf(ScreenSection.NewAdventures("All New Adventures"))
                )
            ),
        )

        ScreenDocumentWrapper(screen, mapOf())
    }

    /**
     * Static-ish method to instantiate the default home screen. To be used when no suitable screen
     * is found in the system.
     */
    private val defaultHomeScreen by lazy {
        val docId = Identifier.NcsDocument("doc:screens/default_home")
        val screen = NcsDocument.Screen(
            identifier = docId,
            revision = 0,
            published = Instant.DISTANT_PAST,
            updated = Instant.DISTANT_PAST,
            title = "",
            screenType = ScreenType.home,
            displayFrom = Instant.DISTANT_PAST,
            displayTo = Instant.DISTANT_FUTURE,
            sections = listOf(
                ScreenSection.NextMission,
                ScreenSection.NewAdventures(null),
                ScreenSection.SubscriptionBanner,
                ScreenSection.VirtualRace,
                ScreenSection.SubscriptionStatistics,
                ScreenSection.LevelUp,
            ),
        )

        ScreenDocumentWrapper(screen, mapOf())
    }

    /** Attempts to return an appropriate default [ScreenDocumentWrapper] based on [type]. */
    private fun defaultForType(type: ScreenType): ScreenDocumentWrapper = when (type) {
        ScreenType.missions -> defaultMissionScreen
        ScreenType.home -> defaultHomeScreen
        // There is no default for unknown, so callers must not pass it.
        ScreenType.unknown -> throw IllegalArgumentException("Invalid Screen Type ($type)")
    }

    /**
     * Returns a cold stream that wraps the valid [Screen] of [type] together with the documents its
     * sections reference. Falls back to the default screen for [type] when no screen is found or an
     * error occurs.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getScreenDocumentWrapper(type: ScreenType): Flow<ScreenDocumentWrapper> {
        return screenRepository
            .selectValidScreen(type)
            .distinctUntilChanged()
            .transformLatest<Screen?, ScreenDocumentWrapper> { screen ->
                // Transform a Screen? into a ScreenDocumentWrapper
                if (screen == null) {
                    // A null screen means no valid screen of this type exists.
                    emit(defaultForType(type))
                    return@transformLatest
                }

                // Flatten the sections, including the ones nested inside brands
                val sections = mutableListOf<ScreenSection>()
                // Only one level of nesting is flattened. A brand's own subsections are added
                // after it, but a brand nested inside a brand is not expanded.
                for (section in screen.sections) {
                    sections.add(section)
                    if (section is ScreenSection.Brand) {
                        sections.addAll(section.sections)
                    }
                }

                // Collect the list of documents that we need to query for this screen
                val documentsFlows = sections.mapNotNull { documentForSection(it) }

                // combine over an empty list would emit nothing, so a screen without news or
                // carousel sections is emitted at once with an empty document map.
                if (documentsFlows.isEmpty()) {
                    emit(ScreenDocumentWrapper(screen, mapOf()))
                    return@transformLatest
                }

                // combine emits only after every document flow has emitted at least once, so one
                // document that never arrives holds back the whole screen. transformLatest cancels
                // this collection when a newer screen arrives.
                emitAll(combine<Document, Array<Document>>(documentsFlows) { allDocumentsFlow -> allDocumentsFlow }
                    .map {
                        // If two documents share a URI, the later one in section order wins.
                        val documents = it.filterNotNull().associateBy { doc -> doc.identifier.uri }
                        ScreenDocumentWrapper(screen, documents)
                    })
            }
            .catch {
                log.e(it) { "Error attempting to display screen:$type" }
                emit(defaultForType(type))
            }
            .onEmpty { emit(defaultForType(type)) }
    }


    /**
     * Returns the flow of the document referenced by a news or carousel [section], or null for any
     * other section.
     */
    fun documentForSection(section: ScreenSection): Flow<NcsDocument>? = when (section) {
        is ScreenSection.Carousel -> ncsDocumentRepository.selectDocumentByIdentifier(
            section.collectionIdentifier
        )
        is News -> ncsDocumentRepository.selectDocumentByIdentifier(section.documentIdentifier)
        else -> null
    }
}
