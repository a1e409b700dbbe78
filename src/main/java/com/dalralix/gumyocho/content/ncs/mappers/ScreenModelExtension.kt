/*
 * Converts NCS screen documents between the network transport form, a flat stored row and the
 * in-memory NcsScreen model. insert flattens an NcsScreenDTO into a row: it turns ISO timestamps
 * into epoch milliseconds and maps each section through sectionFor into a protobuf blob.
 * screenMapper goes the other way, rebuilding an NcsScreen from the row's columns and decoding
 * that blob into ScreenSection values. The blob format must stay the same on both sides, and
 * sections that sectionFor rejects are never stored.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.BaseBuilderPlaceholderSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.BrandPickerPlaceholderSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.CarouselSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.CodexPlaceholderSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.HeaderSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.LevelUpSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsScreenDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NewAdventuresSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NewsSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NextMissionPlaceholderSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.ScreenSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.SubscriptionSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.TileSetSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.TrophyCabinetPlaceholderSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.VirtualRaceSectionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.WidgetCarouselPlaceholderSectionDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.content.ScreenSection

import kotlinx.datetime.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Takes the row's columns in positional order and ignores the second one. A "brand" screen
 * requires a non-null brand or the `!!` throws, and any screen name not listed fails through
 * error(). The metadata lists only the row's single language.
 */
@OptIn(ExperimentalSerializationApi::class)
val screenMapper:
  (String, String, Int, Long, Long, String, String?, String?, String,
   Long, Long, ByteArray?) -> NcsScreen = {
      uri, _, revision, publishedAt, updatedAt, screen, title, brand,
      languageTag, displayFrom, displayUntil, sectionsRecord ->

    val language = NcsLanguage.forTag(languageTag)
    NcsScreen(
      identifier = Identifier.NcsDocument(uri),
      metadata = NcsDocument.Metadata(
        revision = revision,
        published = Instant.fromEpochMilliseconds(publishedAt),
        updated = Instant.fromEpochMilliseconds(updatedAt),
        languages = listOf(language),
      ),
      languageTag = language,
      screenType = when (screen) {
        "home" -> NcsScreen.ScreenType.HomeScreen
        "missions" -> NcsScreen.ScreenType.MissionsScreen
        "brand" ->
          NcsScreen.ScreenType.BrandScreen(Identifier.NcsDocument(brand!!))
        "unknown" -> NcsScreen.ScreenType.UnknownScreen
        else -> error("Unknown NcsScreen.ScreenType name: $screen")
      },
      displayFrom = Instant.fromEpochMilliseconds(displayFrom),
      displayTo = Instant.fromEpochMilliseconds(displayUntil),
      sections = sectionsRecord?.let {
        // An empty blob is treated as "no sections"
        if (it.isEmpty()) {
          // Both this null and a null column fall through to the elvis below, so the screen gets
          // an empty section list.
          null
        } else {
          // Decoded as a nullable list; a decoded null also becomes an empty list through the
          // elvis.
          ProtoBuf.decodeFromByteArray<List<ScreenSection>?>(it)
        }
      } ?: listOf(),
      title = title,
    )
  }

/**
 * Instant.parse throws on any timestamp string that is not a valid ISO instant, so a malformed
 * record fails before anything is written. The same record is returned unchanged.
 */
@OptIn(ExperimentalSerializationApi::class)
fun ContentDataStoreHelper.insert(record: NcsScreenDTO): NcsScreenDTO {
  screenQueries.insertRecord(
    uri = record.uri,
    hash = record.hash,
    revision = record.revision,
    published_millis = Instant.parse(record.published).toEpochMilliseconds(),
    updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
    screen = record.document.screen,
    title = record.document.title,
    brand = record.document.brand,
    languageTag = record.document.locale,
    displayFromMillis = Instant.parse(record.document.displayFrom).toEpochMilliseconds(),
    displayToMillis = Instant.parse(record.document.displayUntil).toEpochMilliseconds(),
    sections = record.document.sections.mapNotNull {
      // A null from sectionFor drops that section. For example, a carousel with style "portrait"
      // is left out, while the remaining sections keep their order.
      sectionFor(it)
    }.let {
      if (it.isEmpty()) {
        // When no section is mappable, the column is stored as null rather than as an encoded
        // empty list; screenMapper reads that back as an empty list.
        null
      } else {
        // The protobuf bytes go through sanitized() before they are stored.
        ProtoBuf.encodeToByteArray(it).sanitized()
      }
    },
  )
  return record
}

/**
 * Maps one transport section to its model and returns null when the section cannot be represented.
 * The `when` has no else branch, so every ScreenSectionDTO subtype must be handled here.
 */
fun sectionFor(dto: ScreenSectionDTO): ScreenSection? {
  // The `return null` in the carousel style branch returns from sectionFor itself, so the whole
  // carousel is dropped, not only its style.
  return when (dto) {
    is CarouselSectionDTO -> ScreenSection.Carousel(
      ref = Identifier.NcsDocument(dto.ref),
      style = when (dto.style) {
        "square" -> ScreenSection.Carousel.TileStyle.Square
        "landscape" -> ScreenSection.Carousel.TileStyle.Landscape
        else -> return null
      },
      link = dto.link?.let {
        ScreenSection.Carousel.Link(
          labelMap = it.label,
          url = it.url,
        )
      },
    )

    is HeaderSectionDTO -> ScreenSection.Header(
      titleMap = dto.title,
      logoMap = dto.logo,
      captionMap = dto.caption,
      banner = Identifier.NcsAsset(dto.banner),
    )

    is TileSetSectionDTO -> ScreenSection.TileSet(
      tiles = dto.tiles.map {
        // An unknown tile function yields a null function, but the tile itself is kept, unlike an
        // unknown carousel style.
        ScreenSection.TileSet.Tile(
          artwork = Identifier.NcsAsset(it.artwork),
          labelMap = it.label,
          ref = when (val id = it.ref) {
            null -> null
            else -> Identifier.NcsDocument(id)
          },
          function = when (it.function) {
            "training_plans" -> ScreenSection.TileSet.Tile.Function.TrainingPlan
            else -> null
          },
        )
      }
    )

    is NewsSectionDTO -> ScreenSection.News(
      documentIdentifier = Identifier.NcsDocument(dto.newsRef)
    )

    is CodexPlaceholderSectionDTO -> ScreenSection.Codex(
      brand = Identifier.NcsDocument(dto.brand)
    )

    is BrandPickerPlaceholderSectionDTO -> ScreenSection.BrandPicker

    is TrophyCabinetPlaceholderSectionDTO -> ScreenSection.TrophyCabinet

    is BaseBuilderPlaceholderSectionDTO -> ScreenSection.BaseBuilder

    is SubscriptionSectionDTO ->
      if (dto.ctaType == "main_subscription_cta") {
        ScreenSection.SubscriptionBanner
      } else if (dto.ctaType == "statistics_subscription_cta") {
        ScreenSection.SubscriptionStatistics
      } else {
        // Any ctaType other than the two handled values drops the section.
        null
      }

    is NextMissionPlaceholderSectionDTO -> ScreenSection.NextMission
    is VirtualRaceSectionDTO -> ScreenSection.VirtualRace
    is LevelUpSectionDTO -> ScreenSection.LevelUp
    is NewAdventuresSectionDTO -> ScreenSection.NewAdventures(titleMap = dto.title)
    is WidgetCarouselPlaceholderSectionDTO -> ScreenSection.WidgetCarousel
  }
}
