package com.dalralix.gumyocho.contentstore.db

/**
 * Passes the emit callback to wrapMapper unchanged and returns nothing of its own.
 */
public class AchievementRecordWrapMapper : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    AchievementRecordQueries.wrapMapper(emit)
  }
}
