// Stand-in for the online translation API, which can't be reached here: an HTTP server on 127.0.0.1 that checks
// the sign like the API and translates with a short word list.
package transapi

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest

private val WORDS = mapOf("曰" to "说", "吾" to "我", "之" to "的", "乎" to "吗", "不亦" to "不也是")

fun startTranslateServer(key: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        val p = exchange.requestURI.rawQuery.split("&")
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val q = p["q"].orEmpty()
        // Any appid is accepted if the sign matches key, while the real API rejects an
        // unregistered appid.
        val sign = MessageDigest.getInstance("MD5").digest((p["appid"] + q + p["salt"] + key).toByteArray())
            .joinToString("") { "%02x".format(it) }
        val answer = if (sign != p["sign"]) mapOf("error_code" to "54001", "error_msg" to "Invalid Sign")
        else mapOf("from" to p["from"], "to" to p["to"], "trans_result" to q.split("\n").map { line ->
            mapOf("src" to line, "dst" to WORDS.entries.fold(line) { s, (k, v) -> s.replace(k, v) })
        })
        val body = Gson().toJson(answer).toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
    start()
}
