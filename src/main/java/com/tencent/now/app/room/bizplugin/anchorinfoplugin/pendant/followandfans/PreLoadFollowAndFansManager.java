/*
 * Prefetches an anchor's follow and fans-group data into one shared AnchorFollowAndFansInfo held
 * by this runtime component. preloadFollowInfo resets the object and sends a fans-number request.
 * A successful reply fills the follow fields and chains a fans-group request, whose successful
 * reply fills the group fields. Errors, timeouts and non-zero results are only logged, which
 * leaves the reset values in place. onCreate must run before any preload, since it creates the
 * object the other methods write into.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.followandfans;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.AppConfig;
import com.tencent.ilive_activity_business.ilive_group_business;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.io.IOException;

public class PreLoadFollowAndFansManager implements RuntimeComponent {


	/**
	 * 主播的信息
	 */
	private AnchorFollowAndFansInfo anchorInfo;

	@Override
	public void onCreate(Context context) {
		anchorInfo = new AnchorFollowAndFansInfo();
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Returns to the not-fetched state: both state fields go to -1 and counts and flags are
	 * cleared, except expFlag, which becomes 1 rather than the field's initial 0.
	 */
	private void resetAnchorInfo() {
		anchorInfo.anchorUin = 0;
		anchorInfo.groupState = -1;
		anchorInfo.fetchState = -1;
		anchorInfo.groupName = "";
		anchorInfo.hasFansGroup = false;
		anchorInfo.isGroupMember = 0;
		anchorInfo.isFan = false;
		anchorInfo.fansCount = 0;
		anchorInfo.expFlag = 1;
	}

	/**
	 * Returns the live object, not a copy. Its fields change in place as replies arrive, so
	 * callers should check that fetchState and groupState are 0 before relying on them.
	 */
	public AnchorFollowAndFansInfo getAnchorInfo() {
		return anchorInfo;
	}

	/**
	 * 预先获取关注用户信息
	 * @param anchorUin 主播Uin
	 */
	public void preloadFollowInfo(long anchorUin) {
		LogUtil.e("PreLoadFollowAndFansManager", "preloadFollowInfo--------");
		// Cleared before sending, so a failed request leaves fetchState at -1 and the group fields
		// unset.
		resetAnchorInfo();

		//拉取粉丝数和是否是粉丝
		ilive_new_anchor_follow_interface.GetFansNumberReq req =
				new ilive_new_anchor_follow_interface.GetFansNumberReq();
		req.anchor_uid.set(anchorUin);
		req.client_type.set(AppConfig.getClientType());
		new CsTask().setCmd(536).setSubCmd(65).setRecvCallback(new OnCsRecv() {
			@Override
			public void onRecv(byte[] data) {
				//返回数据解析
				parseFansNumberRsp(data);
			}
		}).setErrorCallback(new OnCsError() {
			@Override
			public void onError(int i, String s) {
				LogUtil.e("PreLoadFollowAndFansManager", "preloadFollowInfo-----onError---code = " + i + ", msg = " + s);
			}
		}).setTimeoutCallback(new OnCsTimeout() {
			@Override
			public void onTimeout() {
				LogUtil.e("PreLoadFollowAndFansManager", "preloadFollowInfo-----onTimeout---");
			}
		}).sendMessage(req);

	}

	private void parseFansNumberRsp(byte[] data) {
		ilive_new_anchor_follow_interface.GetFansNumberRsp rsp = new ilive_new_anchor_follow_interface.GetFansNumberRsp();
		try {
			rsp.mergeFrom(data);
			int result = rsp.ret.get();
			LogUtil.i("PreLoadFollowAndFansManager", "onQueryAnchorSubscriber result= %d", result);
			// Only ret 0 is used. The anchor uid comes from the reply, and isFan is true only when
			// is_fans equals 1.
			if (0 == result) {
				anchorInfo.anchorUin = rsp.anchor_uid.get();
				anchorInfo.fetchState = 0;
				anchorInfo.isFan = (1 == rsp.is_fans.get());
				anchorInfo.fansCount = rsp.fans_count.get();

				//获取粉丝团信息
				fetchFansGroupInfo(anchorInfo.anchorUin);

			}
		} catch (IOException e) {
			// A malformed reply is logged and leaves the reset values; no group request is sent.
			LogUtil.e("PreLoadFollowAndFansManager", "parseFansNumberRsp failed: " + e.toString());
		}
	}

	private void fetchFansGroupInfo(long uin) {
		LogUtil.e("PreLoadFollowAndFansManager", "fetchFansGroupInfo--------");
		ilive_group_business.GetGroupInfoReq reqPb = new ilive_group_business.GetGroupInfoReq();
		LogUtil.i("PreLoadFollowAndFansManager", " uin=" + uin);
		reqPb.anchor_uin.set(uin);
		reqPb.member_flag.set(0);
		reqPb.um_flag.set(1);
		// Sent with a retry count of 3, unlike the fans-number request, which sets none.
		new CsTask().setCmd(1315).setSubCmd(1)
				.setTimeoutCallback(new OnCsTimeout() {
					@Override
					public void onTimeout() {
						LogUtil.e("PreLoadFollowAndFansManager", " time out");
					}
				}).setErrorCallback(new OnCsError() {
			@Override
			public void onError(int i, String s) {
				LogUtil.e("PreLoadFollowAndFansManager", " in error !!" + s + " code=" + i);
			}
		}).setRecvCallback(new OnCsRecv() {
			@Override
			public void onRecv(byte[] data) {
				//解析返回数据
				parseGroupInfoRsp(data);
			}
		}).setRetryCount(3).sendMessage(reqPb);

	}

	private void parseGroupInfoRsp(byte data[]) {
		ilive_group_business.GetGroupInfoRsp _rsp = new ilive_group_business.GetGroupInfoRsp();
		try {
			_rsp.mergeFrom(data);
			LogUtil.i("PreLoadFollowAndFansManager", " parseRspData result= " + _rsp.result.get());
			// A result of 0 marks that a fans group exists and fills its name, membership (0 or 1)
			// and exp flag. Any other result keeps groupState at -1 and hasFansGroup false.
			if (_rsp.result.get() == 0) {
				anchorInfo.hasFansGroup = _rsp.result.get() == 0 ? true : false;
				anchorInfo.groupState = 0;
				anchorInfo.groupName = _rsp.group_info.get().group_name.get();
				anchorInfo.isGroupMember = _rsp.is_member.get();
				anchorInfo.expFlag = _rsp.exp_flag.get();
			} else {
				LogUtil.e("PreLoadFollowAndFansManager", "no fans group");
			}
		} catch (InvalidProtocolBufferMicroException e) {
			LogUtil.e("PreLoadFollowAndFansManager", " carsh! " + e.toString());
			e.printStackTrace();
		}
	}
}
