/*
 * Flutter-hosted companion page that reads its page name, tab, engine mode and companion type from
 * the launching Intent, and registers native plugins once the first frame is drawn.
 * openFlutterPage is the entry point: it puts these values into extras and starts this activity,
 * or its subclass on API level 26. After the first frame, the companion plugin can close the page,
 * or on an accepted gift open the partner card page with the same tab, engine mode and companion
 * type and finish this one. getCustomInitialArgs puts name, avatar, id, companion type and a
 * stored sex preference into a map under a fixed bundle key.
 */
package com.tencent.now.app.flutter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.flutter.plugin.CompanionFlutterPlugin;
import com.tencent.now.app.flutter.plugin.StorageFlutterPlugin;

import io.flutter.embedding.android.BaseFlutterActivity;

import java.util.HashMap;

public class CompanionFlutterActivity extends BaseFlutterActivity {

    public final static String ARG_COMPANION_TYPE = "companion_type";
    private String pageName;//页面名字，用来定位插件
    private String tabName;//页面所属的tab
    private boolean singleFlutterEngine;//是否单例FlutterEngine
    private String companionType;//伙伴类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // The page name from the Flutter fragment's arguments takes precedence; the Intent extra
        // is the fallback.
        if(mFlutterFragment != null && mFlutterFragment.getArguments() != null){
            pageName = mFlutterFragment.getArguments().getString("select_flutter_page", null);
        }
        if(pageName == null){
            pageName = getIntent().getStringExtra("select_flutter_page");
        }
        tabName = getIntent().getStringExtra("select_flutter_tab");
        // The engine mode defaults to single-instance when the extra is absent.
        singleFlutterEngine = getIntent().getBooleanExtra("single_flutter_engine",true);
        companionType = getIntent().getStringExtra(ARG_COMPANION_TYPE);
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onFirstFrameRendered() {
        super.onFirstFrameRendered();
        // The fragment and its engine must exist by the first frame, because both plugins register
        // on its Dart executor.
        if(mFlutterFragment != null && mFlutterFragment.getArguments() != null){
            pageName = mFlutterFragment.getArguments().getString("select_flutter_page", null);
        }
        if(pageName == null){
            pageName = getIntent().getStringExtra("select_flutter_page");
        }
        tabName = getIntent().getStringExtra("select_flutter_tab");
        singleFlutterEngine = getIntent().getBooleanExtra("single_flutter_engine",true);
        companionType = getIntent().getStringExtra(ARG_COMPANION_TYPE);
        CompanionFlutterPlugin.register(mFlutterFragment.getFlutterEngine().getDartExecutor(), pageName, new CompanionFlutterPlugin.FlutterEvent() {
            @Override
            public void onClose() {
                // Closing from Flutter is handled the same way as the back key.
                CompanionFlutterActivity.this.onBackPressed();
            }

            @Override
            public void onGiftAccepted() {
                // Opens the partner card page with the same tab, engine mode and companion type,
                // then finishes this activity so the new page replaces it instead of stacking on
                // top.
                openFlutterPage(CompanionFlutterActivity.this,tabName,singleFlutterEngine,"partnercardpage",companionType);
                CompanionFlutterActivity.this.finish();
            }
        });
        StorageFlutterPlugin.register(mFlutterFragment.getFlutterEngine().getDartExecutor());
    }

    @Override
    public Bundle getCustomInitialArgs() {
        Bundle bundle = new Bundle();
        HashMap hashMap = new HashMap();
        // When no head URL is set, the avatar falls back to a URL built from the head key at size
        // 80.
        String userPic = UserManager.getInstance().getCurrentUser().getHeadUrl();
        if(TextUtils.isEmpty(userPic)){
            userPic = UrlConfig.getHeadUrl(UserManager.getInstance().getCurrentUser().getHeadKey(), 80);
        }
        hashMap.put("userName", UserManager.getInstance().getCurrentUser().getName());
        hashMap.put("userPic", userPic);
        companionType = getIntent().getStringExtra(ARG_COMPANION_TYPE);
        hashMap.put("partnerCardState", companionType);
        // The preference is stored per account; for example, uid 123 reads
        // 123_companion_partnerCardPreferSexType and defaults to "0".
        hashMap.put("partnerCardPreferSexType", StorageCenter.getString(AppRuntime.getAccountInfo().getUid() + "_companion_partnerCardPreferSexType","0"));
        hashMap.put("userID",""+ UserManager.getInstance().getCurrentUser().getUin());
        bundle.putSerializable("ARG_INITIAL_FLUTTER_ARGUMENTS", hashMap);
        return bundle;
    }

    /**
     * Uses the default tab, a single engine and companion type "-1".
     */
    public static boolean simpleWayOpenFlutterPage(Activity activity, String selectPage) {
        return openFlutterPage(activity, "DEFAULT_TAB", true, selectPage, "-1");
    }

    public static boolean openFlutterPage(Activity activity, String selectTab, boolean singleFlutterEngine, String selectPage, String companionType) {

        // Returns false and starts nothing for a blank page name or a missing or finishing
        // activity.
        if (StringUtil.isBlank(selectPage) || activity == null || activity.isFinishing()) {
            return false;
        }
        Intent intent;
        // Only on API level 26 is the subclass started instead; the extras are the same either
        // way.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            intent = new Intent(AppRuntime.getContext(), CompanionFlutterOrientationBehindActivity.class);
        } else {
            intent = new Intent(AppRuntime.getContext(), CompanionFlutterActivity.class);
        }
        intent.putExtra("single_flutter_engine", singleFlutterEngine);
        intent.putExtra("select_flutter_page", selectPage);
        intent.putExtra("select_flutter_tab", selectTab);
        intent.putExtra(ARG_COMPANION_TYPE, companionType);
        // The Intent is built with the application context but started from the given activity.
        activity.startActivity(intent);
        return true;
    }

}
