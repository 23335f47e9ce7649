/*
 * TurboModule delegate for React Native's new architecture, whose native half lives in the
 * gardavo_appmodules library. The nested Builder creates it from a context and package list.
 * maybeLoadOtherSoLibraries loads that library at most once per process, and initHybrid and
 * canCreateTurboModule are implemented in native code.
 */
package com.gardavo.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Class responsible to load the TurboModules. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
public class MainApplicationTurboModuleManagerDelegate
    extends ReactPackageTurboModuleManagerDelegate {

  /**
   * Static and volatile so every delegate instance in every thread sees that the library is
   * already loaded.
   */
  private static volatile boolean sIsSoLibraryLoaded;

  protected MainApplicationTurboModuleManagerDelegate(
      ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
    super(reactApplicationContext, packages);
  }

  @Override
  protected native HybridData initHybrid();

  @Override
  protected synchronized void maybeLoadOtherSoLibraries() {
    // Because the method is synchronized and checks the flag first, the library loads once even if
    // two delegates race here.
    if (!sIsSoLibraryLoaded) {
      SoLoader.loadLibrary("gardavo_appmodules");
      sIsSoLibraryLoaded = true;
    }
  }

  public static class Builder
      extends ReactPackageTurboModuleManagerDelegate.Builder {

    /**
     * Narrows the return type so the host gets this native-backed subclass instead of the base
     * delegate.
     */
    @Override
    protected MainApplicationTurboModuleManagerDelegate build(
        ReactApplicationContext context, List<ReactPackage> packages) {
      return new MainApplicationTurboModuleManagerDelegate(context, packages);
    }
  }

  native boolean canCreateTurboModule(String moduleName);
}
