/*
 * Keeps two records of open screens. The first is an instance list of AppCompatActivity, fed by
 * BaseActivity's onCreate and onDestroy and ordered oldest to newest. The second is the Stack held
 * by ActivityStackManager's lifecycle object, which the static helpers read. Instance methods look
 * up the top and previous entries, or finish screens by exact class starting from the newest end.
 * finish() does not remove an entry from the list; removal waits for delActivity from onDestroy.
 */
package com.gardavo.base;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.elravia.base.util.activitystack.ActivityLifeCycle;
import com.elravia.base.util.activitystack.ActivityStackManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class ExitAppUtils {

    /**
     * Ordered oldest first; the last element is the most recently created screen still alive.
     */
    private List<AppCompatActivity> mActivityList = new LinkedList<AppCompatActivity>();
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static ExitAppUtils instance = new ExitAppUtils();

    private ExitAppUtils() {
    }

    public static ExitAppUtils getInstance() {
        return instance;
    }

    public void addActivity(AppCompatActivity activity) {
        mActivityList.add(activity);
    }

    public void delActivity(AppCompatActivity activity) {
        // remove(Object) drops only the first matching entry; absent activities are ignored.
        if (mActivityList.contains(activity)) {
            mActivityList.remove(activity);
        }
    }

    public List<AppCompatActivity> getList() {
        return mActivityList;
    }

    public AppCompatActivity getTopActivity(){
        // With three entries, this returns index 2, the newest; an empty list gives null.
        if(mActivityList.size() > 0){
            return mActivityList.get(mActivityList.size()-1);
        }
        return null;
    }

    /**
     * 方法说明: 返回前一个activity
     */
    public AppCompatActivity getBackActivity(){
        // Needs at least two entries: with three, this returns index 1, the screen below the top.
        if(mActivityList.size() > 1){
            return mActivityList.get(mActivityList.size() - 2);
        }
        return null;
    }

    /**
     * 方法说明: 除了传递的activity，其它全部退出
     */
    public void destroyWithOutActivity(Class<? extends AppCompatActivity> mClass) {
        // Walks from newest to oldest. finish() leaves entries in the list until onDestroy, so the
        // indexes stay valid during the loop.
        for (int i = mActivityList.size() - 1; i > -1; i--) {
            if (mActivityList.get(i) != null && !mActivityList.get(i).getClass().equals(mClass)) {
                mActivityList.get(i).finish();
                // Zero animation ids suppress the closing transition.
                mActivityList.get(i).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 方法说明: 回退到指定activity，但不包含activity
     */
    public void backToActivity(Class<? extends AppCompatActivity> mClass) {
        // Finishes screens newer than the first match, counting from the top; if no screen of that
        // class is listed, every screen is finished.
        for (int i = mActivityList.size() - 1; i > -1; i--) {
            if (mActivityList.get(i) != null) {
                if (mActivityList.get(i).getClass().equals(mClass)) {
                    break;
                }
                mActivityList.get(i).finish();
                mActivityList.get(i).overridePendingTransition(0, 0);
            }
        }
    }
    /**
     * 判断指定的activity是否存在栈里
     */
    public boolean containsActivity(Class<? extends AppCompatActivity> mClass){
        // Matches the exact class only; a subclass of mClass does not count.
        for(AppCompatActivity activity : mActivityList){
            if(activity.getClass().equals(mClass)){
                return true;
            }
        }
        return false;
    }

    // 遍历所有Activity并finish
    public void exit() {
        // Finishes each listed screen; entries leave the list later, through delActivity.
        for (AppCompatActivity activity : mActivityList) {
            activity.finish();
        }
    }


    public void destroyAll() {
        for (AppCompatActivity activity : mActivityList) {
            activity.finish();
        }
    }

    /**
     * 销毁指定的activity
     *
     * @param cls a Class of activity
     * */
    public static boolean destroyActivity(Class<?> cls) {
        ActivityLifeCycle lifeCycle = ActivityStackManager.getIns().getActivityLifeCycle();
        if (lifeCycle != null) {
            Stack<Activity> stack = lifeCycle.getActivityStack();
            // Removes the first screen of that exact class from the stack, then finishes it.
            // Returning at once ends the for-each loop before the removed element could disturb
            // the iteration.
            for (Activity a : stack) {
                if (a.getClass() == cls) {
                    stack.remove(a);
                    a.finish();
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 当前指定页面是否在最顶层
     *
     * @param activity an activity instance
     * */
    public static boolean isTopActivity(Activity activity) {
        ActivityLifeCycle lifeCycle = ActivityStackManager.getIns().getActivityLifeCycle();
        if (lifeCycle != null) {
            Stack<Activity> stack = lifeCycle.getActivityStack();
            int index = stack.size() - 1;
            // An empty stack counts as this screen being on top; a missing lifecycle gives false.
            if (index < 0) {
                return true;
            }
            return stack.get(index) == activity;
        }
        return false;
    }

    /**
     * 销毁最上面的页面
     * */
    public static void destroyTopActivity() {
        ActivityLifeCycle lifeCycle = ActivityStackManager.getIns().getActivityLifeCycle();
        if (lifeCycle != null) {
            Stack<Activity> stack = lifeCycle.getActivityStack();
            int index = stack.size() - 1;
            if (index >= 0) {
                // Finishes the top screen without removing it from the stack.
                stack.get(index).finish();
            }
        }
    }

    /**
     * 获取最上层页面
     * */
    public static Activity topActivity() {
        ActivityLifeCycle lifeCycle = ActivityStackManager.getIns().getActivityLifeCycle();
        if (lifeCycle != null) {
            Stack<Activity> stack = lifeCycle.getActivityStack();
            int index = stack.size() - 1;
            if (index >= 0) {
                return stack.get(index);
            }
        }
        return null;
    }

    /**
     * 页面是否为最上面或者其下面的页面
     */
    public static boolean canActivityResume(Activity activity) {
        ActivityLifeCycle lifeCycle = ActivityStackManager.getIns().getActivityLifeCycle();
        if (lifeCycle != null) {
            Stack<Activity> stack = lifeCycle.getActivityStack();
            if (!stack.isEmpty()) {
                // True for the top or the second-from-top screen: with stack [A, B, C], C and B
                // pass and A fails; a one-element stack checks only the top.
                if (stack.get(stack.size() - 1) == activity || (stack.size() > 1 && stack.get(stack.size() - 2) == activity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否包含指定类名的activity
     */
    public static boolean containsActivity(String simpleName) {
        ActivityLifeCycle lifeCycle = ActivityStackManager.getIns().getActivityLifeCycle();
        if (lifeCycle != null) {
            Stack<Activity> stack = lifeCycle.getActivityStack();
            for (Activity a : stack) {
                // Compares simple names, so classes in different packages with the same simple
                // name all match.
                if (a.getClass().getSimpleName().equals(simpleName)) {
                    return true;
                }

            }
        }
        return false;
    }
}
