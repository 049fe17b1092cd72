/*
 * Reads the device's last known fix and turns it into a LocationInfo for callers.
 * readLastKnownLocation is the only writer of the public latitude, longitude and gpsLocation
 * strings. sendLocationRequest calls it, builds an info from those strings and asks LocationHelper
 * for the city. The result of each resolve, success or failure, is kept in lastInfo, and a later
 * request that finds no fix answers with a copy of it. Every listener call receives a copy, so a
 * caller that changes its info leaves lastInfo untouched.
 */
package com.tencent.now.app.start.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;

/**
 * The app's location component: on creation and on each request it takes the device's last known
 * position (gps, then network), keeps it in latitude/longitude/gpsLocation, and resolves the city
 * through LocationHelper.getCityByLatLng before answering the listener.
 */
public class TLocationManager implements RuntimeComponent
{
    public interface CityCallback
    {
        void onSuccess(String city);

        void onFail();
    }

    /**
     * Empty until a fix has been read; a later read that finds none leaves the previous values in
     * place.
     */
    public String latitude = "";
    public String longitude = "";
    /**
     * Latitude and longitude joined by a comma, for example "22.5,113.9".
     */
    public String gpsLocation = "";
    private Context context;
    private LocationInfo lastInfo;

    @Override
    public void onCreate(Context context)
    {
        this.context = context;
        readLastKnownLocation();
    }

    @Override
    public void onDestroy()
    {
    }

    /**
     * The listener is called on the UI thread: onSuccess with the coordinates and the city, onFail with
     * the coordinates when the city could not be resolved, or with an empty info when no position is known.
     */
    public void sendLocationRequest(final LocationListener listener)
    {
        // This read also refreshes the latitude and longitude fields used just below.
        final Location location = readLastKnownLocation();
        if (location == null)
        {
            LogUtil.i("TLocationManager", "no location");
            ThreadCenter.postUITask(new Runnable()
            {
                @Override
                public void run()
                {
                    // With no fix now, the caller gets the last resolved place, or an empty info
                    // (isValid false) if nothing has been resolved yet.
                    if (listener != null)
                        listener.onFail(lastInfo != null ? new LocationInfo(lastInfo) : new LocationInfo());
                }
            });
            return;
        }
        final LocationInfo info = new LocationInfo();
        // Taken as strings from the fields just refreshed. City and name start empty, and only a
        // resolved city fills city.
        info.setLocation(longitude, latitude, "", "");
        LocationHelper.getCityByLatLng(location.getLatitude(), location.getLongitude(), new CityCallback()
        {
            @Override
            public void onSuccess(String city)
            {
                info.setCity(city);
                info.setAddress(city); // the place Lbs shows and saves: what the map service resolved
                // The success path sets lastInfo and calls the listener directly, while onFail
                // posts both steps to the UI thread.
                lastInfo = info;
                if (listener != null)
                    listener.onSuccess(new LocationInfo(info));
            }

            @Override
            public void onFail()
            {
                ThreadCenter.postUITask(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Kept even without a city, so the next request that finds no fix still
                        // gets these coordinates.
                        lastInfo = info;
                        if (listener != null)
                            listener.onFail(new LocationInfo(info));
                    }
                });
            }
        });
    }

    private Location readLastKnownLocation()
    {
        if (context == null)
            return null;
        // Either location permission is enough. With neither, no provider is asked and the fields
        // keep their old values.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return null;
        Location location = null;
        try
        {
            // GPS is tried first. An exception is logged and treated like no fix, so the network
            // provider is tried next.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e)
        {
            LogUtil.logException(e);
        }
        if (location == null)
        {
            try
            {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException | IllegalArgumentException e)
            {
                LogUtil.logException(e);
            }
        }
        if (location != null)
        {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            gpsLocation = latitude + "," + longitude;
        }
        return location;
    }
}
