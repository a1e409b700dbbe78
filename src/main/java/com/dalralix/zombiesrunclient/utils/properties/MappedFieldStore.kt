/*
 * Keeps one reflected field of a database record in step with an RxJava stream. The constructor
 * finds the field, reads its stored value through getter (or defaultValue) and seeds a
 * BehaviorSubject with it. set converts the value back through setter, writes and updates the
 * record via the access coordinator, then publishes the new value on the main thread.
 */
package com.dalralix.zombiesrunclient.utils.properties

import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.OrmDatabase
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * This class is responsible for reading and writing values held in fields on [Record] instances - by
 * coordinating access to the database in our ORM, it ensures concurrency amongst these readers and
 * writers. This also wraps our SQL types in the `Observable` type from RxJava
 */
open class MappedFieldStore<Record : BaseModel, Value, RecordValue, Database : OrmDatabase>(
    private val record: Record,
    fieldName: String,
    provider: CoordinatedDatabaseProvider<Database>,
    private val defaultValue: Value,
    getter: (RecordValue) -> Value,
    private val setter: (Value) -> RecordValue
) : Store<Value> {

    private val coordinator = provider.accessCoordinator
    /**
     * Holds the latest value and replays it to each new subscriber, which also lets get read it
     * synchronously.
     */
    private val valueSource = BehaviorSubject.create<Value>()

    override val observable: Observable<Value> = valueSource.hide()

    private val stsObservableDelegate = lazy { BridgingObservable.create(valueSource) }

    @Deprecated("Eliminate STS Observables where possible")
    override val stsObservable: com.dalralix.coreutils.observable.Observable<Value>
        get() = stsObservableDelegate.value

    /**
     * getDeclaredField only sees fields declared on the record's own class, not inherited ones; a
     * missing field fails construction.
     */
    private val field = try {
        record.javaClass.getDeclaredField(fieldName).apply { isAccessible = true }
    } catch (e: Exception) {
        throw RuntimeException("Error getting $fieldName from ${record.javaClass.simpleName}", e)
    }

    init {
        try {
            // A null field value skips getter and falls back to defaultValue; a null result then
            // fails at the non-null assertion and is rethrown.
            val value = (field[record] as? RecordValue)?.let { getter(it) } ?: defaultValue
            valueSource.onNext(value!!)
        } catch (e: Exception) {
            val className = record.javaClass.simpleName
            throw RuntimeException("Error getting value of $fieldName from $className", e)
        }
    }

    override fun get() = valueSource.value ?: defaultValue

    override fun set(value: Value) {
        coordinator.performOnDatabase { database ->
            try {
                // The field must be written before update so the database persists the converted
                // value.
                field[record] = setter(value)
                database.update(record)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Error updating  ${field.name} with value($value) for ${record.javaClass.simpleName}", e)
            }
            // Observers hear of the change only after the database write succeeds.
            coordinator.performOnMainThread { valueSource.onNext(value!!) }
        }
    }
}
