/*
 * Builds the spoken pickup announcement. Pickups sharing an identifier are merged by summing their
 * quantities, and each result becomes a named item string. The items are joined with the default
 * locale's ListFormatter and passed to the provider's getCollectedString. The result is null when
 * no pickup yields a name.
 */
@file:JvmName("AnnouncementStringProviderKt")

package com.dalralix.gumyocho.runengine

import android.icu.text.ListFormatter
import com.dalralix.gumyocho.runengine.gameDriver.Announceable
import java.util.Locale

fun getPickupAnnouncementString(
    stringProvider: AnnouncementStringProvider,
    pickups: List<Announceable>,
): String? {
    // Empty input returns at once; the chain below would also end in null.
    if (pickups.isEmpty()) {
        return null
    }

    pickups
        // collate by type and total quantity
        .let { announceables ->
            announceables.fold(mutableListOf<Announceable>()) { acc, announceable ->
                var present = false
                acc.forEach { existing ->
                    if (existing.identifier == announceable.identifier) {
                        // Quantities are summed into the first Announceable kept for that
                        // identifier, which is the caller's own object, e.g. quantities 2 and 3
                        // leave one entry of 5.
                        existing.quantity += announceable.quantity
                        present = true
                    }
                }
                if (!present) {
                    acc.add(announceable)
                }
                return@fold acc
            }
        }
        // turn into list item strings
        .let { announceables ->
            announceables.mapNotNull { announceable ->
                if (announceable.quantity > 1) {
                    // For a quantity above one, this gives the count, a space and the default
                    // plural name; a null plural drops the item rather than falling back to the
                    // singular.
                    announceable.pluralName.default?.let { announceable.quantity.toString() + " " + it }
                } else {
                    // For a quantity of one or less, the singular name is used alone with no
                    // count; a null name drops the item.
                    announceable.singularName.default
                }
            }
        }
        // combine into a list formatted for the default locale
        .let { itemStrings ->
            if (itemStrings.isNotEmpty()) {
                // Joins the items with the locale's separators and conjunction, e.g. three items
                // as "a, b, and c" in English.
                ListFormatter.getInstance(Locale.getDefault()).format(itemStrings)
            } else {
                // Null here means no item had a name, so the ?.let below is skipped.
                null
            }
        }
        // create announcement
        ?.let { quantityAndName ->
            return stringProvider.getCollectedString(quantityAndName)
        }
    // Reached only when nothing was announced, since the success path returns from inside the last
    // let.
    return null
}
