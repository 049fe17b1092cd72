/*
 * Starts external apps, one to take a photo into a given file and one to play a local video. Both
 * pass the file as a FileProvider content URI on API 24 and above, and as a file URI below that.
 */
package com.webank.mbank.baseui.imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class IntentHelper {
    public static void captureImage(Activity activity,int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Does nothing when no camera app can handle the intent, so no result comes back for
        // requestCode.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority is the package name plus ".imagepicker.fileprovider". It has to
                // match a FileProvider declared for this app, or getUriForFile throws.
                fileUri = FileProvider.getUriForFile(
                        activity,
                        activity.getPackageName() + ".imagepicker.fileprovider",
                        file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            activity.startActivityForResult(intent, requestCode);

        }
    }

    public static void playVideo(Context context,String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if(Build.VERSION.SDK_INT>=24){
            uri = FileProvider.getUriForFile(context,context.getPackageName() + ".imagepicker.fileprovider",new File(url));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Data and type are set before the query so it finds the apps that play video; each of
            // them is then granted read and write access to the URI.
            intent.setDataAndType(uri,"video/*");
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }else{
            uri = Uri.fromFile(new File(url));
            // Lets the activity start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri,"video/*");
        context.startActivity(intent);
    }

}
