package com.dalralix.errors;

/**
 * Simple interface defining a action would did not produce a result or an error
 * (it simply did or did not happen
 */
public interface FailableAction {
    /**
     * Success means returning normally; failure means an AppError thrown out of run.
     */
    public void run() throws AppError;
}
