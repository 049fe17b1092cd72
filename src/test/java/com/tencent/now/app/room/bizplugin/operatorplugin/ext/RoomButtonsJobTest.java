package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's operator extension for the private-center button hands its commands to the talvarix
 * button: command 0 adds the button to the bar's container, and a tap posts OperatorEvent 13.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomButtonsJobTest {
    private final Eventor eventor = new Eventor();

    @After
    public void tearDown() {
        eventor.removeAll();
    }

    @Test
    public void privateCenterButtonIsAddedAndPostsItsEvent() {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.start();
        final List<Integer> events = new ArrayList<>();
        eventor.addOnEvent(new OnEvent<OperatorEvent>() {
            @Override
            public void onRecv(OperatorEvent event) {
                events.add(event.type);
            }
        });
        PrivateCenterExt ext = new PrivateCenterExt();
        ext.onCreate(app);
        FrameLayout container = new FrameLayout(app);
        ExtensionData data = new ExtensionData();
        data.putInt("cmd", 0);
        data.putObject("container", container);

        ext.process(data);
        Object impl = data.getObject("impl");
        data.putInt("cmd", -1);
        ext.process(data);

        assertSame(impl, data.getObject("impl"));
        assertEquals(1, container.getChildCount());
        assertTrue(data.getBoolean("view_added", false));
        container.getChildAt(0).performClick();
        assertEquals(1, events.size());
        assertEquals(13, (int) events.get(0));
    }
}
