/*
 * Quantity tagged with a compile-time dimension and stored as a double in that dimension's base
 * unit; units are applied only at construction and in getValue.
 */
package com.dalralix.gameengine.sceneprovider.scalar;

public class Scalar<T extends Dimension> {

    private final double value;
    private final T dimension;

    /**
     * The result's base value is the source base value times scale times the unit's factor; the
     * source dimension is not checked.
     */
    public static <T extends Dimension> Scalar<T> convert(Scalar scalar, double scale, Unit<T> fromUnit) {
        return new Scalar<>(scale * scalar.value, fromUnit);
    }

    public static <T extends Dimension> boolean isGreaterThan(Scalar<T> scalar1, Scalar<T> scalar2) {
        return scalar1.value > scalar2.value;
    }

    /** True when this is greater than the other, as isGreaterThan(this, scalar). */
    public boolean isGreaterThan(Scalar<T> scalar) {
        return isGreaterThan(this, scalar);
    }

    public static <T extends Dimension> Scalar<T> max(Scalar<T> scalar1, Scalar<T> scalar2) {
        // On a tie, scalar1 is returned.
        return scalar1.value >= scalar2.value ? scalar1 : scalar2;
    }

    public Scalar(double value, Unit<T> unit) {
        // For example, 2 with Time.minute stores 120, and getValue(Time.second) then returns 120.
        this.value = unit.getValue() * value;
        this.dimension = unit.getDimension();
    }

    /**
     * Takes a value already in base units; the arithmetic methods use it so results are not scaled
     * twice.
     */
    public Scalar(double value, T dimension) {
        this.value = value;
        this.dimension = dimension;
    }

    public T getDimension() {
        return dimension;
    }

    public double getValue(Unit<T> fromUnit) {
        return this.value / fromUnit.getValue();
    }

    public Scalar<T> minus(Scalar<T> scalar) {
        return new Scalar<>(value - scalar.value, dimension);
    }

    public Scalar<T> multiply(double factor) {
        return new Scalar<>(value * factor, dimension);
    }

    public Scalar<T> plus(Scalar<T> scalar) {
        return new Scalar<>(scalar.value + value, dimension);
    }

    @Override
    public String toString() {
        return "<" + Scalar.class.getSimpleName() + ":" + value + ">";
    }

}
