/*
 * Base for every private-message row: getView recycles or creates a PMBaseChatItemLayout, keeps a
 * PMViewHolder in its tag, and asks the subclass for the content view through createContentView.
 * The holder links the row, its current message and content view, and the headline of the last
 * message bound, which lets a recycled row skip reloading the same avatar. Side, timestamp,
 * avatar, content and send status are then pushed into the layout, and click and long-click
 * listeners route back to overridable hooks. Subclasses supply createViewHolder and
 * createContentView, and may change the bubble style, the avatar's visibility and click handling.
 */
package com.tencent.now.app.privatemessage.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.ListViewHelper;
import com.tencent.now.app.privatemessage.adapter.PMChatAdapter;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMGiftMessage;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.nowod.R;

/**
 * item 构造器基类
 */
public abstract class PMBaseChatItemBuilder {
    /**
     * Set through setAdapter; isAdapterReady can only report true once an adapter is set here.
     */
    protected PMChatAdapter adapter;

    /**
     * 获取单条聊天记录的view wrapper
     */
    public View getView(PMChatMessage message, View convertView,
                        ViewGroup parent, final int pos) {
        // convertView is taken to be a row built by getView; a null one means a fresh row with a
        // new holder attached as its tag.
        PMBaseChatItemLayout itemRootView = (PMBaseChatItemLayout) convertView;
        View contentView;
        PMViewHolder holder;
        if (itemRootView == null) {
            itemRootView = new PMBaseChatItemLayout(parent.getContext());

            holder = createViewHolder();
            holder.layout = itemRootView;
            itemRootView.setTag(holder);
        } else {
            holder = (PMViewHolder) itemRootView.getTag();
        }

        // createContentView runs before holder.contentView is reassigned, so it sees the view from
        // this holder's previous bind and can reuse it.
        holder.message = message;
        contentView = createContentView(holder);
        holder.contentView = contentView;
        // isRead is passed as the owner flag and decides whether avatar, content and progress go
        // right or left; it must be set before the positioning calls below, which all read it.
        itemRootView.setIsOwner(message.isRead());
        itemRootView.setTimeStap(message.selected, message.getTimestamp());

        if (showHeadIcon()) {
            itemRootView.setHeadIcon();
            itemRootView.getHeadView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onHeadClick(v);

                }
            });
            // Avatar data is reloaded only when the headline is empty or differs from the one
            // bound last time; e.g. two consecutive binds with the same non-empty headline load it
            // once.
            if (TextUtils.isEmpty(message.getHeadline())
                    || !message.getHeadline().equals(holder.senderId)) {
                itemRootView.getHeadView().setData(
                        message.getHeadline(), message.getVipInfo(),
                        "middle_");
            }
        }

        // Must come before the listeners below, since getContentView returns the view placed here.
        itemRootView.setItemContentView(contentView);

        itemRootView.setMessageStatusView(message.getStatus());

        // Recorded after the comparison above so the next bind of this row compares against this
        // message's headline.
        holder.senderId = message.getHeadline();

        itemRootView.getContentView().setOnLongClickListener(
                new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        PMBaseChatItemBuilder.this.onContentLongClick(v);
                        // Returning false does not mark the long press as consumed.
                        return false;
                    }
                });
        itemRootView.getContentView().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onContentClick(v);
                    }
                });

        // Gift messages get side padding and no bubble, other displayable messages get the bubble
        // style, and non-displayable ones keep whatever styling the content view already had.
        if (message != null) {
            if (message.isDisplayable()) {
                if (message instanceof PMGiftMessage) {
                    applyGiftPadding(holder);
                } else {
                    applyBubbleStyle(holder);
                }
            }
        }
        return itemRootView;
    }

    /**
     * 礼物较特殊不要显示气泡背景
     */
    private void applyGiftPadding(PMViewHolder holder) {
        // isRead picks the side as in getView: true pads 15 dp on the right, false 15 dp on the
        // left, and the other sides are set to zero.
        if (holder.message.isRead()) {
            int padding_right = DeviceManager.dip2px(AppRuntime.getContext(),
                    15.0F);
            holder.contentView.setPadding(0, 0, padding_right, 0);
        } else {
            int padding_left = DeviceManager.dip2px(AppRuntime.getContext(), 15.0F);
            holder.contentView.setPadding(padding_left, 0, 0, 0);
        }
    }

    /**
     * 普通消息应用样式
     */
    public void applyBubbleStyle(PMViewHolder holder) {
        if (holder.message.isRead()) {
            // 发送人id和自己一样说明我发出去的
            holder.contentView.setBackgroundResource(R.drawable.private_message_chat_right);
            // Padding here is 16/9/15/11 dp (left, top, right, bottom); the left-side bubble below
            // differs only by a 15 dp left padding.
            int padding_left = DeviceManager.dip2px(
                    AppRuntime.getContext(), 16.0F);
            int padding_top = DeviceManager.dip2px(
                    AppRuntime.getContext(), 9.0F);
            int padding_right = DeviceManager.dip2px(
                    AppRuntime.getContext(), 15.0F);
            int padding_bottom = DeviceManager.dip2px(
                    AppRuntime.getContext(), 11.0F);
            holder.contentView.setPadding(padding_left, padding_top, padding_right,
                    padding_bottom);
        } else {
            holder.contentView
                    .setBackgroundResource(R.drawable.private_message_chat_left);
            int padding_left = DeviceManager.dip2px(
                    AppRuntime.getContext(), 15.0F);
            int padding_top = DeviceManager.dip2px(
                    AppRuntime.getContext(), 9.0F);
            int padding_right = DeviceManager.dip2px(
                    AppRuntime.getContext(), 15.0F);
            int padding_bottom = DeviceManager.dip2px(
                    AppRuntime.getContext(), 11.0F);
            holder.contentView.setPadding(padding_left, padding_top, padding_right,
                    padding_bottom);
        }
    }

    /**
     * 是否显示头像
     */
    public boolean showHeadIcon() {
        return true;
    }

    public void onHeadClick(View itemView) {
        PMViewHolder tag = (PMViewHolder) ListViewHelper.findTag(itemView);
        PMChatMessage message = tag.message;
        // The profile page opens only for pinned messages; the peer uid is passed both as the
        // argument and as the uin extra, with from set to chat.
        if (message.pinned) {
            final Context context = itemView.getContext();
            long uid = message.getPeerUid();
            BaseUserCenterActivity.showUserCenterPager(context, uid, new Intent().putExtra("uin", uid).putExtra("from",
                    "chat"));
        }

    }

    public void onContentClick(View itemView) {

    }

    /**
     * 消息长按
     */
    public void onContentLongClick(View itemView) {
        SlidingDialogHelper dialogHelper = new SlidingDialogHelper();
        final PMViewHolder holder = (PMViewHolder) ListViewHelper.findTag(itemView);
        final Context context = itemView.getContext();
        // The dialog needs an Activity's FragmentManager, so with any other context the long press
        // does nothing.
        if (context instanceof Activity) {
            SlidingDialog.ItemClick itemClick = new SlidingDialog.ItemClick() {

                @Override
                public void onItemClick(int pos) {
                    if (holder != null) {
                        // Positions match the items array below, which has a single copy entry at
                        // 0, so any other position is ignored.
                        switch (pos) {
                            case 0:
                                copyMessageText(holder.message, context);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            String[] items = new String[] {context.getResources().getString(R.string.copy)};
            dialogHelper.createAndShowDialog(((Activity) context).getFragmentManager(), items, itemClick);
        }
    }

    /**
     * 点击"复制"需要复制DisplayText
     */
    public void copyMessageText(PMChatMessage message, Context context) {
        // The display text is placed as a plain-text clip labelled chat_editview, replacing the
        // current primary clip.
        String messageToCopy = message.getDisplayText();
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("chat_editview", messageToCopy));
    }

    public void setAdapter(PMChatAdapter adapter) {
        this.adapter = adapter;
    }

    boolean isAdapterReady() {
        // instanceof also rejects null, so this is true only when an adapter was set and it
        // reports paused.
        return (adapter instanceof PMChatAdapter && adapter.isPaused());
    }

    public abstract View createContentView(PMViewHolder holder);

    public abstract PMViewHolder createViewHolder();

    /**
     * Non-static inner class, so each holder keeps a reference to the builder that created it;
     * subclasses extend it with their own view fields.
     */
    public class PMViewHolder {
        public PMChatMessage message;
        public View contentView;
        public PMBaseChatItemLayout layout;
        public String senderId;
    }
}
