/*
 * Defines a slot for a single controller, with a current value, one observable of each library
 * type, assignment from data, and deletion.
 */
package com.dalralix.zombiesrunclient.utils.properties

import io.reactivex.Observable

interface ControlledStore<Controller, in Data> {
	fun get(): Controller?
	val stsObservable: com.dalralix.coreutils.observable.Observable<Controller>
	val observable: Observable<Controller>

	fun stsAssign( data: Data? ): com.dalralix.coreutils.observable.Observable<Controller>
	fun assign( data: Data? )
	fun delete()
}
