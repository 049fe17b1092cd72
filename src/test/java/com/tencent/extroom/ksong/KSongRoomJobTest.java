package com.tencent.extroom.ksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.KMicListLogic;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.interf.MicListView;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.LinkMicMgr;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.kroom.KRoomAuthChecker;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.kroom.RoomCreater;
import com.tencent.now.app.start.AuthChecker;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.music.model.manager.KMusicPlayMgr;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * The K-song room's jobs through its room service (KRoomService, as the room's bootstrap adds it) and the
 * plugins' logic, with the replies sent through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KSongRoomJobTest {

    private KRoomService service;

    @Before
    public void setUp() throws InterruptedException {
        // the program's start (NowApplication) has run; the user logs in
        shadowOf(Looper.getMainLooper()).idle();
        // a process id of its own, so the login's kick broadcast (KickoffReceiver) is seen as this process's
        ShadowProcess.setPid(4321);
        Backend.reset();
        Tencent.signIn("OPENID9", "TOKEN9");
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.account_base_info.uid.set(555L);
        rsp.account_base_info.tinyid.set(777L);
        rsp.tickets.auth_key.set("0a0b");
        Backend.queueReply(30840, 1, rsp.toByteArray());
        AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, null, new OnLoginResult() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        boolean pageShown = false;
        for (int i = 0; i < 100 && !AppRuntime.getLoginManager().isLoggedIn(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (!pageShown && account.getLoginState() == Account.LoginState.BUSY) {
                Robolectric.buildActivity(OpenSdkQQLoginActivity.class).create();
                pageShown = true;
            }
        }
        assertTrue(AppRuntime.getLoginManager().isLoggedIn());

        // the K-song room 88001 of anchor 10086, as the enter-room reply fills the room context
        RoomContext roomContext = new RoomContext(false);
        roomContext.roomType = 2001;
        roomContext.roomContext = new RoomContextNew();
        roomContext.roomContext.roomId = 88001L;
        roomContext.roomContext.avInfo = new AVInfo();
        roomContext.room = new Room(88001L, 88001L);
        roomContext.anchorInfo = new AnchorInfo();
        roomContext.anchorInfo.anchorUin = 10086L;
        service = new KRoomService();
        service.attachContext(roomContext);
        // as the bootstrap hands on the enter-room success
        service.onEnterRoom();
    }

    private static ilive_karaoke_room.KaraokeUserInfo singer(long uid, String nick, int state, String song) {
        ilive_karaoke_room.KaraokeUserInfo info = new ilive_karaoke_room.KaraokeUserInfo();
        info.uid.set(uid);
        info.nick_name.set(nick);
        info.state.set(state);
        ilive_karaoke_room.UserExtData ext = new ilive_karaoke_room.UserExtData();
        ext.song_info.song_name.set(song);
        info.ext_data.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFrom(ext.toByteArray()));
        return info;
    }

    /** The song list dialog's presenter (KMicListLogic, loaded by KMicListPlugin) loads the room's list. */
    private List<Object[]> loadMicList() throws InterruptedException {
        final List<Object[]> shown = new ArrayList<>();
        KMicListLogic presenter = new KMicListLogic();
        presenter.setRoomService(service);
        presenter.attachView(new MicListView() {
            @Override
            public void setRefreshing(boolean refreshing) {
            }

            @Override
            public void showMicList(List<KLinkMicUserInfo> list, KLinkMicUserInfo selfInfo) {
                shown.add(new Object[] {list, selfInfo});
            }

            @Override
            public void showRankList(List<RankUserInfo> rankUserInfoList) {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void setLocked(boolean lock) {
            }
        });
        presenter.init2();
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, shown.size());
        return shown;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void micListShowsTheSingersInOrderAndTheUsersOwnEntry() throws Exception {
        ilive_karaoke_room.GetKaraokeListRsp rsp = new ilive_karaoke_room.GetKaraokeListRsp();
        rsp.user_info.add(singer(2001L, "Singer", 1, "Moon River"));
        rsp.user_info.add(singer(555L, "Me", 0, "Yesterday"));
        rsp.mine_info.set(singer(555L, "Me", 0, "Yesterday"));
        Backend.queueReply(0x7512, 0x11, rsp.toByteArray());

        Object[] shown = loadMicList().get(0);

        ilive_karaoke_room.GetKaraokeListReq sent = new ilive_karaoke_room.GetKaraokeListReq();
        sent.mergeFrom(Backend.lastRequest(0x7512, 0x11).body);
        assertEquals(88001, sent.room_id.get());
        List<KLinkMicUserInfo> list = (List<KLinkMicUserInfo>) shown[0];
        assertEquals(2, list.size());
        assertEquals(2001L, list.get(0).uid);
        assertEquals("Singer", list.get(0).nickName);
        assertEquals(1, list.get(0).state);
        assertEquals("Moon River", list.get(0).songInfo.songName);
        assertEquals(555L, ((KLinkMicUserInfo) shown[1]).uid);
        assertEquals("Yesterday", ((KLinkMicUserInfo) shown[1]).songInfo.songName);
    }

    @Test
    public void anEmptyMicListReachesTheViewAsNoList() throws Exception {
        Backend.queueReply(0x7512, 0x11, new ilive_karaoke_room.GetKaraokeListRsp().toByteArray());
        Object[] shown = loadMicList().get(0);
        assertNull(shown[0]);
        assertNull(shown[1]);
    }

    private static void waitFor(List<?> got) throws InterruptedException {
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void pickingASongAppliesForTheStageWithItAndQueuesTheUser() throws Exception {
        Backend.queueReply(29970, 1, new ilive_karaoke_room.ApplyOnStageRsp().toByteArray());
        SongInfo song = new SongInfo();
        song.songId = "s1";
        song.mid = "m1";
        song.songName = "Moon River";
        song.singerName = "Andy";

        // the song-select page hands the picked song to the link-mic manager (SelectSongWebDialog)
        final List<Integer> codes = new ArrayList<>();
        LinkMicMgr linkMicMgr = service.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC);
        linkMicMgr.applyOnStage(song, 0, new IUIRspCallback<String>() {
            @Override
            public void onEvent(int code, String msg, String data) {
                codes.add(code);
            }
        });
        waitFor(codes);

        ilive_karaoke_room.ApplyOnStageReq sent = new ilive_karaoke_room.ApplyOnStageReq();
        sent.mergeFrom(Backend.lastRequest(29970, 1).body);
        assertEquals(88001, sent.room_id.get());
        assertEquals("Moon River", sent.song_info.song_name.get());
        assertEquals("m1", sent.song_info.mid.get());
        assertEquals(Integer.valueOf(0), codes.get(0));
        // rank 1: the user waits in the song list
        assertEquals(1, service.getRoomStatusProvider().getRank());
    }

    @Test
    public void goingDownStageTellsTheServerAndClearsTheSinger() throws Exception {
        Backend.queueReply(29970, 8, new ilive_karaoke_room.DownStageRsp().toByteArray());
        // on stage: the room status names the user as the singer (rank 3, KRoomStatusMgr)
        service.getRoomStatusProvider().setRank(3);
        // the accompaniment plugin's control panel (KAccompanyLogic.initViews)
        KMusicPlayMgr.getInstance().setMusicControlView(new MusicControlView(RuntimeEnvironment.getApplication()));
        // the room plugin's UI listener (KRoomPlugin)
        final List<Integer> uiEvents = new ArrayList<>();
        service.setUIEventListener(new IExtRoomService.OnUIEvent() {
            @Override
            public void onUiEvent(int event, ExtRoomEventInfo info) {
                uiEvents.add(event);
            }
        });

        // "stop singing" in the song list dialog goes through its presenter
        KMicListLogic presenter = new KMicListLogic();
        presenter.setRoomService(service);
        presenter.lockMic();
        for (int i = 0; i < 200 && !uiEvents.contains(4099); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        ilive_karaoke_room.DownStageReq req = new ilive_karaoke_room.DownStageReq();
        req.mergeFrom(Backend.lastRequest(29970, 8).body);
        assertEquals(88001, req.room_id.get());
        assertEquals(0, service.getRoomStatusProvider().getRank());
        assertEquals(0L, service.getRoomStatusProvider().getLinkMicUser().uid);
        assertTrue(uiEvents.contains(4099)); // down stage done
    }

    @Test
    public void creatingARoomBindsTheUsersRoomAndSetsItsNameAndDescription() throws Exception {
        ilive_user_room.BindUserRoomIDRsp bind = new ilive_user_room.BindUserRoomIDRsp();
        bind.roomid.set(88002);
        bind.play.set(1);
        Backend.queueReply(0x4000, 5, bind.toByteArray());
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());

        // what the create page (KRoomCreateActivity) runs: the room check on opening, the creater on "start"
        final List<Integer> auth = new ArrayList<>();
        KRoomAuthChecker checker = new KRoomAuthChecker();
        checker.setEvent(new AuthChecker.Event() {
            @Override
            public void onAuthResult(int errorCode) {
                auth.add(errorCode);
            }
        });
        checker.bindRoom("");
        waitFor(auth);
        assertEquals(Integer.valueOf(0), auth.get(0));
        assertEquals(88002L, checker.getAuthData().roomId);

        final List<Integer> created = new ArrayList<>();
        RoomCreater creater = new RoomCreater();
        creater.init(Robolectric.buildActivity(Activity.class).create().get(), new RoomCreater.Event() {
            @Override
            public void onResult(int error, String errMsg) {
                created.add(error);
            }
        });
        creater.setRoomInfo(checker.getAuthData(), "Night songs", "Come and sing", "", LocationInfo.createDefault(), null);
        waitFor(created);

        ilive_user_room.SetRoomInfoReq sent = new ilive_user_room.SetRoomInfoReq();
        sent.mergeFrom(Backend.lastRequest(0x301, 0x39).body);
        assertEquals(88002, sent.room.room_id.get());
        assertEquals(2001, sent.room.room_type.get());
        assertEquals(1, sent.action.get());
        assertEquals(13, sent.room_attr_list.get(0).tid.get());
        assertEquals("Night songs", sent.room_attr_list.get(0).str_value.get().toStringUtf8());
        assertEquals(Integer.valueOf(0), created.get(0));
        // the new room opens: tnow://openpage/ksong (uri_config: OpenKSongRoomImpl) starts the K-song room page
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KSongRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(88002L, room.getLongExtra("room_id", 0));
        assertEquals(76, room.getIntExtra("referer", 0));
    }

    @Test
    public void theRoomOpensFromItsLinkThroughTheRoomsStart() throws Exception {
        pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
        rsp.roomid.set(88003);
        rsp.room_type.set(2001);
        rsp.anchor_info.uin.set(10086L);
        Backend.queueReply(0x4027, 1, rsp.toByteArray());

        // the link the create page opens (OpenKRoomHelper) -> OpenKSongRoomImpl -> KSongRoomActivity
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksong?roomid=88003&source=76"), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KSongRoomActivity activity = Robolectric.buildActivity(KSongRoomActivity.class, intent).setup().get();
        // entered: KRoomService is set up from the reply, then the room plugin starts and asks the stage status
        for (int i = 0; i < 300 && Backend.lastRequest(29970, 9) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
        sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
        assertEquals(88003, sent.roomId.get());
        ilive_karaoke_room.GetStageInfoReq status = new ilive_karaoke_room.GetStageInfoReq();
        status.mergeFrom(Backend.lastRequest(29970, 9).body);
        assertEquals(88003, status.room_id.get());
        assertTrue(!activity.isFinishing());
        assertTrue(activity.findViewById(com.tencent.extroom.R.id.klist_enter_view).isShown());
    }
}
