package com.dalralix.codex.main

import android.graphics.Color as AndroidColor

import androidx.compose.ui.graphics.Color

import com.dalralix.codex.codexList.CodexListAction
import com.dalralix.codex.codexList.CodexListItem
import com.dalralix.codex.codexList.CodexListState
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.playerdata.interactors.CodexInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.Brand
import com.dalralix.models.BaseReducer
import com.dalralix.models.CodexType
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

import org.koin.core.component.get

class CodexReducer : BaseReducer<CodexState, CodexAction>(), AnalyticsContract {

    override val screenName: String
        get() = "CodexView"

    override fun reduceTraced(
        state: Mutable<CodexState>,
        action: CodexAction
    ): Effect<CodexAction> = when (action) {

        is CodexAction.NavigateToDestination -> state.mutateWithoutEffects {
            copy(destinationToNavigateTo = action.destinationRoute)
        }

        is CodexAction.Navigated -> state.mutateWithoutEffects {
            // Clearing the destination after navigation means a later NavigateToDestination is
            // needed before the route is set again.
            copy(destinationToNavigateTo = null)
        }

        CodexAction.DidShowOnboarding -> state.mutateWithoutEffects {
            // The flag is saved here, so a later OnAppear reads it as true and leaves onboarding
            // hidden. Until then, a missing flag counts as not shown.
            getKoin().get<ZrxSharedPreferences>()
                .saveBoolean(ZrxSharedPreferencesKey.CODEX_ONBOARDING_SHOWN, true)
            copy(showDialog = false)
        }

        is CodexAction.OnAppear -> state.mutateWithEffect(
            mutation = {
                logScreenView()
                copy(
                    showDialog = !(getKoin().get<ZrxSharedPreferences>()
                        .getBoolean(ZrxSharedPreferencesKey.CODEX_ONBOARDING_SHOWN) ?: false)
                )
            },
            effect = Effect {
                val codexInteractor: CodexInteractor = get()
                val documentRepository: NcsDocumentRepository = get()
                val brandDocument = action.brandName
                    ?.let { Identifier.NcsDocument.fromZP(NcsSchema.Brand, it) }

                merge(
                    codexInteractor.resolvedAchievements.map {
                        // Achievements are only shown for the ABELTOWN brand, with hidden ones
                        // left out; any other brand, or no brand, gets an empty list.
                        CodexAction.AchievementsLoaded(
                            if (brandDocument?.uri == Brand.ABELTOWN.uri) {
                                it.filterNot { achievement ->
                                    achievement.state ==
                                            CodexInteractor.ResolvedAchievement.State.Hidden
                                }
                            } else {
                                listOf()
                            }
                        )
                    },
                    codexInteractor.unlockedArtefactsFlow.map {
                        // The schema comes from the first unlocked id, so all ids are taken to
                        // share it. No unlocked ids gives an empty list. Items are kept only when
                        // their brand equals brandDocument, which is null when no brand name was
                        // passed.
                        CodexAction.CollectiblesLoaded(
                            it.firstOrNull()?.let { document ->
                                documentRepository.selectTyped<NcsArtefact>(document.schema, it)
                            }
                                .orEmpty()
                                .filter { artefact ->
                                    artefact.brand.equals(brandDocument)
                                }
                        )
                    },
                    codexInteractor.unlockedSuppliesFlow.map {
                        // Same steps as for collectibles, applied to supplies.
                        CodexAction.SuppliesLoaded(
                            it.firstOrNull()?.let { document ->
                                documentRepository.selectTyped<NcsSupply>(document.schema, it)
                            }
                                .orEmpty()
                                .filter { supply ->
                                    supply.brand.equals(brandDocument)
                                }
                        )
                    }
                )
            }
        )

        is CodexAction.AchievementsLoaded -> state.mutateWithoutEffects {
            // Sorted by completion first, least complete first, then by sortingName when fractions
            // tie. For example, 0.2 comes before 0.8, and two at 0.5 are ordered by name.
            copy(
                achievements = action.items
                    .sortedWith(
                        compareBy({ it.fractionCompleted }, { it.achievement.sortingName })
                    )
            )
        }

        is CodexAction.CollectiblesLoaded -> state.mutateWithoutEffects {
            copy(collectibles = action.items)
        }

        is CodexAction.SuppliesLoaded -> state.mutateWithoutEffects {
            copy(supplies = action.items)
        }

        is CodexAction.OnItemClick -> (
            CodexAction.NavigateToDestination(
                when (action.id) {
                    "SUPPLIES", "COLLECTIBLES", "ACHIEVEMENTS" ->
                        ZrxMainDestination.CodexListScreen(action.id)
                    else -> ZrxMainDestination.CollectibleDetailsScreen(
                        Identifier.NcsDocument(action.id)
                    )
                }
            )
        ).asEffect()

        // CodexChild actions

        is CodexAction.CodexChildAction -> when (val childAction = action.action) {
            is CodexListAction.OnAppear -> state.mutateWithoutEffects {
                // The list is a snapshot of the current state. Items loaded after this point only
                // show once OnAppear is sent again.
                copy(
                    codexListState = CodexListState(
                        codexType = childAction.codexType,
                        items = when (childAction.codexType) {
                            CodexType.ACHIEVEMENTS -> this.achievements
                                .map { achievement ->
                                    CodexListItem(
                                        id = achievement.achievement.identifier.uri,
                                        imageIdentifier = achievement.achievement.icon,
                                        fractionCompleted = achievement.fractionCompleted,
                                        title = achievement.achievement.name.default.orEmpty(),
                                        description =
                                            if (achievement.state ==
                                                CodexInteractor.ResolvedAchievement.State.Completed
                                            ) {
                                                // Only the Completed state shows the post-completion
                                                // caption; every other state shows the
                                                // pre-completion one.
                                                achievement.achievement.postCompletionCaption.default
                                            } else {
                                                achievement.achievement.preCompletionCaption.default
                                            }
                                    )
                                }
                            CodexType.COLLECTIBLES -> this.collectibles
                                .map { collectible ->
                                    CodexListItem(
                                        id = collectible.identifier.uri,
                                        imageIdentifier = collectible.artwork.default,
                                        title = collectible.name.default.orEmpty(),
                                        description = collectible.caption.default
                                    )
                                }
                            // A supply without a background colour falls back to white.
                            CodexType.SUPPLIES -> this.supplies
                                .map { supply ->
                                    CodexListItem(
                                        id = supply.identifier.uri,
                                        imageIdentifier = supply.artwork,
                                        backgroundColor = supply.backgroundColor
                                            ?.let { Color(AndroidColor.parseColor(it)) } ?: Color.White,
                                        title = supply.name.default.orEmpty(),
                                        description = supply.caption.default
                                    )
                                }
                        }
                    )
                )
            }
            // Clearing listState drops the snapshot, so the next OnAppear rebuilds it from fresh
            // state.
            CodexListAction.OnViewGone -> state.mutateWithoutEffects {
                copy(
                    codexListState = null
                )
            }
            else -> noEffect()
        }

        // other

        else -> noEffect()
    }
}

/**
 * Loads the documents with the given ids and checks that they are of type [T];
 * episodes are loaded in full.
 */
private suspend inline fun <reified T : Any> NcsDocumentRepository.selectTyped(
    schema: NcsSchema,
    ids: List<Identifier.NcsDocument>
): List<T> {
    // Episodes need their full content, so they go through a separate query; every other type is
    // loaded by id within the given schema.
    val documents = if (T::class != NcsEpisode::class) {
        selectInIdsSuspending(schema, ids)
    } else {
        selectFullEpisodesInSuspending(ids)
    }
    // An empty result returns before the type check, so asking for no documents never fails the
    // require.
    if (documents.isEmpty()) {
        return emptyList()
    }
    // Only the first document's type is checked at runtime; the cast below is unchecked, so the
    // rest of the list is taken to share that type.
    require(documents.first() is T) {
        "Requested documents not of type: " + T::class.qualifiedName
    }
    @Suppress("UNCHECKED_CAST")
    return documents as List<T>
}
