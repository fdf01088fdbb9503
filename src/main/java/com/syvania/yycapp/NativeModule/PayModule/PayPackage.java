/*
 * Hands React Native one pay module, built on the host's context, and no view managers.
 */
package com.syvania.yycapp.NativeModule.PayModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the "CBSPay" module with the app's React Native host.
 */
public class PayPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new PayModule is made on every call, bound to the context given; singletonList returns
        // a list that cannot be changed.
        return Collections.<NativeModule>singletonList(new PayModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
