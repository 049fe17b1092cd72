/*
 * Plays a three-two-one digit countdown and then a spreading animation as an overlay inside a
 * given container. show inflates a fresh overlay and loads each digit's raw SVG into its own path
 * view. It then adds the overlay to the container and starts step 0. playCountStep chains each
 * digit's draw-in, its delayed exit and the next step, and after the last digit it starts the
 * spread view. When the spread ends, the overlay is hidden, marked dismissed and an OperatorEvent
 * with code 14 is posted; dismiss removes the overlay only while it is not yet marked dismissed.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.av.R;
import com.tencent.component.core.event.EventCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.svg.BackInterpolator;
import com.tencent.misc.widget.svg.CircleView;
import com.tencent.misc.widget.svg.PathView;
import com.tencent.misc.widget.svg.SpreadView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;

public class CountDownManager {

    public static final String TAG = CountDownManager.class.getSimpleName();
    CircleView circleView;
    SpreadView spreadView;
    PathView pathView1;
    PathView pathView2;
    PathView pathView3;
    ViewGroup container;
    private View rootView;
    private WindowManager windowManager;
    private Context context;
    private boolean dismissed;
    /**
     * Raw SVG resources in play order; index 0 goes to pathView1, 1 to pathView2 and 2 to
     * pathView3.
     */
    private int[] countDownRawIds = new int[] { R.raw.count_down_three, R.raw.count_down_two,
            R.raw.count_down_one };

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    public CountDownManager(Context context, ViewGroup container) {
        this.context = context;
        windowManager = ((FragmentActivity) context).getWindowManager();
        this.container = container;
    }

    public void show() {
        // Removes an overlay left by an earlier show, including one hidden but still attached
        // after its spread finished, so repeated calls do not stack overlays.
        if (rootView != null) {
            container.removeView(rootView);
        }
        rootView =
                LayoutInflater.from(context).inflate(com.tencent.nowod.R.layout.windowmanager_count_down, null);
        spreadView = rootView.findViewById(com.tencent.nowod.R.id.spreadView);
        circleView = rootView.findViewById(com.tencent.nowod.R.id.circleView);
        pathView1 = rootView.findViewById(com.tencent.nowod.R.id.pathview1);
        // Each digit is drawn with a 3 dp white stroke and then switched to the SVG's natural
        // colors.
        pathView1.setPathWidth(DeviceManager.dip2px(AppRuntime.getContext(), 3));
        pathView1.setPathColor(0xFFFFFFFF);
        pathView1.setSvgResource(countDownRawIds[0]);
        pathView1.useNaturalColors();

        pathView2 = rootView.findViewById(com.tencent.nowod.R.id.pathview2);
        pathView2.setPathWidth(DeviceManager.dip2px(AppRuntime.getContext(), 3));
        pathView2.setPathColor(0xFFFFFFFF);
        pathView2.setSvgResource(countDownRawIds[1]);
        pathView2.useNaturalColors();

        pathView3 = rootView.findViewById(com.tencent.nowod.R.id.pathview3);
        pathView3.setPathWidth(DeviceManager.dip2px(AppRuntime.getContext(), 3));
        pathView3.setPathColor(0xFFFFFFFF);
        pathView3.setSvgResource(countDownRawIds[2]);
        pathView3.useNaturalColors();

        // 三 -> 二 -> 一 -> 扩散动画
        spreadView.setFinishAnim(new SpreadView.IFinishAnim() {
            // After this runs, dismiss no longer removes the overlay; it stays attached but GONE
            // until the next show removes it.
            @Override
            public void finishAnim() {
                // 隐藏View
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }

                dismissed = true;
                // 事件记录
                EventCenter.post(new OperatorEvent(14));
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = DeviceManager.getScreenWidth(spreadView.getContext());
        params.height = DeviceManager.getScreenHeight(spreadView.getContext());
        container.addView(rootView);

        // Reset only after the overlay is added, so dismiss can remove this new overlay.
        dismissed = false;

        playCountStep(0, pathView1);
    }

    /**
     * Animates one digit with a 300 ms draw-in, then a 300 ms exit with BackInterpolator after a
     * 500 ms delay. It then picks the next step from step+1: 1 plays pathView2, 2 plays pathView3,
     * and anything else starts the spread 100 ms later. So one countdown runs step 0, 1, 2, then
     * the spread, with about 1.1 s per digit.
     */
    public void playCountStep(final int step, final PathView pathView) {
        pathView.getPathAnimator().duration(300).interpolator(new AccelerateDecelerateInterpolator())
                .listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
                    @Override
                    public void onAnimationEnd() {
                        // 从0到1.xx消失
                        pathView.getPathAnimator().delay(500).duration(300)
                                .interpolator(new BackInterpolator())
                                .listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
                                    @Override
                                    public void onAnimationEnd() {
                                        switch (step + 1) {
                                            case 1:
                                                playCountStep(1, pathView2);
                                                break;
                                            case 2:
                                                playCountStep(2, pathView3);
                                                break;
                                            default:
                                                pathView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        spreadView.setVisibility(View.VISIBLE);
                                                        spreadView.start();
                                                    }
                                                }, 100);
                                                break;
                                        }
                                    }
                                }).start();
                    }
                }).start();

        // start moving circle
        circleView.start();
    }

    public void dismiss() {
        // A no-op after the spread finished or after an earlier dismiss. An
        // IllegalArgumentException from the removal is swallowed, and the flag is still set.
        if (!dismissed && rootView != null) {
            try {
                container.removeView(rootView);
            } catch (IllegalArgumentException e) {
            }
            dismissed = true;
        }
    }
}
