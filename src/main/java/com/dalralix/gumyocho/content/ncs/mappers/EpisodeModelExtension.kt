/*
 * Converts NCS episode transport records into database rows and rebuilds domain models from those
 * rows. `insert` flattens an NcsEpisodeDTO into columns, encodes every nested structure as
 * ProtoBuf bytes passed through `sanitized`, and hands them to `episodeQueries.insertRecord`.
 * `episodeListMapper` and `episodeMapper` are row lambdas that decode the same blobs into
 * NcsEpisodeListItem and NcsEpisode. Round trips hold only while each decode type matches what
 * insert encoded. For example, credits are written as NcsEpisode.Credit lists and read back as
 * that type. Entitlements travel as a "||"-joined string, and an empty or null blob always reads
 * back as an absent value.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.content.ncs.network.transport.CodaDTO
import com.dalralix.gumyocho.content.ncs.network.transport.CreditDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventDTO
import com.dalralix.gumyocho.content.ncs.network.transport.IconDTO
import com.dalralix.gumyocho.content.ncs.network.transport.MusicCreditDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsEpisodeDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsExtendedAsset
import com.dalralix.gumyocho.models.content.NcsIcon
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.defaultMetadataLanguage
import com.dalralix.gumyocho.models.membership.Entitlements
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Builds every column value first and writes the row in a single insertRecord call. Any exception
 * thrown before that call, from timestamp parsing or encoding, leaves nothing written. The record
 * is returned as given, so callers can chain on it.
 */
