/*
 * Checks how the evaluator built by contentEvaluator() settles date, app version and platform
 * expressions. The evaluator registers three evaluators under criterion names. Each test wraps
 * PrerequisiteExpression lists in the first or third slot of Prerequisites and asks isSatisfied.
 */
package com.dalralix.zombiesrunclient

import android.content.pm.PackageInfo
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.AppVersionPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DatePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.PlatformPrerequisiteEvaluator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The criteria the older app registers for content (GeneralPrerequisitiesEvaluator), on an app of version 8.6.6.
fun contentEvaluator() = PrerequisitesEvaluatorImpl().apply {
    // An expression's criterion must match one of these names; an unregistered one, such as
    // membership, makes the check fail.
    addExpressionEvaluator("platform", PlatformPrerequisiteEvaluator())
    addExpressionEvaluator("appVersion", AppVersionPrerequisiteEvaluator(PackageInfo().apply { versionName = "8.6.6" }))
    addExpressionEvaluator("date", DatePrerequisiteEvaluator())
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicPrerequisitesTest {

    private val evaluator = contentEvaluator()

    /**
     * Wraps a criterion name, an operator name and its argument, which in these tests is always a
     * string.
     */
    private fun expression(criterion: String, operation: String, argument: Any) = PrerequisiteExpression(criterion, operation, argument)

    @Test
    fun datesAndVersionsCompareByTheirOperator() {
        // A far-future date passes greaterOrEqual in the third list, and a long-past date fails
        // lessOrEqual in the first, so dates compare against the current time.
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
        // The platform expression that fails in the first list passes in the third, so the two
        // slots are not judged the same way.
        assertTrue(evaluator.isSatisfied(Prerequisites(null, null, listOf(expression("platform", "greaterOrEqual", "ios")))))
    }
}
