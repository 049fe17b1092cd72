/*
 * Maps room types to factory class names read from the asset config_room.json, then builds a
 * room's bootstrap or provider by reflection. onCreate loads the list once. Both lookups return
 * null before that, after onDestroy, or when the file is missing or blank. Each factory needs an
 * accessible no-arg constructor and a declared createRoomBootstrap(int) or createRoomProvider(),
 * as in IExtRoomFactory. Every lookup creates a fresh factory instance.
 */
package com.tencent.extroom.roomframework;

import android.content.Context;

import com.tencent.biz.common.util.Util;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.extroom.roomframework.room.ExtBaseBootstrap;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.util.IOUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类根据配置的 json ，返回房间的 factory， 创建相关组件( Room bootstrap, room provider )
 */
public class ExtRoomConfigCenter implements RuntimeComponent {

    /**
     * Holds entries in file order with duplicate room types kept; both lookups try matching
     * entries in that order.
     */
    private ArrayList<RoomConfigModel> roomConfigs;

    @Override
    public void onCreate(Context context) {
        roomConfigs = new ArrayList<>();
        loadConfig();
    }

    @Override
    public void onDestroy() {
        roomConfigs.clear();
        roomConfigs = null;
    }

    private void loadConfig() {
        // Starting from an empty string means a failed open or read leaves config blank, and
        // parsing is then skipped.
        String config = "";
        InputStream is = null;
        try {
            is = AppRuntime.getContext().getAssets().open("config_room.json");
            config = Util.readStream(is);
            if ( config == null ) {
                config = "";
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            // Runs even when open threw and is is still null.
            IOUtils.closeQuietly(is);
        }

        try {
            // A JSONException stops the loop but keeps the entries already added; for example, if
            // the third room lacks "factory", the first two stay registered.
            if(!StringUtil.isBlank(config)){
                JSONObject jsonResult= new JSONObject(config);
                JSONArray rooms = jsonResult.getJSONArray("rooms");
                for (int i = 0 ; i < rooms.length(); i++){
                    RoomConfigModel model = new RoomConfigModel();
                    JSONObject room = rooms.getJSONObject(i);
                    model.roomType = room.getInt("roomtype");
                    model.factoryClass = room.getString("factory");
                    LogUtil.i("ExtRoomConfigCenter", "roomtype = , factory = " + model.factoryClass);
                    roomConfigs.add(model);
                }
            }
        } catch (JSONException e) {
            LogUtil.logException("ExtRoomConfigCenter", e);
        }
    }

    /**
     * Returns the first matching factory's bootstrap. If reflection throws, the error is logged
     * and the next entry with the same type is tried. If the factory returns a
     * non-ExtBaseBootstrap, the search stops. Outside the release environment a miss throws
     * RuntimeException, but an empty or unloaded list returns null before that check.
     */
    public ExtBaseBootstrap getRoomBootstrap(int roomType, int module){
        if( roomConfigs == null || roomConfigs.size() == 0){
            return null;
        }
        for (RoomConfigModel model : roomConfigs){
            if (model.roomType == roomType) {
                try {
                    LogUtil.e("ExtRoomConfigCenter", "getRoomBootstrap---factory = " + model.factoryClass);
                    Class<?> instanceClass = Class.forName(model.factoryClass);
                    Object instance = instanceClass.newInstance();
                    // Integer.TYPE requires a primitive int parameter, so a method taking Integer
                    // is not found; invoke unboxes module.
                    Method method = instanceClass.getDeclaredMethod("createRoomBootstrap", Integer.TYPE);
                    Object object =  method.invoke(instance, module);
                    if ( object instanceof ExtBaseBootstrap ) {
                        return (ExtBaseBootstrap)object;
                    } else {
                        LogUtil.e("ExtRoomConfigCenter", "getRoomBootstrap---is Not Instance of ExtBaseBootstrap");
                    }
                } catch (Exception e) {
                    LogUtil.logException("ExtRoomConfigCenter", e);
                    continue;
                }
                break;
            }
        }
        if (!AppUtils.config.isReleaseEnv()) {
            throw new RuntimeException("Not Found Room Bootstrap, Please Check Param room type = " + roomType);
        }
        return null;
    }

    /**
     * Unlike getRoomBootstrap, a non-IRoomProvider result returns null at once, and exceptions are
     * printed before the next matching entry is tried; a miss never throws.
     */
    public IRoomProvider getRoomProvider(int roomType){
        if( roomConfigs == null || roomConfigs.size() == 0){
            return null;
        }
        for (RoomConfigModel model : roomConfigs){
            if (model.roomType == roomType) {
                try {
                    LogUtil.e("ExtRoomConfigCenter", "getRoomProvider---provider = " + model.factoryClass);
                    Class<?> instanceClass = Class.forName(model.factoryClass);
                    Object instance = instanceClass.newInstance();
                    Method method = instanceClass.getDeclaredMethod("createRoomProvider");
                    Object object =  method.invoke(instance);
                    if ( object instanceof IRoomProvider ) {
                        return (IRoomProvider)object;
                    } else {
                        LogUtil.e("ExtRoomConfigCenter", "getRoomProvider---is Not Instance of IRoomProvider");
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
