// In-memory stand-in for the Flikata PHP backend (the real server can't be had here): an HTTP server
// on 127.0.0.1 that serves the paths of FlikataApiService from state kept in memory (see Db).
package stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

typealias Handler = Db.(Req) -> Any?

/** A reply that is not a 200 JSON body: media bytes, or JSON with another status. */
class Reply(val status: Int, val body: ByteArray, val type: String)

class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray)

class Req(
    val method: String,
    val path: String,
    rawQuery: String,
    val base: String,
    private val headers: Map<String, String>,
    val body: ByteArray,
) {
    val query: Map<String, String> = parseForm(rawQuery)
    val parts: List<Part> = header("Content-Type")?.let { ct ->
        if (ct.startsWith("multipart/", true)) parseMultipart(ct, body) else null
    } ?: emptyList()
    val form: Map<String, String> = when {
        header("Content-Type")?.startsWith("application/x-www-form-urlencoded", true) == true ->
            parseForm(String(body, Charsets.UTF_8))
        else -> parts.filter { it.filename == null }.associate { it.name to String(it.bytes, Charsets.UTF_8) }
    }

    fun header(name: String): String? = headers[name.lowercase()]
    fun param(name: String): String? = form[name] ?: query[name]
    fun str(name: String): String = param(name)?.trim().orEmpty()
    fun opt(name: String): String? = param(name)?.trim()?.takeIf { it.isNotEmpty() }
    fun int(name: String): Int? = param(name)?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }
    fun dbl(name: String): Double? = param(name)?.trim()?.toDoubleOrNull()
    fun flag(name: String): Boolean? = when (param(name)?.trim()?.lowercase()) {
        "1", "true", "yes", "on" -> true
        "0", "false", "no", "off" -> false
        else -> null
    }
    val bearer: String? get() = header("Authorization")?.replace(Regex("^\\s*(?i:bearer)\\s+"), "")?.trim()?.takeIf { it.isNotEmpty() }

    private companion object {
        fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('=')
            val v = it.substringAfter('=', "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

        fun parseMultipart(ct: String, body: ByteArray): List<Part> {
            val boundary = ct.split(';').map { it.trim() }.firstOrNull { it.startsWith("boundary=", true) }
                ?.substringAfter('=')?.trim('"') ?: return emptyList()
            val delim = "--$boundary".toByteArray()
            val out = ArrayList<Part>()
            var pos = indexOf(body, delim, 0)
            while (pos >= 0) {
                var start = pos + delim.size
                if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
                if (start + 1 < body.size && body[start] == '\r'.code.toByte()) start += 2
                val next = indexOf(body, "\r\n--$boundary".toByteArray(), start)
                if (next < 0) break
                val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
                if (headEnd in 0 until next) {
                    val heads = String(body, start, headEnd - start, Charsets.UTF_8).split("\r\n")
                        .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':', "").trim() }
                    val disp = heads["content-disposition"].orEmpty()
                    fun attr(a: String) = Regex("""(?i)(?:^|;)\s*$a="([^"]*)"""").find(disp)?.groupValues?.get(1)
                    val bytes = body.copyOfRange(headEnd + 4, next)
                    attr("name")?.let { out += Part(it, attr("filename"), heads["content-type"], bytes) }
                }
                pos = next + 2
            }
            return out
        }

        fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
            outer@ for (i in from..hay.size - needle.size) {
                for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
                return i
            }
            return -1
        }
    }
}

object FlikataStubServer {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val routes: Map<String, Handler> = socialRoutes() + businessRoutes()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    @Volatile private var db = Db()

    /** Starts on 127.0.0.1 (port 0 = any free port) with fresh state; returns the base URL ending in "/". */
    @Synchronized
    fun start(port: Int = 0): String {
        stop()
        reset()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        pool = Executors.newCachedThreadPool().also { s.executor = it }
        s.start()
        server = s
        return baseUrl()
    }

    fun baseUrl(): String = "http://127.0.0.1:${server?.address?.port ?: 0}/"

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    /** Drops all state (users, posts, settings...) while the server keeps running. */
    fun reset() { db = Db() }

    /** Reads or changes the state directly (seeding, inspecting), under the state lock. */
    fun <T> state(block: Db.() -> T): T = db.let { synchronized(it) { it.block() } }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
            val host = headers["host"] ?: "127.0.0.1:${ex.localAddress.port}"
            val path = URLDecoder.decode(ex.requestURI.rawPath.trimStart('/').replace("+", "%2B"), "UTF-8")
            val req = Req(ex.requestMethod.uppercase(), path, ex.requestURI.rawQuery.orEmpty(), "http://$host/", headers, ex.requestBody.readBytes())
            val handler: Handler? = if (path.startsWith("media/")) Db::media else routes[path]
            if (handler == null) Reply(404, json.toJson(fail("Not found")).toByteArray(), JSON)
            else {
                val d = db
                val out = try {
                    synchronized(d) { d.handler(req) }
                } catch (f: Fail) {
                    if (f.status == 200) fail(f.message) else Reply(f.status, json.toJson(fail(f.message)).toByteArray(), JSON)
                }
                out as? Reply ?: Reply(200, json.toJson(out).toByteArray(), JSON)
            }
        } catch (e: Exception) {
            Reply(500, json.toJson(fail("Server error: ${e.message}")).toByteArray(), JSON)
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        val empty = ex.requestMethod.equals("HEAD", true) || reply.body.isEmpty()
        ex.sendResponseHeaders(reply.status, if (empty) -1 else reply.body.size.toLong())
        if (!empty) ex.responseBody.use { it.write(reply.body) } else ex.close()
    }

    private const val JSON = "application/json; charset=utf-8"
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    println(FlikataStubServer.start(port))
    CountDownLatch(1).await()
}
