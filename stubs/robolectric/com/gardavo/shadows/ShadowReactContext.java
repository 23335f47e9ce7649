package com.gardavo.shadows;

import android.util.Pair;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the JS side of React Native under Robolectric: no JS runs, so what native code
 * sends to a JS module is kept here, in order, for tests to read; and no native module is
 * registered, as there is no bridge to hold them.
 */
@Implements(ReactContext.class)
public class ShadowReactContext {

  /** Each call on a JS module: "Module.method" and its arguments. */
  public final List<Pair<String, Object[]>> jsCalls = new ArrayList<>();

  @Implementation
  protected <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(),
        new Class<?>[] {jsInterface}, (proxy, method, args) -> {
          jsCalls.add(Pair.create(jsInterface.getSimpleName() + "." + method.getName(), args));
          return null;
        }));
  }

  @Implementation
  protected <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
    return null;
  }
}
