/*
 * Dialog button handler that resumes the pending permission request when pressed, whichever button
 * index is passed.
 */
package com.webank.mbank.ccs;

import android.content.DialogInterface;

import com.webank.mbank.permission_request.PermissionUtils;

public class PermissionAllowListener implements DialogInterface.OnClickListener {
    private PermissionUtils.PermissionRequest permissionRequest;

    public PermissionAllowListener(PermissionUtils.PermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request given to the constructor must be non-null, or the click throws.
        permissionRequest.proceed();
    }
}
