// Stand-in for the AwesomeDialog library, which no registry here serves: a plain AlertDialog.
package com.example.awesomedialog

import android.app.Activity
import android.app.AlertDialog

object AwesomeDialog {
    // Shown with placeholders: a shown AlertDialog only shows the parts it was built with
    fun build(activity: Activity): AlertDialog =
        AlertDialog.Builder(activity).setTitle(" ").setMessage(" ").setPositiveButton(" ", null).show()
}

fun AlertDialog.title(title: String) = apply { setTitle(title) }

fun AlertDialog.body(body: String) = apply { setMessage(body) }

fun AlertDialog.onPositive(text: String) = apply { getButton(AlertDialog.BUTTON_POSITIVE).text = text }
