/*
 * Ties the bottom navigation bar to the navigation host so tabs switch destinations, and lets
 * other screens check or restore the bar's visibility.
 */
package com.gallabex.wenyanwen

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kongzue.dialogx.DialogX

class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate; calling isShowing or showBottomNavigationView before that throws, because
     * the lateinit field is still unset.
     */
    private lateinit var navView: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogX.init(this)
        setContentView(R.layout.activity_main)
        navView = findViewById(R.id.nav_view)
        navView.setupWithNavController(findNavController(R.id.nav_host_fragment))
    }

    fun isShowing() = navView.visibility == View.VISIBLE

    fun showBottomNavigationView() {
        navView.visibility = View.VISIBLE
    }
}
