/*
 * Runs the content jobs end to end on Robolectric. Koin is started by startGumyocho with the
 * gumyocho.content.url property pointing at a local ContentServer, so BundleInteractor, the
 * repositories and the audio and screen interactors fetch, store and read real bundles. Tests
 * cover a full patch and its read-back, cancelling a sync, and DTOs inserted straight through
 * ContentDataStoreHelper with empty text maps. They also cover a patch that fails midway, download
 * states of audio assets, and patching from an older sequence. Each test gets its own server,
 * wiped storage and fresh Koin; tearDown shuts these down and then rethrows any uncaught thread
 * exception.
 */
package com.dalralix.gumyocho.content

import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor.DownloadState
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.content.interactors.CollectionsInteractor
import com.dalralix.gumyocho.content.interactors.DownloadStateCollector
import com.dalralix.gumyocho.content.interactors.ScreenInteractor
import com.dalralix.gumyocho.content.ncs.mappers.insert
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeDocumentDTO
import com.dalralix.gumyocho.content.ncs.network.transport.InternalCollectionEntryDTO
import com.dalralix.gumyocho.content.ncs.network.transport.LineDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsArtefactDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBundleDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBundleDocuments
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBrandDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsChasesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCollectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsCurrencyDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsDeletionAssets
import com.dalralix.gumyocho.content.ncs.network.transport.NcsEpisodeDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsRacesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsStructureDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsSupplyDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrainingPlanCollectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrainingPlanDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsTrophyDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsVersionInfoDTO
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.content.repositories.BundleRepository
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.contentstore.db.AssetRecord
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import com.dalralix.gumyocho.models.content.NcsAssetMetadata
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsNews
import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.content.NcsTrainingPlanCollection
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.gumyocho.models.content.ScreenSection
import com.dalralix.gumyocho.startGumyocho
import com.dalralix.gumyocho.throwUncaught
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.content.ContentServer

