package com.dalralix.gumyocho.contentstore.db

internal class TrainingPlanCollectionRecordAsSequenceWrapper : Function1<(String) -> Unit, Unit> {
  // Reports the table whose listening queries must be refreshed.
  override fun invoke(emit: (String) -> Unit) {
    // Must match the table name exactly, or listening queries are not refreshed.
    emit("TrainingPlanCollectionRecord")
  }
}
