/*
 * Process-wide holder of the panel entry list, filled from a SharedPreferences cache and from a
 * server config request. loadLocal parses the cached JSON into the static synchronized items list.
 * updateConfigFromServer builds a protobuf request carrying room id, room type, content type,
 * device and app version. On a matching reply it reparses items, updates hasNewFlag, posts
 * H5EntryEvent(0, 0) and saves the JSON for the next local load. Errors and timeouts post
 * H5EntryEvent(0, -1), and isUpdating keeps a second request from starting while one is pending.
 */
package com.tencent.now.app.room.bizplugin.configurablebottomentryplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.event.H5EntryEvent;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级面板入口管理
 */
public class ExtH5EntryConfigProvider {
    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to other
     * threads.
     */
    static volatile ExtH5EntryConfigProvider instance = null;
    /**
     * When false, updateConfigFromServer does nothing and isDisabled returns true.
     */
    public static boolean enabled = true;
    private ExtH5EntryConfigProvider() {
    }
    public static ExtH5EntryConfigProvider getInstance() {
        if (instance == null) {
            synchronized (ExtH5EntryConfigProvider.class) {
                if (instance == null) {
                    instance = new ExtH5EntryConfigProvider();
                }
            }
        }
        return instance;
    }
    //---------------------------------------------------------------------------------
    /**
     * 数据集合
     */
    private static List<ExtH5EntryDataItem> items = Collections.synchronizedList(new ArrayList<ExtH5EntryDataItem>());
    /**
     * 常驻的入口
     */
    ExtH5EntryDataItem currentItem = null;
    /**
     * 更新中，锁
     */
    private boolean isUpdating = false;
    /**
     * 是否加载完毕
     */
    private boolean isLoaded = false;

    /**
     * 是否出现了新的更多入口
     */
    private boolean hasNewFlag = false;
    //---------------------------------------------------------------------------------

    public void loadLocal(){
        // Only replaces items and currentItem; isLoaded and hasNewFlag are left unchanged.
        loadLocalConfig();
    }


    public boolean isLoaded(){
        return isLoaded;
    }

    public boolean isDisabled(){
        return !enabled;
    }

    public boolean hasNewFlag(){
        return hasNewFlag;
    }

    public void clearNewFlag() {
        hasNewFlag = false;
    }


    public void removeCurrentItem() {
        // Matches by equals, which ExtH5EntryDataItem does not override, so only that exact
        // resident object is removed. currentItem itself stays set, and getCurrentItem still
        // returns it.
        if (items.contains(currentItem)) {
            items.remove(currentItem);
        }
    }


