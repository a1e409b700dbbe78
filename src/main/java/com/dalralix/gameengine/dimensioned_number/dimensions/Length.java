/*
 * Primitive dimension for length; all Length instances compare equal.
 */
package com.dalralix.gameengine.dimensioned_number.dimensions;

import com.dalralix.gameengine.dimensioned_number.PrimitiveDimension;

public class Length extends PrimitiveDimension {
}
