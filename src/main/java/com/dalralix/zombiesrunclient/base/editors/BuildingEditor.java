/*
 * Produces the editing options for one resolved building: addon constructions, an upgrade to the
 * next level and a demolition action. Each option pairs ConstructionMetadata for display with a
 * Result from building.edit. That Result is built from an authorization from the shared
 * BaseEditCoordinator and a BuildingEditAction. The addon list and the upgrade option are
 * observables derived from the building's addon identifiers and level data, so they are recomputed
 * as those change. Addon visibility uses the injected prerequisites evaluator, with the same
 * mission-criteria rule as BaseEditEvaluator.hasUnlocked.
 */
package com.dalralix.zombiesrunclient.base.editors;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableArrayList;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.errors.AppError;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.base.StructureLevelIndex;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.content.structures.StructureAddon;
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits;
import com.dalralix.zombiesrunclient.content.structures.StructureLevel;
import com.dalralix.zombiesrunclient.playerdata.base.BuildingController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuildingEditor {
    /**
     * Prerequisite criteria whose failure hides an addon entirely; other failed criteria leave it
     * listed.
     */
    private static final List<String> sUnlockingCriteria = Arrays.asList("missionsStarted", "missionsCompleted");
    private final ResolvedBuilding building;
    private final BaseEditCoordinator editCoordinator;
    private final PrerequisitesEvaluator prerequisitesEvaluator;

    public BuildingEditor(final ResolvedBuilding building,
                          final BaseEditCoordinator editCoordinator,
                          final PrerequisitesEvaluator prerequisitesEvaluator) {
        this.building = building;
        this.editCoordinator = editCoordinator;
        this.prerequisitesEvaluator = prerequisitesEvaluator;
    }

    /**
     * Starts from a copy of the structure's addons and filters each one through its own
     * observable, which combines whether it is built with the building's level data. On each
     * emission an addon is dropped if a mission criterion fails, if it is built, or if the current
     * level is below its minimum. With minimum 2 and a level-1 building, it stays hidden until the
     * level data emits level 2.
     */
    private ObservableList<StructureAddon> getAddonsNotBuilt() {

        return new ObservableArrayList<>(new ArrayList<>(building.getStructure().getAllAddons().values()))
                .flatFilter(new Mapper<StructureAddon, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> map(@NonNull final StructureAddon addon) {
                        return hasBuildAddon(addon)
                                .join(building.getLevelData())
                                .map(new Mapper<Pair<Boolean, ResolvedBuilding.LevelData>, Boolean>() {
                                    @NonNull
                                    @Override
                                    public Boolean map(@NonNull final Pair<Boolean, ResolvedBuilding.LevelData> components) {
                                        final Prerequisites prerequisites = addon.getPrerequisites();
                                        // Evaluated inside the mapper, so prerequisites are
                                        // re-checked each time the built state or the level data
                                        // emits, not just once.
                                        final List<PrerequisitesEvaluator.FailedPrerequisiteExpression> failures = prerequisitesEvaluator.resultOf(prerequisites);
                                        for (final PrerequisitesEvaluator.FailedPrerequisiteExpression failure : failures) {
                                            if (sUnlockingCriteria.contains(failure.getExpression().getCriterion())) {
                                                return false;
                                            }
                                        }

                                        final boolean isAlreadyBuilt = components.first;
                                        final ResolvedBuilding.LevelData levelData = components.second;
                                        final StructureLevelIndex currentLevel = levelData.getCurrentLevel();

                                        final int minLevel = addon.getMinLevel();
                                        return !isAlreadyBuilt && currentLevel.getOneBasedValue() >= minLevel;
                                    }
                                });
                    }
                });
    }

    /**
     * Emits whether the addon's identifier appears in the building's addon identifier list, mapped
     * from that list's values observable.
     */
    private Observable<Boolean> hasBuildAddon(StructureAddon addon) {
        final String addonId = addon.getIdentifier();
        return building.getAddonIdentifiers().getValuesObservable()
                .map(new Mapper<List<String>, Boolean>() {
                    @Override
                    public Boolean map(@NonNull final List<String> strings) {
                        return strings.contains(addonId);
                    }
                });
    }

    /**
     * Authorization is requested from the coordinator when each addon is mapped, so affordability
     * and prerequisites reflect the state at that moment. The edit action only records the addon
     * identifier on the building controller.
     */
    public ObservableList<Construction> getAddonConstructions() {
        return getAddonsNotBuilt()
                .map(new Mapper<StructureAddon, Construction>() {
                    @NonNull
                    @Override
                    public Construction map(@NonNull final StructureAddon addon) {
                        final ConstructionMetadata metadata = new ConstructionMetadata(addon.getName(),
                                addon.getCaption(), addon.getThumbnailImage(),
                                addon.getCost(), addon.getBenefits());
                        Result<BaseSpendingAuthorization, AppError> authorization = editCoordinator.authorizeConstruction(building.getStructure(), addon);
                        final Result<ConstructionBuilder, AppError> action = building.edit(authorization,
                                new BuildingEditAction() {
                                    @Override
                                    public void act(@NonNull final BuildingController controller) {
                                        controller.addAddon(addon.getIdentifier());
                                    }
                                });
                        return new Construction(metadata, action);
                    }
                });
    }

    /**
     * Demolition uses the coordinator's negated-cost authorization. For a permanent structure that
     * authorization is a failure, which is handed to building.edit unchanged.
     */
    public Result<ConstructionBuilder, AppError> getDeleter() {
        final Result<BaseSpendingAuthorization, AppError> authorization = editCoordinator.authorizeDemolition(building);
        return building.edit(authorization,
                new BuildingEditAction() {
                    @Override
                    public void act(@NonNull final BuildingController controller) {
                        controller.delete();
                    }
                });
    }

    /**
     * Emits an empty Box when there is no next level index or the structure has no level at it.
     * Otherwise it emits a Construction titled with the next index's one-based value, such as
     * "Level 3" when that value is 3.
     */
    public Observable<Box<Construction>> getUpgradeConstruction() {
        return building.getLevelData()
                .map(new Mapper<ResolvedBuilding.LevelData, Box<Construction>>() {
                    @Nullable
                    @Override
                    public Box<Construction> map(@NonNull final ResolvedBuilding.LevelData levelData) {
                        final Structure structure = building.getStructure();
                        if (levelData.getNextLevel() == null || structure.getLevel(levelData.getNextLevel()) == null) {
                            return new Box<Construction>(null);
                        }
                        final StructureLevelIndex nextLevelIndex = levelData.getNextLevel();
                        final StructureLevelIndex currentLevel = levelData.getCurrentLevel();

                        final StructureLevel nextLevel = structure.getLevel(nextLevelIndex);
                        final StructureLevel currentLevel1 = structure.getLevel(currentLevel);
                        // Shows only the gain from upgrading: the next level's benefits minus the
                        // current level's, so going from population 4 to 6 lists 2.
                        final StructureBenefits differenceBetweenBenefits = nextLevel.getBenefits().subtract(currentLevel1.getBenefits());
                        final String levelName = "Level " + nextLevelIndex.getOneBasedValue();

                        ConstructionMetadata metadata = new ConstructionMetadata(levelName,
                                nextLevel.getImageResource(),
                                nextLevel.getCost(),
                                differenceBetweenBenefits);
                        // The next level's cost is checked against current stock. Through
                        // canBuild, its benefits are compared with the level at the precursor of
                        // nextLevelIndex for overpopulation.
                        Result<BaseSpendingAuthorization, AppError> authorization = editCoordinator.authorizeConstruction(structure, nextLevel, nextLevelIndex);
                        Result<ConstructionBuilder, AppError> action = building.edit(authorization,
                                new BuildingEditAction() {
                                    @Override
                                    public void act(@NonNull final BuildingController controller) {
                                        controller.setStructureLevelIndex(nextLevelIndex);
                                    }
                                });
                        return new Box<>(new Construction(metadata, action));
                    }
                });
    }
}
