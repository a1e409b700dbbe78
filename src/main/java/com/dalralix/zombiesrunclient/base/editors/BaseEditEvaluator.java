/*
 * Answers whether a base edit is allowed, either as a boolean or as a Result. It reads the
 * resolved base's size, buildings and metrics, and the base controller's prerequisites evaluator.
 * Level builds check uniqueness and level existence, then run the shared Constructible check,
 * which tests overpopulation before prerequisites; addon builds first confirm the addon belongs to
 * the structure. Placement builds Rects with top = y + height and bottom = y, then checks
 * containment in the base rectangle and overlap with each existing building. hasUnlocked treats
 * only failures on mission criteria as locking.
 */
package com.dalralix.zombiesrunclient.base.editors;

import android.graphics.Rect;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.errors.AppError;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.base.StructureLevelIndex;
import com.dalralix.zombiesrunclient.base.resolved_data.CalculatedBaseMetrics;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.content.structures.StructureAddon;
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits;
import com.dalralix.zombiesrunclient.content.structures.StructureLevel;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;
import com.dalralix.zombiesrunclient.playerdata.base.BaseController;
import com.dalralix.zombiesrunclient.playerdata.base.BuildingController;
import com.dalralix.zombiesrunclient.playerdata.base.Constructible;
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExplainer;
import com.dalralix.zombiesrunclient.utils.RectUtils;

import java.util.Arrays;
import java.util.List;

public class BaseEditEvaluator {
    /**
     * Prerequisite criteria whose failure marks a structure as locked in hasUnlocked; failures on
     * any other criterion are ignored there.
     */
    private static final List<String> sUnlockingCriteria = Arrays.asList("missionsStarted", "missionsCompleted");
    private final PlayerManager playerManager;
    private final ResolvedBase base;

    public BaseEditEvaluator(final PlayerManager playerManager, final ResolvedBase base) {
        this.playerManager = playerManager;
        this.base = base;
    }

    /**
     * Only additions that raise population are checked. When replacing an existing item, its
     * population and cap are subtracted so that only the net change counts. Example: population 8
     * of cap 10, and a new level giving population 5 and cap 2 over one giving 3 and 1, adds 2 and
     * 1; 10 > 11 is false, so it is allowed.
     */
    private boolean causesOverpopulation(final StructureBenefits benefits, @Nullable final StructureBenefits existingBenefits) {
        if (benefits.getPopulation() <= 0) return false;
        final CalculatedBaseMetrics metrics = base.getMetrics();
        final Integer current = metrics.getPopulation().getCurrent();
        final Integer currentCap = metrics.getPopulationCap().getCurrent();
        int populationToAdd = benefits.getPopulation();
        int capToAdd = benefits.getPopulationCap();
        if (existingBenefits != null) {
            populationToAdd -= existingBenefits.getPopulation();
            capToAdd -= existingBenefits.getPopulationCap();
        }
        return current + populationToAdd > currentCap + capToAdd;
    }

    /**
     * Builds each existing building's footprint the same way canFit builds the candidate's, and
     * returns false on the first intersection. An empty building list gives true.
     */
    private boolean doesNotOverlapBuilding(@NonNull final Rect buildingRect) {
        List<ResolvedBuilding> buildings = base.getResolvedBuildings().getSnapshot();
        for (final ResolvedBuilding building : buildings) {
            final BuildingController buildingController = building.getBuildingController();
            final Structure structure = building.getStructure();
            final Rect currentBuildingRect = new Rect(
                    buildingController.getX(), buildingController.getY() + structure.getGridHeight(),
                    buildingController.getX() + structure.getGridWidth(), buildingController.getY());
            if (RectUtils.intersects(buildingRect, currentBuildingRect)) return false;
        }
        return true;
    }

    private Result<Object, AppError> failure(final String s) {
        return Result.failure(new AppError(s));
    }

    private BaseController getBaseController() {
        return playerManager.getNewBaseController();
    }

