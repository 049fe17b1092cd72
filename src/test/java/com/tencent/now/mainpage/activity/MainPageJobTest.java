package com.tencent.now.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.freeflow.FreeFlowWebActivity;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.app.userinfomation.userpage.RedPointListItemView;
import com.tencent.now.app.userinfomation.userpage.parentmode.ParentModeWebActivity;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main page: LiveMainActivity, started logged in, lays out the tabs its bundled tab config
 * (assets/config_home.json) names, each with the page its call uri creates, and no deep-link card until a link fills
 * it; a link names a tab's page. Its avatar
 * button opens the me page, whose rows have their titles (a row shown only from a missing config stays hidden; the
 * level row is one line, as high as the others), whose fans row opens the fans-group web page, whose free-data row
 * opens the carrier's order page, and which a finger drag scrolls down to the teenage row, whose tap opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageJobTest {

    @Test
    public void mainPageShowsItsTabs() throws Exception {
        PagesTestApp.start();
        PagesTestApp.login();
        // a returning user: the channel choice of the first login was made before
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        assertEquals("附近", ((TextView) activity.findViewById(R.id.home_tab_nearby)
                .findViewById(R.id.badge_text)).getText().toString());
        // the page bar's avatar button is filled by the photo; its red point waits hidden
        PagesTestApp.idleUntil(() -> false);
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.llpager_main);
        View avatarButton = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).isShown()) {
                avatarButton = pages.getChildAt(i).findViewById(R.id.btn_left);
            }
        }
        assertTrue(avatarButton.getHeight() > 0);
        assertEquals(avatarButton.getHeight(), avatarButton.findViewById(R.id.avatar_view).getHeight());
        assertFalse(avatarButton.findViewById(R.id.red_point).isShown());
        // each bottom tab shows its word whole, under its icon
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_bottom);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView word = tabs.getChildAt(i).findViewById(R.id.badge_text); // none on the live button
            Rect seen = new Rect();
            assertTrue(word == null || word.getHeight() > 0 && word.getGlobalVisibleRect(seen) && seen.height() == word.getHeight());
        }
        // the deep-link card waits for a link; no blank card at the bottom
        assertFalse(activity.findViewById(R.id.deep_link_container).isShown());
        // a link to the nearby tab's second page selects that tab
        activity.onNewIntent(new Intent().putExtra("select_tab", "nearby").putExtra("page_id", "201"));
        assertTrue(activity.findViewById(R.id.home_tab_nearby).isSelected());
    }

    @Test
    public void mePageRowsHaveTitlesAndOpenTheirPages() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();
        assertEquals("我的等级", ((RedPointListItemView) mine.findViewById(R.id.my_level)).titleText.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.financial_management_vip).getVisibility()); // no config 2119

        mine.findViewById(R.id.fans_group).performClick();
        String fans = PagesTestApp.next(WebActivity.class).getIntent().getStringExtra("url");
        assertTrue(fans, fans.startsWith("https://portal.example/app/fans-group/index.html?role=anchor&source=1"));
        mine.findViewById(R.id.free_data_service).performClick();
        PagesTestApp.next(FreeFlowWebActivity.class);

        View level = mine.findViewById(R.id.my_level), income = mine.findViewById(R.id.income);
        assertTrue(level.getHeight() + " > " + income.getHeight(), level.getHeight() <= income.getHeight()); // one line
        View teen = mine.findViewById(R.id.teenage_mode);
        int x = mine.getWindow().getDecorView().getWidth() / 2;
        finger(mine, x, 400, 380, 300, 200, 100, 60, 60);
        Rect seen = new Rect();
        assertTrue(seen.toString(), teen.getGlobalVisibleRect(seen) && seen.height() == teen.getHeight());
        finger(mine, seen.centerX(), seen.centerY());
        PagesTestApp.next(ParentModeWebActivity.class);
    }

    /** With no level given, the 我的等级 row shows no picture beside its title. */
    @Test
    public void levelRowShowsNoPictureWithoutALevel() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();
        ImageView levelIcon = (ImageView) mine.findViewById(R.id.my_level).findViewById(R.id.my_level_icon_right);
        assertNull(levelIcon.getDrawable());
        assertEquals(0, levelIcon.getWidth());
    }

    /** A friend's message comes while the main page is open: its count shows at the 消息 icon's top corner, white on a red round mark; the live button lies whole in the window. */
    @Test
    public void messageCountShowsAtTheMessageIcon() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("hello");
        message.addElement(elem);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "42", message);
        View tab = activity.findViewById(R.id.home_tab_message);
        TextView num = (TextView) tab.findViewById(R.id.badge_num);
        PagesTestApp.idleUntil(num::isShown);
        assertTrue(num.length() > 0);
        Rect icon = new Rect(), seen = new Rect();
        assertTrue(tab.findViewById(R.id.badge_lottie).getGlobalVisibleRect(icon) && num.getGlobalVisibleRect(seen));
        assertTrue(icon + " " + seen, Rect.intersects(icon, seen) && seen.left >= icon.centerX() && seen.left <= icon.right && seen.top <= icon.top);
        // white digits on a red round mark
        int mark = ((GradientDrawable) num.getBackground()).getColor().getDefaultColor();
        assertTrue(num.getCurrentTextColor() == Color.WHITE && Color.red(mark) > 200 && Color.green(mark) < 80);
        View live = activity.findViewById(R.id.home_tab_live);
        assertTrue(live.getGlobalVisibleRect(seen) && seen.height() == live.getHeight()
                && seen.bottom <= activity.getWindow().getDecorView().getHeight());
    }

    /** A friend's message came before the main page opened: the 消息 tab shows its count as the page opens. */
    @Test
    public void anEarlierMessageGivesTheMessageTabItsCount() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("are you there");
        message.addElement(elem);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "49", message);
        PagesTestApp.idleUntil(() -> false);
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        TextView num = (TextView) activity.findViewById(R.id.home_tab_message).findViewById(R.id.badge_num);
        PagesTestApp.idleUntil(num::isShown);
        assertTrue(num.isShown() && num.length() > 0);
    }

    /** A notice comes while the main page is open: the 消息 tab's number stays as it was (a notice is no message). */
    @Test
    public void aNoticeGivesTheMessageTabNoNumber() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        TextView num = (TextView) activity.findViewById(R.id.home_tab_message).findViewById(R.id.badge_num);
        PagesTestApp.idleUntil(() -> false);
        String before = num.isShown() ? num.getText().toString() : "";
        TIMMessage notice = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("someone liked your video");
        notice.addElement(elem);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "3247446671", notice);
        PagesTestApp.idleUntil(() -> false);
        assertEquals(before, num.isShown() ? num.getText().toString() : "");
    }

    /** The user leaves the main page and the server answers its follow-tab query (0x6030/0x8) with red: back on it, the 关注 tab's red dot has a size and sits in its cell at the icon's top corner. */
    @Test
    public void followTabDotShowsAtItsIcon() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        ActivityController<LiveMainActivity> main = Robolectric.buildActivity(LiveMainActivity.class).setup();
        ilive_feeds_read.FollowTabRedPointRsp red = new ilive_feeds_read.FollowTabRedPointRsp();
        red.red.set(1);
        Backend.queueReply(0x6030, 8, red.toByteArray());
        main.pause().resume();
        View tab = main.get().findViewById(R.id.home_tab_attention), dot = tab.findViewById(R.id.badge_dot);
        PagesTestApp.idleUntil(dot::isShown);
        Rect cell = new Rect(), icon = new Rect(), seen = new Rect();
        assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0 && dot.getGlobalVisibleRect(seen));
        assertTrue(tab.getGlobalVisibleRect(cell) && tab.findViewById(R.id.badge_lottie).getGlobalVisibleRect(icon));
        assertTrue(cell + " " + icon + " " + seen, cell.contains(seen) && Rect.intersects(icon, seen) && seen.left >= icon.centerX() && seen.top <= icon.top);
    }

    /** A link to the main page names a tab that the tab config does not hold (tab 9, page 900): the main page opens, and a friend's message then shows its count at the 消息 tab. */
    @Test
    public void aLinkToAMissingTabOpensAMainPageThatCountsMessages() throws Exception {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/main?tab_id=9&page_id=900"), new Bundle());
        LiveMainActivity activity = PagesTestApp.next(LiveMainActivity.class).setup().get();
        PagesTestApp.idleUntil(() -> false);
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("hello");
        message.addElement(elem);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "42", message);
        TextView num = (TextView) activity.findViewById(R.id.home_tab_message).findViewById(R.id.badge_num);
        PagesTestApp.idleUntil(num::isShown);
        assertTrue(num.isShown() && num.length() > 0);
    }

    /** A finger put down at (x, ys[0]), moved through the other ys and lifted at the last, sent through the window. */
    private static void finger(Activity page, float x, float... ys) throws Exception {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, x, ys[Math.min(i, ys.length - 1)], 0);
            page.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        PagesTestApp.idleUntil(() -> false);
    }
}
