package com.tencent.component.appx.utils;

import java.util.List;

public interface IAppDevice {
    String getDeviceId3();

    String getImei();

    String getAndroidId();

    String getModel();

    String getBrand();

    /**
     * Returns upper-cased IMEIs without duplicates, in no defined order.
     */
    List<String> getDeviceIds();
}
