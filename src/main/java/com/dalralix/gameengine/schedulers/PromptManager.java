package com.dalralix.gameengine.schedulers;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.gameengine.sceneprovider.scalar.Dimension;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;

/**
 * PromptManagers are responsible for the scheduling of prespecified actions given
 * some desired totalDimensionValue, in the dimension <T>.
 */
public interface PromptManager<T extends Dimension> {

    Scalar<T> getCurrentProgression();
    Disposable performAction(Scalar<T> totalDimensionValue, Runnable action);

    /**
     * Returned when nothing was scheduled, so callers can always call dispose without a null
     * check.
     */
    class VoidDisposable implements Disposable {

        @Override
        public void dispose() {
            // Nothing as this is void and has not actually got any delegate to dispose
        }

    }

}
