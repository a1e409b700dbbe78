package com.dalralix.zombiesrunclient

import org.junit.Assert.assertEquals
import org.junit.Test

/** The classic host's jobs from its side menu, as a user meets them (one test a class: each runs in its own process). */
class ClassicMenuTest : ClassicHost() {
    @Test
    fun hostOpensHomeAndItsMenuOpensEachScreen() {
        launch()
        // The classic home: the next mission's row, the new adventures and, for an unpaid player, the membership prompt
        waitForText(string(R.string.home_prompt_subscription))
        waitForText(string(R.string.category_screen_header_category_new_adventures))
        assertEquals(listOf(R.string.app_name, R.string.title_home, R.string.missions_title, R.string.codex_title, R.string.main_menu_run_logs, R.string.main_menu_stats,
            R.string.base_title, R.string.main_menu_more).map(::string), menuRows().filter { it.isNotEmpty() })
        openMenuItem(string(R.string.main_menu_run_logs))
        waitForText(string(R.string.main_menu_run_logs))
        openMenuItem(string(R.string.title_home))
        waitForText(string(R.string.home_prompt_subscription))
    }
}

class ClassicCodexTest : ClassicHost() {
    @Test
    fun codexShowsItsCategoriesEachWithItsEmptyMessage() {
        launch()
        waitForText(string(R.string.home_prompt_subscription))
        openMenuItem(string(R.string.codex_title))
        listOf(R.string.codex_achievements_title, R.string.codex_artefact_title, R.string.codex_artefact_empty_message,
            R.string.codex_supply_title, R.string.codex_supply_empty_message).forEach { waitForText(string(it)) }
    }
}

class ClassicRunLogTest : ClassicHost() {
    @Test
    fun runLogListsASavedRun() {
        launch()
        waitForText(string(R.string.home_prompt_subscription))
        saveRun(5000.0)
        openMenuItem(string(R.string.main_menu_run_logs))
        waitForText("5.00 km")
    }
}

class ClassicStatisticsTest : ClassicHost() {
    @Test
    fun statisticsShowTheUnpaidPlayersTotals() {
        launch()
        waitForText(string(R.string.home_prompt_subscription))
        openMenuItem(string(R.string.main_menu_stats))
        // An unpaid player gets the membership's pitch above the totals
        val pitch = string(R.string.statistics_unsubbed_preamble).substringBefore("%1\$s")
        runUntil("the membership's pitch") { texts().any { it.startsWith(pitch) } }
        waitForText(string(R.string.statistics_title_distance))
    }
}
