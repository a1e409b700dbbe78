/*
 * Length dimension whose metre is the base unit, factor 1.
 */
package com.dalralix.gameengine.sceneprovider.scalar;

public final class Length implements Dimension {

    public static Unit<Length> metre = new Unit<>(1, new Length());

}
