/*
 * Shows one small label with an anchor's or room's explicit ID, worded by an ID type, and keeps it
 * in step with VipExplicitIdChangedEvent objects delivered to its Eventor. The last ID set is kept
 * so that a repeated event changes nothing. A gift broadcast subscription is made while the view
 * is built, and both the subscription and the Eventor handlers are dropped when the view leaves
 * the window.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.module.room.GiftBroadcastEvent;

/**
 *  显示NOW ID或者房间ID
 *
 */
public class AnchorExplicitIDView extends FrameLayout {

    /**
     * Last ID passed to setAnchorExplicitID; the VIP event handler compares incoming IDs against
     * it to skip repeats.
     */
    private long explicitId;
    private TextView idTextView;
    /**
     * Read only while the label text is built, so calling setIsShowHd after setAnchorExplicitID
     * leaves the shown text unchanged until the next call.
     */
    private boolean isShowHd = false;

    public AnchorExplicitIDView(Context context) {
        super(context);
        initView(context);
    }

    public AnchorExplicitIDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnchorExplicitIDView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor ends here, so the label is the only child and the gift subscription exists
     * from construction on. The colours are ARGB: partly transparent white text with a faint dark
     * shadow, at 10sp.
     */
    private void initView(Context context) {
        idTextView = new TextView(context);
        idTextView.setTextColor(0xCCFFFFFF);
        idTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        idTextView.setShadowLayer(0.2f, 0.0f, 0.5f, 0x66000000);
        addView(idTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT    ));
        NotificationCenter.getInstance().subscribe(GiftBroadcastEvent.class, giftEventSubscriber);
    }


    /**
     * The type picks the prefix: 9001 gives "NOW房间ID:123" for ID 123, 10001 gives "房间ID:123", and
     * any other type gives "NOW ID:123", or "NOW ID:123-HD" when isShowHd is set.
     */
    public void setAnchorExplicitID(int explicitIdType, long explicitId) {
        this.explicitId = explicitId;
        if (explicitIdType == 9001) {
            idTextView.setText("NOW房间ID:" + explicitId);
        } else if (explicitIdType == 10001) {
            idTextView.setText("房间ID:" + explicitId);
        } else {
            idTextView.setText("NOW ID:" + explicitId + (isShowHd ? "-HD" : ""));
        }
    }

    public void setIsShowHd(boolean isShowHd) {
        this.isShowHd = isShowHd;
    }

    /**
     * Lets the host override the 10sp size that initView sets.
     */
    public void setTextSize(int unit, float size) {
        idTextView.setTextSize(unit, size);
    }

    /**
     * 收到礼物通知
     */
    Subscriber<GiftBroadcastEvent> giftEventSubscriber = new Subscriber<GiftBroadcastEvent>() {
        @Override
        public void onEvent(GiftBroadcastEvent event) {
            if (event.giftType == 101 || event.giftType == 102
                    || event.giftType == 104 || event.giftType == 106) {
                if (idTextView != null && explicitId == 0) {
                    // 此处不做处理
                }
            }
        }
    };
    /** VIP选中ID事件改变 */
    public static class VipExplicitIdChangedEvent {
        /**
         * Package-private, so the handler in the enclosing class reads them directly.
         */
        int explicitIdType;
        long explicitId;

        public VipExplicitIdChangedEvent(int explicitIdType,long explicitId) {
            this.explicitIdType = explicitIdType;
            this.explicitId = explicitId;
        }
    }

    /**
     * onRecv casts each object it receives to VipExplicitIdChangedEvent, so only that event type
     * may be delivered to this Eventor; any other type throws ClassCastException.
     */
    Eventor eventor = new Eventor()
            .addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object ev) {
                    onVipExplicitIdChanged((VipExplicitIdChangedEvent) ev);
                }

                public void onVipExplicitIdChanged(VipExplicitIdChangedEvent event) {
                    // This match is by the id last set on this view. If the same id arrives with a
                    // different type, the label is not changed.
                    if (AnchorExplicitIDView.this.explicitId == event.explicitId) {
                        LogUtil.d("AnchorExplicitIDView", "VipExplicitIdChangedEvent: already set the vipId!");
                        return;
                    }
                    setAnchorExplicitID(event.explicitIdType,event.explicitId);
                }
            });

    private void unregisterGiftEvent() {
        NotificationCenter.getInstance().unsubscribe(GiftBroadcastEvent.class, giftEventSubscriber);
    }

    /**
     * Undoes both registrations: the gift subscriber made in initView and every handler added to
     * eventor.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterGiftEvent();
        eventor.removeAll();
    }
}
