/*
 * Declares two estimates: a distance as a Length scalar and a duration as a Time scalar.
 */
package com.dalralix.gameengine.datasource;

import com.dalralix.gameengine.sceneprovider.scalar.Length;
import com.dalralix.gameengine.sceneprovider.scalar.Scalar;
import com.dalralix.gameengine.sceneprovider.scalar.Time;

public interface Estimator
{
	Scalar<Length> estimateDistance();
	Scalar<Time> estimateDuration();
}