fun ContentDataStoreHelper.insert(record: NcsEpisodeDTO): NcsEpisodeDTO {
    val uri = record.uri
    val revision = record.revision
    val hash = record.hash
    // Both timestamps are stored as epoch milliseconds and read back with
    // Instant.fromEpochMilliseconds. An instant one second after the Unix epoch is stored as 1000.
    // Instant.parse throws on a malformed string.
    val published = Instant.parse(record.published).toEpochMilliseconds()
    val updated = Instant.parse(record.updated).toEpochMilliseconds()
    // When relationships is null, all eight link columns are null. The mappers then build an empty
    // Relationships and turn it into null through isEmpty.
    val relationships = record.document.relationships
    val next = relationships?.next
    val previous = relationships?.previous
    val root = relationships?.root
    val alternate = relationships?.alternate
    val radio = relationships?.radio
    val parentNode = relationships?.parentNode
    val rootNode = relationships?.rootNode
    val race = relationships?.race
    // Each nested field follows the same pattern: null or an empty collection becomes a null
    // column, and anything else becomes ProtoBuf bytes. Both mappers skip decoding for null or
    // zero-length blobs.
    val icons =
        record.document.icons
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    // Stored as the raw string. episodeMapper parses it with LocalDate.parse, which throws unless
    // it is an ISO date.
    val launchDate = record.document.launchDate
    val subtitle =
        record.document.subtitle
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val brand = record.document.brand
    // An empty title is stored as null, which both mappers read back as an empty title.
    val title =
        record.document.title
            .takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val banner = record.document.banner
    val teaser =
        record.document.teaser
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val summary =
        record.document.summary
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    // The list icon is split across two columns. Both mappers rebuild it only when the icon column
    // is non-null. They then force-unwrap the background colour, so a stored icon must always come
    // with a colour.
    val listIcon = record.document.listIcon
    val listIconIcon = listIcon?.icon
    val listIconBackgroundColor = listIcon?.backgroundColor
    val shareText =
        record.document.shareText
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val playerCode = record.document.playerCode
    val playerShortCode = record.document.playerShortCode
    // Written with toRecord and read back with listFromRecord. A null or empty language list comes
    // back as defaultMetadataLanguage.
    val supportedLanguages = record.document.supportedLanguages?.let { toRecord(it) }
    // Credits are converted to NcsEpisode.Credit before encoding, so episodeMapper can decode
    // List<NcsEpisode.Credit> directly with no extra mapping step.
    val castCredits =
        record.document.castCredits
            ?.map { it.toDocument() }
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val crewCredits =
        record.document.crewCredits
            ?.map { it.toDocument() }
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val musicCredits =
        record.document.musicCredits
            ?.map { it.toDocument() }
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val previouslyOnScene =
        record.document.previouslyOnScene
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val nextOnScene =
        record.document.nextOnScene
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val ttsStart =
        record.document.ttsStart
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val ttsEnd =
        record.document.ttsEnd
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    val events =
        record.document.events
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    // Codas are stored as NcsEpisode.Coda lists, which is the exact type episodeMapper decodes.
    val codas =
        record.document.codas
            ?.map { it.toDocument() }
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    // Assets are converted before encoding, and episodeMapper decodes them as a
    // List<NcsExtendedAsset>.
    val assets =
        record.document.assets
            ?.map { it.toDocument() }
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    // Decisions are rebuilt as NcsEpisode.Decision so the blob decodes straight into the model
    // type on read.
    val decisions =
        record.document.decisions
            ?.map { NcsEpisode.Decision(it.identifier, it.title, it.summary) }
            ?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    // Unlike the other collections, an empty list becomes an empty string, not null. On read the
    // string is split on "||", and unknown IDs are dropped by mapNotNull. For example, ["a","b"]
    // is stored as "a||b". An ID that contains "||" itself would split into wrong pieces.
    val entitlements = record.document.entitlements.joinToString("||")
    // Stored raw. episodeMapper passes the value, including null, to StartBehavior.fromNcsString.
    val startBehavior = record.document.startBehavior
    // A null column reads back as false in episodeMapper.
    val dontPlayAds = record.document.dontPlayAds
    // Both goal columns are stored when present. On read, episodeMapper keeps only one goal,
    // choosing distance first.
    val meters = record.document.fixedGoal?.meters
    val secs = record.document.fixedGoal?.seconds
    // The training plan is converted to model types before encoding, so episodeMapper decodes
    // List<NcsEpisode.ExerciseGroup> directly. A missing plan or an empty group list becomes null.
    val trainingPlan =
        record.document.trainingPlan
            ?.groups
            ?.map {
                // Each group keeps its activities in order, along with its background colour and
                // repeat count.
                NcsEpisode.ExerciseGroup(
                    it.activities.map {
                        // The activity string becomes an NcsDocument identifier, and the goal type
                        // is resolved by its NCS name through fromNcsName.
                        NcsEpisode.ExerciseActivity(
                            Identifier.NcsDocument(it.activity),
                            NcsEpisode.ExerciseActivity.GoalType.fromNcsName(it.goalType),
                            it.goalValue,
                        )
                    },
                    it.backgroundColor,
                    it.repeatCount,
                )
            }?.takeIf { it.isNotEmpty() }
            ?.let { sanitized(ProtoBuf.encodeToByteArray(it)) }
    // Arguments are positional and must follow insertRecord's column order. Swapping two
    // same-typed values, such as next and previous or two blobs, still compiles but stores the
    // data in the wrong columns.
    episodeQueries.insertRecord(
        uri,
        revision,
        hash,
        published,
        updated,
        root,
        next,
        previous,
        alternate,
        radio,
        parentNode,
        rootNode,
        race,
        brand,
        icons,
        codas,
        assets,
        banner,
        title,
        subtitle,
        teaser,
        summary,
        playerCode,
        playerShortCode,
        listIconIcon,
        listIconBackgroundColor,
        shareText,
        launchDate,
        events,
        supportedLanguages,
        castCredits,
        crewCredits,
        musicCredits,
        previouslyOnScene,
        nextOnScene,
        ttsStart,
        ttsEnd,
        decisions,
        entitlements,
        startBehavior,
        dontPlayAds,
        meters,
        secs,
        trainingPlan,
    )
    // The input is returned unchanged; nothing from the database is read back.
    return record
}

/**
 * Each of role and name is wrapped in a LocalizedString when present and stays null otherwise.
 */
fun CreditDTO.toDocument() =
    NcsEpisode.Credit(
        role = role?.let { LocalizedString(it) },
        name = name?.let { LocalizedString(it) },
    )

/**
 * Copies the three fields unchanged into the model.
 */
fun MusicCreditDTO.toDocument() =
    NcsEpisode.MusicCredit(
        nameOfWork = nameOfWork,
        creator = creator,
        courtesy = courtesy,
    )

/**
 * Wraps the coda's audio in a LocalizedAsset and keeps the identifier as is.
 */
fun CodaDTO.toDocument() =
    NcsEpisode.Coda(
        identifier = identifier,
        audio = LocalizedAsset(audio),
    )

