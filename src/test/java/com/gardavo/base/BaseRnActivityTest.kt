/*
 * Tests how BaseRnActivity, through MainActivity, passes its lifecycle, results, intents, focus,
 * back presses and configuration to React Native. It also tests how BaseRnModule's
 * setResultAndFinish ends the top page. Each test starts from a page that is already created,
 * started and resumed, and reads what reached JS from the recorded event list.
 */
package com.gardavo.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.common.LifecycleState
import com.gardavo.MainActivity
import com.gardavo.emittedEvents
import com.gardavo.reactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseRnActivityTest {

    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val page = controller.get()

    @Test
    fun onlyResumesAfterTheFirstEmitOnResume() {
        assertTrue(emittedEvents().isEmpty())
        // The first resume during setup emits nothing; only a later resume sends onResume,
        // carrying the same pageId and pageName as the root view's props.
        controller.pause().resume()
        val (name, params) = emittedEvents().single()
        assertEquals("onResume", name)
        assertEquals(JavaOnlyMap.of("pageId", page.hashCode().toString(), "pageName", "gardavo"), params)
    }

    @Test
    fun lifecycleReachesReactNativeAndPauseOnlyForTheCurrentPage() {
        assertEquals(LifecycleState.RESUMED, reactContext().lifecycleState)
        // Another activity is made the current one, so this page's pause must leave React Native
        // resumed.
        ReactManager.mCurrentActivity = Activity()
        controller.pause()
        assertEquals(LifecycleState.RESUMED, reactContext().lifecycleState)
        // Resuming makes the page current again, so its next pause moves React Native to
        // BEFORE_RESUME.
        controller.resume().pause()
        assertEquals(LifecycleState.BEFORE_RESUME, reactContext().lifecycleState)
        controller.stop().destroy()
        assertEquals(LifecycleState.BEFORE_CREATE, reactContext().lifecycleState)
        assertFalse(ExitAppUtils.getInstance().list.contains(page))
    }

    @Test
    fun resultsWithDataNewIntentsAndFocusReachReactNative() {
        val received = mutableListOf<Any>()
        reactContext().addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
                received += requestCode
            }
            override fun onNewIntent(intent: Intent?) {
                received += intent!!.action!!
            }
        })
        page.startActivityForResult(Intent("cancel"), 4)
        page.startActivityForResult(Intent("pick"), 5)
        // The cancelled result without data is not passed on; only request 5, returned OK with
        // data, reaches the listener.
        shadowOf(page).receiveResult(Intent("cancel"), Activity.RESULT_CANCELED, null)
        shadowOf(page).receiveResult(Intent("pick"), Activity.RESULT_OK, Intent())
        controller.newIntent(Intent("again"))
        reactContext().addWindowFocusChangeListener { received += it }
        page.onWindowFocusChanged(false)
        // The order of arrival: the result, the new intent's action, then the focus flag.
        assertEquals(listOf<Any>(5, "again", false), received)
    }

    @Test
    fun backGoesThroughReactNativeToTheDefaultAndFinishes() {
        // No JS handles back here, so the default handler runs and finishes the page.
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun configurationChangeIsBroadcast() {
        // A copy of the current configuration, so the broadcast extra can be compared by equality.
        val config = Configuration(page.resources.configuration)
        page.onConfigurationChanged(config)
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("onConfigurationChanged", sent.action)
        assertEquals(config, sent.getParcelableExtra("newConfig"))
    }

    @Test
    fun appBridgeSetsTheResultOfTheTopPageAndFinishesIt() {
        val bridge = BaseRnModule(reactContext())
        // resultCode 0.0 becomes result code 0, and every entry, resultCode included, is put as a
        // string extra, so 5.0 reads "5.0".
        bridge.setResultAndFinish(JavaOnlyMap.of("resultCode", 0.0, "id", 5.0))
        assertTrue(page.isFinishing)
        assertEquals(0, shadowOf(page).resultCode)
        assertEquals("0.0", shadowOf(page).resultIntent.getStringExtra("resultCode"))
        assertEquals("5.0", shadowOf(page).resultIntent.getStringExtra("id"))

        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A map with no resultCode leaves the page's result at RESULT_OK.
        bridge.setResultAndFinish(JavaOnlyMap.of("id", "x"))
        assertEquals(Activity.RESULT_OK, shadowOf(next).resultCode)

        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        // The top is now a native Screen, which setResultAndFinish leaves running.
        bridge.setResultAndFinish(JavaOnlyMap())
        assertFalse(screen.isFinishing)
    }
}
