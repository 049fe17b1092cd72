/*
 * Queues users who enter the room and plays their entry effects one at a time in an
 * EnterRoomEffectView. Users arrive through an EnterRoomEffectDataEvent subscription. bind
 * supplies the view and starts playback, and showNextEffect takes the head of the queue.
 * parseEffect turns that user's effect elements into EffectData, images are downloaded, and
 * startEffect plays them once all have arrived; onAnimationComplete then moves on to the next
 * user. A NobilityCarPlayState subscription pauses playback while a car animation plays, and a
 * generation counter makes image callbacks from an earlier effect do nothing.
 */
package com.tencent.now.app.videoroom.enterroomeffect;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.NobilityCarPlayState;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.pbenterroom.EnterRoomEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 进入直播间特效队列管理器
 */
public class EnterRoomEffectQueueController implements ThreadCenter.HandlerKeyable,
        EnterRoomEffectView.OnEffectAnimationCompleteListener
{
    private RoomContext roomContext;
    private EnterRoomEffectView effectView;
    /**
     * Waiting users in display order, guarded by queueLock and set to null by release.
     */
    private List<User> effectQueue = new ArrayList<>();
    /**
     * Elements of the effect currently being prepared or played, rebuilt for each user.
     */
    private List<EffectData> pendingEffects = new ArrayList<>();
    /**
     * Number of image downloads started for the current effect; playback waits until
     * downloadedCount reaches it.
     */
    private volatile int imageCount = 0;
    private volatile int downloadedCount = 0;
    /**
     * Incremented each time showNextEffect starts a new effect, so a callback that captured an
     * older value can tell it is stale.
     */
    private volatile int effectGeneration = 0;
    /**
     * A reentrant lock is needed because the event handler holds it while calling startShowEffect,
     * and showNextEffect locks it again on the same thread.
     */
    private Lock queueLock = new ReentrantLock();
    /**
     * True from the moment playback starts until showNextEffect finds the queue empty; while true,
     * further events only enqueue.
     */
    private volatile boolean showing = false;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Adds the incoming user to the queue and starts playback if a view is already bound.
     */
    private Subscriber<EnterRoomEffectDataEvent> dataEventSubscriber = new Subscriber<EnterRoomEffectDataEvent>()
    {
        @Override
        public void onEvent(EnterRoomEffectDataEvent proto)
        {
            try
            {
                queueLock.lock();
                LogUtil.e("EREQC", "get enterroomeffect");
                boolean isExist = false;
                for (User user1 : effectQueue)
                {
                    // Users are compared by uin, so a second event for a user who is already
                    // waiting is ignored.
                    if (user1.uin == proto.user.uin)
                    {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist)
                {
                    // 当前登录用户的特效优先展示
                    if (UserManager.getInstance().getCurrentUser().uin == proto.user.uin)
                    {
                        // The logged-in user's own entry jumps to the front of the queue.
                        effectQueue.add(0, proto.user);
                    }
                    else
                    {
                        effectQueue.add(proto.user);
                    }
                    LogUtil.e("EREQC", "mEffectQueue size:" + effectQueue.size());
                    // Keeps at most 20 waiting users by dropping the last one, which can be the
                    // user just appended.
                    if (effectQueue.size() > 20)
                    {
                        effectQueue.remove(effectQueue.size() - 1);
                        LogUtil.e("EREQC", "mEffectQueue remove");
                    }
                    // Before bind there is no view, so users only accumulate here and bind starts
                    // showing them.
                    if (effectView != null)
                    {
                        startShowEffect();
                    }
                }
            }
            finally
            {
                queueLock.unlock();
            }
        }
    };

    /**
     * True while a car animation plays; showNextEffect returns at once while it is set.
     */
    private boolean carPlaying = false;
    private Subscriber<NobilityCarPlayState> carPlaySubscriber = new Subscriber<NobilityCarPlayState>()
    {
        @Override
        public void onEvent(NobilityCarPlayState proto)
        {
            LogUtil.e("EREQC", " NobilityCarPlayState " + proto.playing);
            // When a car starts, the current effect is hidden and cancelled; the queue itself is
            // kept.
            if (proto.playing)
            {
                carPlaying = true;
                LogUtil.e("EREQC", " isCarPlaying true");
                if (effectView != null)
                {
                    LogUtil.e("EREQC", " cancelEffect");
                    effectView.setVisibility(View.GONE);
                    effectView.cancelEffect();
                }
            }
            else
            {
                carPlaying = false;
                // When the car finishes, playback resumes only if it was in progress, i.e. the
                // queue had not yet run empty.
                if (showing)
                {
                    showNextEffect();
                }
            }
        }
    };

    /**
     * Subscriptions start at construction and stay active until release.
     */
    public EnterRoomEffectQueueController()
    {
        NotificationCenter.getInstance().subscribe(EnterRoomEffectDataEvent.class, dataEventSubscriber);
        NotificationCenter.getInstance().subscribe(NobilityCarPlayState.class, carPlaySubscriber);
    }

    /**
     * Sets the room and view, registers this controller for animation-complete callbacks and
     * starts showing any users queued before binding.
     */
    public void bind(RoomContext context, EnterRoomEffectView view)
    {
        try
        {
            queueLock.lock();
            roomContext = context;
            effectView = view;
            effectView.setOnEffectAnimationCompleteListener(this);
            startShowEffect();
        }
        finally
        {
            queueLock.unlock();
        }
    }

    /**
     * Only the first call while idle starts the chain; later calls see showing set and return.
     */
    private void startShowEffect()
    {
        LogUtil.e("EREQC", "startShowEnterRoomEffect,mIsShowingEffect:" + showing);
        if (!showing)
        {
            showing = true;
            showNextEffect();
        }
    }

    /**
     * Discards the previous effect's data, advances effectGeneration, then pops the next user
     * under the lock; an empty or released queue sets showing to false and ends the chain.
     */
    private void showNextEffect()
    {
        if (carPlaying)
        {
            return;
        }
        LogUtil.e("EREQC", "showNextEnterRoomEffect " + carPlaying);
        for (EffectData pendingEffect : pendingEffects)
        {
            pendingEffect.reset();
        }
        pendingEffects.clear();
        imageCount = 0;
        downloadedCount = 0;
        effectGeneration++;
        User user = null;
        try
        {
            queueLock.lock();
            if (effectQueue != null && effectQueue.size() > 0)
            {
                user = effectQueue.get(0);
                effectQueue.remove(0);
            }
        }
        finally
        {
            queueLock.unlock();
        }
        if (user == null)
        {
            LogUtil.e("EREQC", "showNextEnterRoomEffect uset=null");
            showing = false;
        }
        else
        {
            // The anchor's own entry is skipped: pendingEffects was just cleared, so startEffect
            // finds it empty and moves straight on to the next user.
            if (user.uin == roomContext.getAnchorUid())
            {
                startEffect();
            }
            else
            {
                parseEffect(user);
            }
        }
    }

    /**
     * An effect with no elements is skipped by going to the next user; otherwise the view plays
     * the list.
     */
    private void startEffect()
    {
        if (pendingEffects == null || pendingEffects.size() == 0)
        {
            showNextEffect();
        }
        else
        {
            LogUtil.i("EREQC", "startEffect  " + carPlaying);
            if (effectView != null)
            {
                // When the animation ends, onAnimationComplete advances the queue.
                effectView.playEffects(pendingEffects);
            }
        }
    }

    /**
     * Builds pendingEffects from the user's effect elements, starts image downloads for the image
     * elements and sends a monitor report for the entry.
     */
    private void parseEffect(User user)
    {
        LogUtil.e("EREQC", "parseEffect");
        for (EnterRoomEffect.EffectElement element : user.entryEffect.elements.get())
        {
            switch (element.type.get())
            {
                // Element type 0 is a head picture, stored as an image element whose version
                // defaults to 1 when absent.
                case 0:
                    EnterRoomEffect.HeadPicElement headPicElement = element.head_pic_element.get();
                    EffectData effectData = new EffectData(2);
                    int version = 1;
                    if (headPicElement.version.has())
                    {
                        version = headPicElement.version.get();
                    }
                    effectData.imageUrl = buildMedalUrl(
                            Integer.valueOf(headPicElement.id.get()), version);
                    // The head picture is put in front of all other elements, whatever its
                    // position in the element list.
                    pendingEffects.add(0, effectData);
                    break;
                case 1:
                    EnterRoomEffect.MedalPicElement medalPicElement = element.medal_pic_element.get();
                    EffectData mdEffectData = new EffectData(2);
                    // Element type 1 is a medal picture, whose version defaults to 2 when absent;
                    // it keeps its order after earlier elements.
                    version = 2;
                    if (medalPicElement.version.has())
                    {
                        version = medalPicElement.version.get();
                    }
                    mdEffectData.imageUrl = buildMedalUrl(
                            Integer.valueOf(medalPicElement.id.get()), version);
                    pendingEffects.add(mdEffectData);
                    break;
                case 2:
                    EnterRoomEffect.TextElement textElement = element.text_element.get();
                    EffectData txtEffectData = new EffectData(1);
                    txtEffectData.text = textElement.text.get();
                    txtEffectData.color = textElement.color.get();
                    // Element type 2 is text; the proto's integer trunc becomes true only when it
                    // equals 1.
                    txtEffectData.trunc = textElement.trunc.get() == 1;
                    pendingEffects.add(txtEffectData);
                    break;
            }
        }
        // Every image element is counted and downloaded before any can finish playing, so
        // imageCount holds the full total.
        for (EffectData pendingEffect : pendingEffects)
        {
            if (pendingEffect.type == 2)
            {
                loadEffectImage(pendingEffect);
            }
        }
        // with no image to wait for, the effect plays at once
        if (imageCount == 0)
        {
            startEffect();
        }
        // Reported for each parsed effect with its id; anchor and room id are empty strings when
        // no room is bound.
        new MonitorReportTask().setModule("room_special").setAction("in")
                .putString("res1", String.valueOf(user.entryEffect.id.get()))
                .putString("anchor", roomContext == null ? "" : String.valueOf(roomContext.getAnchorUid()))
                .putString("roomid", roomContext == null ? "" : String.valueOf(roomContext.getMainRoomId()))
                .send();
    }

    /**
     * Counts one more pending image and downloads it with memory and disk caching, reacting on the
     * UI thread to the outcome.
     */
    private void loadEffectImage(final EffectData effectData)
    {
        if (effectData.type == 2)
        {
            imageCount++;
            // Captured so that a result arriving after the controller has moved to another effect
            // is ignored.
            final int generation = effectGeneration;

            ImageLoader.getInstance()
                    .loadImage(effectData.imageUrl, imageOptions, new ImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String s, View view)
                        {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason)
                        {
                            LogUtil.e("EREQC", "onLoadingFailed:" + s);
                            // A failed image drops the whole effect and moves to the next user,
                            // unless that has already happened for this generation.
                            ThreadCenter.postUITask(EnterRoomEffectQueueController.this, new Runnable()
                            {
                                public void run()
                                {
                                    if (generation == effectGeneration)
                                    {
                                        showNextEffect();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap)
                        {
                            if (generation != effectGeneration)
                            {
                                return;
                            }
                            // With two images, the first completion makes the count 1 of 2 and
                            // waits; the second makes it 2 of 2 and schedules playback.
                            downloadedCount = downloadedCount + 1;
                            effectData.image = bitmap;
                            LogUtil.e("EREQC", "mImageCount" + imageCount + "mHaveDownloadedImage:" + downloadedCount + "downlodImage:" + s);
                            // 所有图片下载完成后才开始播放特效
                            if (downloadedCount >= imageCount)
                            {
                                ThreadCenter.postUITask(EnterRoomEffectQueueController.this, new Runnable()
                                {
                                    public void run()
                                    {
                                        // Checked again on the UI thread because the effect may
                                        // have changed, or a car may have started, since the
                                        // download finished.
                                        if (generation == effectGeneration && !carPlaying)
                                        {
                                            startEffect();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view)
                        {
                            LogUtil.e("EREQC", "onLoadingCancelled:" + s);
                            // A cancelled download is handled like a failure: the effect is
                            // skipped for this generation.
                            ThreadCenter.postUITask(EnterRoomEffectQueueController.this, new Runnable()
                            {
                                public void run()
                                {
                                    if (generation == effectGeneration)
                                    {
                                        showNextEffect();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Forms the image address from the medal_pic domain, e.g. id 12 and version 2 give that domain
     * followed by small_12.png?version=2.
     */
    private String buildMedalUrl(int id, int version)
    {
        StringBuffer sb = new StringBuffer(AppRuntime.getDomain("medal_pic"));
        sb.append("small_").append(id).append(".png").append("?version=").append(version);
        return sb.toString();
    }

    /**
     * Called by the view when an effect's animation ends, which advances the chain to the next
     * user.
     */
    @Override
    public void onAnimationComplete()
    {
        LogUtil.e("EREQC", "onEffectAnimationComplete");
        showNextEffect();
    }

    /**
     * Stops both subscriptions and drops the view and queue; showNextEffect treats the null queue
     * as empty.
     */
    public void release()
    {
        if (dataEventSubscriber != null)
        {
            NotificationCenter.getInstance().unsubscribe(EnterRoomEffectDataEvent.class, dataEventSubscriber);
        }
        if (carPlaySubscriber != null)
        {
            NotificationCenter.getInstance().unsubscribe(NobilityCarPlayState.class, carPlaySubscriber);
        }
        // Uses this controller as the key, the same key every UI task above is posted under.
        ThreadCenter.clear(this);
        dataEventSubscriber = null;
        effectQueue = null;
        effectView = null;
    }
}
