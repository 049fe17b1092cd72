/*
 * Resolves image URLs from Flutter on the "now.qq.com/image_cache" channel to local file paths.
 * File URLs map straight to their path. Other URLs go through the image loader's disk cache, which
 * downloads into the cached location when the file is not there yet. Replies carry the path as a
 * string, or an error code string.
 */
package io.flutter.plugins;

import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.Global;
import com.tencent.litelive.module.ApkDownload.FileDownloader;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

public class ImagePlugin implements MethodChannel.MethodCallHandler {

    private static final String TAG = "ImagePlugin";

    public static void registerWith(PluginRegistry.Registrar registrar) {
        registerWith(registrar.messenger());
    }

    public static void registerWith(BinaryMessenger messenger) {
        // Each registration builds a new handler that holds no state.
        new MethodChannel(messenger, "now.qq.com/image_cache").setMethodCallHandler(new ImagePlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "loadImageBytes":
                // Both methods expect the whole argument to be the URL string.
                loadImageByte((String) call.arguments, result);
                break;
            case "loadImageFilePath":
                loadImageFile((String) call.arguments, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void loadImageByte(String url, MethodChannel.Result result) {

    }

    /**
     * A URL containing "file:" is resolved to its local path. Any other URL is looked up in the image
     * loader's disk cache. A missing file gives "-2"; no cache location gives "-1".
     */
    private void loadImageFile(String url, MethodChannel.Result result) {
        if (url.contains("file:")) {
            String path = Uri.parse(url).getPath();
            File src = new File(path != null ? path : url);
            if (src == null) {
                // 不存在
                result.error("-1", "fail", null);
            } else if (src.exists()) {
                result.success(src.getPath());
            } else {
                result.error("-2", "fail", null);
            }
        } else {
            // The disk cache gives the file that would hold this URL; that file need not exist
            // yet.
            final File src = ImageLoader.getInstance().getDiskCache().get(url);
            if (src == null) {
                // 不存在
                result.error("-1", "fail", null);
            } else if (!src.exists()) {
                // Downloads the URL into the cache file and replies from the listener, so this
                // reply can come after onMethodCall has returned.
                new FileDownloader(Global.getContext(), url, src.getPath(), new FileDownloader.DownloaderListener() {
                    @Override
                    public void progress(long l, long l1) {

                    }

                    @Override
                    public void result(boolean success, int errorCode, String description) {
                        // Progress is ignored; only the final outcome decides between the path and
                        // "-2".
                        if (success) {
                            result.success(src.getPath());
                        } else {
                            result.error("-2", "fail", null);
                        }
                    }
                }).start();
            } else {
                result.success(src.getPath());
            }
        }
    }
}
