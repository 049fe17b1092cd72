/*
 * Adds a 36dp button to a room's bottom bar and switches it between a first-recharge icon, a
 * treasure icon and a server-configured H5 entry icon, then shows a timed tip popup next to it.
 * process keeps one FirstRechargeImpl per ExtensionData under "impl", so commands sent with the
 * same data share the button, popup and listener state. Each command is picked by the "cmd" int.
 * The expected order is cmd 0 to build the button into the given container, then cmd 1 to choose
 * its look and cmd 2 to show or hide the tip. cmd -1 tears down pending tasks, the popup and event
 * listeners, and clicks go through login and parent-mode checks before posting an event chosen by
 * the last look applied.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbenex.Outsource;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.popup.CommonPopupWindow;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.ExtH5EntryConfigProvider;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.ExtH5EntryDataItem;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.event.H5EntryEvent;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.GiftPackageData;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

public class FirstRechargeExt implements IExtension {

    /**
     * Context from onCreate, handed to the impl on each process call and used to build the button
     * and inflate the tip layout.
     */
    Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData extensionData) {
        // The impl lives in the ExtensionData itself, so a new ExtensionData gets a new button
        // state while repeated calls with the same one reuse it.
        FirstRechargeImpl impl = (FirstRechargeImpl) extensionData.get("impl");
        if (impl == null) {
            impl = new FirstRechargeImpl();
            extensionData.putObject("impl", impl);
        }
        impl.handleCommand(this.context, extensionData);

    }

    /**
     * Holds all view and popup state for one button; its Runnables and listeners read and write
     * these same fields, and the tasks are posted to the UI thread through ThreadCenter.
     */
    static class FirstRechargeImpl implements View.OnClickListener {
        /**
         * Set by showExtButton from the config provider's current item; when non-null it takes
         * priority over iconType in onClick.
         */
        public ExtH5EntryDataItem h5EntryItem = null;
        /**
         * Holds only the H5 entry subscription; removeAll drops it on cmd -1 or as soon as the
         * first config event arrives.
         */
        protected Eventor eventor = new Eventor();
        private ImageView iconView;
        private TextView word;
        private View tipView;
        /**
         * Image view inside tipView that receives the gift package operate image; looked up once
         * and reused.
         */
        private ImageView operateImage;
        // 1: first recharge, 2: treasure, 3: landscape treasure
        private int iconType = 1;
        /**
         * Used only for the gift tip image: cached in memory and on disk and decoded as RGB_565.
         */
        private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        /**
         * Closes the tip and clears the showing flag; run directly for an immediate close and also
         * posted 5000 ms after showPopup. With no popup it only resets popupShowing.
         */
        private Runnable dismissPopupTask = new Runnable() {
            @Override
            public void run() {
                if (tipPopup != null) {
                    tipPopup.dismiss();
                    tipPopup = null;
                }
                popupShowing = false;
            }
        };
        /**
         * Retry used when the anchor is not measured yet; posted 1000 ms later from the image-load
         * callback and removed on cmd -1 and on cmd 2 with is_show false.
         */
        private Runnable showPopupTask = new Runnable() {
            @Override
            public void run() {
                showPopup(iconView);
            }
        };
        // 气泡对象
        private CommonPopupWindow tipPopup;
        // 气泡显示状态, 同一时间只能显示一个气泡
        private boolean popupShowing = false;

        private FirstRechargeImpl() {

        }

        public void handleCommand(Context context, ExtensionData extensionData) {

            // A missing "cmd" yields 0xFFFF, which matches no branch, so the call does nothing.
            int cmd = extensionData.getInt("cmd", 0xFFFF);

            if (cmd == -1) {
                // Pending show and dismiss tasks are removed before the dismiss runs, so neither
                // fires after teardown.
                ThreadCenter.removeUITask(showPopupTask);
                ThreadCenter.removeUITask(dismissPopupTask);
                dismissPopupTask.run();
                eventor.removeAll();
            } else if (cmd == 0) {
                // create view
                FrameLayout container = (FrameLayout) extensionData.get("container");
                if (container != null) {
                    // 36dp converted with the container's context, e.g. about 108 px at density
                    // 3.0.
                    int size = DeviceManager.dip2px(container.getContext(), 36.0f);
                    iconView = new ImageView(context);
                    iconView.setBackgroundResource(R.drawable.bg_btn_room_first_recharge);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                    lp.gravity = Gravity.CENTER;
                    iconView.setLayoutParams(lp);
                    iconView.setOnClickListener(this);
                    container.addView(iconView);
                    // PictureWord.over places a text label over the icon and returns its TextView;
                    // it is kept so cmd 1 and showExtButton can change or clear the label.
                    word = PictureWord.over(iconView, R.string.room_bar_first_recharge, 0xFF222222);
                    // Signals to the caller that the button was added; not set when no container
                    // is passed.
                    extensionData.putBoolean("view_added", true);
                }

            } else if (cmd == 1) {
                boolean showFirstRecharge = extensionData.getBoolean("is_show", false);
                int roomType = extensionData.getInt("room_type", 0);
                boolean isLandScap = extensionData.getBoolean("is_landscape", false);
                long extraRoomId = extensionData.getLong("room_id", 0l);
                long extraContentType = extensionData.getLong("content_type", 0l);
                // is_show true shows the first-recharge icon built in cmd 0. Otherwise only
                // room_type 2 shows anything: the H5 entry when the config provider is not
                // disabled, or a treasure icon chosen by orientation. Every other room type hides
                // the button but keeps its space with INVISIBLE.
                if (showFirstRecharge) {
                    LogUtil.i("FirstRechargeExt", "first recharge icon");

                    iconView.setVisibility(View.VISIBLE);
                } else {
                    if (roomType == 2) {
                        if (!ExtH5EntryConfigProvider.getInstance().isDisabled()) {
                            waitForConfig(extraRoomId, roomType, extraContentType);
                        } else {
                            iconView.setVisibility(View.VISIBLE);
                            if (isLandScap) {
                                iconView.setBackgroundResource(R.drawable.game_treasure);
                                // iconType 3 or 2 decides which OperatorEvent onClick posts.
                                iconType = 3;
                            } else {
                                iconView.setBackgroundResource(R.drawable.normal_treasure);
                                iconType = 2;
                            }
                            word.setText(R.string.room_bar_treasure);
                        }
                    } else {
                        iconView.setVisibility(View.INVISIBLE);
                    }
                }

            } else if (cmd == 2) {
                // is_show true loads the gift image and shows the tip once loading completes.
                // false cancels a pending show and an in-flight image load, and closes a showing
                // tip at once.
                boolean needShowPopup = extensionData.getBoolean("is_show", false);
                if (needShowPopup) {
                    // The tip layout is inflated once and reused by every later show.
                    if (tipView == null) {
                        tipView = LayoutInflater.from(context).inflate(R.layout.first_charge_tip_popup_layout, null);
                    }
                    if (tipView != null) {
                        if (operateImage == null) {
                            operateImage = (ImageView) tipView.findViewById(R.id.first_recharge_operate_img);
                        }
                        GiftPackageData data = (GiftPackageData) extensionData.get("gift_package_data");
                        if (data != null) {
                            // The popup is anchored to the bottom-bar icon, not to the loaded
                            // image.
                            loadGiftImage(data, operateImage, iconView);
                        }
                    }
                } else {
                    ThreadCenter.removeUITask(showPopupTask);
                    if (operateImage != null) {
                        ImageLoader.getInstance().cancelDisplayTask(operateImage);
                    }
                    if (popupShowing && tipPopup != null) {
                        // 立即关闭
                        dismissPopupTask.run();
                    }
                }
            }
        }

        /**
         * If the config has not loaded yet, h5EntryListener is subscribed and calls showExtButton
         * when an H5EntryEvent arrives; otherwise the config is applied now.
         */
        private void waitForConfig(final long roomId, final int roomType, final long contentType) {
            if (ExtH5EntryConfigProvider.getInstance().isLoaded() == false) {
                eventor.addOnEvent(h5EntryListener);
            } else {
                showExtButton();
            }
        }

        @Override
        public void onClick(View v) {
            // Guests are sent to the login page through the app's URI handler and nothing else
            // happens.
            if (AppRuntime.getLoginManager().isGuest()) {
                Uri uri = Uri.parse("tnow://openpage/login");
                AppRuntime.getNowHandler().dispatch(uri, null);
                return;
            }
            // In parent mode a dialog is shown on the top activity instead of opening anything.
            if ((Boolean) OutsourceHelper.invoke(Outsource.IParentDef::isParentMode)) {
                NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopAliveActivity());
                return;
            }
            if (h5EntryItem != null) {
                EventCenter.post(new H5EntryEvent(1, h5EntryItem));
                // Reports the click with the entry id as obj1 and "2" as obj2.
                new ReportTask().setModule("room").setAction("buttom_button_click").put("obj1", h5EntryItem.getId()).put("obj2", "2").send();
            } else if (iconType == 1) {
                EventCenter.post(new OperatorEvent(15));
            } else if (iconType == 2) {
                EventCenter.post(new OperatorEvent(18));
            } else if (iconType == 3) {
                EventCenter.post(new OperatorEvent(19));
            }
        }

        /**
         * With an item that has an icon URL, the local background and label are cleared and the
         * remote image loads into the button using options built from the normal_treasure
         * drawable. With no item or no icon, the button is hidden.
         */
        private void showExtButton() {
            h5EntryItem = ExtH5EntryConfigProvider.getInstance().getCurrentItem();
            if (h5EntryItem != null && h5EntryItem.getIcon() != null) {
                LogUtil.i("FirstRechargeExt", "showExtButton iconurl = " + h5EntryItem.getIcon());
                // Resource id 0 removes the background, so only the loaded image shows.
                iconView.setBackgroundResource(0);
                iconView.setVisibility(View.VISIBLE);
                word.setText(null); // the server's picture needs no word
                DisplayImageOptions option = ImageUtil.getDisplayImageOptions(R.drawable.normal_treasure);
                ImageLoader.getInstance().displayImage(h5EntryItem.getIcon(), iconView, option);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }

        /*-------------------------
    |   礼物相关逻辑
    \------------------------*/

        private void loadGiftImage(GiftPackageData data, ImageView imageView, final View anchorView) {
            // Loads data.operateInfo.imageUrl into imageView; only the completion callback acts,
            // so a failed or cancelled load shows no tip.
            if (imageView != null) {
                ImageLoadingListener listener = new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    // 锚点view尚未测量时, 延迟后再尝试显示气泡
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // No tip without a bitmap or while the icon is not visible, e.g. after cmd
                        // 1 left it INVISIBLE.
                        if (loadedImage == null || anchorView.getVisibility() != View.VISIBLE)
                            return;
                        if (anchorView.getMeasuredHeight() > 0 && anchorView.getMeasuredWidth() > 0) {
                            showPopup(anchorView);
                        } else {
                            // Retries once after one second through showPopupTask, which anchors
                            // to iconView; showPopup checks the size again, so a still unmeasured
                            // anchor means no tip.
                            ThreadCenter.postDelayedUITask(showPopupTask, 1000);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                };
                ImageLoader.getInstance().displayImage(data.operateInfo.imageUrl, imageView, imageOptions, listener);
            }
        }

        private void showPopup(View anchorView) {
            // One tip at a time, and only for an anchor that is measured and has a window token,
            // since showing a PopupWindow without a token throws.
            if (!popupShowing && anchorView != null
                    && anchorView.getMeasuredHeight() > 0 && anchorView.getMeasuredWidth() > 0
                    && anchorView.getWindowToken() != null) {
                popupShowing = true;
                // Removing the old timer first gives each show a full 5000 ms before it is closed
                // automatically.
                ThreadCenter.removeUITask(dismissPopupTask);
                ThreadCenter.postDelayedUITask(dismissPopupTask, 5000);
                tipPopup = new CommonPopupWindow();
                tipPopup.setContentView(tipView.getContext(), tipView)
                        .setCustomTouch(true)
                        .build()
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popupShowing = false;
                                tipPopup = null;
                                ThreadCenter.removeUITask(dismissPopupTask);
                            }
                        });
                try {
                    // 4, 1, 0, 0 go straight to CommonPopupWindow.showAnchored. Any exception is
                    // swallowed; popupShowing then stays true until the posted dismiss task runs.
                    tipPopup.showAnchored(anchorView, 4, 1, 0, 0);
                } catch (Exception e) {

                }
            }
        }

        /*-------------------------
    |   H5入口相关逻辑
    \------------------------*/
        OnEvent<H5EntryEvent> h5EntryListener = new OnEvent<H5EntryEvent>() {

            // Forwards each H5EntryEvent to handleH5EntryEvent.
            @Override
            public void onRecv(H5EntryEvent event) {
                handleH5EntryEvent(event);
            }

            // 处理h5入口配置信息变化
            public void handleH5EntryEvent(H5EntryEvent event) {
                // Unsubscribes on the first event, so later events are not applied by this
                // listener, then shows the provider's current item.
                eventor.removeAll();
                showExtButton();
            }

        };
    }

    ;
}
