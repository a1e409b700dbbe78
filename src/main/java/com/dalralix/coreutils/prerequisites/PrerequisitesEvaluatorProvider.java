package com.dalralix.coreutils.prerequisites;

/**
 * Hands out the evaluator of prerequisites.
 */
public interface PrerequisitesEvaluatorProvider {
    PrerequisitesEvaluator getPrerequisitesEvaluator();
}
