/*
 * Builds share content for a live room from a RoomContext, copying room id, anchor id, private
 * key, cover picture and names in the constructor. Every channel getter goes through
 * buildShareData, which combines a title and description chosen by whether privateKey and roomName
 * are empty with a URL from buildShareUrl. The WX getter may layer mini-program fields on top, as
 * decided by isWXMiniProgramShareEnabled. Report methods send events shaped by shareSource.
 * onReceiveShareBroadcast reports success locally and sends the success or failure result to the
 * server through a CsTask.
 */
package com.tencent.now.app.roomshareconfig;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.roomlist.RoomInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.helper.ShareTypeConfigHelper;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.room.R;
import com.tencent.share.ShareReport;

import java.util.Random;

/**
 * 直播间分享配置
 */
public class LiveRoomShareConfig implements IShareConfig
{
    /**
     * Kept for later reads: canShare, isWXMiniProgramShareEnabled and getWXShareData consult it
     * after construction. Ids, names and cover are copied once in the constructor.
     */
    private RoomContext roomContext;
    /**
     * Chosen by the caller. It is returned by getSource and sent as the "source" report text.
     * Values 2 and 3 pick the private URL's from value, and value 3 switches reportShare to the
     * event with position.
     */
    private int shareSource;

    private long roomId;
    private long anchorId;
    /**
     * Filled from roomContext.roomTitle. Any non-empty value treats the room as private: secret
     * cover, secret title and description, private share URL, and an extra private_roomshare
     * report.
     */
    private String privateKey;

    private String coverUrl;
    private String roomName;
    private String anchorName;
    /**
     * Resolved once when the class loads, from the domain entry keyed "ksong_secret_pic".
     */
    private static final String secretPicUrl = AppRuntime.getDomain("ksong_secret_pic");
    /**
     * Stays -10000 unless initArgs.source is 1, in which case it holds initArgs.micType. It is
     * reported only when shareSource is 3.
     */
    private int position = -10000;


    private static String[] shareTexts;

    /**
     * getWXShareData indexes this array with nextInt(10), which yields 0 to 9. The array must
     * therefore keep at least ten entries, and any entry past index 9 is never chosen.
     */
    static
    {
        shareTexts = new String[]{"哇，发现一个超级好看的主播！", "快来看看我挖到的大宝贝！", "同是九年义务教育，为什么你这么优秀？", "惊了！她居然能做到这个？",
                "我有一场恋爱想跟你谈谈...", "据说这个大神骨骼惊奇，天赋异禀...", "我曾跨过山和大海，只为在此与TA相遇", "太好看了！停不下来怎么办！",
                "前方高能！快上车！", "小声点，我正在表白呢！"};
    }


    /**
     * roomContext, its room and its anchor info must be non-null here, because room.roomInfo and
     * anchorInfo.nickname are read unconditionally.
     */
    public LiveRoomShareConfig(RoomContext roomContext, int shareSource)
    {
        this.roomContext = roomContext;
        this.shareSource = shareSource;
        roomId = this.roomContext.getMainRoomId();
        anchorId = this.roomContext.getAnchorUid();
        privateKey = this.roomContext.roomTitle;
        Room room = this.roomContext.getRoom();
        AnchorInfo anchorInfo = this.roomContext.getAnchorInfo();
        RoomInfo roomInfo = room.roomInfo;
        // Cover order: the room picture at size 640, then the anchor face at 156 if that yields
        // null. The secret picture for private rooms is applied last, so it wins over both.
        coverUrl = UrlConfig.getRoomPicUrl(roomInfo.coverPic, 640, roomInfo.coverPicVersion);
        if (coverUrl == null)
        {
            coverUrl = anchorInfo.getFaceUrl(156);
        }
        if (!TextUtils.isEmpty(privateKey))
        {
            coverUrl = LiveRoomShareConfig.secretPicUrl;
        }
        roomName = roomInfo.roomName;
        anchorName = anchorInfo.nickname;

        RoomInitArgs args = this.roomContext.initArgs;
        if (args != null && 1 == this.roomContext.initArgs.source)
        {
            position = args.micType;
        }
    }

