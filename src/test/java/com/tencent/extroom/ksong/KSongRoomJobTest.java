/*
 * Runs the K-song create page and room end to end under Robolectric, using the fake Backend for
 * queued replies, recorded requests and pushes. setUp starts the app on Wi-Fi, logs in and grants
 * permissions, then drains the activities the login started, so each test reads only the intents
 * it causes. The helpers form a chain: a deep link yields an intent, openRoom builds the room from
 * it after queueing the enter reply, queueStage decides who is on stage, and openSongList opens
 * the song list and returns its control button. Each test queues a command's reply before the
 * action that sends it. It then runs the main looper until the expected view, dialog or request
 * appears, and decodes the last request to check its fields.
 */
package com.tencent.extroom.ksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.ilive_word.PublishChat;
import com.tencent.extroom.ksong.room.bizplugin.accompanyplugin.KAccompanyLogic;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.livemultimic.LiveMultiMic;
import com.tencent.security.CreditSecurityProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.kroomactivity.KRoomCreateActivity;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.shortvideo.widget.ShortVideoTopicActivity;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The K-song room from where the user starts: the create page from its link (tnow://openpage/ksongroomcreate)
 * refuses an empty name, takes a finger on its description field and four lines in it, its +标签 row reached by a
 * finger's drag above the create button (320×470), then creates the room with the description and the room opens;
 * a room opened from its link shows who is on stage, and a lyrics-sync push makes it fetch the song's lyrics (from a
 * server on 127.0.0.1:18095) and show them.
 * The room's song-list button opens the song list: in an open room its "sing" button opens the song-select page,
 * whose page script picks a song through the JS bridge and applies for the stage (29970/1); called to the stage
 * by a push (113), the user's "stop singing" button in the song list, confirmed, takes them down stage (29970/8).
 * The loading strip shown while the room opens leaves its 房间号 clear. A finger on the bottom bar's chat button opens
 * the input, and a finger on its 发送 sends the typed line (0x7501/2).
 */
@RunWith(RobolectricTestRunner.class)
public class KSongRoomJobTest {

    /**
     * Set only by the lyrics test; tearDown stops it if it exists.
     */
    private HttpServer server;

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.start();
        Application app = RuntimeEnvironment.getApplication();
        // on Wi-Fi (the app's network sensor reads the type name a device gives Wi-Fi)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // NetworkInfo has no public setter for its type name, so the field is written by
        // reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Draining the started-activity queue ensures a later getNextStartedActivity returns the
        // page a test opens, not one from login.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the login's pages
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The room's link opens KSongRoomActivity, which enters the room (0x4027/1) and asks its stage (29970/9). */
    private static KSongRoomActivity openRoom(Intent intent, int roomId) throws Exception {
        // Fails early if the link led to some other page.
        assertEquals(KSongRoomActivity.class.getName(), intent.getComponent().getClassName());
        pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
        rsp.roomid.set(roomId);
        rsp.room_type.set(2001);
        rsp.anchor_info.uin.set(10086L);
        // The enter-room reply is queued before the activity is built, because setup sends the
        // enter request at once.
        Backend.queueReply(0x4027, 1, rsp.toByteArray());
        KSongRoomActivity room = Robolectric.buildActivity(KSongRoomActivity.class, intent).setup().get();
        // The stage request is sent after entering succeeds, so its presence shows that both steps
        // have run.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(29970, 9) != null);

        pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
        sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
        assertEquals(roomId, sent.roomId.get());
        ilive_karaoke_room.GetStageInfoReq status = new ilive_karaoke_room.GetStageInfoReq();
        status.mergeFrom(Backend.lastRequest(29970, 9).body);
        assertEquals(roomId, status.room_id.get());
        assertFalse(room.isFinishing());
        return room;
    }

