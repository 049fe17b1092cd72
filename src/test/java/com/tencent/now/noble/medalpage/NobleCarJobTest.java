package com.tencent.now.noble.medalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.noble.NobleCarProto;
import com.tencent.now.noble.NobleProto;
import com.tencent.now.noble.car.CarVideoPlayActivity;
import com.tencent.now.noble.medalpage.ui.fragment.NobleCarFragment;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.LongSupplier;

/**
 * One's cars: the own page's (the main page's avatar button) medal wall (tnow://openpage/medal) opens the car and medal page; its car tab
 * lists the cars the car service (21249/4) says the user owns; a car's cover plays its video and its use
 * button asks the service to put it in use (21249/3). With no car, a level-5 noble's exchange button opens the
 * exclusive cars (21249/5) under the page's title bar, their retry words standing in for a failed list.
 */
@RunWith(RobolectricTestRunner.class)
public class NobleCarJobTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return PagesTestApp.next(type).setup().get();
    }

    private static NobleCarFragment carPage(CarAndMedalActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof NobleCarFragment && f.getView() != null) {
                return (NobleCarFragment) f;
            }
        }
        return null;
    }

    @Test
    public void ownedCarsAreListedPlayedAndPutInUse() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();

        NobleCarProto.GetCarListRsp cars = new NobleCarProto.GetCarListRsp();
        cars.retInfo.ret.set(0);
        NobleCarProto.CarInfo car = new NobleCarProto.CarInfo();
        car.car_id.set(7);
        car.car_name.set("red car");
        car.car_video_url.set("http://127.0.0.1/car7.mp4");
        car.car_pic_url.set("drawable://" + R.drawable.account_qq);
        car.car_type.set(1);
        car.is_buy.set(1);
        cars.car_list.add(car);
        Backend.queueReply(21249, 4, cars.toByteArray());
        mine.findViewById(R.id.medal_wall).performClick();
        CarAndMedalActivity page = next(mine, CarAndMedalActivity.class);
        ((ViewGroup) page.findViewById(R.id.top_title_tab_bar)).getChildAt(1).performClick();
        PagesTestApp.idleUntil(() -> {
            NobleCarFragment f = carPage(page);
            return f != null && ownedRow((ListView) f.getListView()) != null;
        });
        PagesTestApp.idleUntil(() -> false); // the rows are made anew as the pictures load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // a frame of the display: the pager's scroll to the tab settles as it is drawn (Robolectric draws no frame)
        View window = page.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        ListView list = (ListView) carPage(page).getListView();
        View row = ownedRow(list);
        assertNotNull(row);
        Finger.assertWhole(row.findViewById(R.id.car_icon));
        assertFalse(row.findViewById(R.id.exchange_btn).isShown()); // an owned car has nothing to exchange

        // a finger on the car's picture plays its video, full page, its close over it and taking its finger
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/car7.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Finger.tap(row.findViewById(R.id.car_icon));
        CarVideoPlayActivity player = PagesTestApp.next(CarVideoPlayActivity.class).setup().get();
        assertEquals("http://127.0.0.1/car7.mp4", player.getIntent().getStringExtra("videoUrl"));
        View video = player.findViewById(R.id.play_video);
        View close = player.findViewById(R.id.close_btn);
        PagesTestApp.idleUntil(video::isShown);
        assertTrue(video.isShown());
        Finger.assertWhole(close);
        assertNull(over(close));
        Finger.tap(close);
        assertTrue(player.isFinishing());

        // 使用: the answer puts the car in use, the list comes again, and the in-use frame and label lie on its picture
        NobleCarProto.OperateCarRsp used = new NobleCarProto.OperateCarRsp();
        used.retInfo.ret.set(0);
        car.is_use.set(1);
        used.carInfo.set(car);
        Backend.queueReply(21249, 3, used.toByteArray());
        Backend.queueReply(21249, 4, cars.toByteArray());
        Finger.dragUntilWhole(ownedRow(list).findViewById(R.id.use_btn));
        Finger.tap(ownedRow(list).findViewById(R.id.use_btn)); // the list makes its rows anew as it lays them out
        PagesTestApp.idleUntil(() -> ownedRow(list) != null && ownedRow(list).findViewById(R.id.use_label_icon).isShown());
        NobleCarProto.OperateCarReq sent = new NobleCarProto.OperateCarReq();
        sent.mergeFrom(Backend.lastRequest(21249, 3).body);
        assertEquals(7, sent.car_id.get());
        row = ownedRow(list);
        Rect picture = new Rect(), cover = new Rect();
        row.findViewById(R.id.car_icon).getGlobalVisibleRect(picture);
        row.findViewById(R.id.cover_container).getGlobalVisibleRect(cover);
        for (int id : new int[]{R.id.use_label_frame, R.id.use_label_icon}) {
            Rect mark = new Rect();
            assertTrue(row.findViewById(id).isShown() && row.findViewById(id).getGlobalVisibleRect(mark));
            assertTrue(mark + " on " + picture, Rect.intersects(mark, picture) && cover.contains(mark));
        }
    }

    /** The list's shown row of a car, once its picture has a size. */
    private static View ownedRow(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(R.id.car_icon);
            if (icon != null && icon.getWidth() > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A shown view of the page drawn after the given one (a later sibling of it or of its parents) that lies over it, or null;
     *  a word that takes no finger (the button's own word on it) does not count. */
    private static View over(View view) {
        Rect at = new Rect(), other = new Rect();
        view.getGlobalVisibleRect(at);
        for (View v = view; v.getId() != android.R.id.content; v = (View) v.getParent()) {
            ViewGroup group = (ViewGroup) v.getParent();
            for (int i = group.indexOfChild(v) + 1; i < group.getChildCount(); i++) {
                View later = group.getChildAt(i);
                if (later.isShown() && (later.isClickable() || later instanceof ViewGroup) && later.getGlobalVisibleRect(other) && Rect.intersects(at, other)) {
                    return later;
                }
            }
        }
        return null;
    }

    /**
     * No car of one's own: the car tab's exchange button (the user a level-5 noble with 1000 points) opens the exclusive
     * car page; its failed list (21249/5) gives way to the retry words, whole, and a finger on them lists the cars. A finger
     * on a car's picture plays its video; drags to the list's end ask for more, and the answer ends the footer's loading.
     */
    @Test
    public void exchangeOpensTheExclusiveCarsAndRetryListsThem() throws Exception {
        PagesTestApp.startLoggedIn();
        MineActivity mine = PagesTestApp.mePage();
        NobleCarProto.GetCarListRsp none = new NobleCarProto.GetCarListRsp();
        none.retInfo.ret.set(0);
        Backend.queueReply(21249, 4, none.toByteArray());
        NobleProto.QueryNobleLevelRsp noble = new NobleProto.QueryNobleLevelRsp();
        noble.retcode.set(0);
        noble.noble_node.noble_level.set(5);
        NobleProto.NobleCost cost = new NobleProto.NobleCost();
        cost.noble_level.set(5);
        cost.noble_name.set("Duke");
        noble.noble_costs.add(cost);
        NobleProto.QueryPointInfoRsp points = new NobleProto.QueryPointInfoRsp();
        points.retcode.set(0);
        points.total_point.set(1000);
        for (int i = 0; i < 3; i++) { // the page's other tabs ask too
            Backend.queueReply(26677, 1, noble.toByteArray());
            Backend.queueReply(26677, 2, points.toByteArray());
        }
        mine.findViewById(R.id.medal_wall).performClick();
        CarAndMedalActivity page = next(mine, CarAndMedalActivity.class);
        ((ViewGroup) page.findViewById(R.id.top_title_tab_bar)).getChildAt(1).performClick();
        PagesTestApp.idleUntil(() -> carPage(page) != null && carPage(page).getView().findViewById(R.id.exchange_button).isShown()
                && Backend.lastRequest(26677, 1) != null && Backend.lastRequest(26677, 2) != null);
        PagesTestApp.idleUntil(() -> false);

        Backend.queueError(21249, 5, -1, "down");
        carPage(page).getView().findViewById(R.id.exchange_button).performClick();
        ExclusiveCarActivity cars = next(page, ExclusiveCarActivity.class);
        View retry = cars.findViewById(R.id.ll_network_error);
        PagesTestApp.idleUntil(retry::isShown);
        TextView words = (TextView) ((ViewGroup) retry).getChildAt(0);
        assertEquals("网络异常，点击重试", words.getText().toString());
        Finger.assertWhole(words);

        NobleCarProto.GetCarListV2Rsp list = new NobleCarProto.GetCarListV2Rsp();
        list.retInfo.ret.set(0);
        NobleCarProto.CarInfo car = new NobleCarProto.CarInfo();
        car.car_id.set(9);
        car.car_name.set("gold car");
        car.car_type.set(1);
        car.car_noble_level.set(5);
        car.car_video_url.set("http://127.0.0.1/car9.mp4");
        car.car_pic_url.set("drawable://" + R.drawable.account_qq);
        for (int i = 0; i < 4; i++) {
            list.car_list.add(car);
        }
        Backend.queueReply(21249, 5, list.toByteArray());
        Finger.tap(words);
        ArrayList<View> rows = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            cars.findViewById(R.id.car_list).findViewsWithText(rows, "gold car", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        assertFalse(retry.isShown());
        Finger.assertWhole(rows.get(0));

        View[] picture = new View[1];
        PagesTestApp.idleUntil(() -> { // the rows are made anew as the pictures load
            rows.clear();
            cars.findViewById(R.id.car_list).findViewsWithText(rows, "gold car", View.FIND_VIEWS_WITH_TEXT);
            picture[0] = ((View) rows.get(0).getParent()).findViewById(R.id.car_icon);
            return picture[0].getWidth() > 0;
        });
        Finger.assertWhole(picture[0]);
        Finger.tap(picture[0]);
        assertEquals("http://127.0.0.1/car9.mp4", PagesTestApp.next(CarVideoPlayActivity.class).getIntent().getStringExtra("videoUrl"));

        // drags up the list to its end, where it asks for more; the answer ends the footer's loading
        LongSupplier asks = () -> Backend.requests().stream().filter(r -> r.cmd == 21249 && r.subCmd == 5).count();
        long asked = asks.getAsLong();
        Backend.queueReply(21249, 5, list.toByteArray());
        View window = cars.getWindow().getDecorView();
        for (int drag = 0; drag < 10 && asks.getAsLong() == asked; drag++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 20; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                        160, 400 - 15 * i, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 160, 100, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        PagesTestApp.idleUntil(() -> false);
        LiteLiveListView carList = cars.findViewById(R.id.car_list);
        Finger.assertWhole(carList.getFooterView());
        assertEquals(asked + 1, asks.getAsLong());
        ArrayList<View> loading = new ArrayList<>();
        carList.getFooterView().findViewsWithText(loading, "正在加载...", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(loading.isEmpty());
    }
}
