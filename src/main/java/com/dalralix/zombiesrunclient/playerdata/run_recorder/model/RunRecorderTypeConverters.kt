/*
 * Holds Gson Type tokens that the converters pass to fromJson, so generic element types such as
 * ArrayList<SimplePickupProvider> survive type erasure at runtime.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import com.google.gson.reflect.TypeToken
import com.dalralix.zombiesrunclient.playerdata.run_recorder.SimpleGamePlayableMission
import java.lang.reflect.Type

val simplePickupProvider: Type = object : TypeToken<SimplePickupProvider>() {}.type

val simplePickupProviderList: Type = object : TypeToken<ArrayList<SimplePickupProvider>>() {}.type

val simpleGamePlayableMission: Type = object : TypeToken<ArrayList<SimpleGamePlayableMission>>() {}.type
