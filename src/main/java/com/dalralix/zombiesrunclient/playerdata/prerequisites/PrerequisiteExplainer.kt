/*
 * Turns prerequisite expressions into one English sentence for the player, such as "Requires
 * defence of at least 50% and population of at most 20". explainFunction describes each expression
 * from its criterion, operation and argument, looking up mission and structure names through the
 * application's content repositories. The parts are joined with commas and a final "and".
 * explainAll takes plain expressions, while explainFailed and explainedResult take the failed
 * expressions reported by an evaluator.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import android.util.Log

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.errors.AppError
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.MainApplication

object PrerequisiteExplainer {

    private fun explainFunction(expression: PrerequisiteExpression) : String {
        // Only greaterOrEqual and lessOrEqual get wording; any other operation contributes an
        // empty string.
        val compareDescription = when (expression.operation) {
            "greaterOrEqual" -> "of at least"
            "lessOrEqual" -> "of at most"
            else -> ""
        }
        when (expression.criterion) {
            "defencePercentage" -> {
                // Numeric arguments are cast to Double and truncated, so 49.9 reads as 49%. An
                // argument that is not a Double throws ClassCastException.
                return "defence $compareDescription ${(expression.argument as Double).toInt()}%"
            }
            "moralePercentage" -> {
                return "morale $compareDescription ${(expression.argument as Double).toInt()}%"
            }
            "population" -> {
                return "population $compareDescription ${(expression.argument as Double).toInt()}"
            }
            "missionsStarted" -> {
                val arg = expression.argument as String
                // Shows the mission's playerCode when the repository has a record for the id, and
                // otherwise the raw id.
                return MainApplication.environment!!.contentManager.missionRepository.getRecord(arg)?.let { mRecord -> "starting mission ${mRecord.playerCode}" } ?: run { "starting mission $arg"}
            }
            "missionsCompleted" -> {
                val arg = expression.argument as String
                return MainApplication.environment!!.contentManager.missionRepository.getRecord(arg)?.let { "completion of mission ${it.playerCode}" } ?: run { "completion of mission $arg"}
            }
            "structuresBuilt" -> {
                // "farm:2" gives structureId farm and level 2, while "farm" alone has no level and
                // throws. With more than two parts the last one is used as the level, so
                // "farm:2:3" reads as level 3.
                val arg = (expression.argument as String).split(":")
                val structureId = arg.firstOrNull()
                val level = if (arg.size > 1) arg.last() else null
                if(structureId == null || level == null) {
                    throw RuntimeException("Base Data Error: expected two components to structuresBuilt argument (i.e. <structureId>:<level>. Please check data in ZombieWriter!")
                }
                // Uses the structure's name when it is found, and otherwise the raw identifier.
                return MainApplication.environment!!.contentManager.structureRepository.getStructure(structureId, null)?.let { structure -> "level $level ${structure.name}" } ?: run { "level $level $structureId" }
            }
        }
        Log.w(PrerequisiteExplainer::class.java.simpleName, "unhandled prereq function ${expression.criterion}")
        // Unhandled criteria still produce a part, so the sentence reads, for example, "Requires
        // more" instead of leaving that expression out.
        return "more"
    }

    fun explainAll(expressions : List<PrerequisiteExpression>?) : String? {
        if(expressions.isNullOrEmpty()) return null
        val builder = StringBuilder().append("Requires ")
        // Joining trace for parts a, b and c: append a, and with two left add ", "; append b, and
        // with one left add " and "; append c, and with none left stop. The result is "Requires a,
        // b and c".
        val parts = expressions.map { explainFunction(it) }.toMutableList()
        while(parts.isNotEmpty()) {
            builder.append(parts.removeAt(0))
            if(parts.isEmpty()) {
                break
            }
            if(parts.size == 1) {
                builder.append(" and ")
                continue
            }
            builder.append(", ")
        }
        return builder.toString()
    }

    @JvmStatic
    fun explainedResult(expressions: List<PrerequisitesEvaluator.FailedPrerequisiteExpression>?) : Result<Any, AppError> {
        val explanation = explainFailed(expressions)
        // An empty explanation, which comes from a null or empty list, counts as success;
        // otherwise the explanation becomes the AppError message.
        return if(explanation.isNullOrEmpty()) {
            Result.success(Any())
        } else {
            Result.failure(AppError(explanation))
        }
    }

    fun explainFailed(expressions : List<PrerequisitesEvaluator.FailedPrerequisiteExpression>?) : String {
        return explainFailed(null, expressions)
    }

    fun explainFailed(prefix: String?, expressions : List<PrerequisitesEvaluator.FailedPrerequisiteExpression>?) : String {
        if(expressions.isNullOrEmpty()) return ""
        // A null prefix falls back to "Requires ". Unlike explainAll, an empty input returns an
        // empty string rather than null.
        val builder = StringBuilder(prefix ?: "Requires ")
        val parts = expressions.map { explainFunction(it.expression) }.toMutableList()
        while(parts.isNotEmpty()) {
            builder.append(parts.removeAt(0))
            if(parts.isEmpty()) {
                break
            }
            if(parts.size == 1) {
                builder.append(" and ")
                continue
            }
            builder.append(", ")
        }
        return builder.toString()
    }
}
