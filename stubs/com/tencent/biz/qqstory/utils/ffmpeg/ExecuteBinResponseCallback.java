// Stand-in for the story SDK's ffmpeg runner (outside code): a callback that notes when its command started
// (startime, ms) and otherwise does nothing.
package com.tencent.biz.qqstory.utils.ffmpeg;

public class ExecuteBinResponseCallback implements FFmpegExecuteResponseCallback {

    protected long startime;

    @Override
    public void onStart() {
        startime = System.currentTimeMillis();
    }

    @Override
    public void onProgress(String progress) {
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onFinish(boolean success) {
    }
}
