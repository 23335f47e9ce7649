/*
 * Tests ExitAppUtils's list of open screens, along with its static and instance helpers that read
 * the list and finish screens by position or class.
 */
package com.gardavo.base

import com.gardavo.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExitAppUtilsTest {

    private val utils = ExitAppUtils.getInstance()

    @Before
    fun forgetScreensOfEarlierTests() {
        // Emptied first, so the exact-list and top checks below see only this test's screens.
        utils.list.clear()
    }

    @Test
    fun staticCallsReadTheTrackedStack() {
        val (first, second) = openScreens(Screen::class.java, OtherScreen::class.java)
        assertSame(second, ExitAppUtils.topActivity())
        assertTrue(ExitAppUtils.isTopActivity(second))
        assertFalse(ExitAppUtils.isTopActivity(first))
        assertTrue(ExitAppUtils.canActivityResume(first) && ExitAppUtils.canActivityResume(second))
        // containsActivity(String) matches by simple class name.
        assertTrue(ExitAppUtils.containsActivity("OtherScreen"))
        assertFalse(ExitAppUtils.containsActivity("MainActivity"))
        ExitAppUtils.destroyTopActivity()
        assertTrue(second.isFinishing)
        // destroyActivity answers true when it finds a screen of the class; that screen is only
        // finishing, yet it is no longer listed right afterwards.
        assertTrue(ExitAppUtils.destroyActivity(Screen::class.java))
        assertTrue(first.isFinishing)
        assertFalse(ExitAppUtils.containsActivity("Screen"))
        assertFalse(ExitAppUtils.destroyActivity(MainActivity::class.java))
    }

    @Test
    fun staticCallsOnAnEmptyOrShortStack() {
        assertNull(ExitAppUtils.topActivity())
        // With an empty list, a null activity counts as the top.
        assertTrue(ExitAppUtils.isTopActivity(null))
        // Destroying the top of an empty list does nothing and does not throw.
        ExitAppUtils.destroyTopActivity()
        val (lone) = openScreens(Screen::class.java)
        assertTrue(ExitAppUtils.canActivityResume(lone))
        val (_, _, third) = openScreens(OtherScreen::class.java, OtherScreen::class.java, OtherScreen::class.java)
        // canActivityResume holds for both screens of a two-screen list, but once four are open,
        // the bottom one fails and the top one passes.
        assertFalse(ExitAppUtils.canActivityResume(lone))
        assertTrue(ExitAppUtils.canActivityResume(third))
    }

    @Test
    fun screenListFollowsTheScreensAndGetBackActivityNeedsTwo() {
        val controller = Robolectric.buildActivity(OtherScreen::class.java)
        val (first) = openScreens(Screen::class.java)
        // backActivity needs at least two screens; with one it is null.
        assertNull(utils.backActivity)
        val second = controller.setup().get()
        assertEquals(listOf(first, second), utils.list)
        assertSame(second, utils.topActivity)
        assertSame(first, utils.backActivity)
        assertTrue(utils.containsActivity(OtherScreen::class.java))
        controller.destroy()
        assertFalse(utils.containsActivity(OtherScreen::class.java))
    }

    @Test
    fun backToActivityAndDestroyWithOutActivityFinishTheRightScreens() {
        val opened = openScreens(Screen::class.java, OtherScreen::class.java, Screen::class.java, OtherScreen::class.java)
        // Of [Screen, Other, Screen, Other], only the screen above the newest Screen finishes.
        utils.backToActivity(Screen::class.java)
        assertEquals(listOf(false, false, false, true), opened.map { it.isFinishing })
        // Next, every screen not of class OtherScreen finishes, at indexes 0 and 2; index 3 is
        // still finishing from before.
        utils.destroyWithOutActivity(OtherScreen::class.java)
        assertEquals(listOf(true, false, true, true), opened.map { it.isFinishing })
    }

    @Test
    fun exitAndDestroyAllFinishEveryScreen() {
        val opened = openScreens(Screen::class.java, OtherScreen::class.java)
        utils.exit()
        assertTrue(opened.all { it.isFinishing })
        val more = openScreens(Screen::class.java)
        // destroyAll also finishes screens opened after exit.
        utils.destroyAll()
        assertTrue(more.all { it.isFinishing })
    }
}
