/*
 * Holds a shared Gson configured with a date pattern and a custom reader for RegistrationResponse.
 * It also offers helpers that read a JSON file into an object and turn ISO-8601 date strings into
 * epoch milliseconds. The file loader uses the same Gson instance, so the custom reader applies
 * wherever RegistrationResponse is parsed through it.
 */
package com.dalralix.commonlibraries.zombielink

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.dalralix.commonlibraries.zombielink.transport.auth.RegistrationResponse
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import kotlin.text.Charsets
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

class GsonHelper {
    companion object {

        val DATE_FORMATTER: DateTimeFormatter = ISODateTimeFormat.dateTimeNoMillis()

        /**
         * Built on first access and shared after that.
         */
        val gson by lazy {
            GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .registerTypeAdapter(RegistrationResponse::class.java, object : JsonDeserializer<RegistrationResponse> {
                        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RegistrationResponse {
                            val jsonObject = json.getAsJsonObject()

                            val registrationResponse: RegistrationResponse
                            // A body with a "token" key becomes a response built from that token
                            // alone, and its other fields are ignored. Any other body goes to a
                            // fresh Gson, which has neither this adapter nor the date format, so
                            // parsing does not re-enter this method.
                            if (jsonObject.has("token")) {
                                val token = jsonObject.get("token").asString
                                registrationResponse = RegistrationResponse(token)
                            } else {
                                registrationResponse = Gson().fromJson(json, typeOfT)
                            }
                            return registrationResponse

                        }
                    })
                    .create()
        }

        /**
         * Returns null when the file is missing or the JSON is malformed; malformed input is
         * logged with its full text. Read errors propagate as IOException.
         */
        @Throws(IOException::class)
        fun <T> loadGsonedObjectFromFile(objectClass: Class<T>, f: File): T? {
            if (!f.exists()) {
                return null
            }
            val text = f.readText(Charsets.UTF_8)
            var ret: T? = null
            try {
                ret = GsonHelper.gson.fromJson(text, objectClass)
            } catch (ex: JsonSyntaxException) {
                Log.e("GsonHelper", "malformed json exception raised processing gson: $text", ex)
            }
            return ret
        }

        /**
         * Tries the strict pattern first, which needs seconds and an offset and allows no
         * fraction. If that throws, the looser Joda parser is used, which also accepts fractional
         * seconds, and a failure there propagates. The result is epoch milliseconds.
         */
        fun parseDateString(string: String): Long {
            try {
                return DATE_FORMATTER.parseDateTime(string).toDate().time
            } catch (ex: IllegalArgumentException) {
                return ISODateTimeFormat.dateTimeParser().parseDateTime(string).toDate().time
            }
        }
    }
}
