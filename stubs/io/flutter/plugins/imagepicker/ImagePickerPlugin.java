// Stand-in for the Flutter image_picker plugin: "pickImage"/"pickVideo" on the
// "plugins.flutter.io/image_picker" channel open the system picker; the picked item's path (or
// null when cancelled) is the answer.
package io.flutter.plugins.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class ImagePickerPlugin implements MethodChannel.MethodCallHandler,
        PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    static final int REQUEST_CODE_CHOOSE_IMAGE = 2342;
    static final int REQUEST_CODE_CHOOSE_VIDEO = 2352;

    private final Activity activity;
    private MethodChannel.Result pendingResult;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        if (registrar.activity() == null) {
            return;
        }
        ImagePickerPlugin plugin = registerWith(registrar.activity(), registrar.messenger());
        registrar.addActivityResultListener(plugin);
        registrar.addRequestPermissionsResultListener(plugin);
    }

    public static ImagePickerPlugin registerWith(Activity activity, BinaryMessenger messenger) {
        ImagePickerPlugin plugin = new ImagePickerPlugin(activity);
        new MethodChannel(messenger, "plugins.flutter.io/image_picker").setMethodCallHandler(plugin);
        return plugin;
    }

    ImagePickerPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (activity == null) {
            result.error("no_activity", "image_picker plugin requires a foreground activity.", null);
            return;
        }
        if (pendingResult != null) {
            result.error("already_active", "Image picker is already active", null);
            return;
        }
        // Arguments such as source, maxWidth, maxHeight and imageQuality are ignored, so the
        // gallery picker always opens; Flutter's image_picker can use the camera and can scale the
        // picked image.
        boolean video;
        if ("pickImage".equals(call.method)) {
            video = false;
        } else if ("pickVideo".equals(call.method)) {
            video = true;
        } else {
            result.notImplemented();
            return;
        }
        pendingResult = result;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(video ? "video/*" : "image/*");
        activity.startActivityForResult(intent, video ? REQUEST_CODE_CHOOSE_VIDEO : REQUEST_CODE_CHOOSE_IMAGE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE_IMAGE && requestCode != REQUEST_CODE_CHOOSE_VIDEO) {
            return false;
        }
        MethodChannel.Result result = pendingResult;
        pendingResult = null;
        if (result != null) {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            // A content URI comes back as its string; Flutter's plugin copies the picked item to a
            // local file and answers with that file's path.
            result.success(uri == null ? null : ("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
        }
        return true;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
