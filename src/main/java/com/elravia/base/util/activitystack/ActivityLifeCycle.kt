/*
 * Declares the operations on a stack of live activities. These finish all of them, a class or one
 * instance, or back out down to a class. Others read the top, the entry below it or the whole
 * stack.
 */
package com.elravia.base.util.activitystack

import android.app.Activity
import java.util.Stack

interface ActivityLifeCycle {

    /**
     * 关闭所有的界面
     */
    fun finishAllActivity()

    /**
     * 关闭指定的Activity
     */
    fun finishActivity(cls: Class<*>)

    /**
     * 销毁单个Activity
     */
    fun finishActivity(activity: Activity?)

    /**
     * @return 栈中倒数第二个Activity，不足两个时为null
     */
    fun getBackActivity(): Activity?


    /**
     * 清空Activity栈
     */
    fun clear()

    /**
     * 返回栈顶的activity
     */
    fun getCurrentActivity(): Activity


    /**
     * @param clz 要返回到的Activity的Class对象
     */
    fun backToActivity(clz: Class<out Activity>)

    /**
     * 获取Activity的栈
     * @return activiy的栈
     */
    fun getActivityStack(): Stack<Activity>


    /**
     * 判断当前Activity是否是在前台运行
     */
    fun isFrontActivity(activity: Activity?): Boolean

}
