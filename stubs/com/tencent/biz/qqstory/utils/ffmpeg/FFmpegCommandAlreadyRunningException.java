// Stand-in for the story SDK's ffmpeg runner (outside code): a command was started while another runs.
package com.tencent.biz.qqstory.utils.ffmpeg;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
