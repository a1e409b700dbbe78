/*
 * Treats a platform prerequisite as met only when its argument names Android.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression;
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator;

public class PlatformPrerequisiteEvaluator implements PrerequisiteExpressionEvaluator {

    @Override
    public boolean satisfied(@NonNull PrerequisiteExpression prerequisiteExpression) {
        Object argument = prerequisiteExpression.getArgument();
        if(argument instanceof String){
            String platform = (String)argument;
            // The match ignores case, so "Android" and "ANDROID" pass. "ios", a null argument and
            // any non-string argument fail.
            return  platform.equalsIgnoreCase("android");
        }
        return false;
    }
}
