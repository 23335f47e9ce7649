package com.gardavo.shadows;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native half under Robolectric: no JS engine or C++ bridge can load
 * on the JVM, so creating the React context makes a Java-only one at once (see
 * ShadowReactContext), and a root view is not attached to a running JS instance.
 */
@Implements(ReactInstanceManager.class)
public class ShadowReactInstanceManager {

  private ReactContext reactContext;

  @Implementation
  protected void createReactContextInBackground() {
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }
  }

  @Implementation
  protected ReactContext getCurrentReactContext() {
    return reactContext;
  }

  @Implementation
  protected void attachRootViewToInstance(ReactRoot reactRoot) {
  }
}
