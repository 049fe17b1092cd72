/*
 * Connects a Flutter method channel to native actions: register binds a new handler to the named
 * channel, and onMethodCall switches on the method name, runs the matching action and replies
 * through the Result. The id and listener passed to the constructor serve every call: the id is
 * returned to the engine and tags log and crash reports, and the listener hears close and
 * gift-accepted notices after the reply is sent. sendGift answers later, from the gift request's
 * callbacks. Unknown names get notImplemented.
 */
package com.tencent.now.app.flutter.plugin;

import com.tencent.now.app.auth.AuthStateMgr;
import android.net.Uri;

import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common_gift.gift.service.CommonGiftPbHelper;
import com.tencent.now.app.videoroom.logic.AnchorCompanionGiftHelper;
import com.tencent.now.flutter.FlutterEnv;
import com.tencent.now.framework.report.ReportTask;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.Utils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CompanionFlutterPlugin implements MethodChannel.MethodCallHandler {

	/**
	 * Host callbacks; the listener may be null, and every use checks for that first.
	 */
	public interface FlutterEvent {
		void onClose();

		void onGiftAccepted();
	}

	private final String pluginId;

	private final FlutterEvent eventListener;
	private AnchorCompanionGiftHelper giftHelper;

	/**
	 * The Dart side must use the same channel name; each call builds a fresh handler with its own
	 * id and listener.
	 */
	public static void register(BinaryMessenger messenger, String id, FlutterEvent event) {
		new MethodChannel(messenger, "now.qq.com/flutter").setMethodCallHandler(new CompanionFlutterPlugin(id, event));
	}

	public CompanionFlutterPlugin(String id, FlutterEvent event) {
		this.pluginId = id;
		this.eventListener = event;
		giftHelper = new AnchorCompanionGiftHelper(null);
	}

	@Override
	public void onMethodCall(@NotNull MethodCall call, @NotNull MethodChannel.Result result) {
		switch (call.method) {
		case "getId": {
			// 引擎通过该方法获取id
			result.success(this.pluginId);
			break;
		}
		case "onException": {
			// 插件内部可能会有一些错误要上报
			String exception = (String) call.argument("exception");
			FlutterEnv.reportLog(this.pluginId, exception);
			result.success(null);
			break;
		}
		case "onCrash": {
			// 引擎发生crash的时候调用
			String crash = (String) call.argument("crash");
			FlutterEnv.reportCrash(this.pluginId, crash);
			result.success(null);
			break;
		}
		case "closeFlutter": {
			// The reply of 0 is sent before onClose runs, so the Dart caller is answered first.
			result.success(0);
			if (this.eventListener != null) {
				this.eventListener.onClose();
			}
			break;
		}
		case "onAcceptPackageGiftSuccess": {
			result.success(null);
			if (this.eventListener != null) {
				this.eventListener.onGiftAccepted();
			}
			break;
		}
		case "sendGift":// 通知native 发送礼物
			sendGift(result, (Map<String, String>) call.arguments);
			break;
		case "jumpUserCenter":// 跳转用户名片页
			// Arguments are joined as text, so a missing one appears as "null"; uin 123 and feedId
			// abc give "...?uid=123&feedId=abc".
			String uri = "tnow://openpage/personalcenter?uid=" + call.argument("uin") + "&feedId=" + call.argument("feedId");
			AppRuntime.getNowHandler().dispatch(Uri.parse(uri), null);
			result.success(null);
			break;
		case "reportTask": {
			// 上报任务
			Utils.reportTask(this.pluginId, call);
			result.success(null);
			break;
		}
		default: {
			result.notImplemented();
			break;
		}
		}
	}

	/**
	 * Every id arrives as a string. If anchorID, roomID, subRoomID or giftID is missing or not
	 * numeric, Long.parseLong throws NumberFormatException and the caller gets -1.
	 */
	private void sendGift(MethodChannel.Result result, Map<String, String> argument) {
		String anchorID = argument.get("anchorID");
		String roomID = argument.get("roomID");
		String subRoomID = argument.get("subRoomID");
		String receiveID = argument.get("receiveID");
		String giftID = argument.get("giftID");
		String giftType = argument.get("giftType");
		String sourceType = argument.get("sourceType");

		CommonGiftPbHelper pbHelper = new CommonGiftPbHelper();
		try {
			pbHelper.presentGift(Long.parseLong(anchorID), Long.parseLong(roomID), Long.parseLong(subRoomID),
					Long.parseLong(giftID), System.currentTimeMillis(), 1, 1, null, 1, 0, null, 0,
					0, Long.parseLong(anchorID), null, null,
					(int error, GiftBroadcastEvent event) -> {
						if (error == 0) {
							// Only a successful send (error 0) can show the SMS dialog, and only
							// when the phone auth state is not 1.
							if (1 != AppRuntime.getComponent(AuthStateMgr.class).getPhoneAuthState()) {
								giftHelper.showSubscribeSmsDialog();
							}
						}
						// Runs for every callback result, and the raw error code is then returned
						// to Dart.
						giftHelper.subscribeAnchor(Long.parseLong(anchorID));
						result.success(error);
					}, () -> result.success(-1));
		} catch (NumberFormatException e) {
			result.success(-1);
		}
		// Runs after the attempt, including when parsing failed.
		new ReportTask().setModule("nearby").setAction("peiban_givegift")
				.put("anchor", anchorID).put("obj1", 1).send();
	}
}
