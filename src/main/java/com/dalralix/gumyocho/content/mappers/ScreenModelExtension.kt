package com.dalralix.gumyocho.content.mappers

import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.models.ScreenSection
import com.dalralix.gumyocho.content.network.transport.AbelGameTypesSectionDTO
import com.dalralix.gumyocho.content.network.transport.AbelStoryMissionsSectionDTO
import com.dalralix.gumyocho.content.network.transport.AbelVirtualRacesSectionDTO
import com.dalralix.gumyocho.content.network.transport.BrandSectionDTO
import com.dalralix.gumyocho.content.network.transport.CarouselSectionDTO
import com.dalralix.gumyocho.content.network.transport.LevelUpSectionDTO
import com.dalralix.gumyocho.content.network.transport.NcsDocumentDTO
import com.dalralix.gumyocho.content.network.transport.NcsScreenDTO
import com.dalralix.gumyocho.content.network.transport.NewAdventuresSectionDTO
import com.dalralix.gumyocho.content.network.transport.NewsSectionDTO
import com.dalralix.gumyocho.content.network.transport.NewsletterSectionDTO
import com.dalralix.gumyocho.content.network.transport.NextMissionPlaceholderSectionDTO
import com.dalralix.gumyocho.content.network.transport.ScreenSectionDTO
import com.dalralix.gumyocho.content.network.transport.SubscriptionSectionDTO
import com.dalralix.gumyocho.content.network.transport.VirtualRaceSectionDTO
import com.dalralix.gumyocho.db.ScreenRecord
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json

private const val separator = ":*._.*:"

// Unknown CTA types and carousel styles map to no section.
fun sectionFor(dto: ScreenSectionDTO, documentDTO: NcsDocumentDTO): ScreenSection? = when (dto) {
    is NextMissionPlaceholderSectionDTO -> ScreenSection.NextMission
    is VirtualRaceSectionDTO -> ScreenSection.VirtualRace
    is LevelUpSectionDTO -> ScreenSection.LevelUp
    is NewsletterSectionDTO -> ScreenSection.Newsletter
    is NewAdventuresSectionDTO -> ScreenSection.NewAdventures(
        title = dto.title
    )
    is SubscriptionSectionDTO -> when (dto.ctaType) {
        "main_subscription_cta" -> ScreenSection.SubscriptionBanner
        "statistics_subscription_cta" -> ScreenSection.SubscriptionStatistics
        else -> null
    }
    is BrandSectionDTO -> ScreenSection.Brand(
        title = dto.title,
        brandType = when (dto.uri.contains("new-adventures")) {
            // The brand type is chosen by substring: any uri containing "new-adventures" gives
            // New_Adventures, and every other uri gives Abel_Township. Sub-sections are mapped
            // with the same outer documentDTO for title lookups, and those that map to null are
            // dropped.
            true -> ScreenSection.Brand.BrandType.New_Adventures
            else -> ScreenSection.Brand.BrandType.Abel_Township
        },
        banner = dto.banner?.let { Identifier.NcsAsset(ref = it) },
        sections = dto.sections.mapNotNull { subSection ->
            sectionFor(subSection, documentDTO)
        }
    )
    is AbelStoryMissionsSectionDTO -> ScreenSection.AbelStoryMissions
    is AbelVirtualRacesSectionDTO -> ScreenSection.AbelVirtualRaces
    is AbelGameTypesSectionDTO -> ScreenSection.AbelGameTypes
    is CarouselSectionDTO -> when (dto.style) {
        "landscape" -> ScreenSection.Carousel(
            collectionIdentifier = Identifier.NcsDocument(uri = dto.collection),
            title = documentDTO.getHoistedProperty(dto.collection, "title"),
            style = ScreenSection.Carousel.TileStyle.Landscape
        )
        "square" -> ScreenSection.Carousel(
            collectionIdentifier = Identifier.NcsDocument(uri = dto.collection),
            title = documentDTO.getHoistedProperty(dto.collection, "title"),
            style = ScreenSection.Carousel.TileStyle.Square
        )
        else -> null
    }
    is NewsSectionDTO -> ScreenSection.News(
        documentIdentifier = Identifier.NcsDocument(dto.newsRef),
        title = documentDTO.getHoistedProperty(dto.newsRef, "title")
    )
}

/**
 * Sections keep their order. displayFrom and displayUntil are parsed like published and updated,
 * so each must be ISO-8601 or Instant.parse throws.
 */
internal fun NcsScreenDTO.toRecord() =
    ScreenRecord(
        uri = uri,
        hash = hash,
        revision = revision,
        published_millis = Instant.parse(published).toEpochMilliseconds(),
        updated_millis = Instant.parse(updated).toEpochMilliseconds(),
        screen = document.screen,
        title = document.title,
        displayFromMillis = Instant.parse(document.displayFrom).toEpochMilliseconds(),
        displayToMillis = Instant.parse(document.displayUntil).toEpochMilliseconds(),
        sections = document.sections
            .mapNotNull { sectionFor(it, this) }
            .joinToString(separator) {
                Json.encodeToString(ScreenSection.serializer(), it)
            }
    )

/**
 * Stored millis are turned back into Instants, and the screen string is resolved through
 * ScreenType.forName.
 */
internal fun ScreenRecord.toDocument() =
    NcsDocument.Screen(
        identifier = Identifier.NcsDocument(uri = uri),
        revision = revision,
        published = Instant.fromEpochMilliseconds(published_millis),
        updated = Instant.fromEpochMilliseconds(updated_millis),
        title = title,
        screenType = NcsDocument.ScreenType.forName(screen),
        displayFrom = Instant.fromEpochMilliseconds(displayFromMillis),
        displayTo = Instant.fromEpochMilliseconds(displayToMillis),
        sections = sections.split(separator).filter { it.isNotEmpty() }.map {
            // Empty pieces are filtered out first because splitting an empty column yields one
            // empty element. With zero sections, "" splits to [""], which would otherwise reach
            // the decoder. With two sections, "A:*._.*:B" splits to [A, B].
            Json.decodeFromString(ScreenSection.serializer(), it)
        }
    )
