package com.tencent.now.noble.medalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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
        car.car_type.set(1);
        car.is_buy.set(1);
        cars.car_list.add(car);
        Backend.queueReply(21249, 4, cars.toByteArray());
        mine.findViewById(R.id.medal_wall).performClick();
        CarAndMedalActivity page = next(mine, CarAndMedalActivity.class);
        ((ViewGroup) page.findViewById(R.id.top_title_tab_bar)).getChildAt(1).performClick();
        PagesTestApp.idleUntil(() -> {
            NobleCarFragment f = carPage(page);
            ListView l = f == null ? null : (ListView) f.getListView();
            return l != null && l.getAdapter() != null
                    && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount();
        });
        NobleCarFragment fragment = carPage(page);
        assertNotNull(fragment);
        ListView list = (ListView) fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        View row = null;
        for (int i = 0; i < adapter.getCount() && row == null; i++) {
            View v = adapter.getView(i, null, list);
            row = v != null && v.findViewById(R.id.cover_container) != null ? v : null;
        }
        assertNotNull(row);

        row.findViewById(R.id.cover_container).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(CarVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/car7.mp4", video.getStringExtra("videoUrl"));

        row.findViewById(R.id.use_btn).performClick();
        PagesTestApp.idleUntil(() -> Backend.lastRequest(21249, 3) != null);
        NobleCarProto.OperateCarReq sent = new NobleCarProto.OperateCarReq();
        sent.mergeFrom(Backend.lastRequest(21249, 3).body);
        assertEquals(7, sent.car_id.get());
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
