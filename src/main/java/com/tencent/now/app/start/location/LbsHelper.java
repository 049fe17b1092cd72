/*
 * Fetches the current coordinates through TLocationManager for a caller that needs only latitude
 * and longitude, and reports them through LocationCallback. setCallback must run before
 * requestAsync because it also looks up the manager. Success and failure both pass the same
 * internal LocationInfo to the callback. On failure the caller therefore receives the last
 * coordinates obtained, or an empty LocationInfo if no request has succeeded yet.
 */
package com.tencent.now.app.start.location;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;

public class LbsHelper
{
    public interface LocationCallback
    {
        void onGetLocation(LocationInfo info);
    }

    private LocationCallback callback;

    private LocationInfo locationInfo = new LocationInfo();

    private TLocationManager locationManager;

    private boolean requesting = false;

    public void setCallback(LocationCallback callback)
    {
        this.callback = callback;

        locationManager = AppRuntime.getComponent(TLocationManager.class);
    }

    public void requestAsync()
    {
        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                sendRequest();
            }
        });

    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    private void sendRequest()
    {
        requesting = false;
        locationManager.sendLocationRequest(listener);
    }


    private LocationListener listener = new LocationListener()
    {
        @Override
        public void onSuccess(LocationInfo info)
        {
            // Only the coordinates are copied; the address and the other fields of the result are
            // not kept.
            if (info != null)
            {
                locationInfo.longitude = info.longitude;
                locationInfo.latitude = info.latitude;
            }

            if (callback != null)
            {
                callback.onGetLocation(locationInfo);
            }
        }

        @Override
        public void onFail(LocationInfo info)
        {
            GpsUtil.ensureLocationEnabled();
            if (callback != null)
            {
                callback.onGetLocation(locationInfo);
            }
        }
    };
}
