/*
 * Builds a gift button on command 0 and may swap its picture for one chosen by the server. After
 * the icon and its text overlay are added, a roomid in the "extra" map triggers
 * SvrConfig.queryRoomIcon. Its callback either keeps the default icon or loads a remote one
 * through loadIcon, which clears the overlay text. Taps send guests to the login page and
 * otherwise post OperatorEvent(4) along with a report.
 */
package talvarix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.app.room.bizplugin.operatorplugin.SvrConfig;
import com.tencent.now.framework.report.CommonReportHelper;
import com.tencent.pbroomextra.PBRoomExtra;
import com.tencent.room.R;

import java.util.Map;

public class GiftIconExt implements View.OnClickListener {
    /**
     * Shared image options: memory and disk caching, RGB_565 bitmaps at 2 bytes per pixel, the
     * default gift drawable while loading, for an empty URI and on failure, and a 200 ms fade-in.
     */
    public static final DisplayImageOptions DISPLAY_OPTIONS
            = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.bg_btn_room_gift).showImageForEmptyUri(R.drawable.bg_btn_room_gift).showImageOnFail(R.drawable.bg_btn_room_gift)
            .displayer(new FadeInBitmapDisplayer(200)).build();

    View iconView;
    TextView word;
    /**
     * 0 while the default icon is in use, 1 once the server has asked for a remote icon.
     */
    int giftStyle = 0;
    SvrConfig svrConfig = new SvrConfig();

    public void handleCommand(Context context, ExtensionData data) {
        int cmd = data.getInt("cmd", 0xffff);
        switch (cmd) {
            case 0:
                FrameLayout container = (FrameLayout) data.get("container");

                iconView = new ImageView(context);
                iconView.setBackgroundResource(R.drawable.bg_btn_room_gift);
                int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.CENTER;
                iconView.setLayoutParams(lp);
                iconView.setOnClickListener(this);
                container.addView(iconView);
                // Keeps the overlay TextView so that loadIcon can clear its text later.
                word = PictureWord.over(iconView, R.string.comb_gift_desc, 0xFF222222);
                data.putBoolean("view_added", true);

                // Without "extra" or its "roomid" no query is made and the default icon stays.
                if (null != data.get("extra")) {
                    Map<String, Object> extraData = (Map<String, Object>) data.get("extra");
                    if (null != extraData.get("roomid")) {
                        svrConfig.queryRoomIcon((Long) extraData.get("roomid"), new SvrConfig.OnCallback() {
                            @Override
                            public void onIconResult(int result, PBRoomExtra.IconStyle iconStyle) {
                                // Only a zero result with a style present changes anything:
                                // display 1 keeps the default, display 2 loads icon_url, and any
                                // other value leaves the current state alone.
                                if (0 == result && iconStyle != null) {
                                    if (iconStyle.gift_icon.display.get() == 1) { // use default icon
                                        giftStyle = 0;
                                    } else if (iconStyle.gift_icon.display.get() == 2) {
                                        giftStyle = 1;
                                        loadIcon(iconStyle.gift_icon.icon_url.get());
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case -1:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Guests are sent to the login page through a tnow URI instead of posting the event.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else if (AppRuntime.getLoginManager().isGuest()) {
            UIUtil.showToast("请登录！", true, 1);
            NowPluginProxy.resetNotifyHost();
        } else {
            // The event and the report go out together on each tap by a logged-in user.
            EventCenter.post(new OperatorEvent(4));
            CommonReportHelper.reportVideoRecord(4, 1);
        }
    }

    void loadIcon(String url) {
        // A null URL leaves the default icon and text untouched. iconView is always created as an
        // ImageView in command 0, so the cast holds once that command has run.
        if (url != null) {
            word.setText(null); // the server's picture needs no word
            ImageLoader.getInstance().displayImage(url, (ImageView) iconView, DISPLAY_OPTIONS);
        }
    }
}
