/*
 * Reports whether a named building is present in an observed list of resolved buildings. The match
 * is handed to StructuresBuiltChecker along with the list's current snapshot. Only string
 * arguments are checked. Anything else, null included, gives false.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.playerdata.prerequisites.StructuresBuiltChecker;

public class NewStructuresBuiltPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final ObservableList<ResolvedBuilding> buildings;

    public static final String TAG = "NewStructuresBuiltPrerequisiteEvaluator";

    public NewStructuresBuiltPrerequisiteEvaluator(ObservableList<ResolvedBuilding> buildings) {
        this.buildings = buildings;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression prerequisiteExpression) {
        final Object argument = prerequisiteExpression.getArgument();
        if(argument instanceof String){
            // A new snapshot is taken on each call, so buildings added or removed since the last
            // check are taken into account.
            return StructuresBuiltChecker.INSTANCE.baseContainsBuilding(buildings.getSnapshot(), (String) argument);
        }else {
            return false;
        }
    }
}