    @Override
    public boolean canShare()
    {
        if (roomContext != null)
        {
            Room room = roomContext.getRoom();
            AnchorInfo anchorInfo = roomContext.getAnchorInfo();
            // Sharing is allowed only while the context still returns both a room and anchor info.
            return room != null && anchorInfo != null;
        }
        return false;
    }

    @Override
    public int getSource()
    {
        return shareSource;
    }

    public int getDefaultShareFrom()
    {
        return -1;
    }

    public String getSourceText()
    {
        return String.valueOf(shareSource);
    }

    @Override
    public boolean isQQZoneShareUseOurServer()
    {
        return true;
    }

    @Override
    public ShareData getLocalPosterShareData()
    {
        return buildShareData("local_poster");
    }

    @Override
    public ShareData getQQShareData()
    {
        return buildShareData("qq");
    }

    @Override
    public ShareData getQQZoneShareData()
    {
        return buildShareData("qq_zone");
    }

    @Override
    public ShareData getWXShareData()
    {
        ShareData shareData = buildShareData("wx");
        // When mini-program sharing applies, the link data built above is kept and mini-program
        // fields are layered on top. Title and summary are both replaced by one random text.
        if (isWXMiniProgramShareEnabled())
        {
            shareData.enabled = true;
            shareData.extraUrl = coverUrl;
            int random = new Random().nextInt(10);
            shareData.title = shareData.summary = shareTexts[random];
            // The path embeds roomId, the privateKey text inside enter_room_ext, and
            // roomContext.roomType, read at call time.
            shareData.extraImageUrl = "pages/room/main?roomId=" + roomId + "&hallRoomId=0&from=wx_roomshare&source=4&enter_room_ext={privateKey:" +
                    privateKey + "}&roomType=" + roomContext.roomType;
            shareData.extraTitle = "YOUR_MINI_PROGRAM_ID";
        }
        return shareData;
    }

    private boolean isWXMiniProgramShareEnabled()
    {
        // The lookup input carries the room type, whether the room has a title, and whether a game
        // is running, passed as the landscape flag.
        ShareTypeConfigHelper.ShareTypeConfigData shareTypeConfigData = new ShareTypeConfigHelper.ShareTypeConfigData();
        shareTypeConfigData.roomId = roomContext.roomType;
        shareTypeConfigData.secret = roomContext.hasRoomTitle();
        shareTypeConfigData.landscape = roomContext.isGameRunning;
        // A configured type of 1 forces link sharing and 2 forces mini-program sharing. Any other
        // value falls back to the local rule below.
        switch (ShareTypeConfigHelper.getWxShareType(shareTypeConfigData))
        {
            case 1:
                return false;
            case 2:
                return true;
            default:
                // Example: roomType 2 with no game running gives true. roomType 1, or any type
                // while isGameRunning is true, gives false.
                return (roomContext.roomType == 0 || roomContext.roomType == 2) && !roomContext.isGameRunning;

        }
    }

    @Override
    public ShareData getWXMomentsShareData()
    {
        // 微信朋友圈把summary设成和title相同的
        ShareData shareData = buildShareData("wx_moments");
        shareData.summary = shareData.title;
        return shareData;
    }

    @Override
    public ShareData getSinaShareData()
    {
        // When roomName is empty, the summary ends with share_desc_weibo_end. Otherwise
        // ShareUtils.formatWeiboRoomName is placed between the weibo description and ending
        // resources.
        ShareData shareData = buildShareData("sina_weibo");
        Resources r = AppRuntime.getContext().getResources();
        if (TextUtils.isEmpty(roomName))
        {
            shareData.summary = "#NOW# " + anchorName + r.getString(R.string.share_desc_weibo_end);
        }
        else
        {
            shareData.summary = "#NOW#" + anchorName + r.getString(R.string.weibo_share_desc) + ShareUtils.formatWeiboRoomName(roomName) + r
                    .getString(R.string.weibo_share_end_desc);
        }
        return shareData;
    }

