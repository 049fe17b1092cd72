/*
 * Hosts a Flutter fragment inside a support-library activity and connects platform plugins to its
 * engine. onCreate first writes a transparent background mode into the intent. It then inflates
 * either the default container layout or one named by intent extras, adds the fragment with
 * arguments copied from the intent, and makes the status bar transparent. Plugins are attached
 * only once the first frame has rendered, and the image picker plugin kept from that step receives
 * later permission and activity results. Subclasses can override the layout, container, argument
 * and parameter hooks.
 */
package io.flutter.embedding.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.flutter.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import io.flutter.embedding.engine.renderer.OnFirstFrameRenderedListener;
import io.flutter.plugins.CommonPlugin;
import io.flutter.plugins.CsPlugin;
import io.flutter.plugins.ImagePlugin;
import io.flutter.plugins.LogPlugin;
import io.flutter.plugins.PushPlugin;
import io.flutter.plugins.ReportPlugin;
import io.flutter.plugins.UIUtilPlugin;
import io.flutter.plugins.UsersPlugin;
import io.flutter.plugins.connectivity.ConnectivityPlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;

public class BaseFlutterActivity extends FragmentActivity implements OnFirstFrameRenderedListener {

    public static final String TAG = BaseFlutterActivity.class.getSimpleName();
    /**
     * Intent extra keys read by getLayoutId and getFlutterContainerId; if only a layout is given,
     * the container falls back to the default container id, which must then exist in that layout
     * for the fragment transaction.
     */
    public static final String ARG_FLUTTER_LAYOUT_ID = "flutter_layout_id";
    public static final String ARG_FLUTTER_CONTAINER_ID = "flutter_container_id";

    /**
     * Created in initFlutterFragment and null before onCreate runs, which is why the callbacks
     * below check it.
     */
    protected BaseFlutterFragment mFlutterFragment;

