/*
 * Hosts a JavaScript-driven GL rendering surface inside a FrameLayout and relays size, lifecycle,
 * touch and script calls to a QGClient. The client starts only after a positive size is known,
 * through setSize, onSizeChanged or onAttachedToWindow. Until then, loadJs, loadAssetsJs,
 * registerJsModule and dispatchEvent queue their arguments in pending lists, which startClient
 * replays in a fixed order. Once the client exposes a shared EGL context and config,
 * initQGTextureView builds a child rendering view on the main thread and wires its renderer or
 * native-surface callbacks back to the client. Detaching stops the client, clears the queues and
 * removes the child view.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.log.GLog;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import junit.framework.AssertionFailedError;

/**
 * Description: use this class to render js on a customize size FrameLayout
 * 
 * <br>usage: view.setSize
 * 
 * <pre><code>
 * {@code
 * <com.tencent.qg.sdk.client.QGView
 *       android:id="@+id/canvas_first"
 *       android:layout_width="wrap_content"
 *       android:layout_height="wrap_content"
 *       app:pathPrefix="raw"/>
 * 
 *  QGView qgView = (QGView) findViewById(R.id.canvas_first);
 *  qgView.setSize();
 *  qgView.loadJs("index.js");
 * </code></pre>
 */
public class QGView extends FrameLayout {
    /**
     * Compile-time switch read by createTextureView; while false, the GLTextureView receives an
     * empty mode string instead of "createSurfaceTextureBySelf".
     */
    public static final boolean createSurfaceTextureBySelf = false;

    /**
     * Built in every constructor from this view's, the client's and the runtime context's identity
     * codes, so log lines from several views on screen can be told apart.
     */
    private final String TAG;
    private static final String TAG_PREFIX = "QG.Client.QGView_";
    /**
     * Read in the XML constructor through obtainStyledAttributes; index 0 is layout_width and
     * index 1 is layout_height, matching the two getLayoutDimension calls.
     */
    private static int[] IDS = new int[]{
            android.R.attr.layout_width,
            android.R.attr.layout_height
    };
    /**
     * Remainder of the identity hash modulo 1000, used only to build TAG.
     */
    private final String IDENTITY_CODE = String.valueOf(System.identityHashCode(this) % 1000);

    /**
     * Last size passed to onSizeChanged; it stays 0 until then, and onAttachedToWindow starts the
     * client only when both values are positive.
     */
    private int sizeWidth = 0;
    private int sizeHeight = 0;
    private Paint paint;
    private Rect bounds;
    /**
     * Child rendering view. It is null until initQGTextureView builds it and again after
     * stopClient, and it serves both as the "already built" guard and as the lock checked by
     * setUseTextureView.
     */
    protected View glTextureView;
    SurfaceTexture selfSurfaceTexture;

    /**
     * Pointer followed in the current gesture; Integer.MIN_VALUE means no gesture is being
     * tracked, because real pointer ids are non-negative.
     */
    private int activePointerId = Integer.MIN_VALUE;
    /**
     * Answer of the JS checkTouch query for the current gesture; it decides whether later MOVE and
     * UP events are forwarded and what onTouchEvent returns.
     */
    private boolean jsNeedEvent = true;
    /**
     * Selects the native texture or surface views instead of a plain GLTextureView; it can only be
     * changed before the client starts.
     */
    private boolean bExperimentMode = true;
    private boolean bTextureView = true;
    /**
     * Bound to the looper of the thread that constructs the view; it drives the render retry loop,
     * and stopClient removes all of its callbacks.
     */
    Handler justForDebugHandler = new Handler();
    // must be noNull, ready for creating glTextView
    private final QGClient qgClient;
    /**
     * Calls made before the client starts. startClient replays these lists and stopClient empties
     * them, so nothing queued survives a stop.
     */
    private List<Pair<String, String>> pendingLoadJs = new ArrayList<>();
    private List<Pair<String, String>> pendingLoadAssetsJs = new ArrayList<>();
    private List<BaseJsModule> pendingJsModule = new ArrayList<>();
    private List<Pair<String, String>> pendingEvents = new ArrayList<>();

