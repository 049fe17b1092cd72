package com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint;

/**
 * 红点数据
 */

public class RedPointData {

}
