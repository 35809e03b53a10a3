/*
 * Inflates fragment_home and keeps the resulting view as root; the private constructor leaves
 * inflate as the only way to create one.
 */
package com.gallabex.wenyanwen.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gallabex.wenyanwen.R

// View binding of fragment_home, as the build would generate it
class FragmentHomeBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent))
    }
}
