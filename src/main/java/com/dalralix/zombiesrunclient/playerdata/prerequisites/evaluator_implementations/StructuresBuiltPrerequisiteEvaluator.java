/*
 * Reports whether a named building exists in the base, taken from the latest resolved-base result.
 * It passes a snapshot of that base's resolved buildings to StructuresBuiltChecker. The
 * prerequisite holds only when the resolution succeeded and the argument is a string naming a
 * building the checker finds.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError;
import com.dalralix.zombiesrunclient.playerdata.prerequisites.StructuresBuiltChecker;

import java.util.List;

public class StructuresBuiltPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    private final Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase;

    public static final String TAG = "StructuresBuiltPrerequisiteEvaluator";

    public StructuresBuiltPrerequisiteEvaluator(Observable<Result<ResolvedBase, List<ResolverError>>> resolvedBase) {
        this.resolvedBase = resolvedBase;
    }

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression prerequisiteExpression) {
        final Object argument = prerequisiteExpression.getArgument();
        // The base is read before the argument is checked. A failed resolution and a non-string
        // argument, null included, each lead to false.
        Result<ResolvedBase, List<ResolverError>> base = this.resolvedBase.getCurrent();
        if(base.didSucceed() && argument instanceof String){
            // getValue is reached only after didSucceed confirms a value exists. The snapshot
            // reflects the buildings at the time of this call.
            return StructuresBuiltChecker.INSTANCE.baseContainsBuilding(base.getValue().getResolvedBuildings().getSnapshot(), (String) argument);
        }else {
            return false;
        }
    }
}
