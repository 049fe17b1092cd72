/*
 * Callback interface that delivers a latitude and longitude pair together with an integer result
 * code.
 */
package com.tencent.shortvideo;

public interface OnGetLocationListener {
    void onGetLocation(double latitude, double longitude, int resultCode);
}
