/*
 * Specialises BoxedMappedFieldStore for fields that hold the value directly. Reads wrap the raw
 * field value in a Box, and writes store the box's contents unchanged, possibly null.
 */
package com.dalralix.zombiesrunclient.utils.properties

import com.dalralix.coreutils.Box
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.CoordinatedDatabaseProvider
import com.dalralix.database.orm.OrmDatabase

class BoxedFieldStore<Record : BaseModel, Value, Database : OrmDatabase> constructor(
    record: Record,
    fieldName: String,
    provider: CoordinatedDatabaseProvider<Database>,
    defaultValue: Value? = null
) : BoxedMappedFieldStore<Record, Value, Value?, Database>(
    record,
    fieldName,
    provider,
    defaultValue,
    { value -> Box(value) },
    { value -> value.value}
)
