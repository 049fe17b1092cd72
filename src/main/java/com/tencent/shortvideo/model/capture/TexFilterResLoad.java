package com.tencent.shortvideo.model.capture;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.shortvideo.model.repository.AppResRepo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TexFilterResLoad {
    private static final String TAG = TexFilterResLoad.class.getSimpleName();
    /**
     * Id-to-name table; null before init() and after clear().
     */
    private Map<Integer, String> filterIdToResMap;


    public void init() {
        initMap();
    }

    /**
     * Empties the table and drops it, so later lookups fall back to the "" defaults until init()
     * runs again.
     */
    public void clear() {
        if (filterIdToResMap != null) {
            filterIdToResMap.clear();
            filterIdToResMap = null;
        }
    }

    /**
     * Returns "" only when the table is absent; an id the table lacks gives null from HashMap.get,
     * e.g. getResById(999) is null after init().
     */
    public String getResById(int id) {
        String res = "";
        if (filterIdToResMap != null) {
            res = filterIdToResMap.get(id);
        }
        return res;
    }


    public String getLutResById(int id) {
        String path = "";
        try {
            String resName = "";
            if (filterIdToResMap != null) {
                resName = filterIdToResMap.get(id);
            }

            // The mode flag is read from AppResRepo's stored preference on every call, so
            // switching modes takes effect on the next lookup.
            if (AppResRepo.getInstance().isUseLocalSo()) {
                path = "assets://" + resName;
            } else {
                String dir = AppResRepo.getInstance().getWeishiFilterResDir();
                File file = new File(dir, resName);
                path = file.getAbsolutePath();
            }
        } catch (Exception e) {
            SvLogger.logThrowableWithTag(TAG, e);
            path = "";
        }
        return path;
    }



    /**
     * Each call replaces the table with a new HashMap, so calling init() twice simply rebuilds it.
     */
    private void initMap() {
        //初始化filterlist
        filterIdToResMap = new HashMap<>();
        filterIdToResMap.put(1000,                "filters_v4_4/filter_none.png");//原图
        filterIdToResMap.put(1001,            "filters_v4_4/filter_ziran.png");//自然
        filterIdToResMap.put(1002,           "filters_v4_4/filter_chuxue.png");//初雪
        filterIdToResMap.put(1003,          "filters_v4_4/filter_qingche.png");//清澈
        filterIdToResMap.put(1004,           "filters_v4_4/filter_yingtao.png");
        filterIdToResMap.put(1005,          "filters_v4_4/filter_hongjiu.png");
        filterIdToResMap.put(1006,           "filters_v4_4/filter_heibai.png");//黑白
        filterIdToResMap.put(1007,      "filters_v4_4/filter_laodianying.png");
        filterIdToResMap.put(1008,         "filters_v4_4/filter_makalong.png");
        filterIdToResMap.put(1009,          "filters_v4_4/filter_xindong.png");
        filterIdToResMap.put(1010,          "filters_v4_4/filter_tianpin.png");
        //保留无
        filterIdToResMap.put(1011, "");
        filterIdToResMap.put(1012,           "sh/wu_lf.png");
        filterIdToResMap.put(1013,            "sh/baixi_lf.png");
        filterIdToResMap.put(1014,      "sh/ziran_lf.png");
        filterIdToResMap.put(1015,           "sh/qingxi_lf.png");
        filterIdToResMap.put(1016,       "sh/fenhongbao_lf.png");
        filterIdToResMap.put(1017,         "sh/shuilian_lf.png");
        filterIdToResMap.put(1018,            "sh/lipnew_curve.png");
        filterIdToResMap.put(1019,         "sh/fairytale_curve.png");
        filterIdToResMap.put(1020,            "sh/wuxia_lf.png");
        filterIdToResMap.put(1021,         "sh/qiangwei_lf.png");
        filterIdToResMap.put(1022,           "sh/qingyi_lf.png");
        filterIdToResMap.put(1023,            "sh/xinye_lf.png");
        filterIdToResMap.put(1024,         "sh/nuanyang_lf.png");
        filterIdToResMap.put(1025,    "sh/tangguomeigui_lf.png");
        filterIdToResMap.put(1026,            "sh/light_curve.png");
        filterIdToResMap.put(1027,         "sh/zhahuang_lf.png");
        filterIdToResMap.put(1028,  "sh/blackwhitezipai_curve.png");
        filterIdToResMap.put(1029,          "sh/richred_curve.png");
        filterIdToResMap.put(1030,          "sh/youjiali_lf.png");
    }

    /**
     * 从本地读取输入流
     */
    private InputStream getStreamFromLocal(String name) {
        SvLogger.debug(TAG, "getStreamFromLocal name: " + name);
        FileInputStream stream = null;
        try {
            String weishiFilterResDir = AppResRepo.getInstance().getWeishiFilterResDir();
            File file = new File(weishiFilterResDir, name);
            if (!file.exists()) {
                SvLogger.error(TAG, "getStreamFromLocal file not exits: " + file.getAbsolutePath());
            } else {
                SvLogger.debug(TAG, "getStreamFromLocal file: " + file.getAbsolutePath());
                stream = new FileInputStream(file);
            }
        } catch (Exception e) {
            SvLogger.logThrowableWithTag(TAG, e);
            stream = null;
        }
        return stream;
    }

}
