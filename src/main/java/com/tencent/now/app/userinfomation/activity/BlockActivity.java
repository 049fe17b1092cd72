/*
 * Shows two switches for the user given by the "his_uid" intent extra: one for not seeing that
 * user's content, one for hiding my content from them. On creation it asks the server for both
 * current states (sub-command 2) and sets the switches from the reply. A switch click sends the
 * switch's new state as a block request (sub-command 1), and any failure puts the switch back.
 * setToggleChecked is the one place switches are changed from code, so those changes never send a
 * request. A successful change to the first switch sets needRefresh, and onDestroy then asks the
 * main page to refresh.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.misc.widget.slidingdialog.BlockEvent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.mainpage.logic.OnRefreshEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.NoFreshPageInForegroundHelper;
import com.tencent.now.widget.SettingItemView;
import com.tencent.now.widget.ToggleSettingItemView;
import com.tencent.nowod.R;

/**
 * 对他／我的屏蔽开关
 */
public class BlockActivity extends LiveCommonTitleActivity implements SettingItemView.OnSettingItemClickListener
{
	/**
	 * himToggle sends block_type 1 and shows "ignored"; meToggle sends block_type 2 and shows
	 * "hidden".
	 */
	private ToggleSettingItemView himToggle, meToggle;
	
	private long hisUid = 0;
	
	/**
	 * Set only by a successful state query; a value of 1 turns the matching switch on.
	 */
	private int ignored;	//不看对方内容的状态
	private int hidden;		//不让对方看我的内容的状态
	
