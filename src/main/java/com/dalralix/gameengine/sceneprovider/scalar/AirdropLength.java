/*
 * Separate dimension whose metre is its base unit, factor 1.
 */
package com.dalralix.gameengine.sceneprovider.scalar;

public final class AirdropLength implements Dimension {

    public static Unit<AirdropLength> metre = new Unit<>(1, new AirdropLength());

}
