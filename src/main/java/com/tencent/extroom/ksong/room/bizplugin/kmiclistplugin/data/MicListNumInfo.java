/*
 * Mutable pair of counts that MicListCmd id 3 carries to updateSongsNum.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.data;

public class MicListNumInfo {
    public int stageNum;    // 台上人数

    public int waitNum;     // 等待人数
}
