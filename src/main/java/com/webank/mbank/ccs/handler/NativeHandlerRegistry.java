/*
 * Binds annotated handler fields to a BridgeWebView by reflection. registerHandlers walks the
 * object's declared fields and temporarily opens private ones to read their values. Each value
 * that is a NativeHandler or NativeJsonHandler, on a field carrying @NativeMethodHandler, is
 * passed with its NativeAction's name string to the web view's a method. NativeAction lists the
 * inbound action names, which sometimes differ from the constant names.
 */
package com.webank.mbank.ccs.handler;

import android.support.annotation.NonNull;

import com.webank.mbank.web.webview2.BridgeHandler;
import com.webank.mbank.web.webview2.BridgeWebView;
import com.webank.mbank.web.webview2.JsonBridgeHandler;
import com.webank.mbank.web.webview2.JsonCallBackFunction;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class NativeHandlerRegistry {

    public static void registerHandlers(Object obj,BridgeWebView webView){
        Class<?> aClass = obj.getClass();
        // getDeclaredFields returns only fields declared by the runtime class itself, so handler
        // fields inherited from a superclass are not bound.
        for (Field field : aClass.getDeclaredFields()){
            // The original accessibility is saved here and restored after the field is handled.
            boolean accessible = field.isAccessible();
            if (!accessible){
                field.setAccessible(true);
            }
            Object fieldObj;
            try {
                fieldObj = field.get(obj);
            } catch (Exception e) {
                e.printStackTrace();
                // A field whose read fails is treated as null, which the instanceof checks below
                // then skip.
                fieldObj = null;
            }
            // Null values fail both checks, and a handler field without the annotation is also
            // skipped.
            if (fieldObj instanceof NativeHandler || fieldObj instanceof NativeJsonHandler){
                Annotation handler = field.getAnnotation(NativeMethodHandler.class);
                if (handler != null){
                    NativeAction action = ((NativeMethodHandler) handler).action();
                    // NativeHandler is tested first; any other value that got here must be a
                    // NativeJsonHandler.
                    if (fieldObj instanceof NativeHandler){
                        bindHandler(webView, action, (NativeHandler) fieldObj);
                    }else {
                        bindJsonHandler(webView, action, (NativeJsonHandler) fieldObj);
                    }
                }
            }
            // Runs for every field, bound or not, so each field ends with the accessibility it
            // started with.
            field.setAccessible(accessible);

        }
    }

    private static void bindHandler(BridgeWebView webView,NativeAction action,@NonNull NativeHandler handler){
        webView.a(action.name, handler);
    }

    private static void bindJsonHandler(BridgeWebView webView,NativeAction action,@NonNull NativeJsonHandler handler){
        webView.a(action.name, handler);
    }

    public abstract static class NativeHandler implements BridgeHandler{}
    public abstract static class NativeJsonHandler extends JsonBridgeHandler{
        /**
         * Empty default, so subclasses can call super.a without effect.
         */
        @Override
        public void a(JSONObject data, JsonCallBackFunction function) {}
    }

    /**
     * name is the string handed to the web view; for example, photo_download binds as
     * photos_download and open_url as open_window.
     */
    public enum NativeAction{
        process_page("process_page"),
        set_pop_type("set_pop_type"),

        voice_start("voice_start"),
        voice_cancel("voice_cancel"),
        voice_finish("voice_finish"),
        voice_play("voice_play"),
        voice_pause("voice_pause"),
        voice_upload("voice_upload"),
        voices_download("voices_download"),

        photo_take("photo_take"),
        photo_pick("photo_pick"),
        photo_preview("photo_preview"),
        photo_upload("photo_upload"),
        photo_download("photos_download"),

        video_pick("video_pick"),
        video_preview("video_preview"),
        video_upload("video_upload"),
        video_download("video_download"),

        open_url("open_window"),
        close_x5("close_x5");
        public String name;

        NativeAction(String action) {
            this.name = action;
        }
    }

}
