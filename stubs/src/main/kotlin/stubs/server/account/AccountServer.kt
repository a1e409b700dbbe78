// Stand-in (see README, "Stand-ins"): the account server, which is not rebuilt.
package stubs.server.account

import java.net.URLEncoder
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.server.StubServer

/**
 * Stand-in for the account server (its "runnerstore" and "subscriptions" services, one address), a game's
 * server that is not rebuilt (see README, "Stand-ins"). It keeps in memory what it is sent and answers from it:
 *
 *     POST /auth/token/ {id, password}, POST /auth/token/refresh/ {refresh}      tokens; a wrong password gets 401
 *     POST /api-token-auth/ {username or email, password}, POST /account/register/ {username, email, password}
 *                                                       the older clients' sign-in: {token}; refused with 400
 *     GET /account/me/, GET|PUT /account/profile/, GET /account/entitlements/
 *     GET|POST /account/email_subscriptions/ ({list_id, is_subscribed}: the e-mail lists and the user's place on each)
 *     GET /races/eligibility/ (the race entries the user has paid: none, as no purchase is verified)
 *     GET|POST /runs/, GET|PUT|DELETE /runs/<id>/, PUT /runs/<id>/metrics/, GET|PUT /runs/<id>/racepreferences/
 *     GET /runs/stats2/ (worked out from the runs kept), GET|PUT /bases/, GET|PUT /trophies/
 *     GET|POST /unlockables/artefacts/ and /unlockables/supplies/, POST /superuser/token/ (refused)
 *     POST /v1/sync/purchase, POST /v1/sync/receipt    accepted, never verified: they earn no entitlement
 *     GET|POST /login, /register, GET /reset           the web pages the app's WebView shows; a sign-in
 *                                                       redirects to zrxauth://callback with the tokens
 *
 * The other calls need "Authorization: Bearer <access token>" (the older clients send "JWT <token>") (else 401). Users come from [users]
 * (name to password, for tests) and from the register page. Entitlements are always empty.
 */
class AccountServer(port: Int = 0, users: Map<String, String> = emptyMap()) : StubServer(port) {

    private class User(val id: Int, val username: String, val email: String, val password: String) {
        var profile = buildJsonObject {
            put("locale", "en")
            put("verified_email", false)
            put("send_email", false)
            put("distance_units", JsonNull)
            put("mass_units", JsonNull)
            put("is_subscribed_to_marketing_emails", false)
        }
        var base: JsonObject? = null
        var trophies: JsonObject? = null
        val unlockables = mapOf("artefacts" to mutableSetOf<String>(), "supplies" to mutableSetOf())
        val runs = sortedMapOf<Long, JsonObject>()
        val racePreferences = mutableMapOf<Long, JsonObject>()
        /** By list id, the lists whose subscription the user has set (a list not here: not subscribed). */
        val emailSubscriptions = mutableMapOf<String, JsonObject>()
    }

    private class Token(val userId: Int, val expires: Long)

    private val accounts = mutableListOf<User>()
    private val accessTokens = mutableMapOf<String, Token>()
    private val refreshTokens = mutableMapOf<String, Int>()
    private var lastVersion = 0
    private var lastRunId = 0L
    private val random = SecureRandom()

    init {
        users.forEach { (name, password) -> register(name, if ('@' in name) name else "$name@example.invalid", password) }
    }

    @Synchronized
    override fun handle(request: Request): Response {
        val route = request.path.trim('/')
        return when ("${request.method} $route") {
            "POST auth/token" -> login(body(request))
            "POST auth/token/refresh" -> refresh(body(request))
            "POST api-token-auth" -> olderLogin(body(request))
            "POST account/register" -> olderRegister(body(request))
            "POST v1/sync/purchase", "POST v1/sync/receipt" -> syncPurchase(body(request))
            "GET login", "GET register" -> form(route, request.query, null)
            "POST login", "POST register" -> webSignIn(route, parseForm(request.body))
            "GET reset" -> page(200, "Reset password", "<p>Password reset is not offered by this stand-in.</p>")
            else -> {
                val user = userFor(request.header("Authorization")?.removePrefix("Bearer ")?.removePrefix("JWT ")?.trim())
                    ?: return Response(401, """{"detail":"not signed in"}""".encodeToByteArray(), JSON_TYPE, mapOf("WWW-Authenticate" to "Bearer"))
                api(user, request, route.split('/'))
            }
        }
    }

