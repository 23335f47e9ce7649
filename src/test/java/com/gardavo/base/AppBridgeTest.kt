/*
 * Tests the AppBridge native module that CustomPackage gives the host, calling its methods as JS
 * would while a MainActivity runs: closing and opening pages, settings, analytics, login and the
 * FCM token. Each test builds a page first, since the React context exists only once a page has
 * started.
 */
package com.gardavo.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.sdk.open.tiktok.TikTokOpenApi
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.gardavo.MainActivity
import com.gardavo.MainApplication
import com.gardavo.emittedEvents
import com.gardavo.reactContext
import com.gardavo.shadows.ShadowFirebaseAnalytics
import com.gardavo.startProviders
import com.gardavo.waitUntil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class AppBridgeTest {

    private val app = RuntimeEnvironment.getApplication()
    private val page = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** AppBridge as the bridge takes it: from the host's package list, for the page's context. */
    private fun appBridge(context: ReactApplicationContext = reactContext()) =
        MainApplication.instance!!.reactNativeHost.reactInstanceManager.packages
            .filterIsInstance<CustomPackage>().single()
            .createNativeModules(context).single { it.name == "AppBridge" } as BaseRnModule

    /**
     * Collects every argument the callback is invoked with, in order; a callback invoked with true
     * yields [true].
     */
    private fun answers(call: (Callback) -> Unit) = mutableListOf<Any?>().also { got -> call { got.addAll(it) } }

    @Test
    fun registeredAsAppBridgeAndClosePageFinishesTheTopPage() {
        val bridge = appBridge()
        assertTrue(bridge.constants.isEmpty())
        // closePage acts on the top page, which here is the only one.
        bridge.closePage()
        assertTrue(page.isFinishing)
    }

    @Test
    fun openPageAndNetworkSettingsStartFromTheCurrentActivity() {
        // Both starts go through the current activity, so they are read from the page's shadow.
        appBridge().openPage("https://example.com/a")
        val view = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.com/a"), view.data)

        assertEquals(listOf<Any?>(true), answers { appBridge().openNetworkSettings(it) })
        val settings = shadowOf(page).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals(Uri.parse("package:com.gardavo"), settings.data)
        // A new context has no activity attached, so the call answers false instead of starting
        // anything.
        assertEquals(listOf<Any?>(false), answers { appBridge(ReactApplicationContext(app)).openNetworkSettings(it) })
    }

    @Test
    fun analyticsCallsLogTheirEventsWithStringValues() {
        val bridge = appBridge()
        // JS numbers arrive as doubles, so 3 is logged as "3.0"; every value is turned into a
        // string.
        bridge.track("buy", JavaOnlyMap.of("n", 3.0))
        bridge.trackEvent("share", JavaOnlyMap.of("to", "x"))
        bridge.trackPage("Home", JavaOnlyMap.of("tab", 2.0))
        bridge.fIRAnalyticsLogEvent("open", JavaOnlyMap.of("ok", true))
        // takeLast(4) limits the comparison to the events from the four calls above.
        val events = Shadow.extract<ShadowFirebaseAnalytics>(FirebaseAnalytics.getInstance(app)).events
            .takeLast(4).map { it.first to it.second.keySet().associateWith { key -> it.second.getString(key) } }
        // trackPage logs a SCREEN_VIEW event and adds the page name as the screen-name parameter;
        // the other three calls keep their own event names.
        assertEquals(listOf(
            "buy" to mapOf("n" to "3.0"),
            "share" to mapOf("to" to "x"),
            FirebaseAnalytics.Event.SCREEN_VIEW to mapOf("tab" to "2.0", FirebaseAnalytics.Param.SCREEN_NAME to "Home"),
            "open" to mapOf("ok" to "true")), events)
    }

    @Test
    fun tikTokLoginAsksForTheBasicUserInfo() {
        appBridge().callTTAuthorizedLogin()
        assertEquals("user.info.basic", TikTokOpenApi.requests.last().scope)
    }

    @Test
    fun fcmTokenFailureEmitsNothing() {
        // Runs Firebase's initialiser, which FirebaseMessaging.getInstance needs.
        startProviders()
        appBridge().getFCMToken()
        val token = FirebaseMessaging.getInstance().token
        // The token task completes on other threads, so the main looper is idled until it does.
        waitUntil { token.isComplete }
        // The task fails in this host; the test holds that a failure sends no event to JS.
        assertFalse(token.isSuccessful)
        assertTrue(emittedEvents().isEmpty())
    }
}
