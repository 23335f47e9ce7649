/*
 * Launches MainActivity from the manifest's launcher intent and checks two things: that it starts
 * the JS component named by getPageName, and that it appears in both activity registries.
 */
package com.gardavo

import com.elravia.base.util.activitystack.ActivityStackManager
import com.gardavo.base.ExitAppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchStartsTheMainComponentWithPageProps() {
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the manifest names no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        val root = activity.mReactRootView!!
        assertEquals("gardavo", root.jsModuleName)
        assertEquals("gardavo", root.appProperties!!.getString("pageName"))
        // pageId is the activity's hashCode as text, so two pages of one class get different ids.
        assertEquals(activity.hashCode().toString(), root.appProperties!!.getString("pageId"))
        assertTrue(ExitAppUtils.getInstance().list.contains(activity))
        assertTrue(ActivityStackManager.getIns().getActivityLifeCycle()!!.getActivityStack().contains(activity))
    }
}
