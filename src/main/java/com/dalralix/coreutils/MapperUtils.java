/*
 * Static helpers that build lists from collections by mapping, filtering, folding, indexing
 * entries or pairing neighbours. Each walks its input once in iteration order and leaves it
 * unchanged, returning a new ArrayList. An empty input gives an empty list, or the initial value
 * for reduce.
 */
package com.dalralix.coreutils;

import android.util.Pair;

import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.prerequisites.PrerequisiteProvider;
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator;
import com.dalralix.coreutils.reducers.Reducer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps, filters and folds collections with {@link Mapper}, {@link Filter} and {@link Reducer}.
 */
public final class MapperUtils {
    private MapperUtils() {
    }

    public static <A, B> List<B> map(Collection<? extends A> input, Mapper<A, B> mapper) {
        List<B> out = new ArrayList<>(input.size());
        for (A a : input) out.add(mapper.map(a));
        return out;
    }

    /** Maps the entries whose prerequisites the evaluator finds satisfied. */
    public static <A extends PrerequisiteProvider, B> List<B> map(Collection<? extends A> input, PrerequisitesEvaluator evaluator, Mapper<A, B> mapper) {
        List<B> out = new ArrayList<>();
        // Each entry's prerequisites are checked first, so the mapper is called only for entries
        // that pass.
        for (A a : input) if (evaluator.isSatisfied(a.getPrerequisites())) out.add(mapper.map(a));
        return out;
    }

    /** Like {@link #map}, leaving out the nulls the mapper gives. */
    public static <A, B> List<B> optionalMap(Collection<? extends A> input, Mapper<A, B> mapper) {
        List<B> out = new ArrayList<>(input.size());
        for (A a : input) {
            B b = mapper.map(a);
            if (b != null) out.add(b);
        }
        return out;
    }

    public static <T> List<T> filter(Collection<? extends T> input, Filter<T> filter) {
        List<T> out = new ArrayList<>();
        for (T t : input) if (filter.passes(t)) out.add(t);
        return out;
    }

    public static <A, B> List<B> filterAndMap(Collection<? extends A> input, Filter<A> filter, Mapper<A, B> mapper) {
        // Filtering runs over the whole input first, then mapping runs only over the entries kept.
        return map(filter(input, filter), mapper);
    }

    public static <A, T> A reduce(Collection<? extends T> input, A initial, Reducer<A, T> reducer) {
        A acc = initial;
        // Each reducer result feeds the next step; summing [1, 2, 3] from 0 gives 1, then 3, then
        // 6.
        for (T t : input) acc = reducer.reduce(acc, t);
        return acc;
    }

    /** Each entry with its index. */
    public static <T> List<Pair<Integer, T>> enumerateListEntries(List<? extends T> input) {
        List<Pair<Integer, T>> out = new ArrayList<>(input.size());
        // Indexes count from zero in list order, so [a, b] gives (0, a) and (1, b).
        for (int i = 0; i < input.size(); i++) out.add(new Pair<Integer, T>(i, input.get(i)));
        return out;
    }

    /** Maps each entry together with the one after it. */
    public static <T, B> List<B> mapPairs(List<? extends T> input, Mapper<Pair<T, T>, B> mapper) {
        List<B> out = new ArrayList<>();
        // The loop stops at i + 1 < size, so n entries give n - 1 results and 0 or 1 entries give
        // none; [a, b, c] maps (a, b) then (b, c).
        for (int i = 0; i + 1 < input.size(); i++) out.add(mapper.map(new Pair<T, T>(input.get(i), input.get(i + 1))));
        return out;
    }
}
