/*
 * Sets up the application: it builds one React Native host when the object is made, hands that
 * host to React Native, and in onCreate publishes itself, loads native libraries and starts
 * tracking activities.
 */
package com.gardavo

import android.app.Application
import com.elravia.base.util.activitystack.ActivityStackManager
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.soloader.SoLoader
import com.gardavo.newarchitecture.MainApplicationReactNativeHost

class MainApplication : Application(), ReactApplication {

    private val mReactNativeHost: ReactNativeHost = MainApplicationReactNativeHost(this)

    override fun getReactNativeHost(): ReactNativeHost {
        return mReactNativeHost
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        SoLoader.init(this, false)
        // Tracks every activity from here on, for ExitAppUtils' static calls.
        ActivityStackManager.getIns().init(this)
    }

    companion object {
        /**
         * Null until onCreate runs; the tests read it with !!.
         */
        var instance: MainApplication? = null
    }
}
