// Stand-in (see README, "Stand-ins"): the loopback HTTP base of the game-server stand-ins.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stand-in base for the game servers that are not rebuilt (see README, "Stand-ins"): a plain HTTP server on
 * this machine's loopback address, on the given port or a free one (port 0). Subclasses answer each request
 * in [handle].
 */
abstract class StubServer(private val port: Int = 0) {

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    ) {
        /** A header's value, the name matched without case. */
        fun header(name: String): String? = headers[name.lowercase()]
    }

    class Response(
        val status: Int,
        val body: ByteArray = ByteArray(0),
        val contentType: String? = null,
        val headers: Map<String, String> = emptyMap(),
    )

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The address to point a client at, e.g. http://127.0.0.1:41234 (no trailing slash). */
    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}"

    protected abstract fun handle(request: Request): Response

    fun start(): StubServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newCachedThreadPool()
        http.executor = pool
        http.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        http.start()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun answer(exchange: HttpExchange) {
        val request = Request(
            method = exchange.requestMethod.uppercase(),
            path = exchange.requestURI.rawPath,
            query = parseForm(exchange.requestURI.rawQuery),
            headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
            body = exchange.requestBody.readBytes().decodeToString(),
        )
        val response = try {
            handle(request)
        } catch (e: Exception) {
            text(500, "stand-in error: $e")
        }
        response.contentType?.let { exchange.responseHeaders.add("Content-Type", it) }
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        if (response.body.isNotEmpty()) exchange.responseBody.write(response.body)
    }

    companion object {
        /** Decodes "a=1&b=x%20y" (a query or a form body) into a map. */
        fun parseForm(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val key = it.substringBefore('=')
                val value = it.substringAfter('=', "")
                URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
            }

        fun json(status: Int, body: String) =
            Response(status, body.encodeToByteArray(), "application/json; charset=utf-8")

        fun text(status: Int, body: String) =
            Response(status, body.encodeToByteArray(), "text/plain; charset=utf-8")

        fun empty(status: Int) = Response(status)

        /** Runs [server] alone until the process is stopped: `main [port]`. */
        fun runAlone(server: StubServer, name: String) {
            server.start()
            println("$name stand-in listening on ${server.baseUrl}")
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
        }
    }
}
