package com.tencent.now.noble.medalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.noble.NobleCarProto;
import com.tencent.now.noble.car.CarVideoPlayActivity;
import com.tencent.now.noble.medalpage.ui.fragment.NobleCarFragment;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One's cars: the own page's (the main page's avatar button) medal wall (tnow://openpage/medal) opens the car and medal page; its car tab
 * lists the cars the car service (21249/4) says the user owns; a car's cover plays its video and its use
 * button asks the service to put it in use (21249/3).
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
}
