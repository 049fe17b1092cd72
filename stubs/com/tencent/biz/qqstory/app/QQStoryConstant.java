// Stand-in for the story SDK's constants (com.tencent.biz.qqstory.app.QQStoryConstant, outside code): where music is
// cut to before it is mixed into a video.
package com.tencent.biz.qqstory.app;

import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;

public class QQStoryConstant {
    public static final String TMP_MUSIC_DIR = (BaseApplication.getContext() != null
            ? BaseApplication.getContext().getCacheDir().getAbsolutePath() : "/sdcard") + File.separator + "qqstory_music" + File.separator;
}