/** The content jobs through the real client, store and interactors, against the content server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    /**
     * Started when the test instance is built. JUnit builds one instance per test method, so each
     * test has its own server, which tearDown stops.
     */
    private val server = ContentServer().start()
    /**
     * The episode that the patch delivers and that most tests read, list or download.
     */
    private val episode = Identifier.NcsDocument("doc:episodes/demo-s1-e1")

    @Before
    fun setUp() {
        // Set before startGumyocho so the content client built from the Koin modules targets this
        // server; tearDown clears it again.
        System.setProperty("gumyocho.content.url", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        // Downloaded files stay on this machine's storage from test to test.
        listOfNotNull(context.getExternalFilesDir(null), context.filesDir).forEach { it.deleteRecursively() }
        startGumyocho()
    }

    @After
    fun tearDown() {
        // The store helper is closed while Koin can still resolve it. After stopKoin, the get call
        // would have no container to ask.
        koin<ContentDataStoreHelper>().close()
        stopKoin()
        server.stop()
        System.clearProperty("gumyocho.content.url")
        // Runs last, so a background failure fails the test only after Koin and the server have
        // been shut down.
        throwUncaught()
    }

    /**
     * Resolves T by its class from the global Koin container started in setUp.
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    @Test
    fun contentUpdateStoresTheBundleThatTheRepositoryReturns() = runBlocking {
        // A full patch from the server must succeed before anything is read.
        assertTrue(koin<BundleInteractor>().patchContent())

        val documents = koin<NcsDocumentRepository>()
        val news = documents.selectSuspending(Identifier.NcsDocument("doc:news/welcome")) as NcsNews
        // Revision 2 is the welcome news as this patch leaves it; the older-sequence test below
        // sees revision 1 first.
        assertEquals(2, news.metadata.revision)
        val firstSteps = documents.selectSuspending(episode) as NcsEpisode
        // Player code, short code and default title must all come from the patched episode.
        assertEquals(listOf("DEMO-S01E01", "S1E1", "First Steps"), listOf(firstSteps.playerCode, firstSteps.playerShortCode, firstSteps.title.default))
        // Each text and link read from its own column, in the full episode and in its list item
        assertEquals(listOf("S1E1", "A short stand-in mission for runs under test."), listOf(firstSteps.subtitle?.default, firstSteps.summary?.default))
        val next = Identifier.NcsDocument("doc:episodes/demo-s1-e2")
        // The same relationships are checked on the full episode and on its list item, which are
        // read separately. next is e2, there is no previous, and the root is the series node.
        for (relationships in listOf(firstSteps.relationships, documents.selectEpisodeListItemSuspending(episode)?.relationships)) {
            assertEquals(listOf(next, null, Identifier.NcsDocument("doc:nodes/demo-series")), listOf(relationships?.next, relationships?.previous, relationships?.rootNode))
        }
    }

    @Test
    fun contentUpdateCancelledWhileSyncingEndsTheSync() = runBlocking {
        val bundles = koin<BundleInteractor>()
        // The patch runs on IO so that this runBlocking thread stays free to watch isSyncing.
        val update = launch(Dispatchers.IO) { bundles.patchContent() }
        // Waits up to 20 s for isSyncing to emit true, so the cancel lands during the sync and not
        // before it starts.
        withTimeout(20_000) { bundles.isSyncing.first { it } }

        // cancelAndJoin returns only after the cancelled patch has finished, so the flag read next
        // holds its final value.
        update.cancelAndJoin()
        // Loading waits for this to turn false before it hands on
        assertFalse(bundles.isSyncingNow)
    }

    @Test
    fun collectionWithAnEmptyTitleReadsBack() = runBlocking {
        val plain = Identifier.NcsDocument("doc:collections/plain")
        val time = "2024-01-01T00:00:00Z"
        // Inserted straight through the store without a patch; both the title map and the entries
        // are empty.
        koin<ContentDataStoreHelper>().insert(
            NcsCollectionDTO(plain.uri, "plain", 1, "h", time, time, emptyList(), NcsCollectionDTO.CollectionDocumentDTO(title = emptyMap(), entries = emptyList()))
        )

        val collection = koin<NcsDocumentRepository>().selectSuspending(plain) as NcsCollection
        // The empty title map must read back as an empty map.
        assertEquals(emptyMap<String, String>(), collection.title.raw)
        // Its flow emits the collection too, with no documents
        assertEquals(emptyMap<Identifier.NcsDocument, NcsDocument>(), withTimeout(5_000) { CollectionsInteractor().getCollectionDocumentWrapperFlow(plain).first() }?.referencedDocuments)
    }

    @Test
    fun collectionFlowWrapsTheDocumentsOfEachSchemaItsEntriesName() = runBlocking {
        // The patch stores the episode and the news document that the collection's entries name.
        assertTrue(koin<BundleInteractor>().patchContent())
        val mixed = Identifier.NcsDocument("doc:collections/mixed")
        val time = "2024-01-01T00:00:00Z"
        // Two entries from different schemas, an episode and a news item, both with the same
        // artwork.
        val entries = listOf(episode.uri, "doc:news/welcome").map { InternalCollectionEntryDTO(ref = it, artwork = "asset:a") }
        koin<ContentDataStoreHelper>().insert(NcsCollectionDTO(mixed.uri, "mixed", 1, "h", time, time, emptyList(), NcsCollectionDTO.CollectionDocumentDTO(title = mapOf("en" to "Mixed"), entries = entries)))

        val wrapper = CollectionsInteractor().getCollectionDocumentWrapperFlow(mixed).first()!!
        // Both named documents come back keyed by identifier, so the wrapper resolves entries of
        // each schema.
        assertEquals(setOf(episode, Identifier.NcsDocument("doc:news/welcome")), wrapper.referencedDocuments.keys)
    }

    @Test
    fun chaseReadsBackEachAudioInItsOwnField() = runBlocking {
        val chase = Identifier.NcsDocument("doc:chases/audio")
        val time = "2024-01-01T00:00:00Z"
        // Builds a one-language map from en to an asset ref; it is used both for the insert and
        // for the expected values.
        fun asset(name: String) = mapOf("en" to "asset:$name")
        koin<ContentDataStoreHelper>().insert(NcsChasesDTO(chase.uri, "audio", 1, "h", time, time, emptyList(),
            NcsChasesDTO.ChasesDocumentDTO("asset:icon", mapOf("en" to "Chase"), audioBed = asset("bed"), audioStart = asset("start"),
                audioFailure = asset("failure"), audioSuccess = asset("success"))))

        val read = koin<NcsDocumentRepository>().selectSuspending(chase) as NcsChase
        // Each of the four audio fields must hold its own asset, so any two columns swapped on
        // write or read would fail the comparison.
        assertEquals(listOf("bed", "start", "failure", "success").map(::asset),
            listOf(read.audioBed, read.audioStart, read.audioFailure, read.audioSuccess).map { it?.raw })
        val record = koin<ContentDataStoreHelper>().chaseQueries.selectByUri(chase.uri).executeAsOne()
        // In the chase table each audio map is stored as ProtoBuf bytes. Decoding bed and start
        // shows they are kept per field there as well.
        assertEquals(listOf(asset("bed"), asset("start")), listOf(record.audioBed, record.audioStart).map { ProtoBuf.decodeFromByteArray<Map<String, String>>(it!!) })
    }

    @Test
    fun documentsWithEmptyTextMapsReadBack() = runBlocking {
        val time = "2024-01-01T00:00:00Z"
        val none = emptyMap<String, String>()
        // Eleven document types are inserted with their text maps empty. Each select below must
        // map these back to empty maps.
        with(koin<ContentDataStoreHelper>()) {
            insert(NcsArtefactDTO("doc:artefacts/plain", "plain", 1, "h", time, time, emptyList(), NcsArtefactDTO.ArtefactDocumentDTO(none, none, none, "asset:a", "doc:brands/b")))
            insert(NcsCurrencyDTO("doc:currencies/plain", "plain", 1, "h", time, time, emptyList(), NcsCurrencyDTO.CurrencyDocumentDTO("doc:brands/b", none, "asset:a")))
            insert(NcsRacesDTO("doc:races/plain", "plain", 1, "h", time, time, emptyList(), NcsRacesDTO.RacesDocumentDTO(none, "doc:brands/b", emptyList(), emptyList(), "asset:a", none, none, none, time, time, "2024-01-01", time, storyExtras = emptyList())))
            insert(NcsBrandDTO("doc:brands/plain", "plain", 1, "h", time, time, emptyList(), NcsBrandDTO.BrandDocumentDTO(none, "asset:a", "asset:a")))
            insert(NcsChasesDTO("doc:chases/plain", "plain", 1, "h", time, time, emptyList(), NcsChasesDTO.ChasesDocumentDTO("asset:a", none)))
            insert(NcsEpisodeDTO("doc:episodes/plain", "plain", 1, "h", time, time, emptyList(), EpisodeDocumentDTO("doc:brands/b", none, banner = "asset:a", playerCode = "p", playerShortCode = "p", entitlements = emptyList())))
            insert(NcsStructureDTO("doc:structures/plain", "plain", 1, "h", time, time, emptyList(), NcsStructureDTO.StructureDocumentDTO(none, none, size = NcsStructureDTO.StructureDocumentDTO.Size(), levels = emptyList(), addons = emptyList())))
            insert(NcsSupplyDTO("doc:supplies/plain", "plain", 1, "h", time, time, emptyList(), NcsSupplyDTO.SupplyDocumentDTO(none, none, null, none, none, "asset:a", null, "doc:brands/b")))
            insert(NcsTrainingPlanCollectionDTO("doc:training_plan_collections/plain", "plain", 1, "h", time, time, emptyList(), NcsTrainingPlanCollectionDTO.TrainingPlanCollectionDocumentDTO(none, none, none, "#000000", "asset:a", "asset:a", listOf("doc:training_plans/plain"))))
            insert(NcsTrainingPlanDTO("doc:training_plans/plain", "plain", 1, "h", time, time, emptyList(), NcsTrainingPlanDTO.TrainingPlanDocumentDTO(title = none, banner = "asset:a", teaser = none, summary = none, workouts = emptyList())))
            insert(NcsTrophyDTO("doc:trophies/plain", "plain", 1, "h", time, time, emptyList(), NcsTrophyDTO.TrophyDocumentDTO(none, none, none, none, emptyList(), emptyList(), trophyCommentary = LineDTO("c", "happy", none))))
        }
        val documents = koin<NcsDocumentRepository>()

        // Each document is read back through NcsDocumentRepository and cast to its model type, so
        // a wrong schema mapping fails at the cast.
        val artefact = documents.selectSuspending(Identifier.NcsDocument("doc:artefacts/plain")) as NcsArtefact
        assertEquals(listOf(none, none, none), listOf(artefact.name.raw, artefact.caption.raw, artefact.artwork.raw))
        assertEquals(none, (documents.selectSuspending(Identifier.NcsDocument("doc:currencies/plain")) as NcsCurrency).name.raw)
        val race = documents.selectSuspending(Identifier.NcsDocument("doc:races/plain")) as NcsRace
        assertEquals(listOf(none, none, none, none), listOf(race.name.raw, race.edition.raw, race.tagline.raw, race.headline.raw))
        assertEquals(none, (documents.selectSuspending(Identifier.NcsDocument("doc:brands/plain")) as NcsBrand).name.raw)
        assertEquals(none, (documents.selectSuspending(Identifier.NcsDocument("doc:chases/plain")) as NcsChase).title.raw)
        assertEquals(none, (documents.selectSuspending(Identifier.NcsDocument("doc:episodes/plain")) as NcsEpisode).title.raw)
        // The episode's list item comes from a separate query, so its title is checked as well.
        assertEquals(none, documents.selectEpisodeListItemSuspending(Identifier.NcsDocument("doc:episodes/plain"))?.title?.raw)
        val structure = documents.selectSuspending(Identifier.NcsDocument("doc:structures/plain")) as NcsStructure
        assertEquals(listOf(none, none), listOf(structure.name.raw, structure.caption.raw))
        val supply = documents.selectSuspending(Identifier.NcsDocument("doc:supplies/plain")) as NcsSupply
        assertEquals(listOf(none, none, none, none), listOf(supply.name.raw, supply.caption.raw, supply.singularName.raw, supply.pluralName.raw))
        val plans = documents.selectSuspending(Identifier.NcsDocument("doc:training_plan_collections/plain")) as NcsTrainingPlanCollection
        assertEquals(listOf(none, none, none), listOf(plans.title.raw, plans.caption.raw, plans.detailedCaption.raw))
        val plan = documents.selectSuspending(Identifier.NcsDocument("doc:training_plans/plain")) as NcsTrainingPlan
        assertEquals(listOf(none, none, none), listOf(plan.title.raw, plan.teaser.raw, plan.summary.raw))
        val trophy = documents.selectSuspending(Identifier.NcsDocument("doc:trophies/plain")) as NcsTrophy
        assertEquals(listOf(none, none, none, none), listOf(trophy.name.raw, trophy.shortDescription.raw, trophy.longDescription.raw, trophy.artwork.raw))
    }

    @Test
    fun aPatchWhoseDocumentFailsToStoreKeepsTheStoredBundleForTheNextSync() = runBlocking {
        // A first full patch gives a stored bundle; its sequence and hash are what the failing
        // patch is measured against.
        assertTrue(koin<BundleInteractor>().patchContent())
        val bundles = koin<BundleRepository>()
        val stored = bundles.getBundle()!!
        val time = "2024-01-01T00:00:00Z"
        val none = emptyMap<String, String>()
        // Its currency's date has no time, so that insert throws; the chase after it would store
        val patch = NcsBundleDTO(NcsVersionInfoDTO(time, stored.sequence_number + 1, bundleHash = "next"), true, emptyList(),
            NcsBundleDocuments(listOf(
                NcsCurrencyDTO("doc:currencies/dated", "dated", 1, "h", "2024-01-01", time, emptyList(), NcsCurrencyDTO.CurrencyDocumentDTO("doc:brands/b", none, "asset:a")),
                NcsChasesDTO("doc:chases/after", "after", 1, "h", time, time, emptyList(), NcsChasesDTO.ChasesDocumentDTO("asset:a", none)),
            ), emptyList(), emptyList()), NcsDeletionAssets(emptyList()))

        // The patch is one sequence ahead and carries a new hash. runCatching turns the throw on
        // the currency, the first of the two documents, into a checked failure.
        assertTrue(runCatching { bundles.updateDBContent(patch) }.isFailure)
        // Nothing of it is stored: the next sync still sees the patch as new and applies it whole
        assertEquals(stored.hash, bundles.getBundle()?.hash)
        // bundleHasChanged compares the patch with the stored bundle, whose hash is still the one
        // from before the patch.
        assertTrue(bundles.bundleHasChanged(patch))
    }

    @Test
    fun aFailedAssetWithNoDownloadRunningReadsAsTheErrorState() = runBlocking {
        // Collects every state the collector hands to its callback.
        val states = mutableListOf<DownloadState>()
        // Download states are stored as enum ordinals: a is Downloaded and b is DownloadError, and
        // no download has been started here.
        val records = listOf(
            AssetRecord("asset:a", "en", 100, "audio", null, null, 1000, null, NcsAssetDownloadState.Downloaded.ordinal),
            AssetRecord("asset:b", "en", 300, "audio", null, null, 1000, null, NcsAssetDownloadState.DownloadError.ordinal),
        )

        // emit is called directly with the records, so only the mapping from stored states to
        // DownloadState is exercised.
        DownloadStateCollector({ states += it }, koin<AudioAssetInteractor>(), episode.uri).emit(records)
        // Exactly one state is emitted: the error naming b, with null as its second value. a being
        // downloaded does not make the result Downloaded.
        assertEquals(listOf(DownloadState.Error("Error downloading asset asset:b", null)), states)
    }

    @Test
    fun homeScreenComesWithTheDocumentsItsSectionsName() = runBlocking {
        assertTrue(koin<BundleInteractor>().patchContent())

        // The English home screen is read after the patch, and its first section must be a Header.
        val home = koin<ScreenInteractor>().getScreenDocumentWrapper(NcsScreen.ScreenType.HomeScreen, NcsLanguage.ENGLISH).first()!!
        val header = home.document.sections.first() as ScreenSection.Header
        assertEquals("Today", header.title.default)
        // Documents named by the sections are resolved into referencedDocuments with their model
        // types.
        assertTrue(home.referencedDocuments[Identifier.NcsDocument("doc:news/welcome")] is NcsNews)
        assertTrue(home.referencedDocuments[Identifier.NcsDocument("doc:collections/starter")] is NcsCollection)
    }

    @Test
    fun audioDownloadEndsDownloaded() = runBlocking {
        assertTrue(koin<BundleInteractor>().patchContent())
        val audio = koin<AudioAssetInteractor>()

        // Starts the downloads for the episode's English audio; the states are then watched as a
        // flow.
        audio.startDownloads(episode, NcsLanguage.ENGLISH)

        // Waits up to 20 s for the first Downloaded state and skips any other states emitted
        // before it.
        val done = withTimeout(20_000) {
            audio.getDownloadStates(episode, NcsLanguage.ENGLISH).first { it is DownloadState.Downloaded }
        }
        assertEquals(DownloadState.Downloaded(4160), done)
        // The store agrees once the flow has reported Downloaded.
        assertTrue(audio.episodeIsDownloadedSuspending(episode, NcsLanguage.ENGLISH))
    }

    @Test
    fun audioDownloadAnsweredWith404EndsInTheErrorState() = runBlocking {
        assertTrue(koin<BundleInteractor>().patchContent())
        // An asset ref that the server has no file for, so its request is answered with 404.
        val unknown = Identifier.NcsAsset("asset:0123456789abcdef0123456789abcdef01234567")
        with(koin<ContentDataStoreHelper>()) {
            // Stored as NotDownloaded and linked to the episode, so startDownloads takes it up
            // together with the episode's own audio.
            assetQueries.insertRecord(unknown.ref, "en", 10, "audio", null, null, 1000, null, NcsAssetDownloadState.NotDownloaded.ordinal)
            episodeAssetQueries.insertRecord(episode.uri, unknown.ref)
        }
        val audio = koin<AudioAssetInteractor>()

        audio.startDownloads(episode, NcsLanguage.ENGLISH)

        withTimeout(20_000) {
            // Waits until the unknown asset is marked DownloadError.
            koin<AssetRepository>().select(unknown)
                .first { (it.metadata as NcsAssetMetadata.Audio).downloadState == NcsAssetDownloadState.DownloadError }
            // The episode's other clip ends its download too before the store closes
            koin<AssetRepository>().select(Identifier.NcsAsset("asset:f83636ecf04259487c14487f8292f2d2c816b411"))
                .first { (it.metadata as NcsAssetMetadata.Audio).downloadState == NcsAssetDownloadState.Downloaded }
        }
        // One failed asset is enough for the episode to read as not downloaded.
        assertFalse(audio.episodeIsDownloadedSuspending(episode, NcsLanguage.ENGLISH))
    }

    @Test
    fun patchFromAnOlderSequenceAppliesUpdatesAndDeletionsAndAnUnchangedBundleKeepsTheStore() = runBlocking {
        // Both handles are resolved once and reused across the three updates below.
        val bundles = koin<BundleInteractor>()
        val documents = koin<NcsDocumentRepository>()
        val launchNote = Identifier.NcsDocument("doc:news/launch-note")
        // The forced update leaves welcome at revision 1, so the patch that follows has to bring
        // the store up to the server's latest.
        assertTrue(bundles.forceBundleUpdate(14767))
        assertEquals(1, documents.selectSuspending(Identifier.NcsDocument("doc:news/welcome"))!!.metadata.revision)

        assertTrue(bundles.patchContent())
        // The patch deletes launch-note, moves welcome to revision 2 and adds demo-s2-e1.
        assertNull(documents.selectSuspending(launchNote))
        assertEquals(2, documents.selectSuspending(Identifier.NcsDocument("doc:news/welcome"))!!.metadata.revision)
        assertTrue(documents.selectSuspending(Identifier.NcsDocument("doc:episodes/demo-s2-e1")) is NcsEpisode)

        // A second patch with nothing new still returns true and leaves welcome at revision 2.
        assertTrue(bundles.patchContent())
        assertEquals(2, documents.selectSuspending(Identifier.NcsDocument("doc:news/welcome"))!!.metadata.revision)
    }
}
