/*
 * Defines a store of controllers: it exposes a plain list and an observable list, adds a
 * controller from data and removes one.
 */
package com.dalralix.zombiesrunclient.utils.properties

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList

interface CollectionStore<Controller, in Data> {
	val list: List<Controller>
	val observableList: ObservableList<Controller>

	fun add( data: Data ): Observable<Controller>
	fun remove( controller: Controller )
}
