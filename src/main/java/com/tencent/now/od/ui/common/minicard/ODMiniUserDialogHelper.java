package com.tencent.now.od.ui.common.minicard;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.tencent.now.app.userinfomation.miniusercrad.NormalMiniUserDialogHelper;

/**
 * The user card of a dating room (card type 8): the normal card built from the same arguments.
 */
public class ODMiniUserDialogHelper {

    public static DialogFragment createDialog(Bundle args) {
        return NormalMiniUserDialogHelper.createDialog(args);
    }
}
