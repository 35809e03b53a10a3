/*
 * Robolectric tests drive MainActivity through its widgets, then check the newest AlertDialog, the
 * stored count and the navigation destination. serve points transapi.url, which TransApi reads, at
 * a local stub server.
 */
package com.gallabex.wenyanwen

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import transapi.startTranslateServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val counts = app.getSharedPreferences("TranslateCountPrefs", 0)
    /**
     * Lazy, so each test can seed preferences before the activity is created on first use.
     */
    private val activity by lazy { Robolectric.setupActivity(MainActivity::class.java) }

    private fun destination() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /**
     * Polls up to 200 times, idling the main looper and sleeping 10 ms between polls, about 2 s in
     * all; a timeout fails nothing by itself.
     */
    private fun waitFor(done: () -> Boolean) = repeat(200) {
        if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /**
     * Port 0 picks a free port, which is then read back from the server address.
     */
    private fun serve(key: String) =
        startTranslateServer(key).also { System.setProperty("transapi.url", "http://127.0.0.1:${it.address.port}/") }

    private fun translate(text: String): ShadowAlertDialog? {
        val before = ShadowAlertDialog.getLatestAlertDialog()
        activity.findViewById<EditText>(R.id.editText).setText(text)
        activity.findViewById<Button>(R.id.button).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() !== before }
        // Null when no new dialog appeared, judged by identity against the dialog shown before the
        // click.
        return ShadowAlertDialog.getLatestAlertDialog().takeIf { it !== before }?.let { shadowOf(it) }
    }

    private fun download() {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_xuexi
        // Idle so the tab's fragment and its download button exist before the click.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.button_download).performClick()
    }

    @Test
    fun startsOnTranslateScreen() {
        assertEquals(R.id.navigation_home, destination())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nav_view).visibility)
    }

    @Test
    fun translatesCountsAndShowsErrors() {
        val server = serve("YOUR_SECURITY_KEY")
        // The stub replaces 吾 with 我 and 曰 with 说, so 吾曰 comes back as 我说.
        for ((n, pair) in listOf("吾曰" to "我说", "学而时习之，不亦说乎" to "学而时习的，不也是说吗").withIndex()) {
            val dialog = translate(pair.first)!!
            assertEquals("翻译结果" to pair.second, dialog.title to dialog.message)
            assertEquals(n + 1, counts.getInt("TranslateCount", 0))
        }
        assertNull(translate(""))
        // With the server stopped, the error dialog shows, and the failed request leaves the count
        // at 2.
        server.stop(0)
        assertEquals("错误", translate("吾")!!.title)
        assertEquals(2, counts.getInt("TranslateCount", 0))
        serve("wrong key")
        assertEquals("错误", translate("吾")!!.title)
        var crash: Throwable? = null
        // Records any uncaught crash while a pending request outlives a recreate; waitFor { false
        // } waits the full 2 s.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        activity.findViewById<Button>(R.id.button).performClick()
        activity.recreate()
        waitFor { false }
        assertNull(crash)
    }

    @Test
    fun unpaidUserPastTheQuotaGetsThePayScreen() {
        // commit writes synchronously, so the count of 10 is stored before the lazy activity
        // starts.
        counts.edit().putInt("TranslateCount", 10).commit()
        assertNull(translate("吾曰"))
        assertEquals(R.id.payFragment, destination())
    }

    @Test
    fun unpaidDownloadOpensThePayScreen() {
        download()
        assertEquals(R.id.payFragment, destination())
    }

    @Test
    fun paidDownloadShowsTheLinkAndCopiesIt() {
        SharePayed.putString("payed", "1", app)
        download()
        val copy = ArrayList<View>()
        waitFor { activity.window.decorView.findViewsWithText(copy, "一键复制", View.FIND_VIEWS_WITH_TEXT); copy.isNotEmpty() }
        copy[0].performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertTrue(clip.startsWith("链接：https://"))
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())
    }
}
