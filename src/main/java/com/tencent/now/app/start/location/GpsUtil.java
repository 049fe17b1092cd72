/*
 * Checks whether the device has either the GPS or the network location provider enabled, and when
 * neither is, shows a dialog on the top live activity whose button sends the user to the system
 * location settings through SettingsScreen.
 */
package com.tencent.now.app.start.location;

import android.content.Context;
import android.location.LocationManager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.qui.NowDialogUtil;

public class GpsUtil
{
    private GpsUtil()
    {

    }


    /**
     * 应用场景：
     * 可能没有开GPS, 给出提示， 建议用户去设置页打开
     */
    public static void ensureLocationEnabled()
    {
        // Uses the application context, so the check itself needs no live activity; only the
        // dialog does.
        Context context=AppRuntime.getContext();
        // 如果GPS和网络定位都没有开启，给出建议
        if (!isGpsOrNetworkEnabled(context))
        {
            showGpsDialog();
        }
    }

    static boolean isGpsOrNetworkEnabled(Context context)
    {
        // Any failure counts as disabled, whether a null manager or an exception from the provider
        // queries, so the caller then shows the dialog.
        try
        {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null)
            {
                LogUtil.i("TLocationManager", "locationManager is null");
                return false;
            }
            boolean gpsProviderEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProviderEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            LogUtil.i("TLocationManager", "isGpsOpen: gps:" + gpsProviderEnable + ":net:" + networkProviderEnable);
            return gpsProviderEnable || networkProviderEnable;

        } catch (Exception e)
        {
            LogUtil.logException(e);
        }

        return false;
    }

    public static void showGpsDialog()
    {
        // The click handler ignores which button was pressed and always opens the location
        // settings screen.
        NowDialogUtil.showDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), "检测到定位开关未打开，无法找到附近的主播，快去开启吧。",
                (dialog, which) -> SettingsScreen.showLocationSettings());
    }

}
