/*
 * Empties the platform's static preloaded drawable and color caches through reflection so that
 * later lookups miss them, and can put the saved caches back afterwards. disableSkin finds the
 * cache fields, on ResourcesImpl from API 24 and on Resources before that. It stores the current
 * objects in the static saved fields, installs empty containers of the matching type and sets
 * antiSkinActive. restoreSkin writes the saved objects back and clears the flag. Because of the
 * flag, each method does nothing unless the other ran last, so calls must alternate: disable, then
 * restore.
 */
package com.tencent.now.app.misc.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Field;

public class AntiSkinEngine {
    /**
     * Set only when disableSkin completes every swap without an escaping exception, and cleared
     * only when restoreSkin completes. A failure leaves it unchanged, so a later call tries again.
     */
    private static boolean antiSkinActive = false;//现在是否处在无皮肤模式
    /**
     * Kept as Object because the drawable field's type varies by platform level: it can be an
     * array of LongSparseArray or a single one.
     */
    private static Object savedDrawableCache;//保存皮肤资源
    /**
     * Holds the prior value of sPreloadedComplexColors on API 24 and later, or of
     * sPreloadedColorStateLists before that.
     */
    private static Object savedColorStateLists;
    /**
     * Filled only on the fallback path that uses the mPreloadedColorStateLists name.
     */
    private static Object savedLegacyColorStateLists;
    static boolean isApi24OrLater = Build.VERSION.SDK_INT >= 24;

