/*
 * Holds a boxed controller for a record that a parent record points to through a named field,
 * which the code reads and writes by reflection. A BehaviorSubject stores the current pair of
 * controller and inner record. observable maps that pair to its controller on the Android main
 * thread, and stsObservable lazily bridges it. assign builds the inner record, stores it in the
 * field, updates the parent, builds the controller and pushes the new pair. stsAssign runs delete
 * first and also emits the controller to its subscriber. delete clears the subject before it
 * queues the database deletion.
 */
package com.dalralix.zombiesrunclient.utils.properties

import android.util.Pair

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.DatabaseAccessCoordinator
import com.dalralix.database.orm.OrmDatabase
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import java.lang.reflect.Field

class ForeignFieldStore<Controller, RecordValue : BaseModel, Record : BaseModel, in Data, Database : OrmDatabase>(
	private val record: Record,
	initialValue: RecordValue?,
	fieldName: String,
	provider: CoordinatedDatabaseProvider<Database>,
	getter: ( RecordValue ) -> Box<Controller>,
	private val collectionController: CollectionController<Box<Controller>, RecordValue, Data, Database>
	)
: ControlledStore<Box<Controller>, Data> {
	/**
	 * first is the controller and second is the inner record that delete needs; the empty default
	 * means value is set from the start.
	 */
	private val dataSource: BehaviorSubject<Pair<Box<Controller>, RecordValue?>> =
		BehaviorSubject.createDefault( Pair<Box<Controller>, RecordValue?>( emptyBox(), null ) )

	override val observable: Observable<Box<Controller>> =
		dataSource.map( { pair -> pair.first } ).observeOn( AndroidSchedulers.mainThread() )

	override val stsObservable: BridgingObservable<Box<Controller>> by lazy { BridgingObservable.create<Box<Controller>>( observable ) }

	private val coordinator: DatabaseAccessCoordinator<Database> = provider.accessCoordinator
	/**
	 * getDeclaredField only searches the runtime class of record, not its superclasses, so a field
	 * name that is not found fails the constructor.
	 */
	private val field: Field = try {
		record.javaClass.getDeclaredField( fieldName ).apply { isAccessible = true }
	} catch ( e: Exception ) {
		throw RuntimeException( e )
	}
	init {
		try {
			// The controller comes from the current value of the field, but the record slot takes
			// initialValue, so delete acts on this initial state only when initialValue is
			// non-null.
			val innerRecord = field[ record ] as? RecordValue
			val innerController =
				if ( innerRecord != null ) {
					val innerController = getter( innerRecord )
					innerController
				} else {
					null
				} ?: emptyBox<Controller>()
			dataSource.onNext( Pair( innerController, initialValue ) )
		} catch ( e: Exception ) {
			throw RuntimeException( e )
		}
	}

	// Clears the current value first, then emits the newly created controller on the main thread.
	private fun assignFlowing( data: Data? ): Observable<Box<Controller>> {
		// Nothing runs until subscription; every subscription runs delete and then creates a new
		// record.
		return Completable.fromRunnable {
			delete()
		}.andThen(
			Observable.create<Box<Controller>> {
				emitter ->
				coordinator.performOnDatabase {
					db ->
					val innerRecord = collectionController.createRecord( data, db )
					try {
						// A null innerRecord clears the reference; db.update then saves the parent
						// with that field value.
						field.set( record, innerRecord )
						db.update( record )
					} catch ( e: IllegalAccessException ) {
						throw RuntimeException( e )
					}

					val innerController =
						if ( innerRecord != null ) {
							collectionController.createController( innerRecord, data, db )
						} else {
							null
						} ?: emptyBox<Controller>()
					dataSource.onNext( Pair( innerController, innerRecord ) )
					emitter.onNext( innerController )
				}
			}.observeOn( AndroidSchedulers.mainThread() )
		)
	}

	/**
	 * Unlike assignFlowing, this does not call delete first, so the previous pair is simply
	 * replaced in the subject.
	 */
	override fun assign( data: Data? ) {
		coordinator.performOnDatabase {
			db ->
			val innerRecord = collectionController.createRecord( data, db )
			try {
				field.set( record, innerRecord )
				db.update( record )
			} catch ( e: IllegalAccessException ) {
				throw RuntimeException( e )
			}

			val innerController =
				if ( innerRecord != null ) {
					collectionController.createController( innerRecord, data, db )
				} else {
					null
				} ?: emptyBox<Controller>()
			dataSource.onNext( Pair( innerController, innerRecord ) )
		}
	}

	override fun delete() {
		// The old pair is captured before the empty pair is emitted, so the database callback
		// deletes the previous record, not the cleared one.
		val pair = dataSource.value
		if ( pair != null && pair.second != null) {
			dataSource.onNext(Pair<Box<Controller>, RecordValue?>(emptyBox(), null))
			coordinator.performOnDatabase {
				db -> collectionController.delete(db, pair.first, pair.second!!)
			}
		}
	}

	/**
	 * Falls back to an empty box when the subject has no value.
	 */
	override fun get(): Box<Controller> {
		return dataSource.value?.run {
			first
		} ?: emptyBox()
	}

	/**
	 * The assignment work begins only when the wrapped Rx observable is subscribed.
	 */
	override fun stsAssign(data: Data?): com.dalralix.coreutils.observable.Observable<Box<Controller>> {
		return BridgingObservable.create(assignFlowing(data))
	}
}
