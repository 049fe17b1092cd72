package com.tencent.biz.qqstory.takevideo.publish;

/**
 * What a publish is generated from, handed to EditVideoUi.getPublishIntent.
 */
public class GenerateContext {
}
