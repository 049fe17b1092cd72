package talvarix.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * The main page web tabs' device and location permission helper:
 * mustHideWebViewOnScroll(Context) tells a device whose web view must be hidden while the page scrolls (the system web view before
 * Android 4.4 draws over other views); requestLocationPermission(requestCode, fragment) asks the fragment for the location permission
 * when it is not granted yet and says whether it asked.
 */
public class WebTabCompat {

    public static boolean mustHideWebViewOnScroll(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean requestLocationPermission(int requestCode, Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment == null || fragment.getContext() == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        return true;
    }
}
