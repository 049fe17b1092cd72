package com.tencent.now.app.privatemessage.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.NobilityCarMgr;
import com.tencent.imwording.IMWording;
import com.tencent.luxurygift.LuxuryGiftVideo;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.activity.PMChatActivity;
import com.tencent.now.app.privatemessage.data.PMRecentContent;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.videoroom.widget.H264GiftShowView;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.nowod.R;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A chat: the main page's message tab lists the chats the IM holds and a row opens its chat, which shows the
 * messages with that friend, opened on the newest (on screen, in a chat of 25, with the follow bar shown); a message the friend sends while
 * the chat is open shows in it. A chat's first time line shows below the follow bar. A gift the friend sent shows its
 * words whole in its bubble beside the gift's picture. A luxury gift the friend sent, its effect's zip not yet on disk,
 * plays its effect and shows 播放 the first time the chat opens, and a finger on 播放 plays it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageChatJobTest {

    private static void receive(String from, String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, from, message);
    }

    private static String lastText(ListView list) {
        ListAdapter adapter = list.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
        Object last = count <= list.getHeaderViewsCount() ? null : adapter.getItem(count - 1);
        return last instanceof PMTextMessage ? ((PMTextMessage) last).getText() : null;
    }

    /** The follow check (asked on each message that comes) lists uid, and the chat's follow wording: not yet following, so the follow bar shows over the messages. */
    private static void followBarFor(long uid) {
        IMWording.CheckFocusAndPayRsp focus = new IMWording.CheckFocusAndPayRsp();
        focus.focus_list.add(uid);
        for (int i = 0; i < 30; i++) {
            Backend.queueReply(0x4021, 4, focus.toByteArray());
        }
        IMWording.GetPrivateMsgWordingRsp wording = new IMWording.GetPrivateMsgWordingRsp();
        wording.wording.set("关注对方，消息不错过");
        Backend.queueReply(0x4021, 1, wording.toByteArray());
    }

    /** The main page's 消息 tab, and the chat with uid opened from its row. */
    private static PMChatActivity openFromMessageTab(long uid) throws Exception {
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_message).performClick();
        PagesTestApp.idleUntil(() -> main.findViewById(R.id.pm_recent_list) != null
                && ((ListView) main.findViewById(R.id.pm_recent_list)).getChildCount() > 0);
        ListView chats = (ListView) main.findViewById(R.id.pm_recent_list);
        int row = 0;
        while (((PMRecentContent) chats.getAdapter().getItem(row)).getUserId() != uid) {
            row++;
        }
        chats.performItemClick(chats.getChildAt(row), row, 0);
        return PagesTestApp.next(PMChatActivity.class).setup().get();
    }

    /** A chat of one message, the follow bar shown: the message's time line lies below the bar, inside the window. */
    @Test
    public void theFirstTimeLineShowsBelowTheFollowBar() throws Exception {
        PagesTestApp.startLoggedIn();
        receive("47", "hello");
        followBarFor(47L);
        PMChatActivity chat = openFromMessageTab(47L);
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.follow_btn).isShown()
                && chat.findViewById(R.id.private_message_timestamp_id) != null);
        Rect bar = new Rect(), time = new Rect();
        assertTrue(chat.findViewById(R.id.follow_layout).getGlobalVisibleRect(bar));
        View line = chat.findViewById(R.id.private_message_timestamp_id);
        assertTrue(line.getGlobalVisibleRect(time));
        assertTrue(bar + " " + time, time.top >= bar.bottom && time.height() == line.getHeight());
    }

    @Test
    public void aMessageArrivingInAnOpenChatShowsThere() throws Exception {
        PagesTestApp.startLoggedIn();
        // a chat of 25 messages
        for (int i = 1; i <= 25; i++) {
            receive("42", String.format("note %02d", i));
        }
        followBarFor(42L);
        PMChatActivity chat = openFromMessageTab(42L);
        final ListView messages = (ListView) chat.findViewById(R.id.pm_chat_view);
        PagesTestApp.idleUntil(() -> "note 25".equals(lastText(messages)) && chat.findViewById(R.id.follow_btn).isShown());
        assertEquals("note 25", lastText(messages));
        assertTrue(chat.findViewById(R.id.follow_btn).isShown());
        // it opens on its newest message, the follow bar shown: that row is laid out, inside the window
        View newest = messages.getChildAt(messages.getCount() - messages.getFooterViewsCount() - 1 - messages.getFirstVisiblePosition());
        int[] at = new int[2];
        if (newest != null) {
            newest.getLocationInWindow(at);
        }
        assertTrue(newest != null && at[1] + newest.getHeight() <= chat.getWindow().getDecorView().getHeight());
        // the newest message sits at the bottom, over the chat's closing strip: the load-more row, off, takes no room
        View strip = messages.getChildAt(messages.getChildCount() - 1);
        assertEquals(strip.getTop() - 2 * messages.getDividerHeight(), newest.getBottom());

        receive("42", "are you there");
        PagesTestApp.idleUntil(() -> "are you there".equals(lastText(messages)));
        assertEquals("are you there", lastText(messages));
    }

    /** A chat holding a new-partner message (custom type 15: words and a picture) opens, its picture view shown with the picture. */
    @Test
    public void aNewPartnerMessageShowsItsPicture() throws Exception {
        PagesTestApp.startLoggedIn();
        TIMCustomElem partner = new TIMCustomElem();
        partner.setData(("{\"type\":15,\"content\":{\"msg\":\"new partner\",\"pic_url\":\"drawable://"
                + R.drawable.account_qq + "\"}}").getBytes("utf-8"));
        TIMMessage message = new TIMMessage();
        message.addElement(partner);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "49", message);
        followBarFor(49L);
        PMChatActivity chat = openFromMessageTab(49L);
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.chat_item_image) != null
                && ((android.widget.ImageView) chat.findViewById(R.id.chat_item_image)).getDrawable() != null);
        View picture = chat.findViewById(R.id.chat_item_image);
        assertTrue(picture != null && picture.isShown() && picture.getWidth() > 8 && picture.getHeight() > 8);
    }

    /** A gift the friend sent (the IM's custom element, type 13): its two lines of words whole, the gift's picture gift-sized. */
    @Test
    public void aReceivedGiftShowsItsWordsWhole() throws Exception {
        PagesTestApp.startLoggedIn();
        TIMCustomElem gift = new TIMCustomElem();
        gift.setData(("{\"type\":13,\"content\":{\"add_meili\":30,\"gift_id\":7,\"seq\":1,\"gift_name\":\"向日葵\","
                + "\"gift_num\":3,\"sender_uid\":48,\"timestamp\":" + System.currentTimeMillis() / 1000 + "}}").getBytes("utf-8"));
        TIMMessage message = new TIMMessage();
        message.addElement(gift);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "48", message);
        followBarFor(48L);
        PMChatActivity chat = openFromMessageTab(48L);
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.chat_item_gift_content) != null);
        TextView words = chat.findViewById(R.id.chat_item_gift_content), charm = chat.findViewById(R.id.chat_item_gift_sub_content);
        assertEquals("送你3个向日葵", words.getText().toString());
        assertEquals("为你+30魅力值", charm.getText().toString());
        for (TextView line : new TextView[] {words, charm}) {
            Finger.assertWhole(line);
            assertTrue(line.getWidth() + " for " + line.getText(), 1 == line.getLineCount()
                    && Layout.getDesiredWidth(line.getText(), line.getPaint()) <= line.getWidth());
        }
        View picture = chat.findViewById(R.id.chat_item_gift_image);
        assertTrue(picture.getWidth() >= 32 * picture.getResources().getDisplayMetrics().density && picture.getHeight() == picture.getWidth());
    }

    /** A luxury gift the friend sent (gift 8, effect lux8) before the chat was ever opened, the effect's zip only on the
     * server (a local file): at the first opening the zip is fetched, the effect plays over the chat and the gift's row
     * shows 播放; once it ends, a finger on 播放 plays it again. */
    @Test
    public void aReceivedLuxuryGiftPlaysItsEffectAtTheFirstOpening() throws Exception {
        PagesTestApp.startLoggedIn();
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lux8.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"lux8.mp4", "data.json", "lottiestart.json"}) {
                out.putNextEntry(new ZipEntry("lux8/" + name));
                out.write(name.endsWith(".json") ? "{}".getBytes("utf-8") : new byte[64]);
                out.closeEntry();
            }
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()))) {
            hash.append(String.format("%02X", b));
        }
        String video = NobilityCarMgr.giftRootPath + "/lux8/lux8/lux8.mp4";
        assertTrue(!new File(video).exists());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // the gift (asked by the chat and by its row) and the effect's video config (asked for each lookup)
        pbgiftinfo.PersonGetGiftRsp gift = new pbgiftinfo.PersonGetGiftRsp();
        gift.gift_info.gift_id.set(8);
        gift.gift_info.gift_name.set(ByteStringMicro.copyFromUtf8("跑车"));
        gift.gift_info.gift_type.set(104);
        gift.gift_info.effect_id.set(ByteStringMicro.copyFromUtf8("lux8"));
        LuxuryGiftVideo.VideoUrl effect = new LuxuryGiftVideo.VideoUrl();
        effect.lge_id.set("lux8");
        effect.hash.set(hash.toString());
        effect.url.set("file://" + zip.getPath());
        effect.is_grey.set(1);
        LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp effects = new LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp();
        effects.video_url.add(effect);
        for (int i = 0; i < 4; i++) {
            Backend.queueReply(0x4008, 39, gift.toByteArray());
            Backend.queueReply(30224, 2, effects.toByteArray());
        }
        TIMCustomElem sent = new TIMCustomElem();
        sent.setData(("{\"type\":13,\"content\":{\"add_meili\":500,\"gift_id\":8,\"seq\":81,\"gift_name\":\"跑车\","
                + "\"gift_num\":1,\"sender_uid\":50,\"timestamp\":" + System.currentTimeMillis() / 1000 + "}}").getBytes("utf-8"));
        TIMMessage message = new TIMMessage();
        message.addElement(sent);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "50", message);
        followBarFor(50L);

        PMChatActivity chat = openFromMessageTab(50L);
        ViewGroup container = chat.findViewById(R.id.gift_effect_container);
        H264GiftShowView found = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof H264GiftShowView) {
                found = (H264GiftShowView) container.getChildAt(i);
            }
        }
        H264GiftShowView shown = found;
        PagesTestApp.idleUntil(() -> shown.isShown() && chat.findViewById(R.id.chat_item_gift_play) != null
                && chat.findViewById(R.id.chat_item_gift_play).isShown());
        View play = chat.findViewById(R.id.chat_item_gift_play);
        assertTrue("at the first opening: effect playing " + shown.isWorking() + ", 播放 shown " + (play != null && play.isShown()),
                shown.isShown() && shown.isWorking() && play != null && play.isShown());
        assertEquals("播放", ((TextView) play).getText().toString());

        // the effect ends; a finger on 播放 plays it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        PagesTestApp.idleUntil(() -> !shown.isShown());
        assertTrue(!shown.isShown());
        Finger.tap(play);
        PagesTestApp.idleUntil(shown::isShown);
        assertTrue(shown.isShown() && shown.isWorking());
    }
}
