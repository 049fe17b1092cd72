package com.tencent.shortvideoplayer.comments.entity;

/**
 * A comment label (tip) offered above the comment input: its icon, its name shown on the
 * comment, and the message used as the input hint.
 */
public class InputLableData {
    public long id;
    public String iconUrl;
    public String name;
    public String msg;

    public InputLableData(long id, String iconUrl, String name, String msg) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.name = name;
        this.msg = msg;
    }
}
