/*
 * Shows one popup web window over the current activity and places it with a four-entry JSON
 * layout. The entries are converted to pixels against the measured size of the activity's content
 * root. attach must be called with an Activity before show, because show does nothing without a
 * root view. A second show reuses the existing popup and only updates its root, URL and layout,
 * and release destroys the popup.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import org.json.JSONArray;
import org.json.JSONException;

public class AutoAddWebView {

    private PopupWebViewWindow popupWindow;
    private View rootView;
    private Context context;

    public void attach(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            // The root is the first child of android.R.id.content, which is the view the activity
            // set as its content.
            rootView = ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0);
        }
    }

    public void release() {
        if (popupWindow != null) {
            popupWindow.destroy();
            popupWindow = null;
        }
        context = null;
    }

    public void show(String nativeUrl, String layout) {
        if (rootView == null || TextUtils.isEmpty(nativeUrl) || TextUtils.isEmpty(layout)) {
            return;
        }

        Layout parsed = parseLayout(layout);
        if (parsed == null) {
            LogUtil.e("AutoAddWebView", "layout parse is null");
            return;
        } else { // 避免多次弹出
            if (popupWindow != null) {
                popupWindow.setRootView(rootView);
                popupWindow.setUrl(nativeUrl);
                popupWindow.setLayout(parsed);
                LogUtil.e("AutoAddWebView", "has popwindow no need to create!");
                return;
            }
        }

        popupWindow = new PopupWebViewWindow(context);
        popupWindow.setRootView(rootView);
        popupWindow.setUrl(nativeUrl);
        popupWindow.setLayout(parsed);
        popupWindow.markDetached();
    }

    private Layout parseLayout(String layout) {
        try {
            JSONArray array = new JSONArray(layout);
            int size = array.length();
            // An array without exactly four entries is rejected, and show then logs an error and
            // returns.
            if (size != 4) {
                return null;
            }

            Layout r = new Layout();
            // Entries are read as left, top, right, bottom; horizontal ones scale with the root's
            // measured width and vertical ones with its height, so a root that has not been
            // measured yet turns every percentage into 0.
            r.left = parseSize(rootView.getMeasuredWidth(), array.getString(0));
            r.top = parseSize(rootView.getMeasuredHeight(), array.getString(1));
            r.right = parseSize(rootView.getMeasuredWidth(), array.getString(2));
            r.bottom = parseSize(rootView.getMeasuredHeight(), array.getString(3));
            return r;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts "P%+D", meaning P percent of parentSize plus D dp converted by dp2px. With
     * parentSize 1080 and density 3, "50%+10" gives 540 + 30 = 570, "25%" gives 270 and "+20"
     * gives 60. A bare "100" has neither % nor + and is returned as 100 raw pixels without dp
     * conversion. Empty input, or anything that fails to parse, yields 0.
     */
    private int parseSize(int parentSize, String relativeSize) {
        if (TextUtils.isEmpty(relativeSize)) {
            return 0;
        }

        try {
            /** 父组件的百分比乘以 父组件大小 + dp值 */
            int end = relativeSize.indexOf("%");
            String percent = null;
            if (end != -1) {
                percent = relativeSize.substring(0, end);
            }
            end = relativeSize.indexOf("+");
            String px = null;
            if (end != -1) {
                px = relativeSize.substring(end + 1, relativeSize.length());
            }
            if (TextUtils.isEmpty(percent) && TextUtils.isEmpty(px)) {
                return Integer.valueOf(relativeSize.trim());
            }

            int result = 0;
            if (!TextUtils.isEmpty(percent)) {
                result += (int) (Float.valueOf(percent.trim()) / 100.0f * parentSize);
            }
            if (!TextUtils.isEmpty(px)) {
                result += dp2px(Integer.valueOf(px.trim()));
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * dp转px
     *
     * @param dipValue dp值
     * @return px值
     */
    public static final int dp2px(float dipValue) {
        final float scale = AppRuntime.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static class Layout {

        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;
    }

}
