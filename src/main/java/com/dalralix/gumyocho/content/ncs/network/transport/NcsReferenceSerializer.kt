/*
 * Decodes NcsReferenceDTO from JSON by looking at the content before choosing a concrete subclass
 * serializer. Only the first hoist entry is inspected.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

object NcsReferenceSerializer :
    JsonContentPolymorphicSerializer<NcsReferenceDTO>(NcsReferenceDTO::class) {

    override fun selectDeserializer(element: JsonElement): KSerializer<out NcsReferenceDTO> {
        // A nested object as the first "hoist" value marks the localized form.
        val firstHoistValue = element.jsonObject["hoist"]?.jsonObject?.values?.firstOrNull()

        // For example, {"hoist":{"a":{"en":"x"}}} goes to Localized, while {"hoist":{"a":"x"}}
        // goes to Simple. An empty or missing hoist also goes to Simple.
        return if (firstHoistValue is JsonObject) NcsReferenceDTO.Localized.serializer()
        else NcsReferenceDTO.Simple.serializer()
    }
}
