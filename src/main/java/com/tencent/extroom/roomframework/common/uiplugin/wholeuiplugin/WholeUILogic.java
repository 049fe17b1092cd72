/*
 * Manages the room's overall UI layer: the control container, the room background image, the close
 * button and swipe gestures. init finds the views, builds a gesture consumer whose slide callbacks
 * show or hide the controls, and adds a clean-screen handler to the base eventor; unInit clears
 * those listeners. setControlsVisible is the path that changes control visibility, and it reports
 * to the notifier that the plugin sets. Keyboard events hide or show the top block and accompany
 * space, and setControlsVisible restores both when the controls are shown.
 */
package com.tencent.extroom.roomframework.common.uiplugin.wholeuiplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.extroom.roomframework.common.event.ExtRoomExitEvent;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.KeyboardChangeEvent;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumer;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumerFactory;
import com.tencent.now.app.videoroom.logic.CleanScreenEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class WholeUILogic extends BaseRoomLogic {
    /**
     * Shared by every instance. Images are cached in memory and on disk and decoded as RGB_565,
     * which uses 2 bytes per pixel against 4 for ARGB_8888. The default background is shown for an
     * empty URL, while loading and on failure, and images fade in over 100 * 2 = 200 ms.
     */
    public static final DisplayImageOptions defaultDisplayOptions
            = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.room_default_bkg_2)
            .showImageOnLoading(R.drawable.room_default_bkg_2)
            .showImageOnFail(R.drawable.room_default_bkg_2)
            .displayer(new FadeInBitmapDisplayer(100 * 2))
            .build();

    private OnLogicNotifer notifier;
    private View ctrlContainer;
    private ImageView roomBkgView;
    private View closeButton;
    private View showScreenView;
    private View topFirstLine;

    private RoomGestureConsumer gestureConsumer;

    /**
     * Routes keyboard change events to handleKeyboardChange; unInit removes its handlers.
     */
    private Eventor keyboardEventor = new Eventor()
            .addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object ev) {
                    handleKeyboardChange((KeyboardChangeEvent) ev);
                }
            });

    public void setNotifier(OnLogicNotifer notifier) {
        this.notifier = notifier;
    }

    @Override
    public void init(Context context, RoomContext rc) {
        // Without a room context nothing is initialised and the view fields stay null.
        if (rc == null) {
            return;
        }
        super.init(context, rc);
        ctrlContainer = findViewById2(com.tencent.extroom.R.id.all_ctrl_container);
        roomBkgView = (ImageView) findViewById2(com.tencent.extroom.R.id.room_bkg);
        topFirstLine = findViewById2(com.tencent.extroom.R.id.ll_top_first_line);
        // The close button is looked up inside the control container, so ctrlContainer must exist
        // in the layout.
        closeButton = ctrlContainer.findViewById(com.tencent.extroom.R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitRoom();
                }
            });
        }
        gestureConsumer = RoomGestureConsumerFactory.create(getContext2(), null);
        // Flag 2 is added for every room type except 10001.
        if (roomContext.roomType != 10001) {
            gestureConsumer.addFlag(2);
        }
        gestureConsumer.setInnerListener(gestureListener);

        showScreenView = findViewById2(com.tencent.extroom.R.id.show_screen);

        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                handleCleanScreen((CleanScreenEvent) event);
            }
        });
    }

    @Override
    public void unInit() {
        // Clears the keyboard handlers, the click listener, the notifier and the gesture listener,
        // then lets the base class finish. Afterwards closeButton and gestureConsumer are null, so
        // showCloseButton, hideCloseButton and handleTouchEvent may only be called between init
        // and unInit.
        keyboardEventor.removeAll();
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }
        notifier = null;
        if (gestureConsumer != null) {
            gestureConsumer.setInnerListener(null);
            gestureConsumer = null;
        }
        super.unInit();
    }

    /**
     * Always consumes the back press. While connected it does nothing else; otherwise it posts the
     * exit event. With no room context it neither exits nor passes the press on.
     */
    @Override
    public boolean onBackPressed() {
        LogUtil.i("WholeUILogic", "onBackPressed");
        if (roomContext != null && roomContext.isConnected) {
            return true;
        }
        if (roomContext != null) {
            exitRoom();
        }
        return true;
    }

    /**
     * Uses only the drawable id. The view is made visible even when the id is 0, and then it keeps
     * its current background.
     */
    public void showRoomBkgRes() {
        if (roomContext == null || roomContext.initArgs == null) {
            return;
        }
        if (roomBkgView == null) {
            return;
        }
        int roomBkgResId = roomContext.initArgs.roomBkgResId;
        roomBkgView.setVisibility(View.VISIBLE);
        if (roomBkgResId != 0) {
            // On OutOfMemoryError from a large drawable, the background is cleared and set to
            // plain black instead of letting the error propagate.
            try {
                roomBkgView.setBackgroundResource(roomBkgResId);
            } catch (OutOfMemoryError e) {
                LogUtil.e("WholeUILogic", "load roomBkgResId OOM");
                roomBkgView.findViewById(R.id.room_bkg).setBackgroundResource(0);//占位置
                roomBkgView.setBackgroundColor(Color.rgb(0, 0, 0));
            }
        }
    }

    /**
     * A non-empty URL wins over the resource id. Example: with both set only the URL is loaded,
     * and the resource is used only when the URL is null or empty.
     */
    public void showRoomBkg() {
        if (roomContext == null || roomContext.initArgs == null) {
            return;
        }
        if (roomBkgView == null) {
            return;
        }
        String bkgUrl = roomContext.initArgs.roomBkgUrl;
        int roomBkgResId = roomContext.initArgs.roomBkgResId;
        roomBkgView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bkgUrl)) {
            LogUtil.e("WholeUILogic", "WholeUILogic----showRoomBkg----url = " + bkgUrl);
            // The URL branch sets the image content through ImageViewAware with
            // defaultDisplayOptions, while the resource branch sets the view's background instead.
            ImageViewAware imageViewAware = new ImageViewAware(roomBkgView);
            ImageLoader.getInstance().displayImage(roomContext.initArgs.roomBkgUrl, imageViewAware, defaultDisplayOptions, null);
        } else if (roomBkgResId != 0) {
            try {
                roomBkgView.setBackgroundResource(roomBkgResId);
            } catch (OutOfMemoryError e) {
                LogUtil.e("WholeUILogic", "load roomBkgResId OOM");
                roomBkgView.findViewById(R.id.room_bkg).setBackgroundResource(0);//占位置
                roomBkgView.setBackgroundColor(Color.rgb(0, 0, 0));
            }
        }
    }

    public void hideRoomBkg() {
        if (roomBkgView != null) {
            roomBkgView.setVisibility(View.GONE);
        }
    }

    /**
     * Exiting is not done here: an ExtRoomExitEvent is posted on EventCenter.
     */
    private void exitRoom() {
        LogUtil.i("WholeUILogic", "onBackPressed--mRoomContext.mRoomType=" + roomContext.roomType);
        EventCenter.post(new ExtRoomExitEvent());
    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Raw touches go to the gesture consumer, whose slide callbacks in gestureListener then show
     * or hide the controls.
     */
    public void handleTouchEvent(MotionEvent event) {
        gestureConsumer.onTouchEvent(event);
    }

    /**
     * isVisible selects show or hide. withAnim selects a 300 ms slide, or a fade in the test
     * environment, instead of an immediate change.
     */
    public void setControlsVisible(final boolean isVisible, boolean withAnim) {
        if (ctrlContainer == null) {
            return;
        }
        if (withAnim) {
            if (isVisible) {
                if (showScreenView != null) {
                    showScreenView.setVisibility(View.GONE);
                }
                if (topFirstLine != null) {
                    topFirstLine.setVisibility(View.VISIBLE);
                }
                // If the controls are already visible, the method returns here and skips
                // bringToFront, the restore of the top block and the notifier call below.
                if (ctrlContainer.getVisibility() == View.VISIBLE) {
                    return;
                }
                Techniques technique = BasicUtils.isTestEnvironment() ?
                        Techniques.FadeIn : Techniques.SlideInRight;
                YoYo.with(technique)
                        .duration(300)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // Visibility is set in the end callback, after the slide-in
                                // animation finishes.
                                ctrlContainer.setVisibility(View.VISIBLE);
                            }
                        })
                        .playOn(ctrlContainer);
            } else {
                // Hiding always animates, even when the container is already invisible.
                Techniques technique = BasicUtils.isTestEnvironment() ?
                        Techniques.FadeOut : Techniques.SlideOutRight;
                YoYo.with(technique)
                        .duration(300)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                ctrlContainer.setVisibility(View.INVISIBLE);
                                if (showScreenView != null) {
                                    showScreenView.setVisibility(View.GONE);
                                }
                                // The show-screen view appears only when the feature is enabled in
                                // AppConfig and audio is off; otherwise it stays gone.
                                if (showScreenView != null && AppConfig.isShowScreenEnabled() && roomContext != null && !roomContext.isAudioOn) {
                                    showScreenView.setVisibility(View.VISIBLE);
                                }
                                if (topFirstLine != null) {
                                    topFirstLine.setVisibility(View.GONE);
                                }
                            }
                        })
                        .onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(ctrlContainer);
            }
        } else {
            // Without animation the top line follows the container and uses INVISIBLE rather than
            // GONE, so its layout space is kept.
            ctrlContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            if (topFirstLine != null) {
                topFirstLine.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (isVisible) {
            ctrlContainer.bringToFront();
            ctrlContainer.requestLayout();
            // handleKeyboardChange may have set top_block and the accompany space to GONE; showing
            // the controls restores them.
            View topBlock = findViewById2(com.tencent.extroom.R.id.top_block);
            if (topBlock != null && topBlock.getVisibility() != View.VISIBLE) {
                topBlock.setVisibility(View.VISIBLE);
            }
            View accompanySpace = findViewById2(com.tencent.extroom.R.id.k_accompany_space);
            if (accompanySpace != null && accompanySpace.getVisibility() != View.VISIBLE) {
                accompanySpace.setVisibility(View.VISIBLE);
            }
            if (topFirstLine != null) {
                topFirstLine.setVisibility(View.VISIBLE);
            }
        }

        // Runs before any animation ends. Example: a hide with withAnim reports false while the
        // container is still sliding out.
        if (notifier != null) {
            notifier.onVisibleChanged(isVisible);
        }
    }

    public interface OnLogicNotifer {
        void onVisibleChanged(boolean isVisible);
    }

    /**
     * Progress and tap are ignored; only slides change the controls.
     */
    private RoomGestureConsumer.InnerGestureListener gestureListener
            = new RoomGestureConsumer.InnerGestureListener() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSlide(boolean isRightSlide) {
            //主播不用触发
            if (roomContext != null && roomContext.isAnchor()) {
                return;
            }
            // A right slide shows the controls and a left slide hides them, both with animation.
            setControlsVisible(isRightSlide, true);
        }

        @Override
        public void onTap() {
        }
    };

    private void handleKeyboardChange(KeyboardChangeEvent ev) {
        int margin;

        // Skipped while connected. Otherwise both views are set to GONE while the keyboard is
        // showing and to VISIBLE when it closes.
        if (ev != null && roomContext != null) {
            if (roomContext.isConnected) {
                return;
            }

            View topContainer = findViewById2(com.tencent.extroom.R.id.top_block);
            View accompanySpace = findViewById2(com.tencent.extroom.R.id.k_accompany_space);

            if (topContainer != null) {
                margin = ev.showing ? View.GONE : View.VISIBLE;
                topContainer.setVisibility(margin);
                LogUtil.i("WholeUILogic", "mKeyboardEvent top view visible is: " + topContainer.getVisibility());
            }
            if (accompanySpace != null) {
                margin = ev.showing ? View.GONE : View.VISIBLE;
                accompanySpace.setVisibility(margin);
            }
        }
    }

    private void handleCleanScreen(CleanScreenEvent ev) {
        // instanceof is false for null, so a null event is ignored. cleanScreen true hides the
        // controls with animation, and false shows them.
        if (ev instanceof CleanScreenEvent) {
            CleanScreenEvent e = ev;
            setControlsVisible(!e.cleanScreen, true);
        }
    }
}
