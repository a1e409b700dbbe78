/*
 * Describes a chase content document with a title, optional speech and audio cues, a list of
 * danger levels that each carry audio effects, and an optional supply penalty range. Danger levels
 * are sorted by threshold once, on first use, so a danger value can be matched to a level. Each
 * effect turns a danger value into a loop interval and a gain factor.
 */
package com.dalralix.gumyocho.models.content

import kotlin.math.absoluteValue
import kotlin.math.pow
import kotlinx.serialization.Serializable

data class NcsChase(
    override val identifier: Identifier.NcsDocument,
    override val metadata: Metadata,
    val icon: Identifier.NcsAsset,
    val title: LocalizedString,
    val ttsStart: LocalizedString? = null,
    val ttsFailure: LocalizedString? = null,
    val ttsSuccess: LocalizedString? = null,
    val audioStart: LocalizedAsset? = null,
    val audioBed: LocalizedAsset? = null,
    val audioFailure: LocalizedAsset? = null,
    val audioSuccess: LocalizedAsset? = null,
    val labelSuccess: LocalizedString? = null,
    val labelFailure: LocalizedString? = null,
    val dangerLevels: List<ChaseDangerLevel>,
    val supplyPenalty: SupplyPenalty? = null
) : NcsDocument() {
    data class ChaseDangerLevel(
        val levelIndex: Int,
        val dangerLevelGreaterThan: Double,
        val effects: List<ChaseEffect>,
        val ttsStatus: LocalizedString? = null,
        val dangerDecreasing: LocalizedAsset? = null,
        val dangerIncreasing: LocalizedAsset? = null,
    )

    data class ChaseEffect(
        val gain: Gain? = null,
        val audioAssets: List<LocalizedAsset>,
        val effectType: ChaseEffectType
    ) {
        /**
         * The interval is the reciprocal of danger plus 0.1, clamped to the range 1/1.1 (about
         * 0.91) to 10. For example, danger 0.4 gives 1/0.5 = 2.
         */
        fun getLoopInterval(dangerLevel: Float): Float =
            1f / (dangerLevel + 0.1f).coerceIn(0.1f, 1.1f)

        /**
         * Assume the danger level will always be 0.0 - 1.0 for this calculation
         */
        fun getGainDangerMultiplier(dangerLevel: Float): Float {
            // Moves up from min dB by the clamped danger times the absolute dB span. For example,
            // min -20, max 0 and danger 0.5 give -10 dB, about 0.316. With no gain the factor is
            // 1.
            return gain?.let {
                convertDbToPercent(
                    it.min + (
                            dangerLevel.coerceIn(
                                0f,
                                1f
                            ) * (it.max - it.min).absoluteValue
                            )
                )
            } ?: 1f
        }

        // Decibels to a linear amplitude factor, clamped to 0..1
        private fun convertDbToPercent(dbValue: Float): Float {
            // For example, 0 dB gives 1 and -20 dB gives 0.1; any positive dB value is clamped to
            // 1.
            return (10f.pow(dbValue / 20f)).coerceIn(0f, 1f)
        }

        /**
         * Drops assets that have no default entry, and is computed once per effect instance.
         */
        val defaultAudioAssets by lazy {
            audioAssets.mapNotNull { it.default }
        }

        val randomAudioAsset
            get() = defaultAudioAssets.randomOrNull()
    }

    enum class ChaseEffectType {
        Loop, Beep
    }

    data class Gain(
        val max: Float,
        val min: Float,
    )

    @Serializable
    data class SupplyPenalty(
        val min: Int,
        val max: Int
    )

    /**
     * Assets for which forTag returns null are dropped, and duplicates collapse into the set.
     */
    fun allAudioAssets(languageTag: String? = null): Set<Identifier.NcsAsset> =
        allAudioLocalizedAssets.mapNotNull { it.forTag(languageTag, false) }.toSet()

    val allAudioLocalizedAssets by lazy {
        mutableListOf(
            audioStart,
            audioBed,
            audioFailure,
            audioSuccess
        ).apply {
            // Nulls from optional fields are collected first and are only removed by filterNotNull
            // at the end.
            dangerLevels.forEach { danger ->
                add(danger.dangerIncreasing)
                add(danger.dangerDecreasing)
                danger.effects.forEach { effect ->
                    addAll(effect.audioAssets)
                }
            }
        }.filterNotNull()
    }

    private val sortedDangerLevels by lazy {
        // Descending order lets firstOrNull return the highest threshold reached, with equality
        // counting. For example, thresholds 0, 0.5 and 0.8 with value 0.6 pick 0.5. A value below
        // every threshold yields null.
        dangerLevels.sortedByDescending { it.dangerLevelGreaterThan }
    }

    // Highest level whose threshold the given value reaches
    fun dangerLevelFor(dangerValue: Float): ChaseDangerLevel? =
        sortedDangerLevels.firstOrNull { dangerValue >= it.dangerLevelGreaterThan }
}
