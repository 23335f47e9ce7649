package com.elravia.base.util.activitystack

import android.app.Application

/**
 * Activity栈管理: holds the ActivityLifeCycleDelegate that the application registers.
 */
class ActivityStackManager private constructor() {

    private var mActivityLifeCycle: ActivityLifeCycleDelegate? = null

    /**
     * Starts tracking the application's activities with a new, empty stack.
     */
    fun init(application: Application) {
        val delegate = ActivityLifeCycleDelegate()
        application.registerActivityLifecycleCallbacks(delegate)
        mActivityLifeCycle = delegate
    }

    /**
     * @return null until init has run
     */
    fun getActivityLifeCycle(): ActivityLifeCycle? {
        return mActivityLifeCycle
    }

    companion object {
        private val ins = ActivityStackManager()

        @JvmStatic
        fun getIns(): ActivityStackManager {
            return ins
        }
    }
}
