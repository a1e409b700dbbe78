/*
 * Maps document schema names to enum entries, falling back to Unknown for unrecognised names.
 * Lookups use a map from names to entries that is built once on first use of the companion object,
 * instead of scanning the entries on each call.
 */
package com.dalralix.gumyocho.models.content

enum class NcsSchema(val ncsName: String) {
    Achievement("achievements"),
    Activity("activities"),
    Advert("ads"),
    Artefact("artefacts"),
    Brand("brands"),
    Chases("chases"),
    Collection("collections"),
    Conversations("conversations"),
    Currency("currencies"),
    Episode("episodes"),
    Exercise("exercises"),
    InterstitialCollection("interstitial_collections"),
    ItemFrequencyTable("ifts"),
    News("news"),
    Nodes("nodes"),
    Race("races"),
    Screen("screens"),
    Structure("structures"),
    Supply("supplies"),
    TrainingPlanCollection("training_plan_collections"),
    TrainingPlan("training_plans"),
    Trophy("trophies"),
    Unknown("unknown");

    companion object {
        /**
         * Keys are the lowercase ncsName values, so lookups must lowercase their input to match.
         */
        private val valueCache = values().associateBy { it.ncsName }

        /**
         * For example "NEWS" becomes "news" and gives News, while "podcasts" gives Unknown.
         */
        fun forName(ncsName: String): NcsSchema =
            valueCache[ncsName.lowercase()] ?: Unknown
    }
}
