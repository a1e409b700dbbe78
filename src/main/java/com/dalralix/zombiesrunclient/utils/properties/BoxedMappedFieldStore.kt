/*
 * Binds one field of a database record to an observable store of boxed values. On construction it
 * finds the named field by reflection and seeds a BehaviorSubject with the getter-mapped current
 * value, or the default if the field is null. set writes the setter-mapped value into the field,
 * has the coordinator update the record, then emits the box. Observers receive values on the
 * Android main thread.
 */
package com.dalralix.zombiesrunclient.utils.properties

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.DatabaseAccessCoordinator
import com.dalralix.database.orm.OrmDatabase
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Field

open class BoxedMappedFieldStore<Record : BaseModel, Value, RecordValue, Database : OrmDatabase>
    (
    private val record: Record,
    fieldName: String,
    provider: CoordinatedDatabaseProvider<Database>,
    defaultValue: Value? = null,
    getter: (RecordValue) -> Box<Value>,
    private val setter: (Box<Value>) -> RecordValue
) : Store<Box<Value>> {
    /**
     * Assigned in init, which runs after the property initializers above it.
     */
    private val field: Field
    private val coordinator: DatabaseAccessCoordinator<Database> = provider.accessCoordinator
    /**
     * Holds the latest box, so get can read it and new subscribers receive it at once.
     */
    private val valueSource = BehaviorSubject.create<Box<Value>>()
    /**
     * hide stops subscribers from casting this back to the subject and pushing values.
     */
    override val observable: Observable<Box<Value>> = valueSource
        .hide()
        .observeOn(AndroidSchedulers.mainThread())
    @Deprecated("Eliminate STS Observables where possible")
    override val stsObservable: com.dalralix.coreutils.observable.Observable<Box<Value>> by lazy { BridgingObservable.create(observable) }

    override fun get(): Box<Value> {
        return valueSource.value ?: emptyBox()
    }

    override fun set(value: Box<Value>) {
        coordinator.performOnDatabase {
            try {
                // The field is changed inside the coordinator's block, just before the record
                // update that persists it.
                field.set(record, setter(value))
                it.update(record)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Error updating  " + field.name + " with value(" + value + ") for " + record.javaClass.simpleName, e)
            }
        }
        valueSource.onNext(value)
    }

    init {
        try {
            // getDeclaredField searches only the record's own class, not its superclasses, and a
            // missing field fails construction.
            field = record.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
        } catch (e: Exception) {
            throw RuntimeException("Error getting $fieldName from ${record.javaClass.simpleName}", e)
        }
        try {
            val value = field.get(record)
            // A null field with defaultValue 5 emits Box(5); otherwise the raw value is cast
            // without checks and mapped through getter.
            valueSource.onNext(value?.let { getter(value as RecordValue) } ?: Box(defaultValue))
        } catch (e: Exception) {
            throw RuntimeException("Error getting value of $fieldName from ${record.javaClass.simpleName}", e)
        }
    }
}
