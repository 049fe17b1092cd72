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

    /**
     * The id that marks this device's actions reported to the ad conversion service (one per device).
     */
    String getOuterActionId();

    /**
     * One line describing the device (maker, model, system version), for the start log.
     */
    String getDeviceInfo();

    /**
     * One line describing the phone side (operator, network and phone type), for the start log.
     */
    String getPhoneInfo();
}
