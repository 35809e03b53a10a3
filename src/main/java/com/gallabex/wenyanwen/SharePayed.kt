/*
 * Keeps strings in the private SharePayed preferences file; an unknown key reads as null, and
 * putString saves asynchronously through apply.
 */
package com.gallabex.wenyanwen

import android.content.Context

object SharePayed {

    private fun prefs(context: Context) = context.getSharedPreferences("SharePayed", Context.MODE_PRIVATE)

    fun getString(key: String, context: Context): String? = prefs(context).getString(key, null)

    fun putString(key: String, value: String, context: Context) = prefs(context).edit().putString(key, value).apply()
}
