/*
 * Turns story selection actions into new screen state and analytics events. Each branch of
 * reduceTraced either copies the state through mutateWithoutEffects or returns noEffect, so no
 * branch triggers a follow-up action. Navigation works as a pair: NavigateToDestination stores the
 * routes and Navigated clears them. OnAppear logs a screen view and builds the card list for the
 * brand already in state, while StorySelected only logs the tapped story.
 */
package com.dalralix.onboarding.storySelection

import androidx.compose.ui.graphics.Color
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.Brand
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView
import com.dalralix.uitheme.zrxTableBlue
import com.dalralix.uitheme.zrxTableOrange
import com.selbevo.uitheme.R
import org.koin.core.qualifier.named

class StorySelectionReducer : BaseReducer<StorySelectionState, StorySelectionAction>(), AnalyticsContract {

    override val screenName: String = "StorySelectionView"

    /**
     * Dispatches on the action type; every branch yields an effect with no further action, so all
     * changes live in the returned state.
     */
    override fun reduceTraced(state: Mutable<StorySelectionState>, action: StorySelectionAction): Effect<StorySelectionAction> {
        return when(action) {
            is StorySelectionAction.NavigateToDestination -> {
                // Both routes come from the same action, so the pop-up target always matches the
                // destination it was sent with.
                state.mutateWithoutEffects { copy(destinationToNavigateTo = action.destinationRoute, destinationRouteToPopUpTo = action.destinationRouteToPopUpTo) }
            }
            StorySelectionAction.Navigated -> {
                // Sets both fields back to null, which marks that no navigation is pending.
                state.mutateWithoutEffects { copy(destinationToNavigateTo = null, destinationRouteToPopUpTo = null) }
            }
            StorySelectionAction.OnAppear -> {
                state.mutateWithoutEffects {
                    // The screen view is logged each time OnAppear is reduced, inside the mutation
                    // block and before the cards are built.
                    logScreenView()

                    val brand = brand
                    // The brand already in state picks the cards; each entry holds string,
                    // drawable and colour references rather than text or images.
                    val cards = when (this.brand) {
                        Brand.MARVEL -> listOf(
                            CardItemData(
                                id = "1",
                                text = R.string.achieve_more,
                                title = R.string._todo_marvel_storyA_title,
                                description = R.string._todo_marvel_storyA_subtitle,
                                image = R.drawable.xmen_story_banner,
                                borderColor = Color.zrxTableOrange
                            ),
                            CardItemData(
                                id = "2",
                                text = R.string.great_for_beginners,
                                title = R.string._todo_marvel_storyB_title,
                                description = R.string._todo_marvel_storyB_subtitle,
                                image = R.drawable.thor_story_banner,
                                borderColor = Color.zrxTableBlue
                            ), CardItemData(
                                id = "3",
                                text = R.string.achieve_more,
                                title = R.string._todo_marvel_storyC_title,
                                description = R.string._todo_marvel_storyC_subtitle,
                                image = R.drawable.hulk_story_banner,
                                borderColor = Color.zrxTableOrange
                            )
                        )
                        // Same three-card shape as MARVEL, with ids 1 to 3; here only the third
                        // card has the blue border.
                        Brand.NEW_ADVENTURES -> listOf(
                            CardItemData(
                                id = "1",
                                text = R.string.achieve_more,
                                title = R.string.story_selection_venture_1,
                                description = R.string.story_selection_description_venture_1,
                                image = R.drawable.dinosaur_dash_story_banner,
                                borderColor = Color.zrxTableOrange,
                            ),
                            CardItemData(
                                id = "2",
                                text = R.string.build_stamina,
                                title = R.string.story_selection_venture_2,
                                description = R.string.story_selection_description_venture_2,
                                image = R.drawable.venus_story_banner,
                                borderColor = Color.zrxTableOrange,
                            ),
                            CardItemData(
                                id = "3",
                                text = R.string.great_for_beginners,
                                title = R.string.story_selection_venture_3,
                                description = R.string.story_selection_description_venture_3,
                                image = R.drawable.nellie_bly_story_banner,
                                borderColor = Color.zrxTableBlue,
                            )
                        )
                        // ABELTOWN gets an empty list, so storiesList is empty for that brand.
                        Brand.ABELTOWN -> listOf()
                    }
                    // The new list replaces any earlier one, so reducing OnAppear twice does not
                    // duplicate cards; brand is written back with the value read at the start of
                    // the block.
                    copy(storiesList = cards, brand = brand)
                }
            }
            is StorySelectionAction.StorySelected -> {
                // named wraps the story string in a Koin qualifier, and value returns that same
                // string, which is sent as the single event parameter; state is left untouched.
                logAnalyticsEvent(AnalyticsEvents.Onboarding.StorySelection.STORY_TAPPED, params = listOf(named(action.story).value))
                noEffect()
            }
            else -> {
                // Any other action leaves the state unchanged and produces no effect.
                noEffect()
            }
        }
    }
}
