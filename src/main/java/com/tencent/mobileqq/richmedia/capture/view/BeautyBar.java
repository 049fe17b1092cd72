/*
 * Beauty-level slider that restores the level saved for the current account, lets the user drag
 * it, and reports a value quantized to steps of 0.05 to a BeautyBarListener. Setup runs once, when
 * the bar is attached to a window, because it looks up its SeekBar and tip TextView among its own
 * children. While dragging, a percentage tip follows the thumb. On release the value is saved to
 * shared preferences and a Handler message fades out the slider and tip after DEFAULT_TMIE
 * milliseconds.
 */
package com.tencent.mobileqq.richmedia.capture.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.aio.SvAIOUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.R;

public class BeautyBar extends LinearLayout {

    public static float DEFAULT_BEAUTY = 0.6f;            // 磨皮和美白默认值
    public static long DEFAULT_TMIE = 1500;                // 磨皮和美白条消失时间1.5s

    private SeekBar mRangeBtn;
    private AlphaAnimation mBeautyAnim;
    private Drawable mThumb_60;
    private TextView mTip;
    private LinearLayout.LayoutParams mTipLayoutParams;

    private BeautyBarListener beautyBarListener;

    
    public boolean isBeatyInitFinish = false;           //判断美颜模块是否初始化完成
    private boolean inited = false;                     //初始化标记位
    
    public BeautyBar(Context context) {
        super(context);
    }

    public BeautyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private int mBeautyProcess;
    private float mBeautyValue;
    
    private static final int MSG_CLEAR_BEAUTY_ANIM = 1011;
    
    /**
     * Runs on the looper of the thread that built the view. onStartTrackingTouch removes the
     * pending message, so touching the bar again before the delay ends cancels the fade.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_CLEAR_BEAUTY_ANIM:
                if (mRangeBtn != null) {
                    mRangeBtn.startAnimation(mBeautyAnim);
                }
                if (mTip != null) {
                    mTip.startAnimation(mBeautyAnim);
                }
            }
        }
    };
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setup waits until attach so that the inflated children exist for findViewById.
        init();
    }

    private void init() {
        // Because of the flag, later attach and detach cycles skip setup, so the saved level is
        // read only on the first attach.
        if (!inited) {
            inited = true;
            // The layout must hold a beauty_seek SeekBar inside this bar, since the next lines use
            // it directly.
            mRangeBtn = (SeekBar) this.findViewById(R.id.beauty_seek);
            
            // A max of 100 makes progress a percentage, which both updateTip and the quantization
            // in onProgressChanged rely on.
            mRangeBtn.setMax(100);
            mRangeBtn.setOnSeekBarChangeListener(mSeekBarListner);

            mBeautyAnim = new AlphaAnimation(1.0f, 0.0f);
            mBeautyAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
                
            });

            mThumb_60 = getContext().getResources().
                    getDrawable(R.drawable.qq_play_beauty_seekbar_thumb);

            mTip = (TextView) findViewById(R.id.beauty_seek_tip);
            mTipLayoutParams = null;

            // The level is stored per account under beauty_level plus the account string. With
            // nothing saved it defaults to 60 (0.6 × 100).
            final int level = BaseApplicationImpl.getApplication()
                        .getSharedPreferences("beauty_setting", 0)
                        .getInt("beauty_level" + (BaseApplicationImpl.getApplication().getRuntime()).getAccount(), (int) (DEFAULT_BEAUTY * 100));
            
            // setProgress calls onProgressChanged with fromUser false when the value changes, so a
            // listener set before attach gets the restored value, but the tip is not moved here.
            mRangeBtn.setProgress(level);

            // Posted so the tip is placed after layout, when getWidth returns measured sizes
            // instead of 0.
            post(new Runnable() {
                @Override
                public void run() {
                    updateTip(level, true);
                }
            });
        }
    }

    /**
     * Centers the tip over the thumb. Example: thumb 40px and SeekBar left margin 20 give x = 40;
     * with a 100px tip, a 540px SeekBar and progress 60, the margin is 40 - 50 + 500*60/100 = 290.
     * The nudge then adds (10/50) of 5dp. Below 50 the nudge subtracts instead, up to 7dp at
     * progress 0.
     */
    private void updateTip(int progress, boolean isInit) {
        if (mTip == null || mRangeBtn == null) {
            return;
        }
        mTip.setText("美容度" + progress + "%");
        // The tip's params are fetched once and then changed in place; the requestLayout below
        // applies each change.
        if (mTipLayoutParams == null) {
            mTipLayoutParams = (LinearLayout.LayoutParams) mTip.getLayoutParams();
        }

        int x = 0;
        int sz = 0;
        // Without the thumb drawable, x and sz stay 0 and the tip follows the full SeekBar width
        // from its left edge.
        if (mThumb_60 != null) {
            sz = mThumb_60.getIntrinsicWidth();
            x = ((LinearLayout.LayoutParams) mRangeBtn.getLayoutParams()).leftMargin + sz / 2;
        }

        int tipWidth = mTip.getWidth();

        int seekBarWidth = mRangeBtn.getWidth();
        mTipLayoutParams.leftMargin = x - (tipWidth / 2) + (seekBarWidth - sz) * progress / 100;
        if (progress < 50) {
            // The compound assignment casts the float result back to int, dropping fractional
            // pixels.
            mTipLayoutParams.leftMargin -= (((50.0f - progress) / 50.0f) * SvAIOUtils.dp2px(7f, getResources()));
            
        } else {
            mTipLayoutParams.leftMargin += (((progress - 50.0f) / 50.0f) * SvAIOUtils.dp2px(5f, getResources()));
        }
        mTip.requestLayout();
        
        // The first placement leaves visibility alone; later calls hide the tip whenever the
        // slider itself is not visible.
        if (!isInit && mRangeBtn.getVisibility() != VISIBLE) {
            mTip.setVisibility(INVISIBLE);
        }

    }
    
