package com.tencent.shortvideo.model.resload;

public interface IResLoad
{
    /**
     * 拷贝资源文件进行APP
     * @param src 源so所在目录
     * @param version so的版本号
     */
    boolean copy(String src, String version);

    /**
     * 加载So
     */
    boolean load();

    /**
     * 用来检查资源文件是否存在
     */
    boolean check();
}
