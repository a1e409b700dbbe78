/*
 * Builds one localized requirement sentence from a list of decision clauses. The injected Context
 * supplies the strings, and the injected repository looks up structure and episode names.
 * getSingleRequirementText picks the clause whose exact class ranks earliest in
 * orderedDecisionClauses. It hands that clause to getRequirementString, which formats it by its
 * type and may wrap it in a prefix format string. Both methods suspend because the repository
 * lookups are suspending calls.
 */
package com.dalralix.base.buildingDetails

import android.content.Context

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.decisions.DecisionClauseDefence
import com.dalralix.gumyocho.models.decisions.DecisionClauseDefencePercentage
import com.dalralix.gumyocho.models.decisions.DecisionClauseEpisodeCompleted
import com.dalralix.gumyocho.models.decisions.DecisionClauseEpisodeDecision
import com.dalralix.gumyocho.models.decisions.DecisionClauseMoralePercentage
import com.dalralix.gumyocho.models.decisions.DecisionClausePopulation
import com.dalralix.gumyocho.models.decisions.DecisionClausePopulationAtLeast
import com.dalralix.gumyocho.models.decisions.DecisionClauseStructureBuilt
import com.dalralix.gumyocho.models.decisions.DecisionOperator
import com.dalralix.gumyocho.models.decisions.NcsDecisionClause
import com.selbevo.uitheme.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * As a KoinComponent, the class resolves both fields through Koin's inject delegates, so Koin is
 * asked for them when they are first read.
 */
class BuildingClient: KoinComponent {
    private val context: Context by inject()
    private val ncsDocumentRepository: NcsDocumentRepository by inject()

    // Clause types in display priority; the earliest one present is the one shown
    private val orderedDecisionClauses = listOf(
        DecisionClauseStructureBuilt::class,
        DecisionClauseEpisodeCompleted::class,
        DecisionClausePopulation::class,
        DecisionClausePopulationAtLeast::class,
        DecisionClauseDefence::class,
        DecisionClauseDefencePercentage::class,
        DecisionClauseMoralePercentage::class,
        DecisionClauseEpisodeDecision::class,
    )

    /**
     * Each clause's rank is its exact class's index in orderedDecisionClauses. For example,
     * [Defence, StructureBuilt] ranks 4 and 0, so StructureBuilt is used. A class missing from the
     * list gets index -1 and so ranks ahead of every listed type.
     */
    suspend fun getSingleRequirementText(decisionClauses: List<NcsDecisionClause>): String? {
        return when (val bestClause = decisionClauses.minByOrNull { decisionClause ->
            orderedDecisionClauses.indexOf(with(decisionClause) { this::class })
        }) {
            // This branch is reached only for an empty list. Otherwise the chosen clause is
            // wrapped in the "requires" prefix format.
            null -> null
            else -> getRequirementString(bestClause, context, R.string.base_prerequisites_requires_format)
        }
    }