    public void updateConfigFromServer(long roomId, long roomType, long contentType){
        if(enabled){
            LogUtil.i("H5EntryConfig", "updateConfigFromServer: roomId "+roomId+", roomType "
                    + roomType + " contentType = " + contentType);
            // A call made while a request is pending returns without sending. isUpdating is
            // cleared only by a matching reply or by onError.
            if(isUpdating){
                LogUtil.i("H5EntryConfig", "updateConfigFromServer isUpdating,waite result");
                return;
            }

            isUpdating = true;
            // isLoaded stays false until a reply carrying the requested index id has been parsed.
            isLoaded = false;

            // 构造请求
            CommonConfigDataProto.CommFlagBufferReq bufferReq = new CommonConfigDataProto.CommFlagBufferReq();
            bufferReq.uid.set(AppRuntime.getAccountInfo().getUid());
            bufferReq.refer.set("now_love_client");

            CommonConfigDataProto.FlagBuffer flagBuffer = new CommonConfigDataProto.FlagBuffer();
            // The reply handler checks for this same index id to pick out the config block.
            flagBuffer.indexId.set(15836);
            bufferReq.keys.add(flagBuffer);

            // keyMetas
            CommonConfigDataProto.RuleKeyMeta roomIdKeyMeta = new CommonConfigDataProto.RuleKeyMeta();
            // room_id, room_type and room_content_type are each sent as a UTF-8 key with a long
            // value.
            roomIdKeyMeta.key.set(ByteStringMicro.copyFromUtf8("room_id"));
            roomIdKeyMeta.longValue.set(roomId);
            bufferReq.dimensions.keyMetas.add(roomIdKeyMeta);

            CommonConfigDataProto.RuleKeyMeta roomTypeKeyMeta = new CommonConfigDataProto.RuleKeyMeta();
            roomTypeKeyMeta.key.set(ByteStringMicro.copyFromUtf8("room_type"));
            roomTypeKeyMeta.longValue.set(roomType);
            bufferReq.dimensions.keyMetas.add(roomTypeKeyMeta);

            CommonConfigDataProto.RuleKeyMeta roomContentKeyMeta = new CommonConfigDataProto.RuleKeyMeta();
            roomContentKeyMeta.key.set(ByteStringMicro.copyFromUtf8("room_content_type"));
            roomContentKeyMeta.longValue.set(contentType);
            bufferReq.dimensions.keyMetas.add(roomContentKeyMeta);

            // keyDimens
            bufferReq.dimensions.setHasFlag(true);
            // Device type is the brand and the model joined by a space.
            bufferReq.dimensions.deviceType.set(Build.BRAND + " " + Build.MODEL);

            Context context = AppRuntime.getContext();
            if(context != null){
                try {
                    PackageManager pm = context.getPackageManager();
                    // If the package lookup fails, the version fields stay unset and the request
                    // is still sent.
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                    int version = packageInfo.versionCode;
                    bufferReq.dimensions.version.set(version);
                    bufferReq.dimensions.strVersion.set(packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // 发送请求
            new CsTask().setCmd(20740).setSubCmd(2)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] responseData) {
                            // 收到回包
                            CommonConfigDataProto.CommFlagBufferRsp rsp = new CommonConfigDataProto.CommFlagBufferRsp();
                            try {
                                rsp.mergeFrom(responseData);
                                // Every returned buffer is scanned, and each one with the
                                // requested index id is parsed, announced and saved. If none
                                // matches, isUpdating is still true after the loop, so the error
                                // path runs with -100.
                                int dataSize = rsp.datas.size();
                                for(int i = 0;i < dataSize;i++){
                                    CommonConfigDataProto.FlagBuffer returnFlagBuffer = rsp.datas.get(i);
                                    if(returnFlagBuffer != null){
                                        if(returnFlagBuffer.indexId.get() == 15836){
                                            // 解析数据
                                            JSONObject root = new JSONObject(returnFlagBuffer.buffer.get().toStringUtf8());
                                            LogUtil.i("H5EntryConfig", "onRecv --- json string is " + root.toString());

                                            // parseData throws when ext_icon_list is missing or
                                            // the JSON is bad. The exception skips the flag
                                            // updates, the event and the save, and goes to onError
                                            // with -100.
                                            parseData(root);

                                            isUpdating = false;
                                            isLoaded = true;

                                            // 发出通知
                                            EventCenter.post(new H5EntryEvent(0, 0));

                                            // 存入本地
                                            saveContent(root.toString());
                                        }
                                    }
                                }
                                if (isUpdating) {
                                    onError(-100, "no matching data");
                                }
                            } catch (Exception e) {
                                LogUtil.e("H5EntryConfig", "onRecv --- exception is " + e.getMessage());
                                // A parse failure is reported through the same handler as network
                                // errors, with code -100.
                                onError(-100, e.getMessage());
                            }
                        }
                    }).setErrorCallback(new OnCsError() {
                @Override
                public void onError(int reason, String msg) {
                    ExtH5EntryConfigProvider.this.onError(reason,msg);
                }
            }).setTimeoutCallback(new OnCsTimeout() {
                @Override
                public void onTimeout() {
                    // A timeout is reported as -101 through the shared error handler.
                    ExtH5EntryConfigProvider.this.onError(-101, "timeout");
                }
            }).sendMessage(bufferReq);
        }
    }


    public ExtH5EntryDataItem getCurrentItem(){
        return this.currentItem;
    }

    public List<ExtH5EntryDataItem> getItems(){
        return items;
    }

    /**
     * Example: old non-resident ids {a, b} and new list {a, c}; c is new, so hasNewFlag becomes
     * true. A non-empty list with no new id leaves the flag as it was, while an empty list clears
     * it.
     */
    private void parseData(JSONObject root) throws JSONException{
        //1.找到是否已经有新的入口了
        List<String> ids = new ArrayList<String>();
        // Ids must be captured before parseItems clears the list. Resident items and empty ids are
        // skipped on both sides of the comparison.
        for(ExtH5EntryDataItem item : items) {
            if (item != null && !TextUtils.isEmpty(item.getId()) && !item.isResident()) {
                ids.add(item.getId());
            }
        }

        //2.解析入口数据
        parseItems(root);

        if (!items.isEmpty()) {
            for (ExtH5EntryDataItem item : items) {
                //非常驻入口并且集合id不包含
                if (item != null && !TextUtils.isEmpty(item.getId()) && !item.isResident() && !ids.contains(item.getId())) {
                    hasNewFlag = true;
                    break;
                }
            }
        } else {
            hasNewFlag = false;
        }
        LogUtil.i("H5EntryConfig", "parseData finish, extConfigList.size =  " + items.size()+" hasNewFlag =" + hasNewFlag);
    }

    /**
     * 解析入口数据
     */
    private void parseItems(JSONObject root) throws JSONException {
        // The list is cleared before the array is read. If getJSONArray throws because
        // ext_icon_list is missing, items is left empty and currentItem null.
        items.clear();
        currentItem = null;

        JSONArray extIconListObject = root.getJSONArray("ext_icon_list");
        if(extIconListObject != null && extIconListObject.length() > 0){
            for(int i = 0;i < extIconListObject.length();i++){
                JSONObject iconObject = extIconListObject.getJSONObject(i);
                if(iconObject!=null){
                    ExtH5EntryDataItem item = createItem(iconObject);
                    // Every item is added in array order. When several are resident, the last one
                    // becomes currentItem.
                    if(item!=null && item.isResident()){
                        currentItem = item;
                        items.add(currentItem);
                    }else{
                        items.add(item);
                    }
                }
            }
        }
    }

    /**
     * 构建入口实体
     */
    private ExtH5EntryDataItem createItem(JSONObject iconObject){
        ExtH5EntryDataItem exhItem = new ExtH5EntryDataItem();
        try {
            // Setters run in order, and the first missing or mistyped key stops the chain. The
            // item keeps the fields set so far plus defaults (null, 0, false) for the rest, and is
            // still returned and added to the list.
            exhItem.setId(iconObject.getString("id"))
                    .setName(iconObject.getString("name"))
                    .setIcon(iconObject.getString("icon"))
                    .setJumpUrl(iconObject.getString("jump_url"))
                    .setHeightRatio(iconObject.getDouble("height_ratio"))
                    .setResident(iconObject.getInt("is_resident") == 1);
        } catch (JSONException e) {
            LogUtil.e("H5EntryConfig", "createDataFromJson --- exception is " + e.getMessage());
            e.printStackTrace();
        }
        return exhItem;
    }


    /**
     * 保存到本地
     */
    private void saveContent(String content) {
        SharedPreferences sp = AppRuntime.getContext().getSharedPreferences(
                "ext_entry_list", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // commit writes synchronously, and its boolean result is ignored.
        editor.putString("content_json", content).commit();
    }

    /**
     * 加载本地
     */
    private void loadLocalConfig() {
        SharedPreferences sp = AppRuntime.getContext().getSharedPreferences(
                "ext_entry_list", Context.MODE_PRIVATE);
        // When nothing has been saved yet, the parse is skipped and the list keeps its current
        // content.
        String contentJson = sp.getString("content_json", "");
        if (!TextUtils.isEmpty(contentJson)) {
            try {
                JSONObject root = new JSONObject(contentJson);
                // Local data replaces items and currentItem but does not touch hasNewFlag or
                // isLoaded.
                parseItems(root);
            } catch (JSONException e) {
                LogUtil.e("H5EntryConfig", "loadLocalConfigData --- exception is " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the error callback, the timeout callback and the reply handler. It frees
     * isUpdating so the next updateConfigFromServer call can send again.
     */
    private void onError(int reason, String msg) {
        LogUtil.e("H5EntryConfig", "onError, code is " + reason+" errMsg ="+msg);
        isUpdating = false;
        EventCenter.post(new H5EntryEvent(0, -1));
    }

}
