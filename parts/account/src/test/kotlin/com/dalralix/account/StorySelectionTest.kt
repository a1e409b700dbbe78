package com.dalralix.account

import com.dalralix.kmmposable.Store
import com.dalralix.models.Brand
import com.dalralix.onboarding.storySelection.StorySelectionAction
import com.dalralix.onboarding.storySelection.StorySelectionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorySelectionTest {
    private fun storiesFor(brand: Brand) = runBlocking {
        AccountKoin.start()
        val store: Store<StorySelectionState, StorySelectionAction> =
            AccountKoin.store(StorySelectionState(brand = brand), "storySelectionReducer")
        store.send(StorySelectionAction.OnAppear)
        withTimeout(10_000) { store.state.first { it.storiesList.isNotEmpty() || brand == Brand.ABELTOWN } }.storiesList
    }

    @Test
    fun eachBrandOffersItsOwnFirstStories() {
        assertEquals(listOf("1", "2", "3"), storiesFor(Brand.NEW_ADVENTURES).map { it.id })
        assertEquals(3, storiesFor(Brand.MARVEL).size)
        assertEquals(0, storiesFor(Brand.ABELTOWN).size)
    }
}
