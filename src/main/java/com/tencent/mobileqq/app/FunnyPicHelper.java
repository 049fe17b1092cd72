/*
 * Reads the funny-picture release settings from a club content JSON file in the app's files
 * directory and saves them into the funny_pic_info SharedPreferences file. resolveFunnyPicJson
 * reads zipID, img and type from the first entry of data.releaseZipInfo, then stores them under
 * the three SP keys. getFunnyPicName works on its string argument alone.
 */
package com.tencent.mobileqq.app;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.mobileqq.vas.ClubContentJsonTask;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunnyPicHelper {
    /**
     * Type codes saved under FUNNYPIC_TYPE_SP_KEY; FUNNYPIC_PNG (1) is the default when the JSON
     * gives no type.
     */
    public static final int FUNNYPIC_GIF = 2;
    public static final int FUNNYPIC_LOOPCOUNT = 3;
    public static final int FUNNYPIC_PNG = 1;
    public static final String FUNNYPIC_TYPE = "funnypic_type";
    public static final String FUNNYPIC_TYPE_SP_KEY = "funnypic_type_sp_key";
    public static final String FUNNYPIC_COUNT_SP_KEY = "funnypic_count_sp_key";
    public static final String FUNNYPIC_NAME_SP_KEY = "funnypic_name_sp_key";
    public static final String SP_FUNNY_PIC_INFO = "funny_pic_info";
    public static final String FUNNYPIC_URL = "https://cdn.example/comdata/item_";
    public static final String FUNNY_URL_SUFFIX = "/client_100.png";

    public static final String FUNNYPIC_BUSINESSFLAG = "";
    public static final String TAG = "FunyPicHelper";

    public static final String FUNYPIC_PREFIX_REPLACE = "qto@";
    public static final String FUNYPIC_PREFIX = "qto_";

    public static Set<String> sloadingFunnyPics = new HashSet();
    public static String getFunnyPicName(String path){
        String result = "";
        if(!TextUtils.isEmpty(path)){
            // The last occurrence of "qto_" is used, so "/a/qto_x/qto_y.png" yields "qto_y.png"; a
            // null or empty path, or one without the prefix, yields "".
            int prefixIndex = path.lastIndexOf(FUNYPIC_PREFIX);
            if(prefixIndex >= 0){
                result = path.substring(prefixIndex,path.length());
            }
        }
        return result;
    }

    /**
     * 解析club文件中的funnypic
     */
    public static void resolveFunnyPicJson(QQAppInterface app){
        if(app != null){
            // The file name comes from ClubContentJsonTask.sFunnyPicTask.json_name, resolved under
            // the application's files directory.
            File file = new File(app.getApplication().getApplicationContext().getFilesDir(),ClubContentJsonTask.sFunnyPicTask.json_name);
            String json = SvFileUtils.readFileContent(file);
            String zipID = "";
            String img = "";
            int type = FUNNYPIC_PNG;
            if(!TextUtils.isEmpty(json)){
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.has("data")){
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        if(dataJson.has("releaseZipInfo")){
                            JSONArray releaseZipInfo = dataJson.getJSONArray("releaseZipInfo");
                            if(releaseZipInfo.length() > 0){
                                // Only the first release entry is read; an empty array leaves
                                // zipID and img empty and type at PNG.
                                JSONObject releaseInfo = releaseZipInfo.getJSONObject(0);
                                if(releaseInfo.has("zipID")){
                                    zipID = releaseInfo.getString("zipID");
                                }
                                if(releaseInfo.has("img")){
                                    img = releaseInfo.getString("img");
                                }
                                if(releaseInfo.has("type")) {
                                    // getInt can throw on a non-numeric type; the catch below
                                    // keeps any zipID and img already read, and type stays at PNG.
                                    type = releaseInfo.getInt("type");
                                }

                            }
                        }
                    }
                }catch (Exception e){
                    if (QLog.isColorLevel()) {
                        QLog.d(TAG, 2, e.getMessage());
                    }
                }

            }
            SharedPreferences sharedPreferences = app.getApp().getSharedPreferences(FunnyPicHelper.SP_FUNNY_PIC_INFO, 0);
            // Empty zipID or img leave the previously stored values untouched.
            if(!TextUtils.isEmpty(zipID)){
                sharedPreferences.edit().putString(FUNNYPIC_COUNT_SP_KEY,zipID).commit();
            }

            if(!TextUtils.isEmpty(img)){
                sharedPreferences.edit().putString(FUNNYPIC_NAME_SP_KEY,img).commit();
            }
            // Type is written on every call, so a file with no type, an empty file or one that
            // fails to parse resets the stored type to PNG.
            sharedPreferences.edit().putInt(FUNNYPIC_TYPE_SP_KEY,type).commit();
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "funnypic zipID->"+zipID+";imgName -> "+img+";type -> "+type);
            }
        }
    }
}
