/*
 * An image attachment, a ChatFile whose type is always 0.
 */
package com.webank.mbank.ccs.model;

public class ChatImage extends ChatFile {
    public ChatImage(String url, String fileId) {
        super(url, 0, fileId);
    }
}
