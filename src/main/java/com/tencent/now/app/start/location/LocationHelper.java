/*
 * Groups location utilities: a distance in kilometres between two LocationInfo points, a
 * landing-page URL that combines cached coordinates and city with a fresh fix, and reverse
 * geocoding of coordinates to a city name over HTTP. openLocationPage validates its input, asks
 * TLocationManager for a new location and hands the finished URL to GetUrlCallBack from the
 * listener. getCityByLatLng makes the network call on a background task and extracts the city by
 * walking the response with a streaming JsonReader through parseCityFromJson, parseResultCity and
 * parseAddressCity.
 */
package com.tencent.now.app.start.location;

import android.location.Location;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.JsonReader;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.now.app.AppRuntime;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class LocationHelper{
    public interface GetUrlCallBack {
        public void onUrlReady(String url);
    }

    /**
     * Returns -1 when either point is null or when a latitude or longitude string does not parse
     * as a double; otherwise it returns the distance from computeDistanceKm.
     */
    public static double getDistance(LocationInfo info1, LocationInfo info2) {
        if (info1 == null || info2 ==null)
            return -1;
        Location location1 = new Location("");
        Location location2 = new Location("");

        try {
            location1.setLatitude(Double.valueOf(info1.getLatitude()));
            location1.setLongitude(Double.valueOf(info1.getLongitude()));
            location2.setLatitude(Double.valueOf(info2.getLatitude()));
            location2.setLongitude(Double.valueOf(info2.getLongitude()));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("LocationHelper", "getDistance: NumberFormatException!");
            return -1;
        }

        return computeDistanceKm(location1.getLatitude(), location1.getLongitude(), location2.getLatitude(), location2.getLongitude());

    }

    /**
     * Divides the library distance by 1000, so a result of 2500 becomes 2.5.
     */
    private static double computeDistanceKm(double lat1, double lon1, double lat2, double lon2){
        return TencentLocationUtils.distanceBetween(lat1,lon1,lat2,lon2)/1000;
    }

    /**
     * 打开定位界面(着陆页）
     * @param roomId roomId
     * @param anchorId anchorId
     */
    public static void openLocationPage(final LocationInfo info, final int roomId, final String anchorId, final GetUrlCallBack callBack) {

        // This pattern is only logged with its placeholders unfilled; the URL actually delivered
        // is built in the listener below.
        String url = "https://location.example/app/loc/index.html?_bid=2809&lat=%f&lng=%f&cty=%s";
        LogUtil.i("LocationHelper", "jump to location:"+url);

        // Without a callback nothing is computed or requested, since the URL has nowhere to go.
        if (callBack == null)
            return;
        final float cachedLat;
        final float cachedLon;
        try {
            // The parsed floats are the coordinates written into the URL; a string such as "abc"
            // ends the call with only a log entry, and the callback is not invoked.
            cachedLat = Float.valueOf(info.getLatitude());
            cachedLon = Float.valueOf(info.getLongitude());
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("LocationHelper", "location: NumberFormatException:"+info.toString());
            return;
        }

        // Compares bit patterns, so exactly -1.0f in either coordinate stops the call as an
        // invalid location, while a value such as -1.0001 passes.
        if (Float.floatToIntBits(cachedLat)==Float.floatToIntBits(-1) || Float.floatToIntBits(cachedLon) == Float.floatToIntBits(-1)) {
            LogUtil.e("LocationHelper", "location: illegal float! return!");
            return;
        }
        final String cityCn;
        final String cityEn;
        try {
            // Both names are percent-encoded for the query string; the Chinese name is preferred
            // below, and the English one is used only when the encoded Chinese name is empty.
            cityCn = URLEncoder.encode(info.getCity(), "UTF-8");
            cityEn = URLEncoder.encode(info.getCityEn(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("LocationHelper", "location: UnsupportedEncodingException:"+info.toString());
            return;
        }
        if (TextUtils.isEmpty(cityCn) && TextUtils.isEmpty(cityEn)) {
            LogUtil.e("LocationHelper", "location: city is null : "+info.toString());
            return;
        }

        // The uid is read now, before the asynchronous request, and becomes the auid parameter.
        final String uid = String.valueOf(AppRuntime.getAccountInfo().getUid());

        TLocationManager tLocationManager = AppRuntime.getComponent(TLocationManager.class);
        // 先尝试用cache的经纬度，然后再请求一次定位
        tLocationManager.sendLocationRequest(new LocationListener() {
            @Override
            public void onSuccess(LocationInfo newInfo) {
                String newUrl;
                // dis uses %.2f, so 3.14159 km appears as 3.14 and a -1 from getDistance appears
                // as -1.00; the int roomId is printed through %s as feed_id.
                if (!TextUtils.isEmpty(cityCn))
                    newUrl = String.format("https://location.example/app/loc/index.html?_bid=2809&lat=%f&lng=%f&cty=%s&dis=%.2f&type=.i&feed_id=%s&auid=%s", cachedLat, cachedLon, cityCn, getDistance(info, newInfo), roomId, anchorId, uid);
                else
                    newUrl = String.format("https://location.example/app/loc/index.html?_bid=2809&lat=%f&lng=%f&cty=%s&dis=%.2f&type=.i&feed_id=%s&auid=%s", cachedLat, cachedLon, cityEn, getDistance(info, newInfo), roomId, anchorId, uid);
                LogUtil.i("LocationHelper", "jump to location:"+newUrl);
                callBack.onUrlReady(newUrl);
            }

            @Override
            public void onFail(LocationInfo newInfo) {
                final String newUrl;
                if (!TextUtils.isEmpty(cityCn))
                    newUrl = String.format("https://location.example/app/loc/index.html?_bid=2809&lat=%f&lng=%f&cty=%s", cachedLat, cachedLon, cityCn, -1f, roomId, anchorId, uid);
                else
                    newUrl = String.format("https://location.example/app/loc/index.html?_bid=2809&lat=%f&lng=%f&cty=%s", cachedLat, cachedLon, cityEn, -1f, roomId, anchorId, uid);
                LogUtil.i("LocationHelper", "jump to location:"+newUrl);
                callBack.onUrlReady(newUrl);
            }
        });
    }


    /**
     * 请求腾讯地图根据经纬度解析城市
     */
    @Keep
    public static void getCityByLatLng(final double latitude, final double longtitude, final TLocationManager.CityCallback callback)
    {
        // Coordinates are joined as "lat,lng" (39.9 and 116.4 give "39.9,116.4") and substituted
        // into the location query parameter of the geocoder URL taken from resources.
        String str_location = latitude + "," + longtitude;
        String requestUrl = AppRuntime.getContext().getString(com.tencent.afwrapper.R.string.map_geocoder_url) + "?location=%s&key=YOUR_MAP_API_KEY&get_poi=0";
        requestUrl = String.format(requestUrl, str_location);
        LogUtil.i("LocationHelper", "getCityByLatLng: location:"+str_location);
        final URL url;
        try
        {
            // A malformed URL reports failure synchronously on the calling thread, before any
            // background work starts.
            url = new URL(requestUrl);
        } catch (MalformedURLException e)
        {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("LocationHelper", "getCityByLatLng: url convert error!" + str_location);
            callback.onFail();
            return;
        }
        // Everything below runs on a background task. onSuccess is posted back to the UI thread,
        // but each onFail call here is made directly on the background thread, so the callback
        // cannot assume a single thread for both outcomes.
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                    try {
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.connect();
                        int code = urlConnection.getResponseCode();
                        // Only HTTP 200 is parsed; any other code fails without reading the body.
                        if (code == 200) {
                            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                            final String city = parseCityFromJson(in);
                            if (TextUtils.isEmpty(city)) {
                                LogUtil.e("LocationHelper", "parseJson: city is null");
                                callback.onFail();
                            } else {
                                ThreadCenter.postUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(city);
                                    }
                                });
                            }
                            // The stream is closed after the callback has been dispatched; if
                            // parsing throws, the catch blocks report failure and the finally
                            // block still disconnects.
                            in.close();
                        } else {
                            LogUtil.e("LocationHelper", "getCityByLatLng: http code:" + code);
                            callback.onFail();
                        }
                    } catch (IOException e) {
                        LogUtil.i("LocationHelper", "getCityByLatLng: IOException" + e.getMessage());
                        ThrowableExtension.printStackTrace(e);
                        callback.onFail();
                    } catch (Exception e) {
                        LogUtil.e("LocationHelper", "getCityByLatLng: Exception:" + e.getMessage());
                        ThrowableExtension.printStackTrace(e);
                        callback.onFail();
                    } finally {
                        if (urlConnection != null)
                            urlConnection.disconnect();
                    }
            }
        });


    }

    /**
     * Walks the top-level object and returns as soon as it meets result, so a status field is
     * honoured only if it comes before result, and a non-zero status returns null. For
     * {"status":0,"result":{"address_component":{"city":"X"}}} the result is "X". The finally
     * block closes the reader even on an early return, so the unread rest of the object never
     * needs to be consumed.
     */
    static String parseCityFromJson(InputStream in)
            throws Exception
    {
        JsonReader reader = new JsonReader(new InputStreamReader(in));
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("status".equals(name)) {
                    // status is read as a double, so both 0 and 0.0 count as success.
                    double statusCode = reader.nextDouble();
                    if (statusCode != 0) {
                        LogUtil.e("LocationHelper", "parseJson: status code:" + statusCode);
                        return null;
                    }
                } else if ("result".equals(name)) {
                    return parseResultCity(reader);
                } else {
                    reader.skipValue();
                }

            }
            reader.endObject();
        } finally {
            reader.close();
        }
        LogUtil.i("LocationHelper", "parseJson: not found return null!");
        //没有找到城市，返回null
        return null;
    }

    //读取result中address_component的city
    private static String parseResultCity(JsonReader reader)
            throws IOException {
        // If address_component is absent, this returns null after skipping the other fields; any
        // fields after address_component are never read.
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("address_component")) {
                return parseAddressCity(reader);
            } else {
                reader.skipValue();
            }

        }
        reader.endObject();
        return null;
    }

    //address_component中读取city
    private static String parseAddressCity(JsonReader reader)
            throws IOException {
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            // A JSON null city makes nextString throw, and getCityByLatLng turns that into onFail.
            if (name.equals("city")) {
                return reader.nextString();
            } else {
                reader.skipValue();
            }

        }
        reader.endObject();
        return null;
    }


}