    /**
     * The 320×470 dp screen is small enough that the form column must scroll to reach the
     * description and the topic row.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theCreatePageFromItsLinkRefusesAnEmptyNameThenCreatesTheRoomWhichOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ilive_user_room.BindUserRoomIDRsp bind = new ilive_user_room.BindUserRoomIDRsp();
        bind.roomid.set(88002);
        bind.play.set(1);
        bind.logo.set(1L);
        Backend.queueReply(0x4000, 5, bind.toByteArray());
        // the room's cover (logo 1) was fetched before: it is in the image loader's disk cache
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The cover is stored in the disk cache under the URL the page builds for room 88002,
        // width 640 and logo 1, so it loads with no network.
        ImageLoader.getInstance().getDiskCache().save(UrlConfig.getRoomPicUrl(88002, 640, 1L),
                new ByteArrayInputStream(png.toByteArray()), null);
        // Queued now, but consumed only by the later successful create. The empty-name click must
        // not send it.
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());

        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksongroomcreate?referer=76"), new Bundle());
        // Running the main looper lets the link handler start the create page.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toCreate = shadowOf(app).getNextStartedActivity();
        assertEquals(KRoomCreateActivity.class.getName(), toCreate.getComponent().getClassName());
        KRoomCreateActivity page = Robolectric.buildActivity(KRoomCreateActivity.class, toCreate).setup().get();
        final Button start = (Button) page.findViewById(com.tencent.nowod.R.id.startBtn);
        // the user's room is bound (0x4000/5): the button leaves its loading label and the cover shows
        final String create = page.getString(com.tencent.nowod.R.string.create_kroom);
        final ImageView cover = (ImageView) page.findViewById(com.tencent.nowod.R.id.add_cover_Image);
        // The cover check accepts only a 6-pixel-wide bitmap, so a placeholder image does not
        // satisfy it; only the cached PNG does.
        PagesTestApp.idleUntil(() -> create.contentEquals(start.getText())
                && cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 6);
        assertEquals(create, start.getText().toString());

        final String askName = page.getString(com.tencent.nowod.R.string.create_kroom_input_name);
        start.performClick();
        PagesTestApp.idleUntil(() -> askName.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(askName, ShadowToast.getTextOfLatestToast());
        // No create request went out for the empty name.
        assertNull(Backend.lastRequest(0x301, 0x39));

        ((EditText) page.findViewById(com.tencent.nowod.R.id.add_room_name_et)).setText("Night songs");
        // a finger on the description field (its hint moves aside while it has the focus)
        EditText desc = (EditText) page.findViewById(com.tencent.nowod.R.id.add_room_desc_et);
        assertEquals("请输入房间简介", desc.getHint().toString());
        Finger.dragUntilWhole(desc); // under the cover and the name, on 320×470 the column scrolls
        Finger.tap(desc);
        assertTrue(desc.hasFocus());
        // Three newline characters make the four lines the layout must fit.
        desc.setText("Songs till dawn\nOld songs\nNew songs\nAll night");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page lays out again
        // four lines: a drag by finger brings the +标签 row whole above the create button, and a finger on it opens the topic page
        ArrayList<View> add = new ArrayList<>();
        // The topic row has no id of its own, so its "+标签" item is found by text.
        page.findViewById(com.tencent.nowod.R.id.topic_list_view).findViewsWithText(add, "+标签", View.FIND_VIEWS_WITH_TEXT);
        Finger.dragUntilWhole(add.get(0));
        Finger.assertWhole(desc);
        int[] a = new int[2], s = new int[2];
        add.get(0).getLocationInWindow(a);
        start.getLocationInWindow(s);
        // The row's bottom edge (its window top plus its height) must not pass the button's top.
        // For example, a row top of 300 with height 40 gives 340, which must be at most the
        // button's top.
        assertTrue(4 == desc.getLineCount() && a[1] + add.get(0).getHeight() <= s[1]);
        Finger.tap(add.get(0));
        // Tapping "+标签" starts the topic page as the next activity.
        assertEquals(ShortVideoTopicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        start.performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            // no topic picked: the page asks, and the user goes on without one
            ShadowDialog.getLatestDialog().findViewById(com.tencent.nowod.R.id.dialogLeftBtn).performClick();
        }
        // Waits until some activity has been started, which is the room opened after the create
        // succeeds.
        PagesTestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        ilive_user_room.SetRoomInfoReq sent = new ilive_user_room.SetRoomInfoReq();
        sent.mergeFrom(Backend.lastRequest(0x301, 0x39).body);
        assertEquals(88002, sent.room.room_id.get());
        assertEquals(2001, sent.room.room_type.get());
        // The first attribute carries the name. The second, with tid 16, carries the description
        // with its line breaks intact.
        assertEquals("Night songs", sent.room_attr_list.get(0).str_value.get().toStringUtf8());
        assertEquals(16, sent.room_attr_list.get(1).tid.get());
        assertEquals("Songs till dawn\nOld songs\nNew songs\nAll night", sent.room_attr_list.get(1).str_value.get().toStringUtf8());
        assertTrue(page.isFinishing());
        // the new room opens: tnow://openpage/ksong (OpenKSongRoomImpl) starts the K-song room page
        Intent toRoom = shadowOf(app).getNextStartedActivity();
        // The link handler passes the created room's id as a long "room_id" extra, which openRoom
        // then checks against the enter request.
        assertEquals(88002L, toRoom.getLongExtra("room_id", 0));
        KSongRoomActivity room = openRoom(toRoom, 88002);
        assertTrue(room.findViewById(com.tencent.extroom.R.id.klist_enter_view).isShown());
    }

    /** The K-song create link opens the create page for the room the server binds (0x4000/5) with its cached cover. */
    private static KRoomCreateActivity openCreatePage(ilive_user_room.BindUserRoomIDRsp bind) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.queueReply(0x4000, 5, bind.toByteArray());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoader.getInstance().getDiskCache().save(UrlConfig.getRoomPicUrl(bind.roomid.get(), 640, bind.logo.get()),
                new ByteArrayInputStream(png.toByteArray()), null);
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksongroomcreate?referer=76"), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        Intent toCreate = shadowOf(app).getNextStartedActivity();
        assertEquals(KRoomCreateActivity.class.getName(), toCreate.getComponent().getClassName());
        return Robolectric.buildActivity(KRoomCreateActivity.class, toCreate).setup().get();
    }

    @Test
    public void aBoundRoomWhoseAuthStateThePageDoesNotListStillLetsTheUserCreate() throws Exception {
        ilive_user_room.BindUserRoomIDRsp bind = new ilive_user_room.BindUserRoomIDRsp();
        bind.roomid.set(88004);
        bind.play.set(1);
        bind.logo.set(1L);
        // Auth state 4 is set on the reply; the test expects the page to still reach its normal
        // create label.
        bind.auth.set(4);
        KRoomCreateActivity page = openCreatePage(bind);
        final Button start = (Button) page.findViewById(com.tencent.nowod.R.id.startBtn);
        final String create = page.getString(com.tencent.nowod.R.string.create_kroom);
        PagesTestApp.idleUntil(() -> create.contentEquals(start.getText()));
        // the server answered with success: the button leaves its loading label
        assertEquals(create, start.getText().toString());
    }

    @Test
    public void aCreateTheServerRefusesKeepsThePageOpenWithTheServersReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ilive_user_room.BindUserRoomIDRsp bind = new ilive_user_room.BindUserRoomIDRsp();
        bind.roomid.set(88003);
        bind.play.set(1);
        bind.logo.set(1L);
        KRoomCreateActivity page = openCreatePage(bind);
        final Button start = (Button) page.findViewById(com.tencent.nowod.R.id.startBtn);
        final String create = page.getString(com.tencent.nowod.R.string.create_kroom);
        final ImageView cover = (ImageView) page.findViewById(com.tencent.nowod.R.id.add_cover_Image);
        PagesTestApp.idleUntil(() -> create.contentEquals(start.getText())
                && cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 6);
        // the server refuses the room's settings with a result of its own (3) and says why
        ilive_user_room.SetRoomInfoRsp refused = new ilive_user_room.SetRoomInfoRsp();
        // Result 3 plus an err_msg: the page is expected to show that message as a toast and stay
        // open.
        refused.result.set(3);
        refused.err_msg.set(ByteStringMicro.copyFromUtf8("房间名称不可用"));
        Backend.queueReply(0x301, 0x39, refused.toByteArray());

        ((EditText) page.findViewById(com.tencent.nowod.R.id.add_room_name_et)).setText("Night songs");
        start.performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            // no topic picked: the page asks, and the user goes on without one
            ShadowDialog.getLatestDialog().findViewById(com.tencent.nowod.R.id.dialogLeftBtn).performClick();
        }
        // The toast only needs to start with the server's text, so the page may add to it.
        PagesTestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("房间名称不可用"));

        assertFalse(page.isFinishing());
        // No activity started, so the room did not open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("房间名称不可用"));
    }

    @Test
    public void aSingersLyricsSyncPushShowsTheSongsLyricsFetchedFromTheMusicServer() throws Exception {
        final List<String> asked = new ArrayList<>();
        // Bound to the fixed port that the app's lyrics request is expected to reach.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18095), 0);
        server.createContext("/cgi-bin/web/music/get_musicinfo", exchange -> {
            // Records each request's query, so the test can check how many fetches were made and
            // with which ids.
            asked.add(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"result\":{\"music\":{\"songId\":\"s1\",\"mId\":\"m1\",\"songName\":\"Moon River\","
                    + "\"singerName\":\"Andy\",\"songLyric\":\"[00:00.00]Moon river wider than a mile\"}}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        // singer 2001 is on stage with "Moon River" (stage seq 5)
        ilive_karaoke_room.UserExtData ext = new ilive_karaoke_room.UserExtData();
        ext.song_info.song_id.set("s1");
        ext.song_info.mid.set("m1");
        ext.song_info.song_name.set("Moon River");
        ext.song_info.singer_name.set("Andy");
        ilive_karaoke_room.KaraokeUserInfo singer = new ilive_karaoke_room.KaraokeUserInfo();
        singer.uid.set(2001L);
        singer.nick_name.set("Singer");
        // The singer's song info is nested as serialized bytes inside ext_data, not as a message
        // field.
        singer.state.set(1);
        singer.ext_data.set(ByteStringMicro.copyFrom(ext.toByteArray()));
        ilive_karaoke_room.GetStageInfoRsp stage = new ilive_karaoke_room.GetStageInfoRsp();
        stage.on_stage_user_info.add(singer);
        stage.seq.set(5);
        Backend.queueReply(29970, 9, stage.toByteArray());

        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksong?roomid=88003&source=76"), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        KSongRoomActivity room = openRoom(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 88003);

        // the singer's accompaniment syncs: the server pushes the lyrics position to the room (112, msg 1)
        ilive_karaoke_room.PushkaraokeRoom push = new ilive_karaoke_room.PushkaraokeRoom();
        push.msg_id.set(1);
        push.sync_lyrics_msg.singer_uid.set(2001L);
        // mic_seq 5 matches the stage seq from the stage reply, so the push refers to the singer
        // now on stage.
        push.sync_lyrics_msg.mic_seq.set(5);
        push.sync_lyrics_msg.sync_lyrics_info.song_length.set(200000);
        push.sync_lyrics_msg.sync_lyrics_info.audio_ts.set(0);
        push.sync_lyrics_msg.sync_lyrics_info.lyrics_offset.set(0);
        Backend.push(88003L, 112, push.toByteArray());

        final View panel = room.findViewById(com.tencent.extroom.R.id.music_control_view);
        final ArrayList<View> lines = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            // findViewsWithText appends to lines on each pass. The loop ends on the first pass
            // that finds the lyric, which is why the size check below expects exactly 1.
            panel.findViewsWithText(lines, "Moon river wider than a mile", View.FIND_VIEWS_WITH_TEXT);
            return !lines.isEmpty();
        });
        assertEquals(1, asked.size());
        // The fetch must name the song by both mid and songid, the values from the stage reply.
        assertTrue(asked.get(0), asked.get(0).contains("mid=m1"));
        assertTrue(asked.get(0).contains("songid=s1"));
        assertEquals(1, lines.size());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /** The stage reply: room_state 1 (the room is open for singing), singer on stage if uid > 0. */
    private static void queueStage(long singerUid) {
        ilive_karaoke_room.GetStageInfoRsp stage = new ilive_karaoke_room.GetStageInfoRsp();
        stage.room_state.set(1);
        // Passing 0 leaves the stage empty; any positive uid puts one singer of "Moon River" on
        // it.
        if (singerUid > 0) {
            stage.on_stage_user_info.add(karaokeUser(singerUid, 1, "Moon River"));
        }
        Backend.queueReply(29970, 9, stage.toByteArray());
    }

    /**
     * Builds a stage user whose song name travels inside ext_data as serialized UserExtData.
     */
    private static ilive_karaoke_room.KaraokeUserInfo karaokeUser(long uid, int state, String song) {
        ilive_karaoke_room.UserExtData ext = new ilive_karaoke_room.UserExtData();
        ext.song_info.song_name.set(song);
        ilive_karaoke_room.KaraokeUserInfo user = new ilive_karaoke_room.KaraokeUserInfo();
        user.uid.set(uid);
        user.nick_name.set("Tester");
        user.state.set(state);
        user.ext_data.set(ByteStringMicro.copyFrom(ext.toByteArray()));
        return user;
    }

    /** Taps the room's song-list button: the song list dialog asks the list (0x7512/0x11) and shows it. */
    private static View openSongList(KSongRoomActivity room, final String buttonText) throws Exception {
        // The caller must queue the list reply (0x7512/0x11) first, because opening the dialog
        // sends that request.
        room.findViewById(com.tencent.extroom.R.id.klist_enter_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final DialogFragment list = (DialogFragment) room.getFragmentManager().findFragmentByTag("dialog_recent_fragment");
        final Button control = (Button) list.getDialog().findViewById(com.tencent.extroom.R.id.klist_showmain_contorlBtn);
        // Waits until the control button's label matches the expected one, which shows whether the
        // list treats the user as a singer.
        PagesTestApp.idleUntil(() -> buttonText.contentEquals(control.getText()));
        assertEquals(room.getIntent().getLongExtra("room_id", 0), new ilive_karaoke_room.GetKaraokeListReq()
                .mergeFrom(Backend.lastRequest(0x7512, 0x11).body).room_id.get());
        return control;
    }

    /**
     * Depth-first search. Returns the first WebView found, or null when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSongListsSingButtonOpensTheSongPageWhosePickAppliesForTheStage() throws Exception {
        queueStage(0);
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksong?roomid=88004&source=76"), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        KSongRoomActivity room = openRoom(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 88004);

        // An empty list leaves the user as a non-singer, so the control reads "sing".
        Backend.queueReply(0x7512, 0x11, new ilive_karaoke_room.GetKaraokeListRsp().toByteArray());
        View sing = openSongList(room, room.getString(com.tencent.extroom.R.string.go_ksong));
        // "sing": the user's credit is checked (24585/5), then the song-select page opens
        Backend.queueReply(24585, 5, new CreditSecurityProto.CreditScoreRsp().toByteArray());
        sing.performClick();
        final List<WebView> page = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            for (Fragment f : room.getFragmentManager().getFragments()) {
                if (f instanceof KAccompanyLogic.SelectSongWebDialog && f.getView() != null) {
                    page.add(findWebView(((DialogFragment) f).getDialog().getWindow().getDecorView()));
                }
            }
            // A dialog fragment whose window has no WebView adds null, so the wait requires the
            // first entry to be a real view.
            return !page.isEmpty() && page.get(0) != null;
        });
        WebView view = page.get(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("/app/ktv/ordersong.html"));

        // the page's script picks "Moon River" and orders it to sing with the microphone only (type 1)
        Backend.queueReply(29970, 1, new ilive_karaoke_room.ApplyOnStageRsp().toByteArray());
        String song = Uri.encode("{\"songId\":\"s1\",\"mId\":\"m1\",\"songName\":\"Moon River\",\"singerName\":\"Andy\"}");
        // Calling the client's URL override stands in for the page script's jsbridge navigation.
        // The app reads the song JSON from the encoded query.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jsbridge://music/songRequest?song=" + song + "&callback=onPicked");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jsbridge://music/songOrderType?type=1&callback=onOrdered");
        // The app answers the page by loading a javascript: URL that calls the callback named in
        // the bridge call. Waiting for it shows that the apply reply was handled.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(29970, 1) != null
                && shadowOf(view).getLastLoadedUrl().startsWith("javascript:onOrdered("));

        ilive_karaoke_room.ApplyOnStageReq sent = new ilive_karaoke_room.ApplyOnStageReq();
        sent.mergeFrom(Backend.lastRequest(29970, 1).body);
        assertEquals(88004, sent.room_id.get());
        assertEquals("Moon River", sent.song_info.song_name.get());
        assertEquals("m1", sent.song_info.mid.get());
        String answer = shadowOf(view).getLastLoadedUrl();
        // The callback receives status 1 after the stage accepted the apply with an empty reply.
        assertTrue(answer, answer.contains("\"status\":1"));
    }

    @Test
    public void theUserClosesTheSongPageBeforeTheStageRefusesForCredit() throws Exception {
        queueStage(0);
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksong?roomid=88007&source=76"), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        KSongRoomActivity room = openRoom(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 88007);

        Backend.queueReply(0x7512, 0x11, new ilive_karaoke_room.GetKaraokeListRsp().toByteArray());
        View sing = openSongList(room, room.getString(com.tencent.extroom.R.string.go_ksong));
        Backend.queueReply(24585, 5, new CreditSecurityProto.CreditScoreRsp().toByteArray());
        sing.performClick();
        final List<DialogFragment> page = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            for (Fragment f : room.getFragmentManager().getFragments()) {
                if (f instanceof KAccompanyLogic.SelectSongWebDialog && f.getView() != null) {
                    page.add((DialogFragment) f);
                }
            }
            return !page.isEmpty();
        });
        WebView view = findWebView(page.get(0).getDialog().getWindow().getDecorView());

        // the page orders "Moon River"; the stage refuses it for the user's credit (result 2), but
        // the user has pressed back on the song page before that answer comes
        ilive_karaoke_room.ApplyOnStageRsp refused = new ilive_karaoke_room.ApplyOnStageRsp();
        // Result 2 is the stage's refusal for credit that this test expects.
        refused.result.set(2);
        Backend.queueReply(29970, 1, refused.toByteArray());
        String song = Uri.encode("{\"songId\":\"s1\",\"mId\":\"m1\",\"songName\":\"Moon River\",\"singerName\":\"Andy\"}");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jsbridge://music/songRequest?song=" + song + "&callback=onPicked");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jsbridge://music/songOrderType?type=1&callback=onOrdered");
        // Back closes the song page. executePendingTransactions then makes the removal happen now,
        // before the refused answer is processed.
        page.get(0).getDialog().onBackPressed();
        room.getFragmentManager().executePendingTransactions();
        // Waits until the apply request has been sent and the song page has been removed.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(29970, 1) != null && !page.get(0).isAdded());
        // One more second of looper time lets the late refusal be handled after the page is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The detached page has no activity, and the room itself stays open.
        assertNull(page.get(0).getActivity());
        assertFalse(room.isFinishing());
    }

    @Test
    public void calledToTheStageTheUserStopsFromTheSongListAndGoesDownStage() throws Exception {
        queueStage(0);
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksong?roomid=88005&source=76"), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        KSongRoomActivity room = openRoom(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 88005);

        // the user's song is next: the server calls them to the stage (113, msg 3)
        ilive_karaoke_room.UserExtData ext = new ilive_karaoke_room.UserExtData();
        ext.song_info.song_id.set("s1");
        ext.song_info.mid.set("m1");
        ext.song_info.song_name.set("Moon River");
        LiveMultiMic.RoomPushMsg call = new LiveMultiMic.RoomPushMsg();
        call.appid.set(1);
        // Push 113 with msg_id 3 and state 1, for uid 555 with the song in its data bytes, is the
        // stage call this test relies on.
        call.msg_id.set(3);
        call.mic_seq.set(1);
        call.state_msg.state.set(1);
        call.state_msg.count.set(1);
        call.state_msg.user.uid.set(555L);
        call.state_msg.user.nick_name.set("Tester");
        // Uses the current time in seconds as the start time.
        call.state_msg.user.start_time.set(System.currentTimeMillis() / 1000);
        call.state_msg.user.data.set(ByteStringMicro.copyFrom(ext.toByteArray()));
        Backend.push(88005L, 113, call.toByteArray());
        // the room asks whether to sing now (rank 2: called to the stage)
        PagesTestApp.idleUntil(() -> room.getFragmentManager().findFragmentByTag("confirm_before_linking") != null);

        // the song list shows the user as the singer, with a stop button
        ilive_karaoke_room.GetKaraokeListRsp list = new ilive_karaoke_room.GetKaraokeListRsp();
        list.user_info.add(karaokeUser(555L, 1, "Moon River"));
        // The user is both the first singer in the list and the list's own entry, so the control
        // reads "stop singing".
        list.mine_info.set(karaokeUser(555L, 1, "Moon River"));
        Backend.queueReply(0x7512, 0x11, list.toByteArray());
        View stop = openSongList(room, room.getString(com.tencent.extroom.R.string.over_ksong));
        final DialogFragment songList = (DialogFragment) room.getFragmentManager().findFragmentByTag("dialog_recent_fragment");

        // Nothing has been sent down stage before the click, so the request checked later comes
        // from this click.
        assertNull(Backend.lastRequest(29970, 8));
        Backend.queueReply(29970, 8, new ilive_karaoke_room.DownStageRsp().toByteArray());
        stop.performClick();
        // the user confirms
        ShadowDialog.getLatestDialog().findViewById(com.tencent.nowod.R.id.dialogRightBtn).performClick();
        // Done once the down-stage request has been sent and the song list has closed.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(29970, 8) != null && !songList.isAdded());

        ilive_karaoke_room.DownStageReq sent = new ilive_karaoke_room.DownStageReq();
        sent.mergeFrom(Backend.lastRequest(29970, 8).body);
        assertEquals(88005, sent.room_id.get());
        assertFalse(room.isFinishing());
    }

    /** A finger's tap on the middle of the view, sent through the window. */
    private static void tap(KSongRoomActivity room, View view) {
        // Both events go through the decor view at the view's centre in window coordinates. Touch
        // routing, hit-testing and listeners therefore run as for a real finger, not as a direct
        // performClick.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp, so the pair reads as a tap rather than a long press.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            room.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Idling lets any work posted by the tap, such as showing the input, happen before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFingerOnTheChatButtonOpensTheInputAndOnSendSendsTheLine() throws Exception {
        queueStage(0);
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/ksong?roomid=88006&source=76"), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        KSongRoomActivity room = openRoom(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 88006);
        // the loading strip, shown until the room's state comes, lies clear of the room's words (its 房间号)
        Rect strip = new Rect(), word = new Rect();
        // Both views must have a visible area on screen before their rectangles can be compared.
        assertTrue(room.findViewById(com.tencent.extroom.R.id.loading_ani_1).getGlobalVisibleRect(strip)
                && room.findViewById(com.tencent.extroom.R.id.tv_room_id).getGlobalVisibleRect(word));
        assertFalse(strip + " over " + word, Rect.intersects(strip, word));
        ArrayList<View> chat = new ArrayList<>();
        // The chat button is found by content description, since the bottom bar has no id for it.
        room.findViewById(com.tencent.extroom.R.id.bottom_operate_bar)
                .findViewsWithText(chat, "k_show_chat", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(room, chat.get(0));
        View input = room.findViewById(com.tencent.extroom.R.id.et_chat_input);
        View send = room.findViewById(com.tencent.extroom.R.id.btn_send_chat_msg);
        assertTrue(input.isShown());
        // Tapping the input first gives it the focus a finger would.
        tap(room, input);
        ((EditText) input).setText("hello");
        tap(room, send);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the input sends half a second later
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x7501, 2) != null);
        PublishChat.NewPublicChatReq out = new PublishChat.NewPublicChatReq();
        out.mergeFrom(Backend.lastRequest(0x7501, 2).body);
        // The message text is sent as UTF-16LE bytes, so it is decoded that way before comparing.
        assertEquals("hello", new String(out.msg_content.msg_elements.get(0).text_elem.text.get().toByteArray(), "utf-16LE"));
    }
}
