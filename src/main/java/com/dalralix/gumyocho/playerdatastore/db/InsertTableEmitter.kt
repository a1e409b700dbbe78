package com.dalralix.gumyocho.playerdatastore.db

private object InsertTableEmitter : Function1<(String) -> Unit, Unit> {
  public override fun invoke(emit: (String) -> Unit) {
    // Every insert marks RunRecord changed, re-running queries that observe it.
    emit("RunRecord")
  }
}
