/*
 * Keeps one shared instance that loads users' medal data from a server in batches, caches it per
 * uin in an LRU map and reports results to registered listeners as one map. A fetch call splits
 * the uins it is given: cached ones go straight to fetchedUins and uncached ones go to
 * pendingUins. A UI-thread task then sends the pending uins at most 20 per request, with one
 * request in flight at a time. The error, timeout and receive paths all call notifyListeners,
 * which waits until pendingUins is empty and then hands every collected uin to the listeners.
 * Static helpers build medal image URLs, draw a level-and-name badge bitmap and shorten medal
 * names.
 */
package com.tencent.now.app.medal.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Fetches and caches medal info of users.
 */
public class MedalInfoMgr implements ThreadCenter.HandlerKeyable {

    /**
     * Volatile, so a caller of getInstance that skips the synchronized block still sees a fully
     * constructed object.
     */
    private static volatile MedalInfoMgr instance;

    /**
     * pendingLock guards reassignment of pendingUins, and fetchedLock guards additions to and
     * clearing of fetchedUins.
     */
    private Object pendingLock = new Object();
    private Object fetchedLock = new Object();
    /**
     * This uses the three-argument LRULinkedHashMap constructor, which ignores the 0.0F load
     * factor, so the cache holds at most 200 users before it evicts the least recently read one.
     */
    private LinkedHashMap<Long, MedalInfo> medalInfoCache = new LRULinkedHashMap<>(10, 0.0F, true);
    // listener for medal info
    private Set<IMediaInfoListener> listeners = new CopyOnWriteArraySet<>();
    // wait to insert pending uins
    private List<Long> pendingUins = new ArrayList<>();
    /**
     * Holds the uins already resolved in the current round, both cached ones and each answered
     * batch; it is emptied after listeners are told.
     */
    private List<Long> fetchedUins = new ArrayList<>();
    // for fetching status
    private boolean fetching = false;
    // for batch count
    private int batchCount = 0;
    /**
     * This is the last request sent; removeListener clears its callbacks.
     */
    private CsTask csTask = null;

    /**
     * The inner null check, made under the class lock, keeps two threads that both saw null from
     * each creating an instance.
     */
    public static MedalInfoMgr getInstance(){
        if(instance == null){
            synchronized (MedalInfoMgr.class){
                if(instance == null){
                    instance = new MedalInfoMgr();
                }
            }
        }
        return instance;
    }

    public void addListener(IMediaInfoListener listener){
        if(null != listener && null != listeners){
            listeners.add(listener);
        }
    }

    /**
     * Besides dropping the listener, this clears fetching and the callbacks of the last request. A
     * waiting batch task can then send its next request on its next run.
     */
    public void removeListener(IMediaInfoListener listener){
        fetching = false;
        if(null != csTask) {
            csTask.clearCallbacks();
        }
        if(null != listener && null != listeners){
           listeners.remove(listener);
        }
    }

    /**
     * This wraps a single uin and goes through fetchMedalInfoList, so it also clears the cache
     * before fetching.
     */
    public void fetchMedalInfoByUin(long uin,int iFrom){
        List<Long> uinList = new ArrayList<>();
        uinList.add(uin);
        fetchMedalInfoList(uinList,iFrom);
    }

    /**
     * fetch medal info, clearing the cache first
     * @param uins uin want to fetch
     * @param iFrom from type
     */
    public void fetchMedalInfoList(List<Long> uins,int iFrom){
            fetchMedalInfo(uins,iFrom,true);
    }

