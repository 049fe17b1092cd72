/*
 * Callback that receives a medal's id and its new worn state.
 */
package com.tencent.now.noble;

public interface CarAndMedalStateCallback {
    void onStateChanged(int id, boolean isUse);
}
