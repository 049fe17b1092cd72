/*
 * Looks up MediaCodec entries by MIME type and direction, in the order MediaCodecList reports
 * them. A codec counts as software when its lowercase name contains ".sw." or "google", and as
 * hardware otherwise. findHardwareCodec takes the first hardware match. findCodec picks among
 * software matches by name. findPreferHardwareCodec tries hardware, then ".sw.", then "google",
 * and findAnyCodec skips the hardware step.
 */
package com.tencent.media.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaCodecUtils {
	public static MediaCodecInfo findHardwareCodec(String mimeType, boolean encoder) {
		List<MediaCodecInfo> codecList = listCodecs(mimeType, encoder);
		
		if (codecList != null && codecList.size() > 0) {
			for (MediaCodecInfo codecInfo : codecList) {
				// With "OMX.qcom.video.encoder.avc" and "OMX.google.h264.encoder" listed, the qcom
				// entry is returned.
				if (!isSoftwareCodec(codecInfo)) {
					return codecInfo;
				}
			}
		}
		
		return null;
	}

	public static MediaCodecInfo findPreferHardwareCodec(String mimeType, boolean encoder) {
		MediaCodecInfo codecInfo = findHardwareCodec(mimeType, encoder);
		if (codecInfo == null) {
			codecInfo = findCodec(mimeType, encoder, false);
			if (codecInfo == null) {
				codecInfo = findCodec(mimeType, encoder, true);
			}
		}
		return codecInfo;
	}
	
	/**
	 * Despite the name, this can only return software codecs, since findCodec looks only at those.
	 */
	public static MediaCodecInfo findAnyCodec(String mimeType, boolean encoder) {
		MediaCodecInfo codecInfo = findCodec(mimeType, encoder, false);
		if (codecInfo == null) {
			codecInfo = findCodec(mimeType, encoder, true);
		}
		return codecInfo;
	}
	
	public static MediaCodecInfo findCodec(String mimeType, boolean encoder, boolean preferGoogle) {
		List<MediaCodecInfo> codecList = listCodecs(mimeType, encoder);
		ArrayList<MediaCodecInfo> softwareCodecList = new ArrayList<MediaCodecInfo>();
		
		if (codecList != null && codecList.size() > 0) {
			for (MediaCodecInfo codecInfo : codecList) {
				if (isSoftwareCodec(codecInfo)) {
					softwareCodecList.add(codecInfo);
				}
			}
		}
		
		if (softwareCodecList != null && softwareCodecList.size() > 0) {
			// false selects ".sw." names, true selects names containing "google".
			String name = preferGoogle ? "google" : ".sw.";
			for (MediaCodecInfo codecInfo : softwareCodecList) {
				if (codecInfo.getName().toLowerCase().contains(name)) {
					return codecInfo;
				}
			}
		}
		
		return null;
	}
	
	public static boolean isSoftwareCodec(MediaCodecInfo info) {
		boolean isSoftwareCodec = false;
		// A null info is logged and reported as not software, so isSoftwareCodec alone would count
		// it as hardware.
		if (info == null) {
			TraceLog.logError("MediaCodecCapUtils", "info=null ");
			return isSoftwareCodec;
		}

		if (info.getName().toLowerCase().contains(".sw.")) {
			isSoftwareCodec = true;
		} else if (info.getName().toLowerCase().contains("google")) {
			isSoftwareCodec = true;
		} else {
			isSoftwareCodec = false;
		}

		return isSoftwareCodec;
	}

	public static List<MediaCodecInfo> listCodecs(String type, boolean encoder) {
		List<MediaCodecInfo> list = new ArrayList<MediaCodecInfo>();

		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			try {
				// Every codec on the device is logged on each call, whether or not it matches.
				TraceLog.logInfoWithTag("MediaCodecCapUtils", "name: " + codecInfo.getName() + "isEncoder:" + codecInfo.isEncoder());
				if (codecInfo.isEncoder() == encoder) {
					String types[] = codecInfo.getSupportedTypes();

					if (types == null) {
						continue;
					}

					for (String t : types) {
						if (!TextUtils.isEmpty(t)) {
							// The MIME match ignores case, and a codec is added once for each
							// supported type string that matches.
							if (t.equalsIgnoreCase(type)) {
								list.add(codecInfo);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}
}
