// Stand-in for React Native's Promise, the JavaScript promise that a @ReactMethod settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
