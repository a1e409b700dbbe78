/*
 * Decides whether base edits are allowed and packages approved ones. Structural checks
 * (uniqueness, level existence, overpopulation, prerequisites, fit) go to the BaseEditEvaluator
 * built in the constructor from the same player manager and base. This class adds the
 * affordability check, producing a BaseSpendingAuthorization that captures the base controller and
 * the cost. Level, addon, demolition and expansion requests each yield either such an
 * authorization or a Construction or ConstructionBuilder that pairs it with a Runnable mutating
 * the base controller. Callers obtain the authorization first and pass it to
 * constructionForBuilding; nothing here spends resources, which happens later through the
 * authorization.
 */
package com.dalralix.zombiesrunclient.base.editors;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.errors.AppError;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.base.StructureLevelIndex;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.content.structures.StructureAddon;
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits;
import com.dalralix.zombiesrunclient.content.structures.StructureCost;
import com.dalralix.zombiesrunclient.content.structures.StructureLevel;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;
import com.dalralix.zombiesrunclient.playerdata.base.BaseController;
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseViewController;

public class BaseEditCoordinator {
    private static final String TAG = "BaseEditCoordinator";
    private static final boolean DLOG = false;
    @NonNull private final BaseEditEvaluator mEvaluator;
    private final PlayerManager mPlayerManager;
    private final ResolvedBase mBase;

    public BaseEditCoordinator(final PlayerManager playerManager, final ResolvedBase base) {
        mEvaluator = new BaseEditEvaluator(playerManager, base);
        mPlayerManager = playerManager;
        mBase = base;
    }

    /**
     * Compares the cost against the base's current stock; a cost equal to the stock passes,
     * because only strictly greater amounts fail. Materials are checked before supplies, so when
     * both are short the error names materials. On success the same base controller is stored in
     * the authorization for the later spend.
     */
    @NonNull
    private Result<BaseSpendingAuthorization, AppError> authorizeSpending(@NonNull final StructureCost cost) {
        final BaseController base = mPlayerManager.getNewBaseController();
        if (cost.getMaterials() > base.getMaterialsCurrent()) {
            return Result.failure(new AppError("Not enough materials"));
        }
        if (cost.getSupplies() > base.getSuppliesCurrent()) {
            return Result.failure(new AppError("Not enough supplies"));
        }
        return Result.success(new BaseSpendingAuthorization(base, cost));
    }

    /**
     * Maps the direction to the label used in the expansion title: Y reads as "West" and X as
     * "East". Any other value shows its enum name inside angle brackets.
     */
    private String getNameOfDirection(final BaseViewController.Direction direction) {
        switch (direction) {
            case Y:
                return "West";
            case X:
                return "East";
            default:
                return "<unknown " + direction + ">";
        }
    }

    /**
     * Returns the base size component used to price expansion: the first value of the current size
     * for X and the second for Y. A missing size, or any other direction, gives 0.
     */
    private int sizePerpendicularToDirection(final BaseViewController.Direction direction) {
        final Pair<Integer, Integer> size = mBase.getSize().getCurrent();
        switch (direction) {
            case X:
                return size == null ? 0 : size.first;
            case Y:
                return size == null ? 0 : size.second;
        }
        return 0;
    }

    /**
     * Runs the evaluator's level check (uniqueness, level existence, overpopulation,
     * prerequisites) first. The mapper given to bindSuccess ignores its success value and checks
     * only the level's cost against current stock.
     */
    public Result<BaseSpendingAuthorization, AppError> authorizeConstruction(@NonNull final Structure structure, @NonNull final StructureLevel level,
                                                                             @NonNull final StructureLevelIndex index) {
        return mEvaluator.canBuild(structure, index)
                .bindSuccess(new Mapper<Object, Result<BaseSpendingAuthorization, AppError>>() {
                    @NonNull
                    @Override
                    public Result<BaseSpendingAuthorization, AppError> map(final Object toplevel) {
                        return authorizeSpending(level.getCost());
                    }
                });
    }

    /**
     * Same chain as the level variant, but the evaluator first verifies that the addon belongs to
     * the structure, and the cost checked is the addon's own.
     */
    public Result<BaseSpendingAuthorization, AppError> authorizeConstruction(@NonNull final Structure structure,
                                                                             @NonNull final StructureAddon addon) {
        return mEvaluator.canBuild(structure, addon)
                .bindSuccess(new Mapper<Object, Result<BaseSpendingAuthorization, AppError>>() {
                    @NonNull
                    @Override
                    public Result<BaseSpendingAuthorization, AppError> map(final Object o) {
                        return authorizeSpending(addon.getCost());
                    }
                });
    }

    /**
     * Permanent structures are refused outright. Otherwise no stock check is made: the
     * authorization carries the building's overall cost negated, so an overall 10 materials and 4
     * supplies become -10 and -4 when passed to the base controller's spend.
     */
    @NonNull
    public Result<BaseSpendingAuthorization, AppError> authorizeDemolition(@NonNull final ResolvedBuilding building) {
        if (building.getStructure().isPermanent()) {
            return Result.failure(new AppError("This building can’t be demolished"));
        }
        final StructureCost overallCost = building.getOverallCost().getCurrent();
        return Result.success(new BaseSpendingAuthorization(mPlayerManager.getNewBaseController(), new StructureCost(-overallCost.getMaterials(), -overallCost.getSupplies())));
    }

    /**
     * Returns null when the footprint at x, y is not contained in the base or overlaps a building.
     * The authorization is passed through unchecked, so callers get it from authorizeConstruction
     * first. The deferred Runnable fetches the base controller at run time and adds the structure
     * by identifier at x, y.
     */
    @Nullable
    public ConstructionBuilder constructionForBuilding(@NonNull final Structure structure,
                                                       final int x, final int y,
                                                       final BaseSpendingAuthorization authorization) {
        if (!mEvaluator.canFit(structure, x, y)) return null;
        return new ConstructionBuilder(authorization, new Runnable() {
            @Override
            public void run() {
                final BaseController baseController = mPlayerManager.getNewBaseController();
                baseController.add(structure.getIdentifier(), x, y);
            }
        });
    }

    /**
     * Prices expansion at 2 materials plus supplies equal to twice the value from
     * sizePerpendicularToDirection; for a current size of (5, 4), expanding in X costs 2 materials
     * and 10 supplies. A Construction is returned even when unaffordable: its metadata is still
     * set and its action holds the failed Result.
     */
    @NonNull
    public Construction constructionForExpanding(@NonNull final BaseViewController.Direction direction) {
        final StructureCost cost = new StructureCost(2, 2 * sizePerpendicularToDirection(direction));
        final Result<ConstructionBuilder, AppError> constructionBuilder = authorizeSpending(cost)
                .map(new Mapper<BaseSpendingAuthorization, ConstructionBuilder>() {
            @NonNull
            @Override
            public ConstructionBuilder map(final BaseSpendingAuthorization theSpendingAuthorization) {
                return new ConstructionBuilder(theSpendingAuthorization, new Runnable() {
                    @Override
                    public void run() {
                        mPlayerManager.getNewBaseController().expandInDirection(direction);
                    }
                });
            }
        });
        final ConstructionMetadata metadata = new ConstructionMetadata("Expand " + getNameOfDirection(direction),
                null, cost, new StructureBenefits());
        return new Construction(metadata, constructionBuilder);
    }

    @NonNull
    public BaseEditEvaluator getEvaluator() {
        return mEvaluator;
    }
}
