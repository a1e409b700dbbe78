/*
 * Bundles a base's controller with its resolved buildings and derives two views from them: the
 * base size as a joined width and height pair, and a CalculatedBaseMetrics built from the same
 * controller and buildings. All four are fixed at construction and handed out through getters.
 */
package com.dalralix.zombiesrunclient.base.resolved_data;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.zombiesrunclient.playerdata.base.BaseController;

public class ResolvedBase {
    @NonNull
    private final BaseController baseController;

    @NonNull
    private final ObservableList<ResolvedBuilding> resolvedBuildings;
    
    private final Observable<Pair<Integer, Integer>> size;

    @NonNull
    private final CalculatedBaseMetrics metrics;

    public ResolvedBase(BaseController basecController, @NonNull ObservableList<ResolvedBuilding> resolvedBuildings) {
        this.baseController = basecController;
        this.resolvedBuildings = resolvedBuildings;
        // The pair holds width first and height second, and it updates when either of them
        // changes.
        this.size = basecController.getWidth().join(basecController.getHeight());
        // One metrics object per base, so its debounced update signal and subscription share this
        // object's lifetime.
        this.metrics = new CalculatedBaseMetrics(basecController, resolvedBuildings);

    }

    @NonNull
    public BaseController getController() {
        return baseController;
    }


    @NonNull
    public CalculatedBaseMetrics getMetrics() {
        return metrics;
    }

    @NonNull
    public ObservableList<ResolvedBuilding> getResolvedBuildings() {
        return resolvedBuildings;
    }

    public Observable<Pair<Integer, Integer>> getSize() {
        return size;
    }

}
