// Stand-in (see README, "Stand-ins"): the content server, which is not rebuilt.
package stubs.server.content

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.server.StubServer

/**
 * Stand-in for the content server, a game's server that is not rebuilt (see README, "Stand-ins"). It serves
 * what the content clients call, from the small data set in resources stubs/server/content/ (bundles.json
 * lists, per sequence number, the documents written and the document uris deleted):
 *
 *     GET /press/v1/<channel>/_bundle/<profile>/latest            the full bundle at the newest sequence
 *     GET /press/v1/<channel>/_bundle/<profile>/latest?patch=<n>  what changed after sequence n (304 if nothing)
 *     GET /press/v1/<channel>/_bundle/<profile>/<n>               the full bundle as it stood at sequence n
 *     GET /press/<channel>/_asset/<hash>[-<size suffix>]          the asset file with that hash
 *     GET /manifest/                                              the older content client's documents manifest: a
 *                                                                 zip of the files that classic/files.txt lists
 *     GET /bundles/<group>/<document>/                            that document's bundle: a zip of the files listed
 *                                                                 under classic/bundles/<group>/<document>/
 *     GET /application/<name>/                                    the older app's settings <name> (application/<name>.json)
 *
 * Every channel gets the same data set; a profile other than the data set's, an unknown sequence and an
 * unknown asset hash get 404. The bundle hash is the SHA-1 (hex) of the documents' "uri#hash" strings, sorted
 * and joined, as the app checks it.
 */
class ContentServer(port: Int = 0) : StubServer(port) {

    private class Step(val sequence: Int, val date: String, val documents: List<JsonObject>, val delete: List<String>)

    private class Standing(val sequence: Int, val document: JsonObject)

    private val index = readJson("bundles.json").jsonObject
    private val profile = index.string("profile")
    private val steps = index.getValue("sequences").jsonArray.map { element ->
        val step = element.jsonObject
        Step(
            sequence = step.string("sequence").toInt(),
            date = step.string("date"),
            documents = step.getValue("documents").jsonArray.map { readJson("documents/${it.jsonPrimitive.content}").jsonObject },
            delete = step.getValue("delete").jsonArray.map { it.jsonPrimitive.content },
        )
    }.sortedBy { it.sequence }
    private val latest = steps.last().sequence

    override fun handle(request: Request): Response {
        if (request.method != "GET") return text(405, "GET only")
        val parts = request.path.trim('/').split('/')
        return when {
            parts.size == 6 && parts[0] == "press" && parts[1] == "v1" && parts[3] == "_bundle" ->
                bundleAnswer(parts[4], parts[5], request.query["patch"]?.toIntOrNull())
            parts.size == 4 && parts[0] == "press" && parts[2] == "_asset" -> assetAnswer(parts[3])
            request.path == "/manifest/" -> zipAnswer("")
            parts.size == 3 && parts[0] == "bundles" -> zipAnswer(request.path.removePrefix("/"))
            parts.size == 2 && parts[0] == "application" -> resource("application/${parts[1]}.json")
                ?.let { Response(200, it, "application/json") } ?: text(404, "no such application settings: ${parts[1]}")
            else -> text(404, "no such endpoint: ${request.path}")
        }
    }

    private fun bundleAnswer(profile: String, which: String, patchFrom: Int?): Response {
        if (profile != this.profile) return text(404, "unknown bundle profile: $profile")
        if (which == "latest") {
            return when {
                patchFrom == latest -> empty(304)
                patchFrom != null && patchFrom in 0 until latest -> json(200, bundle(latest, patchFrom).toString())
                else -> json(200, bundle(latest, null).toString())
            }
        }
        val sequence = which.toIntOrNull()
        if (sequence == null || sequence < steps.first().sequence || sequence > latest) {
            return text(404, "unknown bundle sequence: $which")
        }
        return json(200, bundle(sequence, null).toString())
    }

    /** The documents standing at [sequence], by uri. */
    private fun stateAt(sequence: Int): Map<String, Standing> {
        val state = LinkedHashMap<String, Standing>()
        steps.filter { it.sequence <= sequence }.forEach { step ->
            step.delete.forEach { state.remove(it) }
            step.documents.forEach { state[it.string("uri")] = Standing(step.sequence, it) }
        }
        return state
    }

