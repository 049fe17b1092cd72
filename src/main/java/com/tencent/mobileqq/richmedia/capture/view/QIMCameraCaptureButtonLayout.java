/*
 * Builds the circular capture button of a camera screen and turns touches into photo and segmented
 * video commands for a CaptureButtonListener. A press queues messages on the internal handler,
 * which start recording. While a segment records, a 50 ms loop computes elapsed time scaled by the
 * capture speed, updates the progress ring and timer text, and stops recording once the total
 * reaches maxDuration. Each stopped segment is stored as a cut end, and the back and ensure
 * buttons then delete the last cut or request a merge. The listener comes from onCreateView, and
 * the host Activity's intent selects lite mode and photo-only behavior.
 */
package com.tencent.mobileqq.richmedia.capture.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.im.capture.view.CaptureSpeedVariableView;
import com.qq.im.capture.view.CircleCaptureButton;
import com.qq.im.capture.view.QIMCircleProgress;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.activity.aio.SvAIOUtils;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.richmedia.capture.gesture.GLGestureProxy;
import com.tencent.mobileqq.utils.ViewUtils;
import com.tencent.mobileqq.widget.CircleProgress;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.R;
import com.tencent.shortvideo.SvConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class QIMCameraCaptureButtonLayout extends RelativeLayout {
    public static final String TAG = QIMCameraCaptureButtonLayout.class.getSimpleName();
    public static final int LIST_VIEW_ITEM_NOR_WIDTH = 45;
    public static final int PROGRESS_CIRCLE_NOR_WIDTH = 70;

    private static final int MSG_WHAT_START_CAPTURE_ANIMATOR = 1;
    private static final int MSG_WHAT_START_CAPTURE_VIDEO = 2;
    private static final int MSG_WHAT_STOP_CAPTURE_VIDEO = 3;
    private static final int MSG_WHAT_START_CAPTURE_PHOTO = 4;

    private static final int MSG_WHAT_START_UPDATE_PROGRESS = 5;
    private static final int MSG_WHAT_START_RESET_UI = 6;
    private static final int MSG_WHAT_DELETE_LAST_CUT = 7;
    private static final int MSG_WHAT_PLAY_LAST_CUT = 8;
    private static final int MSG_WHAT_ENSURE_MERGE = 9;
    private static final int MSG_WHAT_STOP_PLAY_LASTCUT = 10;
    private static final int MSG_WHAT_SHOW_ALL_BUTTONS = 11;
    private static final int MSG_WHAT_CHANGE_CAP_SPEED = 12;
    private static final int MSG_WHAT_BACK_DELETE = 13;
    private static final int MSG_WHAT_UPDATE_PROGRESS = 14;
    private static final int MSG_WHAT_RESUME_PROGRESS = 15;

    /**
     * Base sizes in pixels, converted once at construction; updateLayout multiplies them by the
     * animated scale, so a scale of 1 always restores these sizes.
     */
    private int captureStartWidth = SvAIOUtils.dp2px(LIST_VIEW_ITEM_NOR_WIDTH, getResources());
    private int progressStartWidth = SvAIOUtils.dp2px(PROGRESS_CIRCLE_NOR_WIDTH, getResources());

    /**
     * True while a video segment is being recorded. It gates the 50 ms progress loop and decides
     * whether stopping sends a stop-video message or only cancels the start.
     */
    AtomicBoolean shortVideoShot = new AtomicBoolean(false);
    /**
     * Set when the finger is lifted through stopCapture and cleared when the begin-capture scale
     * animation ends; in this class it is otherwise only logged.
     */
    AtomicBoolean mActionUpAnimator = new AtomicBoolean(false);
    public ImageView mCameraCapture;
    private CameraTextureView mCameraCaptureView;
    private QIMCircleProgress mProgressView;
    private CircleCaptureButton mCircleCapture;
    private QIMCameraCountTimeLayout mTimeLayout;

    private ImageView mRebackBt;
    private ImageView mEnsureBt;

    /**
     * Maximum total recording time, in milliseconds as updateProgress uses it: the elapsed
     * millisecond count is compared against it directly.
     */
    private float maxDuration = SvConfig.getInstance().getCaptureVideoMaxLength();
    private long mCaptureVideoStart = 0;
    private View mCaptureLayout;

    private ValueAnimator animator = null;
    private ValueAnimator mCenterAnimator = null;

    /**
     * Milliseconds already recorded in earlier cuts. storeCut and deleLastCut recompute it from a
     * percentage of maxDuration, and ensureMerge compares it with the minimum video length.
     */
    private float mHistcutTime = 0.0f;
    private boolean isInPlayLastState = false;
    private AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);

    /**
     * Becomes true when the recorded total reaches maxDuration. While it is true the touch
     * listener ignores every event, and the start-animator message does nothing.
     */
    private boolean isOver = false;
    private ViewGroup viewGroup;
    private WindowManager.LayoutParams smallWindowParams;
    /**
     * Set by onPause and cleared by onResume; a press while paused records downTime but starts
     * nothing.
     */
    private boolean isPaused = false;
    /**
     * True from the accepted press until stopCapture or stopCaptureOnlyTakePic consumes it. Both
     * stop methods do nothing unless it is set.
     */
    private boolean isStarting = false;
    /**
     * True when there are no unmerged cuts. onResume resets the whole UI only in that case, so
     * recorded cuts survive a pause.
     */
    private boolean isMerged = true;

    /**
     * Selects what a press and release do. Values 1 and 3 are handled identically here (video with
     * photo fallback), and 2 takes a photo on release; init sets 2 when the intent asks for lite,
     * photo-only mode.
     */
    private int functionFlag = 1;
    private CaptureSpeedVariableView mDialog;

    private Handler mHandler = new Handler();

    private final String[] LEVEL_CAP_SPEEDS = {"极快", "快速", "正常", "慢速", "极慢"};
    private final float[] CAP_SPEED_FLOATS = {2f, 1.5f, 1f, 0.5f, 0.25f};
    private ArrayList<String> mCapSpeeds = new ArrayList<String>(Arrays.asList(LEVEL_CAP_SPEEDS));
    private float curSpeedScale = 1;

    private CaptureButtonListener captureButtonListener;

    private int now_capture_green_shape = R.drawable.now_capture_green_shape;

    boolean fromLiteNow = false;
    boolean onlyPhoto = false;
    private TextView mHelpText = null;

    public QIMCameraCaptureButtonLayout(Context context) {
        super(context);
        init();
    }

    public QIMCameraCaptureButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Resolves the theme drawable, inflates the layout and wires the views. It ends by reading the
     * mode flags from the hosting Activity's intent, so the context must be an Activity or the
     * cast throws.
     */
    private void init() {
        loadTheme();
        curSpeedScale = 1;
        isMerged = true;
        viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qim_flow_camera_capture_layout, this, true);
        mCaptureLayout = findViewById(R.id.capture_layout);
        mProgressView = (QIMCircleProgress) findViewById(R.id.cpv_capture_anim);
        mCircleCapture = (CircleCaptureButton) findViewById(R.id.cpv_circlecapture_anim);
        mCameraCapture = (ImageView) findViewById(R.id.flow_camera_btn_capture);
        mCameraCapture.setOnTouchListener(onTouchListener);
        mCameraCapture.setEnabled(true);
        mProgressView.setVisibility(GONE);
        mProgressView.setMode(0);
        mCircleCapture.setBackgroundResource(R.drawable.now_capture_transbg);
        // now_capture_green_shape may have been replaced by loadTheme, which runs first in init,
        // so the center drawable follows the application theme.
        mCircleCapture.setCenterView(now_capture_green_shape, R.drawable.now_capture_white_shape);
        mCircleCapture.setVisibility(VISIBLE);
        mCircleCapture.setMode(0);
        mTimeLayout = (QIMCameraCountTimeLayout) findViewById(R.id.capture_time_layout);

        mRebackBt = (ImageView) findViewById(R.id.backcutbt);
        // The delete request is sent before the dialog opens, so the listener's onCutBackDelete
        // runs on the click itself. Confirm sends a second BACK_DELETE and clears isOver, while
        // cancel or back-dismiss sends RESUME_PROGRESS instead.
        mRebackBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_WHAT_BACK_DELETE);
                final Dialog dialogWindows = new Dialog(getContext(), R.style.SvTheme_Transparent);
                FloatDialogView dialogView = new FloatDialogView(getContext(), "确认删除上一段视频？", "取消", "确认", new FloatDialogView.FloatDialogClickListener() {
                    @Override
                    public void clickListener() {
                        handler.sendEmptyMessage(MSG_WHAT_RESUME_PROGRESS);
                        dialogWindows.dismiss();
                    }
                }, new FloatDialogView.FloatDialogClickListener() {
                    @Override
                    public void clickListener() {
                        isOver = false;
                        handler.sendEmptyMessage(MSG_WHAT_BACK_DELETE);
                        dialogWindows.dismiss();
                    }
                }, R.color.white);
                dialogWindows.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.sendEmptyMessage(MSG_WHAT_RESUME_PROGRESS);
                    }
                });
                dialogWindows.setContentView(dialogView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialogWindows.show();
            }
        });

        mEnsureBt = (ImageView) findViewById(R.id.ensurebt);
        mEnsureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureMerge();
            }
        });

        Intent intent = ((Activity) getContext()).getIntent();
        fromLiteNow = intent.getBooleanExtra("fromLiteNow", false);
        onlyPhoto = intent.getBooleanExtra("onlyPhoto", false);
        // Only the combination of both extras forces photo-only mode; setFunctionFlag can still
        // override it later.
        if (fromLiteNow && onlyPhoto) {
            functionFlag = 2;
        }


        mHelpText = (TextView) findViewById(R.id.capture_help_txt);
        if (fromLiteNow) {
            if (onlyPhoto) {
                //只拍照
                mHelpText.setText("轻触拍照");
            } else {
                //长按拍摄
                mHelpText.setText("轻触拍照，按住摄像");
            }
        }

    }


    /**
     * Looks up the capture-shape attribute in the application theme. If the attribute is absent or
     * resolution throws, the built-in drawable id stays in place.
     */
    private void loadTheme() {
        TypedValue value = new TypedValue();
        Context ctx = BaseApplicationImpl.getRealApplicationContext();
        Resources.Theme theme = ctx.getTheme();
        try {
            if (theme.resolveAttribute(R.attr.styleable_sv_capture_shape, value, true)) {
                now_capture_green_shape = value.resourceId;

            }

        } catch (Exception e) {
            SvLogger.warn("Theme", "loadTheme exception: " + e.getMessage());
        }
    }

    /**
     * Drops the texture view reference and recycles the circle button's bitmaps; the view should
     * not be touched for capture afterwards.
     */
    public void destroyRecycle() {
        mCameraCaptureView = null;
        if (mCircleCapture != null) {
            mCircleCapture.recycleBitmaps();
        }
    }

    /**
     * Supplies the listener that every handler case calls and the texture view passed to the
     * gesture proxy. Until this runs, messages update only local UI.
     */
    public void onCreateView(CaptureButtonListener captureButtonListener, CameraTextureView cameraTextureView) {
        mCameraCaptureView = cameraTextureView;
        this.captureButtonListener = captureButtonListener;
    }


    public void closeRecordTips() {
    }

    /**
     * When set, updateProgress skips its own time, text, ring and listener updates entirely,
     * leaving only the isOver check to act.
     */
    private CaptureButtonProgressInterceptor captureButtonProgressInterceptor;

    public void setCaptureButtonProgressInterceptor(CaptureButtonProgressInterceptor interceptor) {
        this.captureButtonProgressInterceptor = interceptor;
    }

    public void setFunctionFlag(int functionFlag) {
        this.functionFlag = functionFlag;
    }

    @TargetApi(11)
    private void runBeginCaptureAnim() {
        // Grows the button and ring from 1x to 1.2222x over 400 ms. For example, 45 dp becomes
        // about 55 dp and 70 dp about 85.5 dp, through updateLayout on every frame.
        animator = ValueAnimator.ofFloat(1, 1.2222f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                updateLayout(val);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (QLog.isColorLevel()) {
                    QLog.i(TAG, 2, "scaleAnimator start!");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (QLog.isColorLevel()) {
                    QLog.i(TAG, 2, "scaleAnimator end, shortVideoShot:" + shortVideoShot.get() + ", " +
                            "mActionUpAnimator:" + mActionUpAnimator.get());
                }
                // Recording starts only after the grow animation finishes. The start time is taken
                // here so the progress loop measures from the real start of capture.
                shortVideoShot.set(true);
                handler.sendEmptyMessage(MSG_WHAT_START_CAPTURE_VIDEO);
                SvLogger.info(TAG, "runBeginCaptureAnim:MSG_WHAT_START_CAPTURE_VIDEO");
                mCaptureVideoStart = System.currentTimeMillis();
                handler.sendEmptyMessage(MSG_WHAT_START_UPDATE_PROGRESS);
                mActionUpAnimator.set(false);
                mTimeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (QLog.isColorLevel()) {
                    QLog.i(TAG, 2, "scaleAnimator cancel!");
                }
            }
        });
        animator.start();
        mProgressView.setMode(1);

        // Runs in parallel with the size animator and grows the ring's center from 0.1 to full
        // scale over the same 400 ms.
        mCenterAnimator = ValueAnimator.ofFloat(0.1f, 1.0f);
        mCenterAnimator.setDuration(400);
        mCenterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                mProgressView.setCenterScaleValue(val);
            }
        });
        mCenterAnimator.start();
    }

    @TargetApi(11)
    private void stopCaptureAnimation() {
        // Cancelling fires each animator's cancel and end callbacks, so the end listener of
        // runBeginCaptureAnim still sends START_CAPTURE_VIDEO if that animator was running.
        if (animator != null) {
            animator.cancel();
        }
        if (mCenterAnimator != null) {
            mCenterAnimator.cancel();
        }
    }

    /**
     * Scales the button and ring from their base sizes and re-centres both. For example, with a
     * 135 px base and scale 1.2222 the button becomes (int) 164.997 = 164 px.
     */
    private void updateLayout(float scale) {
        RelativeLayout.LayoutParams captureLayoutParams = (RelativeLayout.LayoutParams) mCameraCapture.getLayoutParams();
        captureLayoutParams.width = (int) (captureStartWidth * scale);
        captureLayoutParams.height = (int) (captureStartWidth * scale);
        captureLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCameraCapture.setLayoutParams(captureLayoutParams);

        RelativeLayout.LayoutParams lpProcess = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        lpProcess.width = (int) (progressStartWidth * scale);
        lpProcess.height = (int) (progressStartWidth * scale);
        lpProcess.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressView.setLayoutParams(lpProcess);
    }

    /**
     * Restores only the visuals and the cut history: the size, an empty ring and a zero timer. It
     * does not touch the recording flags, which reset clears as well.
     */
    private void resetViewState() {
        updateLayout(1.0f);
        mProgressView.setProgress(0);
        mProgressView.clearCuts();
        mHistcutTime = 0;
        mTimeLayout.setText("0秒");
        mTimeLayout.setVisibility(View.GONE);
        mCameraCapture.setEnabled(true);
        mCameraCapture.setVisibility(View.VISIBLE);
        mCameraCapture.setImageDrawable(null);
    }

    /**
     * Full return to the idle state: visuals, both action buttons hidden, all recording flags
     * cleared and isMerged set because no cuts remain.
     */
    public void reset() {
        resetViewState();
        setCaptureBtVisable(View.GONE);
        mActionUpAnimator.set(false);
        shortVideoShot.set(false);
        mCaptureVideoStart = 0;

        isOver = false;
        isStarting = false;
        isMerged = true;
        mProgressView.setVisibility(GONE);

        if (fromLiteNow) {
            mHelpText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wall-clock start of the current segment, or 0 after reset.
     */
    public long getCaptureVideoStartTimeStamp() {
        return mCaptureVideoStart;
    }

    /**
     * One tick of the 50 ms loop. The segment's elapsed wall time is divided by curSpeedScale and
     * added to the earlier cuts' total. Example: 3000 ms of history plus 2000 ms elapsed at speed
     * 0.5 gives 3000 + 4000 = 7000; with maxDuration 10000 the ring shows 70 and the text reads
     * "7秒".
     */
    private void updateProgress() {
        float valPercent = 100;
        float valTime = 0;

        if (captureButtonProgressInterceptor == null) {
            // A curSpeedScale of 0 makes this float division infinite, which sets isOver at once.
            float val = (System.currentTimeMillis() - mCaptureVideoStart) / curSpeedScale;
            valTime = (long) mHistcutTime + val;
            // Once the total reaches the limit, valPercent keeps its initial 100, so the ring is
            // drawn full rather than past 100.
            isOver = valTime >= maxDuration;
            if (!isOver) {
                valPercent = valTime / maxDuration * 100;
            }
            String tText = "";
            // Under one second the text shows one decimal, so 800 ms gives "0.8秒". From 1000 ms on
            // it shows whole seconds truncated, so 1999 ms gives "1秒".
            if (valTime < 1000) {
                tText = String.format("%.1f秒", valTime / 1000f);
            } else {
                tText = (int) valTime / 1000 + "秒";
            }
            mTimeLayout.setText(tText);
            mProgressView.setProgress(valPercent);
            // The same percentage is forwarded to the listener through the handler as a boxed
            // Float, which the UPDATE_PROGRESS case unboxes.
            Message msg = handler.obtainMessage();
            msg.obj = valPercent;
            msg.what = MSG_WHAT_UPDATE_PROGRESS;
            handler.sendMessage(msg);
            if (QLog.isColorLevel()) {
                QLog.i(TAG, 2, "updateProgress percent:" + valPercent + ", time:" + tText);
            }
        }

        // Reaching the limit ends the segment through the same path as lifting the finger. It has
        // an effect only while isStarting is still set.
        if (isOver) {
            stopCapture();
        }
    }

    /**
     * Slides the whole capture area by its current height, down when isDown and up otherwise,
     * while shrinking or growing the button and ring between 0.7 and 1 about their centres. Before
     * layout the height is 0, so the slide has no distance.
     */
    public void startCameraControlAnimation(boolean isDown, int duration) {
        float height = mCaptureLayout.getHeight();
        ObjectAnimator animator;
        ScaleAnimation alphaAnim;
        if (isDown) {
            //mCaptureLayout向下移出屏幕
            animator = ObjectAnimator.ofFloat(mCaptureLayout, "translationY", 0, height);
            // Pivot type 1 is relative-to-self, so 0.5 and 0.5 scale about the view's own centre;
            // setFillAfter keeps the final scale after the animation ends.
            alphaAnim = new ScaleAnimation(1.0F, 0.7F, 1.0F, 0.7F, 1, 0.5F, 1, 0.5F);
        } else {
            //mCaptureLayout从屏幕下面上移至当前位置
            animator = ObjectAnimator.ofFloat(mCaptureLayout, "translationY", height, 0);
            alphaAnim = new ScaleAnimation(0.7F, 1.0F, 0.7F, 1.0F, 1, 0.5F, 1, 0.5F);
        }
        alphaAnim.setDuration((long) duration);
        alphaAnim.setFillAfter(true);
        animator.setDuration((long) duration).start();
        //相机按钮以及进度
        mCameraCapture.startAnimation(alphaAnim);
        mProgressView.startAnimation(alphaAnim);
    }

    public void setMaxDuration(float maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Clears the pause flag and resets the UI only when no unmerged cuts exist; otherwise the
     * recorded cuts and buttons remain for the user.
     */
    public void onResume() {
        isPaused = false;
        if (isMerged) {
            reset();
        }
    }

    /**
     * Pausing ends any press in progress, so a segment being recorded is stopped and stored before
     * the camera goes away.
     */
    public void onPause() {
        isPaused = true;
        stopCapture();
    }


    /**
     * Ends a press. For modes 1 and 3 it halts the progress loop and animations. If a segment was
     * recording, it asks for the stop; otherwise, outside lite mode, it sends the start-animator
     * message. Mode 2 outside lite mode takes a photo. isStarting is cleared in every branch so a
     * second call does nothing.
     */
    public void stopCapture() {
        if (isStarting) {
            if (functionFlag == 1 || functionFlag == 3) {
                mActionUpAnimator.set(true);
                // Removing the queued tick stops the loop immediately, even before
                // STOP_CAPTURE_VIDEO clears shortVideoShot.
                handler.removeMessages(MSG_WHAT_START_UPDATE_PROGRESS);
                // 关闭动画
                stopCaptureAnimation();
                if (shortVideoShot.get()) {
                    SvLogger.info(TAG, "MSG_WHAT_STOP_CAPTURE_VIDEO");
                    mCircleCapture.cancelAnimations();
                    handler.sendEmptyMessage(MSG_WHAT_STOP_CAPTURE_VIDEO);
                } else {
                    if(!fromLiteNow) {
                        SvLogger.info(TAG, "MSG_WHAT_START_CAPTURE_VIDEO");
                        handler.sendEmptyMessage(MSG_WHAT_START_CAPTURE_ANIMATOR);
                    }
                }

            } else if (functionFlag == 2) {
                SvLogger.info("FLASH_LIGHT", "CameraCaptureButtonL:CaptureConstants.FLAG_PHOTO_ONLY");
                if(!fromLiteNow) {
                    handler.sendEmptyMessage(MSG_WHAT_START_CAPTURE_PHOTO);
                }
            }
            isStarting = false;
            mProgressView.setMode(0);
        }
    }

    /**
     * Lite-mode tap: takes a photo only while a press is pending and the ensure button is hidden,
     * which is after reset or before any cut is stored. It also marks the Activity intent so the
     * host can tell the photo came from the camera. In mode 3 it only clears the press.
     */
    public void stopCaptureOnlyTakePic() {
        if (isStarting && !mEnsureBt.isShown()) {
            if (functionFlag == 1 || functionFlag == 2) {
                handler.sendEmptyMessage(MSG_WHAT_START_CAPTURE_PHOTO);
                Intent intent = ((Activity) getContext()).getIntent();
                intent.putExtra("take_photo_from_camera", true);
            }
            isStarting = false;
            mProgressView.setMode(0);
        }
    }


    /**
     * Follows a slide gesture by shrinking the ring and pushing it down. Translation is 10 + 11 ×
     * (1 − scale) dp, so scale 1 gives 10 dp and 0.5 gives 15.5 dp. At or below 0.43 the ring is
     * hidden and any running animation cleared.
     */
    public void doSlideUpAndScale(float scale) {
        if (mProgressView != null) {
            if (scale > 0.43f) {
                if (mProgressView.getVisibility() != View.VISIBLE) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
                mProgressView.setTranslationY(ViewUtils.dip2px(10f + 11f * (1 - scale)));
                mProgressView.setScaleX(scale);
                mProgressView.setScaleY(scale);
                // Near full size the ring returns from mode 2 to mode 0. Each mode is set only on
                // a change to avoid repeated calls during the gesture.
                if (scale > 0.98f) {
                    if (mProgressView.getMode() == 2) {
                        mProgressView.setMode(0);
                    }
                } else {
                    if (mProgressView.getMode() != 2) {
                        mProgressView.setMode(2);
                    }
                }
            } else {
                if (mProgressView.getVisibility() != View.INVISIBLE) {
                    mProgressView.clearAnimation();
                    mProgressView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Two-step deletion. The first call highlights the last cut and asks the listener to play it;
     * the next call, while the cut is highlighted, removes it and converts the remaining
     * percentage back to milliseconds.
     */
    @Deprecated
    private void deleLastCut() {
        if (mHistcutTime < 1.0f) //片段太短无法删除
        {
            return;
        }
        if (mProgressView.getLastDurState())
        {
            mHistcutTime = mProgressView.removeLastCut() * maxDuration / 100;
            String tText = (int) mHistcutTime / 1000 + "秒";
            mTimeLayout.setText(tText);
            handler.sendEmptyMessage(MSG_WHAT_STOP_PLAY_LASTCUT);
            handler.sendEmptyMessage(MSG_WHAT_DELETE_LAST_CUT);
            isInPlayLastState = false;
            if (mHistcutTime < 1.0f) {
                handler.sendEmptyMessage(MSG_WHAT_SHOW_ALL_BUTTONS);
            }
        } else {
            mProgressView.showLastCut();
            handler.sendEmptyMessage(MSG_WHAT_PLAY_LAST_CUT);
            isInPlayLastState = true;
        }
    }

    /**
     * Applies the percentage that remains after the listener deleted a cut. Example: maxDuration
     * 10000 and 42.5 remaining gives 4250 ms and the text "4秒".
     */
    private void deleLastCut(float sdProgress) {
        // The negated comparison also rejects NaN, so a negative or NaN result from the listener
        // leaves the history unchanged; the history must also be at least 1 ms.
        if (mHistcutTime < 1.0f || !(sdProgress >= 0)) //片段太短无法删除
        {
            return;
        }

        mHistcutTime = maxDuration * sdProgress / 100;
        String tText = (int) mHistcutTime / 1000 + "秒";
        mTimeLayout.setText(tText);
        // When nothing remains, the back and ensure buttons are hidden and the listener restores
        // its other buttons.
        if (mHistcutTime < 1.0f) {
            setCaptureBtVisable(View.GONE);
            handler.sendEmptyMessage(MSG_WHAT_SHOW_ALL_BUTTONS);
        }

    }

    /**
     * Stops any playback of the last cut first. It merges only when the recorded total exceeds the
     * configured minimum; otherwise it posts a too-short toast on the UI handler and leaves the
     * cuts in place.
     */
    private void ensureMerge() {
        if (isInPlayLastState) {
            handler.sendEmptyMessage(MSG_WHAT_STOP_PLAY_LASTCUT);
            isInPlayLastState = false;
        }

        SvLogger.info(TAG, "ensureMerge hist cut: " + mHistcutTime +
                " duration: " + maxDuration);
        if (mHistcutTime > SvConfig.getInstance().getMinVideoLength()) {
            handler.sendEmptyMessage(MSG_WHAT_ENSURE_MERGE);
        } else {
            ThreadManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    QQToast.makeText(BaseApplicationImpl.getApplication().getApplicationContext(), "拍摄时间太短，再拍一段吧", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Marks the ring at its current position and turns the listener's percentage into
     * milliseconds. Example: 35 on a 10000 ms limit gives 3500.
     */
    private void storeCut(float progress) {
        SvLogger.info(TAG, "storeCut:" + progress);
        mProgressView.markCut();
        mHistcutTime = maxDuration * progress / 100; //上一段的时间
    }

    /**
     * Stored immediately so the next progress tick uses the new divisor; the message forwards the
     * same factor to the listener and the circle button.
     */
    public void setSpeedCap(float percent) {
        curSpeedScale = percent;

        Message msg = handler.obtainMessage();
        msg.what = MSG_WHAT_CHANGE_CAP_SPEED;
        msg.obj = percent;
        handler.sendMessage(msg);
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * view. Every step of a capture therefore runs in queue order on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (QLog.isColorLevel()) {
                QLog.i(TAG, 2, "handleMessage what:" + msg.what + ", shortVideoShot:" + shortVideoShot.get());
            }
            switch (msg.what) {
                case MSG_WHAT_START_CAPTURE_ANIMATOR: {
                    // Guards against a second start: a duplicate message, or a release that
                    // arrives after recording already began, changes nothing.
                    if (!shortVideoShot.get() && !isOver)//启动视频拍摄
                    {
                        shortVideoShot.set(true);
                        // The camera is told to record only when the circle button's idle
                        // animation ends. Timing and the progress loop begin right away, in
                        // parallel with that animation.
                        mCircleCapture.startIdleAnimation(new CircleCaptureButton.IDLOverListener() {
                            @Override
                            public void animaterOver() {
                                handler.sendEmptyMessage(MSG_WHAT_START_CAPTURE_VIDEO);
                            }
                        });
                        SvLogger.info(TAG, "runBeginCaptureAnim:" + "MSG_WHAT_START_CAPTURE_VIDEO");
                        mCaptureVideoStart = System.currentTimeMillis();
                        handler.sendEmptyMessage(MSG_WHAT_START_UPDATE_PROGRESS);
                        mTimeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // The action buttons are hidden during recording. Stopping playback of the last
                // cut first keeps playback and recording from overlapping.
                case MSG_WHAT_START_CAPTURE_VIDEO: {
                    setCaptureBtVisable(View.GONE);
                    if (isInPlayLastState) {
                        isInPlayLastState = false;
                        if (captureButtonListener != null) {
                            captureButtonListener.onCaptureButtonStopPlayLastCut();
                        }
                    }
                    if (captureButtonListener != null) {
                        captureButtonListener.onCaptureButtonVideoStart();
                        // Cleared only when a listener exists, since without one no segment was
                        // started and there is nothing to merge.
                        isMerged = false;
                    }
                    SvLogger.info(TAG, "handle:" + "MSG_WHAT_START_CAPTURE_VIDEO");
                    break;
                }
                case MSG_WHAT_STOP_CAPTURE_VIDEO: {
                    mTimeLayout.setVisibility(View.GONE);
                    if (shortVideoShot.get()) {
                        if (captureButtonListener != null) {
                            // The listener returns how far the whole recording has got, as a
                            // percentage, and that value becomes the end of the stored cut.
                            storeCut(captureButtonListener.onCaptureButtonVideoStop(isOver));
                        }

                        // A segment that filled the limit counts as merged, so the next onResume
                        // will reset the UI.
                        if (isOver) {
                            isMerged = true;
                        }
                        shortVideoShot.set(false);
                    }
                    setCaptureBtVisable(View.VISIBLE);
                    break;
                }
                case MSG_WHAT_STOP_PLAY_LASTCUT: {
                    if (captureButtonListener != null) {
                        captureButtonListener.onCaptureButtonStopPlayLastCut();
                    }
                    break;
                }
                case MSG_WHAT_RESUME_PROGRESS: {
                    if (captureButtonListener != null) {
                        captureButtonListener.onResumeProgress();
                    }
                    break;
                }
                case MSG_WHAT_UPDATE_PROGRESS: {
                    if (captureButtonListener != null) {
                        float sdProgress = (Float) msg.obj;
                        captureButtonListener.setCaptureProgress(sdProgress);
                    }
                    break;
                }
                case MSG_WHAT_BACK_DELETE: {
                    if (captureButtonListener != null) {
                        deleLastCut(captureButtonListener.onCutBackDelete());
                    }
                    break;
                }
                // The photo request goes first; then any last-cut playback is stopped and the
                // visuals, including the cut history, are reset.
                case MSG_WHAT_START_CAPTURE_PHOTO: {
                    if (captureButtonListener != null) {
                        captureButtonListener.onCaptureButtonPhoto();
                    }
                    if (isInPlayLastState) {
                        //正在后退一个片段
                        handler.sendEmptyMessage(MSG_WHAT_STOP_PLAY_LASTCUT);
                        isInPlayLastState = false;
                    }
                    resetViewState();
                    break;
                }
                // Self-rescheduling loop: every 50 ms it reschedules itself while a segment
                // records. Clearing shortVideoShot or removing the queued message ends it.
                case MSG_WHAT_START_UPDATE_PROGRESS: {
                    if (shortVideoShot.get()) {
                        updateProgress();
                        handler.sendEmptyMessageDelayed(MSG_WHAT_START_UPDATE_PROGRESS, 50);
                    }
                    break;
                }
                case MSG_WHAT_ENSURE_MERGE: {
                    if (captureButtonListener != null) {
                        captureButtonListener.onCaptureButtonMergeFile();
                        isMerged = true;
                    }
                    break;
                }
                case MSG_WHAT_SHOW_ALL_BUTTONS: {
                    if (captureButtonListener != null) {
                        captureButtonListener.resetShowButton();
                    }
                    break;
                }
                case MSG_WHAT_START_RESET_UI: {
                    reset();
                    break;
                }
                // Scales the circle button's animation length by the factor. Example: 0.5 on a
                // 10000 ms limit gives 5000 ms, which matches updateProgress counting 5000 wall ms
                // as 10000.
                case MSG_WHAT_CHANGE_CAP_SPEED: {
                    if (captureButtonListener != null) {
                        float speed = (Float) msg.obj;
                        captureButtonListener.setCaptureSpeed(speed);
                        if (mCircleCapture != null) {
                            mCircleCapture.setMaxAnimationTime((int) (speed * maxDuration));
                        }
                    }
                    // Also removes the speed picker from the inflated layout.
                    viewGroup.removeView(mDialog);
                    break;
                }
            }
        }
    };

    /**
     * Callbacks to the host screen; all of them are invoked on the handler's thread.
     */
    public interface CaptureButtonListener {

        void onCaptureButtonVideoStart();

        /**
         * Returns the recording progress as a percentage of maxDuration, which storeCut records as
         * the end of the new cut.
         */
        float onCaptureButtonVideoStop(boolean isOver);

        void onCaptureButtonPhoto();

        void onCaptureButtonMergeFile();

        void onCaptureButtonPlayLastCut();

        void onCaptureButtonStopPlayLastCut();

        void onCaptureButtonDeletLastCut();

        /**
         * Returns the remaining progress percentage after deleting the last cut; a negative value
         * tells deleLastCut to leave the history alone.
         */
        float onCutBackDelete();

        void onResumeProgress();

        void setCaptureProgress(float val);

        void setCaptureSpeed(float val);

        void resetShowButton();

    }


    /**
     * Turns presses on the capture button into start and stop calls. Every event is also forwarded
     * to the gesture proxy, and nothing is handled once isOver is set.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Time of the last accepted press. It stays 0 when a press arrives while one is already
        // pending outside lite mode, so the next release is never debounced.
        long downTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (QLog.isColorLevel()) {
                QLog.i(TAG, 2, "touch action:" + (event.getAction() & MotionEvent.ACTION_MASK) + ", shortVideoShot:" + shortVideoShot.get() + ", " +
                        "actionUp:" + mActionUpAnimator.get() + ", isOver:" + isOver);
            }
            closeRecordTips();
            GLGestureProxy.getInstance().onTouchEvent(event, true, mCameraCapture, mCameraCaptureView);
            if (!isOver) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // A press within 400 ms of the previous accepted one is ignored and not
                        // consumed.
                        if (System.currentTimeMillis() - downTime < 400) {
                            SvLogger.info(TAG, "连续点击无效，需要再次点击");
                            break;
                        }
                        SvLogger.info(TAG, "point:ACTION_DOWN");
                        if(!fromLiteNow) {
                            downTime = (isStarting)?0:System.currentTimeMillis();
                        } else {
                            downTime = System.currentTimeMillis();
                        }
                        // Lite mode delays recording by 300 ms, so a release inside that window
                        // can cancel it and take a photo instead.
                        if (!isPaused) {
                            if(!fromLiteNow) {
                                if (functionFlag == 3 || functionFlag == 1) {
                                    handler.sendEmptyMessage(MSG_WHAT_START_CAPTURE_ANIMATOR);
                                }
                                isStarting = true;
                            } else {
                                if (functionFlag == 3 || functionFlag == 1) {
                                    handler.sendEmptyMessageDelayed(MSG_WHAT_START_CAPTURE_ANIMATOR, 300);
                                }
                                isStarting = true;
                                mHelpText.setVisibility(View.GONE);
                            }
                            return true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        SvLogger.info(TAG, "point:ACTION_POINTER_DOWN");
                        if (mCameraCaptureView != null) {
                            if (mCameraCaptureView.isMovieSelected()) {
                                mCameraCaptureView.closeMovieTips();
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    // Outside lite mode, a release within 500 ms of the press is ignored, leaving
                    // the press pending. In lite mode, a release within 300 ms cancels the queued
                    // start and takes a photo; a later release stops recording.
                    case MotionEvent.ACTION_UP: {
                        if(!fromLiteNow) {
                            if (System.currentTimeMillis() - downTime < 500) {
                                break;
                            }
                            SvLogger.info(TAG, "point:ACTION_CANCEL");
                            stopCapture();
                        } else{
                            if(System.currentTimeMillis() - downTime < 300) {
                                handler.removeMessages(MSG_WHAT_START_CAPTURE_ANIMATOR);
                                handler.removeMessages(MSG_WHAT_UPDATE_PROGRESS);
                                stopCaptureAnimation();
                                mCircleCapture.cancelAnimations();
                                stopCaptureOnlyTakePic();
                                SvLogger.info(TAG, "point:ACTION_CANCEL  stopCaptureOnlyTakePic");
                            } else{
                                SvLogger.info(TAG, "fromLiteNow point:ACTION_CANCEL");
                                stopCapture();
                                if(fromLiteNow && onlyPhoto) {
                                    mHelpText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        return true;
                    }
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Shows or hides the back and ensure buttons together.
     */
    void setCaptureBtVisable(int visibility) {
        mEnsureBt.setVisibility(visibility);
        mRebackBt.setVisibility(visibility);
    }

    /**
     * Lets a host replace the built-in progress display; once one is set, updateProgress stops
     * computing time and percent.
     */
    public interface CaptureButtonProgressInterceptor {

        boolean updateProcessCustom(@NonNull TextView processText, @NonNull CircleProgress circleProgress, long processTime, float processPercent);
    }
}
