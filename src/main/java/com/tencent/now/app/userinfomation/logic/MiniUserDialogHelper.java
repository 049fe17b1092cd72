/*
 * Chooses a mini user card builder by scene type and returns its DialogFragment. Returns null when
 * extras is null or the type has no builder.
 */
package com.tencent.now.app.userinfomation.logic;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.tencent.extroom.ksong.logic.usermini.KSongMiniUserDialogHelper;
import com.tencent.now.app.userinfomation.miniusercrad.NormalMiniUserDialogHelper;
import com.tencent.now.od.ui.common.minicard.ODMiniUserDialogHelper;

public class MiniUserDialogHelper
{
    public static DialogFragment createDialog(int type, Bundle extras)
    {
        DialogFragment dialog = null;
        if (extras == null)
            return dialog;
        switch (type) {
            case 1:
            case 4:
            case 6:
            case 9:
                dialog = NormalMiniUserDialogHelper.createDialog(extras);
                break;
            case 2:
                dialog = KSongMiniUserDialogHelper.createMiniUserDialog(extras);
                break;
            case 8:
                dialog = ODMiniUserDialogHelper.createDialog(extras);
                break;
            case 3:
            case 5:
            case 7:
            // Types 3, 5, 7 and unlisted values reach this inner switch, where only 0 builds the
            // normal card. For example, type 5 returns null.
            default:
                switch (type)
                {
                    case 0:
                        dialog = NormalMiniUserDialogHelper.createDialog(extras);
                    default:
                        break;
                }
        }return dialog;
    }
}
