/*
 * Builds the prerequisite evaluator for player-facing checks by registering one expression
 * evaluator per criterion name on the PrerequisitesEvaluatorImpl base. Mission criteria read from
 * the PlayerProgressController. Base criteria read either from an observable resolved-base result
 * or from calculated metrics plus a building list, depending on the constructor. Time-based
 * criteria use shared evaluators. Both constructors register the same thirteen criterion names, so
 * one set of expressions works with either. getAchievementRevealEvaluator layers two
 * achievement-state flags on top of an already constructed instance.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.prerequisites.CascadingPrerequisiteEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.CalculatedBaseMetrics
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.BooleanPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DatePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DayOfWeekPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DayOfYearPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DefencePercentagePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.HourOfDayPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.LastMissionCompletedPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.MissionStartingDecisionPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.MissionsCompletedPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.MissionsStartedPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.MoralePercentagePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.NewDefencePercentagePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.NewMoralePercentagePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.NewPopulationCapPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.NewPopulationPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.NewStructuresBuiltPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.PopulationCapPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.PopulationPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.StructuresBuiltPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController

class PlayerPrerequisiteEvaluator : PrerequisitesEvaluatorImpl {
    /**
     * The day-of-year, day-of-week and hour-of-day evaluators are created once, and those same
     * instances are registered on every PlayerPrerequisiteEvaluator. The date evaluator, by
     * contrast, is created anew for each instance.
     */
    companion object {
        private val dayOfYearEval = DayOfYearPrerequisiteEvaluator()
        private val dayOfWeekEval = DayOfWeekPrerequisiteEvaluator()
        private val hourOfDayEval = HourOfDayPrerequisiteEvaluator()
    }

    /**
     * This variant is wired to the resolved base as an Observable of a Result. The structure,
     * morale, defence, population and population-cap evaluators each receive that observable
     * rather than values extracted from it.
     */
    constructor(
        playerProgress: PlayerProgressController,
        resolvedBase: Observable<Result<ResolvedBase, List<ResolverError>>>
    ) : super()
    {
        // The string keys are criterion names. Keep them identical across both constructors and in
        // step with the criteria PrerequisiteExplainer switches on, so expressions evaluate and
        // explain the same way whichever constructor built the evaluator.
        addExpressionEvaluator("date", DatePrerequisiteEvaluator())
        addExpressionEvaluator("lastMissionCompleted", LastMissionCompletedPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("missionsStarted", MissionsStartedPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("missionsCompleted", MissionsCompletedPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("decisionsMade", MissionStartingDecisionPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("structuresBuilt", StructuresBuiltPrerequisiteEvaluator(resolvedBase))
        addExpressionEvaluator("moralePercentage", MoralePercentagePrerequisiteEvaluator(resolvedBase))
        addExpressionEvaluator("defencePercentage", DefencePercentagePrerequisiteEvaluator(resolvedBase))
        addExpressionEvaluator("population", PopulationPrerequisiteEvaluator(resolvedBase))
        addExpressionEvaluator("populationCap", PopulationCapPrerequisiteEvaluator(resolvedBase))
        addExpressionEvaluator("dayOfYear", dayOfYearEval)
        addExpressionEvaluator("dayOfWeek", dayOfWeekEval)
        addExpressionEvaluator("hourOfDay", hourOfDayEval)
    }

    /**
     * Builds a new evaluator on every call. A fresh PrerequisitesEvaluatorImpl answers
     * completedAchievement and partiallyCompletedAchievement from the fixed flags passed in. All
     * other criteria still come from this object, which is cascaded alongside it.
     */
    fun getAchievementRevealEvaluator(partialProgress: Boolean, complete: Boolean) : PrerequisitesEvaluator {
        val completionEvaluator = PrerequisitesEvaluatorImpl()
        completionEvaluator.addExpressionEvaluator("completedAchievement", BooleanPrerequisiteEvaluator(complete))
        completionEvaluator.addExpressionEvaluator("partiallyCompletedAchievement", BooleanPrerequisiteEvaluator(partialProgress))
        return CascadingPrerequisiteEvaluator().apply {
            // This instance is added before the completion evaluator, so it comes first in the
            // cascade's order.
            addEvaluator(this@PlayerPrerequisiteEvaluator)
            addEvaluator(completionEvaluator)
        }
    }

    /**
     * This variant takes calculated metrics and a building list. Each metric component (morale,
     * defence, population, populationCap) is handed to its own evaluator, and structuresBuilt
     * reads the buildings list instead of the resolved base.
     */
    constructor(
        playerProgress: PlayerProgressController,
        metrics: CalculatedBaseMetrics,
        buildings: ObservableList<ResolvedBuilding>
    ) : super()
    {
        addExpressionEvaluator("date", DatePrerequisiteEvaluator())
        addExpressionEvaluator("lastMissionCompleted", LastMissionCompletedPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("missionsStarted", MissionsStartedPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("missionsCompleted", MissionsCompletedPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("decisionsMade", MissionStartingDecisionPrerequisiteEvaluator(playerProgress))
        addExpressionEvaluator("structuresBuilt", NewStructuresBuiltPrerequisiteEvaluator(buildings))
        addExpressionEvaluator("moralePercentage", NewMoralePercentagePrerequisiteEvaluator(metrics.morale))
        addExpressionEvaluator("defencePercentage", NewDefencePercentagePrerequisiteEvaluator(metrics.defence))
        addExpressionEvaluator("population", NewPopulationPrerequisiteEvaluator(metrics.population))
        addExpressionEvaluator("populationCap", NewPopulationCapPrerequisiteEvaluator(metrics.populationCap))
        // These are the same companion instances the other constructor registers.
        addExpressionEvaluator("dayOfYear", dayOfYearEval)
        addExpressionEvaluator("dayOfWeek", dayOfWeekEval)
        addExpressionEvaluator("hourOfDay", hourOfDayEval)
    }
}
