package com.gardavo.newarchitecture;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.EmptyReactNativeConfig;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.gardavo.base.CustomPackage;
import com.gardavo.newarchitecture.components.MainComponentsRegistry;
import com.gardavo.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * ReactNativeHost that provides the UIManager bound to the app's own components.
 */
public class MainApplicationReactNativeHost extends ReactNativeHost {


  public MainApplicationReactNativeHost(Application application) {
    super(application);
  }

  /**
   * Uses the autolinked package list, plus CustomPackage, which registers AppBridge.
   */
  @Override
  protected List<ReactPackage> getPackages() {
    List<ReactPackage> packages = new PackageList(this).getPackages();
    packages.add(new CustomPackage());
    return packages;
  }

  @Override
  protected ReactPackageTurboModuleManagerDelegate.Builder
    getReactPackageTurboModuleManagerDelegateBuilder() {

    // Here we provide the ReactPackageTurboModuleManagerDelegate Builder. This is necessary
    // for the new architecture and to use TurboModules correctly.
    return new MainApplicationTurboModuleManagerDelegate.Builder();
  }

  @Override
  protected JSIModulePackage getJSIModulePackage() {

    // This is specific to the new architecture. To correctly provide the UIManager we should
    // provide our own MainComponentsRegistry generated via JNI.
    return new JSIModulePackage() {
      @Override
      public List<JSIModuleSpec> getJSIModules(
        ReactApplicationContext reactApplicationContext,
        JavaScriptContextHolder jsContext) {

        List<JSIModuleSpec> specs = new ArrayList<>();

        specs.add(
          new JSIModuleSpec() {
            @Override
            public JSIModuleType getJSIModuleType() {
              return JSIModuleType.UIManager;
            }

            @Override
            public JSIModuleProvider<UIManager> getJSIModuleProvider() {
              final ComponentFactory componentFactory = new ComponentFactory();
              // Core components are registered before the app's components on the same factory.
              CoreComponentsRegistry.register(componentFactory);

              // Here we provide the MainComponentsRegistry to be used by the UIManager
              MainComponentsRegistry.register(componentFactory);

              final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

              // View managers come from the packages above, built for this context.
              ViewManagerRegistry viewManagerRegistry =
                new ViewManagerRegistry(
                  reactInstanceManager.getOrCreateViewManagers(
                    reactApplicationContext));

              // Uses an empty config, so no feature flags are overridden.
              return new FabricJSIModuleProvider(
                reactApplicationContext,
                componentFactory,
                new EmptyReactNativeConfig(),
                viewManagerRegistry);
            }
          });
        return specs;
      }
    };
  }

  @Override
  protected String getJSMainModuleName() {
    // Name of the JS entry module in the bundle.
    return "index";
  }

  @Override
  public boolean getUseDeveloperSupport() {
    // Always false, so the bundled JS is used and developer tools are off.
    return false;
  }
}