    private fun api(user: User, request: Request, parts: List<String>): Response {
        val runId = parts.getOrNull(1)?.toLongOrNull()
        val shape = parts.joinToString("/") { if (it.toLongOrNull() != null) "{id}" else it }
        return when ("${request.method} $shape") {
            "GET account/me" -> json(200, buildJsonObject {
                put("username", user.username)
                put("email", user.email)
                put("first_name", JsonNull)
                put("last_name", JsonNull)
                put("id", user.id)
            }.toString())
            "GET account/profile" -> json(200, user.profile.toString())
            "PUT account/profile" -> {
                val update = body(request).filterKeys { it in listOf("locale", "distance_units", "mass_units") }
                user.profile = JsonObject(user.profile + update)
                empty(204)
            }
            "GET account/entitlements" -> json(200, """{"entitlements":{}}""")
            "GET account/email_subscriptions" -> json(200, JsonArray(EMAIL_LISTS.map { (id, name) ->
                user.emailSubscriptions[id] ?: emailSubscription(id, name, false, JsonPrimitive(""))
            }).toString())
            "POST account/email_subscriptions" -> {
                val update = body(request)
                val list = EMAIL_LISTS.firstOrNull { it.first == update.string("list_id") } ?: return text(400, "no such e-mail list")
                val subscribed = update["is_subscribed"]?.jsonPrimitive?.booleanOrNull ?: return text(400, "is_subscribed (true or false) is required")
                user.emailSubscriptions[list.first] = emailSubscription(list.first, list.second, subscribed, nextVersion())
                json(201, user.emailSubscriptions.getValue(list.first).toString())
            }
            "GET races/eligibility" -> json(200, "[]")
            "GET bases" -> json(200, (user.base ?: DEFAULT_BASE).toString())
            "PUT bases" -> {
                user.base = JsonObject(body(request) + mapOf("is_default" to JsonPrimitive(false), "version" to nextVersion()))
                json(200, user.base.toString())
            }
            "GET trophies" -> json(200, (user.trophies ?: DEFAULT_TROPHIES).toString())
            "PUT trophies" -> {
                user.trophies = JsonObject(body(request) + ("version" to nextVersion()))
                json(200, user.trophies.toString())
            }
            "GET unlockables/artefacts", "GET unlockables/supplies" -> unlockables(user, parts[1])
            "POST unlockables/artefacts", "POST unlockables/supplies" -> {
                body(request)["identifiers"]?.jsonArray?.forEach { user.unlockables.getValue(parts[1]) += it.jsonPrimitive.content }
                unlockables(user, parts[1])
            }
            "GET runs/stats2" -> json(200, statistics(user).toString())
            "GET runs" -> json(200, JsonArray(user.runs.values.map { runInfo(it) }).toString())
            "POST runs" -> {
                val run = body(request)
                if (run["id"].let { it != null && it != JsonNull }) return text(400, "a new run carries no id")
                val id = ++lastRunId
                user.runs[id] = JsonObject(run + mapOf("id" to JsonPrimitive(id), "version" to nextVersion()))
                json(201, user.runs.getValue(id).toString())
            }
            "GET runs/{id}" -> user.runs[runId]?.let { json(200, it.toString()) } ?: noRun(runId)
            "PUT runs/{id}" -> {
                if (runId !in user.runs) return noRun(runId)
                user.runs[runId!!] = JsonObject(body(request) + mapOf("id" to JsonPrimitive(runId), "version" to nextVersion()))
                json(200, user.runs.getValue(runId).toString())
            }
            "DELETE runs/{id}" -> {
                user.racePreferences.remove(runId)
                if (user.runs.remove(runId) == null) noRun(runId) else empty(204)
            }
            "PUT runs/{id}/metrics" -> {
                val run = user.runs[runId] ?: return noRun(runId)
                user.runs[runId!!] = JsonObject(run + mapOf("metrics" to body(request), "version" to nextVersion()))
                json(200, runInfo(user.runs.getValue(runId)).toString())
            }
            "GET runs/{id}/racepreferences" -> {
                if (runId !in user.runs) return noRun(runId)
                json(200, (user.racePreferences[runId] ?: buildJsonObject { put("anonymous", true) }).toString())
            }
            "PUT runs/{id}/racepreferences" -> {
                if (runId !in user.runs) return noRun(runId)
                val anonymous = body(request)["anonymous"]?.jsonPrimitive?.booleanOrNull
                    ?: return text(400, "anonymous (true or false) is required")
                user.racePreferences[runId!!] = buildJsonObject { put("anonymous", anonymous) }
                json(200, user.racePreferences.getValue(runId).toString())
            }
            "POST superuser/token" -> text(403, "not a superuser")
            else -> text(404, "no such endpoint: ${request.method} ${request.path}")
        }
    }

    // region accounts and tokens

    private fun register(username: String, email: String, password: String): User? {
        if (username.isBlank() || password.isEmpty() || accounts.any { it.username == username || it.email == email }) return null
        return User(accounts.size + 1, username, email, password).also { accounts += it }
    }

