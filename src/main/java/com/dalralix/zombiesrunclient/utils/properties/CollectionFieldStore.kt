/*
 * Keeps an observable list of controllers, each paired with the record it was built from, on top
 * of a foreign collection of records. The constructor builds a controller for every record already
 * in the collection. add creates a record and its controller inside the coordinator's
 * performOnDatabase callback, then appends the pair inside performOnMainThread and publishes the
 * controller. remove takes the pair out of the list first and deletes it through the database only
 * if a matching pair was found. The pair list is the shared state, and controllers is a mapped
 * view of it.
 */
package com.dalralix.zombiesrunclient.utils.properties

import android.util.Pair

import com.j256.ormlite.dao.ForeignCollection
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableArrayList
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.observable.Source
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.DatabaseAccessCoordinator
import com.dalralix.database.orm.OrmDatabase

class CollectionFieldStore<Controller, Record : BaseModel, in Data, Database : OrmDatabase>(
	records: ForeignCollection<Record>?,
	databaseProvider: CoordinatedDatabaseProvider<Database>,
	private val collectionController: CollectionController<Controller, Record, Data, Database>
	) : CollectionStore<Controller, Data> {

	/**
	 * Keeps each controller with its record so that remove can pass both to
	 * collectionController.delete.
	 */
	private val observablePairList = ObservableArrayList<Pair<Controller, Record>>()
	private val controllers: ObservableList<Controller> = observablePairList.map { pair -> pair.first }
	private val coordinator: DatabaseAccessCoordinator<Database> = databaseProvider.accessCoordinator

	init {
		// A null collection leaves the list empty; data is null here because these controllers
		// come from stored records.
		records?.forEach( {
			record ->
			val controller = collectionController.createController( record, null, databaseProvider.database )
			observablePairList.add( Pair( controller, record ) )
		} )
	}

	override val list: List<Controller>
		get() = controllers.snapshot

	override val observableList: ObservableList<Controller>
		get() = controllers

	override fun add( data: Data ): Observable<Controller> {
		// The Source starts out holding null, and it only receives a controller if createRecord
		// returns a non-null record.
		val source = Source<Controller>( null )
		coordinator.performOnDatabase {
			db ->
			val record = collectionController.createRecord( data, db )
			if ( record != null ) {
				val controller = collectionController.createController( record, data, db )
				coordinator.performOnMainThread {
					observablePairList.add( Pair( controller, record ) )
					source.put( controller )
				}
			}
		}
		return source.observable
	}

	override fun remove( controller: Controller ) {
		coordinator.performOnMainThread {
			// Matches pairs by controller equality; when nothing matches, no database delete is
			// queued.
			val pair = observablePairList.remove { pair -> pair.first == controller }
			if ( pair != null ) {
				coordinator.performOnDatabase { db ->
					collectionController.delete( db, pair.first, pair.second )
				}
			}
		}
	}
}
