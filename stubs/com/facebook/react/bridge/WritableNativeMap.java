// Stand-in for React Native's WritableNativeMap, kept in a Java map instead of native memory.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, String> values = new HashMap<>();

    @Override
    public String getString(String name) {
        return values.get(name);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }
}
