/*
 * Entry point for editing a base: it creates one BaseEditCoordinator and shares it with every
 * StructureController and BuildingEditor it makes. The structure list is derived from the content
 * repository's stream of all structures. Each emission is rebuilt as a fresh controller list and
 * exposed as an ObservableList. getVisibleControllers narrows that list to controllers shown in
 * the structure picker, and expansion requests go to the coordinator unchanged.
 */
package com.dalralix.zombiesrunclient.base.editors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.BridgingObservable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.zombiesrunclient.base.StructureController;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.content_refactor.ContentManager;
import com.dalralix.zombiesrunclient.playerdata.PlayerManager;
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseViewController;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BaseEditor {
    @NonNull private final ObservableList<StructureController> structureControllers;
    private final PlayerManager playerManager;
    @NonNull
    private final BaseEditCoordinator editCoordinator;

    public BaseEditor(final PlayerManager playerManager,
                      final ContentManager contentManager, final ResolvedBase base) {
        this.playerManager = playerManager;
        // Held in a local so the anonymous mapper below can capture it; every controller built
        // there shares this coordinator with the building editors.
        final BaseEditCoordinator coordinator = new BaseEditCoordinator(playerManager, base);
        this.editCoordinator = coordinator;
        // Each emission of the structure list is mapped to new StructureController instances, so
        // controllers from earlier emissions are not reused.
        structureControllers = ObservableList.wrap(BridgingObservable.Companion.create(contentManager.getStructureRepository().getAllStructures()
                .map(new Function<List<Structure>, List<StructureController>>() {
                    @NonNull
                    @Override
                    public List<StructureController> apply(@NonNull final List<Structure> structures) throws Exception {
                        final List<StructureController> structureControllers = new ArrayList<>();
                        for (final Structure structure : structures) {
                            structureControllers.add(new StructureController(structure, coordinator));
                        }
                        return structureControllers;
                    }
                })));
    }

    public Construction createConstructionForExpanding(final BaseViewController.Direction direction) {
        return editCoordinator.constructionForExpanding(direction);
    }

    /**
     * Creates a new editor on each call. Addon locking uses the player manager's prerequisites
     * evaluator, while authorizations still go through the shared coordinator.
     */
    @NonNull
    public BuildingEditor getEditorForBuilding(final ResolvedBuilding building) {
        return new BuildingEditor(building, editCoordinator, playerManager.getPrerequisitesEvaluator());
    }

    /**
     * Two mapping passes: hidden controllers are wrapped in an empty Box and then unwrapped to
     * null, which optionalMap receives in place of a controller. Picker-visible controllers pass
     * through unchanged.
     */
    public ObservableList<StructureController> getVisibleControllers() {
        return structureControllers
                .map(new Mapper<StructureController, Box<StructureController>>() {
                    @Nullable
                    @Override
                    public Box<StructureController> map(@NonNull final StructureController structureController) {
                        return structureController.showInStructurePicker()
                                ? new Box<>(structureController) : new Box<StructureController>(null);
                    }
                })
                .optionalMap(new Mapper<Box<StructureController>, StructureController>() {
                    @Nullable
                    @Override
                    public StructureController map(@NonNull final Box<StructureController> structureControllerBox) {
                        return structureControllerBox.valueNotNull()
                                ? structureControllerBox.getValue() : null;
                    }
                });
    }
}
