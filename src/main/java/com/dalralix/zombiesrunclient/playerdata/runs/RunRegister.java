package com.dalralix.zombiesrunclient.playerdata.runs;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;

/**
 * Supplies permanent ids for runs. One call issues the id to tag a run with; the other reports,
 * asynchronously and boxed, an id the run already has.
 */
public interface RunRegister {

    /**
     * Ask the register for the permanent id that the run should be tagged with.
     * @param controller the controller for the run which we need to assign an id
     * @return the id which should be used
     */
    @NonNull
    String getPermanentIdForRun(RunController controller);

    /**
     * Ask the register to provide the permanent id for any run that should already be tagged with this one.
     *
     * @param controller The <code>RunController</code> for our run
     * @return The existing id which should be used, boxed; the box is empty if this is a new run.
     */
    @NonNull
    Observable<Box<String>> getExistingPermanentIdForRun(RunController controller);
}