    private ShareData buildShareData(String type)
    {
        // Title, summary and image depend only on privateKey, names and cover, so they are the
        // same for every channel. The channel string only changes the target URL.
        ShareData shareData = new ShareData(roomId);
        shareData.title = getShareTitle();
        shareData.summary = getShareDesc();
        shareData.targetUrl = buildShareUrl(type);
        shareData.imageUrl = coverUrl;
        return shareData;
    }

    private String getShareTitle()
    {
        return TextUtils.isEmpty(privateKey) ? AppRuntime.getContext().getResources().getString(R.string.live_share_title)
                : AppRuntime.getContext().getResources().getString(R.string.secret_share_desc_title);
    }

    private String getShareDesc()
    {
        Resources r = AppRuntime.getContext().getResources();
        // Four cases, by whether privateKey and roomName are empty. Public room "R" with anchor
        // "A" gives "【R】A" plus share_desc_end. A private room without a name gives
        // secret_share_desc formatted with "A". A non-empty roomName always adds the bracketed
        // prefix.
        return (TextUtils.isEmpty(privateKey)) ? ((TextUtils.isEmpty(roomName)) ? anchorName + r.getString(R.string.share_desc_end)
                : "【" + roomName + "】" + anchorName + r.getString(R.string.share_desc_end)) : ((TextUtils.isEmpty(roomName)) ? r.getString(R
                .string.secret_share_desc, anchorName) : "【" + roomName + "】" + r.getString(R.string.secret_share_desc, anchorName));
    }

    private String buildShareUrl(String type)
    {
        final String url;
        // Private rooms get the private page, with the key percent-encoded by Uri.encode. The
        // channel type is not used on this branch.
        if (!TextUtils.isEmpty(privateKey))
        {
            String from = "private_prepare";
            // Example: shareSource 3 gives from=private_visitor, 2 gives private_anchor, and any
            // other value keeps private_prepare.
            if (shareSource == 2)
            {
                from = "private_anchor";
            }
            else if (shareSource == 3)
            {
                from = "private_visitor";
            }
            url = "https://share.example/h5/private_live.html?_bid=2424&_wv=1&from=" + from + "&roomid_uninter=" + roomId + "&key=" + Uri.encode(privateKey)
                    + "&sharefrom=1";
        }
        else
        {
            // Public rooms take their from value from ShareUtils.getFromParam(type), so each
            // channel string maps to its own from parameter.
            url = "https://share.example/h5/index.html?_bid=2336&_wv=16778245&from=" + ShareUtils.getFromParam(type) + "&bid=88&roomid=" + roomId + "&sharefrom=1";
        }
        return url;
    }

    @Override
    public void reportForQQ()
    {
        // Channel codes passed as obj1: QQ 2, QQ zone 3, WX 0, WX moments 1.
        reportShare(2);
    }

    @Override
    public void reportForQQZone()
    {
        reportShare(3);
    }

    @Override
    public void reportForWX()
    {
        reportShare(0);
    }

    @Override
    public void reportForWXMiniProgram()
    {
        // Sent to its own module with only the room and anchor ids, without going through
        // reportShare.
        new ReportTask().setModule("sdk_now_room").setAction("click_share_app").put("roomid", roomId).put("anchor", anchorId).send();
    }

    @Override
    public void reportForWXMoments()
    {
        reportShare(1);
    }

