/*
 * One translated segment: the source text src and its translation dst.
 */
package com.gallabex.wenyanwen.page1

data class TransResult(
    val src: String,
    val dst: String
)
