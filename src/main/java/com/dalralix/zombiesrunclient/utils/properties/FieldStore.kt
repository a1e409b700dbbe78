/*
 * Specialises MappedFieldStore for the case where the stored value and the exposed value have the
 * same type, so both conversion lambdas return their input unchanged.
 */
package com.dalralix.zombiesrunclient.utils.properties

import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.OrmDatabase

class FieldStore<Record : BaseModel, Value, Database : OrmDatabase>(
	record: Record,
	fieldName: String,
	provider: CoordinatedDatabaseProvider<Database>,
	defaultValue: Value
	) : MappedFieldStore<Record, Value, Value, Database>( record, fieldName, provider, defaultValue, { v -> v }, { v -> v } )
