/*
 * Hosts Flutter content in a support-library Fragment by forwarding lifecycle and activity
 * callbacks to a FlutterActivityAndFragmentDelegate, which calls back through the Host methods to
 * read its configuration from the arguments Bundle. The two nested builders write that Bundle: one
 * for a fresh engine and one naming a cached engine. Other keys are read here but set by neither
 * builder, such as the single-engine flag and the page and tab to select. The delegate is created
 * in onAttach and released in onDetach, so every forwarding method relies on running between those
 * two calls. After the first frame renders, a posted task registers NavPlugin and asks Dart over a
 * method channel to add and select a tab for the requested page.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogMgr;
import com.tencent.now.app.AppRuntime;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.renderer.OnFirstFrameRenderedListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.view.FlutterMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code Fragment} that hosts Flutter content through a {@link FlutterActivityAndFragmentDelegate}.
 */
public class BaseFlutterFragment
        extends Fragment
        implements FlutterActivityAndFragmentDelegate.Host {
    private static final String TAG = "FlutterFragment";

    /**
     * The {@link FlutterView.RenderMode} name to use for the {@code FlutterView}.
     */
    public static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    /**
     * The {@link FlutterView.TransparencyMode} name to use for the {@code FlutterView}.
     */
    public static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";
    /**
     * When true in the arguments, the delegate receives every start and resume rather than only
     * the first, pause is forwarded too, and initCacheFlutterEngine may create and cache an
     * engine. Neither builder writes it, so it reads as false unless set some other way.
     */
    public static final String ARG_SINGLE_FLUTTER_ENGINE = "single_flutter_engine";
    /**
     * ID for a cached {@link FlutterEngine} to be used within this {@code BaseFlutterFragment}.
     */
    public static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    /**
     * Whether the {@link FlutterEngine} is destroyed together with this {@code BaseFlutterFragment}.
     */
    public static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    /**
     * Whether the {@link FlutterEngine} is attached to the owning {@code Activity}.
     */
    public static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY = "should_attach_engine_to_activity";
    /**
     * Name of the Dart entrypoint function.
     */
    public static final String ARG_DART_ENTRYPOINT = "dart_entrypoint";
    /**
     * Path to the bundle that contains this Flutter app's resources, Dart code, and dependencies.
     */
    public static final String ARG_APP_BUNDLE_PATH = "app_bundle_path";

    /**
     * Route handed to the delegate through getInitialRoute. It is null when absent, and
     * NewEngineFragmentBuilder writes "/" by default.
     */
    public static final String ARG_INITIAL_ROUTE = "initial_route";
    /**
     * String array that getFlutterShellArgs wraps in FlutterShellArgs. An absent array yields
     * empty shell args.
     */
    public static final String ARG_FLUTTER_INITIALIZATION_ARGS = "initialization_args";
    /**
     * Route name of the page that selectFlutterPage asks Dart to open. When it is missing or
     * empty, no tab is added.
     */
    public static final String ARG_SELECT_FLUTTER_PAGE = "select_flutter_page";
    /**
     * Tab name sent with addTab. When absent it defaults to the class name followed by this
     * fragment's toString in brackets.
     */
    public static final String ARG_SELECT_FLUTTER_TAB = "select_flutter_tab";
    /**
     * Optional Serializable Map whose entries are copied into the route's args map in
     * selectFlutterPage.
     */
    public static final String ARG_INITIAL_FLUTTER_ARGUMENTS = "ARG_INITIAL_FLUTTER_ARGUMENTS";
    /**
     * Set after the first forwarded onResume. Outside single-engine mode it keeps later onStart
     * and onResume calls from reaching the delegate.
     */
    private boolean mFlutterStarted = false;
    /**
     * Makes the first-frame setup in onFirstFrameRendered run at most once per fragment instance.
     */
    private boolean mFlutterInited = false;

    @NonNull
    public static BaseFlutterFragment createDefault() {
        // Same as withNewEngine().build(). The result uses entrypoint main, route "/", surface
        // rendering and transparency, and its engine is attached to the activity and destroyed
        // with the fragment.
        return new NewEngineFragmentBuilder().build();
    }

    @NonNull
    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    @NonNull
    public static CachedEngineFragmentBuilder withCachedEngine(@NonNull String engineId) {
        return new CachedEngineFragmentBuilder(BaseFlutterFragment.class, engineId);
    }

    /**
     * Created fresh in onAttach and set to null in onDetach. Each forwarding method dereferences
     * it directly, so calls must fall between those two callbacks.
     */
    private FlutterActivityAndFragmentDelegate delegate;

    /**
     * Created lazily by selectFlutterPage on the delegate's engine at that moment, then reused for
     * every later call.
     */
    private MethodChannel mAppStateMethodChannel = null;

    private boolean isSingleFlutterEngine(){
        return getArguments().getBoolean(ARG_SINGLE_FLUTTER_ENGINE, false);
    }

    /**
     * Installs an empty Bundle so getArguments is non-null even when no builder was used. Both
     * builders replace it with their own Bundle.
     */
    public BaseFlutterFragment() {
                setArguments(new Bundle());
    }



    @Override
    public void onAttach(@NonNull Context context) {
        LogMgr.i(TAG, "onAttach");
        super.onAttach(context);
        // A new delegate is created on each attach, so a fragment attached again after onDetach
        // never reuses the released one.
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogMgr.i(TAG, "onCreateView");
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside single-engine mode, the first onStart and onResume reach the delegate and
        // onResume sets mFlutterStarted. After a pause, the next onStart and onResume are both
        // skipped. In single-engine mode every call is forwarded.
        if(isSingleFlutterEngine() || !mFlutterStarted){
            delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        LogMgr.i(TAG, "onResume");
        super.onResume();
        if(isSingleFlutterEngine() || !mFlutterStarted){
            delegate.onResume();
            // This is set only after the delegate's onResume, so an onStart that is not followed
            // by a resume leaves the flag false.
            mFlutterStarted = true;
        }
    }

    @FlutterFragment.ActivityCallThrough
    public void onPostResume() {
        delegate.onPostResume();
    }

    @Override
    public void onPause() {
        LogMgr.i(TAG, "onPause");
        super.onPause();
        // Pause is forwarded only in single-engine mode, and the delegate is stopped right away as
        // well. This pairs with the start and resume that this mode repeats each cycle. Otherwise
        // the delegate keeps running while the fragment is paused.
        if(isSingleFlutterEngine()){
            delegate.onPause();
            delegate.onStop();
        }
    }

    @Override
    public void onStop() {
        // Does not forward to the delegate. Stopping happens in onPause, and only in single-engine
        // mode.
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogMgr.i(TAG, "onDestroyView");
        super.onDestroyView();
        delegate.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detach runs before release. Clearing the field afterwards means the released delegate is
        // not reached again.
        delegate.onDetach();
        delegate.release();
        delegate = null;
    }

    @Override
    @FlutterFragment.ActivityCallThrough
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @FlutterFragment.ActivityCallThrough
    public void onNewIntent(@NonNull Intent intent) {
        delegate.onNewIntent(intent);
    }

    @FlutterFragment.ActivityCallThrough
    public void onBackPressed() {
        LogMgr.i(TAG, "onBackPressed");
        delegate.onBackPressed();
    }

    /**
     * Forwards back handling just as onBackPressed does, but always reports the key as consumed,
     * whatever the delegate did.
     */
    public boolean onKeyBackPressed() {
        LogMgr.i(TAG, "onKeyBackPressed");
        delegate.onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogMgr.i(TAG, "onActivityResult");
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @FlutterFragment.ActivityCallThrough
    public void onUserLeaveHint() {
        delegate.onUserLeaveHint();
    }

    @FlutterFragment.ActivityCallThrough
    public void onTrimMemory(int level) {
        delegate.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        LogMgr.i(TAG, "onLowMemory");
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @NonNull
    private Context getContextCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getContext() : getActivity();
    }

    // ——————————————————————————————————————————————————————————————————————————
    // Begin FlutterActivityAndFragmentDelegate.Host methods.
    // These methods exist so that FlutterActivityAndFragmentDelegate can call back to its
    // host to access needed information or take needed action.
    // ——————————————————————————————————————————————————————————————————————————

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public FlutterShellArgs getFlutterShellArgs() {
        // Logs the raw array, or "null", before wrapping it. A missing array becomes an empty
        // String[], so FlutterShellArgs is never built from null.
        String[] flutterShellArgsArray = getArguments().getStringArray(ARG_FLUTTER_INITIALIZATION_ARGS);
        LogMgr.i(TAG, "Flutter Shell Args=" + (flutterShellArgsArray == null ? "null" : Arrays.toString(flutterShellArgsArray)));
        return new FlutterShellArgs(flutterShellArgsArray != null ? flutterShellArgsArray : new String[] {});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public String getCachedEngineId() {
        // Runs first so that, in single-engine mode, an engine is created and cached before the id
        // is returned. The returned value is whatever ARG_CACHED_ENGINE_ID holds in the arguments,
        // or null.
        initCacheFlutterEngine();
        return getArguments().getString(ARG_CACHED_ENGINE_ID, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        // False when absent. NewEngineFragmentBuilder always writes true, and
        // CachedEngineFragmentBuilder writes its configured value, which defaults to false.
        return getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public String getDartEntrypointFunctionName() {
        String entrypoint = getArguments().getString(ARG_DART_ENTRYPOINT);
        // Falls back to "main" when the argument is missing.
        return entrypoint != null ? entrypoint : "main";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public String getAppBundlePath() {
        // The fallback path is computed on every call, even when the argument exists.
        // Bundle.getString with a default also returns the default when a null value is stored,
        // which is what NewEngineFragmentBuilder stores when no path was set.
        return getArguments().getString(ARG_APP_BUNDLE_PATH, FlutterMain.findAppBundlePath());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public String getInitialRoute() {
        return getArguments().getString(ARG_INITIAL_ROUTE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public FlutterView.RenderMode getRenderMode() {
        // Defaults to surface when absent. valueOf throws IllegalArgumentException if the stored
        // string is not a RenderMode constant name.
        return FlutterView.RenderMode.valueOf(
                getArguments()
                        .getString(
                                ARG_FLUTTERVIEW_RENDER_MODE, FlutterView.RenderMode.surface.name()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public FlutterView.TransparencyMode getTransparencyMode() {
        // Defaults to transparent when absent. A stored name that is not a TransparencyMode
        // constant makes valueOf throw.
        return FlutterView.TransparencyMode.valueOf(
                getArguments()
                        .getString(
                                ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                                FlutterView.TransparencyMode.transparent.name()));
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        Activity parentActivity = getActivity();
        // Only an activity implementing SplashScreenProvider can supply a splash screen. Otherwise
        // this returns null.
        if (parentActivity instanceof SplashScreenProvider) {
            return ((SplashScreenProvider) parentActivity).provideSplashScreen();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {

        FlutterEngine engine = null;
        FragmentActivity activity = getActivity();
        // The engine comes from the owning activity only when it implements FlutterEngineProvider.
        // Otherwise, including when getActivity is null, this returns null. The provider receives
        // getContext(), not the context parameter.
        if (activity instanceof FlutterEngineProvider) {
            // Defer to the Activity that owns us to retrieve the FlutterEngine.
            Log.d(TAG, "Deferring to attached Activity to provide a FlutterEngine.");
            LogMgr.i(TAG, "provideFlutterEngine");
            FlutterEngineProvider flutterEngineProvider = (FlutterEngineProvider) activity;
            engine = flutterEngineProvider.provideFlutterEngine(getContext());
        }

        return engine;
    }

    @Nullable
    public FlutterEngine getFlutterEngine() {
        // Reads through the delegate, so it is valid only between onAttach and onDetach.
        return delegate.getFlutterEngine();
    }

    //*****************OnFirstFrameRenderedListener***************************
    private final OnFirstFrameRenderedListener onFirstFrameRenderedListener =  new OnFirstFrameRenderedListener() {
        @Override
        public void onFirstFrameRendered() {
            BaseFlutterFragment.this.onFirstFrameRendered();
            FragmentActivity fragmentActivity = BaseFlutterFragment.this.getActivity();
            if(fragmentActivity instanceof  OnFirstFrameRenderedListener){
                ((OnFirstFrameRenderedListener) fragmentActivity).onFirstFrameRendered();
            }
        }
    };
    @Override
    public void onFirstFrameRendered() {
        // Only the first call does the setup. The work is posted to a Handler on the calling
        // thread's Looper, so it runs after the current callback returns.
        if(!mFlutterInited){
            mFlutterInited = true;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The activity is read again inside the task because it may be null or
                    // different by the time the task runs.
                    FragmentActivity fragmentActivity = BaseFlutterFragment.this.getActivity();
                    if(fragmentActivity instanceof  OnFirstFrameRenderedListener){
                        ((OnFirstFrameRenderedListener) fragmentActivity).onFirstFrameRendered();
                    }
                    // registerWith returns null when the engine is null, and in that case no back
                    // listener is installed.
                    mNavPlugin = NavPlugin.registerWith(getFlutterEngine(), getActivity());
                    if(mNavPlugin != null){
                        mNavPlugin.setListener(new NavPlugin.OnListener() {
                            @Override
                            public void onGoBack() {
                                // A goback call from Dart finishes the hosting activity, unless
                                // the activity is gone or already finishing.
                                if(getActivity() != null && !getActivity().isFinishing()){
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                    // Runs last in the task, after the nav handler and its listener are set.
                    selectFlutterPage();
                }
            });
        }
    }


    /**
     * Holds the plugin registered in onFirstFrameRendered so this fragment keeps a reference to
     * its handler.
     */
    private NavPlugin mNavPlugin = null;
    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public PlatformPlugin providePlatformPlugin(
            @Nullable Activity activity, @NonNull FlutterEngine flutterEngine) {
        // The plugin is built with getActivity() rather than the activity argument. A null
        // argument yields no platform plugin.
        if (activity != null) {
            return new PlatformPlugin(getActivity(), flutterEngine.getPlatformChannel());
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        FragmentActivity activity = getActivity();
        // Lets an activity implementing FlutterEngineConfigurator set up the engine. Otherwise
        // nothing happens.
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        // getBoolean without a default returns false when the key is absent, as with the
        // constructor's empty Bundle. Both builders write true by default.
        return getArguments().getBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY);
    }

    // ——————————————————————————————————————————————————————————————————————————
    //  End FlutterActivityAndFragmentDelegate.Host methods
    // ——————————————————————————————————————————————————————————————————————————

    /**
     * Puts a new {@link FlutterEngine} into the cache when a single engine is requested and none is cached yet.
     */
    protected void initCacheFlutterEngine(){
        // Reads the flag null-safely, treating null arguments as not single-engine.
        boolean singleFlutterEngine = getArguments() != null && getArguments().getBoolean(ARG_SINGLE_FLUTTER_ENGINE,false);
        // The cache key is the constant string ARG_CACHED_ENGINE_ID itself. An engine is created
        // only when that key has no entry, so repeated calls reuse the first engine.
        if(singleFlutterEngine && FlutterEngineCache.getInstance().get(ARG_CACHED_ENGINE_ID) == null){
            Context context = getContext();
            // Without a fragment context, this falls back to AppRuntime's top alive activity. If
            // that is also unavailable, nothing is cached.
            if (context == null && AppRuntime.getActivityMgr() != null && AppRuntime.getActivityMgr().getTopAliveActivity() != null){
                context = AppRuntime.getActivityMgr().getTopAliveActivity();
            }
            if(context != null){
                FlutterEngine mFlutterEngine = new FlutterEngine(context);
                FlutterEngineCache.getInstance().put(ARG_CACHED_ENGINE_ID, mFlutterEngine);
            }
        }
    }
    protected void selectFlutterPage() {
        if (mAppStateMethodChannel == null) {
            // The channel is bound to the delegate's engine at first use. Later calls reuse it
            // even if the delegate's engine changes.
            mAppStateMethodChannel = new MethodChannel(delegate.getFlutterEngine().getDartExecutor(), "now.qq.com/app_state");
        }
        // Example: with no tab argument, the tab name is the fragment's class name followed by its
        // toString in square brackets.
        String tabName = getArguments().getString(ARG_SELECT_FLUTTER_TAB, getClass().getName() + "[" + this + "]");
        String selectRouteName = getArguments().getString(ARG_SELECT_FLUTTER_PAGE, "");
        // Cast without a type check, so a non-Map value throws ClassCastException. A null or empty
        // map leaves the route args empty.
        Map extra = (Map)getArguments().getSerializable(ARG_INITIAL_FLUTTER_ARGUMENTS);
        // Returns before any channel call, so no tab is added or selected for an empty page name.
        if (TextUtils.isEmpty(selectRouteName)) {
            Log.i(TAG, "select flutter page is empty!");
            LogMgr.i(TAG, "select flutter page is empty!");
            return;
        }
        // Example: page "home", tab "DEFAULT_TAB" and extras {id=1} produce addTab arguments
        // {tabName=DEFAULT_TAB, routes=[{routeName=home, args={id=1}}]}.
        Map<String, Object> route = new HashMap<>();
        route.put("routeName", selectRouteName);
        List<Map<String, Object>> routes = new ArrayList<>();
        HashMap<String,Object> args= new HashMap<>();
        if(extra!=null && extra.size() > 0){
            args.putAll(extra);
        }
        // args is always present, even when it is empty.
        route.put("args",args);
        routes.add(route);
        Map<String, Object> addTabArgs = new HashMap<>();
        addTabArgs.put("tabName", tabName);
        addTabArgs.put("routes", routes);
        // addTab is invoked before selectTab on the same channel, and neither call handles a
        // reply.
        mAppStateMethodChannel.invokeMethod("addTab", addTabArgs);
        Map<String, Object> selectArgs = new HashMap<>();
        selectArgs.put("tabName", selectRouteName);
        mAppStateMethodChannel.invokeMethod("selectTab", addTabArgs);
        LogMgr.i(TAG, "addTab routes=" +  Arrays.toString(routes.toArray()) + ";tabName=" + tabName );
    }
    /**
     * Builder that creates a new {@code BaseFlutterFragment} with a new {@link FlutterEngine}.
     */
    public static class NewEngineFragmentBuilder {
        private final Class<? extends BaseFlutterFragment> fragmentClass;
        private String dartEntrypoint = "main";
        private String initialRoute = "/";
        private String appBundlePath = null;
        private FlutterShellArgs shellArgs = null;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.surface;
        private FlutterView.TransparencyMode transparencyMode = FlutterView.TransparencyMode.transparent;
        /**
         * These defaults match what createDefault produces: main, "/", surface, transparent and
         * attached to the activity.
         */
        private boolean shouldAttachEngineToActivity = true;

        public NewEngineFragmentBuilder() {
            fragmentClass = BaseFlutterFragment.class;
        }

        /**
         * The subclass needs a no-argument constructor reachable by reflection, or build throws.
         */
        public NewEngineFragmentBuilder(@NonNull Class<? extends BaseFlutterFragment> subclass) {
            fragmentClass = subclass;
        }

        /**
         * The Dart entrypoint method that will be executed upon initialization.
         */
        @NonNull
        public NewEngineFragmentBuilder dartEntrypoint(@NonNull String dartEntrypoint) {
            this.dartEntrypoint = dartEntrypoint;
            return this;
        }

        /**
         * The initial route that a Flutter app will render upon loading and executing its Dart code.
         */
        @NonNull
        public NewEngineFragmentBuilder initialRoute(@NonNull String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        /**
         * The path to the app bundle which contains the Dart app to execute.
         */
        @NonNull
        public NewEngineFragmentBuilder appBundlePath(@NonNull String appBundlePath) {
            this.appBundlePath = appBundlePath;
            return this;
        }

        @NonNull
        public NewEngineFragmentBuilder flutterShellArgs(@NonNull FlutterShellArgs shellArgs) {
            this.shellArgs = shellArgs;
            return this;
        }

        /**
         * The desired {@link FlutterView.RenderMode} for a {@link BaseFlutterFragment}.
         */
        @NonNull
        public NewEngineFragmentBuilder renderMode(@NonNull FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        /**
         * The desired {@link FlutterView.TransparencyMode} for a {@link BaseFlutterFragment}.
         */
        @NonNull
        public NewEngineFragmentBuilder transparencyMode(
                @NonNull FlutterView.TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        /**
         * Whether or not a new BaseFlutterFragment instance should automatically connect its new
         * {@link FlutterEngine} with its {@code Activity}. The default value is {@code true}.
         *
         * @param shouldAttachEngineToActivity the desired value of {@code shouldAttachEngineToActivity}
         * @return this {@link NewEngineFragmentBuilder}
         */
        @NonNull
        public NewEngineFragmentBuilder shouldAttachEngineToActivity(
                boolean shouldAttachEngineToActivity) {
            this.shouldAttachEngineToActivity = shouldAttachEngineToActivity;
            return this;
        }

        /**
         * Returns a {@link Bundle} of arguments that can be attached to an {@code Activity} or
         * {@code Fragment}.
         */
        @NonNull
        protected Bundle createArgs() {
            // A null render or transparency mode falls back to surface or transparent. Shell args
            // are written only when they were given.
            Bundle args = new Bundle();
            args.putString(ARG_INITIAL_ROUTE, initialRoute);
            // May store null, which getAppBundlePath then replaces with the located bundle path.
            args.putString(ARG_APP_BUNDLE_PATH, appBundlePath);
            args.putString(ARG_DART_ENTRYPOINT, dartEntrypoint);
            if (shellArgs != null) {
                args.putStringArray(ARG_FLUTTER_INITIALIZATION_ARGS, shellArgs.toArray());
            }
            args.putString(
                    ARG_FLUTTERVIEW_RENDER_MODE,
                    renderMode != null ? renderMode.name() : FlutterView.RenderMode.surface.name());
            args.putString(
                    ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                    transparencyMode != null
                            ? transparencyMode.name()
                            : FlutterView.TransparencyMode.transparent.name());
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);
            // Always true for this builder, so a fragment it builds asks the delegate to destroy
            // its engine with it.
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, true);
            return args;
        }

        /**
         * Creates a {@link BaseFlutterFragment} with all the specified options.
         */
        @NonNull
        public BaseFlutterFragment build() {
            try {
                // Any reflection failure, such as a missing or inaccessible no-arg constructor, is
                // wrapped in a RuntimeException naming the class.
                BaseFlutterFragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
                if (fragment == null) {
                    throw new RuntimeException(
                            "The FlutterFragment subclass sent in the constructor ("
                                    + fragmentClass.getCanonicalName()
                                    + ") does not match the expected return type.");
                }

                Bundle args = createArgs();
                // Replaces the empty Bundle that the fragment constructor installed.
                fragment.setArguments(args);

                return fragment;
            } catch (Exception e) {
                throw new RuntimeException(
                        "Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }

    /**
     * Builder that creates a new {@code BaseFlutterFragment} that uses an existing, cached {@link
     * FlutterEngine} with the desired ID.
     */
    public static class CachedEngineFragmentBuilder {
        private final Class<? extends BaseFlutterFragment> fragmentClass;
        private final String engineId;
        /**
         * Defaults to false, so this fragment does not ask for the cached engine to be destroyed
         * with it.
         */
        private boolean destroyEngineWithFragment = false;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.surface;
        private FlutterView.TransparencyMode transparencyMode = FlutterView.TransparencyMode.transparent;
        private boolean shouldAttachEngineToActivity = true;

        /**
         * Builder for a {@code BaseFlutterFragment} that uses the {@link FlutterEngine} with the given
         * {@code engineId}.
         */
        private CachedEngineFragmentBuilder(@NonNull String engineId) {
            this(BaseFlutterFragment.class, engineId);
        }

        /**
         * Builder for a {@code BaseFlutterFragment} subclass that uses the {@link FlutterEngine} with the
         * given {@code engineId}.
         */
        protected CachedEngineFragmentBuilder(
                @NonNull Class<? extends BaseFlutterFragment> subclass, @NonNull String engineId) {
            // Only the subclass and engine id are fixed here; every other option keeps its field
            // default until a setter changes it.
            fragmentClass = subclass;
            this.engineId = engineId;
        }

        /**
         * Whether the cached {@link FlutterEngine} that backs this {@code BaseFlutterFragment} should be
         * destroyed when this {@code BaseFlutterFragment} is destroyed.
         */
        @NonNull
        public CachedEngineFragmentBuilder destroyEngineWithFragment(
                boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        /**
         * The desired {@link FlutterView.RenderMode} for the {@link BaseFlutterFragment}.
         */
        @NonNull
        public CachedEngineFragmentBuilder renderMode(@NonNull FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        /**
         * The desired {@link FlutterView.TransparencyMode} for the {@link BaseFlutterFragment}.
         */
        @NonNull
        public CachedEngineFragmentBuilder transparencyMode(
                @NonNull FlutterView.TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        /**
         * See {@link NewEngineFragmentBuilder#shouldAttachEngineToActivity(boolean)}.
         */
        @NonNull
        public CachedEngineFragmentBuilder shouldAttachEngineToActivity(
                boolean shouldAttachEngineToActivity) {
            this.shouldAttachEngineToActivity = shouldAttachEngineToActivity;
            return this;
        }

        /**
         * Returns a {@link Bundle} of arguments that can be attached to an {@code Activity} or
         * {@code Fragment}.
         */
        @NonNull
        protected Bundle createArgs() {
            Bundle args = new Bundle();
            // Entrypoint, route and bundle path are not written, so the fragment's getters fall
            // back to main, null and the located bundle path.
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            args.putString(
                    ARG_FLUTTERVIEW_RENDER_MODE,
                    renderMode != null ? renderMode.name() : FlutterView.RenderMode.surface.name());
            args.putString(
                    ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                    transparencyMode != null
                            ? transparencyMode.name()
                            : FlutterView.TransparencyMode.transparent.name());
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);
            return args;
        }

        /**
         * Creates a {@link BaseFlutterFragment} or descendent with all of the {@link FlutterEngine}
         * properties that were configured via this builder.
         */
        @NonNull
        public BaseFlutterFragment build() {
            try {
                // Creates the fragment reflectively and wraps errors the same way as
                // NewEngineFragmentBuilder.build.
                BaseFlutterFragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
                if (fragment == null) {
                    throw new RuntimeException(
                            "The BaseFlutterFragment subclass sent in the constructor ("
                                    + fragmentClass.getCanonicalName()
                                    + ") does not match the expected return type.");
                }

                Bundle args = createArgs();
                fragment.setArguments(args);

                return fragment;
            } catch (Exception e) {
                throw new RuntimeException(
                        "Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
