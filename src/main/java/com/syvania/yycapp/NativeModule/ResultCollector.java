package com.syvania.yycapp.NativeModule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * Settles a JavaScript promise with a result map; unless it may settle more than once, only the
 * first result counts.
 */
public class ResultCollector {
    private final Promise promise;
    private final boolean repeatable;
    private boolean settled = false;

    public ResultCollector(Promise promise, boolean repeatable) {
        this.promise = promise;
        this.repeatable = repeatable;
    }

    public void notifySuccess(WritableMap result) {
        if (settled && !repeatable) {
            return;
        }
        settled = true;
        promise.resolve(result);
    }
}
