// Stand-in for the story SDK's ffmpeg runner (outside code): one command (its type and positional arguments) and
// the callback that hears how it went.
package com.tencent.biz.qqstory.utils.ffmpeg;

import java.util.ArrayList;

public class FFmpegCommandUnit {
    public int cmdType;
    public ArrayList<Object> arguments;
    public FFmpegExecuteResponseCallback callback;
}
