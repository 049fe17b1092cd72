package com.cyvalix;

import android.content.Context;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.now.app.AppRuntime;

/**
 * The open SDK as the media group's back end: the SDK context and room the app's AVContextModel
 * holds, and the user it was started for.
 */
public class OpenSdkMedia {
    private static volatile OpenSdkMedia instance = null;

    public static OpenSdkMedia getInstance() {
        if (instance == null) {
            synchronized (OpenSdkMedia.class) {
                if (instance == null) {
                    instance = new OpenSdkMedia();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return AppRuntime.getContext();
    }

    public AVContext getAVContext() {
        return AVContextModel.getInstance().getAVContext();
    }

    /**
     * Null without a context or before a room is entered.
     */
    public AVRoomMulti getRoom() {
        AVContext context = getAVContext();
        return context == null ? null : context.getRoom();
    }

    /**
     * The identifier the SDK was started with, "0" before that.
     */
    public String getSelfUid() {
        AVContext.StartParam param = AVContextModel.getInstance().getStartParam();
        if (param == null || param.identifier == null) {
            return "0";
        }
        return param.identifier;
    }

    public int exitRoom() {
        AVContext context = getAVContext();
        return context == null ? -1 : context.exitRoom();
    }
}
