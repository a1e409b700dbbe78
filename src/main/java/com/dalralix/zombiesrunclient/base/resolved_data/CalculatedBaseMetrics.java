/*
 * Derives a base's headline figures from its controller and its resolved buildings. Supplies and
 * materials pass straight through from the controller. The benefits of all buildings are folded
 * into one running total, and from that total come defence and morale normalised to the range 0 to
 * 1, plus population and population cap. All six values are joined and watched, so any change
 * schedules one debounced update signal on the main thread 100 ms later, and a burst of changes
 * yields a single signal. The subscription is held until finalize disposes it.
 */
package com.dalralix.zombiesrunclient.base.resolved_data;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits;
import com.dalralix.zombiesrunclient.playerdata.base.BaseController;

public class CalculatedBaseMetrics {
    private final Observable<Integer> supplies;

    private final Observable<Integer> materials;

    /**
     * Bound to the main looper, so the update signal is always put on the main thread, whatever
     * thread the metric change came from.
     */
    @NonNull
    private final Handler mHandler;

    @Nullable
    private final Source<Object> updateSignal;

    private final Observable<Double> defence;

    private final Observable<Double> morale;

    /**
     * Subscription to the joined metrics; disposed in finalize so the observer stops posting once
     * this object is collected.
     */
    private final Disposable disposable;

    private final Observable<Integer> population;

    private final Observable<Integer> populationCap;

    public CalculatedBaseMetrics(@NonNull final BaseController baseController,
            @NonNull ObservableList<ResolvedBuilding> resolvedBuildings) {
        mHandler = new Handler(Looper.getMainLooper());
        updateSignal = new Source<>(null);
        supplies = baseController.getSupplies();
        materials = baseController.getMaterials();
        // Each building contributes its own observable overall benefits, and the fold sums them
        // with add, so a change to any one building or to the list updates the total.
        Observable<StructureBenefits> buildingsTotal = resolvedBuildings
                .optionalFlatMap(new Mapper<ResolvedBuilding, Observable<StructureBenefits>>() {
                    @Override
                    public Observable<StructureBenefits> map(@NonNull ResolvedBuilding value) {
                        return value.getOverallBenefits();
                    }
                }).fold(new Reducer<StructureBenefits, StructureBenefits>() {
                    @Override
                    public StructureBenefits reduce(@NonNull StructureBenefits reduced,
                            StructureBenefits value) {
                        return reduced.add(value);
                    }
                })
                .map(new Mapper<Box<StructureBenefits>, StructureBenefits>() {
                    @NonNull
                    @Override
                    public StructureBenefits map(@NonNull Box<StructureBenefits> b) {
                        // An empty box from the fold falls back to a fresh StructureBenefits, so
                        // downstream mappers never see null.
                        StructureBenefits t = b.getValue();
                        return t != null ? t : new StructureBenefits();
                    }
                })
                .reduce(new StructureBenefits(), new Reducer<StructureBenefits, StructureBenefits>() {
                    @Override
                    public StructureBenefits reduce(StructureBenefits reduced,
                            StructureBenefits value) {
                        return value;
                    }
                });
        defence = buildingsTotal.map(new Mapper<StructureBenefits, Double>() {
            @Override
            public Double map(@NonNull StructureBenefits value) {
                return calculateNormalisedDefence(value);
            }
        });
        morale = buildingsTotal.map(new Mapper<StructureBenefits, Double>() {
            @Override
            public Double map(@NonNull StructureBenefits value) {
                return CalculatedBaseMetrics.calculateNormalisedMorale(value);
            }
        });
        population = buildingsTotal.map(new Mapper<StructureBenefits, Integer>() {
            @Override
            public Integer map(@NonNull StructureBenefits value) {
                return value.getPopulation();
            }
        });
        populationCap = buildingsTotal.map(new Mapper<StructureBenefits, Integer>() {
            @Override
            public Integer map(@NonNull StructureBenefits value) {
                return value.getPopulationCap();
            }
        });
        // Nested joins combine the six observables, so a change in any one of them reaches the
        // observer.
        disposable = supplies.join(materials).join(defence.join(morale).join(population.join(populationCap)))
                .addObserverImmediate(new Observer<Pair<Pair<Integer, Integer>, Pair<Pair<Double, Double>, Pair<Integer, Integer>>>>() {
                    @Override
                    public void observe(Pair<Pair<Integer, Integer>, Pair<Pair<Double, Double>, Pair<Integer, Integer>>> value) {
                        // clear posting messages in anticipation of the new one
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateSignal.put(true);
                            }
                        }, 100L);
                    }
                });
    }

    /**
     * Maps raw defence to a score where 0 gives 0.5 and large values approach 1. For example,
     * defence 100 gives 1 - e^-1 ≈ 0.632, then (0.632 + 1) * 0.5 ≈ 0.816. Only the upper bound is
     * capped: negative defence gives less than 0.5, and below about -69 the result is negative.
     */
    private static double calculateNormalisedDefence(@NonNull StructureBenefits benefit) {
        return Math.min(1.0, (tendToOneRounded(1.0, 100.0, benefit.getDefence()) + 1.0) * 0.5);
    }

    /**
     * Combines a base of 0.3, 1% of raw morale, half the defence score, a penalty of 0.001 per
     * resident and 0.02 per resident over the cap, then clamps to [0, 1]. For example, morale 20,
     * defence 0, population 10 and cap 8 give 0.2 + 0.3 + 0.25 - 0.01 - 0.04 = 0.70.
     */
    private static double calculateNormalisedMorale(@NonNull StructureBenefits benefit) {
        double population = benefit.getPopulation();
        double populationCap = benefit.getPopulationCap();
        return Math.max(0.0, Math.min(1.0, benefit.getMorale() * 0.01 + 0.3 +
                calculateNormalisedDefence(benefit) * 0.5 - 0.001 * population -
                Math.max(0.0, population - populationCap) * 0.02));
    }

    /**
     * Rises from 0 at t = 0 towards end as t grows. When t equals scale it reaches about 63% of
     * end, and negative t gives values below 0.
     */
    private static double tendToOneRounded(double end, double scale, double t) {
        return end * (1.0 - Math.exp(-t / scale));
    }

    @Override
    protected void finalize() throws Throwable {
        disposable.dispose();
        super.finalize();
    }

    public Observable<Double> getDefence() {
        return defence;
    }

    public Observable<Integer> getMaterials() {
        return materials;
    }

    public Observable<Double> getMorale() {
        return morale;
    }

    public Observable<Integer> getPopulation() {
        return population;
    }

    public Observable<Integer> getPopulationCap() {
        return populationCap;
    }

    public Observable<Integer> getSupplies() {
        return supplies;
    }

    /**
     * Exposes only the read side of the source, so callers can observe the debounced pulse but
     * cannot trigger it.
     */
    public Observable<Object> getUpdateSignal() {
        return updateSignal.getObservable();
    }


}
