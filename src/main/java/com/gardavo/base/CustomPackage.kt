/*
 * Registers BaseRnModule as this package's only native module and adds no view managers; the
 * module becomes available to JS once the package is included in the React Native host's package
 * list.
 */
package com.gardavo.base

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class CustomPackage: ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList<NativeModule>()
        // 注册Module
        modules.add(BaseRnModule(reactContext))
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        return ArrayList()
    }
}
