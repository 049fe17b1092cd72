/*
 * Thin static wrapper that opens a BeforeLinkingDialog for a song name, confirm callback and mic
 * index, and returns it so the caller can cancel it later.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin;

import android.content.Context;

import com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin.widget.BeforeLinkingDialog;

public class DialogHelper {

    private DialogHelper(){

    }

    static BeforeLinkingDialog showDialog(Context context, String musicName, final KRoomPlugin.ComfirmCallBack callBack, final int micIndex){
        BeforeLinkingDialog dlgFilter = BeforeLinkingDialog.showConfirmDialog(context, musicName, callBack, micIndex);
        return dlgFilter;
    }
}
