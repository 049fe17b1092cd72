/*
 * Media foundation backed by local receiver, sender and device managers. The constructor runs
 * three static setup calls before anything else. The receiver and sender managers are created on
 * first request and then reused, while the device manager comes from a singleton accessor. No
 * configuration is loaded.
 */
package talvarix.internal;

import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.IDeviceManager;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.ISenderManager;
import com.tencent.mediasdk.nowsdk.common.LooperMgr;
import com.tencent.mediasdk.nowsdk.tools.QTContext;
import com.tencent.mediasdk.nowsdk.video.CameraCapture;
import com.tencent.mediasdk.nowsdk.video.Receiver;
import com.tencent.mediasdk.nowsdk.video.SenderforNow;
import com.tencent.mediasdk.nowsdk.voice.DeviceMgr;

public class NowMediaFoundation extends AVMediaFoundation {

	protected IReceiverManager receiverManager = null;
	protected ISenderManager senderManager = null;

	public NowMediaFoundation() {
		QTContext.init();
		LooperMgr.getInstance().init();
		CameraCapture.CheckLog();
	}

	@Override
	public void loadAVConfig() {

	}

	@Override
	public IReceiverManager getReceiverManager() {
		// Created on the first call and returned as the same instance afterwards.
		if (receiverManager == null) {
			receiverManager = new Receiver();
		}
		return receiverManager;
	}

	@Override
	public ISenderManager getSenderManager() {
		if (senderManager == null) {
			// Same lazy pattern as the receiver: one sender instance is built and then reused.
			senderManager = new SenderforNow();
		}
		return senderManager;
	}

	@Override
	public IDeviceManager getDeviceManager() {
		return DeviceMgr.instance();
	}

	@Override
	public String getVersion() {
		return "Now1.16";
	}

}
