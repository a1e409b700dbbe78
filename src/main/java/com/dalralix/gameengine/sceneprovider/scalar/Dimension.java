package com.dalralix.gameengine.sceneprovider.scalar;

/**
 * This interface represents the SI units, or other dimensional units, that can be used in a Scalar object.
 * It is implemented by classes such as Length.
 *
 */
public interface Dimension {

}
