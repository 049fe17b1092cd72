/*
 * Starts BaseFlutterActivity with intent extras naming a Flutter page, a tab and whether it uses
 * its own engine. It refuses when the page name is blank or the activity is unusable.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;

import com.tencent.hy.common.utils.StringUtil;

public class FlutterUtil {
    /**
     * 默认使用一个单独的flutter engine 加载flutter page
     * */
    public static boolean simpleWayOpenFlutterPage(Activity activity , String pageName) {
        // Uses tab DEFAULT_TAB and single-engine mode, and returns openFlutterPage's result.
        return openFlutterPage(activity , "DEFAULT_TAB" , true, pageName);
    }

    /**
     * @param activity
     * @param flutterTab flutter tab 名称
     * @param singleFlutterEngine 是否独占一个Flutter Engine
     * @param selectPageName 主动选择的 pageName
     * */
    public static boolean openFlutterPage(Activity activity ,String flutterTab, boolean singleFlutterEngine, String selectPageName) {
        // Returns false without starting anything when StringUtil.isBlank reports the page name
        // blank, or when the activity is null or already finishing.
        if (StringUtil.isBlank(selectPageName) || activity == null || activity.isFinishing()) {
            return false;
        }
        Intent flutterIntent = new Intent(activity,BaseFlutterActivity.class);
        // The extras reuse the fragment's argument key names.
        flutterIntent.putExtra(BaseFlutterFragment.ARG_SINGLE_FLUTTER_ENGINE , singleFlutterEngine);
        flutterIntent.putExtra(BaseFlutterFragment.ARG_SELECT_FLUTTER_PAGE , selectPageName);
        flutterIntent.putExtra(BaseFlutterFragment.ARG_SELECT_FLUTTER_TAB , flutterTab);
        activity.startActivity(flutterIntent);
        return true;
    }

}
