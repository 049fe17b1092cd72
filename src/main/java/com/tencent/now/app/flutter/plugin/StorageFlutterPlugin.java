/*
 * Gives Flutter a string key-value store over a named channel. Get, set and remove each build the
 * storage key from a scope prefix and the caller's key, then pass it to StorageCenter. Scope 0
 * adds the current account's uid, so values are kept per account. Any other scope, or none, uses
 * one shared prefix. Values are stored as text, so a read returns a string or null.
 */
package com.tencent.now.app.flutter.plugin;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.AppRuntime;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.jetbrains.annotations.NotNull;

public class StorageFlutterPlugin implements MethodChannel.MethodCallHandler {

    public static void register(BinaryMessenger messenger) {
        new MethodChannel(messenger, "now.qq.com/storage").setMethodCallHandler(new StorageFlutterPlugin());
    }

    @Override
    public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
        switch (call.method) {
            case "getValueForKey": {
                String key = (String) call.argument("key");
                String scopekey = scopePrefix((Integer) call.argument("scope"));
                // Passes null as the default value for a key that has never been set.
                Object value = StorageCenter.getString(scopekey + key, (String) null);
                result.success(value);
                break;
            }
            case "setValueForKey": {
                String key = (String) call.argument("key");
                Integer scope = (Integer) call.argument("scope");
                String scopekey = scopePrefix(scope);
                Object value = call.argument("value");
                // Non-string values are stored with toString, so 42 is saved as "42" and read back
                // as that string.
                StorageCenter.putString(scopekey + key, value == null ? null : value.toString());
                result.success(0);
                break;
            }
            case "removeValueForKey": {
                String key = (String) call.argument("key");
                Integer scope = (Integer) call.argument("scope");
                String scopekey = scopePrefix(scope);
                StorageCenter.remove(scopekey + key);
                result.success(0);
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }
    }

    // scope 为 0 时按当前账号隔离存储
    private String scopePrefix(Integer scope) {
        // Example: uid 1001 with scope 0 and key "k" gives "1001_companion_k"; scope 1 gives
        // "_companion_k".
        String prefix = "_companion_";
        // The null check keeps a missing scope from failing on unboxing; a missing scope falls
        // back to the shared prefix.
        if (scope != null && scope == 0) {
            prefix = AppRuntime.getAccountInfo().getUid() + prefix;
        }
        return prefix;
    }
}
