/*
 * Tracks whether Wi-Fi is connected in a static flag updated from connectivity broadcasts, and
 * offers a helper that reads a stream into text. The receiver hands each broadcast to handler,
 * which re-reads the active network through checkNetworkState.
 */
package com.tencent.eventcon.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class NetworkMonitor {

	private static boolean wifiConnected = false;
	
	
	private static boolean registered = false;
	private static Handler handler = null;
	private static Context appContext = null;
	
	private static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored until both handler and appContext are set, and exceptions
			// from the check are swallowed.
			if(handler != null && appContext != null){
				handler.post(new Runnable() {
					@Override
					public void run() {
						try{
							checkNetworkState(appContext);
						}catch(Exception e){}
					}
				});
			}
		}
	};
	
	private static void checkNetworkState(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, the flag keeps its last value.
		if (activeNetworkInfo != null) {
			String networkTypeName = activeNetworkInfo.getTypeName();
			// MMS connections are ignored
			if (networkTypeName.toLowerCase(Locale.US).contains("mobile_mms")) {
				return;
			}
			// Only Wi-Fi changes the flag: CONNECTED sets it, and DISCONNECTED, FAILED, IDLE or
			// SUSPENDED clears it. States such as CONNECTING leave it as is.
			if (activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
				if (ConnectivityManager.TYPE_WIFI== activeNetworkInfo.getType()) {
					if(!wifiConnected) {
						wifiConnected = true;
					}
				} 
			} else if ((activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED
					|| activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.FAILED
					|| activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.IDLE
					|| activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.SUSPENDED)) {
				if (ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType()) {
					wifiConnected = false;
				}
			}
		}
	}
	
	
	
	
	/**
	 * Appends a newline after every line, so "a\r\nb" becomes "a\nb\n". Errors, including
	 * OutOfMemoryError, end reading early and return what was gathered. The result is empty only
	 * if the builder could not be allocated, and the reader is closed in finally.
	 */
	public static String readStream(InputStream in) {
		BufferedReader reader = null;
		StringBuilder sb = null;
		try {
			sb = new StringBuilder(256);
			reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (Exception e) {
		}catch (OutOfMemoryError e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb == null ? "" : sb.toString();
	}
}
