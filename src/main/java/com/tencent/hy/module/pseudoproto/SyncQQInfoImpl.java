/*
 * Handles the pseudo-protocol that opens SyncQQProfileActivity. It passes the numeric "from"
 * parameter and the number of picture slots still free, computed from the user's cached profile.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.userpage.SyncQQProfileActivity;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;

import java.util.Map;

/**
 * 同步QQ信息
 */
public class SyncQQInfoImpl implements Processor {

    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {
        if (params != null) {
            int mPicCount = 0;
            int form = 0;
            // A non-numeric "from" is swallowed and stays 0.
            if ((params.get("from") != null)) {
                try {
                    form = Integer.valueOf(params.get("from"));
                } catch (Exception e) {
                }
            }
            NewUserCenterInfo.GetPersonalInfoRsp msg = PersonalDataManager.getInstance().getMineData();
            if (msg != null && msg.user_detail_info != null && msg.user_detail_info.pic_urls != null) {
                // The count includes one extra slot beyond the URL list. For example, 4 URLs give
                // 5 and so current_img_count 7, and no profile data gives 12.
                mPicCount = msg.user_detail_info.pic_urls.size() + 1;
            }

            Context context = AppRuntime.getContext();
            Intent intent = new Intent(context, SyncQQProfileActivity.class);
            intent.putExtra("current_img_count", 12 - mPicCount);
            intent.putExtra("from", form);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Returns true even for null params, so the proxy never falls back to the main page here.
        return true;
    }
}
