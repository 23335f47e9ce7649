/*
 * Hosts one React Native screen per activity on the app-wide ReactInstanceManager, using
 * getPageName() as both the JS component to start and an initial prop. onCreate registers the
 * activity with ExitAppUtils and mounts the root view, and onDestroy unmounts it and removes the
 * registration. Lifecycle, back, new-intent, activity-result and focus callbacks are forwarded to
 * the shared manager. onResume records the activity in ReactManager.mCurrentActivity, which
 * onPause checks before pausing the host. From the second resume on, onResume also emits a JS
 * "onResume" event tagged with the page name and a hashCode-based pageId.
 */
package com.gardavo.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.gardavo.MainApplication

/**
 *
 * activity模版
 */
abstract class BaseRnActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler {
    /**
     * Created in initRn and unmounted in onDestroy.
     */
    var mReactRootView: ReactRootView? = null
    /**
     * Taken from the application's React Native host, so every subclass shares one manager; null
     * when MainApplication.instance or its host is null, in which case back presses and new
     * intents use default handling.
     */
    var mReactInstanceManager: ReactInstanceManager? = null

    //自定义一个变量，用于监测当前是不是第一次进这个Activity
    var isFirstIn = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExitAppUtils.getInstance().addActivity(this)
        initRn()
    }

    /**
     * Name of the registered JS component to start; also sent as the "pageName" prop and used to
     * route onResume events.
     */
    abstract fun getPageName():String?
    open fun getBundle():Bundle?{
        return null
    }
    //初始化RN
    private fun initRn() {
        mReactRootView = ReactRootView(this)
        mReactInstanceManager = MainApplication.instance?.reactNativeHost?.reactInstanceManager
        setContentView(mReactRootView)
        val bundle: Bundle = this.getBundle()?:Bundle()
        bundle.putString("pageName",this.getPageName())
        // pageId is this instance's hashCode as a string, the same value sent with later onResume
        // events, so JS can tell two open instances of one page apart.
        bundle.putString("pageId", this.hashCode().toString())
        mReactRootView?.startReactApplication(mReactInstanceManager, getPageName(), bundle)

    }
    /**
     * React Native calls this when JS does not handle a back press; it goes straight to the
     * framework's handling, skipping the override below that would send the press back into JS.
     */
    public override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }
    override fun onResume() {
        super.onResume()
        // Passing this as the back handler is what lets JS-unhandled back presses reach
        // invokeDefaultOnBackPressed.
        mReactInstanceManager?.onHostResume(this, this)
        ReactManager.mCurrentActivity = this
        //onResume of Activity will be called immediately after onCreate.
        val pageName = this.getPageName()
        if(pageName!=null) {
            // onResume runs right after onCreate, when JS has just received its initial props, so
            // the first call only clears the flag.
            if (this.isFirstIn) {
                this.isFirstIn = false
            } else {
                val params: WritableMap = Arguments.createMap()
                params.putString("pageId", this.hashCode().toString())
                BaseRnModule.sendTargetPageEvent(pageName, "onResume", params)
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // Pauses the shared host only if this activity is the one recorded by the most recent
        // onResume.
        if (ReactManager.mCurrentActivity == this) {
            mReactInstanceManager?.onHostPause(this)
        }
    }

    override fun onBackPressed() {
        if (mReactInstanceManager != null) {
            // JS gets the press first; if JS does not consume it, React Native calls
            // invokeDefaultOnBackPressed.
            mReactInstanceManager!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no data intent are not forwarded to React Native.
        if (data != null && mReactInstanceManager != null) {
            mReactInstanceManager!!.onActivityResult(this, requestCode, resultCode, data)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mReactInstanceManager?.onHostDestroy(this)
        mReactRootView?.unmountReactApplication()
        ExitAppUtils.getInstance().delActivity(this)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        mReactInstanceManager?.onWindowFocusChange(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }
    override fun onNewIntent(intent: Intent?) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager?.onNewIntent(intent)
        } else {
            super.onNewIntent(intent)
        }
    }
    /**
     * Used by BaseRnModule.setResultAndFinish with a map from JS; every entry becomes a string
     * extra, and "resultCode" also sets the result code, e.g. {resultCode: -1.0, id: 5.0} gives
     * result -1 with extras resultCode="-1.0" and id="5.0".
     */
    fun setResultAndFinish(map: HashMap<String,Any>){
        val intent: Intent = Intent()
        // Used when the map has no "resultCode".
        var resultCode = Activity.RESULT_OK
        for (entry in map.entries) {
            if(entry.key=="resultCode"){
                // JS numbers arrive as Double
                resultCode = (entry.value as Number).toInt()
            }
            intent.putExtra(entry.key, entry.value.toString())
        }
        this.setResult(resultCode, intent)
        this.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebroadcasts the new Configuration so any receiver registered for
        // "onConfigurationChanged" can react.
        val intent = Intent("onConfigurationChanged")
        intent.putExtra("newConfig", newConfig)
        this.sendBroadcast(intent)
    }
}
