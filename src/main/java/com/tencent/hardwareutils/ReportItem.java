/*
 * Collects string key/value pairs for a hardware report, turns them into a JSON object and writes
 * that to a fixed file on external storage. It can also save a bitmap as a PNG. I/O errors are
 * printed or ignored rather than thrown to the caller.
 */
package com.tencent.hardwareutils;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ReportItem {
    private ContentValues values = new ContentValues();

    public void put(String key, String value) {
        // A repeated key replaces the earlier value.
        this.values.put(key, value);
    }

    public String toJson() {
        String result = "";

        try {
            JSONObject nJsonObject = new JSONObject();

            for (String nKey : this.values.keySet()) {
                // Values go into the JSON as strings, since put only ever stores strings here.
                nJsonObject.put(nKey, this.values.get(nKey));
            }

            result = nJsonObject.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // On any failure the partly built JSON is dropped and an empty string is returned.
            result = "";
        }

        return result;
    }

    public String toString() {
        return this.values.toString();
    }

    public String saveBitmap(String aUri, Bitmap aBmp) {
        BufferedOutputStream nOutputStream = null;
        try {
            // Opening the stream this way truncates any file already at aUri.
            nOutputStream = new BufferedOutputStream(new FileOutputStream(aUri));
            aBmp.compress(Bitmap.CompressFormat.PNG, 100, nOutputStream);
            nOutputStream.flush();
        } catch (IOException nErrorException) {
            // a failed write still returns the target path
        } finally {
            try {
                if (nOutputStream != null) {
                    nOutputStream.close();
                }
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
        return aUri;
    }

    public void saveReport() {
        try {
            String nJson = toJson();

            File sd = new File("/sdcard/tencent/now/hardwareutils");

            if (!sd.exists() || !sd.isDirectory()) {
                sd.mkdirs();
            }

            // saveReport rebuilds the JSON from the current values on every call, so the file
            // always reflects the latest pairs.
            File nFile = new File("/sdcard/tencent/now/hardwareutils", "decode.json");
            if (!nFile.exists() || !nFile.isFile()) {
                nFile.createNewFile();
            }

            // Opened with append set to false, so each save replaces the earlier contents of
            // decode.json rather than adding to them.
            FileOutputStream nOutputstream = new FileOutputStream(nFile, false);
            // getBytes encodes with the platform's default charset.
            nOutputstream.write(nJson.getBytes());
            nOutputstream.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
}
