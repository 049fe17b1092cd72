/*
 * Builds abuse-report requests against a user, a room anchor or a short video, sends them over the
 * CS channel, and only logs the server's reply. The three room-style entry points each fill an
 * ILiveApp.ReportReq with the same head (platform, client version code, zero extension mask),
 * client value and fixed report text. They then pass it to sendReport, which posts it under a
 * string command. The short-video path builds a separate ShortVideoReport request and sends it by
 * numeric command and subcommand instead. No caller gets the outcome back.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.shortvideo.ShortVideoReport;

public class OrderReportUtil {

	private static int levelOne = 1;
	private static int levelTwo = 2;
	private static int levelThree = 3;


	/**
	 * The reporter is the logged-in account read from AppRuntime, and the sub-room id is always 0
	 * on this path.
	 */
	public static void reportRoomUser (long userId, long roomId) {
		ILiveApp.ReportReq req = new ILiveApp.ReportReq();
		ILiveApp.PbReqMsgHead reqHead = new ILiveApp.PbReqMsgHead();
		reqHead.platform.set(1);
		reqHead.version.set(DeviceUtils.getVersionCode());
		reqHead.uint32_ext_mask.set(0);
		req.head.set(reqHead);
		req.reporter_uin.set(AppRuntime.getAccountInfo().getUin());
		req.reportee_uin.set(userId);
		req.client.set(6);
		req.text.set("去12318网站举报");
		req.room_id.set(roomId);
		req.sub_room_id.set(0L);
		sendReport(req);
	}

	/**
	 * Shared sender for all three ILiveApp report variants; only a receive callback is attached,
	 * so channel-level errors produce no log from this class.
	 */
	private static void sendReport (final ILiveApp.ReportReq req) {
		CsTask task = new CsTask().setStrCmd("ilive.commproxy.noauth.report");
		task.setRecvCallback(new OnCsRecv () {
			@Override
			public void onRecv (byte[] bytes) {
				LogUtil.i("OrderReportUtil", "jubao onrecv");
				String msg = null;
				// ret starts at -1 and msg at null so that the finally log still prints a value
				// when parsing throws before either is assigned.
				int ret = -1;
				ILiveApp.ReportRsp rsp = new ILiveApp.ReportRsp();
				try {
					// Malformed reply bytes throw here; the catch logs the exception and the
					// finally line then reports ret -1.
					rsp.mergeFrom(bytes);
					ret = rsp.head.ret_code.get();
					if (ret == 0) {
						LogUtil.i("OrderReportUtil", " success ");
					} else {
						msg = rsp.head.err_msg.get();
						LogUtil.i("OrderReportUtil", " fail  code=" + ret + " msg =" + msg);
					}
				} catch (InvalidProtocolBufferMicroException e) {
					LogUtil.logException(e);
				} finally {
					LogUtil.i("OrderReportUtil", "jubao ret:" + ret + ", msg: " + msg);
				}
			}
		});
		task.sendMessage(req);
	}

	/**
	 * The report type defaults to 1 and source_key identifies the video. The informer is the
	 * current user from UserManager. The request carries a single ReportMsg, and both reply codes
	 * and channel errors are logged.
	 */
	public static void reportShortVideo (final ExtensionData data) {
		final int type = data.getInt("type", 1);
		String uniqueKey = (String) data.get("source_key");
		data.getString("feedId", "-1");
		data.getLong("anchorId", -1L);
		ShortVideoReport.ReportReq req = new ShortVideoReport.ReportReq();
		ShortVideoReport.ReportMsg msg = new ShortVideoReport.ReportMsg();
		User user = UserManager.getInstance().getCurrentUser();

		msg.platform.set(1);
		msg.version.set(String.valueOf(DeviceUtils.getVersionCode()));

		msg.informer.set(user.uin);
		msg.type.set(type);

		msg.source_key.set(uniqueKey);

		msg.report_reason.set("去12318网站举报");

		req.report_msg.add(msg);
		CsTask task = new CsTask();
		task.setCmd(21760).setSubCmd(1);
		task.setRecvCallback(new OnCsRecv () {

			@Override
			public void onRecv (byte[] bytes) {
				ShortVideoReport.ReportRsp rsp = new ShortVideoReport.ReportRsp();
				try {
					rsp.mergeFrom(bytes);
					// A result of 0 is logged as success; any other code is logged as a failure
					// with that code.
					int code = rsp.result.get();
					if (code == 0) {
						LogUtil.i("OrderReportUtil", "report success ");
					} else {
						LogUtil.i("OrderReportUtil", "report fail code" + code);
					}
				} catch (InvalidProtocolBufferMicroException e) {
					LogUtil.logException(e);
				}
			}
		}).setErrorCallback(new OnCsError () {
			@Override
			public void onError (int i, String s) {
				LogUtil.i("OrderReportUtil", "report fail code" + i);
			}
		}).sendMessage(req);
	}

	/**
	 * Unlike reportRoomUser, the reporter uin comes from the caller. A missing anchorUin or roomId
	 * yields 0, and the int roomId is widened to long for room_id.
	 */
	public static void reportByData (ExtensionData data, long selfUin) {
		final long anchorUin = data.getLong("anchorUin", 0L);
		int roomId = data.getInt("roomId", 0);
		ILiveApp.ReportReq req = new ILiveApp.ReportReq();
		ILiveApp.PbReqMsgHead reqHead = new ILiveApp.PbReqMsgHead();
		reqHead.platform.set(1);
		reqHead.version.set(DeviceUtils.getVersionCode());
		reqHead.uint32_ext_mask.set(0);
		req.head.set(reqHead);
		req.reporter_uin.set(selfUin);
		req.reportee_uin.set(anchorUin);
		req.room_id.set(roomId);
		req.sub_room_id.set(0L);
		req.client.set(6);
		req.text.set("去12318网站举报");
		sendReport(req);
	}

	/**
	 * This is the only variant that sends a caller-supplied sub-room id; all other fields match
	 * reportByData.
	 */
	public static void reportWithIds (long anchorUin, long subRoomId, long roomId, long selfUin) {
		ILiveApp.ReportReq req = new ILiveApp.ReportReq();
		ILiveApp.PbReqMsgHead reqHead = new ILiveApp.PbReqMsgHead();
		reqHead.platform.set(1);
		reqHead.version.set(DeviceUtils.getVersionCode());
		reqHead.uint32_ext_mask.set(0);
		req.head.set(reqHead);
		req.reporter_uin.set(selfUin);
		req.reportee_uin.set(anchorUin);
		req.room_id.set(roomId);
		req.sub_room_id.set(subRoomId);
		req.client.set(6);
		req.text.set("去12318网站举报");
		sendReport(req);
	}
}
