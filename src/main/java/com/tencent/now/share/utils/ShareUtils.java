package com.tencent.now.share.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.now.app.AppRuntime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the share channels share: the SDK app ids, the Weibo sign-in kept between shares, the
 * channel codes put in shared links and reports, and bitmaps made fit for the SDKs.
 * Channels are the share types of the modes: 10 WeChat, 11 WeChat moments, 12 QQ, 13 QZone,
 * 14 Weibo, 15 local poster.
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";
    private static final String WEIBO_PREFS = "com_weibo_sdk_android";
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /** Registers the app with WeChat once the main screen is up. */
    public static void init() {
        IWXAPI api = WXAPIFactory.createWXAPI(AppRuntime.getContext(), getWXAppId(), false);
        api.registerApp(getWXAppId());
    }

    /** Forgets the Weibo sign-in (the account changed). */
    public static void reset() {
        clearAccessToken();
    }

    public static String getWXAppId() {
        return AppConfig.getWxAppId();
    }

    public static String getQQAppId() {
        return String.valueOf(AppConfig.getQQAppId());
    }

    public static boolean isQQInstalled() {
        try {
            AppRuntime.getContext().getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The "from" value of a shared link for a channel name ("qq", "qzone", "weixin", ...). */
    public static int getFromParam(String channel) {
        if (channel == null) {
            return 0;
        }
        switch (channel) {
            case "wx":
            case "weixin":
                return 10;
            case "wx_moments":
            case "pyq":
                return 11;
            case "qq":
                return 12;
            case "qq_zone":
            case "qzone":
                return 13;
            case "sina_weibo":
            case "weibo":
                return 14;
            case "local_poster":
                return 15;
            default:
                return 0;
        }
    }

    /** The report code of a channel (share type): 1 WeChat .. 6 local poster, 0 for none. */
    public static int getShareChannel(int shareType) {
        return shareType >= 10 && shareType <= 15 ? shareType - 9 : 0;
    }

    /** The report code of where a share started: the page's source, else its default. */
    public static int getShareSource(int source, int defaultSource) {
        return source > 0 ? source : defaultSource;
    }

    public static String formatWeiboTopic(String topic) {
        return TextUtils.isEmpty(topic) ? "" : "#" + topic + "#";
    }

    public static String formatWeiboRoomName(String roomName) {
        return TextUtils.isEmpty(roomName) ? "" : "【" + roomName + "】";
    }

    public static Oauth2AccessToken readAccessToken() {
        SharedPreferences prefs = AppRuntime.getContext().getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        token.setRefreshToken(prefs.getString("refresh_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        return token;
    }

    public static void writeAccessToken(Oauth2AccessToken token) {
        if (token == null) {
            return;
        }
        AppRuntime.getContext().getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    public static void clearAccessToken() {
        AppRuntime.getContext().getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** The bitmap scaled so its longer side is at most maxSize. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSize || longer == 0) {
            return bitmap;
        }
        float scale = maxSize / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * A WeChat thumbnail (JPEG under 32 KB) of the bitmap, or of the fallback when there is none.
     */
    public static byte[] toThumbData(Bitmap bitmap, Bitmap fallback) {
        Bitmap source = bitmap != null ? bitmap : fallback;
        if (source == null) {
            return null;
        }
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 15;
        } while (data.length > THUMB_MAX_BYTES && quality > 0);
        return data;
    }

    /** Writes the bitmap to the app's cache as a PNG and returns its path, or null. */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(AppRuntime.getContext().getExternalCacheDir() != null
                ? AppRuntime.getContext().getExternalCacheDir() : AppRuntime.getContext().getCacheDir(),
                "share_" + bitmap.hashCode() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.logException(e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /** Saves the bitmap to the user's pictures. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return;
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "now_share_" + System.currentTimeMillis(), null);
    }
}
