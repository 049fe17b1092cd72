/*
 * Static entry points for the h264 gift feature. Most of them forward to the GiftMgr singleton,
 * and initDownLoader configures the shared DownLoaderMgr. The class also keeps a static list of
 * supported device models, filled asynchronously from a bundled JSON file by loadSupportedModels
 * and returned as is by getSupportedModels. That list stays empty until the read succeeds, so
 * callers that check it earlier see no models.
 */
package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftMgr;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftInfoListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftResListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.download.DownLoaderMgr;
import com.tencent.misc.utils.IJsonRead;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftUtils {

    //初始化下载器
    public static void initDownLoader(){
        DownLoaderMgr.getInstance().init();
    }

    //加载礼物资源
    public static void loadGifts(String... channelIDs){
        GiftMgr.getInstance().loadGifts(channelIDs);
    }

    //添加礼物
    public static void addGifts(List<GiftInfo> gifts){
        GiftMgr.getInstance().addGifts(gifts);
    }

    public static void addGift(GiftInfo gift){
        GiftMgr.getInstance().addGift(gift);
    }

    //获取礼物信息
    public static void getGiftInfo(IGetGiftInfoListener getGiftInfoListener){
        GiftMgr.getInstance().getGiftInfo(getGiftInfoListener);
    }

    //释放所有礼物资源
    public static void releaseGifts(){
        GiftMgr.getInstance().releaseGifts();
    }

    //获取礼物资源
    public static void getGiftRes(IGetGiftResListener getGiftResListener){
        GiftMgr.getInstance().getGiftRes(getGiftResListener);
    }

    public static void refreshGifts(){
        GiftMgr.getInstance().refreshGifts();
    }

    /**
     * Filled only by loadSupportedModels, and nothing clears or deduplicates it, so calling that
     * method twice appends every model a second time.
     */
    private static List<String> supportedModels = new ArrayList<>();
    /**
     * Expects a JSON object with a "models" array whose entries are objects holding a "model"
     * string.
     */
    public static void loadSupportedModels(){
        FileUtils.readJsonAsync("h264_android_models.json", new IJsonRead() {
            @Override
            public void onSucceed(JSONObject jsonObject) {
                if(jsonObject != null){
                    try {
                        // A missing "models" key or "model" field throws JSONException and ends
                        // the loop. Models added before that entry stay in the list; for example,
                        // if the third entry lacks "model", the first two are kept.
                        JSONArray jsonArray = jsonObject.getJSONArray("models");
                        if(jsonArray != null){
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject modelJO = jsonArray.getJSONObject(i);
                                if(modelJO != null){
                                    String model = modelJO.getString("model");
                                    // Entries whose model is an empty string are skipped.
                                    if(!TextUtils.isEmpty(model)){
                                        supportedModels.add(model);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onSucceed(JSONArray jsonArray) {

            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    public static List<String> getSupportedModels(){
        // Returns the live list, not a copy, so callers see later additions, and any change they
        // make affects every other caller.
        return supportedModels;
    }

}
