/*
 * Dialog button handler that abandons the pending permission request when pressed, ignoring which
 * button fired it.
 */
package com.webank.mbank.ccs;

import android.content.DialogInterface;

import com.webank.mbank.permission_request.PermissionUtils;

public class PermissionCancelListener implements DialogInterface.OnClickListener {
        private PermissionUtils.PermissionRequest permissionRequest;
        public PermissionCancelListener(PermissionUtils.PermissionRequest permissionRequest) {
            this.permissionRequest = permissionRequest;
        }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request given to the constructor must be non-null, or the click throws.
        permissionRequest.cancel();
    }
}
