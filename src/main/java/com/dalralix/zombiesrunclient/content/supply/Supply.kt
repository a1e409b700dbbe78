/*
 * Models a collectable supply built from document fields. The constructor copies the text fields
 * and, when an icon file name is given, turns the provider stream into a stream of icon file
 * handles. The classification string is turned into a SUPPLY_CLASS each time the colour is read,
 * and that class picks the colour resource; a null classification counts as SPECIAL.
 */
package com.dalralix.zombiesrunclient.content.supply

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.gameengine.content.Collectable
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.R
import io.reactivex.Flowable

class Supply(identifier: String, name: String?, nameP: String?, nameS: String?, caption: String?, classification: String?, iconFileName: String?, provider: Flowable<DocumentResourceProvider>?) : Collectable {

    override val identifier: String
    override val name: String?
    override val caption: String?
    override val sayNameSingular: String?
    override val sayNamePlural: String?
    private val classification: String?

    override val iconHandle: Flowable<FileHandle>?

    private val supplyClass: Supply.SUPPLY_CLASS
        get() = if (classification == null) SUPPLY_CLASS.SPECIAL else SUPPLY_CLASS.getEnum(classification)

    enum class SUPPLY_CLASS private constructor(val value: String) {
        SPECIAL("special"),
        CLOTHING("clothing"),
        FOOD("food"),
        TECHNICAL("technical"),
        WEAPON("weapon"),
        MEDICAL("medical"),
        TOY("toy");


        companion object {

            /**
             * Matches each constant's value ignoring case, so "Food" and "FOOD" both give FOOD.
             * Any other string is logged to Crashlytics and then thrown, so reading
             * associatedColourResource fails for an unrecognised classification.
             */
            fun getEnum(value: String): SUPPLY_CLASS {
                for (sv in SUPPLY_CLASS.values()) {
                    if (sv.value.equals(value, ignoreCase = true)) return sv
                }
                val exception =  IllegalArgumentException("Invalid SUPPLY_CLASS value:$value")
                Crashlytics.logException(exception)
                throw exception
            }
        }
    }

    init {
        this.identifier = identifier
        this.name = name
        // nameP feeds the plural spoken name and nameS the singular one.
        this.sayNamePlural = nameP
        this.sayNameSingular = nameS
        this.caption = caption
        this.classification = classification

        // Null when there is no file name or no provider. Otherwise each emitted provider is asked
        // for the icon resource, emissions whose lookup gives null are dropped, and the rest are
        // unwrapped.
        this.iconHandle = if (iconFileName.isNullOrEmpty())  null else
            provider?.map({ t -> Box(t.getResource(iconFileName)) })?.filter({ b -> b.valueNotNull() }) ?.map({r -> r.value!!})
    }

    /**
     * Reads supplyClass afresh on every call, so a null classification gives the special colour.
     */
    override val associatedColourResource: Int
        get() = when (supplyClass) {
            SUPPLY_CLASS.CLOTHING -> R.color.collectible_clothing
            SUPPLY_CLASS.FOOD -> R.color.collectible_food
            SUPPLY_CLASS.MEDICAL -> R.color.collectible_medical
            SUPPLY_CLASS.SPECIAL -> R.color.collectible_special
            SUPPLY_CLASS.TECHNICAL -> R.color.collectible_technical
            SUPPLY_CLASS.TOY -> R.color.collectible_toy
            SUPPLY_CLASS.WEAPON -> R.color.collectible_weapon
            else -> {
                Log.e(Supply::class.java.getSimpleName(), "unrecognised classification " + supplyClass)
                R.color.collectible_special
            }
        }

}
