/*
 * Builds the reactive models behind the codex screen's four category cards: achievements, regular
 * artefacts, regular supplies, and items whose ids carry the "NA-" prefix. Each card pairs a
 * total-count stream with a preview stream cut to at most five entries, plus a click listener that
 * opens the full category through environment.goToFragment. Artefact and supply ids come from the
 * player's unlock lists and are split by the "NA-" prefix, ignoring case. Repeated equal lists are
 * dropped, and the remaining ids are resolved to content through the repositories. Every card is a
 * lazy property, so its streams are only assembled the first time that card is read.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.content.Context
import android.content.res.Resources
import android.view.View
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.artefact.Artefact
import com.dalralix.zombiesrunclient.playerdata.achievements.AchievementModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.AchievementCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.CodexCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.CodexDetailFragmentController
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class CodexScreenModel(context: Context, val environment: Environment) {
    /**
     * Resources are taken from the context once, at construction, and every card reads its title,
     * caption and empty message from them.
     */
    val resources: Resources = context.resources

    /**
     * Caps the preview row of each card. A list of 8 entries is cut to its first 5 for display,
     * while fullEntryCount still reports 8.
     */
    private val ITEM_IMAGE_NUMBER = 5

    /**
     * One card on the codex screen. fullEntryCount gives the uncapped total, while entries holds
     * only the preview slice. emptyMessage is null for the achievement card. onClickListener opens
     * the uncapped category screen.
     */
    class CodexScreenItemModel(
            val title: String,
            val caption: String,
            val emptyMessage : String?,
            val isAchievement: Boolean,
            val fullEntryCount: Flowable<Int>,
            var entries: Flowable<List<CodexEntryModel>>,
            val onClickListener: View.OnClickListener?
    )

    /**
     * Both unlock collections are turned into Flowables with LATEST backpressure, so a slow
     * consumer only gets the newest list. The artefact, supply and "NA-" cards all derive from
     * these two streams.
     */
    private val unlockedArtefactIds = environment.playerManager.itemUnlocks.unlockedArtefacts.toFlowable(BackpressureStrategy.LATEST)
    private val unlockedSupplyIds = environment.playerManager.itemUnlocks.unlockedSupplies.toFlowable(BackpressureStrategy.LATEST)

    val achievementCategoryModel: CodexScreenItemModel by lazy {
        val title = resources.getString(R.string.codex_achievement_title)
        val caption = resources.getString(R.string.codex_achievement_caption)
        /**
         * Each emission is the current list of displayed evaluations. Both the count and the
         * preview read it, so they stay in step.
         */
        val achievements = environment.achievementsManager.flatMap { it.displayedEvaluations }
        CodexScreenItemModel(
                title,
                caption,
                null,
                true,
                achievements.map { unlockedAchievements -> unlockedAchievements.size },
                achievements
                        .map { unlockedAchievements -> unlockedAchievements.reversed() }
                        .map { unlockedAchievements ->
                            if (unlockedAchievements.size > ITEM_IMAGE_NUMBER)
                                unlockedAchievements.subList(0, ITEM_IMAGE_NUMBER)
                            else
                                unlockedAchievements
                        }
                        .map {
                            it.map { evaluation -> AchievementModel(evaluation) }
                        },
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The full achievement screen applies the same reversal but no cap, so its
                        // first five items match the card preview.
                        val model = AchievementCategoryScreenModel(
                                title,
                                caption,
                                achievements
                                        .map { it.reversed() }
                                        .map {
                                            it.map { evaluation -> AchievementModel(evaluation) }
                                        }
                        )
                        environment.goToFragment(AchievementCategoryFragmentController(environment, model), false)
                    }
                }
        )
    }

    /**
     * Builds one artefact row. Each thumbnail is wrapped into a BitmapResource only when present,
     * and otherwise the icon stays null. A click opens the detail screen with the full-size
     * artwork and the artefact identifier.
     */
    private fun artefactToModel(artefact: Artefact) : CodexEntryModel =
            CodexCategoryEntryData(
                    icon = artefact.largeThumbnail?.map { bitmapBytes -> BitmapResource(bitmapBytes) },
                    smallIcon = artefact.smallThumbnail?.map { bitmapBytes -> BitmapResource(bitmapBytes) },
                    colourResId = R.color.background_transparent,
                    title = artefact.name,
                    caption = artefact.caption,
                    onClickListener = {
                        val model = CodexDetailsScreenModel(
                                artefact.name,
                                artefact.caption,
                                artefact.fullSizeArtwork?.map { bitmapBytes -> BitmapResource(bitmapBytes) }
                        )
                        environment.goToFragment(CodexDetailFragmentController(environment, model, artefact.identifier), false)
                    }
            )

    /**
     * Shared builder for an artefact card. The caller decides which ids it gets, so the regular
     * card and the "NA-" filtering stay outside.
     */
    private fun createArtefactModel(title: String, caption: String, emptyMessage: String?, artefactIds: Flowable<List<String>>) : CodexScreenItemModel {
        // Each new id list is turned into a set and resolved through the artefact repository. The
        // set drops duplicate ids before the lookup.
        val fullEntries = artefactIds.flatMap { unlockedArtefacts -> environment.contentManager.artefactRepository.getArtefactsFlow(unlockedArtefacts.toSet()) }
        // The count below comes from the id list, not from the resolved artefacts. The preview and
        // full list come from the resolved ones.
        return CodexScreenItemModel(
                title = title,
                caption = caption,
                emptyMessage = emptyMessage,
                isAchievement = false,
                fullEntryCount = artefactIds.map { unlockedArtefacts -> unlockedArtefacts.size },
                entries = fullEntries.map { unlockedArtefacts ->
                    if (unlockedArtefacts.size > ITEM_IMAGE_NUMBER)
                        // Unlike the achievement card, this list is not reversed, so the preview
                        // takes the first five artefacts in the order the repository emits them.
                        unlockedArtefacts.subList(0, ITEM_IMAGE_NUMBER)
                    else
                        unlockedArtefacts
                }
                        .map { unlockedAchievements ->
                            unlockedAchievements.map { artefactToModel(it) }
                        },

                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The full category screen reuses the same fullEntries stream without the
                        // cap, so its first five rows are the ones in the card preview.
                        val model = CodexCategoryScreenModel(
                                title,
                                caption,
                                fullEntries.map { unlockedArtefacts ->
                                    unlockedArtefacts.map { artefactToModel(it) }
                                }
                        )
                        environment.goToFragment(CodexCategoryFragmentController(environment, model), false)
                    }
                }
        )
    }

    /**
     * Keeps only ids without the "NA-" prefix, ignoring case, so "na-x" is excluded too.
     * distinctUntilChanged skips a new repository lookup when the filtered list is unchanged, for
     * example when only an "NA-" unlock was added.
     */
    val artefactCategoryModel : CodexScreenItemModel by lazy {
        createArtefactModel(
            title = resources.getString(R.string.codex_artefact_title),
            caption = resources.getString(R.string.codex_artefact_caption),
            emptyMessage = resources.getString(R.string.codex_artefact_empty_message),
            artefactIds =
                    unlockedArtefactIds
                            .map { artefactIds -> artefactIds.filter { id -> !id.startsWith("NA-", true) } }
                            .distinctUntilChanged()
        )
    }

    /**
     * Same shape as createArtefactModel, but it resolves ids through the supply repository and
     * builds supply rows inline.
     */
    private fun createSuppliesModel(title: String, caption: String, emptyMessage: String?, suppliesIds : Flowable<List<String>>) : CodexScreenItemModel {
        val fullEntries = suppliesIds.flatMap { unlockedSupplies -> environment.contentManager.supplyRepository.getSuppliesFlow(unlockedSupplies.toSet()) }
        return CodexScreenItemModel(
                title = title,
                caption = caption,
                emptyMessage = emptyMessage,
                isAchievement = false,
                fullEntryCount = suppliesIds.map { unlockedSupplies -> unlockedSupplies.size },
                entries =
                    fullEntries
                        .map { unlockedSupplies ->
                            if (unlockedSupplies.size > ITEM_IMAGE_NUMBER)
                                unlockedSupplies.subList(0, ITEM_IMAGE_NUMBER)
                            else
                                unlockedSupplies
                        }
                        .map { unlockedSupplies ->
                            unlockedSupplies.map { supply ->
                                val icon = supply.iconHandle?.map { data -> BitmapResource(data) }
                                // Supply rows get no click listener, so unlike artefacts they open
                                // no detail screen. Their background colour comes from the supply
                                // itself instead of being transparent.
                                CodexCategoryEntryData(
                                        icon = icon,
                                        smallIcon = icon,
                                        colourResId = supply.associatedColourResource,
                                        title = supply.name,
                                        caption = supply.caption,
                                        onClickListener = null
                                )
                            }
                        },
                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Rebuilds the rows with the same mapping as the preview but without the
                        // cap. The two mappings must stay identical, or the card and the full
                        // screen will differ.
                        val model = CodexCategoryScreenModel(
                                title,
                                caption,
                                fullEntries.map { unlockedSupplies ->
                                    unlockedSupplies.map { supply ->
                                        val icon = supply.iconHandle?.map { data -> BitmapResource(data) }
                                        CodexCategoryEntryData(
                                                icon = icon,
                                                smallIcon = icon,
                                                colourResId = supply.associatedColourResource,
                                                title = supply.name,
                                                caption = supply.caption,
                                                onClickListener = null
                                        )
                                    }
                                }
                        )
                        environment.goToFragment(CodexCategoryFragmentController(environment, model), false)
                    }
                }
        )
    }

    /**
     * Mirror of the artefact card: it drops "NA-" supply ids, ignoring case, and suppresses
     * repeated equal lists.
     */
    val supplyCategoryModel : CodexScreenItemModel by lazy {
        createSuppliesModel(
            title = resources.getString(R.string.codex_supply_title),
            caption = resources.getString(R.string.codex_supply_caption),
            emptyMessage = resources.getString(R.string.codex_supply_empty_message),
            suppliesIds =
                    unlockedSupplyIds
                            .map { suppliesIds -> suppliesIds.filter { id -> !id.startsWith("NA-", ignoreCase = true) } }
                            .distinctUntilChanged()
        )
    }

    /**
     * Merges "NA-" artefacts and "NA-" supplies into one card, the inverse of the filters used by
     * the two regular cards.
     */
    val newAdventuresCategoryModel : CodexScreenItemModel by lazy {
        val title = resources.getString(R.string.codex_new_adventures_title)
        val caption = resources.getString(R.string.codex_new_adventures_caption)
        val emptyMessage = resources.getString(R.string.codex_new_adventures_empty_message)
        // New adventure items are the ones whose ids carry the "NA-" prefix
        val unlockedNAArtefactIds = unlockedArtefactIds
                .map { artefactIds -> artefactIds.filter { id -> id.startsWith("NA-", true) } }
                .distinctUntilChanged()
        // Same prefix rule as the artefact ids, applied to supplies.
        val unlockedNASupplyIds = unlockedSupplyIds
                .map { suppliesIds -> suppliesIds.filter { id -> id.startsWith("NA-", ignoreCase = true) } }
                .distinctUntilChanged()
        // combineLatest emits nothing until both the artefact and the supply lookups have emitted
        // once. After that it emits on every change to either side. Artefacts always come before
        // supplies. With 4 artefacts and 3 supplies the list has 7 rows, and the preview shows the
        // 4 artefacts plus the first supply.
        val fullEntries =
                Flowable.combineLatest(
                        unlockedNAArtefactIds
                                .flatMap { unlockedArtefacts -> environment.contentManager.artefactRepository.getArtefactsFlow(unlockedArtefacts.toSet()) },
                        unlockedNASupplyIds
                                .flatMap { unlockedSupplies -> environment.contentManager.supplyRepository.getSuppliesFlow(unlockedSupplies.toSet()) },
                        BiFunction { artefacts, supplies ->
                            artefacts.map { artefactToModel(it) } + supplies.map { supply ->
                                val icon = supply.iconHandle?.map { BitmapResource(it) }
                                // Built the same way as the rows in createSuppliesModel: one icon
                                // for both sizes, the supply's own colour, and no click listener.
                                CodexCategoryEntryData(
                                        icon = icon,
                                        smallIcon = icon,
                                        colourResId = supply.associatedColourResource,
                                        title = supply.name,
                                        caption = supply.caption,
                                        onClickListener = null
                                )
                            }
                        }
                )
        // Unlike the other item cards, fullEntries here already holds finished row models, so the
        // preview only needs the cap.
        CodexScreenItemModel(
                title = title,
                caption = caption,
                emptyMessage = emptyMessage,
                isAchievement = false,
                fullEntryCount = Flowable.combineLatest(
                        unlockedNAArtefactIds,
                        unlockedNASupplyIds,
                        BiFunction { artefacts, supplies -> artefacts.size + supplies.size }
                ),
                entries = fullEntries
                        .map { entries -> if (entries.size > ITEM_IMAGE_NUMBER) entries.subList(0, ITEM_IMAGE_NUMBER) else entries },
                onClickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The full screen gets fullEntries directly because the rows are already
                        // mapped, keeping the same artefacts-then-supplies order as the preview.
                        val model = CodexCategoryScreenModel(
                                title,
                                caption,
                                fullEntries
                        )
                        environment.goToFragment(CodexCategoryFragmentController(environment, model), false)
                    }
                }
        )
    }
}
