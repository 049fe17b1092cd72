package com.tencent.biz.qqstory.location;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.report.ReportTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The places the location page offers: the places around the user's position (from the map service's
 * geocoder, the one LocationHelper asks for the city, with its place list turned on) and those among them
 * that match a search keyword (name or address). Results go to the page through UiUpdate on the UI thread.
 */
public class LocationDataManager {

    private static final String TAG = "LocationDataManager";
    private static final String NEARBY_QUERY = "?location=%s,%s&key=YOUR_MAP_API_KEY&get_poi=1";

    public interface UiUpdate {
        void updateList(List<LocationInfo> list, boolean isSearch, boolean hasMore);

        void networkError(boolean isSearchError);
    }

    private final UiUpdate ui;
    private LocationInfo currentLocation;
    private List<LocationInfo> nearbyList = new ArrayList<>();
    private List<LocationInfo> searchList = new ArrayList<>();

    public LocationDataManager(LocationInfo currentLocation, UiUpdate ui) {
        this.currentLocation = currentLocation;
        this.ui = ui;
    }

    /** A new position: the places around it are fetched and shown. */
    public void onLocationUpdated(final LocationInfo location) {
        currentLocation = location;
        final String url = AppRuntime.getContext().getString(com.tencent.biz.qqstory.R.string.map_geocoder_url)
                + String.format(NEARBY_QUERY, location.getLatitude(), location.getLongitude());
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                final List<LocationInfo> places = fetchNearby(url);
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (places == null) {
                            ui.networkError(false);
                            return;
                        }
                        nearbyList = places;
                        ui.updateList(places, false, false);
                    }
                });
            }
        });
    }

    /**
     * The places to list: the chosen place first (when it is not among them), then the places around. They are
     * the list a tapped row is taken from (getSearchList) until the next search.
     */
    public List<LocationInfo> getNearbyList(LocationInfo current, LocationInfo selected) {
        List<LocationInfo> list = new ArrayList<>();
        if (selected != null && selected.isSelectable() && indexOf(nearbyList, selected.getName()) < 0) {
            list.add(selected);
        }
        list.addAll(nearbyList);
        searchList = list;
        return list;
    }

    /** The places last listed, around or found: the page takes a tapped row from these. */
    public List<LocationInfo> getSearchList() {
        return searchList;
    }

    /**
     * An empty keyword asks the map service again for the places around the known position (before any position,
     * the places around are shown as they are); otherwise the places matching it are shown.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            if (currentLocation != null) {
                onLocationUpdated(currentLocation);
            } else {
                ui.updateList(nearbyList, false, false);
            }
            return;
        }
        String key = keyword.toLowerCase();
        List<LocationInfo> found = new ArrayList<>();
        for (LocationInfo info : nearbyList) {
            if (contains(info.getName(), key) || contains(info.getAddress(), key)) {
                found.add(info);
            }
        }
        searchList = found;
        ui.updateList(found, true, false);
    }

    /** selected: 1 when the page is left with a place chosen, 0 without. */
    public void onExit(int contentType, int selected) {
        new ReportTask().setModule("select_location").setAction("exit")
                .put("obj1", selected).put("obj2", contentType).send();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key);
    }

    private static int indexOf(List<LocationInfo> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getName(), name)) {
                return i;
            }
        }
        return -1;
    }

    /** The geocoder's place list, or null when the service can't be reached or answers an error. */
    private static List<LocationInfo> fetchNearby(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            if (json.optInt("status", -1) != 0) {
                return null;
            }
            JSONObject result = json.optJSONObject("result");
            JSONArray pois = result != null ? result.optJSONArray("pois") : null;
            List<LocationInfo> places = new ArrayList<>();
            for (int i = 0; pois != null && i < pois.length(); i++) {
                JSONObject poi = pois.getJSONObject(i);
                JSONObject at = poi.optJSONObject("location");
                JSONObject ad = poi.optJSONObject("ad_info");
                LocationInfo info = new LocationInfo();
                info.setLocation(at != null ? String.valueOf(at.optDouble("lng")) : "",
                        at != null ? String.valueOf(at.optDouble("lat")) : "",
                        ad != null ? ad.optString("city") : "", poi.optString("title"));
                info.setAddress(poi.optString("address"));
                places.add(info);
            }
            return places;
        } catch (Exception e) {
            LogUtil.e(TAG, "nearby places failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
