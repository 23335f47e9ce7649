/*
 * Tracks the app's activities in a stack: onActivityCreated pushes each one and
 * onActivityDestroyed removes it, so index 0 is the oldest and the last element the newest. The
 * finish methods call Activity.finish and may drop entries themselves; the later destroy callback
 * then finds nothing to remove. Loops that call finishActivity(Activity) walk a copy, since that
 * call changes the stack.
 */
package com.elravia.base.util.activitystack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.util.Stack

/**
 * Activity生命周期的代理类,方便进行Activity的栈式管理
 */
internal class ActivityLifeCycleDelegate : Application.ActivityLifecycleCallbacks, ActivityLifeCycle {

    private val TAG = "LifeCycleDelegate"

    private val mActivityStack: Stack<Activity> = Stack()

    /**
     * 关闭所有的界面
     */
    override fun finishAllActivity() {
        // finish only schedules destruction, so no entry leaves the stack inside this loop and the
        // size read up front stays valid; clear then empties it without waiting for destroy
        // callbacks.
        val size = mActivityStack.size
        for (i in 0 until size) {
            if (null != mActivityStack[i]) {
                mActivityStack[i].finish()
            }
        }
        mActivityStack.clear()
    }


    /**
     * 关闭指定的Activity
     */
    override fun finishActivity(cls: Class<*>) {
        // 遍历副本，因为finishActivity会从栈中移除
        mActivityStack.toList().forEach {
            // Exact class match, so subclasses of cls stay open, while every instance of cls is
            // finished.
            if (it.javaClass == cls) {
                finishActivity(it)
            }
        }

    }

    /**
     * 销毁单个Activity
     */
    override fun finishActivity(activity: Activity?) {
        activity?.let {
            // Removed at once, so the top no longer names this activity before its onDestroy
            // arrives.
            mActivityStack.remove(it)
            it.finish()
        }
    }


    /**
     * 除指定Activity其他全部finish掉
     */
    fun destroyWithOutActivity(clz: Class<*>) {
        mActivityStack.toList().forEach {
            if (it.javaClass != clz) {
                finishActivity(it)
                it.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * @return 栈中倒数第二个Activity，不足两个时为null
     */
    override fun getBackActivity(): Activity? {
        return if (mActivityStack.size > 1) {
            // Example: stack [A, B, C] has size 3, so index 1 gives B.
            mActivityStack[mActivityStack.size - 2]
        } else {
            null
        }
    }


    /**
     * 清空Activity栈
     */
    override fun clear() {
        // Only drops references; no activity is finished.
        mActivityStack.clear()
    }

    /**
     * 返回栈顶的activity
     */
    override fun getCurrentActivity(): Activity {
        // Throws NoSuchElementException on an empty stack.
        return mActivityStack.lastElement()
    }

    /**
     * @param clz 要返回到的Activity的Class对象
     */
    override fun backToActivity(clz: Class<out Activity>) {
        // Walks from the top down, finishing each activity until the first one of class clz, which
        // stays; if none matches, all are finished. Entries leave only through their destroy
        // callbacks. Example: [A, B, C] with clz A finishes C, then B.
        for (i in mActivityStack.size - 1 downTo 0) {
            if (null != mActivityStack[i]) {
                val activity = mActivityStack[i]
                if (activity.javaClass == clz) {
                    break
                } else {
                    mActivityStack[i].finish()
                    mActivityStack[i].overridePendingTransition(0, 0)
                }
            }
        }
    }

    /**
     * 获取Activity的栈
     * @return activiy的栈
     */
    override fun getActivityStack(): Stack<Activity> {
        // The live stack, not a copy; callers share its state.
        return mActivityStack
    }


    /**
     * 判断当前Activity是否是在前台运行
     */
    override fun isFrontActivity(activity: Activity?): Boolean {
        // Emptiness is checked first because getCurrentActivity throws on an empty stack.
        return mActivityStack.isNotEmpty() && getCurrentActivity() == activity
    }

    /**
     *
     * @see android.app.Activity#onCreate(Bundle)
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, "onActivityCreated - add activity: ${activity.javaClass.canonicalName}")
        mActivityStack.add(activity)
    }

    /**
     *
     * @see android.app.Activity#onDestroy()
     */
    override fun onActivityDestroyed(activity: Activity) {
        Log.d(TAG, "onActivityCreated - add activity: ${activity.javaClass.canonicalName}")
        // A no-op when finishActivity or clear already removed the entry.
        mActivityStack.remove(activity)
    }


    /**
     *
     * @see android.app.Activity#onStart()
     */
    override fun onActivityStarted(activity: Activity) {
        // Start, resume, stop and pause only log; the stack changes only on create and destroy.
        Log.d(TAG, "onActivityCreated - add activity: ${activity.javaClass.canonicalName}")
    }

    /**
     *
     * @see android.app.Activity#onResume()
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d(TAG, "onActivityCreated - add activity: ${activity.javaClass.canonicalName}")
    }

    /**
     *
     * @see android.app.Activity#onStop()
     */
    override fun onActivityStopped(activity: Activity) {
        Log.d(TAG, "onActivityCreated - add activity: ${activity.javaClass.canonicalName}")
    }


    /**
     *
     * @see android.app.Activity#onSaveInstanceState(Bundle)
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }
    /**
     *
     * @see android.app.Activity#onPause()
     */
    override fun onActivityPaused(activity: Activity) {
        Log.d(TAG, "onActivityCreated - add activity: ${activity.javaClass.canonicalName}")
    }
}
