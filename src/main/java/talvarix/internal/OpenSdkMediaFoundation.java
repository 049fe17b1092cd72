/*
 * Media foundation that delegates to a wrapper object created by reflection from a class name, so
 * the wrapper's type is known only at runtime. Each manager getter returns the wrapper cast to the
 * requested interface, or null when the wrapper was not created or does not implement that
 * interface. The link-mic and version lookups call wrapper methods by name through reflection and
 * return null on any failure.
 */
package talvarix.internal;

import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.interfaces.IDeviceManager;
import com.tencent.mediasdk.interfaces.ILinkMicManager;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.ISenderManager;

import java.lang.reflect.Method;

public class OpenSdkMediaFoundation extends AVMediaFoundation {

	protected Object wrapper = null;
	
	public OpenSdkMediaFoundation(){
		try {
			// Loaded by name through its public no-arg constructor; if that fails, the wrapper
			// stays null and every manager getter returns null.
			wrapper = Class.forName("com.tencent.mediasdk.opensdk.Wrapper").getConstructor().newInstance();
			
			Logger.i("AVFoundationForOpenSdk", "aabbcc  new AVFoundationForOpenSdk loadAVConfig ");
			// The configuration is loaded right after the wrapper exists, because loadAVConfig
			// does nothing without it.
			loadAVConfig();
			
		} catch (Exception exc) {
			if(exc != null){
				Logger.e("AVFoundationForOpenSdk", "" + exc.getMessage());}
			
			Logger.e("AVFoundationForOpenSdk", "create AVFoundationForOpenSdk error");
		}
	}
	
	@Override
	public void loadAVConfig() {
		// Without a shared profile there is nothing to load, so the wrapper is not called.
		if (AVMediaFoundation.mProfile == null) {
			Logger.i("AVFoundationForOpenSdk", "aabbcc   loadAVConfig AVMediaFoundation.mProfile= null");
			return;
		}
		if(wrapper == null){
			return;
		}
		if(wrapper instanceof ISenderManager){
			((ISenderManager)wrapper).loadAVConfig();
		}
	}

	@Override
	public IReceiverManager getReceiverManager() {
		if(wrapper == null){
			return null;
		}
		if(wrapper instanceof IReceiverManager){
			return (IReceiverManager)wrapper;
		}
		return null;
	}

	@Override
	public ISenderManager getSenderManager() {
		if(wrapper == null){
			return null;
		}
		if(wrapper instanceof ISenderManager){
			return (ISenderManager)wrapper;
		}
		return null;
	}

	@Override
	public IDeviceManager getDeviceManager() {
		if(wrapper == null){
			return null;
		}
		if(wrapper instanceof IDeviceManager){
			return (IDeviceManager)wrapper;
		}
		return null;
	}

	@Override
	public ILinkMicManager getLinkMicManager() {
		Class cClass;
		try {
			cClass = Class.forName("com.tencent.mediasdk.opensdk.Wrapper");
			Method cMethod2 = cClass.getMethod("getLinkManager");
			// With a null wrapper the reflective invoke throws, and the catch turns that into a
			// null result.
			ILinkMicManager result = (ILinkMicManager)cMethod2.invoke(wrapper);
			return result;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}

	@Override
	public String getVersion() {
		Class cClass;
		try {
			cClass = Class.forName("com.tencent.mediasdk.opensdk.Wrapper");
			Method cMethod2 = cClass.getMethod("getAVSdkVer");
			Object result = cMethod2.invoke(wrapper);
			// A null result makes toString throw, and the generic catch turns that into a null
			// version.
			return result.toString();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}

}
