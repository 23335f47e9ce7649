/*
 * Checks the activity stack that MainApplication's onCreate registers, driving screens through
 * Robolectric: the order from oldest to newest, the current and back entries, and how each
 * finishing call picks its activities. Each test gets a new, empty stack, because every test's
 * application runs onCreate, which registers a new delegate, before the field below is read.
 */
package com.elravia.base.util.activitystack

import com.gardavo.base.OtherScreen
import com.gardavo.base.Screen
import com.gardavo.base.openScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityLifeCycleDelegateTest {

    // The delegate that MainApplication registered.
    private val stack = ActivityStackManager.getIns().getActivityLifeCycle() as ActivityLifeCycleDelegate

    @Test
    fun tracksActivitiesFromCreateToDestroy() {
        // Built but not created yet, so it opens after first and can still be destroyed later.
        val controller = Robolectric.buildActivity(OtherScreen::class.java)
        val (first) = openScreens(Screen::class.java)
        val second = controller.setup().get()
        assertEquals(listOf(first, second), stack.getActivityStack())
        assertSame(second, stack.getCurrentActivity())
        assertSame(first, stack.getBackActivity())
        assertTrue(stack.isFrontActivity(second))
        // Destroying the newest removes it from the stack; with one entry left there is no back
        // activity.
        controller.destroy()
        assertEquals(listOf(first), stack.getActivityStack())
        assertNull(stack.getBackActivity())
    }

    @Test
    fun backToActivityFinishesOnlyThoseAboveTheNewestOfTheClass() {
        val opened = openScreens(Screen::class.java, OtherScreen::class.java, Screen::class.java, OtherScreen::class.java)
        // Finishes only the activities above the newest Screen: of [Screen, Other, Screen, Other],
        // just the last one.
        stack.backToActivity(Screen::class.java)
        assertEquals(listOf(false, false, false, true), opened.map { it.isFinishing })
    }

    @Test
    fun destroyWithOutActivityAndFinishActivityDropTheirActivitiesAtOnce() {
        val (first, other, third) = openScreens(Screen::class.java, OtherScreen::class.java, Screen::class.java)
        // Finishes every activity that is not a Screen and drops it from the stack before Android
        // destroys it.
        stack.destroyWithOutActivity(Screen::class.java)
        assertTrue(other.isFinishing)
        assertEquals(listOf(first, third), stack.getActivityStack())
        stack.finishActivity(Screen::class.java)
        assertTrue(first.isFinishing && third.isFinishing)
        assertTrue(stack.getActivityStack().isEmpty())
    }

    @Test
    fun finishAllActivityFinishesEveryOneAndEmptiesTheStack() {
        val opened = openScreens(Screen::class.java, OtherScreen::class.java)
        stack.finishAllActivity()
        assertTrue(opened.all { it.isFinishing })
        assertTrue(stack.getActivityStack().isEmpty())
    }
}
