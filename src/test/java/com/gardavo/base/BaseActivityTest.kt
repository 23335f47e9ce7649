/*
 * Tests BaseActivity's creation hooks and start helpers through small subclasses that record each
 * hook as it runs. It also checks that ExitAppUtils lists a screen from its creation until it is
 * destroyed.
 */
package com.gardavo.base

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A native screen for the tests: BaseActivity is abstract, and the app has none yet. */
open class Screen : BaseActivity() {
    val steps = mutableListOf<String>()
    /**
     * The overrides record the hook's name and do not call BaseActivity's versions, so only the
     * call order is observed.
     */
    override fun setNeedControlPermission() { steps += "setNeedControlPermission" }
    override fun setContentView() { steps += "setContentView" }
    override fun checkPermission() { steps += "checkPermission" }
    override fun findView() { steps += "findView" }
    override fun init() { steps += "init" }
}

/**
 * A second class, so that tests can tell screens apart by class.
 */
class OtherScreen : Screen()

/** Opens one screen of each class, in order, as Android would. */
fun openScreens(vararg classes: Class<out Screen>) = classes.map { Robolectric.buildActivity(it).setup().get() }

class PermissionScreen : Screen() {
    override fun setNeedControlPermission() {
        // Records the step through Screen first, then turns on permission control, which
        // BaseActivity reads after this hook returns.
        super.setNeedControlPermission()
        mIsNeedControlPermission = true
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun createRunsSetUpInOrderAndListsTheScreenForItsLife() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val screen = controller.get()
        // Without permission control, checkPermission is skipped, and findView and init run after
        // the content view is set.
        assertEquals(listOf("setNeedControlPermission", "setContentView", "findView", "init"), screen.steps)
        assertTrue(ExitAppUtils.getInstance().list.contains(screen))
        controller.destroy()
        assertFalse(ExitAppUtils.getInstance().list.contains(screen))
    }

    @Test
    fun permissionControlRunsCheckPermissionInsteadOfFindViewAndInit() {
        val screen = Robolectric.buildActivity(PermissionScreen::class.java).setup().get()
        assertEquals(listOf("setNeedControlPermission", "setContentView", "checkPermission"), screen.steps)
    }

    @Test
    fun startHelpersOpenTheClassAndANullIntentIsIgnored() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        // The cast picks the Intent overload; a null intent starts nothing and does not throw.
        screen.startActivityForResult(null as Intent?, 8)
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.startActivity(OtherScreen::class.java)
        assertEquals(OtherScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The request code 7 must reach the started request unchanged.
        screen.startActivityForResult(OtherScreen::class.java, 7)
        val forResult = shadowOf(screen).nextStartedActivityForResult
        assertEquals(OtherScreen::class.java.name, forResult.intent.component!!.className)
        assertEquals(7, forResult.requestCode)
    }
}