    /**
     * add pendList and fetch medal information automatically
     * @param uins uins want to fetch
     * @param iFrom  from type
     * @param isForce  if force fetch and need clear cache
     */
    public void fetchMedalInfo(List<Long> uins,int iFrom,boolean isForce){
        LogUtil.i("MedalInfoMgr", "fetch medal request-- fromType= " + iFrom + " isForce= " + isForce);
        if(uins == null || uins.isEmpty()){
            return;
        }

        // Starting a new round discards any uins still waiting from an earlier call.
        synchronized (pendingLock) {
            pendingUins = new ArrayList<>();
        }

        // A forced fetch empties the cache, so every nonzero uin in the list is requested again.
        if(isForce){
            medalInfoCache.clear();
        }

        boolean isNeedFetch = false;

        for(int i=0; i<uins.size(); i++){
            long uin = uins.get(i);

            // Uin 0 is skipped here and is also left out of the map sent to listeners.
            if(uin == 0){
                LogUtil.e("MedalInfoMgr", " bug uin=" + uin);
                continue;
            }

            // Cached uins are answered from the cache; only missing ones go to the server.
            if(!medalInfoCache.containsKey(uin)){
                pendingUins.add(uin);
                isNeedFetch = true;
            } else {
                synchronized (fetchedLock) {
                    fetchedUins.add(uin);
                }
            }
        }

        LogUtil.e("MedalInfoMgr", " IS need fetch " + isNeedFetch);

        // When everything is cached, pendingUins is empty, so notifyListeners reports at once
        // using cache data.
        if(!isNeedFetch){
            notifyListeners(uins,iFrom);
        } else {
            ThreadCenter.postUITask(MedalInfoMgr.this, new Runnable() {
                @Override
                public void run() {
                    // Only one request may be in flight. While fetching is set, the task re-posts
                    // itself every 20 ms until a reply, error or timeout clears the flag.
                    if(fetching){
                        // delay fetch until response
                        ThreadCenter.postDelayedUITask(MedalInfoMgr.this, this, 20L);
                    } else if(pendingUins.size()<20) {
                        // fetch left uins
                        List<Long> list = pendingUins;
                        // With fewer than 20 uins left, all of them are sent and a fresh empty
                        // list replaces pendingUins, so the reply finds nothing pending and
                        // notifies the listeners.
                        requestMedalInfo(list, iFrom);
                        synchronized (pendingLock) {
                            pendingUins = new ArrayList<>();
                        }
                    } else {
                        // fetch part of list
                        List<Long> list = pendingUins.subList(0, 20);
                        // For example, 45 uncached uins send 0-19 with 25 left, then 20-39 with 5
                        // left, then the last 5; each later send waits for the earlier reply.
                        List<Long> leftUins = pendingUins.subList(20, pendingUins.size());
                        synchronized (pendingLock) {
                            pendingUins = leftUins;
                        }
                        requestMedalInfo(list, iFrom);
                        // The task re-posts to send the next batch; while this request is open,
                        // those runs find fetching set and wait.
                        ThreadCenter.postDelayedUITask(MedalInfoMgr.this, this, 20L);
                    }
                }
            });
        }
    }

