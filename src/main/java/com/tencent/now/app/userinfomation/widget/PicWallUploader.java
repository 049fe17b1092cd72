/*
 * Implements upload with a background task. The task reads the whole cropped file, Base64-encodes
 * it, posts it as a form to the picture wall endpoint and reports the outcome through
 * notifyFinish. DebugSwitch chooses between the test and the live endpoint. HTTP failure, a
 * retcode and a thrown exception each lead to a notifyFinish call. An error code is reported
 * except when an exception is thrown before it.
 */
package com.tencent.now.app.userinfomation.widget;

import android.app.Activity;
import android.util.Base64;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.qt.framework.network.HostNameResolver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a picture to the user's picture wall: the cropped file goes up Base64-encoded as the form
 * field "pic", the same way the room cover is uploaded; retcode 0 is success and "url" names the
 * stored picture.
 */
public class PicWallUploader extends PicUploader
{
    private static final String TAG = "PicWallUploader";

    public PicWallUploader(Activity activity)
    {
        super(activity);
    }

    @Override
    protected void upload(final String path)
    {
        // The network call blocks, so it runs off the UI thread.
        ThreadCenter.postBackgroundTask(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    FormBody body = new FormBody.Builder()
                            .add("pic", readFileAsBase64(path))
                            .build();
                    // The test flag is checked on each upload, and the URL's host is resolved
                    // through HostNameResolver before the request is built.
                    String url = DebugSwitch.isTestEnv
                            ? "https://test.live.example/cgi-bin/live/web/user/upload_pic_wall_base64"
                            : "https://live.example/cgi-bin/live/web/user/upload_pic_wall_base64";
                    Request request = new NowRequest.Builder()
                            .url(HostNameResolver.resovleURL(url))
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .post(body)
                            .build();
                    Response response = OkHttpUtil.newClient().newCall(request).execute();
                    // The body is read in full before the status check, so it is logged on failure
                    // as well.
                    String responseBody = response.body().string();
                    LogUtil.d(TAG, "upload response: " + responseBody);
                    if (response.isSuccessful())
                    {
                        JSONObject object = new JSONObject(responseBody);
                        // getInt throws when retcode is missing, and the catch turns that into a
                        // failed finish; optString throws nothing when url is absent.
                        int retcode = object.getInt("retcode");
                        NowRequest.reportErrorCode(retcode);
                        notifyFinish(retcode == 0, object.optString("url"));
                    }
                    else
                    {
                        // A non-2xx status reports the HTTP code and passes its reason phrase as
                        // the message.
                        NowRequest.reportErrorCode(response.code());
                        notifyFinish(false, response.message());
                    }
                } catch (Exception e)
                {
                    LogUtil.e(TAG, "upload failed: " + e);
                    // File, network and JSON failures all end here, and the message passed on may
                    // be null.
                    notifyFinish(false, e.getMessage());
                }
            }
        });
    }

    private static String readFileAsBase64(String path) throws Exception
    {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the file, which ends the loop.
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        // NO_WRAP keeps the encoding on one line, so the form value has no line breaks. Every 3
        // bytes become 4 characters, so 3000 bytes give 4000 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
