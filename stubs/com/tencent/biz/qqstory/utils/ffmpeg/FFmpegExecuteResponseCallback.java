// Stand-in for the story SDK's ffmpeg runner (com.tencent.biz.qqstory.utils.ffmpeg, outside code): what a command
// tells its caller.
package com.tencent.biz.qqstory.utils.ffmpeg;

public interface FFmpegExecuteResponseCallback {
    void onStart();

    void onProgress(String progress);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish(boolean success);
}
