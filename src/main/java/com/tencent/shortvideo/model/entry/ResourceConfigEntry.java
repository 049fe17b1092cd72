/*
 * Holds one resource configuration record: its type, asset file name, saved local path, content
 * text and a timestamp, with a clone that copies every field.
 */
package com.tencent.shortvideo.model.entry;

public class ResourceConfigEntry {
    /**
     * Type ids 1110 to 1118 are the values meant for the type field.
     */
    public static final int CONFIG_COMBO = 1110; //短视频组合资源
    public static final int CONFIG_DOODLE_BRUSH = 1111;//涂鸦笔刷
    public static final int CONFIG_FILTER = 1112;//滤镜配置
    public static final int CONFIG_MUSIC = 1113;//音乐配置
    public static final int CONFIG_PASTER = 1114;//贴纸配置
    public static final int CONFIG_PENDANT = 1115;//挂件配置
    public static final int CONFIG_TEXT = 1116;//文字体配置
    public static final int CONFIG_FILTER_SO = 1117;//艺术滤镜so动态库
    public static final int CONFIG_ADVANCED = 1118;//高级美颜滤镜参数

    public int type;//资源类型
    public String assetName;//assets文件名
    public String savePath;//配置文件保存在本地的路径
    public String content;//配置文件内容
    public long timeStamp;//存贮更新读取时间戳

    @Override
    public ResourceConfigEntry clone(){
        ResourceConfigEntry entry = new ResourceConfigEntry();
        entry.type = this.type;
        entry.assetName = this.assetName;
        entry.savePath = this.savePath;
        entry.content = this.content;
        entry.timeStamp = this.timeStamp;
        return entry;
    }
}
