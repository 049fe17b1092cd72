// Stand-in for the webank permission request library: the callback a screen hands in and the
// pending request it resumes or cancels (only the members the ccs code calls).
package com.webank.mbank.permission_request;

public class PermissionUtils {

    public interface PermissionRequest {

        void proceed();

        void cancel();
    }

    public interface PermissionCallback {

        boolean interceptRequest(String[] permissions);

        void onShowRationale(PermissionRequest request);

        void onPermissionGranted(String[] permissions);

        void onPermissionDenied(String[] permissions, int[] grantResults);
    }
}
