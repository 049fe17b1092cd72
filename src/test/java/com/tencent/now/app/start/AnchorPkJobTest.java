package com.tencent.now.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.NobilityCarMgr;
import com.tencent.ilive_roomsvr_pushmsg.Roompushmsg;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.linkmic.GamePk;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.linkmic.UploadAccessProto;
import com.tencent.linkmic.game.GameState;
import com.tencent.linkmic.ilive_link_multi_room;
import com.tencent.luxurygift.LuxuryGiftVideo;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.nowod.R;
import com.tencent.pbenterroom.EnterRoomEffect;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The anchor's links with another anchor, on a 320×470 window, from going live by finger (room 9100, anchor 555): the
 * server turns link-mic on (push 55). A cross-room link (business 2): the match (push 82) asks the other room's key
 * (16423/3), and once linked (push 57) the other anchor's 120×160 dp box, with the name, lies whole in the window,
 * while a finger still reaches the room's chat button. A PK game (business 6): the match comes (30233/5), the game
 * starts and its score bar shows both anchors' scores and the timer whole in the window, a finger on it opens its bubble;
 * push 57 links the anchors (16423/3 for the other room and link), the other anchor's box reads 主播准备中; a viewer coming in
 * his car (push 200) while the PK has the gift views off leaves nothing opaque over the room's close; link-mic turned off
 * (push 55, status 0), the PK views are gone, the car plays and goes, and the room's close, with no car player over it, asks
 * by finger to end the live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class AnchorPkJobTest {

    private static ActivityController<RoomActivity> shown;

    /** The anchor's room closes, so the next job starts afresh (its link-mic player let go). */
    @After
    public void tearDown() {
        shown.pause().stop().destroy();
        idle(1);
    }

    @Test
    public void inACrossRoomLinkTheOtherAnchorsBoxLiesInTheWindowBesideTheRoomsControls() throws Exception {
        RoomActivity room = goLive();
        turnLinkMicOn(2);
        ilive_link_multi_room.PushInfo match = new ilive_link_multi_room.PushInfo();
        match.match_anchor.my_room_id.set(9100);
        match.match_anchor.to_room_id.set(9200);
        match.match_anchor.to_uin.set(8800);
        match.match_anchor.link_mic_id.set("lm2");
        Backend.queueReply(16423, 3, new UploadAccessProto.GetConnRoomSigRsp().toByteArray());
        Backend.push(9100, 82, match.toByteArray());
        idle(1);
        UploadAccessProto.GetConnRoomSigReq asked = new UploadAccessProto.GetConnRoomSigReq();
        asked.mergeFrom(Backend.lastRequest(16423, 3).body);
        assertEquals(9200, asked.roomid.get());
        assertEquals("lm2", asked.link_mic_id.get());

        linkTheOtherAnchor(2);
        View box = room.findViewById(R.id.linkmic_video_container);
        float dp = room.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(120 * dp), box.getWidth());
        assertEquals(Math.round(160 * dp), box.getHeight());
        assertWhole(room, box);
        TextView name = room.findViewById(R.id.linkmic_audience_name);
        assertEquals("Other", name.getText().toString());
        assertWhole(room, name);
        // the room's chat button is reached by a finger beside the box
        StartLiveJobTest.tap(room.getWindow(), LiveRoomTestStart.bottomButton(room, "show_chat"));
        assertTrue(room.findViewById(com.tencent.room.R.id.et_chat_input).isShown());
    }

    @Test
    public void aPkGameShowsTheScoresLinksTheAnchorsAndEndsWithItsViewsGone() throws Exception {
        RoomActivity room = goLive();
        Backend.queueReply(30233, 5, new GamePk.RoleQueryRsp().toByteArray()); // not in a match yet
        Backend.queueReply(30233, 1, new GamePk.RoleMatchOpRsp().toByteArray());
        GamePk.RoleQueryRsp matched = new GamePk.RoleQueryRsp();
        matched.user_role.role_state.set(2);
        matched.user_role.game_id.set("g1");
        GameState.GetGameStateRsp game = new GameState.GetGameStateRsp();
        game.game_state.set(1);
        game.seq.set(1);
        GameState.GameStageInfo stage = new GameState.GameStageInfo();
        stage.stage_index.set(1);
        stage.spend_time.set(60);
        game.conf_info.game_stages.add(stage);
        for (long uid : new long[]{555, 8800}) {
            GamePk.Participant paired = new GamePk.Participant();
            paired.uid.set(uid);
            paired.nick_name.set(uid == 555 ? "Tester" : "Other");
            matched.user_role.participants.add(paired);
            GameState.Participant player = new GameState.Participant();
            player.uid.set(uid);
            player.total_score.set(uid == 555 ? 12 : 34);
            game.participants.add(player);
        }
        Backend.queueReply(30233, 5, matched.toByteArray());
        Backend.queueReply(30273, 3, game.toByteArray());
        turnLinkMicOn(6);
        idle(3);
        // the score bar: both scores and the seconds left, whole in the window
        View bar = room.findViewById(R.id.pk_score_content);
        assertWhole(room, bar);
        assertEquals("12", ((TextView) bar.findViewById(R.id.tv_pk_left_score)).getText().toString());
        assertEquals("34", ((TextView) bar.findViewById(R.id.tv_pk_right_score)).getText().toString());
        TextView seconds = room.findViewById(R.id.time_text);
        assertTrue(seconds.getText().toString().matches("\\d+s"));
        assertWhole(room, room.findViewById(R.id.top_timer_container));
        assertWhole(room, seconds);
        StartLiveJobTest.tap(room.getWindow(), bar.findViewById(R.id.pk_score_view));
        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bubble.isShowing() && ((TextView) bubble.getContentView()).length() > 0);

        Backend.queueReply(30233, 5, matched.toByteArray());
        linkTheOtherAnchor(6);
        UploadAccessProto.GetConnRoomSigReq asked = new UploadAccessProto.GetConnRoomSigReq();
        asked.mergeFrom(Backend.lastRequest(16423, 3).body);
        assertEquals(9200, asked.roomid.get());
        assertEquals("lm2", asked.link_mic_id.get());
        TextView ready = room.findViewById(R.id.pkgame_video_tips);
        assertEquals("主播准备中", ready.getText().toString());
        assertWhole(room, ready);
        assertWhole(room, room.findViewById(R.id.pkgame_loading_bg));
        // a viewer comes in his car (its files fetched before) while the PK has the gift views off: nothing opaque over the room
        File video = new File(NobilityCarMgr.giftRootPath + "/c1/c1/car.mp4");
        video.getParentFile().mkdirs();
        for (String name : new String[]{"car.mp4", "data.json", "lottiestart.json"}) {
            new File(video.getParentFile(), name).createNewFile();
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        LuxuryGiftVideo.VideoUrl car = new LuxuryGiftVideo.VideoUrl();
        car.lge_id.set("c1");
        car.is_grey.set(1);
        LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp cars = new LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp();
        cars.video_url.add(car);
        Backend.queueReply(30224, 2, cars.toByteArray());
        EnterRoomEffect.CarElement inCar = new EnterRoomEffect.CarElement();
        inCar.car_id.set("c1");
        EnterRoomEffect.Effect effect = new EnterRoomEffect.Effect();
        effect.cars.add(inCar);
        Roompushmsg.PushUserEnterRoom join = new Roompushmsg.PushUserEnterRoom();
        join.roomid.set(9100);
        join.op.set(1);
        join.user_info.get().uin.set(556L);
        join.user_info.get().nick_name.set("alice");
        join.effects.set(ByteStringMicro.copyFrom(effect.toByteArray()));
        Backend.push(9100, 200, join.toByteArray());
        idle(1);
        View close = room.findViewById(com.tencent.room.R.id.close);
        assertWhole(room, close);
        assertEquals(null, opaqueOver(close));

        LinkMicProto.PushClient off = new LinkMicProto.PushClient();
        off.seq.set(3);
        Backend.push(9100, 55, off.toByteArray());
        idle(1);
        assertFalse(room.findViewById(R.id.pkgame_video_container).isShown());
        assertEquals(null, room.findViewById(R.id.pk_score_content));
        // the room's close, with nothing opaque over it (no idle car player, the car played and gone), still asks by finger to end the live
        assertWhole(room, close);
        assertEquals(null, opaqueOver(close));
        Dialog before = ShadowDialog.getLatestDialog();
        StartLiveJobTest.tap(room.getWindow(), close);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != before && ask.isShowing() && ask.findViewById(R.id.dialogRightBtn).isShown());
    }

    /** The PK game ends (link-mic off, push 55) while its score bubble is open: the bubble goes with the score bar. */
    @Test
    public void aPkGameEndingWhileItsScoreBubbleIsOpenTakesTheBubbleAway() throws Exception {
        RoomActivity room = goLive();
        Backend.queueReply(30233, 5, new GamePk.RoleQueryRsp().toByteArray());
        Backend.queueReply(30233, 1, new GamePk.RoleMatchOpRsp().toByteArray());
        GamePk.RoleQueryRsp matched = new GamePk.RoleQueryRsp();
        matched.user_role.role_state.set(2);
        matched.user_role.game_id.set("g1");
        GameState.GetGameStateRsp game = new GameState.GetGameStateRsp();
        game.game_state.set(1);
        game.seq.set(1);
        GameState.GameStageInfo stage = new GameState.GameStageInfo();
        stage.spend_time.set(60);
        game.conf_info.game_stages.add(stage);
        for (long uid : new long[]{555, 8800}) {
            GamePk.Participant paired = new GamePk.Participant();
            paired.uid.set(uid);
            matched.user_role.participants.add(paired);
            GameState.Participant player = new GameState.Participant();
            player.uid.set(uid);
            game.participants.add(player);
        }
        Backend.queueReply(30233, 5, matched.toByteArray());
        Backend.queueReply(30273, 3, game.toByteArray());
        turnLinkMicOn(6);
        idle(3);
        StartLiveJobTest.tap(room.getWindow(), room.findViewById(R.id.pk_score_view));
        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        LinkMicProto.PushClient off = new LinkMicProto.PushClient();
        off.seq.set(2);
        Backend.push(9100, 55, off.toByteArray());
        idle(1);
        assertEquals(null, room.findViewById(R.id.pk_score_content));
        assertFalse(bubble.isShowing());
    }

    /** Live by finger from the start page; the room's enter reply names its sub room (9100) and the anchor (555). */
    private static RoomActivity goLive() throws Exception {
        StartLiveJobTest.startLoggedInOnWifi();
        DynamicResDownloaderImpl.getInstance().onResReady();
        pbenterroom.EnterRoomRsp entered = new pbenterroom.EnterRoomRsp();
        entered.roomid.set(9100);
        entered.sub_roomid.set(9100);
        entered.anchor_info.uin.set(555);
        Backend.queueReply(16423, 1, entered.toByteArray());
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        StartLiveActivity page = StartLiveJobTest.startLive(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), false);
        shown = Robolectric.buildActivity(RoomActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        final RoomActivity room = shown.get();
        PagesTestApp.idleUntil(() -> ((ViewGroup) room.findViewById(R.id.fl_room_container)).getChildCount() > 0);
        idle(1);
        return room;
    }

    /** The server turns link-mic on for the business (push 55). */
    private static void turnLinkMicOn(int business) throws Exception {
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.business.business_id.set(business);
        open.anchor_switch_mic.link_config.business.title.set("PK");
        Backend.push(9100, 55, open.toByteArray());
        idle(1);
    }

    /** The other anchor (8800, room 9200) is linked (push 57). */
    private static void linkTheOtherAnchor(int business) throws Exception {
        LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
        accept.seq.set(2);
        accept.anchor_allow_mic.uid.set(8800);
        accept.anchor_allow_mic.nick_name.set("Other");
        accept.anchor_allow_mic.link_mic_id.set("lm2");
        accept.anchor_allow_mic.fans_roomid.set(9200);
        accept.anchor_allow_mic.game_id.set("g1");
        accept.anchor_allow_mic.link_config.business.business_id.set(business);
        Backend.push(9100, 57, accept.toByteArray());
        idle(1);
    }

    private static void idle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** A shown opaque view drawn over the middle of the given one (later in its parents' drawing order), or null. */
    private static View opaqueOver(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup group = (ViewGroup) v.getParent();
            for (int i = group.indexOfChild(v) + 1; i < group.getChildCount(); i++) {
                View over = opaqueAt(group.getChildAt(i), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                if (over != null) {
                    return over;
                }
            }
        }
        return null;
    }

    private static View opaqueAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View over = opaqueAt(((ViewGroup) view).getChildAt(i), x, y);
            if (over != null) {
                return over;
            }
        }
        return view.isOpaque() ? view : null;
    }

    /** Shown, not empty, and wholly inside the room's window. */
    private static void assertWhole(RoomActivity room, View view) {
        Rect at = new Rect();
        assertTrue(view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(at));
        assertTrue(at.width() == view.getWidth() && at.height() == view.getHeight());
        assertTrue(at.bottom <= room.getWindow().getDecorView().getHeight());
    }
}