/**
 * Builds a lightweight list item from a narrower row that has no credits, events, codas, assets or
 * goals. Parameters bind by position, so their order must match the list query's selected columns.
 * Title falls back to an empty LocalizedString rather than null. Icons decode as IconDTO and
 * become NcsIcon with an asset identifier. Relationships collapse to null when every link is null,
 * and a null entitlements column yields an empty set. Here the list icon is built with a named
 * backgroundColor argument. episodeMapper builds the same object with a positional argument.
 */
val episodeListMapper =
    {
        uri: String,
        revision: Int,
        published: Long,
        updated: Long,
        root: String?,
        next: String?,
        previous: String?,
        alternate: String?,
        radio: String?,
        parentNode: String?,
        rootNode: String?,
        race: String?,
        supportedLanguages: String?,
        brand: String,
        icons: ByteArray?,
        title: ByteArray?,
        subtitle: ByteArray?,
        playerShortCode: String,
        playerCode: String,
        banner: String,
        teaser: ByteArray?,
        summary: ByteArray?,
        listIcon: String?,
        listIconBackgroundColor: String?,
        entitlements: String?,
        ->
        NcsEpisodeListItem(
            identifier = Identifier.NcsDocument(uri),
            metadata =
                NcsDocument.Metadata(
                    revision,
                    Instant.fromEpochMilliseconds(published),
                    Instant.fromEpochMilliseconds(updated),
                    supportedLanguages
                        ?.let { listFromRecord(it) }
                        ?.map { NcsLanguage.forTag(it) }
                        ?.takeIf { it.isNotEmpty() }
                        ?: defaultMetadataLanguage,
                ),
            relationships =
                NcsEpisode.Relationships(
                    next = next?.let { Identifier.NcsDocument(it) },
                    previous = previous?.let { Identifier.NcsDocument(it) },
                    alternative = alternate?.let { Identifier.NcsDocument(it) },
                    radio = radio?.let { Identifier.NcsDocument(it) },
                    parentNode = parentNode?.let { Identifier.NcsDocument(it) },
                    rootNode = rootNode?.let { Identifier.NcsDocument(it) },
                    race = race?.let { Identifier.NcsDocument(it) },
                    root = root?.let { Identifier.NcsDocument(it) },
                ).takeIf { !it.isEmpty() },
            brand = Identifier.NcsDocument(brand),
            icons =
                icons
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<IconDTO>>(it) }
                    ?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
            title =
                title
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
            subtitle =
                subtitle
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            playerShortCode = playerShortCode,
            playerCode = playerCode,
            banner = Identifier.NcsAsset(banner),
            teaser =
                teaser
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            summary =
                summary
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            listIcon =
                listIcon?.let { icon ->
                    NcsEpisode.ListIcon(Identifier.NcsAsset(icon), backgroundColor = listIconBackgroundColor!!)
                },
            entitlements =
                entitlements
                    ?.split("||")
                    ?.mapNotNull { Entitlements.EntitlementId.forString(it) }
                    ?.toSet() ?: emptySet(),
        )
    }

/**
 * Rebuilds a full NcsEpisode from a row whose column order differs from insertRecord's: the
 * relationship links come last. The second column is ignored. Every blob decodes only when
 * non-null and non-empty. Events are converted with this row's identifier. A null or empty
 * language list falls back to defaultMetadataLanguage, and a null dontPlayAds becomes false.
 */
