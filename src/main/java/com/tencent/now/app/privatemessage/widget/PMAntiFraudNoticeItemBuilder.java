/*
 * Builds the chat row for an anti-fraud notice, with a title, body and action line filled from a
 * PMAntiFraudNoticeMessage. The base builder's getView supplies the holder and stores the returned
 * view back into holder.contentView, so the layout is inflated once per holder and reused on later
 * binds. A tap on the bubble finds the holder from the clicked view and dispatches the message's
 * jump url through the app's scheme handler. The row shows no avatar, and a single fixed
 * background replaces the base left/right bubble styling.
 */
package com.tencent.now.app.privatemessage.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.ListViewHelper;
import com.tencent.now.app.privatemessage.data.PMAntiFraudNoticeMessage;
import com.tencent.nowod.R;

/**
 * System Struct Notice Item
 */
public class PMAntiFraudNoticeItemBuilder extends PMBaseChatItemBuilder {
    public static final String TAG = PMAntiFraudNoticeItemBuilder.class.getSimpleName();

    @Override
    public View createContentView(final PMBaseChatItemBuilder.PMViewHolder holder) {
        final Context context = holder.layout.getContext();
        // The cast relies on createViewHolder below returning a PMAntiFraudViewHolder for this
        // builder's rows.
        PMAntiFraudViewHolder antiFrComHolder = (PMAntiFraudViewHolder) holder;
        View contentView = antiFrComHolder.contentView;
        final PMAntiFraudNoticeMessage message = (PMAntiFraudNoticeMessage) holder.message;
        // Null only on a fresh holder; a recycled holder still carries the view returned last
        // time, because getView writes it back into holder.contentView.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_anti_fraud_notice_item, null);
            antiFrComHolder.titleView = (TextView) contentView.findViewById(R.id.anti_fraud_title);
            antiFrComHolder.contentView2 = (TextView) contentView.findViewById(R.id.anti_fraud_content);
            antiFrComHolder.actionView = (TextView) contentView.findViewById(R.id.anti_fraud_action);

            // resize contentview params to matchparents
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width minus 16 dp on each side; the row layout's setItemContentView keeps these
            // RelativeLayout params and adds its own BELOW and side rules to them.
            layoutParams.leftMargin = DeviceManager
                    .dip2px(AppRuntime.getContext(), 16.0F);
            layoutParams.rightMargin = DeviceManager
                    .dip2px(AppRuntime.getContext(), 16.0F);
            contentView.setLayoutParams(layoutParams);
        }

        // One catch covers all four steps, so a failure part-way leaves the earlier texts set and
        // the later ones as they were from the previous bind.
        try {
            antiFrComHolder.titleView.setText(message.getTipTitle());
            antiFrComHolder.contentView2.setText(message.getTipContent());
            antiFrComHolder.actionView.setText(message.getActionText());
            // The colour is applied only for a non-empty string, otherwise a reused view keeps its
            // previous colour; Color.parseColor throws IllegalArgumentException on an unparseable
            // string, which lands in the catch below.
            if (message.getActionTextColor() != null && message.getActionTextColor().length() > 0) {
                Integer color = Color.parseColor(message.getActionTextColor());
                antiFrComHolder.actionView.setTextColor(color);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "error occurred when set content view" + e.toString());
        }

        return contentView;
    }

    /**
     * The jump url is parsed as a URI and handed to the scheme handler with an empty Bundle.
     */
    private void openMessageLink(PMAntiFraudNoticeMessage message) {
        Bundle extData = new Bundle();
        Uri uri = Uri.parse(message.getJumpUrl());
        AppRuntime.getNowHandler().dispatch(uri, extData);
    }

    @Override
    public void applyBubbleStyle(PMViewHolder holder) {
        // Replaces the base style entirely: no side-dependent drawable and no padding change.
        holder.contentView.setBackgroundResource(R.drawable.bg_system_struct_message);
    }

    @Override
    public void onContentClick(View itemView) {
        // The holder is looked up from the clicked view at click time, so the message currently
        // bound to the row is the one opened.
        PMViewHolder holder = (PMViewHolder) ListViewHelper.findTag(itemView);
        openMessageLink((PMAntiFraudNoticeMessage) holder.message);
    }

    @Override
    public boolean showHeadIcon() {
        // With false, getView skips creating and binding the avatar, so no head click listener is
        // set.
        return false;
    }

    @Override
    public PMBaseChatItemBuilder.PMViewHolder createViewHolder() {
        return new PMAntiFraudViewHolder();
    }

    class PMAntiFraudViewHolder extends PMViewHolder {
        /**
         * Body text goes in contentView2 because contentView in the base holder already names the
         * whole content view.
         */
        TextView titleView;
        TextView contentView2;
        TextView actionView;
    }
}
