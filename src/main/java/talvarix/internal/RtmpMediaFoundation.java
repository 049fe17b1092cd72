/*
 * Media foundation backed by one RTMP wrapper that acts as both receiver and device manager; it
 * offers no sender manager and loads no configuration. The version comes from the wrapper, with a
 * fixed fallback string if the wrapper is null.
 */
package talvarix.internal;

import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.IDeviceManager;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.ISenderManager;
import com.tencent.mediasdk.opensdkrtmp.OpenSdkRtmpWrapper;

public class RtmpMediaFoundation extends AVMediaFoundation {
	protected OpenSdkRtmpWrapper rtmpWrapper = null;
	
	public RtmpMediaFoundation(boolean enablePlayerMgr) {
		rtmpWrapper = new OpenSdkRtmpWrapper(enablePlayerMgr);
	}
	
	public void loadAVConfig() {
		
	}

	public IReceiverManager getReceiverManager() {
		return rtmpWrapper;
	}

	public ISenderManager getSenderManager() {
		return null;
	}

	public IDeviceManager getDeviceManager() {
		return rtmpWrapper;
	}

	public String getVersion() {
		if (rtmpWrapper != null) {
			return rtmpWrapper.getVersion(); 
		}
		
		return "rtmp_ver_unknown";
	}

}