val episodeMapper =
    {
        uri: String,
        _: String,
        revision: Int,
        published: Long,
        updated: Long,
        brand: String,
        icons: ByteArray?,
        codas: ByteArray?,
        assets: ByteArray?,
        banner: String,
        title: ByteArray?,
        subtitle: ByteArray?,
        teaser: ByteArray?,
        summary: ByteArray?,
        playerCode: String,
        playerShortCode: String,
        listIcon: String?,
        listIconBackgroundColor: String?,
        shareText: ByteArray?,
        launchDate: String?,
        events: ByteArray?,
        supportedLanguages: String?,
        castCredits: ByteArray?,
        crewCredits: ByteArray?,
        musicCredits: ByteArray?,
        previouslyOnScene: ByteArray?,
        nextOnScene: ByteArray?,
        ttsStart: ByteArray?,
        ttsEnd: ByteArray?,
        decisions: ByteArray?,
        entitlements: String?,
        startBehavior: String?,
        dontPlayAds: Boolean?,
        meters: Int?,
        secs: Int?,
        trainingPlan: ByteArray?,
        root: String?,
        next: String?,
        previous: String?,
        alternate: String?,
        radio: String?,
        parentNode: String?,
        rootNode: String?,
        race: String?,
        ->
        val identifier = Identifier.NcsDocument(uri)
        NcsEpisode(
            identifier = identifier,
            metadata =
                NcsDocument.Metadata(
                    revision,
                    Instant.fromEpochMilliseconds(published),
                    Instant.fromEpochMilliseconds(updated),
                    supportedLanguages
                        ?.let { listFromRecord(it) }
                        ?.map { NcsLanguage.forTag(it) }
                        ?.takeIf { it.isNotEmpty() }
                        ?: defaultMetadataLanguage,
                ),
            title =
                title
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) } ?: LocalizedString(emptyMap()),
            playerShortCode = playerShortCode,
            playerCode = playerCode,
            banner = Identifier.NcsAsset(banner),
            teaser =
                teaser
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            listIcon =
                listIcon?.let { icon ->
                    NcsEpisode.ListIcon(Identifier.NcsAsset(icon), listIconBackgroundColor!!)
                },
            shareText =
                shareText
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            subtitle =
                subtitle
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            summary =
                summary
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            launchDate = launchDate?.let { LocalDate.parse(it) },
            icons =
                icons
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<IconDTO>>(it) }
                    ?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
            brand = Identifier.NcsDocument(brand),
            castCredits =
                castCredits
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<NcsEpisode.Credit>?>(it) },
            crewCredits =
                crewCredits
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<NcsEpisode.Credit>?>(it) },
            musicCredits =
                musicCredits
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<NcsEpisode.MusicCredit>?>(it) },
            events =
                events
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<EpisodeEventDTO>>(it) }
                    ?.map { it.toDocument(identifier) },
            extendedAssets =
                assets
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<NcsExtendedAsset>>(it) },
            previouslyOnScene =
                previouslyOnScene
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedAsset(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            nextOnScene =
                nextOnScene
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedAsset(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            ttsStart =
                ttsStart
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            ttsEnd =
                ttsEnd
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { LocalizedString(ProtoBuf.decodeFromByteArray<Map<String, String>>(it)) },
            relationships =
                NcsEpisode.Relationships(
                    next = next?.let { Identifier.NcsDocument(it) },
                    previous = previous?.let { Identifier.NcsDocument(it) },
                    alternative = alternate?.let { Identifier.NcsDocument(it) },
                    radio = radio?.let { Identifier.NcsDocument(it) },
                    parentNode = parentNode?.let { Identifier.NcsDocument(it) },
                    rootNode = rootNode?.let { Identifier.NcsDocument(it) },
                    race = race?.let { Identifier.NcsDocument(it) },
                    root = root?.let { Identifier.NcsDocument(it) },
                ).takeIf { !it.isEmpty() },
            decisions =
                decisions
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<NcsEpisode.Decision>?>(it) },
            entitlements =
                entitlements
                    ?.split("||")
                    ?.mapNotNull { Entitlements.EntitlementId.forString(it) }
                    ?.toSet() ?: emptySet(),
            codas =
                codas
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<NcsEpisode.Coda>>(it) },
            startBehavior = NcsEpisode.StartBehavior.fromNcsString(startBehavior),
            dontPlayAds = dontPlayAds ?: false,
            // A distance goal takes precedence over a duration goal.
            fixedGoal =
                when {
                    // A row with meters 5000 and secs 1800 yields a Distance goal of 5000 meters,
                    // and the seconds are discarded.
                    meters != null -> NcsEpisode.FixedGoal.Distance(meters.toDistance(DistanceUnit.METERS))
                    // Reached only when meters is null. For example, secs 1800 becomes a Duration
                    // of 1800 seconds. When both columns are null, the episode has no fixed goal.
                    secs != null -> NcsEpisode.FixedGoal.Duration(secs.toDuration(DurationUnit.SECONDS))
                    else -> null
                },
            trainingPlan =
                trainingPlan
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { ProtoBuf.decodeFromByteArray<List<NcsEpisode.ExerciseGroup>>(it) },
        )
    }
