package com.tencent.now.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.jungle.now.web.proto.IliveStarSignUpSvr;
import com.tencent.now.app.Finger;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.ilive_fans_push_privilege.ilive_fans_push_privilege;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.room.framework.LiveRoomView;
import com.tencent.now.app.mainpage.widget.StartLiveSelectDialogV4;
import com.tencent.now.app.over.widget.AnchorOverActivity;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.raffle.RaffleProto;
import com.tencent.rocket.ProtocolRocket;
import com.tencent.nowod.R;
import com.tencent.qui.QQCustomDialog;
import com.tencent.secretlive.secretlive;
import com.tencent.wns.backend.Backend;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start-live page from the main page: the live button's choice dialog opens StartLiveActivity, which binds the
 * user's room (0x4000/1) and, once the camera role arrives (20740/1), makes the anchor's camera preview player and
 * fits the preview to the page; its start button sends the room's settings (0x301/0x39) and opens the anchor's own
 * room, which stays whole through Home and back, where a finger on the bottom bar's more button opens its panel of
 * items (镜像 mirrors the camera), one on the chat button opens the input and one on 发送 sends the typed line
 * (0x7501/2), and a finger on whose close button, whole in the window (320×470; 360×740 for the private live), and
 * on OK ends the live with the anchor's end page, opened once. A public live's room is entered with no private key; a
 * private live's with its key, and its end page shows the private ending.
 * On a 320×470 window the page scrolls by a finger's drag, and a finger then reaches 镜像, which mirrors the camera.
 * The more panel's 火箭 shows the rocket cards, one used by finger, and its 抽奖 set-up starts a raffle by finger.
 * The anchor's room shows the operation's pop-up (20501/1), whose confirm button opens the operation's page.
 * With a fans-push order the fans-push row's parts stand apart, and a finger on it opens its choice page.
 * At a found place (the device's position, its city from the map service) the page shows the place's words.
 * A picked topic goes out with a second start after the server refused the first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveJobTest {

    @Test
    public void startButtonSetsTheRoomAndOpensTheAnchorsRoom() throws Exception {
        Application app = startLoggedInOnWifi();
        DynamicResDownloaderImpl.getInstance().onResReady(); // the live resources are on the device
        TabPlugin.setFirstLoginFlag(false);
        final LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(2).performClick();
        PagesTestApp.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("select_dlg") != null);
        StartLiveSelectDialogV4 dialog =
                (StartLiveSelectDialogV4) main.getSupportFragmentManager().findFragmentByTag("select_dlg");
        // the dialog's live choice (the last option of its row)
        ViewGroup choices = (ViewGroup) dialog.getDialog().findViewById(R.id.choose_container);
        choices.getChildAt(choices.getChildCount() - 1).performClick();
        PagesTestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toStart = shadowOf(app).getNextStartedActivity();
        assertEquals(StartLiveActivity.class.getName(), toStart.getComponent().getClassName());

        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        StartLiveActivity page = startLive(toStart, false);

        ilive_user_room.SetRoomInfoReq sent = new ilive_user_room.SetRoomInfoReq();
        sent.mergeFrom(Backend.lastRequest(0x301, 0x39).body);
        assertEquals(9100, sent.room.room_id.get());
        assertTrue(page.isFinishing());
        Intent toRoom = shadowOf(page).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), toRoom.getComponent().getClassName());
        assertEquals(9100L, toRoom.getLongExtra("room_id", 0));
        assertTrue(toRoom.getBooleanExtra("self_live", false));

        // the anchor's own room opens
        ActivityController<RoomActivity> shown = Robolectric.buildActivity(RoomActivity.class, toRoom).setup();
        final RoomActivity room = shown.get();
        PagesTestApp.idleUntil(() -> room.findViewById(R.id.fl_room_container) != null
                && ((ViewGroup) room.findViewById(R.id.fl_room_container)).getChildCount() > 0);
        assertFalse(room.isFinishing());
        assertTrue(((ViewGroup) room.findViewById(R.id.fl_room_container)).getChildAt(0) instanceof LiveRoomView);
        assertNotNull(room.findViewById(R.id.room_bkg).getBackground()); // the room's default background shows
        // a public live: the room is entered with no private key, and no private-live bubble comes up
        assertFalse(enteredWith().private_key.has());
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertFalse(room.findViewById(R.id.secret_live_bubble_once).isShown());

        shown.pause().stop().restart().resume(); // Home, and back to the room
        // a finger on the more button opens its panel: each item a picture and a word in the window; 镜像 mirrors
        tap(room.getWindow(), LiveRoomTestStart.bottomButton(room, "show_more"));
        Dialog more = ShadowDialog.getLatestDialog();
        GridView grid = more.findViewById(R.id.anchor_more_grid);
        assertTrue(more.isShowing() && grid.getChildCount() > 0);
        View mirror = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            TextView word = item.findViewById(R.id.anchor_more_item_text);
            ImageView icon = item.findViewById(R.id.anchor_more_item_image);
            Rect at = new Rect();
            assertTrue(word.length() > 0 && word.getHeight() > 0 && icon.getDrawable() != null && icon.getHeight() > 0);
            assertTrue(item.getGlobalVisibleRect(at) && at.bottom <= room.getWindow().getDecorView().getHeight());
            mirror = "镜像".contentEquals(word.getText()) ? item : mirror;
        }
        tap(more.getWindow(), mirror);
        assertEquals("观众和你看到的是一样的", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isShowing());
        // the anchor chats by finger: the bar's chat button opens the input, and 发送 sends the typed line
        tap(room.getWindow(), LiveRoomTestStart.bottomButton(room, "show_chat"));
        EditText input = room.findViewById(com.tencent.room.R.id.et_chat_input);
        assertTrue(input.isShown());
        input.setText("hello");
        tap(room.getWindow(), room.findViewById(com.tencent.room.R.id.btn_send_chat_msg));
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x7501, 2) != null);
        assertNotNull(Backend.lastRequest(0x7501, 2));
        endLive(room);
    }

    /** On a 320×470 window a finger's drag scrolls the page up to 镜像, whole in the window, and a finger on it mirrors. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aSmallWindowScrollsToTheMirrorButton() throws Exception {
        startLoggedInOnWifi();
        StartLiveActivity page = openStartPage(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class));
        Window window = page.getWindow();
        View mirror = page.findViewById(R.id.btn_mirror);
        int[] before = new int[2];
        mirror.getLocationInWindow(before);
        long t = SystemClock.uptimeMillis();
        for (int y = 440; y >= 40; y -= 40) { // a finger drags up the page
            int action = y == 440 ? MotionEvent.ACTION_DOWN : y == 40 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 440 - y, action, 160, y, 0));
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int[] after = new int[2];
        mirror.getLocationInWindow(after);
        Rect at = new Rect();
        assertTrue(after[1] < before[1] && mirror.getHeight() > 0 && mirror.getGlobalVisibleRect(at)
                && at.height() == mirror.getHeight() && at.bottom <= window.getDecorView().getHeight());
        boolean mirrored = StorageCenter.getBoolean("mirror_camera", true);
        tap(window, mirror);
        assertEquals(page.getString(R.string.mirror_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(!mirrored, StorageCenter.getBoolean("mirror_camera", true));
    }

    /**
     * With a fans-push order (6008/1) the start page's fans-push row shows its unchecked check picture, 开播推送给粉丝 and
     * unchecked arrow apart, and a finger on it opens the fans-push choice page.
     */
    @Test
    public void aFansPushOrderShowsItsRowAndAFingerOpensItsPage() throws Exception {
        startLoggedInOnWifi();
        ilive_fans_push_privilege.GetFansPrivilegeRsp order = new ilive_fans_push_privilege.GetFansPrivilegeRsp();
        order.has_order.set(1);
        Backend.queueReply(6008, 1, order.toByteArray());
        StartLiveActivity page = openStartPage(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class));
        View fans = page.findViewById(R.id.fans_helper_view);
        Finger.dragUntilWhole(fans);
        View[] parts = {fans.findViewById(R.id.fans_helper_checkbox), fans.findViewById(R.id.fans_helper_check_txt),
                fans.findViewById(R.id.fans_helper_check_arrow)};
        Rect row = new Rect();
        fans.getGlobalVisibleRect(row);
        for (int i = 0; i < parts.length; i++) {
            Rect part = new Rect();
            assertTrue(parts[i] + " in " + row, parts[i].getGlobalVisibleRect(part) && row.contains(part));
            for (int j = 0; j < i; j++) {
                Rect other = new Rect();
                parts[j].getGlobalVisibleRect(other);
                assertFalse(parts[i] + " on " + parts[j], Rect.intersects(part, other));
            }
        }
        // before any choice the row shows the unchecked check and arrow
        assertEquals(R.drawable.fans_checkbox, shadowOf(((ImageView) parts[0]).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.fans_arrow, shadowOf(((ImageView) parts[2]).getDrawable()).getCreatedFromResId());
        while (shadowOf(page).getNextStartedActivity() != null) {
            // earlier starts
        }
        tap(page.getWindow(), parts[1]);
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").contains("/app/fanstreasure/select.html"));
    }

    /** At a found place (the device's position, its city from the map service) the start page shows the place's words. */
    @Test
    public void aFoundPlaceShowsItsWordsOnTheStartPage() throws Exception {
        Application app = startLoggedInOnWifi();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.925);
        here.setLongitude(116.397);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HttpServer maps = HttpServer.create(new InetSocketAddress("127.0.0.1", 18097), 0);
        maps.createContext("/ws/geocoder/v1/", exchange -> {
            byte[] body = "{\"status\":0,\"result\":{\"address_component\":{\"city\":\"北京市\"}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        maps.start();
        try {
            StartLiveActivity page = openStartPage(new Intent(app, StartLiveActivity.class));
            TextView place = page.findViewById(R.id.add_lbs_text);
            PagesTestApp.idleUntil(() -> "北京市".contentEquals(place.getText()));
            assertEquals("北京市", place.getText().toString());
        } finally {
            maps.stop(0);
        }
    }

    /** One 给直播起个标题 field shows, whole in the window; a title typed in it goes out with the start (tid 13). */
    @Test
    public void theOneTitleFieldsTitleGoesOutWithTheStart() throws Exception {
        startLoggedInOnWifi();
        StartLiveActivity page = openStartPage(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class));
        EditText add = page.findViewById(R.id.add_room_name), modify = page.findViewById(R.id.modify_room_name);
        assertTrue(add.isShown() != modify.isShown());
        EditText title = add.isShown() ? add : modify;
        Rect at = new Rect();
        assertTrue(title.getHeight() > 0 && title.getGlobalVisibleRect(at) && at.height() == title.getHeight());
        tap(page.getWindow(), title);
        title.setText("晚安");
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        tap(page.getWindow(), page.findViewById(R.id.startBtn));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick(); // no topic: go on
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x301, 0x39) != null);
        ilive_user_room.SetRoomInfoReq sent = new ilive_user_room.SetRoomInfoReq();
        sent.mergeFrom(Backend.lastRequest(0x301, 0x39).body);
        assertEquals(13, sent.room_attr_list.get(0).tid.get());
        assertEquals("晚安", sent.room_attr_list.get(0).str_value.get().toStringUtf8());
    }

    /**
     * With the room's 640×640 cover cached, the shown cover box is a box a finger can tap, whole in the window, and a
     * finger on it opens the cover sheet (拍照/从相册选取); the private-live icon stays 32 dp once a private live is on. A
     * picture from the album, cropped and uploaded, shows in the box at full opacity.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aFingerOnTheCoverBoxOpensItsSheet() throws Exception {
        startLoggedInOnWifi();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoader.getInstance().getDiskCache().save(UrlConfig.getRoomPicUrl(9100, 640, 1L),
                new ByteArrayInputStream(png.toByteArray()), null);
        StartLiveActivity page = openStartPage(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class));
        float dp = page.getResources().getDisplayMetrics().density;
        secretlive.GetPrivateLiveKeyRsp key = new secretlive.GetPrivateLiveKeyRsp();
        key.private_live_key.set("key-2");
        Backend.queueReply(0x4444, 1, key.toByteArray());
        page.findViewById(R.id.secret_live).performClick(); // a private live on, as startLive turns it on
        PagesTestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QQCustomDialog);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ((QQCustomDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Math.round(32 * dp), page.findViewById(R.id.image_secret_live).getHeight());

        View cover = page.findViewById(R.id.add_cover_Image).isShown()
                ? page.findViewById(R.id.add_cover_Image) : page.findViewById(R.id.modify_cover_Image);
        Rect at = new Rect();
        assertTrue(cover.getWidth() >= 48 * dp && cover.getHeight() >= 48 * dp && cover.getGlobalVisibleRect(at)
                && at.height() == cover.getHeight() && at.bottom <= page.getWindow().getDecorView().getHeight());
        tap(page.getWindow(), cover);
        Dialog sheet = ((DialogFragment) page.getFragmentManager().findFragmentByTag("sliding_dialog")).getDialog();
        assertTrue(sheet.isShowing());

        // 从相册选择: the album gives a picture, the crop writes its 641×641 copy, the upload server takes it (retcode 0),
        // and the box shows the new picture at full opacity
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18096), 0);
        server.createContext("/cgi-bin/live/web/user/upload_room_pic_base64", exchange -> {
            exchange.getRequestBody().readAllBytes(); // the whole upload first, as a server does: an answer sent earlier resets it
            byte[] body = "{\"retcode\":0,\"timestamp\":2}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ArrayList<View> album = new ArrayList<>();
            sheet.getWindow().getDecorView().findViewsWithText(album, page.getString(R.string.select_from_album), View.FIND_VIEWS_WITH_TEXT);
            tap(sheet.getWindow(), album.get(0));
            File picked = new File(page.getExternalFilesDir(null), "cover.png");
            Bitmap red = Bitmap.createBitmap(641, 641, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(picked)) {
                red.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(picked.getAbsolutePath());
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths));
            Intent crop = shadowOf(page).getNextStartedActivityForResult().intent; // the crop hands back its intent
            File cropped = new File(crop.getStringExtra("TARGET_PATH"));
            cropped.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(cropped)) {
                red.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(page).receiveResult(crop, Activity.RESULT_OK, crop);
            ImageView box = page.findViewById(R.id.modify_cover_Image);
            PagesTestApp.idleUntil(() -> box.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) box.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(Color.RED, ((BitmapDrawable) box.getDrawable()).getBitmap().getPixel(0, 0));
            assertEquals(1f, box.getAlpha(), 0f);
            assertEquals(255, box.getImageAlpha());
        } finally {
            server.stop(0);
        }
    }

    /** The more panel's item with this word, opened by a finger on the bar's more button. */
    private static View moreItem(RoomActivity room, String word) throws Exception {
        Thread.sleep(400); // the button takes one tap in 400 ms (of the wall clock)
        tap(room.getWindow(), LiveRoomTestStart.bottomButton(room, "show_more"));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.anchor_more_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (word.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.anchor_more_item_text)).getText())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(word);
    }

    /** The view lies whole in its window. */
    private static void whole(View v) {
        Rect at = new Rect();
        assertTrue(v + " whole", v.getHeight() > 0 && v.getGlobalVisibleRect(at) && at.height() == v.getHeight()
                && at.width() == v.getWidth() && at.bottom <= v.getRootView().getHeight());
    }

    /**
     * Live with a rocket card and the raffle on: a finger on 更多's 火箭 opens the rocket sheet, its card whole in the
     * window, and 使用 by finger uses it (21248/1); a finger on the rocket's counting-down circle opens the sheet again;
     * a finger on 抽奖 opens the raffle set-up, sized for its lines, and 开始抽奖 by finger starts the raffle (24834/2)
     * with the choices the server offered (24834/1).
     */
    @Test
    public void theAnchorsRocketSheetAndRaffleWorkByFinger() throws Exception {
        startLoggedInOnWifi();
        ProtocolRocket.GetUserPropertyListResp rockets = new ProtocolRocket.GetUserPropertyListResp();
        ProtocolRocket.PropertyAttribute card = new ProtocolRocket.PropertyAttribute();
        card.id.set(31);
        card.state.set(1);
        card.end_time.set(1893456000L);
        card.property_name.set("小火箭");
        card.property_desc.set("人气加速10分钟");
        rockets.properties.add(card);
        rockets.end.set(1);
        Backend.queueReply(21248, 2, rockets.toByteArray());
        RaffleProto.QueryShowButtonRsp raffleOn = new RaffleProto.QueryShowButtonRsp();
        raffleOn.show_button.set(1);
        for (int i = 0; i < 3; i++) { // asked as the room starts and each time the more panel opens
            Backend.queueReply(24834, 6, raffleOn.toByteArray());
        }
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        StartLiveActivity page = startLive(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), false);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24834, 6) != null && Backend.lastRequest(21248, 2) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View rocket = moreItem(room, "火箭");
        tap(ShadowDialog.getLatestDialog().getWindow(), rocket);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View name = sheet.findViewById(R.id.speed_card_name);
        assertEquals("小火箭", ((TextView) name).getText().toString());
        whole(name);
        View use = sheet.findViewById(R.id.speed_card_use_action);
        whole(use);
        tap(sheet.getWindow(), use);
        assertNotNull(Backend.lastRequest(21248, 1));
        PagesTestApp.idleUntil(() -> !sheet.isShowing()); // a used card closes the sheet
        View inUse = room.findViewById(R.id.speed_card_shower_circle); // the rocket in use: 72 dp at the room's right
        int[] at = new int[2];
        inUse.getLocationInWindow(at);
        int side = Math.round(72 * room.getResources().getDisplayMetrics().density);
        assertTrue(inUse.isShown() && inUse.getWidth() == side && inUse.getHeight() == side
                && at[0] + side == room.getWindow().getDecorView().getWidth());
        Finger.tap(inUse); // a finger on the counting-down circle opens the speed cards sheet again
        Dialog again = ((android.support.v4.app.DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("speed_card_fragment")).getDialog();
        assertTrue(again != sheet && again.isShowing());
        again.onBackPressed();

        RaffleProto.GetCfgRsp cfg = new RaffleProto.GetCfgRsp();
        cfg.cfg.duration.add(60);
        RaffleProto.GiftInfo rose = new RaffleProto.GiftInfo();
        rose.gift_id.set(7);
        rose.name.set(ByteStringMicro.copyFromUtf8("玫瑰"));
        cfg.cfg.user_gift.add(rose);
        cfg.cfg.award_gift.add(rose);
        cfg.cfg.award_num.add(3);
        Backend.queueReply(24834, 1, cfg.toByteArray());
        View raffleItem = moreItem(room, "抽奖");
        tap(ShadowDialog.getLatestDialog().getWindow(), raffleItem);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24834, 1) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog raffle = ShadowDialog.getLatestDialog();
        assertEquals(room.getWindow().getDecorView().getWidth(), raffle.getWindow().getDecorView().getWidth());
        View start = raffle.findViewById(R.id.raffle_start);
        for (int id : new int[]{R.id.raffle_duration, R.id.raffle_condition, R.id.raffle_award, R.id.raffle_award_num}) {
            whole(raffle.findViewById(id).findViewById(R.id.tv_right_content));
        }
        whole(start);
        tap(raffle.getWindow(), start);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24834, 2) != null);
        RaffleProto.CreateRaffleReq sent = new RaffleProto.CreateRaffleReq();
        sent.mergeFrom(Backend.lastRequest(24834, 2).body);
        assertEquals(60, sent.info.duration.get());
        assertEquals(3, sent.info.award.get(0).gift_num.get());
    }

    /** Live with the raffle on: a finger on a set-up line before the server's choices (24834/1) came leaves the set-up open. */
    @Test
    public void aRaffleLineTappedBeforeTheChoicesCameKeepsTheSetUpOpen() throws Exception {
        startLoggedInOnWifi();
        RaffleProto.QueryShowButtonRsp raffleOn = new RaffleProto.QueryShowButtonRsp();
        raffleOn.show_button.set(1);
        for (int i = 0; i < 2; i++) { // asked as the room starts and as the more panel opens
            Backend.queueReply(24834, 6, raffleOn.toByteArray());
        }
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        Backend.queueTimeout(24834, 1);
        StartLiveActivity page = startLive(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), false);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24834, 6) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View raffleItem = moreItem(room, "抽奖");
        tap(ShadowDialog.getLatestDialog().getWindow(), raffleItem);
        Dialog raffle = ShadowDialog.getLatestDialog();
        tap(raffle.getWindow(), raffle.findViewById(R.id.raffle_duration).findViewById(R.id.tv_right_content));
        assertTrue(raffle.isShowing());
    }

    /** A finger tap at the view's on-screen centre, sent through the window. */
    static void tap(Window window, View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the input sends half a second later
    }

    @Test
    public void aRefusedRoomKeepsThePageOpen() throws Exception {
        startLoggedInOnWifi();
        ilive_user_room.SetRoomInfoRsp refused = new ilive_user_room.SetRoomInfoRsp();
        refused.result.set(2);
        Backend.queueReply(0x301, 0x39, refused.toByteArray());
        StartLiveActivity page = startLive(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), false);

        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.findViewById(R.id.startBtn).isClickable());
        // no fans-push order (6008/1 unanswered): the fans-push entry stays hidden
        assertEquals(View.GONE, page.findViewById(R.id.fans_helper_view).getVisibility());
    }

    /** With a topic picked, a start the server refuses and a second tap on start: the topic goes out, unasked. */
    @Test
    public void aRefusedStartKeepsThePickedTopic() throws Exception {
        startLoggedInOnWifi();
        StartLiveActivity page = openStartPage(
                new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class).putExtra("topic", "唱歌"));
        View startBtn = page.findViewById(R.id.startBtn);
        ilive_user_room.SetRoomInfoRsp refused = new ilive_user_room.SetRoomInfoRsp();
        refused.result.set(2);
        Backend.queueReply(0x301, 0x39, refused.toByteArray());
        startBtn.performClick();
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x301, 0x39) != null && startBtn.isClickable());
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        startBtn.performClick();
        PagesTestApp.idleUntil(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        ilive_user_room.SetRoomInfoReq sent = new ilive_user_room.SetRoomInfoReq();
        sent.mergeFrom(Backend.lastRequest(0x301, 0x39).body);
        assertTrue(sent.room_attr_list.get(0).str_value.get().toStringUtf8().endsWith("#唱歌#"));
    }

    @Test @Config(qualifiers = "w360dp-h740dp")
    public void aPrivateLiveEntersItsRoomWithTheKey() throws Exception {
        startLoggedInOnWifi();
        secretlive.GetPrivateLiveKeyRsp key = new secretlive.GetPrivateLiveKeyRsp();
        key.private_live_key.set("key-1");
        Backend.queueReply(0x4444, 1, key.toByteArray());
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        StartLiveActivity page = startLive(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), true);

        final RoomActivity room =
                Robolectric.buildActivity(RoomActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        PagesTestApp.idleUntil(() -> Backend.lastRequest(16423, 1) != null);
        assertEquals("key-1", enteredWith().private_key.get().toStringUtf8());

        // ending it, its end page gets the key and shows the private ending, not the short-live tip
        Backend.queueReply(0x4005, 5, new ProtocalLiveHarvest.iLive_Harvest_Rsp().toByteArray());
        AnchorOverActivity over = Robolectric.buildActivity(AnchorOverActivity.class, endLive(room)).setup().get();
        final TextView tips = over.findViewById(R.id.live_time_tips);
        PagesTestApp.idleUntil(() -> tips.getText().length() > 0);
        assertEquals(over.getString(R.string.secret_anchor_over_title), tips.getText().toString());
    }

    /**
     * Going live, the anchor's room offers the operation's pop-up (20501/1, shown on each start, its picture cached): a
     * finger on its confirm button opens the operation's page in a dialog the page fills.
     */
    @Test
    public void theOperationPopUpOpensItsPage() throws Exception {
        startLoggedInOnWifi();
        IliveStarSignUpSvr.WinInfoRsp win = new IliveStarSignUpSvr.WinInfoRsp();
        win.is_popup.set(1);
        win.win_info_item.get().info_id.set(1);
        win.win_info_item.get().rate_type.set(3);
        win.win_info_item.get().back_url.set("https://app.example/act/pop.png");
        win.win_info_item.get().content.set("主播活动开始啦");
        win.win_info_item.get().url.set("https://app.example/act/index.html");
        win.win_info_item.setHasFlag(true);
        Backend.queueReply(20501, 1, win.toByteArray());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoader.getInstance().getDiskCache().save("https://app.example/act/pop.png",
                new ByteArrayInputStream(png.toByteArray()), null);
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        StartLiveActivity page = startLive(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), false);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 5 && room.getSupportFragmentManager().findFragmentByTag("recv_operation_dialog") == null; i++) {
            // the picture loads (on the image loader's threads), then the room's pop-up queue shows it
            PagesTestApp.idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag("recv_operation_dialog") != null);
        }
        android.support.v4.app.DialogFragment pop =
                (android.support.v4.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("recv_operation_dialog");
        View confirm = pop.getDialog().findViewById(R.id.btn_confirm);
        Finger.assertWhole(confirm);
        Finger.tap(confirm);
        DialogFragment operation = (DialogFragment) room.getFragmentManager().findFragmentByTag("float_dialog");
        ViewGroup web = (ViewGroup) operation.getDialog().findViewById(R.id.web_container);
        Finger.assertWhole(web);
        assertTrue(web.getChildCount() > 0 && web.getWidth() >= web.getResources().getDisplayMetrics().density * 270);
    }

    /**
     * A pop-up shown only once (20501/1, rate 1) shows on the first going live; left open while the anchor is away
     * (Home), it closes itself two minutes later, so it is gone when the anchor comes back.
     */
    @Test
    public void aOnceOnlyPopUpShowsAndClosesItselfWhileAway() throws Exception {
        startLoggedInOnWifi();
        IliveStarSignUpSvr.WinInfoRsp win = new IliveStarSignUpSvr.WinInfoRsp();
        win.is_popup.set(1);
        win.win_info_item.get().info_id.set(2);
        win.win_info_item.get().rate_type.set(1);
        win.win_info_item.setHasFlag(true);
        Backend.queueReply(20501, 1, win.toByteArray());
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        StartLiveActivity page = startLive(new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), false);
        ActivityController<RoomActivity> shown = Robolectric.buildActivity(RoomActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        RoomActivity room = shown.get();
        PagesTestApp.idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag("recv_operation_dialog") != null);
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag("recv_operation_dialog"));
        shown.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        shown.restart().resume();
        assertNull(room.getSupportFragmentManager().findFragmentByTag("recv_operation_dialog"));
    }

    /** A finger on the close button, whole in the window, and on its dialog's OK ends the live: the end page opens once. */
    private static Intent endLive(RoomActivity room) throws Exception {
        View close = room.findViewById(com.tencent.room.R.id.close);
        assertTrue(LiveRoomTestStart.whole(close));
        tap(room.getWindow(), close);
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask.getWindow(), ask.findViewById(R.id.dialogRightBtn));
        PagesTestApp.idleUntil(() -> false);
        Intent over = null;
        int overPages = 0;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (AnchorOverActivity.class.getName().equals(started.getComponent().getClassName())) {
                over = started;
                overPages++;
            }
        }
        assertEquals(1, overPages);
        return over;
    }

    /** The room's enter request (0x4027/1). */
    private static pbenterroom.EnterRoomReq enteredWith() throws Exception {
        pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
        sent.mergeFrom(Backend.lastRequest(16423, 1).body);
        return sent;
    }

    static Application startLoggedInOnWifi() throws InterruptedException {
        PagesTestApp.start();
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the type name a device gives Wi-Fi
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the login's pages
        }
        return app;
    }

    /** The start page binds room 9100 (0x4000/1: logo 1, may play), shows its cover and makes the camera preview. */
    private static StartLiveActivity openStartPage(Intent intent) throws Exception {
        ilive_user_room.BindUserRoomIDRsp bound = new ilive_user_room.BindUserRoomIDRsp();
        bound.roomid.set(9100);
        bound.logo.set(1L);
        bound.play.set(1);
        Backend.queueReply(16384, 1, bound.toByteArray());
        // the room's cover (logo 1) was fetched before: it is in the image loader's disk cache
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoader.getInstance().getDiskCache().save(UrlConfig.getRoomPicUrl(9100, 640, 1L),
                new ByteArrayInputStream(png.toByteArray()), null);
        // the camera role the switch server gives this device (20740/1, key 1009)
        CommonConfigDataProto.UserConfigDataRsp role = new CommonConfigDataProto.UserConfigDataRsp();
        role.uid.set(555L);
        role.buzId.set(122051520);
        CommonConfigDataProto.CommonKV kv = new CommonConfigDataProto.CommonKV();
        kv.indexId.set(1009);
        kv.value.set("2");
        role.datas.add(kv);
        Backend.queueReply(20740, 1, role.toByteArray());
        final StartLiveActivity page = Robolectric.buildActivity(StartLiveActivity.class, intent).setup().get();
        final Button startBtn = (Button) page.findViewById(R.id.startBtn);
        final ImageView background = (ImageView) page.findViewById(R.id.audio_background);
        final StartPreviewCtrl preview = (StartPreviewCtrl) page.findViewById(R.id.video_preview_ctrl);
        PagesTestApp.idleUntil(() -> startBtn.isClickable() && background.getDrawable() instanceof BitmapDrawable
                && preview.getLayoutParams() instanceof FrameLayout.LayoutParams
                && ((FrameLayout.LayoutParams) preview.getLayoutParams()).gravity == Gravity.TOP);
        assertTrue(startBtn.isClickable());
        // the preview player is made for the role and the preview fills the page from its top
        assertNotNull(preview.getAVPlayer());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) preview.getLayoutParams()).gravity);
        return page;
    }

    /**
     * On the start page the user starts without a topic; a private live is turned on first: its key fetched
     * (0x4444/1) and the warning confirmed once its 5 s are up.
     */
    static StartLiveActivity startLive(Intent intent, boolean secret) throws Exception {
        final StartLiveActivity page = openStartPage(intent);
        final Button startBtn = (Button) page.findViewById(R.id.startBtn);
        if (secret) {
            page.findViewById(R.id.secret_live).performClick();
            PagesTestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QQCustomDialog);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            ((QQCustomDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        }
        startBtn.performClick();
        // no topic picked: the page asks, and the user goes on without one
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn).performClick();
        PagesTestApp.idleUntil(() -> page.isFinishing());
        return page;
    }
}
