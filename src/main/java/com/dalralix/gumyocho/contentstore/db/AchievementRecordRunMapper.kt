package com.dalralix.gumyocho.contentstore.db

/**
 * Passes the emit callback to runMapper unchanged and returns nothing of its own.
 */
public class AchievementRecordRunMapper : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    AchievementRecordQueries.runMapper(emit)
  }
}
