package com.tencent.now.framework.feedsreport.data;

/**
 * 用于tag在某些不希望识别的itemview上面
 *
 */

public class ItemNoNeedCheck {

}
