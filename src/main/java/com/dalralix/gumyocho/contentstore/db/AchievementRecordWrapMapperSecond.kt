package com.dalralix.gumyocho.contentstore.db

/**
 * Emits the table name "AchievementRecord" through the emit callback, as each write of
 * AchievementRecordQueries notifies its listeners, and returns nothing of its own.
 */
public class AchievementRecordWrapMapperSecond : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("AchievementRecord")
  }
}