    private fun checkPassword(id: String?, password: String?): User? =
        accounts.firstOrNull { (it.username == id || it.email == id) && it.password == password }

    private fun userFor(accessToken: String?): User? {
        val token = accessTokens[accessToken] ?: return null
        if (token.expires <= Instant.now().epochSecond) return null
        return accounts.first { it.id == token.userId }
    }

    /** A new access token (header.payload.signature, its payload the Base64 JSON with "exp") and refresh token. */
    private fun issueTokens(user: User): JsonObject {
        val expires = Instant.now().epochSecond + TOKEN_SECONDS
        val payload = """{"user_id":${user.id},"exp":$expires,"jti":"${randomHex()}"}"""
        val access = "stub." + Base64.getEncoder().encodeToString(payload.encodeToByteArray()) + "." + randomHex()
        val refresh = randomHex() + randomHex()
        accessTokens[access] = Token(user.id, expires)
        refreshTokens[refresh] = user.id
        return buildJsonObject {
            put("access", access)
            put("refresh", refresh)
        }
    }

    private fun login(body: JsonObject): Response {
        val user = checkPassword(body.string("id"), body.string("password"))
            ?: return json(401, """{"detail":"No account with these credentials"}""")
        return json(200, issueTokens(user).toString())
    }

    private fun olderLogin(body: JsonObject): Response {
        val user = checkPassword(body.string("username") ?: body.string("email"), body.string("password"))
            ?: return json(400, """{"non_field_errors":["Unable to log in with provided credentials."]}""")
        return json(200, buildJsonObject { put("token", issueTokens(user).getValue("access")) }.toString())
    }

    private fun olderRegister(body: JsonObject): Response {
        val username = body.string("username") ?: body.string("email").orEmpty()
        val user = register(username, body.string("email") ?: username, body.string("password").orEmpty())
            ?: return json(400, """{"username":["This name is taken, or a field is empty."]}""")
        return json(201, buildJsonObject { put("token", issueTokens(user).getValue("access")) }.toString())
    }

    /** A refresh token is used once: the answer carries a new pair. */
    private fun refresh(body: JsonObject): Response {
        val userId = refreshTokens.remove(body.string("refresh"))
            ?: return json(401, """{"detail":"Token is invalid or expired"}""")
        return json(200, issueTokens(accounts.first { it.id == userId }).toString())
    }

    /** Accepted from a known account; a purchase or receipt is never verified, so no entitlement follows from it. */
    private fun syncPurchase(body: JsonObject): Response {
        val token = body.string("identity_token")
        if (token != null && userFor(token) == null) return json(401, """{"detail":"unknown identity token"}""")
        return empty(204)
    }

    // endregion

    // region answers worked out from what is kept

    private fun unlockables(user: User, type: String) = json(200, buildJsonObject {
        put("generation", UNLOCKABLES_GENERATION)
        put("identifiers", JsonArray(user.unlockables.getValue(type).map(::JsonPrimitive)))
    }.toString())

    private fun emailSubscription(id: String, name: String, subscribed: Boolean, version: JsonPrimitive) = buildJsonObject {
        put("list_id", id)
        put("name", name)
        put("is_subscribed", subscribed)
        put("is_default_list", id == EMAIL_LISTS.first().first)
        put("version", version)
    }

    private fun runInfo(run: JsonObject) = buildJsonObject {
        put("id", run.getValue("id"))
        put("version", run.getValue("version"))
        put("isDeleted", false)
        put("hasLocalChanges", false)
    }

    /** Run counts, completed missions, the longest runs and the best times, from the runs kept. */
    private fun statistics(user: User): JsonObject {
        val runs = user.runs.values.filter { it["metrics"] is JsonObject }
        fun JsonObject.metric(name: String) = getValue("metrics").jsonObject[name]?.jsonPrimitive
        fun JsonObject.paused() = (this["pauses"] as? JsonArray)?.isNotEmpty() == true
        fun longest(candidates: List<JsonObject>) = candidates
            .filter { it.metric("distance")?.doubleOrNull != null }
            .maxByOrNull { it.metric("distance")!!.doubleOrNull!! }
            ?.let { run ->
                buildJsonObject {
                    put("distance_meters", run.metric("distance")!!.doubleOrNull)
                    put("end_time", run.metric("end_time")!!.content)
                    put("id", run.getValue("id"))
                }
            }
        return buildJsonObject {
            put("episode_stats", buildJsonObject {
                put("episode_completions", runs.sumOf { run ->
                    (run["missions"] as? JsonArray).orEmpty().count { it.jsonObject["completed"]?.jsonPrimitive?.booleanOrNull == true }
                })
                put("runs_started", runs.size)
            })
            put("personal_bests_distance", buildJsonObject {
                longest(runs.filterNot { it.paused() })?.let { put("longest_continuous_run", it) }
                longest(runs.filter { it.paused() })?.let { put("longest_paused_run", it) }
            })
            put("personal_bests_time", buildJsonObject {
                BEST_TIMES.forEach { (key, field) ->
                    runs.filter { it.metric(field)?.intOrNull != null }
                        .minByOrNull { it.metric(field)!!.intOrNull!! }
                        ?.let { run ->
                            put(key, buildJsonObject {
                                put("end_time", run.metric("end_time")!!.content)
                                put("id", run.getValue("id"))
                                put("seconds", run.metric(field)!!.intOrNull)
                            })
                        }
                }
            })
        }
    }