    /**
     * Uniqueness is enforced only for level one, so higher levels of an already placed unique
     * structure are not refused. The precursor level is passed as the existing item, so
     * overpopulation is judged on the increase between the two levels.
     */
    public Result<Object, AppError> canBuild(@NonNull final Structure structure, @NonNull final StructureLevelIndex levelIndex) {
        boolean isFirstLevel = levelIndex.getOneBasedValue() == 1;
        if (isFirstLevel && !canBuildMore(structure)) return failure("Only one per base allowed");

        final StructureLevel structureLevel = structure.getLevel(levelIndex);
        if (structureLevel == null) return failure("Level doesn’t exist");

        return canBuild(structureLevel, structure.getLevel(levelIndex.getPrecursor()));
    }

    /**
     * Non-unique structures always pass; a unique one passes only when no building in the current
     * snapshot shares its identifier.
     */
    public boolean canBuildMore(@NonNull final Structure structure) {
        if (!structure.isUnique()) return true;
        final String id = structure.getIdentifier();
        return MapperUtils.filter(base.getResolvedBuildings().getSnapshot(), new Filter<ResolvedBuilding>() {
            @Override
            public boolean passes(@NonNull final ResolvedBuilding resolvedBuilding) {
                return resolvedBuilding.getStructure().getIdentifier().equals(id);
            }
        }).size() == 0;
    }

    /**
     * The base rectangle runs from 1 to width + 1 and from 1 to height + 1, so grid positions
     * start at 1. For a size of (4, 3) it is left 1, top 4, right 5, bottom 1, and a 2-by-1
     * structure at (4, 1) spans left 4 to right 6. A missing size becomes (0, 0), a rectangle with
     * no area. The overlap scan runs only after containment succeeds.
     */
    public boolean canFit(@NonNull final Structure structure, final int x, final int y) {
        final Rect buildingRect = new Rect(x, y + structure.getGridHeight(),
                x + structure.getGridWidth(), y);
        Pair<Integer, Integer> base1 = base.getSize().getCurrent();
        if (null == base1) {
            base1 = new Pair<>(0, 0);
        }
        final Rect baseRect = new Rect(1, base1.second + 1, base1.first + 1, 1);
        return RectUtils.contains(baseRect, buildingRect) && doesNotOverlapBuilding(buildingRect);
    }

    /**
     * A structure with no first level counts as locked, and one with no prerequisites as unlocked.
     * Otherwise the first level's prerequisites are evaluated, and the structure is locked only if
     * a failed expression uses a mission criterion.
     */
    public boolean hasUnlocked(@NonNull final Structure structure) {
        if (structure.getFirstLevel() == null) return false;

        final Prerequisites prerequisites = structure.getFirstLevel().getPrerequisites();
        if (prerequisites == null) return true;

        final List<PrerequisitesEvaluator.FailedPrerequisiteExpression> results = getBaseController().getPrerequisitesEvaluator().resultOf(prerequisites);
        for (final PrerequisitesEvaluator.FailedPrerequisiteExpression result : results) {
            if (sUnlockingCriteria.contains(result.getExpression().getCriterion())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null prerequisites succeed with a placeholder Object, and a missing evaluator becomes a
     * failure. Otherwise PrerequisiteExplainer turns the failed expressions into a Result.
     */
    public Result<Object, AppError> meetsPrerequisites(@Nullable final Prerequisites prerequisites) {
        if (prerequisites == null) {
            return Result.success(new Object());
        }
        if (getBaseController().getPrerequisitesEvaluator() == null) {
            return Result.failure(new AppError("Unable to get prerequisite evaluator"));
        }

        return PrerequisiteExplainer.explainedResult(getBaseController().getPrerequisitesEvaluator()
                .resultOf(prerequisites));
    }

    /**
     * Rejects an addon that is not among the structure's addon values, then checks it with no
     * existing item, so its full population benefit counts.
     */
    public Result<Object, AppError> canBuild(@NonNull final Structure structure, @NonNull final StructureAddon addon) {
        if (!structure.getAllAddons().values().contains(addon)) {
            return Result.failure(new AppError("Invalid addon for structure!"));
        }

        return canBuild(addon, null);
    }

    /**
     * Overpopulation is checked before prerequisites, so an item failing both reports
     * overpopulation.
     */
    public Result<Object, AppError> canBuild(@NonNull final Constructible item, @Nullable final Constructible existingItem) {
        if (causesOverpopulation(item.getBenefits(), (existingItem == null ? null : existingItem.getBenefits()))) return failure("Causes overpopulation");
        return meetsPrerequisites(item.getPrerequisites());
    }
}
