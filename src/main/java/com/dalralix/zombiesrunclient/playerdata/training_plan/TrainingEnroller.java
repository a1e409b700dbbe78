/*
 * Enrols the player in one training plan through PlayerTrainingsController, after checking any
 * current enrolment. enrol calls validate first, and startNewTraining runs only if validate
 * returns. validate returns at once when told to ignore existing training or when none exists.
 * Otherwise it throws a ResolvableException: for a different plan with a Start Anyway action that
 * calls enrol(true), and for the same plan with no action.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan;
import com.dalralix.zombiesrunclient.utils.ResolvableException;

public class TrainingEnroller
{
    private final TrainingPlan plan;
    private final PlayerTrainingsController trainingsController;

    public TrainingEnroller(PlayerTrainingsController trainingsController, TrainingPlan plan)
    {
        this.trainingsController = trainingsController;

        this.plan = plan;
    }

    private void validate(boolean startAnyway) throws ResolvableException
    {
        // Starts true and is cleared only when the plan identifiers match.
        boolean differentPlan = true;

        TrainingController existingPlan = trainingsController.getCurrentTrainingController();

        if (startAnyway || existingPlan == null)
        {
            return;
        }

        // Calls equals on the existing plan's identifier, so that identifier must not be null.
        if (existingPlan.getPlanIdentifier().equals(this.plan.getIdentifier()))
        {
            differentPlan = false;
        }

        if (differentPlan)
        {
            throw new ResolvableException("Already Training!",
                    "You are already enrolled in a training plan. Are you sure you want to leave your current plan and enrol in this one?",
                    new ResolvableException.ErrorResolution("Start Anyway", new ResolvableException.Action()
                    {
                        @Override
                        public void run() throws ResolvableException
                        {
                            // Re-enters enrol with the flag set, so validate returns at once and
                            // startNewTraining runs for this plan.
                            TrainingEnroller.this.enrol(true);
                        }
                    }));
        }
        else
        {
            // For the same plan no resolution is offered, so enrolment ends here with nothing
            // started.
            throw new ResolvableException("You’re already on this plan!", null, null);
        }
    }

    public void enrol(boolean ignoreExistingTraining) throws ResolvableException
    {
        // Must come before startNewTraining, because a thrown exception skips it.
        this.validate(ignoreExistingTraining);

        trainingsController.startNewTraining(this.plan.getIdentifier());
    }
}
