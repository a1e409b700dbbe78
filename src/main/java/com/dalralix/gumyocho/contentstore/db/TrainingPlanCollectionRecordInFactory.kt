package com.dalralix.gumyocho.contentstore.db

/**
 * Arguments pass by position, so p1 to p12 must keep the record constructor's order; swapping two
 * Strings still compiles.
 */
internal class TrainingPlanCollectionRecordInFactory :
  Function12<String, String, Int, Long, Long, ByteArray?, ByteArray?, ByteArray?, String?, String?, String?, String?,
      TrainingPlanCollectionRecord> {
  /**
   * Nullable parameters p6 to p8 pass NULL columns through unchanged; p9 to p12 throw on NULL, as
   * the record's fields are not nullable.
   */
  override fun invoke(
    p1: String,
    p2: String,
    p3: Int,
    p4: Long,
    p5: Long,
    p6: ByteArray?,
    p7: ByteArray?,
    p8: ByteArray?,
    p9: String?,
    p10: String?,
    p11: String?,
    p12: String?,
  ): TrainingPlanCollectionRecord = TrainingPlanCollectionRecord(
    p1,
    p2,
    p3,
    p4,
    p5,
    p6,
    p7,
    p8,
    p9!!,
    p10!!,
    p11!!,
    p12!!
  )
}
