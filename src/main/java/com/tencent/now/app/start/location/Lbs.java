/*
 * Keeps the start page's location label in step with TLocationManager results. It shows the
 * address cached under LBS.ADDRESS, asks for a fresh location, and on success updates the label,
 * the share icon and the cache. The active flag is set by init or attach and cleared by onPause,
 * and it decides whether listener results touch the views; locationInfo is updated either way.
 * After a failure, pendingRefresh lets a tap on the label retry. attach must run before bindViews,
 * because bindViews triggers a request that needs the manager and, when there is no cached
 * address, the activity.
 */
package com.tencent.now.app.start.location;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;

/**
 * 开播页的LBS信息
 */
public class Lbs
{
    private ImageView shareIcon;

    private TextView addressView;

    private LocationInfo locationInfo = new LocationInfo();

    private Activity activity;

    private TLocationManager locationManager;

    /**
     * Set only by a failed request and cleared when a new one starts, so taps on the label retry
     * only after a failure.
     */
    private boolean pendingRefresh = false;

    private boolean active = false;

    /**
     * 初始化开播位置信息
     *
     * @param activity 开播页Activity
     * @param addressView 开播页位置视图
     * @param shareIcon 开播页位置分享图标
     */
    public void init(Activity activity, TextView addressView, ImageView shareIcon)
    {
        active = true;
        this.activity = activity;
        this.addressView = addressView;
        this.shareIcon = shareIcon;

        locationManager = AppRuntime.getComponent(TLocationManager.class);

        // A non-empty cached address is shown at once and also seeds locationInfo.address, which
        // makes requestLocation keep that text instead of switching to the locating message.
        String cachedAddress = StoreMgr.getString("LBS.ADDRESS", "");
        if (!TextUtils.isEmpty(cachedAddress))
        {
            LogUtil.i("Lbs", "cachedAddress = " + cachedAddress);
            locationInfo.address = cachedAddress;
            this.addressView.setText(cachedAddress);
        }
        else
        {
            this.addressView.setText(this.activity.getString(R.string.locating));
        }
        this.addressView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (pendingRefresh)
                {
                    requestLocation();
                }

            }
        });

        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                requestLocation();
            }
        });

    }

    /**
     * 重新激活lbs功能
     */
    public void attach(Activity activity)
    {
        active = true;
        this.activity = activity;
        // Only re-enables updates and refreshes the manager; no view is touched until bindViews
        // supplies them.
        locationManager = AppRuntime.getComponent(TLocationManager.class);
    }

    /**
     * 绑定视图
     */
    public void bindViews(TextView addressView, ImageView shareIcon)
    {
        this.addressView = addressView;
        this.shareIcon = shareIcon;

        String cachedAddress = StoreMgr.getString("LBS.ADDRESS", "");
        if (!TextUtils.isEmpty(cachedAddress))
        {
            locationInfo.address = cachedAddress;
            this.addressView.setText(cachedAddress);
        }
        else
        {
            // activity is still null if bindViews runs before init or attach, and the label is
            // then left as it was.
            if (activity != null)
            {
                this.addressView.setText(activity.getString(R.string.locating));
            }
        }
        this.addressView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (pendingRefresh)
                {
                    requestLocation();
                }
            }
        });

        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                requestLocation();
            }
        });
    }

    public void onPause()
    {
        // Results that arrive while inactive still update locationInfo but skip the view changes,
        // and on success they also skip the cache write inside showAddress.
        active = false;
    }

    /**
     * 获取lbs信息
     */
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    private void requestLocation()
    {
        pendingRefresh = false;
        if (TextUtils.isEmpty(locationInfo.address))
        {
            addressView.setText(activity.getString(R.string.locating));
        }
        locationManager.sendLocationRequest(locationListener);
    }


    private void showAddress(String address)
    {
        addressView.setText(address);
        LogUtil.i("Lbs", "address = " + address);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        addressView.setTextColor(-1);
        shareIcon.setImageResource(R.drawable.start_share_location);
        // The cache write runs off the UI thread and reads locationInfo.address only when it
        // executes, which is the value just stored by onSuccess unless a later result has changed
        // it.
        ThreadCenter.postBackgroundTask( new Runnable()
        {
            @Override
            public void run()
            {
                StoreMgr.saveString("LBS.ADDRESS", locationInfo.address);

            }

        });
    }

    private LocationListener locationListener = new LocationListener()
    {

        @Override
        public void onSuccess(LocationInfo info)
        {
            String address = info.address;
            locationInfo.address = info.address;
            locationInfo.longitude = info.longitude;
            locationInfo.latitude = info.latitude;
            if (active)
            {
                showAddress(address);
            }
        }

        @Override
        public void onFail(LocationInfo info)
        {
            // Replaces the object rather than clearing its fields, so a LocationInfo obtained
            // earlier from getLocationInfo keeps the old values.
            locationInfo = LocationInfo.createDefault();
            GpsUtil.ensureLocationEnabled();
            pendingRefresh = true;
            if (active)
            {
                addressView.setText(activity.getString(R.string.start_location_fail));
            }
        }

    };

}
