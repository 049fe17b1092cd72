/*
 * Batches a viewer's heart taps in a live room, sends them to the server and plays heart
 * animations for both local taps and hearts other viewers send. Each tap adds to a per-type
 * pending count and shows a heart at once. A 2-second task sends the batch and clears it. A push
 * receiver adds broadcast heart counts into a second table. A 100-millisecond task first takes the
 * viewer's own not-yet-echoed taps off that table and then plays at most one received heart per
 * tick. Both tasks keep rescheduling themselves until destroy() stops them and unregisters the
 * receiver.
 */
package com.tencent.now.app.videoroom.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.freegiftsvr.pbfreegiftsvr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.widget.HeartAniView;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class GiveHeartAdapter implements ThreadCenter.HandlerKeyable
{
    private long roomId;
    private long subRoomId;
    private long anchorUin;
    private int position;
    private int refererId;

    private boolean destroyed = false;

    /**
     * Maps heart type (a gift id) to the number of taps not yet sent; filled by addPendingLove and
     * emptied by sendTask after each send.
     */
    private SparseArray<Integer> pendingLoves = new SparseArray();

    /**
     * Maps heart type to the number of broadcast hearts still waiting to be animated; pollTask
     * draws these down one at a time.
     */
    private SparseArray<Integer> receivedLoves = new SparseArray();

    /**
     * Count of local taps whose broadcast echo has not yet been subtracted; pollTask uses it so
     * the viewer's own hearts are not animated twice.
     */
    private int pendingCount = 0;

    private long lastClickTime;

    private HeartAniView heartAniView;
    GiftService giftService;
    private int heartSize = 14;
    private int imageSize = 16;
    private int displayCount = 0;
    /**
     * displayCount counts up to this limit, so the 21st, 42nd and so on animation uses a bundled
     * smiley bitmap instead of the gift image.
     */
    private final int maxDisplayCount = 20;

    private DisplayImageOptions displayOptions = null;
    /**
     * Decoded lazily on the first smiley heart and then reused.
     */
    private Bitmap[] heartBitmaps = new Bitmap[4];

    GiftInfo giftInfo;

    /**
     * Both tasks and the receiver are keyed to this object, so destroy() must be called to stop
     * them. The pixel sizes set here replace the field defaults.
     */
    public GiveHeartAdapter()
    {
        ThreadCenter.postDelayedUITask(this, this.sendTask, 2000L);

        ThreadCenter.postDelayedUITask(this, this.pollTask, 100L);

        Component.chooseChannel(true).addPushReceiver(this.pushReceiver);

        imageSize = DeviceManager.dip2px(AppRuntime.getContext(), 32.0F);
        heartSize = DeviceManager.dip2px(AppRuntime.getContext(), 28.0F);
    }

    public void setGiftService(GiftService giftService)
    {
        this.giftService = giftService;
    }

    public void setRoomIds(long roomId, long subRoomId)
    {
        this.roomId = roomId;
        this.subRoomId = subRoomId;
    }

    public void setAnchorUin(long anchorUin)
    {
        this.anchorUin = anchorUin;
    }

    public void setHeartAniView(HeartAniView heartAniView)
    {
        this.heartAniView = heartAniView;
    }

    /**
     * Taps less than 200 ms after the last accepted tap are dropped. The first tap is always
     * accepted because lastClickTime starts at 0. The heart type is the cached gift's id, or 1
     * when no gift is known, narrowed to int.
     */
    public void onHeartClick()
    {
        long l = 1L;
        GiftInfo info = getGiftInfo();
        if (info != null) {
            l = info.giftId;
        }
        if (this.lastClickTime == 0L)
        {
            this.lastClickTime = System.currentTimeMillis();
        }
        else
        {
            if (System.currentTimeMillis() - this.lastClickTime < 200L) {
                return;
            }
            this.lastClickTime = System.currentTimeMillis();
        }
        addPendingLove((int)l);
        if (BasicUtils.isTestEnvironment()) {
            new ReportTask().setModule(BasicUtils.getRoomChannelName()).setAction("love_click").put("anchor", this.anchorUin).put("roomid", this.roomId).put("source", LauncherUtil.startSource).send();
        } else {
            new ReportTask().setModule("love").setAction("click").put("obj1", 2).put("anchor", this.anchorUin).put("roomid", this.roomId).put("position", this.position).put("referer_id", this.refererId).send();
        }
    }

    /**
     * SparseArray.get returns null for a new type, and unboxing it throws. That exception is
     * swallowed, so a first tap of a type stores 1 and later taps add one to the stored count.
     */
    private void addPendingLove(int loveType)
    {
        int count = 1;
        try
        {
            count = this.pendingLoves.get(loveType).intValue() + 1;
        }
        catch (Exception ignored) {}
        this.pendingLoves.put(loveType, Integer.valueOf(count));

        showHeartAnimation(loveType);

        this.pendingCount += 1;
    }

    /**
     * Called for both local taps and received hearts. The gift icon loads asynchronously, and the
     * heart is only added when loading succeeds; load failures and thrown exceptions show nothing.
     */
    private void showHeartAnimation(int loveType)
    {
        this.displayCount += 1;
        // every few hearts a local smiley heart is shown instead of the gift image
        if (this.displayCount > this.maxDisplayCount)
        {
            this.displayCount = 0;

            showRandomHeart();
        }
        else
        {
            try
            {
                String uri = getGiftUri(loveType);
                ImageLoader.getInstance().loadImage(uri, buildDisplayOptions(), new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
                    {
                        GiveHeartAdapter.this.heartAniView.addHeart(bitmap, GiveHeartAdapter.this.imageSize, GiveHeartAdapter.this.imageSize);
                    }
                });
            }
            catch (Exception ignored) {}
        }
    }

    /**
     * Built once and shared by all loads, caching in memory and on disk with RGB_565 to halve
     * bitmap memory.
     */
    private DisplayImageOptions buildDisplayOptions()
    {
        if (this.displayOptions == null) {
            this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return this.displayOptions;
    }

    private void showRandomHeart()
    {
        int index;
        if (this.heartBitmaps[0] == null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            this.heartBitmaps[0] = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.heart_smile_1, options);
            this.heartBitmaps[1] = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.heart_smile_2, options);
            this.heartBitmaps[2] = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.heart_smile_3, options);
            this.heartBitmaps[3] = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), R.drawable.heart_simle_4, options);
        }
        // With four bitmaps this computes random*3 + 0.5, which truncates to 0 through 3. Index 0
        // and index 3 each get a one-sixth chance, and indexes 1 and 2 each get one third.
        index = (int)(Math.random() * (this.heartBitmaps.length - 1) + 0.5D);
        this.heartAniView.addHeart(this.heartBitmaps[index], this.heartSize, this.heartSize);
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setRefererId(int refererId)
    {
        this.refererId = refererId;
    }

    /**
     * Setting destroyed stops the self-rescheduling tasks even if one is already running.
     * ThreadCenter.clear drops any task already queued under this key.
     */
    public void destroy()
    {
        this.destroyed = true;

        ThreadCenter.clear(this);

        Component.chooseChannel(true).removePushReceiver(this.pushReceiver);
    }

    /**
     * Registered in the constructor for push command 48. Messages of any other type are ignored
     * before parsing.
     */
    private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(48, new Channel.OnPush()
    {
        @Override
        public void onPush(int cmd, byte[] data, Bundle extras)
        {
            LogUtil.i("GiveHeartAdapter", "mPushRecv : onPush cmd = %s", new Object[] { Integer.valueOf(cmd) });
            try
            {
                if (data != null)
                {
                    // Outer frame: a 4-byte message type, another 4-byte field that is skipped,
                    // then a 2-byte body length. A length larger than the whole packet ends
                    // parsing.
                    InBuffer outerBuffer = new InBuffer(data);
                    int msgType = (int)outerBuffer.readUnsignedInt();
                    if (msgType != 3012) {
                        return;
                    }
                    outerBuffer.readUnsignedInt();
                    int bodyLength = outerBuffer.readUnsignedShort();
                    if (bodyLength < 0 || bodyLength > data.length) {
                        return;
                    }
                    byte[] body = new byte[bodyLength];
                    outerBuffer.readBytes(body);
                    // Body frame: one skipped byte, then a 2-byte length and that many bytes of
                    // protobuf BroadcastFreeLove.
                    InBuffer bodyBuffer = new InBuffer(body);
                    bodyBuffer.readUnsignedByte();
                    int loveLength = bodyBuffer.readUnsignedShort();
                    if (loveLength < 0 || loveLength > body.length) {
                        return;
                    }
                    byte[] loveData = new byte[loveLength];
                    bodyBuffer.readBytes(loveData);

                    pbfreegiftsvr.BroadcastFreeLove broadcast = new pbfreegiftsvr.BroadcastFreeLove();
                    broadcast.mergeFrom(loveData);

                    Iterator iterator = broadcast.free_loves.get().iterator();
                    while (iterator.hasNext())
                    {
                        pbfreegiftsvr.FreeLove freeLove = (pbfreegiftsvr.FreeLove)iterator.next();

                        // Counts add up across pushes. For example, 3 hearts of type 7 already
                        // waiting plus a push of 4 for type 7 stores 7. A missing entry throws on
                        // unboxing, and that exception is swallowed, so the push count alone is
                        // stored.
                        int loveNum = freeLove.love_num.get();
                        try
                        {
                            loveNum += GiveHeartAdapter.this.receivedLoves.get(freeLove.love_type.get()).intValue();
                        }
                        catch (Exception ignored) {}
                        GiveHeartAdapter.this.receivedLoves.put(freeLove.love_type.get(), loveNum);
                    }
                }
            }
            catch (IOException e)
            {
                // Only IOException is caught here, and it is only logged. The push is then
                // skipped.
                ThrowableExtension.printStackTrace(e);
            }
        }
    });

    private Runnable sendTask = new Runnable()
    {
        @Override
        public void run()
        {
            // The next run is scheduled before the early returns, so the 2-second cycle continues
            // even when nothing is sent.
            if (!GiveHeartAdapter.this.destroyed) {
                ThreadCenter.postDelayedUITask(GiveHeartAdapter.this, GiveHeartAdapter.this.sendTask, 2000L);
            }
            if (GiveHeartAdapter.this.pendingLoves.size() == 0) {
                return;
            }

            // Guests return before the clear at the end, so their taps stay in pendingLoves and
            // are checked again on the next cycle.
            if (AppRuntime.getLoginManager().isGuest())
            {
                LogUtil.i("Guest give heart", "not really send to server.");
                return;
            }

            pbfreegiftsvr.GiveFreeLoveReq req = new pbfreegiftsvr.GiveFreeLoveReq();
            req.anchor_uin.set(GiveHeartAdapter.this.anchorUin);
            // Room ids are held as long but narrowed to int for the request.
            req.room_id.set((int)GiveHeartAdapter.this.roomId);
            req.sub_room_id.set((int)GiveHeartAdapter.this.subRoomId);

            ArrayList loves = new ArrayList();
            // Sends one FreeLove per heart type, carrying the total taps of that type since the
            // last send.
            for (int i = 0; i < GiveHeartAdapter.this.pendingLoves.size(); i++)
            {
                int loveType = GiveHeartAdapter.this.pendingLoves.keyAt(i);
                pbfreegiftsvr.FreeLove love = new pbfreegiftsvr.FreeLove();
                love.love_num.set(GiveHeartAdapter.this.pendingLoves.get(loveType).intValue());
                love.love_type.set(loveType);

                loves.add(love);
            }
            req.free_loves.set(loves);

            new CsTask().setCmd(16393).setSubCmd(3).setRecvCallback(new OnCsRecv()
            {
                @Override
                public void onRecv(byte[] data)
                {
                    pbfreegiftsvr.GiveFreeLoveRsp rsp = new pbfreegiftsvr.GiveFreeLoveRsp();
                    try
                    {
                        rsp.mergeFrom(data);
                    }
                    catch (InvalidProtocolBufferMicroException e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).sendMessage(req);

            // Cleared right after the message is queued, without waiting for the response. Taps
            // made after this point start a new batch.
            GiveHeartAdapter.this.pendingLoves.clear();
        }
    };
    /**
     * Runs every 100 ms on the UI thread, the same thread as taps and sendTask, so the shared
     * counters are only touched from one thread.
     */
    private Runnable pollTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (!GiveHeartAdapter.this.destroyed) {
                ThreadCenter.postDelayedUITask(GiveHeartAdapter.this, this, 100L);
            }
            if (GiveHeartAdapter.this.receivedLoves.size() == 0) {
                return;
            }

            // hearts already shown locally are taken off the broadcast counts
            for (int i = 0; i < GiveHeartAdapter.this.receivedLoves.size(); i++)
            {
                if (GiveHeartAdapter.this.pendingCount <= 0) {
                    break;
                }
                int loveType = GiveHeartAdapter.this.receivedLoves.keyAt(i);
                int count = GiveHeartAdapter.this.receivedLoves.get(loveType).intValue();
                // Example: 5 received of a type with pendingCount 2 gives 5 - 2 - 1 = 2. That
                // stores 2 and sets pendingCount to 0. With 3 received and pendingCount 3,
                // remaining is -1, so the type is removed and pendingCount drops to 0.
                int remaining = count - GiveHeartAdapter.this.pendingCount - 1;
                if (remaining <= 0)
                {
                    GiveHeartAdapter.this.receivedLoves.remove(loveType);

                    GiveHeartAdapter.this.pendingCount = GiveHeartAdapter.this.pendingCount - count;
                }
                else
                {
                    GiveHeartAdapter.this.pendingCount = 0;
                    GiveHeartAdapter.this.receivedLoves.put(loveType, Integer.valueOf(remaining));
                }
            }

            // The loop runs at most once, so received hearts play no faster than one per tick,
            // about ten per second.
            for (int i = 0; (i < 1) && (GiveHeartAdapter.this.receivedLoves.size() > 0); i++)
            {
                // With n types this computes random*(n-1) + 0.5, which truncates to 0 through n-1.
                // With one type it is always 0.
                int index = (int)(Math.random() * (GiveHeartAdapter.this.receivedLoves.size() - 1) + 0.5D);
                int loveType = GiveHeartAdapter.this.receivedLoves.keyAt(index);
                int count = GiveHeartAdapter.this.receivedLoves.get(loveType).intValue();
                GiveHeartAdapter.this.showHeartAnimation(loveType);

                int remaining = count - 1;
                if (remaining <= 0) {
                    GiveHeartAdapter.this.receivedLoves.remove(loveType);
                } else {
                    GiveHeartAdapter.this.receivedLoves.put(loveType, Integer.valueOf(remaining));
                }
            }
        }
    };

    /**
     * The first non-null random hidden gift is cached, and later taps keep using that gift's id.
     * The method returns null while no gift service is set or none is returned.
     */
    private GiftInfo getGiftInfo()
    {
        if ((this.giftInfo == null) && (this.giftService != null)) {
            this.giftInfo = this.giftService.getRandomHiddenGift();
        }
        return this.giftInfo;
    }

    /**
     * The bundled asset URI is the fallback when there is no service, no gift matches the id, or
     * the gift has no small icon.
     */
    private String getGiftUri(int giftId)
    {
        GiftInfo info;
        if (this.giftService != null)
        {
            info = this.giftService.getHiddenGift(giftId);
            if ((info != null) && (!TextUtils.isEmpty(info.smallIcon))) {
                String str = UrlConfig.getGiftLogoUrl(info.smallIcon, 0L);
                LogUtil.i("GiveHeartAdapter", "get gift uri = " + str);
                return str;
            }
        }
        LogUtil.i("GiveHeartAdapter", "use default gift uri = assets://default_heart.png");
        return "assets://default_heart.png";
    }

}
