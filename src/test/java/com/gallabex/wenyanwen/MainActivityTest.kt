package com.gallabex.wenyanwen

import android.view.View
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start() = Robolectric.setupActivity(MainActivity::class.java)

    @Test
    fun startsOnTranslateScreen() {
        val activity = start()
        assertEquals(R.id.navigation_home, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nav_view).visibility)
    }
}
