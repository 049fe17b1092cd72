package com.tencent.biz.qqstory.takevideo;

/** Holds the parts of the video editor. */
public class EditVideoPartManager {
}
