/*
 * Passes the single table name RunRecord to the given callback, once per call.
 */
package com.dalralix.gumyocho.playerdatastore.db

private object DeleteAllTableEmitter : Function1<(String) -> Unit, Unit> {
  public override fun invoke(emit: (String) -> Unit) {
    emit("RunRecord")
  }
}
