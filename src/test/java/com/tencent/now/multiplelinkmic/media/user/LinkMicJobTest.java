package com.tencent.now.multiplelinkmic.media.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.now.multiplelinkmic.media.builder.LinkMicInDifferRoomUserBuilder;
import com.tencent.pe.core.MediaElementBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Cross-room link-mic between two anchors: the link-mic user built from assets/pe_config.json
 * takes the link-room role, shows the other anchor's video in its view and links the AV room to
 * the other room; stopping unlinks it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicJobTest {

	@Test
	public void anchorLinksToOtherRoomShowsItsVideoAndUnlinks() {
		Context app = RuntimeEnvironment.getApplication();
		MediaElementBuilder.instance().setContext(new WeakReference<Context>(app));
		assertTrue(MediaElementBuilder.instance().loadConfigFromAsset());
		AVContextModel.getInstance().getStartParam().identifier = "1001";
		AVContextModel.getInstance().startContext(app, null);
		AVContextModel.getInstance().getAVContext().enterRoom(null, new AVRoomMulti.EnterParam());
		ShadowLooper.idleMainLooper();
		AVRoomMulti room = AVContextModel.getInstance().getAVContext().getRoom();

		FrameLayout seat = new FrameLayout(app);
		LinkMicInDifferRoomUser user = new LinkMicInDifferRoomUserBuilder().userId("2002").toUid("1001")
				.roomId(3003L).linkRoomSig("sig").view(seat).build();
		final List<Integer> events = new ArrayList<>();
		user.setEventListener((type, data) -> events.add(type));

		assertTrue(user.start());
		ShadowLooper.idleMainLooper();
		assertEquals(3003L, room.getLinkedRoomId());
		assertEquals(4L, SystemDictionary.instance().loadLong("link_mic", -1L));
		assertTrue(seat.getChildCount() > 0);

		assertTrue(user.stop());
		ShadowLooper.idleMainLooper();
		assertEquals(0L, room.getLinkedRoomId());
		assertTrue(events.contains(1));
		assertTrue(events.contains(2));
	}
}
