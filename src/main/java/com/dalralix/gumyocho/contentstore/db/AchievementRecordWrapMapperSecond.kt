package com.dalralix.gumyocho.contentstore.db

/**
 * Passes the emit callback to wrapMapperSecond unchanged and returns nothing of its own.
 */
public class AchievementRecordWrapMapperSecond : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    AchievementRecordQueries.wrapMapperSecond(emit)
  }
}