    /** The full bundle at [sequence], or (with [patchFrom]) only what changed between the two. */
    private fun bundle(sequence: Int, patchFrom: Int?): JsonObject {
        val now = stateAt(sequence)
        val before = patchFrom?.let { stateAt(it) } ?: emptyMap()
        val create = now.filterKeys { it !in before }.values.map { it.document }
        val update = now.filter { (uri, standing) -> uri in before && standing.sequence > patchFrom!! }.values.map { it.document }
        val deleted = before.keys.filter { it !in now }
        val assetsGone = assetRefs(before.values) - assetRefs(now.values)
        val uriHashes = now.values.map { "${it.document.string("uri")}#${it.document.string("hash")}" }.sorted()
        return buildJsonObject {
            put("version_info", buildJsonObject {
                put("date", steps.last { it.sequence <= sequence }.date)
                put("sequence_number", sequence)
                put("patches_sequence_number", patchFrom?.let { JsonPrimitive(it) } ?: JsonNull)
                put("bundle_hash", sha1(uriHashes.joinToString("")))
            })
            put("is_patch", patchFrom != null)
            put("bundled_schemas", JsonArray(now.values.map { it.document.string("schema") }.distinct().sorted().map(::JsonPrimitive)))
            put("documents", buildJsonObject {
                put("create", JsonArray(create))
                put("update", JsonArray(update))
                put("delete", JsonArray(deleted.map(::JsonPrimitive)))
            })
            put("assets", buildJsonObject { put("delete", JsonArray(assetsGone.map(::JsonPrimitive))) })
        }
    }

    private fun assetRefs(standing: Collection<Standing>): Set<String> =
        standing.flatMap { it.document.getValue("assets").jsonArray }.map { it.jsonObject.string("ref") }.toSet()

    /** [name] is "<hash>" plus, as the app asks it, a size profile suffix such as "-w_360_2x.png" or "-scenes.mp3". */
    private fun assetAnswer(name: String): Response {
        val hash = name.substringBefore('-').substringBefore('.')
        val asset = stateAt(latest).values
            .flatMap { it.document.getValue("assets").jsonArray }
            .map { it.jsonObject }
            .firstOrNull { it.string("ref") == "asset:$hash" }
            ?: return text(404, "unknown asset: $name")
        val bytes = resource("assets/$hash") ?: return text(404, "no file for asset: $hash")
        val contentType = when (asset.string("media")) {
            "image" -> "image/png"
            "audio" -> "audio/mpeg"
            else -> "application/octet-stream"
        }
        return Response(200, bytes, contentType)
    }

    /** A zip of the classic files under [folder] (named from there on); the manifest ("") leaves the bundles out. */
    private fun zipAnswer(folder: String): Response {
        val names = checkNotNull(resource("classic/files.txt")).decodeToString().lines().filter { it.isNotBlank() }
            .filter { if (folder.isEmpty()) !it.startsWith("bundles/") else it.startsWith(folder) }
        if (names.isEmpty()) return text(404, "no such bundle: $folder")
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            names.forEach { name ->
                zip.putNextEntry(ZipEntry(name.removePrefix(folder)))
                zip.write(checkNotNull(resource("classic/$name")) { "missing data set file: classic/$name" })
                zip.closeEntry()
            }
        }
        return Response(200, out.toByteArray(), "application/zip")
    }

    private companion object {
        fun resource(name: String): ByteArray? =
            ContentServer::class.java.getResourceAsStream("/stubs/server/content/$name")?.use { it.readBytes() }

        fun readJson(name: String): JsonElement =
            Json.parseToJsonElement(checkNotNull(resource(name)) { "missing data set file: $name" }.decodeToString())

        fun JsonObject.string(key: String): String = getValue(key).jsonPrimitive.content

        fun sha1(text: String): String =
            MessageDigest.getInstance("SHA-1").digest(text.encodeToByteArray()).joinToString("") { "%02x".format(it) }
    }
}

/** Runs the content stand-in alone: `main [port]`. */
fun main(args: Array<String>) = StubServer.runAlone(ContentServer(args.firstOrNull()?.toInt() ?: 0), "Content server")
