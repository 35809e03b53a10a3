/*
 * Signs a query with an MD5 of app id, text, a millisecond salt and the key, sends it as a
 * URL-encoded GET, and returns the raw response body as text.
 */
package com.gallabex.muban.page1

import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest

// Client of Baidu's general translation API; the system property transapi.url sets its address
class TransApi(private val appId: String, private val securityKey: String) {

    fun getTransResult(query: String, from: String, to: String): String? = try {
        val salt = System.currentTimeMillis().toString()
        val sign = MessageDigest.getInstance("MD5").digest((appId + query + salt + securityKey).toByteArray())
            .joinToString("") { "%02x".format(it) }
        val params = mapOf("q" to query, "from" to from, "to" to to, "appid" to appId, "salt" to salt, "sign" to sign)
            .map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&")
        URL(System.getProperty("transapi.url", "https://fanyi-api.baidu.com/api/trans/vip/translate") + "?" + params).readText()
    } catch (e: Exception) {
        // Any failure, from network to encoding, gives null instead of throwing.
        null
    }
}
