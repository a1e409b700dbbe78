/*
 * Holds one SelectAllForBrandQuery. Given a prepared statement, it passes that query and the
 * statement to SelectAllForBrandQuery.bindBrand, so each binding is driven by that query instance.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

public class SelectAllForBrandQueryLambda0(
  public val `query`: ArtefactRecordQueries.SelectAllForBrandQuery,
) : Function1<SqlPreparedStatement, QueryResult<Unit>> {
  public override fun invoke(p1: SqlPreparedStatement): QueryResult<Unit> =
      ArtefactRecordQueries.SelectAllForBrandQuery.bindBrand(`query`, p1)
}
