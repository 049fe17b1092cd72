/*
 * Shows the anchor's live-source watermark icon on a room view. init subscribes to the RoomInfo
 * topic. On each event the anchor_live_source TLV is turned into an integer code, SourceManager
 * maps it to a DeviceInfo, and the file named by its device key is decoded, scaled to fit a 60 dp
 * box and set on the view. show and hide do nothing until an event has bound the ImageView, and
 * release unsubscribes.
 */
package com.tencent.now.app.videoroom.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.TopicSubscriber;
import com.tencent.hy.kernel.protocol.TLV;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.source.DeviceInfo;
import com.tencent.now.framework.source.SourceManager;

import java.util.Map;

/**
 * 展示tlv里的 水印信息
 */

public class CooperateWaterMarkCtrl {
    private View container;
    private ImageView imageView;
    /**
     * Computed once when the class loads, so the application context must already exist by then.
     */
    private static final int maxSize = DeviceManager.dip2px(AppRuntime.getContext(), 60.0F);

    public void init(View container) {
        this.container = container;
        // 在room_info的事件里取信息来显示
        NotificationCenter.getInstance().subscribe("RoomInfo", roomInfoSubscriber);
    }

    public void release() {
        NotificationCenter.getInstance().unsubscribe("RoomInfo", roomInfoSubscriber);
    }

    public void show() {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    private final TopicSubscriber<Map<String, Object>> roomInfoSubscriber = new TopicSubscriber<Map<String, Object>>() {
        @Override
        public void onEvent(String topic, Map<String, Object> data) {
            if (topic.equalsIgnoreCase("RoomInfo")) {
                TLV tlv = (TLV) data.get("anchor_live_source");
                if (container != null && tlv != null) {
                    // The view passed to init must be an ImageView; this cast sits outside the try
                    // block.
                    imageView = (ImageView) container;
                    try {
                        String code = tlv.toString();
                        LogUtil.i("CooperateWaterMarkCtrl", "pulled code=" + code);

                        // A non-numeric code throws NumberFormatException, which the catch below
                        // logs.
                        int codeInt = Integer.valueOf(code);
                        DeviceInfo deviceInfo = SourceManager.getInstance().getDeviceInfo(codeInt);
                        if (deviceInfo != null) {
                            String key = deviceInfo.getDeviceKey();
                            if (!TextUtils.isEmpty(key)) {
                                // The device key is used as a file path to decode.
                                Bitmap bitmap = BitmapFactory.decodeFile(key);
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                int w;
                                int h;
                                // The longer side becomes maxSize and the other side keeps the
                                // aspect ratio, e.g. with maxSize 180 a 120x60 image becomes
                                // 180x90 and a 60x120 image becomes 90x180.
                                if (width > height) {
                                    w = maxSize;
                                    h = (int) ((height * 1f / width) * w);
                                } else {
                                    h = maxSize;
                                    w = (int) ((width * 1f / height) * h);
                                }

                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                                // createScaledBitmap can return the source itself when the size is
                                // unchanged, so the source is recycled only when a new bitmap was
                                // made.
                                if (scaledBitmap != bitmap) {
                                    bitmap.recycle();
                                }

                                // 设置icon显示
                                imageView.setImageBitmap(scaledBitmap);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }
            }
        }
    };
}
