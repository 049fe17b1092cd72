package com.tencent.component.appx.utils.impl.oaid;

import android.content.Context;

/**
 * The device's OAID (the advertising id of the mobile security alliance). It comes from the
 * alliance SDK of the phone's maker, which this build does not bundle, so there is none (null).
 */
public class DevicesIDsHelper {

    public String getOAID(Context context) {
        return null;
    }
}
