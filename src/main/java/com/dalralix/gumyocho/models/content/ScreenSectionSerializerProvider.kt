/*
 * Builds the polymorphic serializer for the sealed ScreenSection hierarchy, which covers fifteen
 * subclasses. Nine are objects handled by ObjectSerializer, using the same serial names as the
 * per-object providers. The other six delegate to their own serializer(). When encoding, it writes
 * the subclass serial name as a type discriminator before the body, and when decoding it reads
 * that name to pick the matching serializer.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The annotation passes the InternalSerializationApi opt-in of SealedClassSerializer on to anyone
 * using this provider.
 */
@InternalSerializationApi
internal object ScreenSectionSerializerProvider :
    () -> KSerializer<ScreenSection> {
    /**
     * The two arrays are parallel: the class at index i is handled by the serializer at index i,
     * and the constructor rejects arrays of unequal length. A new subclass therefore needs an
     * entry in the same slot of both arrays. Example: under default Json settings, LevelUp encodes
     * with a type field holding its full serial name, and decoding a type name missing from this
     * list fails. The last emptyArray holds the class annotations.
     */
    override operator fun invoke(): KSerializer<ScreenSection> =
        SealedClassSerializer(
            "com.dalralix.gumyocho.models.content.ScreenSection",
            ScreenSection::class,
            arrayOf(
                ScreenSection.BaseBuilder::class,
                ScreenSection.BrandPicker::class,
                ScreenSection.Carousel::class,
                ScreenSection.Codex::class,
                ScreenSection.Header::class,
                ScreenSection.LevelUp::class,
                ScreenSection.NewAdventures::class,
                ScreenSection.News::class,
                ScreenSection.NextMission::class,
                ScreenSection.SubscriptionBanner::class,
                ScreenSection.SubscriptionStatistics::class,
                ScreenSection.TileSet::class,
                ScreenSection.TrophyCabinet::class,
                ScreenSection.VirtualRace::class,
                ScreenSection.WidgetCarousel::class
            ),
            arrayOf(
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.BaseBuilder", ScreenSection.BaseBuilder, emptyArray()),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.BrandPicker", ScreenSection.BrandPicker, emptyArray()),
                ScreenSection.Carousel.serializer(),
                ScreenSection.Codex.serializer(),
                ScreenSection.Header.serializer(),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.LevelUp", ScreenSection.LevelUp, emptyArray()),
                ScreenSection.NewAdventures.serializer(),
                ScreenSection.News.serializer(),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.NextMission", ScreenSection.NextMission, emptyArray()),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.SubscriptionBanner", ScreenSection.SubscriptionBanner, emptyArray()),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.SubscriptionStatistics", ScreenSection.SubscriptionStatistics, emptyArray()),
                ScreenSection.TileSet.serializer(),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.TrophyCabinet", ScreenSection.TrophyCabinet, emptyArray()),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.VirtualRace", ScreenSection.VirtualRace, emptyArray()),
                ObjectSerializer("com.dalralix.gumyocho.models.content.ScreenSection.WidgetCarousel", ScreenSection.WidgetCarousel, emptyArray())
            ),
            emptyArray()
        )
}
