/*
 * Shows the finishing singer's end card: name, listener count, gift value, an animated avatar and
 * a follow button. setData fills these from a FinishPageInfo, resets the follow button to its
 * layout defaults and loads the avatar through ImageLoader. When that load finishes or fails, the
 * whole view becomes visible and the avatar animation view gets the bitmap. Tapping follow
 * subscribes to the singer through AnchorService unless phone certification blocks it, and a
 * matching AnchorSubscribeEvent switches the button to its followed state. The view subscribes to
 * those events in its constructor and stays subscribed until unsubscribeAnchor is called.
 */
package com.tencent.extroom.ksong.room.bizplugin.ksonguserfinishplugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.FinishPageInfo;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.misc.R;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class KSongShowUserFinishView extends LinearLayout {
    /**
     * Shared by all instances. It caches in memory and on disk, decodes as RGB_565, and shows the
     * default head image while loading, for an empty URL and on failure.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageForEmptyUri(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .build();
    protected Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(AnchorSubscribeEvent event) {
            // Needs a success code, the same uin as the finish page being shown and a subscribed
            // flag, so events for other anchors or for unsubscribes are ignored. Events that
            // arrive before setData are also ignored, because finishPageInfo is still null then.
            if (event.resultCode == 0 && finishPageInfo != null && finishPageInfo.getUin() == event.anchorUin && event.subscribed) {
                LogUtil.e(tag, " mAnchorSubscribe ");

                followView.setText("已关注");
                followView.setBackgroundResource(com.tencent.extroom.R.drawable.kson_follow_btn_trans_bg);
                // Makes a second follow request impossible; the setOnClickListener call in setData
                // makes the button clickable again.
                followView.setClickable(false);
            }
        }
    };
    private TextView nameView;
    private EndAvatarLottieView lottieView;
    private TextView giftNumView;
    private TextView listenNumView;
    private FinishPageInfo finishPageInfo;
    private TextView followView;
    private CharSequence followDefaultText;
    private Drawable followDefaultBg;
    private String tag = "KSongFinishView";
    private RoomContext roomContext;

    public KSongShowUserFinishView(Context context) {
        this(context, null);
    }

    public KSongShowUserFinishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSongShowUserFinishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindViews() {
        lottieView = (EndAvatarLottieView) findViewById(com.tencent.extroom.R.id.lkuf_lottie_view);
        listenNumView = (TextView) findViewById(com.tencent.extroom.R.id.lkuf_listen_num_tv);
        giftNumView = (TextView) findViewById(com.tencent.extroom.R.id.lkuf_gift_num);
        nameView = (TextView) findViewById(com.tencent.extroom.R.id.lkuf_name_tv);
        followView = (TextView) findViewById(com.tencent.extroom.R.id.lkuf_follow_tv);
        // Captured once from the inflated layout, so setData can undo a followed state left over
        // from earlier data.
        followDefaultText = followView.getText();
        followDefaultBg = followView.getBackground();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(com.tencent.extroom.R.layout.layout_ksong_user_finish, this);
        bindViews();
        // Runs from the constructor after the field initializers, so anchorSubscriber is already
        // set.
        NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    public void unsubscribeAnchor() {
        NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }


    /**
     * data must not be null, because its fields are read without a check.
     */
    public void setData(RoomContext roomContext, FinishPageInfo data) {
        LogUtil.e(tag, " setData");
        this.roomContext = roomContext;
        finishPageInfo = data;
        followView.setText(followDefaultText);
        followView.setBackgroundDrawable(followDefaultBg);
        // Hidden when the user already follows the singer, and the check below always hides it for
        // the viewer's own uin.
        followView.setVisibility(finishPageInfo.isFollow() ? View.GONE : View.VISIBLE);
        if (finishPageInfo.getUin() == UserManager.getInstance().getCurrentUser().getUin()) {
            followView.setVisibility(View.GONE);
        }
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                // If no activity is visible, the certification check is skipped and the follow
                // request is sent directly.
                if (activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
                    RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.followAlertWarning, 0);
                } else {
                    followAnchor();
                }
            }
        });
        // Both the success path and the failure path show the view and pass a bitmap on; the null
        // passed on failure is replaced by the default head image inside the animation view.
        ImageLoader.getInstance().loadImage(data.getAvatarUrl(), displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                KSongShowUserFinishView.this.setVisibility(VISIBLE);
                lottieView.setHeadBitmap(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                KSongShowUserFinishView.this.setVisibility(VISIBLE);
                lottieView.setHeadBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        listenNumView.setText(String.valueOf(data.getListenerNum()));
        giftNumView.setText(String.valueOf(data.getGiftValue()));
        nameView.setText(data.getName());
    }

    private void followAnchor() {
        LogUtil.d(tag, "shouldSubscribe = ");
        // Reuses one shared AnchorService stored in ProtocolContext, and creates and stores it on
        // first use.
        AnchorService anchorService = (AnchorService) ProtocolContext.getInstance().get("anchor_service");
        if (anchorService == null) {
            anchorService = new AnchorService();
            ProtocolContext.getInstance().set("anchor_service", anchorService);
        }
        Bundle extras = new Bundle();
        // Relies on the uin and room context saved by setData, so setData must run before any
        // click.
        extras.putLong("anchor", finishPageInfo.getUin());
        // The position is the list index only when source is 1; for any other source -10000 is
        // sent.
        extras.putInt("position", 1 == roomContext.initArgs.source ? roomContext.initArgs.index : -10000);
        extras.putInt("obj1", 1);
        extras.putInt("referer_id", roomContext.initArgs.source);
        extras.putLong("roomid", roomContext.getMainRoomId());
        extras.putInt("res2", 4);
        anchorService.subscribeAnchor(finishPageInfo.getUin(), 7, extras);
    }

}
