/*
 * Uses reflection to clear references that the InputMethodManager and AudioManager system services
 * keep to a Context, so a finished context can be collected. fixInputMethodManagerLeak nulls a
 * field only when its view belongs to the given context; fixAudioManagerLeak nulls the
 * AudioManager's context field without any check. Both log the reflection failures they catch and
 * then return.
 */
package com.tencent.shortvideo.utils;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.common.loggerutils.SvLogger;

import java.lang.reflect.Field;

public class ViewUtils {

    private static final String TAG = ViewUtils.class.getSimpleName();

    /**
     * Returns without doing anything for a null context or a missing service.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        SvLogger.format(TAG, "fixInputMethodManagerLeak context: " + destContext);
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Fields are looked up by name on the manager's runtime class. A name that does not exist
        // there throws NoSuchFieldException to the outer catch, and the names after it are not
        // tried.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f = null;
        Object obj_get = null;
        try {
            for (int i = 0; i < arr.length; i++) {
                String param = arr[i];
                f = imm.getClass().getDeclaredField(param);
                if (f == null) {
                    break;
                }
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                // A view matches if its context is destContext or, when that context is a
                // MutableContextWrapper, if the wrapper's base context is destContext. For
                // example, a view built on a wrapper around activity A is cleared when A is passed
                // in. Only the field is nulled; the view itself is not changed.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    SvLogger.info("fixInputMethodManagerLeak", "view.getContext() is " + v_get.getContext());
                    if (v_get.getContext() instanceof MutableContextWrapper) {
                        MutableContextWrapper mcontext = (MutableContextWrapper) v_get.getContext();
                        Context context = mcontext.getBaseContext();
                        SvLogger.info("fixInputMethodManagerLeak", "contextis " + context
                                + ", destContext is " + destContext);
                        if (context == destContext) {
                            f.set(imm, null);
                            SvLogger.format(TAG, "fixInputMethodManagerLeak succeed param: " + param);
                        }
                    } else {
                        if (v_get.getContext() == destContext) {
                            f.set(imm, null);
                            SvLogger.format(TAG, "fixInputMethodManagerLeak succeed param: " + param);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (SvLogger.isEnabled()) {
                SvLogger.logThrowableWithTag(TAG, e);
            }
        }
    }

    /**
     * 修复AudioManager内存泄露问题
     * AudioManager对象会持有Context对象的引用，这里通过反射将AudioManager对象的mContext字段置空。
     */
    public static void fixAudioManagerLeak(Context context) {
        SvLogger.info("AudioManagerLeak", "fixAudioManagerLeak");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Field mContext = null;
        try {
            mContext = audioManager.getClass().getDeclaredField("mContext");
            // setAccessible lifts the access check so set can write the field; exception types
            // other than the three caught below reach the caller.
            mContext.setAccessible(true);
            mContext.set(audioManager, null);
        } catch (NoSuchFieldException e) {
            SvLogger.info("AudioManagerLeak", e.getMessage());
        } catch (IllegalArgumentException e) {
            SvLogger.info("AudioManagerLeak", e.getMessage());
        } catch (IllegalAccessException e) {
            SvLogger.info("AudioManagerLeak", e.getMessage());
        }
    }
}
