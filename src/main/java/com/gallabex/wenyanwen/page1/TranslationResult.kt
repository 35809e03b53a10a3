/*
 * Gson target for the reply: language codes plus the translated segments.
 */
package com.gallabex.wenyanwen.page1

data class TranslationResult(
    val from: String,
    val to: String,
    val trans_result: List<TransResult>
)