    /**
     * 用空缓存替换系统预加载的资源缓存, 原缓存保存以便恢复
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void disableSkin(final Context activity) {
        LogUtil.i("AntiSkinEngine", "in");
        if (!antiSkinActive) {
            try {
                Field sPreloadedDrawablesField;
                Object impl = null;
                // From API 24 the caches are reached through the ResourcesImpl object held in the
                // private mResourcesImpl field of this context's Resources.
                if (isApi24OrLater) {
                    Field mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                    mResourcesImplField.setAccessible(true);
                    impl = mResourcesImplField.get(activity.getResources());
                    LogUtil.i("AntiSkinEngine", "mResourcesImpl = " + mResourcesImplField + "implobj=" + impl);
                    // The field may be declared on the superclass of the runtime impl class, so
                    // the lookup goes one level up. A deeper declaration still throws, and the
                    // outer catch leaves the flag false.
                    try {
                        sPreloadedDrawablesField = impl.getClass().getDeclaredField("sPreloadedDrawables");
                    } catch (NoSuchFieldException e) {
                        sPreloadedDrawablesField = impl.getClass().getSuperclass().getDeclaredField("sPreloadedDrawables");
                    }
                    sPreloadedDrawablesField.setAccessible(true);
                    savedDrawableCache = sPreloadedDrawablesField.get(impl);
                }
                else {
                    sPreloadedDrawablesField = Resources.class.getDeclaredField("sPreloadedDrawables");
                    sPreloadedDrawablesField.setAccessible(true);
                    // A null receiver is used because the field is read as a static.
                    savedDrawableCache = sPreloadedDrawablesField.get(null);
                }
                LogUtil.i("AntiSkinEngine", "run");
                // The replacement must match the field's declared type, or set throws
                // IllegalArgumentException. Below API 16 the two array slots stay null, because
                // LongSparseArray needs Jelly Bean.
                if (sPreloadedDrawablesField.getType().isArray()) {
                    LongSparseArray[] backup = new LongSparseArray[2];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        backup[0] = new LongSparseArray();
                        backup[1] = new LongSparseArray();
                    }
                    if (isApi24OrLater && impl != null) {
                        sPreloadedDrawablesField.set(impl, backup);
                    }
                    else {
                        sPreloadedDrawablesField.set(null, backup);
                    }
                }
                else {
                    if (isApi24OrLater && impl != null) {
                        sPreloadedDrawablesField.set(impl, new LongSparseArray());
                    }
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sPreloadedDrawablesField.set(null, new LongSparseArray());
                    }
                }
                // The color caches are swapped in their own try block, so a missing field name
                // falls back to mPreloadedColorStateLists instead of aborting the drawable swap
                // already made.
                try {
                    Field preloadedField;
                    if (isApi24OrLater) {
                        try {
                            preloadedField = impl.getClass().getDeclaredField("sPreloadedComplexColors");
                        } catch (NoSuchFieldException e) {
                            preloadedField = impl.getClass().getSuperclass().getDeclaredField("sPreloadedComplexColors");
                        }
                        preloadedField.setAccessible(true);
                        savedColorStateLists = ((LongSparseArray) preloadedField.get(impl));

                    }
                    else {
                        preloadedField = Resources.class.getDeclaredField("sPreloadedColorStateLists");
                        preloadedField.setAccessible(true);
                        savedColorStateLists = (preloadedField.get(null));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // A null receiver serves both branches, because the value is written as a
                        // static.
                        preloadedField.set(null, new LongSparseArray());
                    }
                } catch (Exception e) {
                    Field sPreloadedColorStateListsField = Resources.class.getDeclaredField("mPreloadedColorStateLists");
                    sPreloadedColorStateListsField.setAccessible(true);
                    savedLegacyColorStateLists = sPreloadedColorStateListsField.get(null);

                    // The current value is read through this context's Resources only to learn its
                    // container type, so that an empty SparseArray or LongSparseArray of the same
                    // kind replaces it.
                    Object mPreloadedColorStateLists = sPreloadedColorStateListsField.get(activity.getResources());
                    if (mPreloadedColorStateLists instanceof SparseArray) {
                        sPreloadedColorStateListsField.set(null, new SparseArray<>());
                    } else if (mPreloadedColorStateLists instanceof LongSparseArray) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            sPreloadedColorStateListsField.set(null, new LongSparseArray<>());
                        }
                    }
                }
                // This is set last, so a partial failure above leaves the engine reported as
                // inactive.
                antiSkinActive = true;
            }
            catch (Exception e) {
                // The exception is logged and swallowed, so callers get no failure signal.
                Log.e("AntiSkinEngine", "异常", e);
            }
        }
    }

    /**
     * 恢复皮肤
     */
    public static void restoreSkin() {
        LogUtil.i("restoreSkinEngine", "in");
        // Acts only after a successful disableSkin; otherwise the call is a no-op.
        if (antiSkinActive) {
            try {
                Field sPreloadedDrawablesField;
                if (isApi24OrLater) {
                    Field mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                    mResourcesImplField.setAccessible(true);
                    // The system Resources is used only to find the class that declares the field.
                    // The value is written with a null receiver, as for a static.
                    Object impl = mResourcesImplField.get(Resources.getSystem());
                    try {
                        sPreloadedDrawablesField = impl.getClass().getDeclaredField("sPreloadedDrawables");
                    } catch (NoSuchFieldException e) {
                        sPreloadedDrawablesField = impl.getClass().getSuperclass().getDeclaredField("sPreloadedDrawables");
                    }
                    sPreloadedDrawablesField.setAccessible(true);
                    sPreloadedDrawablesField.set(null, savedDrawableCache);
                }
                else {
                    sPreloadedDrawablesField = Resources.class.getDeclaredField("sPreloadedDrawables");
                    sPreloadedDrawablesField.setAccessible(true);
                    sPreloadedDrawablesField.set(null, savedDrawableCache);
                }
                LogUtil.i("restoreSkinEngine", "run");
                // Writes back to sPreloadedColorStateLists; if that name is absent, the legacy
                // field gets the legacy saved value instead.
                try {
                    Field preloadedField = Resources.class.getDeclaredField("sPreloadedColorStateLists");
                    preloadedField.setAccessible(true);
                    preloadedField.set(null, savedColorStateLists);
                } catch (Exception e) {
                    Field sPreloadedColorStateListsField = Resources.class.getDeclaredField("mPreloadedColorStateLists");
                    sPreloadedColorStateListsField.setAccessible(true);
                    sPreloadedColorStateListsField.set(null, savedLegacyColorStateLists);
                }
                // Cleared only after both writes succeed; if either throws, the flag stays true so
                // a later restoreSkin retries.
                antiSkinActive = false;
            }
            catch (Exception e) {
                Log.e("AntiSkinEngine", "异常", e);
            }
        }
    }

}
