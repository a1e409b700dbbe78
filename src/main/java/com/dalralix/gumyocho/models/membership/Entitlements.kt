package com.dalralix.gumyocho.models.membership

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.ZRBrandIdentifier
import kotlinx.serialization.Serializable

/**
 * This is a strange class.  It is meant to represent roughly the information
 * that comes off of the wire (RunnerStore server), but it does make it a little
 * bit easier to peel apart, as well as covering some "location" knowledge of
 * which entitlements are more valuable than others.
 *
 * In this class, an "entitlement" is something that you own or have been given
 * access to.  For Zombies, Run! this covers memberships as well as virtual
 * races.
 */
@Serializable
data class Entitlements internal constructor(
    // We store the raw entitlements from RunnerStore, but provide a union-ed
    // view on them for convenient consumption
    private val raw: Map<String, Entitlement>,
) {

    /**
     * This is the list of all supported entitlements as we understand them to
     * be.
     *
     * `idName` is the identifier of the entitlement as it comes from
     * RunnerStore.
     */
    enum class EntitlementId(val idName: String, val brand: Identifier.NcsDocument?, val isVr: Boolean) {
        Free("_free", null, false),
        ZRWeeklyUnlock("_zrweeklyunlock", ZRBrandIdentifier, false),

        RunnersClub("runnersclub", ZRBrandIdentifier, false),
        RunnersClubVip("runnersclub/vip", ZRBrandIdentifier, false),
        MarvelMove("marvelmove", MMBrandIdentifier, false),
        MarvelMoveFounder("marvelmove/founder", MMBrandIdentifier, false),

        ZrLegacy("legacy.zr", ZRBrandIdentifier, false),
        Zr5kLegacy("legacy.fk", ZRBrandIdentifier, false),
        TheWalkLegacy("legacy.tw", ZRBrandIdentifier, false),

        // 2015
        VR1("race.October2015", ZRBrandIdentifier, true),

        // 2016
        VR2("race.March2016", ZRBrandIdentifier, true),
        VR3("race.October2016", ZRBrandIdentifier, true),

        // 2017
        VR4("race.April2017", ZRBrandIdentifier, true),
        VR5("race.October2017", ZRBrandIdentifier, true),

        // 2018
        VR6("race.April2018", ZRBrandIdentifier, true),
        VR7("race.October2018", ZRBrandIdentifier, true),

        // 2019
        VR8("race.April2019", ZRBrandIdentifier, true),
        VR9("race.October2019", ZRBrandIdentifier, true),

        // 2020
        VR10("race.April2020", ZRBrandIdentifier, true),

        VR14("race.October2022", ZRBrandIdentifier, true),

        VR18("race.October2024", ZRBrandIdentifier, true);

        companion object {
            // Cache for getting the correct EntitlementId instance from its idName.
            private val valueCache = values().associateBy { value -> value.idName }

            /**
             * Exact, case-sensitive match on the RunnerStore name. An unknown name gives null
             * rather than throwing. If two entries ever share an idName, the later one wins in the
             * cache, so names must stay unique.
             */
            fun forString(stringRepresentation: String): EntitlementId? = valueCache[stringRepresentation]
        }
    }

    /**
     * This is a cached version of the id-to-entitlement mapping.  Entries whose
     * name is not a known EntitlementId are left out.
     */
    val allEntitlementIds: Map<EntitlementId, Entitlement> by lazy {
        // Names from the server that are not in EntitlementId are dropped here, so a new
        // entitlement stays invisible until an entry is added for it.
        raw.mapNotNull { (key, value) ->
            val id = EntitlementId.forString(key) ?: return@mapNotNull null
            id to value
        }.toMap()
    }

    /**
     * These are all of the entitlements for the Zombies, Run! brand.
     */
    val zrEntitlements: Collection<Entitlement> by lazy {
        entitlementsForBrand(ZRBrandIdentifier)
    }

    /**
     * The effective ZR membership level.
     *
     * This is a convenience method for asking questions of your entitlements in
     * a _less_ terrible way.
     *
     * Some quick notes:
     * - The right-most entitlement wins.  So for example, if you have ZR Legacy
     *   and Runners Club, you will be treated as a Runner's Club member.
     * - If you don't have an active entitlement then you're a free user.
     * - This is based on _views_ of the remote-provided data, it may be wrong in
     *   the case where this API changes and we haven't adapted.
     * - What this doesn't mean: This does not tie to subscription state.
     */
    val zrMembershipLevel: ZombiesRunMembership.Level by lazy {
        // `null` and `invalid` are treated as the same thing.
        val club = getRunnersClub()?.takeIf { it.isValid }
        // Legacy only counts when there is no valid Runners Club entitlement. An invalid legacy
        // entitlement is treated the same as a missing one.
        val zrLegacy = getZrLegacy()?.takeIf { it.isValid }

        when {
            // VIP has to be tested before the plain subscriber branch, since a VIP club also
            // satisfies club != null.
            club != null && club.isVip -> ZombiesRunMembership.Level.Vip
            club != null -> ZombiesRunMembership.Level.Subscriber
            zrLegacy != null -> ZombiesRunMembership.Level.Legacy
            else -> ZombiesRunMembership.Level.Free
        }
    }

    /**
     * These are all of the entitlements for the Marvel Move brand.
     */
    val marvelMoveEntitlements: Collection<Entitlement> by lazy {
        entitlementsForBrand(MMBrandIdentifier)
    }

    /**
     * The effective MarvelMove membership level.
     *
     * This is a convenience method for asking questions of your entitlements in
     * a _less_ terrible way.
     *
     * Some quick notes:
     * - The right-most entitlement wins.  So for example, if you have a valid
     *   Founder entitlement, you will be treated as a Founder.
     * - If you don't have an active entitlement then you're a free user.
     * - This is based on _views_ of the remote-provided data, it may be wrong in
     *   the case where this API changes and we haven't adapted.
     * - What this doesn't mean: This does not tie to subscription state.
     */
    val marvelMoveMembershipLevel: MarvelMoveMembership.Level by lazy {
        val marvelMove = getMarvelMove()?.takeIf { it.isValid }
        when {
            // Founder is tested first for the same reason: a Founder entitlement would also pass
            // the plain subscriber check.
            marvelMove != null && marvelMove.isFounder -> MarvelMoveMembership.Level.Founder
            marvelMove != null -> MarvelMoveMembership.Level.Subscriber
            else -> MarvelMoveMembership.Level.Free
        }
    }


    // MARK: - Specific queries

    /**
     * Fetch the Runner's Club entitlement or nil.  This will prefer a VIP
     * entitlement if both exist.
     */
    fun getRunnersClub(): Entitlement? =
        raw[EntitlementId.RunnersClubVip.idName] ?: raw[EntitlementId.RunnersClub.idName]

    /**
     * Fetch the Marvel Move entitlement or nil.  This will prefer a Founder
     * entitlement if both exist.
     */
    fun getMarvelMove(): Entitlement? =
        raw[EntitlementId.MarvelMoveFounder.idName] ?: raw[EntitlementId.MarvelMove.idName]

    /**
     * Fetch the Zombies, Run! legacy entitlement or nil.
     */
    fun getZrLegacy(): Entitlement? = raw[EntitlementId.ZrLegacy.idName]

    /**
     * Fetch the Run FaST Legacy Entitlement or nil.
     */
    fun getZr5kLegacy(): Entitlement? = raw[EntitlementId.Zr5kLegacy.idName]

    /**
     * Fetch the Run The Walk Legacy Entitlement or nil.
     */
    fun getTheWalkLegacy(): Entitlement? = raw[EntitlementId.TheWalkLegacy.idName]

    /**
     * Fetch a map of all of the virtual races associated with this.
     */
    val virtualRaces: Map<EntitlementId, Entitlement> by lazy {
        raw.mapNotNull { (key, value) ->
            val id = EntitlementId.forString(key)
            // Only ids flagged isVr are kept. Memberships, legacy entries and unknown names are
            // skipped.
            if (id != null && id.isVr) id to value else null
        }.toMap()
    }

    /**
     * A convenience for grabbing all of the entitlements within a given `brand`.
     */
    fun entitlementsForBrand(brand: Identifier.NcsDocument): Collection<Entitlement> {
        // Throws IllegalArgumentException for any identifier whose schema is not Brand.
        require(brand.schema == NcsSchema.Brand) { "Not a brand identifier: $brand" }

        // buildMap keeps insertion order, so the returned values follow the iteration order of
        // raw.
        return buildMap {
            raw.forEach { (key, value) ->
                val id = EntitlementId.forString(key)
                // An unknown name gives a null id, which never equals the non-null brand. Free has
                // no brand, so it is never returned for any brand.
                if (id?.brand == brand) {
                    this[key] = value
                }
            }
        }.values
    }


    // MARK: - Operations

    /**
     * Attempt to find the entitlement matching `type` to `type`.
     */
    fun getEntitlement(type: EntitlementId): Entitlement? = raw[type.idName]

    /**
     * Attempt to find the entitlement matching `runnerstoreName` to
     * `runnerstoreName`.
     */
    fun getEntitlement(runnerstoreName: String): Entitlement? {
        return raw[runnerstoreName]
    }

    /**
     * Attempt to merge ourselves with `other`.  For each known entitlement, if
     * both sides have a value the greater one is kept, otherwise whichever
     * side has a value is used.
     */
    fun merge(other: Entitlements): Entitlements = buildMap<String, Entitlement> {
        // Only known ids are merged, so names missing from EntitlementId are dropped from the
        // result on both sides.
        for (capability in EntitlementId.entries) {
            val ours = getEntitlement(capability)
            val theirs = other.getEntitlement(capability)
            // On a tie, maxOf returns its first argument, so our entitlement is kept over an equal
            // one from other.
            val mergedValue = when {
                ours == null && theirs == null -> null
                ours == null -> theirs
                theirs == null -> ours
                else -> maxOf(ours, theirs)
            }
            // An id absent on both sides gets no key, so getEntitlement still returns null for it
            // after the merge.
            if (mergedValue != null) {
                this[capability.idName] = mergedValue
            }
        }
    }.let(::Entitlements)
}
