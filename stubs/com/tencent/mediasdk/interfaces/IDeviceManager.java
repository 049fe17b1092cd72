// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The local devices of one SDK: speaker, microphone, camera and the video renderer.
 */
public interface IDeviceManager {
	ISpeaker getSpeaker();

	IMicrophone getMicrophone();

	ICameraCapture getCapture();

	IRender getRender();

	IBeautyRender getBeautyRender();

	IRecorder getRecorder();
}
