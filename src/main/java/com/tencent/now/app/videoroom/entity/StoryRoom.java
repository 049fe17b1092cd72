/*
 * Plain holder pairing a room id with its url string.
 */
package com.tencent.now.app.videoroom.entity;

@SuppressWarnings("unused")
public class StoryRoom
{
    public long roomId;
    public String  url;
}
