package com.tencent.now.noble.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.now.noble.ActivityMedalDetailActivity;
import com.tencent.now.noble.MedalWallProto;
import com.tencent.now.noble.NobleProto;
import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.datacenter.data.UserInfo;
import com.tencent.now.noble.datacenter.listener.IMedalListListener;
import com.tencent.now.noble.medalpage.CarAndMedalActivity;
import com.tencent.now.noble.medalpage.ui.fragment.ActivityMedalFragment;
import com.tencent.now.noble.medalpage.ui.fragment.FansMedalFragment;
import com.tencent.now.noble.medalpage.ui.fragment.NobleMedalFragment;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The medal wall: the me page's medal wall button opens the car and medal page, which asks the medal service
 * (0x6569/1) for the owner's level and medals and the noble service (26677/1) for the noble's name, and shows
 * them on its noble, event and fans tabs, where a finger on a medal opens its detail page; a failed noble query shows
 * the retry line, whose tap asks again. A fans medal row shows its medals once.
 * MedalCenter hands a failing medal service's code on with no data. A medal push (type 2) on the main page shows the
 * medal's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleMedalJobTest {

    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private final IMedalListListener listener = new IMedalListListener() {
        @Override
        public void onMedalListFetched(int result, UserInfo anchor, MedalInfo point, List<MedalInfo> medalList,
                                       List<MedalInfo> ownedMedalList) {
            results.add(new Object[] {result, anchor, point, medalList, ownedMedalList});
        }
    };

    private static MedalWallProto.MedalInfo medal(int id, String name, boolean worn) {
        MedalWallProto.MedalInfo m = new MedalWallProto.MedalInfo();
        m.medal_id.set(id);
        m.medal_name.set(ByteStringMicro.copyFromUtf8(name));
        m.medal_index.set(worn ? 1 : 0);
        m.medal_face_small.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/small_" + id));
        return m;
    }

    /** The wall's reply (0x6569/1): level 12, the worn noble medal, an activity medal and two fans medals. */
    private static byte[] wall() {
        MedalWallProto.GetMedalWallListRsp rsp = new MedalWallProto.GetMedalWallListRsp();
        rsp.retcode.set(0);
        rsp.level.set(12);
        rsp.noble_medal.set(medal(1, "Duke", true));
        rsp.activity_medal_list.add(medal(2, "Star", false));
        rsp.fans_medal_list.add(medal(3, "Fan A", false));
        rsp.fans_medal_list.add(medal(4, "Fan B", true));
        return rsp.toByteArray();
    }

    /** The noble service's answer (26677/1): the user is a level-2 noble, whose name is Duke. */
    private static byte[] nobleLevel() {
        NobleProto.QueryNobleLevelRsp rsp = new NobleProto.QueryNobleLevelRsp();
        rsp.retcode.set(0);
        rsp.noble_node.noble_level.set(2);
        rsp.noble_node.auto_continue.set(1);
        NobleProto.NobleCost cost = new NobleProto.NobleCost();
        cost.noble_level.set(2);
        cost.noble_name.set("Duke");
        rsp.noble_costs.add(cost);
        return rsp.toByteArray();
    }

    /** The me page's medal wall button tapped: the car and medal page the link opens, on its medal tabs. */
    private static CarAndMedalActivity openWall() throws Exception {
        MineActivity mine = PagesTestApp.mePage();
        mine.findViewById(R.id.medal_wall).performClick();
        return PagesTestApp.next(CarAndMedalActivity.class).setup().get();
    }

    private static View tab(CarAndMedalActivity page, Class<?> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<String> shown(View v, List<String> into) {
        if (v instanceof TextView && v.isShown()) {
            into.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    private static String nobleTitle(CarAndMedalActivity page) {
        View noble = tab(page, NobleMedalFragment.class);
        return noble == null ? "" : ((TextView) noble.findViewById(R.id.medal_title)).getText().toString();
    }

    @Test
    public void theMePagesMedalWallShowsEachMedalByNameAndAFingerOnOneOpensIt() throws Exception {
        // each medal tab and the page's head ask for the wall; each medal tab asks the noble service
        for (int i = 0; i < 4; i++) {
            Backend.queueReply(25961, 1, wall());
        }
        for (int i = 0; i < 3; i++) {
            Backend.queueReply(26677, 1, nobleLevel());
        }
        CarAndMedalActivity page = openWall();
        PagesTestApp.idleUntil(() -> !nobleTitle(page).isEmpty()
                && shown(tab(page, FansMedalFragment.class), new ArrayList<>()).contains("0 Fan B"));

        MedalWallProto.GetMedalWallListReq sent = new MedalWallProto.GetMedalWallListReq();
        sent.mergeFrom(Backend.lastRequest(25961, 1).body);
        assertEquals(555L, sent.targetUid.get());
        List<String> head = shown(page.findViewById(R.id.user_info_container), new ArrayList<>());
        assertTrue(head.toString(), head.contains("等级 12") && head.contains("4"));
        assertEquals(Arrays.asList("贵族勋章", "活动勋章", "粉丝勋章"),
                shown(page.findViewById(R.id.nobel_page_tab_strip), new ArrayList<>()));
        View noble = tab(page, NobleMedalFragment.class);
        assertEquals("Duke贵族", nobleTitle(page));
        assertEquals("已佩戴", ((TextView) noble.findViewById(R.id.user_medal_text)).getText().toString());
        List<String> nobleTab = shown(noble, new ArrayList<>());
        assertFalse(nobleTab.toString(), nobleTab.contains("网络异常，点击重试") || nobleTab.contains("兑换"));
        assertTrue(shown(tab(page, ActivityMedalFragment.class), new ArrayList<>()).contains("Star"));
        assertTrue(shown(tab(page, FansMedalFragment.class), new ArrayList<>()).contains("0 Fan A"));

        // a finger on the 粉丝勋章 tab, then on Fan B's medal (the row's right half): its detail page opens
        Finger.tap(withText(page.findViewById(R.id.nobel_page_tab_strip), "粉丝勋章"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a frame of the display: the pager's scroll to the tab settles as it is drawn (Robolectric draws no frame)
        View window = page.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        View fanB = withText(tab(page, FansMedalFragment.class), "0 Fan B");
        Finger.tap(((View) fanB.getParent()).findViewById(R.id.iv_medal_icon_right));
        assertEquals("Fan B", PagesTestApp.next(ActivityMedalDetailActivity.class).getIntent().getStringExtra("name"));
    }

    /** A fans medal row shows its two medals once: one block, not an empty one above it. */
    @Test
    public void aFansMedalRowShowsItsMedalsOnce() throws Exception {
        for (int i = 0; i < 4; i++) {
            Backend.queueReply(25961, 1, wall());
        }
        for (int i = 0; i < 3; i++) {
            Backend.queueReply(26677, 1, nobleLevel());
        }
        CarAndMedalActivity page = openWall();
        PagesTestApp.idleUntil(() -> shown(tab(page, FansMedalFragment.class), new ArrayList<>()).contains("0 Fan B"));

        assertEquals(1, shownWithId(tab(page, FansMedalFragment.class), R.id.iv_medal_icon_left));
    }

    private static int shownWithId(View v, int id) {
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += shownWithId(((ViewGroup) v).getChildAt(i), id);
        }
        return n;
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void aFailedNobleQueryShowsOnlyTheRetryLineAndItsTapAsksAgain() throws Exception {
        for (int i = 0; i < 4; i++) {
            Backend.queueReply(25961, 1, wall());
        }
        // the noble service answers nothing the first time
        CarAndMedalActivity page = openWall();
        View noble = tab(page, NobleMedalFragment.class);
        View retry = noble.findViewById(R.id.ll_network_error);
        PagesTestApp.idleUntil(() -> retry.isShown());

        assertTrue(retry.isShown());
        assertFalse(noble.findViewById(R.id.medal_title).isShown());

        Backend.queueReply(26677, 1, nobleLevel());
        retry.performClick();
        PagesTestApp.idleUntil(() -> !nobleTitle(page).isEmpty());
        assertEquals("Duke贵族", nobleTitle(page));
        assertTrue(noble.findViewById(R.id.medal_title).isShown());
        assertFalse(retry.isShown());
    }

    /** A medal push (type 2, from the IM system account) with the main page in front: a second later the medal's dialog
     * shows its picture in the middle of its rays and ribbons, then its name, then its words. */
    @Test
    public void aMedalPushShowsTheMedalAmidItsRaysThenItsNameAndWords() throws Exception {
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        JSONObject medal = new JSONObject().put("medal_id", 7).put("medal_name", "夜猫子").put("medal_type", 2)
                .put("medal_face_bigger", "drawable://" + R.drawable.medal_default).put("medal_face_small", "")
                .put("medal_start_time", 0).put("medal_end_time", 0).put("medal_priority_level", 1)
                .put("medal_desc", "看满100个夜晚").put("medal_url", "");
        TIMMessage message = new TIMMessage();
        message.setTimestamp(System.currentTimeMillis() / 1000 + 1);
        TIMCustomElem push = new TIMCustomElem();
        push.setData(new JSONObject().put("type", 2).put("content", new JSONObject().put("medal_infos",
                new JSONArray().put(medal))).toString().getBytes(StandardCharsets.UTF_8));
        message.addElement(push);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "3480311233", message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        View shown = ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("7")).getView();
        Rect rays = seen(shown, R.id.medal_ray_view), icon = seen(shown, R.id.medal_icon_view);
        Rect title = seen(shown, R.id.medal_title), words = seen(shown, R.id.medal_desc);
        assertTrue(rays.contains(icon) && rays.contains(seen(shown, R.id.medal_ray_reverse_view))
                && rays.contains(seen(shown, R.id.medal_ribbons_view)));
        assertTrue(icon.centerX() == rays.centerX() && icon.centerY() == rays.centerY());
        assertTrue(title.top >= rays.bottom && words.top >= title.bottom);
        assertEquals("夜猫子", ((TextView) shown.findViewById(R.id.medal_title)).getText().toString());
        assertEquals("看满100个夜晚", ((TextView) shown.findViewById(R.id.medal_desc)).getText().toString());
    }

    /** Where the view shows on the screen: whole, with a size, and a picture if it is one. */
    private static Rect seen(View root, int id) {
        View view = root.findViewById(id);
        Finger.assertWhole(view);
        assertTrue(!(view instanceof ImageView) || ((ImageView) view).getDrawable() != null);
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        return at;
    }

    @Test
    public void aServerFailureGivesItsCodeAndNoData() throws Exception {
        MedalWallProto.GetMedalWallListRsp rsp = new MedalWallProto.GetMedalWallListRsp();
        rsp.retcode.set(5);
        Backend.queueReply(25961, 1, rsp.toByteArray());

        new MedalCenter().fetchMedalList(0L, listener);
        idleUntil(1);

        assertEquals(5, results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }

    /** A user with no noble (the noble service lists the levels, no node) sees the tab's empty view; back from the
     * noble page its 兑换 opened, a noble now, the tab shows the Duke medal and the empty view is gone. */
    @Test
    public void backFromBuyingANobleTheTabShowsTheMedalAlone() throws Exception {
        for (int i = 0; i < 8; i++) {
            Backend.queueReply(25961, 1, wall());
        }
        NobleProto.QueryNobleLevelRsp none = new NobleProto.QueryNobleLevelRsp();
        none.retcode.set(0);
        NobleProto.NobleCost cost = new NobleProto.NobleCost();
        cost.noble_level.set(2);
        cost.noble_name.set("Duke");
        none.noble_costs.add(cost);
        for (int i = 0; i < 3; i++) {
            Backend.queueReply(26677, 1, none.toByteArray());
        }
        MineActivity mine = PagesTestApp.mePage();
        mine.findViewById(R.id.medal_wall).performClick();
        ActivityController<CarAndMedalActivity> wall = PagesTestApp.next(CarAndMedalActivity.class).setup();
        View noble = tab(wall.get(), NobleMedalFragment.class);
        View exchange = noble.findViewById(R.id.exchange_button);
        PagesTestApp.idleUntil(() -> exchange.isShown());
        exchange.performClick();

        for (int i = 0; i < 3; i++) {
            Backend.queueReply(26677, 1, nobleLevel());
        }
        wall.pause().stop().restart().start().resume();
        PagesTestApp.idleUntil(() -> !nobleTitle(wall.get()).isEmpty());
        assertTrue(noble.findViewById(R.id.medal_title).isShown());
        assertFalse(exchange.isShown());
    }
}
