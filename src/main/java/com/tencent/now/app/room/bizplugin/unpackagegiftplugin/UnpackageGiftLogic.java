/*
 * Listens for a room push that lists lottery prizes and turns each one the signed-in user won into
 * room events. init registers a listener on a RoomPushReceiver; each push is parsed into
 * ExpressLotteryGiftInfo. When its owner uid matches the current account, handleLotteryGifts loads
 * every prize icon and posts one public-chat line per prize, and an UnpackageGiftEvent carrying
 * the whole info is posted for subscribers such as the notice view. A lazily decoded default
 * bitmap is shared by all icon loads as the fallback image. unInit removes the push listeners, so
 * nothing is handled after it.
 */
package com.tencent.now.app.room.bizplugin.unpackagegiftplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.events.UnpackageGiftEvent;
import com.tencent.now.app.room.events.UnpackageGiftTipsChatMsgEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.impl.FlexibleChatItem;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.protobuf.iliveExpressTreasureLotterySvr.OpenExpressProtocol;
import com.tencent.room.R;

public class UnpackageGiftLogic extends BaseRoomLogic {
    /**
     * One receiver per logic instance; its listeners live from init until unInit clears them.
     */
    private RoomPushReceiver pushReceiver = new RoomPushReceiver();
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.comb_gift_icon_default)
            .showImageForEmptyUri(R.drawable.comb_gift_icon_default)
            .showImageOnFail(R.drawable.comb_gift_icon_default)
            .cacheInMemory(true).cacheOnDisk(true).build();
    private Drawable placeholderDrawable;
    /**
     * Fallback icon, decoded once on first need in deliverBitmap and reused by every later load,
     * across pushes too.
     */
    private Bitmap defaultBitmap;

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        placeholderDrawable = AppRuntime.getContext().getResources().getDrawable(R.drawable.comb_gift_icon_default);
        pushReceiver.addListener(156, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] bytes, Bundle bundle) {
                // A fresh message for each push, so fields from an earlier push cannot carry over
                // into this one.
                OpenExpressProtocol.ExpressLotteryGiftInfo giftInfo = new OpenExpressProtocol.ExpressLotteryGiftInfo();
                try {
                    giftInfo.mergeFrom(bytes);
                    // Pushes for other users in the room are ignored; only the signed-in account's
                    // own prizes produce chat lines and the event.
                    if (giftInfo.owner_uid.get() == AppRuntime.getAccountInfo().getUid()) {
                        handleLotteryGifts(giftInfo);
                        // Posted even when lottery_info is empty, because handleLotteryGifts
                        // returning early does not stop this line.
                        EventCenter.post(new UnpackageGiftEvent(giftInfo));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A malformed payload is only logged; neither chat lines nor the event are
                    // posted.
                    LogUtil.logError("UnpackageGiftLogic", e, "解析push失败：cmd 0x9c");
                }
            }
        });
    }

    /**
     * Builds one public-chat line per prize. Each icon loads independently, so lines appear in the
     * order loads finish, not list order; with three prizes and only the second icon already
     * cached, the second line may be posted first.
     */
    private void handleLotteryGifts(OpenExpressProtocol.ExpressLotteryGiftInfo giftInfo) {
        if (giftInfo.lottery_info.has() && giftInfo.lottery_info.get().size() > 0) {
            Log.i("UnpackageGiftLogic", "收到拆礼盒所得礼物push, 拆出礼物个数：" + giftInfo.lottery_info.get().size());
            // One sender shared by every line from this push, given the current user's name and
            // uin.
            final RoomUser self = new RoomUser();
            self.setName(UserManager.getInstance().getCurrentUser().getName());
            self.setUin(UserManager.getInstance().getCurrentUser().getUin());
            self.setEntryEffect(roomContext.getRoom().anchorUser.entryEffect);

            int index = 0;
            for (final OpenExpressProtocol.LotteryInfo lotteryInfo : giftInfo.lottery_info.get()) {
                final int position = index;
                ImageLoader.getInstance().loadImage(lotteryInfo.gift_icon.get(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A failed load still posts a line, using the default icon.
                        deliverBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        deliverBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        // Cancellation also posts a line; defaultBitmap may still be null here,
                        // which deliverBitmap handles by decoding it.
                        fallbackToDefault(defaultBitmap);
                    }

                    private void fallbackToDefault(Bitmap defaultBitmap) {
                        Log.i("UnpackageGiftLogic", "拆礼盒所得礼物第 " + position + " 个图标加载完成");
                        deliverBitmap(defaultBitmap);
                    }

                    private void deliverBitmap(Bitmap bitmap) {
                        // A null bitmap from failure or cancel is replaced by the shared default,
                        // so every prize line gets an image.
                        if (bitmap == null) {
                            if (defaultBitmap == null) {
                                defaultBitmap = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.comb_gift_icon_default);
                            }
                            bitmap = defaultBitmap;
                        }
                        // Each line is text then icon; for gift_num 3 the text reads " 获得 x3 " in
                        // ARGB colour 0xFFFEF19F.
                        FlexibleChatItem.Items items = new FlexibleChatItem.Items();
                        items.add(new FlexibleChatItem.TextItem().setText(" 获得 x" + lotteryInfo.gift_num.get() + " ")
                                .setColor(0xFFFEF19F).setBold(false));
                        items.add(new FlexibleChatItem.ImageItem().setBitmap(bitmap));
                        Log.i("UnpackageGiftLogic", "拆礼盒所得礼物已经加载完成，post 公屏消息");
                        // The line is posted with the current user as sender.
                        RoomUser sender = self;
                        EventCenter.post(new UnpackageGiftTipsChatMsgEvent(sender, items));
                    }
                });
                index++;
            }
        }
    }

    @Override
    public void unInit() {
        super.unInit();
        // Drops the push listener so no prize pushes are handled after the logic is torn down.
        pushReceiver.removeAllListeners();
    }
}
