/*
 * Builds a JSON response and delivers it to a page's JavaScript callback by loading a javascript:
 * URL in a WebView. Callers set the callback name, error code, optional timestamp and result
 * fields through chained setters, then call send. On API levels below 19, send first tries to post
 * the URL into the WebView's internal core through reflection, and falls back to loadUrl when that
 * fails.
 */
package talvarix.internal;

import android.os.Build;
import android.os.Message;

import com.tencent.component.core.log.LogUtil;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallBackTask {
    private static final String TAG = "JsCallBackTask";
    /**
     * Accepts plain or dotted identifiers such as "cb" or "app.onResult"; any name with spaces,
     * quotes or parentheses fails, so only a function reference is spliced into the URL.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private String callbackName;
    private int errorCode;
    private boolean logUrl = false;
    /**
     * Collects every putResult call; putting an existing key again replaces its value.
     */
    private JSONObject result = new JSONObject();
    private long remoteCallTimestamp = 0;
    private WebView webView;

    /**
     * Each failed reflection step logs and returns false, and true comes only from a successful
     * sendMessage invoke, so the caller knows when to fall back to loadUrl.
     */
    static class WebViewSender {
        // Hands the javascript url straight to the WebViewCore message queue via reflection.
        public static boolean sendToWebViewCore(WebView webView, String url) {
            Object obj = webView;
            Class<?> cls;
            try {
                Field field = WebView.class.getDeclaredField("mProvider");
                field.setAccessible(true);
                obj = field.get(webView);
                cls = obj.getClass();
            } catch (Throwable th) {
                LogUtil.logException(th);
                // With no provider field, mWebViewCore is looked up on WebView itself, with the
                // WebView as the object to read it from.
                cls = WebView.class;
            }
            try {
                Field field = cls.getDeclaredField("mWebViewCore");
                field.setAccessible(true);
                Object webViewCore = field.get(obj);
                if (webViewCore == null) {
                    return false;
                }
                Method method = webViewCore.getClass().getDeclaredMethod("sendMessage", new Class[]{Message.class});
                method.setAccessible(true);
                Message msg = Message.obtain(null, 194, url);
                try {
                    method.invoke(webViewCore, new Object[]{msg});
                    return true;
                } catch (Throwable e) {
                    LogUtil.logException(e);
                }
                return false;
            } catch (Throwable th) {
                LogUtil.logException(th);
                return false;
            }
        }
    }

    public JsCallBackTask(WebView webView) {
        this.webView = webView;
        if (this.webView == null) {
            // The null check comes after the assignment, but the exception still stops
            // construction, so send always has a view.
            throw new IllegalArgumentException();
        }
    }

    public JsCallBackTask setCallbackName(String callbackName) {
        this.callbackName = callbackName;
        return this;
    }

    public JsCallBackTask setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public JsCallBackTask setRemoteCallTimestamp(long timestamp) {
        this.remoteCallTimestamp = timestamp;
        return this;
    }

    public JsCallBackTask putResult(String key, Object value) {
        try {
            // JSONObject.put throws for a non-finite number; the error is logged and the builder
            // keeps going without that key.
            this.result.put(key, value);
        } catch (JSONException e) {
            LogUtil.i(TAG, "key=" + key + e.toString());
        }
        return this;
    }

    private static boolean isFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    public void send() {
        // An invalid or null name sends nothing at all, not even the error code.
        if (!isFunctionName(this.callbackName)) {
            LogUtil.i(TAG, "invalid callback name, mErrorCode: " + this.errorCode);
            return;
        }
        JSONObject responseData = new JSONObject();
        try {
            responseData.put("result", this.result);
            responseData.put("code", this.errorCode);
            // The timestamp is added only when positive, so the default of 0 leaves it out.
            if (this.remoteCallTimestamp > 0) {
                responseData.put("remoteCallTimestamp", this.remoteCallTimestamp);
            }
            // For example, name "cb", code 0 and no results give
            // javascript:cb({"result":{},"code":0}).
            String jsFuncCallback = "javascript:" + this.callbackName + "(" + responseData.toString() + ")";
            if (this.webView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < 19) {
                if (!WebViewSender.sendToWebViewCore(this.webView, jsFuncCallback)) {
                    this.webView.loadUrl(jsFuncCallback);
                }
            } else {
                this.webView.loadUrl(jsFuncCallback);
            }
            // Unless logUrl is set, only the callback name and code are logged, which keeps the
            // result payload out of the log.
            if (this.logUrl) {
                LogUtil.i(TAG, jsFuncCallback);
            } else {
                LogUtil.i(TAG, "javascript: " + this.callbackName + " mErrorCode: " + this.errorCode);
            }
        } catch (JSONException e) {
            LogUtil.i(TAG, e.toString());
        }
    }
}
