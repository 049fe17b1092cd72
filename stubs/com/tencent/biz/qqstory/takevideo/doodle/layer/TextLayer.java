// Stand-in for the story editor SDK's doodle text layer (com.tencent.biz.qqstory.takevideo.doodle.layer.TextLayer,
// not served): only its log tag is used here.
package com.tencent.biz.qqstory.takevideo.doodle.layer;

public class TextLayer {
    public static final String TAG = "TextLayer";
}
