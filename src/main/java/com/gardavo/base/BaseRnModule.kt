/*
 * Exposes native functions to JS under the module name "AppBridge" and offers static helpers for
 * emitting device events back to JS. Events go through the current context of the application's
 * shared ReactInstanceManager. JS-callable methods open URLs, close or finish the top activity
 * through ExitAppUtils, and log Firebase Analytics events. They also fetch or delete the Firebase
 * Messaging token, start a TikTok authorization request and open the app's settings screen. The
 * FCM token is returned as an "onFCMToken" event rather than through a callback, and the analytics
 * methods turn every map value into a string before logging.
 */
package com.gardavo.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.core.os.bundleOf
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.gardavo.MainApplication

class BaseRnModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object{
        private const val PHOTO_ALBUM_REQUEST_CODE = 0x100
        private const val SELECT_ADDRESS_REQUEST_CODE = 0x101
        @JvmOverloads
        fun sendTargetPageEvent(pageName: String, eventName: String, params: WritableMap? = null) {
            var param: WritableMap? = params
            if (param == null) {
                //创建参数map对象
                param = Arguments.createMap()
            }
            //param 中添加参数
            param!!.putString("pageName", pageName)
            sendEvent(eventName, param)
        }
        //js 发送事件监听
        @JvmOverloads
        fun sendEvent(eventName: String, params: WritableMap? = null) {
            // Each ?. step yields null when its part is missing, for example before the JS context
            // exists, and then the event is not sent and no error is raised.
            MainApplication.instance?.reactNativeHost?.reactInstanceManager?.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(eventName, params)
        }
    }

    /**
     * 供js 调用的方法
     */
    @ReactMethod
    fun openPage(jumpUrl: String?){
        // Hands the URL to whichever app handles ACTION_VIEW; does nothing when no activity is
        // current.
        currentActivity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)))
    }
    @ReactMethod
    fun track(key: String?, map: ReadableMap){
        // Delegates to fIRAnalyticsLogEvent, which logs every map value as a string parameter.
        fIRAnalyticsLogEvent(key!!, map)
    }
    override fun getConstants(): Map<String, Any> {
        // No constants are exported to JS.
        return HashMap()
    }


    override fun getName(): String {
        // JS reaches this module as NativeModules.AppBridge.
        return "AppBridge"
    }
    @ReactMethod
    fun closePage(){
        // Closes the top activity tracked by ExitAppUtils, not necessarily the one that made the
        // call.
        ExitAppUtils.destroyTopActivity()
    }


    @ReactMethod
    fun trackPage(pageName: String?,map: ReadableMap){
        val paramMap: HashMap<String, Any> = map.toHashMap()
        val paramsMap: MutableMap<String, String> =
            HashMap()
        for ((key, value) in paramMap) {
            paramsMap[key] = value.toString()
        }
        // SCREEN_NAME is placed last, so it replaces a "screen_name" key from the map; e.g.
        // {screen_name: "x", a: 1} logs screen_name = pageName and a = "1.0", since JS numbers
        // arrive as Double.
        FirebaseAnalytics.getInstance(reactContext).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(*paramsMap.toList().toTypedArray(), FirebaseAnalytics.Param.SCREEN_NAME to pageName))
    }
    @ReactMethod
    fun trackEvent(eventName: String?,map: ReadableMap){
        val paramMap: HashMap<String, Any> = map.toHashMap()

        val paramsMap: MutableMap<String, String> =
            HashMap()
        for ((key, value) in paramMap) {
            paramsMap[key] = value.toString()
        }
        // Values are stringified as in trackPage; a null eventName throws.
        FirebaseAnalytics.getInstance(reactContext).logEvent(eventName!!, bundleOf(*paramsMap.toList().toTypedArray()))
    }
    @ReactMethod
    fun setResultAndFinish(map: ReadableMap){
        // Uses ExitAppUtils's top activity rather than currentActivity; only a BaseRnActivity can
        // be finished with a result, and any other activity type leaves the call without effect.
        val currentActivity: Activity? = ExitAppUtils.topActivity()
        if(currentActivity is BaseRnActivity){
            val intentMap = map.toHashMap()
            currentActivity.setResultAndFinish(intentMap)
        }
    }
    @ReactMethod
    fun callTTAuthorizedLogin(){
        val openApi = TikTokOpenApiFactory.create(ReactManager.mCurrentActivity)
        val request = Authorization.Request()
        // 当前授权中用户选择的功能授权（scope）
        request.scope = "user.info.basic"
        request.state = "xxx"
        // 调起抖音授权界面
        openApi.authorize(request)
    }

    @ReactMethod
    fun getFCMToken(){
        // The token arrives asynchronously; on failure the listener returns and no event is sent.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }
            val params = Arguments.createMap()
            val token = task.result
            params.putString("fcmToken", token)
            // JS must subscribe to "onFCMToken" to get the token.
            sendEvent("onFCMToken",params)
        })
    }
    @ReactMethod
    fun deleteFCMToken(){
        // The returned task is not observed, so JS gets no confirmation.
        FirebaseMessaging.getInstance().deleteToken()
    }
    @ReactMethod
    fun openNetworkSettings(cb: Callback) {
        val currentActivity: Activity? = currentActivity
        if (currentActivity == null) {
            cb.invoke(false)
            return
        }
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", currentActivity.packageName, null)
        intent.data = uri
        try {
            currentActivity.startActivity(intent)
            cb.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @ReactMethod
    fun fIRAnalyticsLogEvent(eventName:String,map:ReadableMap) {
        val paramMap: HashMap<String, Any> = map.toHashMap()
        val params = Bundle()
        for((key,value) in paramMap){
            params.putString(key, value.toString())
        }
        Log.d("fIRAnalyticsLogEvent",eventName+params)
        FirebaseAnalytics.getInstance(this.reactContext).logEvent(eventName,params)
    }

}
