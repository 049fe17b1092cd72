/*
 * Type checks on ChatFile where null never matches: 0 is image, 1 video and 2 voice. Also offers
 * an unchecked cast helper.
 */
package com.webank.mbank.ccs.model;

public class ChatFileUtils {
    public static boolean isVoice(ChatFile chatFile){
        return chatFile!=null&&chatFile.getType()==2;
    }

    public static boolean isVideo(ChatFile chatFile){
        return chatFile!=null&&chatFile.getType()==1;
    }

    public static boolean isImage(ChatFile chatFile){
        return chatFile!=null&&chatFile.getType()==0;
    }

    public static <T extends ChatFile> T cast(ChatFile chatFile){
        return (T) chatFile;
    }

}