    /**
     * Marks a request as in flight and sends one batch. The error, timeout and receive callbacks
     * each clear fetching and end with notifyListeners for the same uins, so a failed batch still
     * counts as answered in the round.
     */
    private  void requestMedalInfo(final List<Long> uins, final int iFrom){
        fetching = true;

        ilive_user_basic_info.BatchGetUserInfoReq req = new ilive_user_basic_info.BatchGetUserInfoReq();
        req.op_type.set(1);
        req.uin_list.set(uins);
        req.from_type.set(iFrom);

        csTask = new CsTask().setCmd(0x22b).setSubCmd(1).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtil.i("MedalInfoMgr","fetch medal info: %d, %s",errCode, errMsg);
                fetching = false;
                // On error the batch's uins are reported with whatever the cache holds, which for
                // uncached uins is an empty MedalInfo.
                notifyListeners(uins,iFrom);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("MedalInfoMgr","fetch medal info timeout");
                fetching = false;
                notifyListeners(uins,iFrom);
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                fetching = false;
                LogUtil.i("MedalInfoMgr", "fetch medal info ");
                ilive_user_basic_info.BatchGetUserInfoRsp response = new ilive_user_basic_info.BatchGetUserInfoRsp();
                try {
                    response.mergeFrom(data);
                    int result = response.result.get();
                    // A nonzero result, or a missing user list, caches nothing but still reports
                    // the batch.
                    if(result != 0){
                        LogUtil.e("MedalInfoMgr", "fetch data error code: " + result);
                        notifyListeners(uins,iFrom);
                        return;
                    }

                    if(!response.userinfo_list.has()){
                        LogUtil.e("MedalInfoMgr", "userinfo_list is not exist ");
                        notifyListeners(uins,iFrom);
                        return;
                    }

                    final int userInfoSize = response.userinfo_list.size();
                    for(int i=0; i< userInfoSize; i++){
                        ilive_user_basic_info.UserInfo userInfo = response.userinfo_list.get(i);
                        // Entries that lack a user or its extra info are skipped, so those uins
                        // get an empty MedalInfo in the listener map.
                        if(null == userInfo){
                            continue;
                        }
                        ilive_user_basic_info.UserExtraInfo userExtraInfo = userInfo.extra_info.get();
                        if(userExtraInfo==null) {
                            continue;
                        }

                        MedalInfo medalInfo = new MedalInfo();
                        medalInfo.level = userExtraInfo.uint32_level.get();
                        medalInfo.point = userExtraInfo.uint32_point.get();
                        medalInfo.nextPoint = userExtraInfo.uint32_next_point.get();

                        // medalItems starts as an empty list, so a user without medals is cached
                        // with level and points but no items.
                        medalInfo.medalItems = new ArrayList<MedalItem>();
                        if(userExtraInfo.medal_info_list.has() && userExtraInfo.medal_info_list.get()!= null
                                && userExtraInfo.medal_info_list.get().size() >0) {
                            final int medalSize = userExtraInfo.medal_info_list.size();
                            for (int j = 0; j < medalSize; j++) {
                                ilive_user_basic_info.MedalInfo proto = userExtraInfo.medal_info_list.get(j);
                                if (null == proto) {
                                    continue;
                                }
                                MedalItem item = new MedalItem();
                                item.medalId = proto.medal_id.get();
                                item.medalVersion = proto.medal_version.get();
                                item.medalName = proto.medal_name.get().toStringUtf8();
                                // The small face is always built from the id and version; the
                                // bigger face uses the server's value when there is one and falls
                                // back to a built URL.
                                item.faceSmall = buildMedalPicUrl(item.medalId, item.medalVersion, 2);
                                if(proto.medal_face_bigger.has()) {
                                    item.faceBigger = proto.medal_face_bigger.get().toStringUtf8();
                                } else {
                                    item.faceBigger = buildMedalPicUrl(item.medalId, item.medalVersion, 1);
                                }
                                item.startTime = proto.medal_start_time.get();
                                item.endTime = proto.medal_end_time.get();
                                item.medalType = proto.medal_type.get();
                                item.priorityLevel = proto.medal_priority_level.get();
                                item.desc = proto.medal_desc.get().toStringUtf8();
                                item.url = proto.medal_url.get().toStringUtf8();
                                item.medalBg = proto.medal_bg.get();
                                item.medalFrame = proto.medal_frame.get();
                                item.medalLevel = proto.medal_level.get();
                                medalInfo.medalItems.add(item);
                            }

                            // Both branches cache under the uin taken from the response, not from
                            // the request list.
                            medalInfoCache.put(userInfo.uin.get(), medalInfo);
                        } else {
                            medalInfoCache.put(userInfo.uin.get(), medalInfo);
                            LogUtil.i("MedalInfoMgr","medal_info_list null");
                        }
                    }
                    notifyListeners(uins,iFrom);
                }catch (Exception e){
                    // A parse failure still reports the batch, so the round is not left waiting
                    // for it.
                    e.printStackTrace();
                    notifyListeners(uins,iFrom);
                }
            }
        }).sendMessage(req);
        LogUtil.i("MedalInfoMgr", "fetch medal request-- fromType= " + iFrom);
    }

    /**
     * Adds this batch to fetchedUins and returns while other uins are still pending. The last
     * batch of a round builds one map over all collected uins, putting an empty MedalInfo for any
     * uin the cache lacks, sends it to each listener and then clears both lists. A uin that
     * appears more than once collapses into a single map key.
     */
    private void notifyListeners(List<Long> list,int iFrom){
        if(list == null) {
            return;
        }

        synchronized (fetchedLock){
            fetchedUins.addAll(list);
        }

        if(pendingUins.size() != 0){
            return;
        }

        Map<Long,MedalInfo> map = new HashMap<>();
        for(long uin : fetchedUins){

            if(uin == 0){
                continue;
            }

            MedalInfo info = medalInfoCache.get(uin);
            if(null == info ){
                info = new MedalInfo();
            }
            map.put(uin,info);
        }

        // A CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove
        // listeners during its callback.
        for(IMediaInfoListener listener : listeners){
            if(null != listener){
                listener.onMedalInfoChanged(map,iFrom);
            }
        }
        pendingUins.clear();
        synchronized (fetchedLock){
            fetchedUins.clear();
        }
    }

    /**
     * Appends "bigger" for picType 1, "small" for picType 2 and nothing for any other value. For
     * example, id 7, version 3 and picType 2 give the medal_pic domain followed by
     * small_7.png?version=3.
     */
    public static String buildMedalPicUrl(int medalId, int version, int picType){
        // <domain><size>_<medalId>.png?version=<version>
        StringBuffer stringBuffer = new StringBuffer(AppRuntime.getDomain("medal_pic"));
        if(picType == 1){
            stringBuffer.append("bigger");
        } else if(picType == 2){
            stringBuffer.append("small");
        }
        stringBuffer.append("_").append(medalId).append(".png").append("?version=").append(version);

        return stringBuffer.toString();
    }

    /**
     * Holds size overrides keyed by medal type, where key 0 serves all types without their own
     * key.
     */
    private Map<Integer, MedalAttribute> medalAttributes;

    public static class MedalAttribute {
        public int width;
        public int height;

        public MedalAttribute(int width, int height){
            this.width = width;
            this.height = height;
        }
    }

    /**
     * width and height of a medal type, with defaults when not configured
     * @param type
     * @return
     */
    public MedalAttribute getMedalAttribute(int type){
        // Types 1, 2, 4 and 5 read their own key and any other type reads key 0; if that lookup
        // yields nothing, a fixed default is used. For example, type 3 with no override map gets
        // 18 by 18, and so does type 2, because it has no default case of its own.
        MedalAttribute medalAttribute = null;
        if(null != medalAttributes) {
            switch (type) {
                case 1:
                case 2:
                case 4:
                case 5:
                    medalAttribute = medalAttributes.get(type);
                    break;
                default:
                    medalAttribute = medalAttributes.get(0);
                    break;
            }
        }

        if(medalAttribute == null){
            switch (type) {
                case 1:
                    medalAttribute = new MedalAttribute(30, 15);
                    break;
                case 4:
                    medalAttribute = new MedalAttribute(-1, 15);
                    break;
                case 5:
                    medalAttribute = new MedalAttribute(48, 22);
                    break;
                default:
                    medalAttribute = new MedalAttribute(18, 18);
                    break;
            }
        }

        return medalAttribute;
    }


    /**
     * Receives one map per fetch round, from uin to MedalInfo, together with the iFrom of the
     * batch that completed the round.
     */
    public interface IMediaInfoListener {
        /**
         *
         * @param map
         * @param iFrom from type
         */
        void onMedalInfoChanged(Map<Long,MedalInfo> map,int iFrom);
    }

    /**
     * Draws a badge with the level in white 11dp text on a left block and the name in white 10dp
     * text. The width is the name width plus the level width plus two paddings, one margin and 3
     * px; the height is dp converted to pixels.
     */
    public static Bitmap createMedalBitmap(int level, String name, int bgColor, int borderColor, int dp) {
        Paint levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        levelPaint.setTextSize(DeviceManager.dip2px(Global.getContext(), 11));
        levelPaint.setColor(Color.WHITE);
        Paint namePaint = new Paint();
        namePaint.setAntiAlias(true);
        namePaint.setTextSize(DeviceManager.dip2px(Global.getContext(), 10));
        namePaint.setColor(Color.WHITE);
        int levelWidth = (int) levelPaint.measureText(String.valueOf(level));
        int textSize = (int) namePaint.getTextSize();
        int nameWidth = (int) namePaint.measureText(name);
        int padding = DeviceManager.dip2px(Global.getContext(), 2);
        int margin = DeviceManager.dip2px(Global.getContext(), 4);
        int radius = DeviceManager.dip2px(Global.getContext(), 2);
        int width = nameWidth + levelWidth + 2 * padding + margin + 3;
        int height = DeviceManager.dip2px(Global.getContext(), dp);
        // The baseline is roughly centred: with a 40 px height and a 20 px text size it sits at 40
        // - 10 = 30 px, minus 1 dp.
        int textYPos = height - (height - textSize) / 2 - DeviceManager.dip2px(Global.getContext(), 1);
        // The left block spans the padding, the level text, half the margin and 1 px, so it ends
        // midway between the level and the name.
        int pureColorWidth = padding + levelWidth + margin/2 + 1;
        Bitmap bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        // A value of 0 selects the default fill color; borderColor follows the same rule below.
        if (bgColor != 0) {
            tempPaint.setColor(bgColor);
        } else {
            tempPaint.setColor(0xFFAA91F2);
        }
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, tempPaint);

        tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        if (borderColor != 0) {
            tempPaint.setColor(borderColor);
        } else {
            tempPaint.setColor(0xFF8E6DF3);
        }
        // SRC_IN paints the left block only where the rounded background already has pixels, so
        // the block keeps the rounded left corners.
        tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        rectF.set(0, 0, pureColorWidth, height);
        canvas.drawRect(rectF, tempPaint);

        canvas.drawText(String.valueOf(level), padding, textYPos,  levelPaint);
        canvas.drawText(name,  padding + margin + levelWidth, textYPos, namePaint);
        return bgBitmap;
    }

    /**
     * Null or empty input gives an empty string.
     */
    public static String truncateMedalName(CharSequence original) {
        String name = "";
        if (TextUtils.isEmpty(original)) {
            return name;
        }

        int width = 0;
        StringBuilder stringBuilder = new StringBuilder();
        final int len = original.length();
        for (int i = 0; i < len; i++) {
            // The width check runs before each character is appended, so the result can reach
            // width 7. Five ASCII letters followed by a non-ASCII character keep all six
            // characters, eight ASCII letters keep six, and four non-ASCII characters keep three.
            if (width >= 6)
                break;

            char c = original.charAt(i);

            // non-ASCII characters count double
            if (c < 128) {
                width++;
            } else {
                width += 2;
            }
            stringBuilder.append(c);
        }

        name = stringBuilder.toString();
        return name;
    }
}