    /**
     * setSize(), call loadJs() when caller called setSize(),
     * should not require the size of the View in constructor
     */
    public QGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        QGPerformanceMonitor.setStartTime();
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("QGViewInit");
        }

        // Attributes are matched by plain name, and the loop exits early once both pathPrefix and
        // path have been found.
        String pathPrefix = null;
        String path = null;
        if (attrs != null) {
            for (int i = 0, len = attrs.getAttributeCount(); i < len; i++) {
                if ("pathPrefix".equals(attrs.getAttributeName(i))) {
                    pathPrefix = attrs.getAttributeValue(i);
                } else if ("path".equals(attrs.getAttributeName(i))) {
                    path = attrs.getAttributeValue(i);
                }
                if (pathPrefix != null && path != null) {
                    break;
                }
            }
        }
        // pathPrefix is mandatory because the QGConfig is built from it, so inflating without it
        // fails here with IllegalArgumentException.
        if (pathPrefix == null) {
            throw new IllegalArgumentException("you should indicate the 'pathPrefix' attribute, viewId=" + getId());
        }
        QGRuntimeContext qgRuntimeContext = new QGRuntimeContext(context, new QGConfig(pathPrefix));
        qgClient = new QGClient(context, qgRuntimeContext);
        TAG = TAG_PREFIX + IDENTITY_CODE +"_"+ qgClient.IDENTITY_CODE+"_"+qgRuntimeContext.IDENTITY_CODE;
        GLog.d(TAG, "constructor pathPrefix=%s, path=%s", pathPrefix, path);
        // The path attribute is split at its first space: "main.js extra data" becomes
        // loadJs("main.js", "extra data"), while a single token goes to the one-argument loadJs.
        // The client is not started yet, so both calls only queue into pendingLoadJs.
        if (path != null) {
            GLog.d(TAG, "constructor load Js: %s", path);
            path = path.trim();
            if (!TextUtils.isEmpty(path)) {
                int splitIdx = path.indexOf(" ");
                if (splitIdx < 0) {
                    loadJs(path);
                } else {
                    loadJs(path.substring(0, splitIdx), path.substring(splitIdx + 1));
                }
            }
        }

        // getLayoutDimension returns pixels for exact dimensions and the negative MATCH_PARENT or
        // WRAP_CONTENT constants otherwise, so only a fixed size such as 300dp triggers an early
        // setSize; wrap_content waits for onSizeChanged.
        TypedArray arr = context.obtainStyledAttributes(attrs, IDS);
        int width = arr.getLayoutDimension(0, "layout_width");
        int height = arr.getLayoutDimension(1, "layout_height");
        arr.recycle();
        if (width > 0 && height > 0) {
            GLog.d(TAG, "constructor setSize: %d, %d", width, height);
            setSize(width, height);
        }

        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Programmatic constructor taking a ready QGConfig; unlike the XML constructor it neither
     * loads scripts nor sets a size, so the caller must call setSize or wait for layout.
     */
    public QGView(@NonNull Context context, QGConfig qgConfig) {
        super(context);
        QGPerformanceMonitor.setStartTime();

        if (QGEngine.QG_TRACE) {
            Trace.beginSection("QGViewInit");
        }
        QGRuntimeContext qgRuntimeContext = new QGRuntimeContext(context, qgConfig);
        qgClient = new QGClient(context, qgRuntimeContext);
        TAG = TAG_PREFIX + IDENTITY_CODE +"_"+ qgClient.IDENTITY_CODE+"_"+qgRuntimeContext.IDENTITY_CODE;
        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Uses a caller-supplied runtime context instead of creating one from a config.
     */
    public QGView(@NonNull Context context, QGRuntimeContext qgRuntimeContext) {
        super(context);
        QGPerformanceMonitor.setStartTime();
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("QGViewInit");
        }
        qgClient = new QGClient(context, qgRuntimeContext);
        TAG = TAG_PREFIX + IDENTITY_CODE +"_"+ qgClient.IDENTITY_CODE+"_"+qgRuntimeContext.IDENTITY_CODE;
        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * set the size after add view to the layout hierarchy,
     * then call loadJs() to init render
     */
    public void setSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width or height invalid");
        }
        // Reuses onSizeChanged with the stored size as the old values, so an explicit size follows
        // the same start path as a layout pass; for example, setSize(720, 1280) on a fresh view
        // passes an old size of 0x0.
        onSizeChanged(width, height, sizeWidth, sizeHeight);
    }

    /**
     * init QGClient
     */
    protected void startClient(final int width, final int height) {
        // Repeated calls from onSizeChanged, onAttachedToWindow and posted runnables are harmless,
        // because only the first call while stopped starts the client.
        if (!qgClient.isStarted()) {
            GLog.i(TAG, "startClient: w=%d, h=%d", width, height);

            qgClient.start(width, height);

            if (bExperimentMode) {
                // 标记是JNI直接提供Surface的模式和QGNativeSurfaceView绑定
                qgClient.markNativeSurface();
            }

            // The shared EGL context may not exist right after start, so initQGTextureView is
            // attempted both here and from the ready callback; its own checks let the first call
            // that finds the context build the view while the other returns.
            qgClient.setQGReadyListener(new QGReadyListener() {
                @Override
                public void onQGReady(@NonNull QGEngineManager qgEngineManager) {
                    initQGTextureView();
                }
            });

            initQGTextureView();

            // init js
            for (BaseJsModule module : pendingJsModule) {
                registerJsModule(module);
            }
            for (Pair<String, String> p : pendingLoadJs) {
                loadJs(p.first, p.second);
            }
            for (Pair<String, String> p : pendingLoadAssetsJs) {
                loadAssetsJs(p.first, p.second);
            }
            for (Pair<String, String> p : pendingEvents) {
                dispatchEvent(p.first, p.second);
            }
        } else {
            GLog.w(TAG, "startClient: duplicate");
        }
    }

    protected void stopClient() {
        if (qgClient.isStarted()) {
            GLog.i(TAG, "stopClient: ");

            // Cancels any pending render retry before the child view is dropped.
            justForDebugHandler.removeCallbacksAndMessages(null);
            pendingJsModule.clear();
            pendingLoadJs.clear();
            pendingLoadAssetsJs.clear();
            pendingEvents.clear();

            qgClient.stop();
            // Clearing the reference lets initQGTextureView build a fresh child after a later
            // restart.
            glTextureView = null;
            removeAllViews();
        } else {
            GLog.w(TAG, "stopClient: duplicate");
        }
    }

    public void initQGTextureView() {

        // Returns early in three cases: the view is already built; the shared EGL context or
        // config is not yet available (the ready listener retries later); or the call is off the
        // main thread, in which case it re-posts itself to the front of the main queue.
        if (glTextureView != null) {
            return;
        }
        if (qgClient.getSharedEGLContext() == null || qgClient.getSharedEGLConfig() == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            QGPerformanceMonitor.record("QGView", "init createTextureView post to MainThread", true);
            Handler h = new Handler(Looper.getMainLooper());
            h.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    initQGTextureView();
                }
            });
            return;
        }

        QGPerformanceMonitor.record("QGView", "init createTextureView start", true);
        GLog.i(TAG, "run: YARKEY init texture/surface view %s", bExperimentMode);
        glTextureView = createTextureView(bExperimentMode);
        // View types that accept a GLSurfaceView.Renderer get one that draws the client's canvas
        // texture through a GPUBaseFilter.
        if (glTextureView instanceof IViewRendererHolder) {
            final IViewRendererHolder renderHolder = (IViewRendererHolder) glTextureView;
            renderHolder.setRenderer(new GLSurfaceView.Renderer() {
                private GPUBaseFilter mQG2DFilter = new GPUBaseFilter();
                // Consecutive frames without a canvas texture; onDrawFrame resets it to 0 whenever
                // a texture is drawn.
                private int noFrameCount = 0;
                // Self-rescheduling loop: every 100 ms it asks the holder to render, then
                // schedules itself again while noFrameCount is below 8. Once the count reaches 8
                // it logs and stops, and only a new onSurfaceCreated starts it again.
                private Runnable renderLooper = new Runnable() {
                    @Override
                    public void run() {
                        if (glTextureView != null) {
                            renderHolder.render();
                        }
                        if (noFrameCount < 8) {
                            triggerDraw();
                        } else {
                            GLog.w(TAG, "run: give up triggerDraw");
                        }
                    }
                };

                private void triggerDraw() {
                    justForDebugHandler.postDelayed(renderLooper, 100);
                }

                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    // Rebuilt and initialised on each surface creation before the render loop
                    // starts, so drawTexture always uses a filter set up for the current surface.
                    mQG2DFilter = new GPUBaseFilter();
                    mQG2DFilter.init();

                    triggerDraw();
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                    mQG2DFilter.onOutputSizeChanged(width, height);
                }

                @Override
                public void onDrawFrame(GL10 gl) {
                    // A texture id of 0 means the client has no canvas texture yet; such a frame
                    // draws nothing and counts toward the retry limit.
                    int texId = qgClient.getCanvasTexture();
                    if (texId != 0) {
                        noFrameCount = 0;
                        mQG2DFilter.drawTexture(texId, null, null);
                    } else {
                        noFrameCount++;
                    }
                }
            });
        }
        // Native-surface views report when their surface is bound or unbound. Binding hands the
        // surface to the client and invalidates it so that a frame is produced, while unbinding
        // calls updateNativeSurface with true.
        if (glTextureView instanceof INativeSurfaceHolder) {
            GLog.i(TAG, "run: YARKEY init INativeSurfaceHolder");
            final INativeSurfaceHolder holder = (INativeSurfaceHolder) glTextureView;
            holder.setNativeSurfaceListener(new INativeSurfaceHolder.INativeSurfaceListener() {
                public void onBindNativeSurface(int width, int height) {
                    GLog.d(TAG, "onBindNativeSurface: YARKEY : w=%d, h=%d", width, height);
                    qgClient.updateNativeSurface(false);
                    qgClient.invalidate();
                    QGPerformanceMonitor.record("QGView", "invalidate qgClient onBindNativeSurface", true);
                }

                public void onUnBindNativeSurface() {
                    qgClient.updateNativeSurface(true);
                }
            });
        }
        // The child fills this layout, so the rendered output takes the size set through setSize
        // or layout.
        addView(glTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        QGPerformanceMonitor.record("QGView", "init createTextureView finish", true);
    }

    /**
     * impl {@link View#onTouchEvent(MotionEvent)}, send it to js if need,
     * <br>inside implement: when user touches this view, determine whether the js needs this event
     * <br>note: use multi-touch will be ignored
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GLog.d(TAG, "onTouchEvent: %s", event);
        // Only one pointer is followed. ACTION_DOWN asks JS synchronously, through checkTouch,
        // whether it wants the gesture, and that answer governs both forwarding and the return
        // value until the gesture ends.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A second DOWN while a gesture is already tracked is ignored and returns false.
                if (activePointerId == Integer.MIN_VALUE) {
                    // start
                    int idx = event.getActionIndex();
                    activePointerId = event.getPointerId(idx);

                    CheckTouchCall.one.action = MotionEvent.ACTION_DOWN;
                    CheckTouchCall.one.x = (int) event.getX(idx);
                    CheckTouchCall.one.y = (int) event.getY(idx);
                    // JS always sees pointer id 0; the real id is kept only in activePointerId.
                    CheckTouchCall.one.pointerId = 0;
                    // A QGException counts as acceptance, so a failing check does not swallow
                    // touches.
                    try {
                        // sync check js need this event
                        // default is true
                        jsNeedEvent = qgClient.syncCallJSFunction(
                                CheckTouchCall.EVENT_NAME,
                                JsonORM.toJSON(CheckTouchCall.one).toString()
                                , boolean.class);
                        GLog.i(TAG, "onTouchEvent: checkTouch: %s", jsNeedEvent);
                    } catch (JsonORM.JsonParseException e) {
                    } catch (QGException e) {
                        GLog.w(TAG, "onTouchEvent: checkTouch failed", e.getMessage());
                        jsNeedEvent = true;
                    }
                    if (jsNeedEvent) {
                        GLog.i(TAG, "onTouchEvent: START");
                        dispatchTouchEvent(event, idx);
                    } else {
                        // A refused gesture clears the tracked pointer so the next DOWN is checked
                        // afresh, and returning false tells the framework this view does not want
                        // the rest of the gesture.
                        activePointerId = Integer.MIN_VALUE;
                    }
                    return jsNeedEvent;
                } else {
                    GLog.w(TAG, "onTouchEvent: ACTION_DOWN duplicate");
                    // ignore
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if (jsNeedEvent) {
                    // findPointerIndex returns -1 when the tracked pointer is absent from this
                    // event, and dispatchTouchEvent then sends nothing.
                    dispatchTouchEvent(event, event.findPointerIndex(activePointerId));
                }
                return jsNeedEvent;
            // Lifting any pointer, including a secondary one, ends the tracked gesture.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (jsNeedEvent) {
                    GLog.i(TAG, "onTouchEvent: END");
                    dispatchTouchEvent(event, event.findPointerIndex(activePointerId));
                    activePointerId = Integer.MIN_VALUE;
                    // Resets to the accepting default so the next gesture starts fresh; the method
                    // therefore returns true here.
                    jsNeedEvent = true;
                }
                return jsNeedEvent;
            default:
                GLog.w(TAG, "onTouchEvent: unknown action %d", event.getActionMasked());
                return jsNeedEvent;
        }
    }

    private void dispatchTouchEvent(MotionEvent event, int idx) {
        if (idx >= 0) {
            // Sends the raw getAction(), which for pointer events also carries the pointer index
            // bits; coordinates are truncated to whole pixels, so getX of 12.7 becomes 12.
            TouchEvent.one.action = event.getAction();
            TouchEvent.one.x = (int) event.getX(idx);
            TouchEvent.one.y = (int) event.getY(idx);
            TouchEvent.one.pointerId = 0;
            try {
                qgClient.dispatchEvent(TouchEvent.EVENT_NAME,
                        JsonORM.toJSON(TouchEvent.one).toString());
            } catch (JsonORM.JsonParseException e) {
            }
        }

    }

    /**
     * impl {@link FrameLayout#onSizeChanged(int, int, int, int)}, call loadJs() when caller called setSize()
     */
    @Override
    public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        // Stores the new size and starts the client if it is not running. During a layout pass the
        // start is posted to run afterwards, so that the child view is not added while the layout
        // is in progress.
        super.onSizeChanged(w, h, oldw, oldh);
        GLog.d(TAG, "onSizeChanged: w=%d, h=%d, oldW=%d, oldH=%d", w, h, oldw, oldh);

        sizeWidth = w;
        sizeHeight = h;

        if (!qgClient.isStarted()) {
            if (!isInLayout()) {
                QGPerformanceMonitor.record("QGView", "onSizeChanged and startClient now", true);
                startClient(w, h);
            } else {
                QGPerformanceMonitor.record("QGView", "onSizeChanged and startClient waiting", true);
                post(new Runnable() {
                    @Override
                    public void run() {
                        QGPerformanceMonitor.record("QGView", "onSizeChanged waiting finish", true);
                        startClient(w, h);
                    }
                });
            }
        }
    }

    /**
     * start js
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        GLog.d(TAG, "onAttachedToWindow: YARKEY");
        // Restarts the client with the stored size when a view that was already sized is attached
        // again after stopClient; before the first size is known, nothing happens.
        if (sizeWidth > 0 && sizeHeight > 0) {
            GLog.d(TAG, "onAttachedToWindow: startClient: sizeWidth=%d, sizeHeight=%d",
                    sizeWidth, sizeHeight);
            if (!isInLayout()) {
                startClient(sizeWidth, sizeHeight);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the fields when it runs, so it uses the latest stored
                        // size.
                        startClient(sizeWidth, sizeHeight);
                    }
                });
            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        GLog.d(TAG, "onVisibilityChanged YARKEY : %s, View : %s", visibility == View.VISIBLE ? "Visible" : "NOT-Visible", changedView);

    }

    /**
     * stop qgJs and remove QGSurfaceView
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GLog.d(TAG, "onDetachedFromWindow: YARKEY");

        // Stopping here releases the client and the child view each time the view leaves the
        // window.
        stopClient();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        GLog.d(TAG, "dispatchDraw: ");
        // Draws a centred "QGView" label only in editor previews; the paint and text bounds are
        // created once and then reused.
        if (isInEditMode()) {
            if (paint == null) {
                paint = new Paint();
                paint.setFakeBoldText(true);
                paint.setTextSize(60);
                paint.setColor(Color.BLUE);
                paint.setTextAlign(Paint.Align.CENTER);
                bounds = new Rect();
                paint.getTextBounds("QGView", 0, 6, bounds);
            }
            canvas.drawText(
                    "QGView",
                    getMeasuredWidth() / 2 - bounds.width() / 2,
                    getMeasuredHeight() / 2 - bounds.height() / 2,
                    paint
            );
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * load the js file, call this method in main thread normally
     */
    public void loadJs(String path) {
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("loadJS");
        }
        loadJs(path, null);
        if (QGEngine.QG_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * same as {@link #loadJs(String)}
     */
    public void loadJs(String urlOrFile, String urlOrData) {
        // Before the client starts, the call is only queued, and startClient later replays it with
        // the same two arguments.
        if (qgClient.isStarted()) {
            GLog.d(TAG, "loadJs: " + urlOrFile + " | " + urlOrData);
            qgClient.loadJs(urlOrFile, urlOrData);
        } else {
            pendingLoadJs.add(new Pair<>(urlOrFile, urlOrData));
        }
    }

    /**
     * js file is in assets folder
     */
    public void loadAssetsJs(String url) {
        loadAssetsJs(url, null);
    }

    /**
     * same as {@link #loadAssetsJs(String)}
     */
    public void loadAssetsJs(String urlOrFile, String urlOrData) {
        // Queued the same way as loadJs when the client is not yet started.
        if (qgClient.isStarted()) {
            GLog.d(TAG, "loadAssetsJs: " + urlOrFile + " | " + urlOrData);
            qgClient.loadAssetsJs(urlOrFile, urlOrData);
        } else {
            pendingLoadAssetsJs.add(new Pair<>(urlOrFile, urlOrData));
        }
    }

    @SuppressWarnings("unused")
    public void registerJsModule(BaseJsModule jsModule) {
        // Modules registered before start are kept in pendingJsModule and registered ahead of any
        // script during startClient.
        if (qgClient.isStarted()) {
            qgClient.registerJsModule(jsModule);
        } else {
            pendingJsModule.add(jsModule);
        }
    }

    public void unRegisterJsModule(BaseJsModule jsModule) {
        // Removing the module from the pending list first keeps startClient's replay from
        // registering a module that has already been unregistered.
        pendingJsModule.remove(jsModule);
        if (qgClient.isStarted()) {
            qgClient.unRegisterJsModule(jsModule);
        }
    }

    /**
     * send an client event to js
     */
    public void dispatchEvent(String eventName, String eventData) {
        // Events sent before start are queued and delivered last during replay, after all queued
        // scripts have loaded.
        if (qgClient.isStarted()) {
            qgClient.dispatchEvent(eventName, eventData);
        } else {
            pendingEvents.add(new Pair<>(eventName, eventData));
        }
    }

    public boolean isExperimentMode() {
        return bExperimentMode;
    }

    public void setExperimentMode(boolean bExperimentMode) {
        // Locked once the client starts, because startClient reads this flag to mark the native
        // surface and initQGTextureView reads it to choose the view type.
        if (qgClient.isStarted()) {
            throw new IllegalStateException("can not change experimentMode now");
        }
        this.bExperimentMode = bExperimentMode;
    }

    public void setUseTextureView(boolean useTextureView) {
        // Locked once the child view exists, because createTextureView reads this flag only while
        // building that view.
        if (glTextureView != null) {
            throw new IllegalStateException("can not change use-textureView mode now");
        }
        this.bTextureView = useTextureView;
    }

    private View createTextureView(boolean experimentMode) {
        EGLContext sharedEGLContext = qgClient.getSharedEGLContext();
        EGLConfig sharedEGLConfig = qgClient.getSharedEGLConfig();

        // initQGTextureView checks both values before calling, so reaching this point with null
        // breaks that precondition.
        if (sharedEGLContext == null || sharedEGLConfig == null) {
            throw new AssertionFailedError("createTextureView, eglContext, eglContext must not be null!");
        }

        // Experiment mode chooses a native texture view or a native surface view according to
        // bTextureView, each built with factories that share the client's EGL context and config;
        // otherwise a GLTextureView receives the context and config directly.
        if (experimentMode) {
            return bTextureView ?
                    new QGNativeTextureView(getContext(),
                            new GLTextureView.DefaultContextFactory(sharedEGLContext, sharedEGLConfig),
                            new GLTextureView.DefaultConfigChooser(sharedEGLConfig))
                    :
                    new QGNativeSurfaceView(getContext(),
                            new GLTextureView.DefaultContextFactory(sharedEGLContext, sharedEGLConfig),
                            new GLTextureView.DefaultConfigChooser(sharedEGLConfig)
                    );
        } else {
            return new GLTextureView(getContext(),
                    sharedEGLContext,
                    sharedEGLConfig,
                    createSurfaceTextureBySelf ? "createSurfaceTextureBySelf" : "");
        }
    }

    /**
     * Payload that JsonORM turns into the JSON sent to JS, with keys taken from the Column
     * annotations. One shared instance is reused for every event, so each caller fills and
     * serialises it immediately.
     */
    public static class TouchEvent {
        public static final String EVENT_NAME = "onTouch";
        public static TouchEvent one = new TouchEvent();

        @JsonORM.Column(key = "action")
        public int action;   // MotionEvent.getAction()
        @JsonORM.Column(key = "x")
        public int x;        // MotionEvent.getX()
        @JsonORM.Column(key = "y")
        public int y;        // MotionEvent.getY()
        @JsonORM.Column(key = "pointerId")
        public int pointerId;

        protected TouchEvent() {

        }
    }

    /**
     * Same payload under the checkTouch name, used for the synchronous accept query on
     * ACTION_DOWN.
     */
    public static class CheckTouchCall extends TouchEvent {
        public static final String EVENT_NAME = "checkTouch";
        public static CheckTouchCall one = new CheckTouchCall();

        protected CheckTouchCall() {

        }
    }

}
