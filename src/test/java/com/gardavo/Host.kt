package com.gardavo

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import com.gardavo.shadows.ShadowReactContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/**
 * Runs the manifest's content providers (Firebase's and WorkManager's initialisers), as Android
 * does when the app starts; Robolectric registers them but does not run them.
 */
fun startProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
    }
}

/** Idles the main looper until done() holds, for work that runs on other threads. */
fun waitUntil(done: () -> Boolean) {
    for (tries in 1..500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("still waiting after 5 s")
}

/** The React context that the app's host handed out once a page started. */
fun reactContext() =
    MainApplication.instance!!.reactNativeHost.reactInstanceManager.currentReactContext as ReactApplicationContext

/** The events sent to JS through RCTDeviceEventEmitter.emit: name and params. */
fun emittedEvents() = Shadow.extract<ShadowReactContext>(reactContext()).jsCalls
    .filter { it.first == "RCTDeviceEventEmitter.emit" }.map { it.second[0] to it.second[1] }