    private void reportShare(int obj1)
    {
        String source = getSourceText();
        LogUtil.i("LiveRoomShareConfig", "report: obj1 is " + obj1 + ", obj2 is " + "" + ", obj3 is " + "" + ", anchor is "
                + anchorId + ", roomId is " + roomId + ", source is " + source + ", has private key " + !TextUtils.isEmpty(privateKey)
                + ", position is " + position);
        // For shareSource 3, the event drops the anchor field, fixes obj1 at 0 whatever channel
        // was used, and adds position. Other sources send the channel code and anchor id.
        if (shareSource == 3)
        {
            new ReportTask().setModule("share").setAction("success").put("obj1", 0).put("obj2", "").put("obj3", "")
                    .put("roomid", roomId).put("source", source).put("position", position).send();
        }
        else
        {
            new ReportTask().setModule("share").setAction("success").put("obj1", obj1).put("obj2", "").put("obj3", "")
                    .put("anchor", anchorId).put("roomid", roomId).put("source", source).send();
        }

        // 私密直播间特别统计
        if (!TextUtils.isEmpty(privateKey))
        {
            // Sent in addition to the event above, with obj1 and res2 fixed at 0.
            new ReportTask().setModule("private_roomshare").setAction("share").put("obj1", 0).put
                    ("res2", 0).send();
        }
    }

    @Override
    public void onReceiveShareBroadcast(final boolean isSuccess, int currentShareFrom)
    {
        LogUtil.i("LiveRoomShareConfig", "onReceiveShareBroadcast: success is " + isSuccess + ", currentShareFrom is " + currentShareFrom);
        // 0 means success and 1 failure. The server request below is sent in both cases.
        int result = 0;
        if (isSuccess)
        {
            int obj1 = ShareUtils.getShareChannel(currentShareFrom);
            int obj2 = ShareUtils.getShareSource(getSource(), getDefaultShareFrom());
            String source = getSourceText();
            LogUtil.i("LiveRoomShareConfig", "onReceiveShareBroadcast, report: obj1 is " + obj1 + ", obj2 is " + obj2 + ", anchor is "
                    + anchorId + ", roomId is " + roomId + ", source is " + source);
            // If either id is zero, both go out as zero; for example, anchorId 7 with roomId 0
            // reports anchor 0 and roomid 0.
            if (anchorId == 0 || roomId == 0)
            {
                new ReportTask().setModule("share").setAction("new_success").put("obj1", obj1).put("obj2", obj2)
                        .put("anchor", 0).put("roomid", 0).put("source", source).send();
            }
            else
            {
                new ReportTask().setModule("share").setAction("new_success").put("obj1", obj1).put("obj2", obj2)
                        .put("anchor", anchorId).put("roomid", roomId).put("source", source).send();
            }
        }
        else
        {
            result = 1;
        }

        // 将分享结果上报给服务器
        ShareReport.ShareReq shareReq = new ShareReport.ShareReq();
        // The request carries only the 0/1 result, a fixed type 2 and the anchor uid.
        shareReq.result.set(result);
        shareReq.type.set(2);
        ShareReport.ShareLiveRoom shareLiveRoom = new ShareReport.ShareLiveRoom();
        shareLiveRoom.anchor_uid.set(anchorId);
        shareReq.share_live_room.set(shareLiveRoom);
        // Sent with command 16420, subcommand 3 and a retry count of 2. The receive, error and
        // timeout callbacks only log, so nothing in this object depends on the reply.
        new CsTask().setCmd(16420).setSubCmd(3).setRecvCallback(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] bytes)
            {
                try
                {
                    ShareReport.ShareRsp shareRsp = new ShareReport.ShareRsp();
                    // A reply that fails to parse is caught and logged instead of being thrown.
                    shareRsp.mergeFrom(bytes);
                    LogUtil.i("LiveRoomShareConfig", "onReceiveShareBroadcast: onRecv: result = " + shareRsp.result.get());
                }
                catch (Exception e)
                {
                    LogUtil.e("LiveRoomShareConfig", "onReceiveShareBroadcast: onRecv ex = " + e);
                }
            }
        }).setErrorCallback(new OnCsError()
        {
            @Override
            public void onError(int errorCode, String msg)
            {
                LogUtil.e("LiveRoomShareConfig", "onReceiveShareBroadcast: onError error code = " + errorCode + ", msg = " + msg);
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                LogUtil.e("LiveRoomShareConfig", "onReceiveShareBroadcast: onTimeOut");
            }
        }).setRetryCount(2).sendMessage(shareReq);
    }
}
