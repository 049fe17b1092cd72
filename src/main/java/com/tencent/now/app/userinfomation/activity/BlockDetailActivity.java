/*
 * Lists the users blocked in one direction, chosen by the "type" intent extra (1 or 2), and loads
 * them page by page from the server (sub-command 4). Each row has a button that blocks or unblocks
 * that user (sub-command 1). The start field holds the offset of the next page, and the loading
 * flag allows only one page request at a time. blockedMap holds each listed uid's current state;
 * it drops repeated users when pages are joined and sets the button text. A row click flips the
 * state at once, and restoreBlockState flips it back if the request fails. Load errors swap the
 * list for an error view that reloads from offset 0 when tapped.
 */
package com.tencent.now.app.userinfomation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 屏蔽详细列表
 */
public class BlockDetailActivity extends LiveCommonTitleActivity
{
	/**
	 * Number of users asked for in each page request.
	 */
	public static final int NUM = 10;

	public static final int BLOCK_HIM = 1;//屏蔽他

	public static final int BLOCK_ME = 2;//屏蔽我

	/**
	 * 0 means the extra was missing, and onCreate finishes the screen.
	 */
	private int type = 0;

	/**
	 * Computed once when the class loads: the screen width minus 194dp, used as the maximum width
	 * of the nickname and signature. Example: a 1080px screen at density 3 gives about 1080 - 582
	 * = 498px.
	 */
	static final int maxTextWidth = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 194);

	private List<IliveBlock.UserExt> userExts = new ArrayList<IliveBlock.UserExt>();

	private UserAdapter adapter;

	private LiteLiveListView listView;

	/**
	 * Reset to 0 by pull-to-refresh, by the last page, and by a retry tap.
	 */
	private int start = 0;

	/**
	 * Nonzero means the server has no more pages.
	 */
	private int isEnd;

	/**
	 * Maps uid to true while blocked; an unblocked user keeps an entry set to false, so the row
	 * can be blocked again.
	 */
	private Map<Long, Boolean> blockedMap = new HashMap<Long, Boolean>();

	private TextView tipsView;

	private View emptyView;

	private boolean loading = false;

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_block_detail);
		adapter = new UserAdapter();
		if(getIntent() != null){
			type = getIntent().getIntExtra("type", 0);
		}

		if(type == 0){
			// 不存在的type直接退出
			finish();
		}
		// Every type other than BLOCK_HIM gets the second title.
		setTitle(type == BLOCK_HIM ? "不看TA的内容" : "不让TA看我的内容");

		listView = (LiteLiveListView) findViewById(R.id.block_list_view);
		listView.setNoMoreHint("没有更多了");
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		emptyView = findViewById(com.tencent.av.R.id.empty_view);
		tipsView = (TextView) emptyView.findViewById(com.tencent.av.R.id.tips);
		requestBlockDetail(start, NUM);

		listView.setXListViewListener(new LiteLiveListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh that arrives while a page is still loading only stops the spinner.
				if(loading){
					listView.stopRefresh();
					return;
				}
				start = 0;
				// Clears the no-more state so that load-more works again after a refresh.
				listView.resetNoMoreData();
				requestBlockDetail(start, NUM);
			}

			@Override
			public void onLoadMore()
			{
				requestBlockDetail(start, NUM);
			}
		});
	}

	/**
	 * The start parameter shadows the field; the callback updates the field through
	 * BlockDetailActivity.this.start.
	 */
	private void requestBlockDetail(int start, int num){
		if(!loading){
			loading = true;
		}else{
			return;
		}
		IliveBlock.GetBlockDetailReq req = new IliveBlock.GetBlockDetailReq();
		req.type.set(type);
		req.start.set(start);
		req.num.set(num);
		new CsTask().setCmd(0x6400).setSubCmd(4).setRecvCallback(new OnCsRecv() {
			@Override
			public void onRecv(byte[] body) {
				IliveBlock.GetBlockDetailRsp rsp = new IliveBlock.GetBlockDetailRsp();
	            if(body!=null){
	                try {
	                	rsp.mergeFrom(body);
	                    if(rsp.result.get()==0){
	                    	isEnd = rsp.is_end.get();
		                	// Runs before start is updated, so inside setUserExts start still
		                	// holds this page's offset, and 0 there means "replace the list".
		                	setUserExts(rsp.user_exts.get());
		                	// On the last page the offset goes back to 0 and the list shows
		                	// no-more. Otherwise it grows by the rows received, e.g. from 0 to 10
		                	// after a full page.
		                	if(isEnd != 0){
		                		BlockDetailActivity.this.start = 0;
		                		listView.setNoMoreData();
		                	}else{
		                		BlockDetailActivity.this.start += rsp.user_exts.get().size();
		                	}
	                    }else{
	                    	showNetworkError();
	                    }
	                } catch (InvalidProtocolBufferMicroException e) {
						ThrowableExtension.printStackTrace(e);
						listView.stopRefresh();
						listView.stopLoadMore();
						showNetworkError();
					}
	            }else{
	            	showNetworkError();
	            }
	            // Cleared after every receive outcome, so that the next request can go out.
	            loading = false;
			}
			
		}).setErrorCallback(new OnCsError() {
			@Override
			public void onError(int errorCode, String errorMsg) {
				loading = false;
				showNetworkError();
			}
		}).setTimeoutCallback(new OnCsTimeout() {
			@Override
			public void onTimeout() {
				// A timeout updates the error tip and stops the spinners, but leaves the
				// visibility of the list and the empty view unchanged.
				loading = false;
				listView.stopRefresh();
				listView.stopLoadMore();
				UIUtil.showToast("网络异常，请稍候重试", false, 0);
				tipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.tencent.av.R.drawable.prompt_error), null, null);
				tipsView.setText(com.tencent.av.R.string.network_failed_try_again);
			}
		}).sendMessage(req);
	}
	
	/**
	 * Hides the list and shows the error view. A tap on that view reloads from offset 0.
	 */
	private void showNetworkError(){
		UIUtil.showToast("网络异常，请稍候重试", false, 0);
		tipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.tencent.av.R.drawable.prompt_error), null, null);
		tipsView.setText(com.tencent.av.R.string.network_failed_try_again);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start = 0;
				requestBlockDetail(start, NUM);
			}
		});
	}
	
	/**
	 * Replaces the list when it is empty or the offset is 0, and rebuilds blockedMap with every
	 * uid set to true. Otherwise it appends only uids not already in the map. Example: with uids
	 * {5,7} listed, a page of {7,9} adds only 9.
	 */
	private void setUserExts(List<IliveBlock.UserExt> userExts){
		listView.stopRefresh();//请求完了结束刷新和加载更多
		listView.stopLoadMore();
		if(this.userExts == null || this.userExts.size() == 0 || start == 0){
			this.userExts = userExts;
			blockedMap.clear();
			for(IliveBlock.UserExt ue : userExts){
				blockedMap.put(ue.uid.get(), true);
			}
		}else{
			for(IliveBlock.UserExt ue : userExts){
				if(blockedMap.containsKey(ue.uid.get())){
					continue;
				}
				this.userExts.add(ue);
				blockedMap.put(ue.uid.get(), true);
			}
		}

		// An empty result shows the nothing-blocked tip and removes the retry click left by an
		// earlier error.
		if (this.userExts.size() == 0) {
			tipsView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.find_noting_ico),
					null, null);
			tipsView.setText("你还没有屏蔽过任何人");
			
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setOnClickListener(null);
			
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends the state the row click has already written into blockedMap: true sends op_type 1,
	 * false sends 2. The block direction is this screen's type.
	 */
	private void toggleBlockUser(final long uid){
		IliveBlock.BlockUserReq req = new IliveBlock.BlockUserReq();
		req.block_type.set(type);
		req.uid.set(uid);
		// Unboxes the map value, so the uid must already be present; every listed row's uid is put
		// there by setUserExts.
		final boolean block = blockedMap.get(uid);
		req.op_type.set(block ? 1 : 2);
		new CsTask().setCmd(0x6400).setSubCmd(1)
		.setRecvCallback(new OnCsRecv() {
			@Override
			public void onRecv(byte[] body) {
				IliveBlock.BlockUserRsp rsp = new IliveBlock.BlockUserRsp();
				if(body!=null){
					try {
						rsp.mergeFrom(body);
						if(rsp.result.get() == 0){
							
							reportBlockClick(type, block, 0);
							
						}else{
							
							String errmsg = rsp.errmsg.get().toStringUtf8();
							// The server's message is shown, or a default if it is empty, and the
							// row's state is put back.
							UIUtil.showToast(TextUtils.isEmpty(errmsg) ? "操作失败，请重试。" : errmsg, true, 0);
							restoreBlockState(uid, block);
							
							// Code 10003 is reported as result 1, and other failures as result 2.
							if(rsp.result.get() == 10003){
								
								reportBlockClick(type, block, 1);
							}else{
								
								reportBlockClick(type, block, 2);
							}
						}
					} catch (InvalidProtocolBufferMicroException e) {
						ThrowableExtension.printStackTrace(e);
						restoreBlockState(uid, block);
						reportBlockClick(type, block, 2);
					}
				}else{
					UIUtil.showToast("操作失败，请重试。", false, 0);
					restoreBlockState(uid, block);
					reportBlockClick(type, block, 2);
				}
			}
		})
		.setErrorCallback(new OnCsError() {
			@Override
			public void onError(int errorCode, String errorMsg) {
				UIUtil.showToast("操作失败，请重试。", false, 0);
				restoreBlockState(uid, block);
				reportBlockClick(type, block, 2);
			}
		})
		.setTimeoutCallback(new OnCsTimeout() {
			@Override
			public void onTimeout() {
				UIUtil.showToast("操作失败，请重试。", false, 0);
				restoreBlockState(uid, block);
				reportBlockClick(type, block, 2);
			}
		})
		.sendMessage(req);
	}

	/**
	 * Stores the opposite of the attempted state, which is the state before the click, and redraws
	 * so that the button text matches it.
	 */
	private void restoreBlockState(long uid, boolean block){
		blockedMap.put(uid, !block);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads userExts and blockedMap directly, so it must be notified after either one changes.
	 */
	class UserAdapter extends BaseAdapter
	{
		@Override
		public Object getItem(int position)
		{
			return getUserExt(position);
		}

		@Override
		public int getCount()
		{
			return userExts.size();
		}

		public IliveBlock.UserExt getUserExt(int position)
		{
			return userExts.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			// Inflates a row only when there is no view to reuse, and keeps the child views in a
			// holder in the view's tag.
			if (v == null)
			{
				v = LayoutInflater.from(BlockDetailActivity.this.getApplicationContext()).inflate(R.layout.layout_relationship_list_item, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.avatar = (ColorfulAvatarView) v.findViewById(com.tencent.av.R.id.avatar);
				holder.nick = (TextView) v.findViewById(R.id.sup);
				holder.actionText = (TextView) v.findViewById(R.id.btn_action_text);
				holder.signature = (TextView) v.findViewById(R.id.sub);
				v.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) v.getTag();
			final IliveBlock.UserExt userExt = userExts.get(position);
			holder.avatar.setData(userExt.logo.get().toStringUtf8());
			holder.nick.setText(userExt.nick.get().toString());
			// Sex 1 shows the male icon, 2 shows the female icon, and any other value shows none.
			holder.nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, userExt.sex.get() == 1 ? com.tencent.av.R.drawable.icon_male : (userExt.sex.get() == 2 ? com.tencent.av.R.drawable.icon_female : 0), 0);
			holder.nick.setMaxWidth(maxTextWidth);

			// A blocked user shows the unblock label ("取消屏蔽"), and any other user shows "屏蔽".
			holder.actionText.setText(blockedMap.get(userExt.uid.get()) ? "取消屏蔽" : "屏蔽");
			holder.signature.setText(userExt.signature.get().toStringUtf8());
			holder.signature.setMaxWidth(maxTextWidth);
			holder.actionText.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					TextView text = (TextView) v;
					// Chooses the new state from the current button text, not from the map. It
					// updates the text and the map before the request, so the row changes at once
					// and is rolled back only on failure.
					if("取消屏蔽".equals(text.getText().toString())){
						text.setText("屏蔽");
						blockedMap.put(userExt.uid.get(), false);
					}else{
						text.setText("取消屏蔽");
						blockedMap.put(userExt.uid.get(), true);
					}
					toggleBlockUser(userExt.uid.get());
				}
			});
			return v;
		}
	}

	class ViewHolder
	{
		ColorfulAvatarView avatar;

		TextView nick;

		TextView signature;

		TextView actionText;
	}
	
	/**
	 * Reports result 0 for success, 1 for server code 10003, and 2 for any other failure; obj2 is
	 * 1 when blocking.
	 */
	private void reportBlockClick(int type, boolean doBlock, int result)
	{
		new ReportTask().setModule("ugc_shield").setAction("click")
		.put("obj1", type)
		.put("obj2", doBlock ? 1 : 0)
		.put("obj3", result)
		.send();
	}
}
