package com.tencent.mobileqq.activity.richmedia;

import android.app.Activity;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.util.ToastUtil;

import java.io.File;

/**
 * Checks picked media before the story flow takes it. 10002 (a story photo) has the limits the
 * photo preview applies: at most 10 MB, both sides at least 540 px, height/width within 0.4..2.5.
 */
public class QQStoryFlowCallback {

    public static boolean isValidMedia(Activity activity, LocalMediaInfo info, int requestType) {
        if (info == null || info.path == null || !new File(info.path).exists()) {
            ToastUtil.showToast(activity.getApplicationContext(), "文件不存在", false, 0);
            return false;
        }
        if (requestType == 10002) {
            if (info.fileSize > 10485760L) {
                ToastUtil.showToast(activity.getApplicationContext(), "你选择的照片过大", false, 0);
                return false;
            }
            if (info.mediaWidth < 540 || info.mediaHeight < 540) {
                ToastUtil.showToast(activity.getApplicationContext(), "你选择的照片分辨率过低", false, 0);
                return false;
            }
            float ratio = info.mediaHeight * 1.0F / info.mediaWidth;
            if (ratio < 0.4D || ratio > 2.5D) {
                ToastUtil.showToast(activity.getApplicationContext(), "你选择的照片比例不符合要求", false, 0);
                return false;
            }
        }
        return true;
    }
}
