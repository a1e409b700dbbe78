/*
 * Contract for creating and deleting controllers tied to database records. data may be null when
 * creating, and createRecord may return null.
 */
package com.dalralix.zombiesrunclient.utils.properties

import com.dalralix.database.BaseModel
import com.dalralix.database.orm.OrmDatabase

interface CollectionController<Controller, Record : BaseModel, Data, Database : OrmDatabase> {
    fun createController(record: Record, data: Data?, database: Database): Controller
    fun delete(database: Database, controller: Controller, record: Record)
    fun createRecord(data: Data?, database: Database): Record?
}
