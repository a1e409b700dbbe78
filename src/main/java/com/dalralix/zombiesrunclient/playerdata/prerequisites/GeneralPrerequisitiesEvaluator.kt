/*
 * Builds a prerequisites evaluator that, at construction, registers expression evaluators for
 * platform, app version and date under those expression keys. The app-version key is registered
 * only when package info for the given context can be read, so the set of handled expressions
 * depends on that lookup.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import android.content.Context
import android.content.pm.PackageInfo
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.AppVersionPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DatePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.PlatformPrerequisiteEvaluator

open class GeneralPrerequisitiesEvaluator(context: Context) :
    PrerequisitesEvaluatorImpl() {

    init {
        addExpressionEvaluator("platform", PlatformPrerequisiteEvaluator())

        // When this is null no appVersion evaluator is added, so that expression key has no
        // handler in this instance.
        val pInfo: PackageInfo? = MainApplication.getPackageInfo(context)
        if (pInfo != null) {
            addExpressionEvaluator("appVersion", AppVersionPrerequisiteEvaluator(pInfo))
        }

        addExpressionEvaluator("date", DatePrerequisiteEvaluator())
    }

    // Final so it can be safely called from the constructor
    final override fun addExpressionEvaluator(expression: String?, evaluator: PrerequisiteExpressionEvaluator?) {
        super.addExpressionEvaluator(expression, evaluator)
    }
}
