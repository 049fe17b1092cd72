/*
 * Maps each inbound action from the page to a NativeHost call. Every handler is a
 * NativeJsonHandler field tagged with @NativeMethodHandler. The constructor stores the host, then
 * NativeHandlerRegistry.registerHandlers scans these fields by reflection and hands each one to
 * the web view under its action's name. Each handler logs the request, reads fields from the JSON
 * and calls the host. Only voice_start, voice_play and voice_pause reply through the
 * JsonCallBackFunction; most parse errors are printed and the request is dropped.
 */
package com.webank.mbank.ccs.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.webank.mbank.ccs.CcsConfig;
import com.webank.mbank.ccs.CssLogger;
import com.webank.mbank.ccs.handler.entity.ApiResult;
import com.webank.mbank.ccs.handler.entity.DownloadInfo;
import com.webank.mbank.web.webview2.JsonCallBackFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandlers {
    /**
     * The anonymous handlers read this field through the enclosing instance each time they run.
     */
    private NativeHost host;

    public JsBridgeHandlers(NativeHost host) {
        this.host = host;
        // Field initializers run before this constructor body, so every handler field already
        // holds its object when registerHandlers reads it; host must be set first because it
        // supplies the web view argument.
        NativeHandlerRegistry.registerHandlers(this,host.getWebView());
    }

    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.process_page)
    private NativeHandlerRegistry.NativeJsonHandler processPageHandler = new NativeHandlerRegistry.NativeJsonHandler(){
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            // The base a in NativeJsonHandler has an empty body, so this call has no effect; every
            // handler below starts the same way.
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.processPage:" + data.toString());
            try {
                // BackType.valueOf needs an exact constant name such as by_h5; an unknown name
                // throws IllegalArgumentException and a missing type throws JSONException, and
                // both drop the request.
                String keySei = data.getString("type");
                host.processPage(BackType.valueOf(keySei));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    };

    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.set_pop_type)
    private NativeHandlerRegistry.NativeJsonHandler setPopTypeHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.set_pop_type:" + data.toString());
            try {
                // Reads the key pop_type rather than type, under the same valueOf rules; for
                // example, "close" sets BackType.close while "Close" is dropped.
                String keySei = data.getString("pop_type");
                host.setBackType(BackType.valueOf(keySei));
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.voice_start)
    private NativeHandlerRegistry.NativeJsonHandler startVoiceHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.voice_start:" + data.toString());
            try {
                // A missing message_id jumps to the catch, so in that case no reply is passed to
                // function.
                String keySei = data.getString("message_id");
                ApiResult result = host.startVoice(keySei);
                // The reply is assembled by hand from the ApiResult, so it carries only the keys
                // result and msg.
                JSONObject temp = new JSONObject();
                temp.put("result", result.isSuccess());
                temp.put("msg", result.getMsg());
                function.a(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.voice_cancel)
    private NativeHandlerRegistry.NativeJsonHandler cancelVoiceHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.voice_cancel:" + data.toString());
            // No payload field is read and no reply is sent.
            host.cancelVoice();
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.voice_finish)
    private NativeHandlerRegistry.NativeJsonHandler finishVoiceHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.voice_finish:" + data.toString());
            // Same shape as voice_cancel: the data is only logged and finishVoice takes no
            // argument.
            host.finishVoice();
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.voice_play)
    private NativeHandlerRegistry.NativeJsonHandler playVoiceHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.voice_play:" + data.toString());
            try {
                String keySei = data.getString("message_id");
                final ApiResult playResult = host.playVoice(keySei);
                // The host's ApiResult is returned through its own toJson, unlike voice_start
                // which builds the reply by hand.
                function.a(playResult.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing message_id still gets a reply, a failure ApiResult, instead of
                // silence.
                function.a(ApiResult.failure().toJson());
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.voices_download)
    private NativeHandlerRegistry.NativeJsonHandler downloadVoicesHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.voices_download:" + data.toString());
            try {
                List<DownloadInfo> list = new ArrayList<>();
                // An empty voices array returns early, so downloadVoice is not called with an
                // empty list.
                JSONArray voicesJSONArray = data.getJSONArray("voices");
                if (voicesJSONArray == null || voicesJSONArray.length() == 0) {
                    return;
                }
                for (int i = 0; i < voicesJSONArray.length(); i++) {
                    JSONObject voiceJSONObject = voicesJSONArray.getJSONObject(i);
                    // This handler passes 2 as the first DownloadInfo argument, where
                    // photo_download passes 0 and video_download 1. An item missing any of the
                    // four keys aborts the whole batch through the catch, so no item is
                    // downloaded.
                    list.add(new DownloadInfo(
                            2,
                            voiceJSONObject.getString("voice_url"),
                            voiceJSONObject.getString("message_id"),
                            voiceJSONObject.getString("file_id"),
                            voiceJSONObject.getString("file_hash")));
                }
                host.downloadVoice(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.voice_upload)
    private NativeHandlerRegistry.NativeJsonHandler uploadVoiceHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.voice_upload:" + data.toString());
            // optString yields an empty string for a missing message_id instead of throwing, so
            // uploadVoice is still called.
            String keySei = data.optString("message_id");
            host.uploadVoice(keySei);
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.close_x5)
    private NativeHandlerRegistry.NativeJsonHandler closeX5Handler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.closeX5:" + data.toString());
            // The data is only logged; closeX5 is called whatever the payload holds.
            host.closeX5();
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.voice_pause)
    private NativeHandlerRegistry.NativeJsonHandler pauseVoiceHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.voice_pause:" + data.toString());
            // The host's stopVoice returns nothing, so the reply is always the successEmpty result
            // once the call returns.
            host.stopVoice();
            function.a(ApiResult.successEmpty().toJson());
        }
    };

    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.video_pick)
    private NativeHandlerRegistry.NativeJsonHandler pickVideoHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.video_pick:" + data.toString());
            try {
                // video_pick reads size_limit while photo_pick reads size; either falls back to
                // CcsConfig.getMaxFileSize() when the key is absent or not a number.
                long size = data.optLong("size_limit", CcsConfig.getMaxFileSize());
                JSONArray jsonArray = data.optJSONArray("message_ids");
                List<String> idList = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        idList.add(jsonArray.getString(i));
                    }
                }
                // The shared pickPhoto gets 1 from video handlers and 0 from photo handlers; with
                // no message_ids the list is empty.
                int flag = 1;
                host.pickPhoto(idList, flag, size);
            } catch (JSONException e) {
                e.printStackTrace();
                CssLogger.error("NativeJsHandler","error resolve json data:" + data.toString());
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.video_upload)
    private NativeHandlerRegistry.NativeJsonHandler uploadVideoHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.video_upload:" + data.toString());
            // Like photo_upload, except the first argument is 1 instead of 0; a missing message_id
            // becomes an empty string.
            String keySei = data.optString("message_id");
            int flag = 1;
            host.uploadPhoto(flag, keySei);
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.video_download)
    private NativeHandlerRegistry.NativeJsonHandler downloadVideoHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.video_download:" + data.toString());
            try {
                // All four keys are required. The single item is wrapped in
                // Collections.singletonList and handed to the same downloadPhoto that
                // photo_download uses, with 1 as the first argument.
                DownloadInfo info = new DownloadInfo(
                        1,
                        data.getString("video_url"),
                        data.getString("message_id"),
                        data.getString("file_id"),
                        data.getString("file_hash")
                );
                host.downloadPhoto(Collections.singletonList(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.video_preview)
    private NativeHandlerRegistry.NativeJsonHandler previewVideoHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.photo_preview:" + data.toString());
            try {
                // Missing x, y, width and height all default to 0 through optInt.
                int x = data.optInt("x", 0);
                int y = data.optInt("y", 0);
                int width = data.optInt("width");
                int height = data.optInt("height");
                String messageId = data.getString("message_id");
                String fileId = data.optString("file_id");
                String hashCode = data.optString("file_hash");
                // getString already throws when message_id is missing; this check also skips an
                // empty string.
                if (!TextUtils.isEmpty(messageId)) {
                    int flag = 0;
                    // Passes null as the photo list and 0 in the third argument, the slot where
                    // photo_preview passes its index.
                    host.previewImage(null, messageId, flag, x, y, width, height);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.photo_take)
    private NativeHandlerRegistry.NativeJsonHandler takePhotoHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.photo_take:" + data.toString());
            try {
                // A missing message_id is caught, and takePhoto is not called.
                String keySei = data.getString("message_id");
                host.takePhoto(keySei);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.photo_pick)
    private NativeHandlerRegistry.NativeJsonHandler pickPhotoHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.photo_pick:" + data.toString());
            try {
                // Same parsing as video_pick, but the size key is size.
                long size = data.optLong("size", CcsConfig.getMaxFileSize());
                JSONArray jsonArray = data.optJSONArray("message_ids");
                List<String> idList = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        idList.add(jsonArray.getString(i));
                    }
                }
                // 0 here against 1 in video_pick is the only difference in what the two pick
                // handlers pass to the host.
                int flag = 0;
                host.pickPhoto(idList, flag, size);
            } catch (JSONException e) {
                e.printStackTrace();
                CssLogger.error("NativeJsHandler","error resolve json data:" + data.toString());
            }
        }
    };

    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.photo_upload)
    private NativeHandlerRegistry.NativeJsonHandler uploadPhotoHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.photo_upload:" + data.toString());
            String keySei = data.optString("message_id");
            int flag = 0;
            // Same as video_upload except for the 0 argument.
            host.uploadPhoto(flag, keySei);
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.photo_download)
    private NativeHandlerRegistry.NativeJsonHandler downloadPhotosHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.photo_download:" + data.toString());
            try {
                List<DownloadInfo> list = new ArrayList<>();
                // As with voices_download, an empty photos array returns early without calling the
                // host.
                JSONArray photosArray = data.getJSONArray("photos");
                if (photosArray == null || photosArray.length() == 0) {
                    return;
                }
                for (int i = 0; i < photosArray.length(); i++) {
                    JSONObject photoJson = photosArray.getJSONObject(i);
                    // This handler passes 0 as the first DownloadInfo argument; an item missing a
                    // key drops the whole list.
                    list.add(new DownloadInfo(
                            0,
                            photoJson.getString("photo_url"),
                            photoJson.getString("message_id"),
                            photoJson.getString("file_id"),
                            photoJson.getString("file_hash")
                    ));
                }
                host.downloadPhoto(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.photo_preview)
    private NativeHandlerRegistry.NativeJsonHandler previewPhotosHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.photo_preview:" + data.toString());
            try {
                List<String> list = new ArrayList<>();
                JSONArray photosArray = data.getJSONArray("photos");
                String messageId = data.getString("message_id");
                // photos and message_id are required, while index defaults to 0 and fills the slot
                // where video_preview passes 0.
                int index = data.optInt("index", 0);
                int x = data.optInt("x", 0);
                int y = data.optInt("y", 0);
                int width = data.optInt("width");
                int height = data.optInt("height");
                if (photosArray != null) {
                    for (int i = 0; i < photosArray.length(); i++) {
                        // Only each entry's message_id is collected. An entry lacking message_id
                        // throws and cancels the whole preview.
                        JSONObject photoJson = photosArray.getJSONObject(i);
                        String photoMessageId = photoJson.getString("message_id");
                        String fileId = photoJson.optString("file_id");
                        String hashCode = photoJson.optString("file_hash");
                        // Empty ids are skipped; for example,
                        // [{"message_id":"a"},{"message_id":""}] gives the list ["a"].
                        if (!TextUtils.isEmpty(photoMessageId)) {
                            list.add(photoMessageId);
                        }
                    }
                }
                // If the array was empty or every id was empty, previewImage is not called.
                if (list.size() > 0) {
                    host.previewImage(list, messageId, index, x, y, width, height);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @NativeMethodHandler(action = NativeHandlerRegistry.NativeAction.open_url)
    private NativeHandlerRegistry.NativeJsonHandler openUrlHandler = new NativeHandlerRegistry.NativeJsonHandler() {
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {
            super.a(data, function);
            CssLogger.debug("NativeJsHandler","H5CallNative.open_url:" + data.toString());
            // Bound under the action name open_window. An empty or missing url does nothing;
            // otherwise the url goes to host.openUrl with Bundle.EMPTY.
            String url = data.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                host.openUrl(url, Bundle.EMPTY);
            }
        }
    };
}