    public SeekBar.OnSeekBarChangeListener mSeekBarListner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mBeautyValue >= 0) {
                SharedPreferences sp = BaseApplicationImpl.getApplication()
                        .getSharedPreferences("beauty_setting", 0);
                String uin = (BaseApplicationImpl.getApplication().getRuntime()).getAccount();

                // Radius and whitening get the same quantized value, and the raw progress is
                // stored for init to read back; commit writes synchronously before the fade is
                // scheduled.
                sp.edit().putFloat("beauty_radius" + uin, mBeautyValue).putFloat("beauty_whitenmag" + uin,
                        mBeautyValue).putInt("beauty_level" + uin, seekBar.getProgress()).commit();

                if (QLog.isColorLevel()) {
                    QLog.d("beauty", 2, "onStopTrackingTouch mBeautyValue" + mBeautyValue + " mBeautyProcess="
                            + seekBar.getProgress());
                }

                // Removing first leaves a single pending fade and restarts the countdown from this
                // release.
                mHandler.removeMessages(MSG_CLEAR_BEAUTY_ANIM);
                mHandler.sendEmptyMessageDelayed(MSG_CLEAR_BEAUTY_ANIM, DEFAULT_TMIE);

                if (mTip != null) {
                    mTip.setVisibility(INVISIBLE);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeMessages(MSG_CLEAR_BEAUTY_ANIM);
            if (mTip != null) {
                mTip.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mBeautyProcess = progress;

            if (fromUser) {
                updateTip(mBeautyProcess, false);
            }

            // progress is quantized to steps of 5, each step worth 0.05
            float current = mBeautyProcess / 5 * 0.05f;

            // Integer division floors first: progress 63 gives 63/5 = 12, times 0.05 = 0.6. So
            // progress 60 to 64 all give the same value, and the listener is called only when a
            // step boundary is crossed.
            if (current != mBeautyValue) {
                if (null != beautyBarListener) {
                    beautyBarListener.onBeautyValueChange(current);
                }
                mBeautyValue = current;
            }
            
            if (fromUser) {
                // Accessibility text changes only on user drags, not for the level restored in
                // init.
                mRangeBtn.setContentDescription("调节美颜效果," + "当前效果" + mBeautyProcess + "%");
            }
        }
    };
    
    /**
     * The listener is read on each progress change, so one set after attach misses the value
     * restored in init until the next step change.
     */
    public void setBeautyBarListener(BeautyBarListener beautyBarListener) {
        this.beautyBarListener = beautyBarListener;
    }
    
    public interface BeautyBarListener {
        public void onBeautyValueChange(float value);
    }
}
