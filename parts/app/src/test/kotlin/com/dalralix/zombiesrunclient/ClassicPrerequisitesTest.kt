package com.dalralix.zombiesrunclient

import android.content.pm.PackageInfo
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialListScript
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.AppVersionPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DatePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.PlatformPrerequisiteEvaluator
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassicPrerequisitesTest {

    // The criteria the older app registers for content (GeneralPrerequisitiesEvaluator), on an app of version 8.6.6.
    private val evaluator = PrerequisitesEvaluatorImpl().apply {
        addExpressionEvaluator("platform", PlatformPrerequisiteEvaluator())
        addExpressionEvaluator("appVersion", AppVersionPrerequisiteEvaluator(PackageInfo().apply { versionName = "8.6.6" }))
        addExpressionEvaluator("date", DatePrerequisiteEvaluator())
    }

    private fun expression(criterion: String, operation: String, argument: Any) = PrerequisiteExpression(criterion, operation, argument)

    @Test
    fun interstitialDocumentShowsOnlyWhereItsPrerequisitesHold() {
        val json = """{"interstitials": [
            {"documentName": "welcome", "title": "Welcome", "prerequisites": {"all": [
                {"criterion": "platform", "operation": "greaterOrEqual", "argument": "Android"},
                {"criterion": "date", "operation": "greaterOrEqual", "argument": "2020-01-01T00:00:00Z"}]}},
            {"documentName": "next-version", "prerequisites": {"all": [
                {"criterion": "appVersion", "operation": "greaterOrEqual", "argument": "8.10"}]}}]}"""
        val shown = Gson().fromJson(json, InterstitialListScript::class.java).interstitials!!
            .map { Interstitial(it, null) }
            .filter { evaluator.isSatisfied(it.prerequisites) }
        assertEquals(listOf("welcome"), shown.map { it.identifier })
    }

    @Test
    fun datesAndVersionsCompareByTheirOperator() {
        assertTrue(evaluator.isSatisfied(Prerequisites(null, null, listOf(expression("date", "greaterOrEqual", "2999-01-01T00:00:00Z")))))
        assertFalse(evaluator.isSatisfied(Prerequisites(listOf(expression("date", "lessOrEqual", "2020-01-01T00:00:00Z")), null, null)))
        // Version parts compare as numbers: 8.6.6 is below 8.10 and above 8.5.9.
        assertTrue(evaluator.isSatisfied(Prerequisites(listOf(expression("appVersion", "lessOrEqual", "8.10")), null, null)))
        assertTrue(evaluator.isSatisfied(Prerequisites(listOf(expression("appVersion", "greaterOrEqual", "8.5.9")), null, null)))
    }

    @Test
    fun anUnknownCriterionOrPlatformBlocks() {
        assertFalse(evaluator.isSatisfied(Prerequisites(listOf(expression("membership", "greaterOrEqual", "gold")), null, null)))
        assertFalse(evaluator.isSatisfied(Prerequisites(listOf(expression("platform", "greaterOrEqual", "ios")), null, null)))
        assertTrue(evaluator.isSatisfied(Prerequisites(null, null, listOf(expression("platform", "greaterOrEqual", "ios")))))
    }
}