    // endregion

    // region web pages

    /** The sign-in and register forms; the query the app opened them with rides along in hidden fields. */
    private fun form(route: String, params: Map<String, String>, error: String?): Response {
        val register = route == "register"
        val hidden = params.filterKeys { it !in FORM_FIELDS }.entries.joinToString("") { (name, value) ->
            """<input type="hidden" name="${escape(name)}" value="${escape(value)}">"""
        }
        val fields = if (register) {
            """<p><label>Username <input name="username"></label></p><p><label>Email <input name="email" type="email"></label></p>"""
        } else {
            """<p><label>Username or email <input name="username"></label></p>"""
        }
        val body = (error?.let { "<p><strong>${escape(it)}</strong></p>" } ?: "") +
            """<form method="post" action="/$route">$hidden$fields""" +
            """<p><label>Password <input name="password" type="password"></label></p>""" +
            """<p><button type="submit">${if (register) "Register" else "Sign in"}</button></p></form>"""
        return page(if (error == null) 200 else if (register) 409 else 401, if (register) "Register" else "Sign in", body)
    }

    private fun webSignIn(route: String, form: Map<String, String>): Response {
        val register = route == "register"
        val user = if (register) {
            register(form["username"].orEmpty().trim(), form["email"].orEmpty().trim(), form["password"].orEmpty())
                ?: return form(route, form, "Username or email taken, or a field left empty.")
        } else {
            checkPassword(form["username"]?.trim(), form["password"])
                ?: return form(route, form, "Wrong username or password.")
        }
        val tokens = issueTokens(user)
        if (form["mode"] != "urlcallback") return page(200, "Signed in", "<p>Signed in as ${escape(user.username)}.</p>")
        val callback = "zrxauth://callback?accessToken=" + encode(tokens.string("access")!!) +
            "&refreshToken=" + encode(tokens.string("refresh")!!) +
            "&action=" + (if (register) "registered" else "logged_in")
        return Response(302, headers = mapOf("Location" to callback))
    }

    private fun page(status: Int, title: String, body: String) = Response(
        status,
        ("""<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">""" +
            """<title>$title</title></head><body><h1>$title</h1>$body""" +
            """<p><a href="zrxauth://cancel">Cancel</a></p></body></html>""").encodeToByteArray(),
        "text/html; charset=utf-8",
    )

    // endregion

    private fun nextVersion() = JsonPrimitive((++lastVersion).toString())

    private fun noRun(id: Long?) = text(404, "no run $id")

    private fun randomHex() = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private companion object {
        const val JSON_TYPE = "application/json; charset=utf-8"
        const val TOKEN_SECONDS = 3600L
        const val UNLOCKABLES_GENERATION = "1"
        val FORM_FIELDS = setOf("username", "email", "password")
        /** The e-mail lists (id to name); the first is the default list. */
        val EMAIL_LISTS = listOf("newsletter" to "Newsletter")
        val BEST_TIMES = listOf(
            "1km" to "best_1km_time", "1mi" to "best_1mi_time", "5km" to "best_5km_time",
            "10km" to "best_10km_time", "half" to "best_half_time", "marathon" to "best_marathon_time",
        )
        val DEFAULT_BASE = buildJsonObject {
            put("width", 5)
            put("height", 5)
            put("damage", 0.0)
            put("supplies", 10)
            put("materials", 5)
            put("version", "")
            put("is_default", true)
            put("buildings", JsonArray(emptyList()))
        }
        val DEFAULT_TROPHIES = buildJsonObject {
            put("version", "")
            put("trophies", JsonNull)
            put("currencies", JsonNull)
        }

        fun body(request: Request): JsonObject =
            if (request.body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(request.body).jsonObject

        fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

        fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

        fun encode(text: String): String = URLEncoder.encode(text, Charsets.UTF_8)
    }
}

/** Runs the account stand-in alone: `main [port] [user:password ...]`. */
fun main(args: Array<String>) = StubServer.runAlone(
    AccountServer(
        port = args.firstOrNull()?.toInt() ?: 0,
        users = args.drop(1).associate { it.substringBefore(':') to it.substringAfter(':') },
    ),
    "Account server",
)
