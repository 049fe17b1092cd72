/*
 * Holds a device key string, exposed only through a read-only getter.
 */
package com.tencent.now.framework.source;

public class DeviceInfo {

    private String deviceKey;

    public String getDeviceKey() {
        return deviceKey;
    }
}
