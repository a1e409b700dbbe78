/*
 * Forwards each value to the downstream collector as an NcsBrand, letting null through and
 * throwing on any non-null value of another type.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsDocument
import kotlinx.coroutines.flow.FlowCollector

public class NcsDocumentBrandCollector(
	private val downstream: FlowCollector<NcsBrand?>
): FlowCollector<Any?> {

	// Passes null through; any non-null document must be an NcsBrand.
	override suspend fun emit(value: Any?) {
		// Non-null values that are not NcsDocument fail here with ClassCastException, before the
		// IllegalArgumentException check below.
		val item = (value as NcsDocument?)
		val document = item?.let { it as? NcsBrand
			?: throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
		}
		downstream.emit(document)
	}

}
