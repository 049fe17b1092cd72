/*
 * Plain holder of public album fields, filled and read by other classes; coverInfo starts as an
 * empty LocalMediaInfo rather than null.
 */
package com.tencent.od.app.profilecard.photo.misc;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;

/**
 * 一个相册：媒体库里的 bucket id、名字、封面（最新的一张）和其中的媒体数。
 */
public class AlbumInfo {

    public String id;
    public String name;
    public long coverDate;
    public LocalMediaInfo coverInfo = new LocalMediaInfo();
    public int mediaCount;
}