	/**
	 * Set only after a successful change on himToggle, and read once in onDestroy.
	 */
	private boolean needRefresh = false;
	
	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_block);
		setTitle("屏蔽");
		himToggle = (ToggleSettingItemView)findViewById(R.id.watch_him);
		meToggle = (ToggleSettingItemView)findViewById(R.id.watch_me);
		himToggle.setItemClickAction(this);
		meToggle.setItemClickAction(this);
		
		Intent intent = getIntent();
		if(intent!=null){
			try{
				// Gives 0 when the extra is absent, which the check below treats as invalid.
				hisUid = intent.getLongExtra("his_uid", 0);
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
				finish();
			}
		}
		
		if(hisUid ==  0){
			finish();
		}
		
		loadBlockState();
	}
	
	
	
	private void loadBlockState(){
		IliveBlock.CheckBlockUserReq req = new IliveBlock.CheckBlockUserReq();
		req.uid.set(hisUid);
		
		// Every failure path shows the same toast and leaves both switches at their layout
		// defaults.
		new CsTask().setCmd(0x6400).setSubCmd(2)
		.setRecvCallback(new OnCsRecv() {
			@Override
			public void onRecv(byte[] body) {
				
				IliveBlock.CheckBlockUserRsp rsp = new IliveBlock.CheckBlockUserRsp();
				if(body!=null){
					try {
						rsp.mergeFrom(body);
						if(rsp.result.get()==0){//拉取屏蔽状态成功
							
							ignored = rsp.ignored.get();
							hidden = rsp.hidden.get();
							setToggleChecked(himToggle, ignored == 1);
							setToggleChecked(meToggle, hidden == 1);
							
						}else{
							UIUtil.showToast("网络异常，请稍后重试", false, 0);
						}
					} catch (InvalidProtocolBufferMicroException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}else{
					UIUtil.showToast("网络异常，请稍后重试", false, 0);
				}
				
			}
		})
		.setErrorCallback(new OnCsError() {
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				UIUtil.showToast("网络异常，请稍后重试", false, 0);
			}
		})
		.setTimeoutCallback(new OnCsTimeout() {
			@Override
			public void onTimeout() {
				UIUtil.showToast("网络异常，请稍后重试", false, 0);
			}
		})
		.sendMessage(req);
	}

	@Override
	public void onItemClicked(SettingItemView item) {
		
		IliveBlock.BlockUserReq req = new IliveBlock.BlockUserReq();
		// A click on any item other than himToggle counts as block_type 2.
		req.block_type.set(item == himToggle ? 1 : 2);
		req.uid.set(hisUid);
		
		if(item instanceof ToggleSettingItemView){
			final ToggleSettingItemView toggle = (ToggleSettingItemView)item;
			// The switch state read when the click arrives is the wanted state: checked sends
			// op_type 1, unchecked sends 2.
			final boolean check = toggle.isChecked();
			req.op_type.set(check ? 1 : 2);
			
			new CsTask().setCmd(0x6400).setSubCmd(1)
			.setRecvCallback(new OnCsRecv() {
				@Override
				public void onRecv(byte[] body) {
					IliveBlock.BlockUserRsp rsp = new IliveBlock.BlockUserRsp();
					if(body!=null){
						try {
							rsp.mergeFrom(body);
							if(rsp.result.get() == 0){
								if(item == himToggle){
									// Only the first switch marks the main page for refresh and
									// posts BlockEvent.
									needRefresh = true;
									EventCenter.post(new BlockEvent());
								}
								// "BlockForWeb" is posted through the multi-process event bus only
								// from the main process.
								if(ProcessUtils.isMainProcess(BlockActivity.this)){
									AppRuntime.getComponent(MultiProcessEvent.class).post("BlockForWeb", null);
								}
								
								reportBlockClick(item == himToggle ? 1 : 2, check, 0);
								
							}else{
								// When the server rejects the change, the switch goes back to its
								// state before the click; the server's errmsg is shown, or a
								// default text if it is empty.
								setToggleChecked(toggle, !check);
								
								String msg = rsp.errmsg.get().toStringUtf8();
								UIUtil.showToast(TextUtils.isEmpty(msg) ? "操作失败，请重试。" : msg, false, 0);
								
								// Result code 10003 is reported as result 1, and every other
								// failure as result 2.
								if(rsp.result.get() == 10003){
									reportBlockClick(item == himToggle ? 1 : 2, check, 1);
								}else{
									reportBlockClick(item == himToggle ? 1 : 2, check, 2);
								}
							}
						} catch (InvalidProtocolBufferMicroException e) {
							ThrowableExtension.printStackTrace(e);
							setToggleChecked(toggle, !check);
							UIUtil.showToast("操作失败，请重试。", false, 0);
							reportBlockClick(item == himToggle ? 1 : 2, check, 2);
						}
					}else{
						setToggleChecked(toggle, !check);
						UIUtil.showToast("操作失败，请重试。", false, 0);
						reportBlockClick(item == himToggle ? 1 : 2, check, 2);
					}
				}
			})
			.setErrorCallback(new OnCsError() {
				@Override
				public void onError(int errorCode, String errorMsg) {
					
					// A transport error and a timeout roll back the same way as a rejected reply.
					setToggleChecked(toggle, !check);
					UIUtil.showToast("操作失败，请重试。", false, 0);
					reportBlockClick(item == himToggle ? 1 : 2, check, 2);
					
				}
			})
			.setTimeoutCallback(new OnCsTimeout() {
				@Override
				public void onTimeout() {
					setToggleChecked(toggle, !check);
					UIUtil.showToast("操作失败，请重试。", false, 0);
					reportBlockClick(item == himToggle ? 1 : 2, check, 2);
				}
			})
			.sendMessage(req);
		}
	}
	
	
	/**
	 * Detaches this listener while setCheck runs, so a state change made by code cannot start
	 * another block request, then attaches it again.
	 */
	private void setToggleChecked(ToggleSettingItemView toggle, boolean checked){
		if(toggle!=null){
			toggle.setItemClickAction((SettingItemView.OnSettingItemClickListener) null);
			toggle.setCheck(checked);
			toggle.setItemClickAction(BlockActivity.this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The refresh event and the blocked flag are sent only if a first-switch change succeeded
		// during this screen's life.
		if(needRefresh){
			EventCenter.post(new OnRefreshEvent(0));
			NoFreshPageInForegroundHelper.getInstance().setBlocked(true);
		}
	}
	
	/**
	 * Sends two reports. The first carries type, 1 or 0 for checked, and the result. The second
	 * puts the state, coded 1 for on and 2 for off, under obj2 for type 1 and under obj3 for type
	 * 2. Example: type 2 switched off gives obj3=2.
	 */
	private void reportBlockClick(int type, boolean check, int result){
		new ReportTask().setModule("ugc_shield").setAction("click")
		.put("obj1", type)
		.put("obj2", check ? 1 : 0)
		.put("obj3", result)
		.send();
		
		ReportTask task = new ReportTask().setModule("follow_page").setAction("shield_click")
				.put("anchor", hisUid)
				.put("opername", "now_follow");
		if(type == 1){
			task.put("obj2", check ? 1 : 2);
		}else{
			task.put("obj3", check ? 1 : 2);
		}
		task.send();
	}
}
