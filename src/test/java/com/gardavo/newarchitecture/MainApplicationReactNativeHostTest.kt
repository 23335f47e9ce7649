/*
 * Checks MainApplication's React Native host: its new-architecture builders, its bundled JS entry
 * without developer support, and that an event sent before any page starts is dropped without
 * error.
 */
package com.gardavo.newarchitecture

import com.facebook.react.bridge.JSIModuleType
import com.facebook.react.bridge.JavaScriptContextHolder
import com.facebook.react.bridge.ReactApplicationContext
import com.gardavo.MainApplication
import com.gardavo.base.BaseRnModule
import com.gardavo.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationReactNativeHostTest {

    @Test
    fun hostServesTheNewArchitectureAndTheBundledIndex() {
        // Set in onCreate, which Robolectric runs before the test.
        val app = MainApplication.instance!!
        val host = app.reactNativeHost as MainApplicationReactNativeHost
        assertTrue(host.reactPackageTurboModuleManagerDelegateBuilder is MainApplicationTurboModuleManagerDelegate.Builder)
        // The JSI package returns exactly one module spec, the UIManager's.
        val specs = host.jsiModulePackage!!.getJSIModules(ReactApplicationContext(app), JavaScriptContextHolder(0))
        assertEquals(JSIModuleType.UIManager, specs.single().jsiModuleType)
        assertEquals("index", host.jsMainModuleName)
        assertFalse(host.useDeveloperSupport)
    }

    @Test
    fun eventsAreDroppedWhileNoReactContextExists() {
        // No page has started, so no React context exists; the test passes only if sending does
        // not throw.
        BaseRnModule.sendEvent("onFCMToken")
        assertNull(MainApplication.instance!!.reactNativeHost.reactInstanceManager.currentReactContext)
    }
}
