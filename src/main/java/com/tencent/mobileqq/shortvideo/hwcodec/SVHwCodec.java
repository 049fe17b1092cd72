/*
 * Wraps one Android MediaCodec for short-video encoding or decoding, with static helpers that list
 * the device's codecs and report which AVC paths the device supports. An instance is used in this
 * order: one of the init variants creates and configures the codec, then start. Input then loops
 * through getInputBuffer and queueInputBuffer, and output through dequeueOutputBuffer and
 * releaseOutputBuffer. Finally stop and release end the codec. On SDK 20 and below, buffers come
 * from arrays cached at start. On SDK 21 and above, each index is resolved through reflected
 * methods held in static fields shared by all instances. Buffer access synchronizes on the
 * instance.
 */
package com.tencent.mobileqq.shortvideo.hwcodec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.mediacodec.SvDeviceCheck;
import com.tencent.qphone.base.util.QLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SVHwCodec {
    /**
     * Bit flags, so a support result can hold several at once; checkSupportMediaCodecFeature
     * combines the two AVC values.
     */
    public static final int SUPPORT_NONE = 0;
    public static final int SUPPORT_AVC_DEC = 1;
    public static final int SUPPORT_AVC_ENC = 2;
    public static final int SUPPORT_HEVC_DEC = 4;
    public static final int SUPPORT_HEVC_ENC = 8;
    
    /**
     * ENC_CODEC equals MediaCodec.CONFIGURE_FLAG_ENCODE (1), which lets the codec type double as
     * the configure flag.
     */
    public static int ENC_CODEC = 1;
    public static int DEC_CODEC = 0;
    public static String AVC_CODEC_MIME = "video/avc";
    /**
     * Key of MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME; put it in a Bundle passed to
     * setParameters to ask an encoder for a sync frame.
     */
    public static String ForceIFrame = "request-sync";

    public static String TAG = "SvAndroidCodec";

	/**
	 * Per-index buffer and format getters, looked up by reflection once per process and reused by
	 * every instance.
	 */
	protected static Method fgetInputBuffer21 = null;
	protected static Method fgetOutputBuffer21 = null;
	protected static Method fgetOutputFormat21 = null;

	/*
	 * 标记底层接口是否可以正常执行，如果有报错
	 * 则标记为false
	 */
	protected static boolean fInvokeAPILevel21 = true;
	
	/**
	 * Resolved in the constructor on SDK 19 and above; left null when the method is not found,
	 * which turns setParameters into a no-op.
	 */
	protected static Method fsetParameters19 = null;
	
    protected MediaCodec mMediaCodec;
    /**
     * mFormat is the configuration passed to init; mOutputFormat is replaced on each
     * INFO_OUTPUT_FORMAT_CHANGED.
     */
    protected MediaFormat mFormat;
    protected MediaFormat mOutputFormat;

    /**
     * Filled only on SDK 20 and below, at start; outputBuffers is refetched on
     * INFO_OUTPUT_BUFFERS_CHANGED, and both are cleared by release.
     */
    protected ByteBuffer[] inputBuffers;
    protected ByteBuffer[] outputBuffers;

    /**
     * Starts as decoder; the init variants switch it to ENC_CODEC when the chosen codec encodes.
     */
    protected int mCodecType = DEC_CODEC;
    
    /**
     * Resolves the reflective handles before any buffer call can need them.
     */
    public SVHwCodec(){
    	invoke21Apis();

        if(Build.VERSION.SDK_INT >= 19 && fsetParameters19 == null){
	    	try {
	    		fsetParameters19 = MediaCodec.class.getMethod("setParameters", new Class[] {Bundle.class});
	    		
	    	} catch (NoSuchMethodException e) {
	    		fsetParameters19 = null;
	    	}
    	}    	
    }
    
    /**
     * Each handle is looked up only while null, so repeat calls cost little. Any failure clears
     * all three and sets fInvokeAPILevel21 false, so a partial set never remains.
     */
    protected static void invoke21Apis() {
    	if (Build.VERSION.SDK_INT >= 21) { 	
	    	try {
	    		if (fgetInputBuffer21 == null) {
	    			fgetInputBuffer21 = MediaCodec.class.getMethod("getInputBuffer", new Class[] {int.class});	    			
	    		}
	    		
	    		if (fgetOutputBuffer21 == null) {
	    			fgetOutputBuffer21 = MediaCodec.class.getMethod("getOutputBuffer", new Class[] {int.class});
	    		}
	    		
	    		if (fgetOutputFormat21 == null) {
	    			fgetOutputFormat21 = MediaCodec.class.getMethod("getOutputFormat", new Class[] {int.class});
	    		}
	    		
	    	} catch (Exception e) {
	    		fgetInputBuffer21 = null;
				fgetOutputBuffer21 = null;
				fgetOutputFormat21 = null;
				fInvokeAPILevel21 = false;
	    	}
    	}
    }
    
    /**
     * Returns a bitmask of AVC support: 0 below SDK 16, 1 for decode, 2 for encode, and 3 for
     * both. Each bit requires the whitelist check and the color-format check of its direction.
     */
    public static int checkSupportMediaCodecFeature(Context context)
    {
        int res = SUPPORT_NONE;
        
        if(Build.VERSION.SDK_INT >= 16)
        {
        	if (Build.VERSION.SDK_INT >= 21) {
        		invoke21Apis();
        		// Per-index buffer access on SDK 21 depends on the reflected methods, so if they
        		// could not be resolved, no support is reported.
        		if (!fInvokeAPILevel21) return res;
        	}
        	
        	// Builds a string such as "PRODUCT=x;MODEL=y;SDK=23;..." with lowercased fields; it is
        	// used only in the log line below.
        	String phoneinfo = "PRODUCT=";        	
        	phoneinfo += (android.os.Build.PRODUCT.toLowerCase() + ";");
        	
        	phoneinfo += "MODEL=";        	
        	phoneinfo += (android.os.Build.MODEL.toLowerCase() + ";");
        	
        	phoneinfo += "SDK=";
        	phoneinfo += (android.os.Build.VERSION.SDK_INT + ";");
        	
        	phoneinfo += "FINGERPRINT=";
        	phoneinfo += (android.os.Build.FINGERPRINT.toLowerCase() + ";");
                	
        	phoneinfo += "MANUFACTURER=";
        	phoneinfo += (android.os.Build.MANUFACTURER.toLowerCase() + ";");

        	if(QLog.isColorLevel())
        	    QLog.d(TAG, 2,"checkSupportMediaCodecFeature:phoneInfo=" + phoneinfo);
        	
        	if(SvDeviceCheck.isAVCDecWhitelistDevices()){
        			if(QLog.isColorLevel())
        			    QLog.d(TAG,2,"checkSupportMediaCodecFeature device is in white list.");
        			
        			if(SvDeviceCheck.isAVCDecSupportColorformats()){
        				res = SUPPORT_AVC_DEC;
        			}
        	}
        	if(SvDeviceCheck.isAVCEncWhitelistDevices()){
        			if(QLog.isColorLevel())
        			    QLog.d(TAG,2,"checkSupportMediaCodecFeature device is in white list.");
        			
        			if(SvDeviceCheck.isAVCEncSupportColorformats()){
        				// res is 0 or 1 here, so adding 2 gives the same result as OR: 1 + 2 = 3.
        				res += SUPPORT_AVC_ENC;
        			}
        	}
        }
        return res;
    }
    
    /**
     * Scans every codec in MediaCodecList and keeps decoders that list codecMime, compared without
     * case. With excSoftCodec, names containing ".sw.", ".SW." or "google" in three casings are
     * skipped. Returns an empty list when nothing matches.
     */
    public static List<MediaCodecInfo> getDecoderInfos(String codecMime, boolean excSoftCodec){
		List<MediaCodecInfo> codecInfos = new ArrayList<MediaCodecInfo>();
		int count = MediaCodecList.getCodecCount();
		for(int i=0; i<count; ++i){
        	MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
        	if(!codecInfo.isEncoder()){
        		if(excSoftCodec){
                	if(codecInfo.getName().contains(".sw.")
                			|| codecInfo.getName().contains(".SW.")
                			|| codecInfo.getName().contains("google")
                			|| codecInfo.getName().contains("Google")
                			|| codecInfo.getName().contains("GOOGLE")){
                		continue;
                	}
        		}
        		
            	String[] types = codecInfo.getSupportedTypes();
            	// A codec is added once for each supported-type entry that matches.
            	for(int j=0; j<types.length; ++j){
            		if(types[j].equalsIgnoreCase(codecMime)){
            			codecInfos.add(codecInfo);
            		}
            	}
        	}
        }
		return codecInfos;
    	
    }
    /**
     * Returns the first codec whose name matches codecName without regard to case, or null when
     * none does.
     */
    public static MediaCodecInfo getCodecInfo(String codecName) {
    	MediaCodecInfo info = null;
    	
    	int count = MediaCodecList.getCodecCount();
		for(int i=0; i< count; i++)
		{
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if(codecInfo.getName().equalsIgnoreCase(codecName))
			{
				info = codecInfo;
				break;
			}
		}
		
		return info;
    }
    /**
     * Same scan and software filter as getDecoderInfos, applied to encoders.
     */
    public static List<MediaCodecInfo> getEndoderInfos(String codecMime, boolean excSoftCodec){
		List<MediaCodecInfo> codecInfos = new ArrayList<MediaCodecInfo>();
		int count = MediaCodecList.getCodecCount();
		for(int i=0; i< count; ++i){
        	MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
        	if(codecInfo.isEncoder()){
        		if(excSoftCodec){
                	if(codecInfo.getName().contains(".sw.")
                			|| codecInfo.getName().contains(".SW.")
                			|| codecInfo.getName().contains("google")
                			|| codecInfo.getName().contains("Google")
                			|| codecInfo.getName().contains("GOOGLE")){
                		continue;
                	}
        		}
        		
            	String[] types = codecInfo.getSupportedTypes();
            	for(int j=0; j<types.length; ++j){
            		if(types[j].equalsIgnoreCase(codecMime)){
            			codecInfos.add(codecInfo);
            		}
            	}
        	}
        }
		return codecInfos;
    }
    
	/**
	 * Keeps only encoders whose names match the software patterns, the reverse of the excSoftCodec
	 * filter.
	 */
	public static List<MediaCodecInfo> getSoftEndoderInfos(String codecMime){
		List<MediaCodecInfo> codecInfos = new ArrayList<MediaCodecInfo>();
		int count = MediaCodecList.getCodecCount();
		for(int i=0; i< count; ++i){
        	MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
        	if(codecInfo.isEncoder()){
        		if(codecInfo.getName().contains(".sw.")
            			|| codecInfo.getName().contains(".SW.")
            			|| codecInfo.getName().contains("google")
            			|| codecInfo.getName().contains("Google")
            			|| codecInfo.getName().contains("GOOGLE")){
            		
                	String[] types = codecInfo.getSupportedTypes();
                	for(int j=0; j<types.length; ++j){
                		if(types[j].equalsIgnoreCase(codecMime)){
                			codecInfos.add(codecInfo);
                		}
                	}
            	}
        		
        	}
        }
		return codecInfos;
    }
    
    /**
     * Returns null instead of throwing when the codec cannot report capabilities for mime.
     */
    public static MediaCodecInfo.CodecCapabilities getCodecCapabilities(MediaCodecInfo codecInfo, String mime)
    {
    	MediaCodecInfo.CodecCapabilities cap = null;
    	try
    	{
    		cap = codecInfo.getCapabilitiesForType(mime);
    	}
    	catch(Exception ex)
    	{
    		if(QLog.isColorLevel()) QLog.e(TAG, 2, "getCodecCapabilities erro", ex);
    	}
    	return cap;
    }
    
    /**
     * Must follow a successful init. Returns false when there is no codec or start throws. On SDK
     * 20 and below the buffer arrays are cached here, so the buffer methods cannot be used before
     * it.
     */
    public boolean start(){
    	boolean isOK = false;
    	try
    	{
	    if(mMediaCodec != null){
	        mMediaCodec.start();
	        
	        if(Build.VERSION.SDK_INT <= 20){
	            // Locks the instance so getInputBuffer, which reads inputBuffers under the same
	            // lock, never sees the arrays half-set.
	            synchronized(this){
	            	inputBuffers = mMediaCodec.getInputBuffers();
	            	outputBuffers = mMediaCodec.getOutputBuffers();
	            }
	        }
	              
	        isOK = true;
	    }
    	}
    	catch(Exception ex)
    	{
    		ThrowableExtension.a(ex);
    	}
        return isOK;
    }
    
    public void flush(){
    	if(mMediaCodec != null)
    		mMediaCodec.flush();
    }
    
    public void stop(){
    	if(mMediaCodec != null)
    		mMediaCodec.stop();
    }
    
    /**
     * Returns null without a codec. Otherwise, on timeout, the BufferData carries the negative
     * status as its index and no buffer. On SDK 21 and above, a reflection failure leaves a valid
     * index with success set false.
     */
    public BufferData getInputBuffer(long timeoutUs){
    	BufferData bufferData = null;
    	if(mMediaCodec != null){
    		bufferData = new BufferData();
        	int index = mMediaCodec.dequeueInputBuffer(timeoutUs);
        	if(index >= 0){
        		if(Build.VERSION.SDK_INT <= 20){
        			synchronized(this){
        				bufferData.index = index;
            			bufferData.buffer = inputBuffers[index];
            		}
        		}else{
        			synchronized(this){
        				bufferData.index = index;
        				
        				try {
							bufferData.buffer = (ByteBuffer)fgetInputBuffer21.invoke(mMediaCodec, index);
						} catch (IllegalAccessException e) {
							ThrowableExtension.a(e);
							bufferData.success = false;
						} catch (IllegalArgumentException e) {
							ThrowableExtension.a(e);
							bufferData.success = false;
						} catch (InvocationTargetException e) {
							ThrowableExtension.a(e);
							bufferData.success = false;
						}
        			}
        		}
        	}else{
        		// A negative index here, for example INFO_TRY_AGAIN_LATER, tells the caller no
        		// buffer is available.
        		bufferData.index = index;
        	}
    	}
    	
    	return bufferData;
    }
    
    /**
     * Data is always read from offset 0; size is the number of bytes written and flag may be
     * BUFFER_FLAG_END_OF_STREAM.
     */
    public synchronized void queueInputBuffer(BufferData bufferData, int size, long timeUs, int flag){
    	if(mMediaCodec != null){
    		mMediaCodec.queueInputBuffer(bufferData.index, 0, size, timeUs, flag);
    	}
    }
    
    /**
     * Returns BufferData with the status as its index for buffers-changed, format-changed and
     * try-again-later, and null for any other negative code. A returned buffer must go back
     * through releaseOutputBuffer.
     */
    public synchronized BufferData dequeueOutputBuffer(long timeoutUs){
    	BufferData bufferData = null;
    	if(mMediaCodec != null){
    		bufferData = new BufferData();
        	int index = mMediaCodec.dequeueOutputBuffer(bufferData.info, timeoutUs);
        	switch (index)
        	{
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    if (QLog.isColorLevel()) {
                        QLog.e(TAG, 2, "INFO_OUTPUT_BUFFERS_CHANGED");
                    }
                    // Refreshes the cached array so later indices on SDK 20 and below map to the
                    // new buffers.
                    outputBuffers = mMediaCodec.getOutputBuffers();
                    bufferData.index = MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED;
                    //output buffer reset
                    return bufferData;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    bufferData.index = MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
                    // Kept so that on SDK 20 and below each later output buffer carries this
                    // format.
                    mOutputFormat = mMediaCodec.getOutputFormat();
                    if(null != mOutputFormat){
                        if(mCodecType == DEC_CODEC){
                            try{
                                MediaFormat format = mOutputFormat;
                                // getInteger throws when the format lacks a color format key; the
                                // catch only logs.
                                int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                                if(QLog.isColorLevel()){
                                    QLog.e(TAG, 2, "New color format " + colorFormat + "[0x" + Integer.toHexString(colorFormat) + "]");
                                }
                            }
                            catch (Exception e){
                                if(QLog.isColorLevel()){
                                    QLog.e(TAG, 2, "Exception,INFO_OUTPUT_FORMAT_CHANGED");
                                }
                            }
                        }
                        else{
                            if(QLog.isColorLevel()){
                                QLog.e(TAG, 2, "EncCodec,INFO_OUTPUT_FORMAT_CHANGED");
                            }
                        }
                    }
                    //format changed
                    return bufferData;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    if(QLog.isColorLevel()){
                        QLog.e(TAG, 2, "dequeueOutputBuffer timed out!");
                    }
                    bufferData.index = MediaCodec.INFO_TRY_AGAIN_LATER;
                    return bufferData;
                
                default:
                    break;
            }
        	
        	if(index < 0){
        		bufferData = null;
        	}else{
        		if(QLog.isColorLevel()){
                    QLog.d(TAG,2,"dequeueOutputBuffer ok,index = "+ index
                                    +",BufferInfo[flags = "+bufferData.info.flags+",offset="+bufferData.info.offset
                                    +",size= "+bufferData.info.size+",TimeUs="+bufferData.info.presentationTimeUs+"]");
                }
        		// On SDK 20 and below, format is the last one seen from
        		// INFO_OUTPUT_FORMAT_CHANGED, or null before any.
        		if(Build.VERSION.SDK_INT <= 20){
        				bufferData.buffer = outputBuffers[index];
                		bufferData.index = index;
                		bufferData.format = mOutputFormat;
        		}else{
        				bufferData.index = index;
        				
        				try {
							bufferData.buffer = (ByteBuffer)fgetOutputBuffer21.invoke(mMediaCodec, index);
							// On SDK 21 and above each buffer gets its own format from the codec.
							bufferData.format  = (MediaFormat) fgetOutputFormat21.invoke(mMediaCodec, index);
						} catch (IllegalAccessException e) {
							ThrowableExtension.a(e);
							bufferData.success = false;
						} catch (IllegalArgumentException e) {
							ThrowableExtension.a(e);
							bufferData.success = false;
						} catch (InvocationTargetException e) {
							ThrowableExtension.a(e);
							bufferData.success = false;
						}
        		}
        	}
    	}
    	
    	return bufferData;
    }
    
    /**
     * Passes render=false, so even with a surface configured the buffer is returned without being
     * rendered.
     */
    public synchronized void releaseOutputBuffer(BufferData bufferData){
    	if(mMediaCodec != null){
    		mMediaCodec.releaseOutputBuffer(bufferData.index, false);
    		if(QLog.isColorLevel()){
                QLog.d(TAG,2,"releaseOutputBuffer index = " + bufferData.index);
            }
    	}
    }
    
    /**
     * Nulling mMediaCodec makes later buffer, flush and stop calls no-ops, and a second release
     * does nothing more.
     */
    public synchronized void release(){
    	inputBuffers = null;
    	outputBuffers = null;
    	if(mMediaCodec != null){
    		mMediaCodec.release();
    		mMediaCodec = null;
    	}
    }
    
    /**
     * Looks up codecName to decide encoder or decoder; an unknown name is treated as a decoder.
     * Returns false if creation or configuration throws, and a codec that fails to configure is
     * released and cleared.
     */
    public boolean init(MediaFormat format, String codecName){
    	boolean isOK = false;
    	
    	mFormat = format;
    	MediaCodecInfo codecInfo = getCodecInfo(codecName);
    	// Passed straight to configure as flags, so 1 is CONFIGURE_FLAG_ENCODE.
    	int codecType = 0; //dec
    	if(null != codecInfo && codecInfo.isEncoder())
    	{
    		codecType = 1; //enc
    		mCodecType = ENC_CODEC;
    	}
    	
    	try {
        	mMediaCodec = MediaCodec.createByCodecName(codecName);  
        } catch (Exception e) {
            ThrowableExtension.a(e);
            return isOK;
        }
    	
    	try
    	{
	        if(mMediaCodec != null){        	
	        	mMediaCodec.configure(mFormat, 
	        			null, 
	        			null, 
	        			codecType);
	        }
    	}
        catch (Exception e) {
        	ThrowableExtension.a(e); 
        	mMediaCodec.release();
        	mMediaCodec = null;
        	return isOK;
        }
    	
    	if(mMediaCodec != null){
    		isOK = true;
    	}
    	
    	return isOK;
    }
    
    /**
     * Same as the name-based init, but a decoder can render to surface, which may be null.
     */
    public boolean init(MediaFormat format, String codecName, Surface surface){
    	boolean isOK = false;
    	mFormat = format;
    	
    	try {
        	mMediaCodec = MediaCodec.createByCodecName(codecName);  
        } catch (Exception e) {
            ThrowableExtension.a(e);
            return isOK;
        }
    	
    	MediaCodecInfo codecInfo = getCodecInfo(codecName);
    	int codecType = 0; //dec
    	if(null != codecInfo && codecInfo.isEncoder())
    	{
    		codecType = 1; //enc
    		mCodecType = ENC_CODEC;
    	}
    	
    	try
    	{
	        if(mMediaCodec != null){        	
	        	mMediaCodec.configure(mFormat, 
	        			surface,
	        			null, 
	        			codecType);
	        }
    	}
        catch (Exception e) {
        	ThrowableExtension.a(e);
        	mMediaCodec.release();
        	mMediaCodec = null;
        	return isOK;
        }
    	
    	if(mMediaCodec != null){
    		isOK = true;
    	}
    	
    	return isOK;
    }
    
    /**
     * Chooses a codec from the format's KEY_MIME, which must be set. DEC_CODEC makes a decoder;
     * ENC_CODEC makes an encoder configured with the encode flag.
     */
    public boolean init(MediaFormat format, int codecType){
        boolean isOK = false;
        mFormat = format;
        
        try {
        	if(codecType == DEC_CODEC){
        		mMediaCodec = MediaCodec.createDecoderByType(mFormat.getString(MediaFormat.KEY_MIME));
        	}else{
        		mMediaCodec = MediaCodec.createEncoderByType(mFormat.getString(MediaFormat.KEY_MIME));
        	}
        	mCodecType = codecType;
	        if(mMediaCodec != null)
	        {
	        	mMediaCodec.configure(mFormat, 
	        			null, 
	        			null, 
	        			(codecType == ENC_CODEC) ? MediaCodec.CONFIGURE_FLAG_ENCODE : 0);
	        }
        }
        catch (Exception e) {
        	ThrowableExtension.a(e);
        	if(mMediaCodec != null){
        		mMediaCodec.release();
        	}
        	mMediaCodec = null;
        	return isOK;
        }
        
        if(mMediaCodec != null){
            isOK = true;
        }
        
        return isOK;
    }

    
    /**
     * codecType is passed as raw configure flags, so encoders need 1 (CONFIGURE_FLAG_ENCODE).
     */
    public void configureCodec(MediaFormat format, int codecType){
    	if(mMediaCodec != null)
    	{
    		mMediaCodec.configure(format, 
    				null, 
    				null, 
    				codecType);
    	}
    }
    
    /**
     * Null before a successful init and after release.
     */
    public MediaCodec getInnerMediaCodec()
    {
    	return mMediaCodec;
    }
    
    /**
     * No-op below SDK 19, without a codec, or when the method was not resolved; reflection
     * exceptions are caught and not rethrown.
     */
    public void setParameters(Bundle params) 
    {
    	if(Build.VERSION.SDK_INT >= 19 && mMediaCodec != null && fsetParameters19 != null){
    		try {
    			fsetParameters19.invoke(mMediaCodec, params);
    			
    		} catch (IllegalArgumentException e) {
    			ThrowableExtension.a(e);
    		} catch (IllegalAccessException e) {
    			ThrowableExtension.a(e);
    		} catch (InvocationTargetException e) {
    			ThrowableExtension.a(e);
    		}
    	}
    }
    
	/**
	 * Inner class, so it needs an enclosing SVHwCodec. index holds either a buffer index or a
	 * negative MediaCodec status. success turns false only when reflective access fails. info and
	 * format are filled only for output.
	 */
	public class BufferData{
    	public boolean success = true;
    	public ByteBuffer buffer;
    	public MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    	public int index;
    	public MediaFormat format;
    }
}
