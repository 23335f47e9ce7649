package com.gardavo

import com.gardavo.base.BaseRnActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start in its host, Robolectric (README): the application from the manifest, its
 * providers, then the activity of the launcher intent. Not a test: surefire runs it by name.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        startProviders()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val pageClass = Class.forName(launch.component!!.className).asSubclass(BaseRnActivity::class.java)
        val page = Robolectric.buildActivity(pageClass, launch).setup().get()
        val root = page.mReactRootView!!
        println("${app.javaClass.simpleName} started ${page.javaClass.simpleName}: " +
            "component ${root.jsModuleName}, initial props ${root.appProperties}")
    }
}