    /**
     * Each branch builds a result for one clause type and leaves run through return@run. When
     * prefix is given, it is a format resource that takes the result as its only argument. A
     * clause matching no branch yields null.
     */
    private suspend fun getRequirementString(decisionClause: NcsDecisionClause, context: Context, prefix: Int? = null): String? {
        return run {
            if (decisionClause is DecisionClauseStructureBuilt) {
                val structure = decisionClause.structure
                val document = ncsDocumentRepository.selectSuspending(structure)
                // A null document passes through as null. A document of any other type than
                // NcsStructure throws instead of being formatted.
                val structureDocument = with(document) { if (this == null) null else if (this is NcsStructure) this else throw IllegalArgumentException("Requested document not of type: ${NcsStructure::class.qualifiedName}") }
                // The format gets the required level first and the default name second. The result
                // is null when the structure is missing or has no default name.
                val result = structureDocument?.name?.default?.let { buildingName ->
                    context.getString(
                        R.string.base_prerequisites_structuresBuilt_format,
                        decisionClause.atLeastLevel.toString(),
                        buildingName
                    )
                }
                // A missing name falls back to a fixed "structure missing" string, and the prefix
                // is not applied to it.
                if (result == null) return@run context.getString(R.string.base_prerequisites_structuresMissing)
                if (prefix == null) return@run result

                return@run context.getString(prefix, result) ?: result
            }
            if (decisionClause is DecisionClauseEpisodeCompleted) {
                val episodeUid = decisionClause.episode
                val episodeListItem = ncsDocumentRepository.selectEpisodeListItemSuspending(episodeUid)
                val result = episodeListItem?.title?.default?.let { missionName ->
                    context.getString(R.string.base_prerequisites_missionsCompleted_format, missionName)
                }
                // Unlike the structure branch, a missing episode or title gives null with no
                // fallback string.
                if (result == null || prefix == null) return@run result

                return@run context.getString(prefix, result) ?: result
            }
            if (decisionClause is DecisionClausePopulationAtLeast) {
                // The amount is truncated by toInt, so 12.9 shows as "12". The operator text is
                // always greater-or-equal.
                val result = context.getString(R.string.base_prerequisites_population_format,
                    context.getString(R.string.base_prerequisites_greaterOrEqual),
                    decisionClause.amount.toInt().toString()
                )
                if (prefix == null) return@run result

                return@run context.getString(prefix, result) ?: result
            }
            if (decisionClause is DecisionClausePopulation) {
                // The five operators each map to a string, so the when covers every case without
                // an else.
                val operator = when (decisionClause.operator) {
                    DecisionOperator.Lt -> context.getString(R.string._todo_lessThan)
                    DecisionOperator.Gt -> context.getString(R.string._todo_greaterThan)
                    DecisionOperator.Equals -> context.getString(R.string._todo_equals)
                    DecisionOperator.Gte -> context.getString(R.string.base_prerequisites_greaterOrEqual)
                    DecisionOperator.Lte -> context.getString(R.string.base_prerequisites_lessOrEqual)
                }
                val result = context.getString(R.string.base_prerequisites_population_format,
                    operator,
                    decisionClause.count.toString()
                )
                if (prefix == null) return@run result

                return@run context.getString(prefix, result) ?: result
            }
            if (decisionClause is DecisionClauseDefencePercentage) {
                // The percentage is truncated, and "%" is passed as a separate format argument
                // rather than joined to the number.
                val result = context.getString(R.string.base_prerequisites_defencePercentage_format,
                    decisionClause.percentage.toInt().toString(), "%"
                )
                if (prefix == null) return@run result

                return@run context.getString(prefix, result) ?: result
            }
            if (decisionClause is DecisionClauseDefence) {
                val operator = when (decisionClause.operator) {
                    DecisionOperator.Lt -> context.getString(R.string._todo_lessThan)
                    DecisionOperator.Gt -> context.getString(R.string._todo_greaterThan)
                    DecisionOperator.Equals -> context.getString(R.string._todo_equals)
                    DecisionOperator.Gte -> context.getString(R.string.base_prerequisites_greaterOrEqual)
                    DecisionOperator.Lte -> context.getString(R.string.base_prerequisites_lessOrEqual)
                }
                // The operator text and the truncated value are joined into the first argument.
                // For example, Gte with 40.7 gives the greater-or-equal text, a space and "40",
                // followed by the "%" argument.
                val result = context.getString(R.string.base_prerequisites_defencePercentage_format,
                    "$operator ${decisionClause.percentage.toInt()}", "%"
                )
                if (prefix == null) return@run result

                return@run context.getString(prefix, result) ?: result
            }
            if (decisionClause is DecisionClauseMoralePercentage) {
                // This is formatted the same way as defence percentage, with the morale format
                // string.
                val result = context.getString(R.string.base_prerequisites_moralePercentage_format,
                    decisionClause.percentage.toInt().toString(), "%"
                )
                if (prefix == null) return@run result

                return@run context.getString(prefix, result) ?: result
            }
            if (decisionClause is DecisionClauseEpisodeDecision) {
                // An episode decision always gives the fixed failure string, without the prefix.
                return@run context.getString(R.string.base_prerequisites_failure)
            }

            return@run null
        }
    }
}
