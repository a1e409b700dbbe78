/*
 * Factor from a unit to its dimension's base unit. The second constructor chains units, so 60
 * times second's factor of 1 gives minute a factor of 60.
 */
package com.dalralix.gameengine.sceneprovider.scalar;

public final class Unit<T extends Dimension> {

    private final double value;
    private T dimension;

    public Unit(double value, T dimension) {
        this.value = value;
        this.dimension = dimension;
    }

    public Unit(double scale, Unit<T> unit) {
        this.value = unit.getValue() * scale;
        this.dimension = unit.getDimension();
    }

    public T getDimension() {
        return this.dimension;
    }

    public double getValue() {
        return this.value;
    }

}
