/*
 * Adds a low-price gift button to the room bar and, once per user, shows a full-screen hint popup
 * over it. Every command is ignored unless the user-growth test reports 1 and the room type is 0
 * or 2. On command 0 the button goes into the container. If no shown-flag is stored for the
 * current uin, a posted runnable inflates and shows the popup, then animates its hint after two
 * seconds. Dismissing the popup stores the flag. Taps send guests to login, show a dialog in
 * parent mode and otherwise post OperatorEvent(17).
 */
package talvarix.internal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbenex.Outsource;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.giftplugin.LoadUserGrowthABTestTask;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

public class LowPriceGiftExt implements View.OnClickListener {
    /**
     * Image options with memory and disk caching, RGB_565 bitmaps, the low-price gift drawable for
     * loading, an empty URI and failure, and a 200 ms fade-in.
     */
    public static final DisplayImageOptions DISPLAY_OPTIONS
            = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.bg_btn_room_low_price_gift).showImageForEmptyUri(R.drawable.bg_btn_room_low_price_gift).showImageOnFail(R.drawable.bg_btn_room_low_price_gift)
            .displayer(new FadeInBitmapDisplayer(200)).build();

    View lowPriceView;

    public void handleCommand(final Context context, ExtensionData data) {

        int cmd = data.getInt("cmd", 0xffff);
        // A missing room_type falls back to 0xffff, which fails the room check below and returns
        // early.
        int roomType = data.getInt("room_type", 0xffff);
        //用户成长实验未开启
        int lowPriceGiftTestResult = LoadUserGrowthABTestTask.userGrowthABTest.showNeedShowLowPriceGift();
        // The gate runs before the switch, so when it fails not even command -1 reaches the
        // switch.
        if (lowPriceGiftTestResult != 1 ||
                !(roomType == 0 || roomType == 2)) {
            return;
        }
        switch (cmd) {
            case 0:
                FrameLayout container = (FrameLayout) data.get("container");

                lowPriceView = new ImageView(context);
                lowPriceView.setBackgroundResource(R.drawable.bg_btn_room_low_price_gift);
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                lowPriceView.setLayoutParams(lp);
                lowPriceView.setOnClickListener(this);
                container.addView(lowPriceView);
                data.putBoolean("view_added", true);
                // The hint shows only while no flag is stored under the current user's uin. The
                // flag is written only on dismissal, so if showing fails the hint is tried again
                // on the next command 0.
                if (!isHintShown()) {
                    // Posting to the view runs the popup later on the UI thread, after the button
                    // has been added to the container, rather than during this call.
                    lowPriceView.post(new Runnable() {

                        @Override
                        public void run() {
                            final View contentView = LayoutInflater.from(context).inflate(R.layout.low_gift_popup_window, null);
                            final PopupWindow lowPricePw = new PopupWindow(contentView,
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lowPricePw.setFocusable(true);
                            lowPricePw.setOutsideTouchable(true);

                            lowPricePw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    StorageCenter.putBoolean("gift_hint_shown" + UserManager.getInstance().getCurrentUser().getUin(), true);
                                }
                            });

                            final View bg = contentView.findViewById(R.id.low_price_pw_bg);
                            bg.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    lowPricePw.dismiss();
                                }
                            });
                            // showAtLocation throws BadTokenException when the anchor's window
                            // token is not valid. The error is only logged, and the animation is
                            // still scheduled.
                            try {
                                lowPricePw.showAtLocation(lowPriceView, Gravity.CENTER, 0, 0);
                            } catch (WindowManager.BadTokenException e) {
                                LogUtil.e("LowPriceGiftExt", "exception is " + e);
                            }

                            // After 2000 ms the hint moves from 0 to -100 px and back over 1000
                            // ms. A repeat count of 3 gives four plays in all, about 4 s.
                            bg.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // The hint is looked up under bg, so it must be bg or a
                                    // descendant of it.
                                    View hintView = bg.findViewById(R.id.low_price_hint);
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(hintView, "translationY", 0, -100, 0);
                                    animator.setRepeatCount(3);
                                    animator.setDuration(1000);
                                    animator.start();
                                }
                            }, 2000);
                        }
                    });
                }
                break;
            case -1:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: a guest goes to the login page first, then parent mode shows
        // its dialog, and the event is posted only after both fail.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else if ((Boolean) OutsourceHelper.call(Outsource.IParentDef::isParentMode)) {
            NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopVisibleActivity());
        } else if (AppRuntime.getLoginManager().isGuest()) {
            UIUtil.showToast("请登录！", true, 1);
            NowPluginProxy.resetNotifyHost();
        } else {
            EventCenter.post(new OperatorEvent(17));
        }
    }

    private boolean isHintShown() {
        return StorageCenter.getBoolean("gift_hint_shown" + UserManager.getInstance().getCurrentUser().getUin(), false);
    }
}
