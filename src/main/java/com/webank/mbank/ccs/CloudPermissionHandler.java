/*
 * Handles the outcome of runtime permission requests for a CloudServiceActivity. It never
 * intercepts a request. When a rationale is needed it shows a dialog that cannot be dismissed
 * without choosing, then sends a grant to the activity's home page and a denial to the activity's
 * deny handler.
 */
package com.webank.mbank.ccs;

import android.app.AlertDialog;

import com.webank.mbank.permission_request.PermissionUtils;

public class CloudPermissionHandler implements PermissionUtils.PermissionCallback {
    String title;
    private CloudServiceActivity activity;

    public CloudPermissionHandler(CloudServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean interceptRequest(String[] permissions) {
        return false;
    }

    @Override
    public void onShowRationale(final PermissionUtils.PermissionRequest request) {
        String title = this.title;
        // A null or empty title falls back to the built-in prompt. Because the dialog is not
        // cancelable, the user must press one of the two buttons, and each button's listener is
        // given the pending request.
        if (title == null || title.equals("")) {
            title = "该功能需要您同意下列权限,请您允许";
        }

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("确定", new PermissionAllowListener(request))
                .setNegativeButton("取消", new PermissionCancelListener(request))
                .show();
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        activity.openHomePage();
    }

    @Override
    public void onPermissionDenied(String[] permissions, int[] grantResults) {
        activity.onPermissionDeny();
    }
}