    /**
     * Stays null until onFirstFrameRendered registers it, so results arriving earlier are not
     * forwarded.
     */
    protected ImagePickerPlugin mImagePickerPlugin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogMgr.i(TAG, "onCreate");
        // Runs before super.onCreate and before the fragment is built, so the extra it writes is
        // already on the intent.
        initFlutterParams();
        super.onCreate(savedInstanceState);
        // getLayoutId defaults to the container layout, so this branch is taken only when the
        // caller passes 0 explicitly; both branches end with a fragment added to a container.
        if (getLayoutId() == 0) {
            setContentView(R.layout.activity_flutter_container);
            initFlutterFragment(R.id.flutterContainer);
        } else {
            setContentView(getLayoutId());
            initFlutterFragment(getFlutterContainerId());
        }
        // Applied after setContentView so the decor view exists; dark status bar icons are always
        // requested here.
        gotoImmersive(this,findViewById(R.id.flutterContainer),true);
    }

    protected void initFlutterFragment(int containerId) {
        LogMgr.i(TAG,"initFlutterFragment");
        Bundle bundle = getCustomInitialArgs();
        String tab = getIntent().getStringExtra("select_flutter_tab");
        if (StringUtil.isBlank(tab)) {
            // The fallback tab name is unique per instance, e.g. a class pkg.HomeActivity gives
            // "pkg.HomeActivity[pkg.HomeActivity@1b2c3d]".
            tab = getClass().getName() + "[" + this + "]";
        }
        // Defaults to true when the intent lacks the extra.
        bundle.putBoolean("single_flutter_engine", getIntent().getBooleanExtra("single_flutter_engine", true));
        bundle.putString("select_flutter_page", getIntent().getStringExtra("select_flutter_page"));
        bundle.putString("select_flutter_tab", tab);
        // Stores the key with a null value when it is absent or null, so the key is always present
        // in the bundle.
        if (bundle.getSerializable("ARG_INITIAL_FLUTTER_ARGUMENTS") == null) {
            bundle.putSerializable("ARG_INITIAL_FLUTTER_ARGUMENTS", null);
        }
        mFlutterFragment = new BaseFlutterFragment();
        mFlutterFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, mFlutterFragment);
        // The transaction joins the back stack unnamed; commitAllowingStateLoss avoids the
        // exception a plain commit throws after state is saved, but the add can then be lost on
        // restore.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Hook for subclasses; the returned bundle is modified in place and becomes the fragment's
     * arguments, so it must be a fresh mutable bundle.
     */
    protected Bundle getCustomInitialArgs() {
        return new Bundle();
    }

    protected void initFlutterParams() {
        getIntent().putExtra("background_mode", "transparent");
    }

    protected int getLayoutId() {
        return getIntent().getIntExtra(ARG_FLUTTER_LAYOUT_ID, R.layout.activity_flutter_container);
    }

    protected int getFlutterContainerId() {
        return getIntent().getIntExtra(ARG_FLUTTER_CONTAINER_ID, R.id.flutterContainer);
    }

    @Override
    public void onFirstFrameRendered() {
        LogMgr.i(TAG, "onFirstFrameRendered");
        // Registration needs a live engine; if the fragment or engine is missing, nothing is
        // attached and the picker field stays null.
        if (mFlutterFragment != null && mFlutterFragment.getFlutterEngine() != null) {
            mFlutterFragment.getFlutterEngine().getPlugins().add(new ConnectivityPlugin());
            mFlutterFragment.getFlutterEngine().getPlugins().add(new SharedPreferencesPlugin());
            ImagePlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor());
            CsPlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor());
            PushPlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor());
            LogPlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor());
            ReportPlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor());
            UsersPlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor());
            UIUtilPlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor());
            // Passes the raw intent extra, which may be null, not the fallback tab name built in
            // initFlutterFragment.
            CommonPlugin.registerWith(mFlutterFragment.getFlutterEngine().getDartExecutor(), getIntent().getStringExtra("select_flutter_tab"));
            mImagePickerPlugin = ImagePickerPlugin.registerWith(this, mFlutterFragment.getFlutterEngine().getDartExecutor());
        }
    }

    @Override
    public void onBackPressed() {
        LogMgr.i(TAG, "onBackPressed");
        if (mFlutterFragment != null) {
            // The fragment gets the first chance; the activity handles back normally only when the
            // fragment reports the press unhandled, and with no fragment the press is ignored.
            if (!mFlutterFragment.onKeyBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogMgr.i(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mImagePickerPlugin != null) {
            mImagePickerPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogMgr.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass so fragments see the result too; skipped while the picker
        // is not yet registered.
        if (mImagePickerPlugin != null) {
            mImagePickerPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    public void gotoImmersive(Activity activity, View flutterView, boolean needStatusBarBlackFont) {
        if (activity != null && activity.getWindow() != null) {
            LogUtil.i("EnterRoomTime", "gotoImmersive");
            Window window = activity.getWindow();
            LogUtil.i(TAG, "Build.VERSION.SDK_INT is: " + Build.VERSION.SDK_INT);
            // From API 23, content is laid out under a visible, transparent status bar, and the
            // light flag switches its icons to dark.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // lay out behind the status bar while keeping it visible
                int option = 0;
                option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                if (needStatusBarBlackFont) {
                    option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(option);

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The system bar background flag is needed for setStatusBarColor to take effect,
                // and translucent status must be cleared or the color is ignored.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Runs after the API-level branches on every level, using the device vendor's own
            // window flag.
            if (isXiaoMi()) {
                setXiaoMiStatusBar(window, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        LogMgr.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogMgr.i(TAG, "onResume");
        super.onResume();
        LogUtil.d(TAG, "onResume");
    }


    public boolean isXiaoMi() {
        // Exact, case-sensitive match against the manufacturer string.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    public void setXiaoMiStatusBar(Window window, boolean bLightStatusBar) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; passing the flag as both sets it, and
            // passing 0 with the flag as mask clears it, leaving other extra flags untouched.
            extraFlagField.invoke(window, bLightStatusBar ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
