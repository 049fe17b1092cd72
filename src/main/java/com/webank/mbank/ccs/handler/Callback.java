/*
 * One-method result callback; onBack delivers the reply's process boolean through it.
 */
package com.webank.mbank.ccs.handler;

public interface Callback<T> {
    void onResult(T t);
}
