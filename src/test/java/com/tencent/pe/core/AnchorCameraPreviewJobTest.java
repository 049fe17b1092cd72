package com.tencent.pe.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.pe.impl.opensdk.VideoCaptureElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The anchor's camera preview through the media pipeline: a user made from its config entry
 * builds the capture pipeline, starts the camera, and the captured frame flows to the next element.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorCameraPreviewJobTest {

	public static class FrameSink extends MediaElement {
		static MediaBuffer last;

		@Override
		public int processData(MediaBuffer in, MediaBuffer out) {
			last = in;
			return 0;
		}
	}

	private MediaUser anchorUser() {
		HashMap<String, Object> child = new HashMap<>();
		child.put("pipelinetype", "videoupload");
		child.put("elementname", "videoUploadPipeline");
		ArrayList<HashMap<String, Object>> children = new ArrayList<>();
		children.add(child);
		HashMap<String, Object> userInfo = new HashMap<>();
		userInfo.put("elementtype", "anchorUser");
		userInfo.put("childelement", children);

		ArrayList<Object> elements = new ArrayList<>();
		elements.add(VideoCaptureElement.class.getName());
		elements.add(FrameSink.class.getName());
		HashMap<String, Object> pipeline = new HashMap<>();
		pipeline.put("pipelinetype", "videoupload");
		pipeline.put("elements", elements);
		ArrayList<Object> pipelines = new ArrayList<>();
		pipelines.add(pipeline);
		return MediaUser.create("anchorUser", userInfo, pipelines);
	}

	@Test
	public void previewFrameReachesNextElementAtCaptureSize() {
		FrameSink.last = null;
		MediaUser user = anchorUser();
		user.putValue("videocapture_set_resoultion", new MediaSize(640, 360));

		assertTrue(user.start());
		ShadowLooper.idleMainLooper();

		MediaBuffer frame = FrameSink.last;
		assertEquals(640, frame.get("videoWidth"));
		assertEquals(360, frame.get("videoHeight"));
		assertEquals(640 * 360 * 3 / 2, ((byte[]) frame.get("mediaData")).length);

		MediaArray keys = new MediaArray();
		keys.add("videocapture_values_camera_photo_width");
		keys.add("videocapture_values_camera_photo_height");
		MediaDictionary values = user.queryDictionary(keys);
		assertEquals(640, values.get("videocapture_values_camera_photo_width"));
		assertEquals(360, values.get("videocapture_values_camera_photo_height"));
		user.stop();
		user.release();
	}
}
