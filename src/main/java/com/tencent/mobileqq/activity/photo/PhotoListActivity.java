package com.tencent.mobileqq.activity.photo;

import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;

import java.util.ArrayList;

/**
 * The photo list the preview pages through: all listed photos' paths and infos, in list order,
 * shared with PhotoListPreviewActivity (null while no list is open).
 */
public class PhotoListActivity {
    public static ArrayList<String> sMediaPathsArrayList;
    public static ArrayList<LocalMediaInfo> sMediaPhotoInfos;
}
