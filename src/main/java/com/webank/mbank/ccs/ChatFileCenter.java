/*
 * Holds the current connection id, the ids of files being uploaded, and in-flight chat files keyed
 * by URL. Each of the three is set and cleared on its own.
 */
package com.webank.mbank.ccs;

import com.webank.mbank.ccs.model.ChatFile;
import com.webank.mbank.ccs.model.ChatFileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFileCenter {
    private String chatId;//当前连接ID
    private List<String> fileIds;//上传中的文件
    private Map<String, ChatFile> chatFiles = new HashMap<>();//正在发送中的文件管理

    public String getChatId(){
        return chatId;
    }

    public void setChatId(String chatId){
        this.chatId = chatId;
    }

    public <T extends ChatFile> T getChatFile(String key) {
        ChatFile chatFile = chatFiles.get(key);
        return ChatFileUtils.cast(chatFile);
    }

    public void setFileIds(List<String> fileIds) {
        // The list is kept by reference, so later changes by the caller show through getFileIds.
        this.fileIds = fileIds;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public void addChatFile(ChatFile chatFile){
        // A null file, or one without a URL, is only logged as a warning and dropped.
        if(chatFile == null || chatFile.getUrl() == null){
            CssLogger.warn("ChatFileCenter", "chatFile is null or messageId is null");
            return;
        }

        // The URL is the map key, so a second file with the same URL replaces the first.
        chatFiles.put(chatFile.getUrl(), chatFile);
    }

    public void clearFileIds(){
        this.fileIds = null;
    }

    public void clearChatId(){
        chatId = null;
    }
}
