/*
 * Drives the karaoke room's "more" panel and the room-owner settings that hang off it.
 * showMoreDialog opens KOperateMoreDialog, whose selections moreItemListener routes by drawable id
 * to the settings menu, the beauty filter, the camera switch or an outside share listener. The
 * settings menu (showMoreMenu) offers renaming and notice editing, plus disbanding for mic index
 * 1. Edits run through showEditDialog, then loadRoomInfo to prefill the field, then saveRoomInfo
 * when the user confirms. The dialog and editText fields are shared between the edit dialog and
 * the save callback. roomService and roomMgr are set only by setRoomService, which the menu and AV
 * actions depend on.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.logic.KRoomMgr;
import com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.interf.CameraSkinDegreeListener;
import com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.widget.KFilterFragment;
import com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.widget.KOperateMoreDialog;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.util.IdentityUtil;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.logic.AVMgr.KRoomAVManager;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.extroom.roomframework.protocol.model.ExtRoomInfo;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.start.EditLengthFilter;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class KMoreOperLogic extends BaseRoomLogic implements SlidingDialog.ShowDialogFinish {
	/**
	 * Captured in init; later used for the no-network toasts in disbandRoom and saveRoomInfo.
	 */
	private Activity activity;
	/**
	 * Type codes shared by showEditDialog, loadRoomInfo and saveRoomInfo to pick the layout,
	 * length limit and request field.
	 */
	private final int roomNameType = 1;
	private final int roomDescType = 2;
	/**
	 * The edit dialog currently open; the save callback dismisses it and sets it to null on
	 * success.
	 */
	private Dialog dialog;
	/**
	 * The current edit field, read by the confirm button and cleared of focus after cancel or a
	 * successful save.
	 */
	private EditText editText;
	/**
	 * Outside listener that receives only the share item's selection.
	 */
	private KOperateMoreDialog.ItemClickListener itemClickListener;
	private SlidingDialogHelper slidingDialogHelper;
	/**
	 * The order of both menu arrays matters: onItemClick positions map to 0 rename, 1 notice and 2
	 * disband, and only the owner array has the third entry.
	 */
	private String[] ownerMenuItems;
	private String[] roomMenuItems;
	private KOperateMoreDialog moreDialog;
	private KRoomService roomService;
	private KRoomMgr roomMgr;


	@Override
	public void init(Context context, RoomContext roomContext) {
		super.init(context, roomContext);
		// The menu labels are built here, so showMoreMenu finds empty arrays if init has not run.
		this.activity = getActivity();
		this.roomMenuItems = new String[] {context.getString(R.string.kroom_name),
				context.getString(R.string.k_notice)};
		this.ownerMenuItems = new String[] {context.getString(R.string.kroom_name),
				context.getString(R.string.k_notice), context.getString(R.string.disband_kroom)};
	}

	public void setRoomService(KRoomService roomService) {
		this.roomService = roomService;
		// roomMgr is taken from the service here; the skin listener and switchCamera dereference
		// it without a check.
		roomMgr = roomService.getRoomMgr();
	}



	/**
	 * Opens the settings menu. An existing helper first dismisses its previous dialog, so only one
	 * menu is shown at a time. Nothing opens without a FragmentActivity and a room service.
	 */
	void showMoreMenu() {
		if (slidingDialogHelper == null) {
			slidingDialogHelper = new SlidingDialogHelper();
		} else {
			slidingDialogHelper.dismissDialog();
		}
		final Activity activity = this.activity;
		if (activity != null && activity instanceof FragmentActivity) {
			if (this.roomService != null) {
				final FragmentActivity fragmentActivity = (FragmentActivity) activity;
				// Mic index 1 gets the owner menu with disband, mic index 2 gets the two-item
				// menu, and any other index opens nothing.
				if (this.roomService.getRoomStatusProvider().getMicIndex() == 1 && this.hasItems(this.ownerMenuItems)) {
					this.slidingDialogHelper.createAndShowDialog(fragmentActivity.getFragmentManager(),
							this.ownerMenuItems, new SlidingDialog.ItemClick() {
								@Override
								public void onItemClick(int position) {

									switch (position) {
										case 0://改房间名称
											editRoomName();
											break;
										case 1://改房间公告
											editRoomNotice();
											break;
										case 2://解散房间
											showDisbandDialog();
											break;
										default:
											break;
									}
								}
							});
				} else if (this.roomService.getRoomStatusProvider().getMicIndex() == 2 &&
						this.hasItems(this.roomMenuItems)) {
					this.slidingDialogHelper.createAndShowDialog(fragmentActivity.getFragmentManager(),
							this.roomMenuItems, new SlidingDialog.ItemClick() {
								@Override
								public void onItemClick(int position) {

									switch (position) {
										case 0://改房间名称
											editRoomName();
											break;
										case 1://改房间公告
											editRoomNotice();
											break;
										default:
											break;
									}
								}
							});
				}
			}
		}
	}

	/**
	 * Each call creates a fresh dialog and replaces the stored reference that onIdentityChanged,
	 * onMicStatusChanged and unInit dismiss.
	 */
	public void showMoreDialog() {
		FragmentManager fm = ((Activity)getContext2()).getFragmentManager();
		moreDialog = new KOperateMoreDialog(this);
		moreDialog.setItemClickListener(moreItemListener);
		moreDialog.show(fm, "k_more_dialog");
	}

	public void clearMoreDialog() {
		this.moreDialog = null;
	}

	public boolean hasOwnerIdentity() {
		if(roomService != null && roomService.getRoomStatusProvider() != null){
			// Returns false when the service or its status provider is missing; otherwise the role
			// is decided from the mic index.
			return  IdentityUtil.isOperatorRole(roomService.getRoomStatusProvider().getMicIndex());
		}
		return false;
	}

	@Override
	public void onFinishShow(SparseArray<TextView> itemViews) {

	}

    public boolean isBeautyEnabled() {
        // The skincare and camera-switch items both depend on this. It needs a status provider
        // that reports paused together with role 0, and otherwise the item shows a hint toast
        // instead.
        return roomService != null && roomService.getRoomStatusProvider() != null
                && roomService.getRoomStatusProvider().isPaused() && roomService.getRoomStatusProvider().getRole() == 0;
    }

	/**
	 * Dispatches on the drawable resource of the tapped item. Each branch sends a "ktv_record"
	 * report with its own obj1 code (10, 11, 12 or 5). The settings branch always reports as
	 * "click_anchor", while the others choose by roomContext.isAnchor().
	 */
	private KOperateMoreDialog.ItemClickListener
			moreItemListener = new KOperateMoreDialog.ItemClickListener() {
		@Override
		public void onItemSelected(int drawableId) {
			if (drawableId == R.drawable.popup_setting_normal) {
				KMoreOperLogic.this.showMoreMenu();
				new ReportTask().setModule("ktv_record").setAction("click_anchor").put("obj1", 10).send();
			} else if (drawableId == R.drawable.popup_skincare_normal) {
				LogUtil.i("KMoreOperLogic", "popup_skincare_normal--click");
				if (KMoreOperLogic.this.isBeautyEnabled()) {
					showFilterFragment();
				} else {
					UIUtil.showToast(getActivity().getString(R.string.use_skincare_tips), false);
				}
				new ReportTask().setModule("ktv_record").setAction(roomContext.isAnchor() ? "click_anchor" : "click_user").put("obj1", 11).send();
			} else if (drawableId == R.drawable.popup_camera_switch) {
				LogUtil.i("KMoreOperLogic", "popup_camera_switch--click");
				if (KMoreOperLogic.this.isBeautyEnabled()) {
					switchCamera();
				} else {
					UIUtil.showToast(getActivity().getString(R.string.use_camera_tips), false);
				}
				new ReportTask().setModule("ktv_record").setAction(roomContext.isAnchor() ? "click_anchor" : "click_user").put("obj1", 12).send();
			} else if (drawableId == R.drawable.popup_share_normal) {
				if (KMoreOperLogic.this.itemClickListener != null) {
					KMoreOperLogic.this.itemClickListener.onItemSelected(drawableId);
				}
				new ReportTask().setModule("ktv_record").setAction(roomContext.isAnchor() ? "click_anchor" : "click_user").put("obj1", 5).send();
			}
		}
	};

	/**
	 * Both the more dialog and the settings menu are dismissed, so menus built for the previous
	 * identity do not stay open.
	 */
	public void onIdentityChanged() {
		if (this.moreDialog != null) {
			LogUtil.i("KOperateMoreDialog", "changeIdentity");
			this.moreDialog.dismiss();
			this.moreDialog = null;
		}
		if (this.slidingDialogHelper != null) {
			this.slidingDialogHelper.dismissDialog();
		}
	}

	public void setItemClickListener(KOperateMoreDialog.ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Unlike onIdentityChanged, only the more dialog is closed here; an open settings menu stays.
	 */
	public void onMicStatusChanged() {
		if (this.moreDialog != null) {
			LogUtil.i("KOperateMoreDialog", "changeMicStatus");
			this.moreDialog.dismiss();
			this.moreDialog = null;
		}
	}

	private void editRoomName() {//改房间名称
		this.showEditDialog(roomNameType);
		new ReportTask().setModule("roomowner").setAction("click")
				.put("obj1", 1)
				.put("anchor", this.roomContext.getAnchorUid())
				.put("roomid", this.roomContext.getMainRoomId())
				.send();
	}

	private void editRoomNotice() {//改房间公告
		this.showEditDialog(roomDescType);
		new ReportTask().setModule("roomowner").setAction("click")
				.put("obj1", 2)
				.put("anchor", this.roomContext.getAnchorUid())
				.put("roomid", this.roomContext.getMainRoomId())
				.send();
	}

	/**
	 * Builds the edit dialog. An "editTextSoftInput" extension event carries the field to whatever
	 * handles the keyboard. Names are limited to 32 and notices to 160 through EditLengthFilter,
	 * and only notices get the blank-line watcher. The current value is fetched last and fills the
	 * field asynchronously.
	 */
	private void showEditDialog(final int type) {
		this.dialog = new Dialog(this.getActivity(), R.style.changeinfo_Dialog);

		final int layoutId = (type == roomNameType ?
				R.layout.dialog_change_name_layout : R.layout.dialog_change_content_layout);
		this.dialog.setContentView(layoutId);
		this.editText = (EditText) this.dialog.findViewById(R.id.dialogEditText);
		//通知展示软键盘
		ExtensionData extensionData = new ExtensionData();
		extensionData.put("editText", this.editText);
		ExtensionCenter.dispatch("editTextSoftInput", extensionData);


		TextView dialogLeftButton = (TextView) this.dialog.findViewById(R.id.dialogLeftBtn);
		TextView dialogRightButton = (TextView) this.dialog.findViewById(R.id.dialogRightBtn);
		// The dialog can only be closed by its buttons or by a successful save.
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.show();

		if (type == roomNameType) {
			this.editText.setFilters(new InputFilter[] {new EditLengthFilter(32)});
		} else {
			this.editText.setFilters(new InputFilter[] {new EditLengthFilter(160)});
			this.addNoticeTextWatcher(this.editText);
		}

		dialogLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KMoreOperLogic.this.dialog.dismiss();
				KMoreOperLogic.this.clearEditFocus();
			}
		});
		dialogRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text is trimmed first. An all-space name such as "  " becomes empty and is
				// refused with a toast, while an empty notice is saved as "" to clear it.
				if (KMoreOperLogic.this.editText != null) {
					final String content = KMoreOperLogic.this.editText.getText().toString().trim();
					if (type == roomNameType) {
						if (!TextUtils.isEmpty(content)) {
							saveRoomInfo(type, content);
						} else { //房间名称不能为空提示用户输入
							UIUtil.showToast(KMoreOperLogic.this.getActivity().getString(
									R.string.input_kroom_name_tips),false, 0);
						}
					} else if (!TextUtils.isEmpty(content)){
						saveRoomInfo(type, content);
					} else { //房间公告可以为空
						saveRoomInfo(type, "");
					}
				}
			}
		});
		loadRoomInfo(type, this.editText);

	}


	/**
	 * Requests only the field being edited ("room_name" or "announcement"). The field is filled
	 * only when the returned value is non-empty, and errors are only logged, leaving it blank.
	 */
	private void loadRoomInfo(final int type, final EditText editText) {

		long roomId = this.roomContext.getMainRoomId();
		ExtRoomManager roomManager = new ExtRoomManager();

		List<String> paramList = new ArrayList<>();

		if(type==roomNameType) {

			paramList.add("room_name");

		} else {

			paramList.add("announcement");

		}

		IRoomCallback.OnGetRoomInfo roomCallback = new IRoomCallback
				.OnGetRoomInfo() {
			@Override
			public void onSuccess(ExtRoomInfo roomInfo) {
				if (roomInfo != null) {
					if (type == roomNameType) {
						if (!TextUtils.isEmpty(roomInfo.roomName) && editText != null) {
							editText.setText(roomInfo.roomName);
						}
					} else {
						if (!TextUtils.isEmpty(roomInfo.announcement) && editText != null) {
							editText.setText(roomInfo.announcement);
						}
					}
				}
			}

			@Override
			public void onError(int errCode, String errMsg) {
				LogUtil.i("KMoreOperLogic", "getRoomInfo--error:code=" + errCode);
			}
		};

		roomManager.getRoomInfo(roomId, paramList, roomCallback);
	}

	private void showDisbandDialog() {
		// The cancel button's listener does nothing; only the confirm listener disbands the room
		// and sends the "roomowner" report with obj1 3.
		NowDialogUtil.createDialog(this.getActivity(), null,
				getActivity().getString(R.string.disband_kroom_info),
				getActivity().getString(R.string.cancel_diband),
				getActivity().getString(R.string.confirm_diband),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						KMoreOperLogic.this.disbandRoom();
						new ReportTask().setModule("roomowner").setAction("click")
								.put("obj1", 3)
								.put("anchor", KMoreOperLogic.this.roomContext.getAnchorUid())
								.put("roomid", KMoreOperLogic.this.roomContext.getMainRoomId())
								.send();
					}
				}, 1).show();
	}

	private void disbandRoom() {
		// Without a network a toast is shown and no request is made.
		if (!ChannelManager.getInstance().isNetworkAvailable()) {
			UIUtil.showToast(this.activity.getString(R.string.no_network), true, 0);
		} else {

			ExtRoomManager roomManager = new ExtRoomManager();
			final long roomId = this.roomContext.getMainRoomId();
			roomManager.destroyRoom(roomId,
					new IRoomCallback.OnDestroyRoom() {
						@Override
						public void onSuccess(int errCode) {
							UIUtil.showToast("解散房间成功", false);
							// The "room_pre" dissolve report carries the current user's uin and is
							// sent only while the service and its status provider exist.
							if (roomService != null && roomService.getRoomStatusProvider() != null) {
								new ReportTask().setModule("room_pre").setAction("dissolve").put("anchor", UserManager.getInstance().getCurrentUser().uin).put("roomid", roomId)
										.send();
							}
						}
						@Override
						public void onError(int errCode, String errMsg) {
							UIUtil.showToast("解散房间失败" + errMsg,false, 0);
						}
					});

		}
	}

	/**
	 * Sends a Bundle with room_id, action 0 and either room_name or room_desc. Notice edits are
	 * saved under "room_desc", although loadRoomInfo reads them as "announcement". A missing
	 * roomContext returns before anything happens.
	 */
	private void saveRoomInfo(final int type, final String content) {
		if (this.roomContext == null) {
			return;
		}
		if (!ChannelManager.getInstance().isNetworkAvailable()) {
			UIUtil.showToast(this.activity.getString(R.string.no_network), true, 0);
		} else {
			ExtRoomManager roomManager = new ExtRoomManager();
			Bundle info = new Bundle();
			info.putLong("room_id",this.roomContext.getMainRoomId());
			if (type == this.roomNameType) {
				info.putString("room_name", content);
			} else if (type == this.roomDescType) {
				info.putString("room_desc", content);
			}
			info.putInt("action",0);

			IRoomCallback.OnSetRoomInfo callback = new IRoomCallback.
					OnSetRoomInfo() {

				@Override
				public void onSuccess(int result, byte[] rspBuffer) {
					ilive_user_room.SetRoomInfoRsp rsp;
					// A response that fails to parse shows a failure toast and returns, leaving
					// the edit dialog open for another try.
					try {
						rsp = new ilive_user_room.SetRoomInfoRsp();
						rsp.mergeFrom(rspBuffer);
					} catch (Exception e) {
						e.printStackTrace();
						UIUtil.showToast("修改失败", false);
						return;
					}

					// A missing result field counts as 0, which is success; a missing err_msg
					// becomes an empty string.
					int retCode = rsp.result.has() ? rsp.result.get() : 0;
					String errMsg = rsp.err_msg.has() ? new String(rsp.err_msg.get().toByteArray()) : "";
					// On success the dialog is closed and the field loses focus. For a rename, the
					// room's cached roomName is also updated so local readers see the new name
					// without a refetch; notices get no local update.
					if(retCode == 0 && rspBuffer != null) {
						if (KMoreOperLogic.this.roomContext!=null){
							LogUtil.d("KMoreOperLogic", String.format("set room info succ, roomId=%d",roomContext.getMainRoomId()));
						}
						UIUtil.showToast("修改成功", false);
						if (KMoreOperLogic.this.dialog != null) {
							KMoreOperLogic.this.dialog.dismiss();
							KMoreOperLogic.this.dialog = null;
						}
						KMoreOperLogic.this.clearEditFocus();
						if (type == KMoreOperLogic.this.roomNameType) {
							if (KMoreOperLogic.this.roomContext != null && KMoreOperLogic.this.roomContext.getRoom() != null && KMoreOperLogic.this.roomContext.getRoom().roomInfo != null) {
								KMoreOperLogic.this.roomContext.getRoom().roomInfo.roomName = content;
							}
						} else if (type == KMoreOperLogic.this.roomDescType) {

						}
					} else {
						// retCode 1 and 2 are mapped to separate codes that are only written to
						// the log; the user sees the server's err_msg.
						int errCode = 0;
						if (retCode == 1){
							errCode = 1000006;
						} else if(retCode == 2){
							errCode = 1000301;
						}
						if (KMoreOperLogic.this.roomContext!=null){
							LogUtil.d("KMoreOperLogic", String.format("set room info ERROR, roomId=%d,errCode=%d",roomContext.getMainRoomId(),errCode));
						}
						UIUtil.showToast(errMsg,false, 0);
					}
				}

				@Override
				public void onError(int errCode, String errMsg) {
					UIUtil.showToast(errMsg, false, 0);
				}
			};
			roomManager.setRoomInfo(info,callback);
		}
	}

	/**
	 * show can throw IllegalStateException. In that case the fragment is added with
	 * commitAllowingStateLoss instead, and the BottomHeightEvent is posted only on the normal
	 * path.
	 */
	private void showFilterFragment() {
		FragmentManager fragmentManager = ((Activity)getContext2()).getFragmentManager();
		KFilterFragment filterFragment = new KFilterFragment();
		filterFragment.setListener(skinDegreeListener);
		try {
			filterFragment.show(fragmentManager, "KFilterFragment");
			EventCenter.post(new BottomHeightEvent(80, false));
		} catch (IllegalStateException e) {
			LogUtil.e("KFilterFragment", e.getMessage());
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(filterFragment, "KFilterFragment");
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Forwards skinLevel to the AV manager's setAudioMode and the enabled flag to its
	 * setVideoMode; a missing AV manager makes both calls do nothing.
	 */
	private CameraSkinDegreeListener skinDegreeListener = new CameraSkinDegreeListener() {

		@Override
		public void setSkinLevel(int skinLevel) {
			KRoomAVManager manager = (KRoomAVManager) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
			if (manager != null) {
				manager.setAudioMode(skinLevel);
			}
		}

		@Override
		public void setSkinEnabled(int enabled) {
			KRoomAVManager manager = (KRoomAVManager) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
			if (manager != null) {
				manager.setVideoMode(enabled);
			}
		}

		@Override
		public void onFilterDismissed() {

		}
	};

	private void switchCamera() {
		KRoomAVManager manager = (KRoomAVManager) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
		if (manager != null) {
			manager.switchCamera();
		}
	}

	/**
	 * True only for a non-null array with at least one element.
	 */
	private boolean hasItems(String[] items) {
		if (items == null || items.length <= 0) {
			return false;
		}
		return true;
	}


	private void clearEditFocus() {
		if (this.editText != null) {
			this.editText.clearFocus();
		}
	}

	@Override
	public void unInit() {
		super.unInit();
		if (this.moreDialog != null) {
			this.moreDialog.dismiss();
			this.moreDialog = null;
			this.editText = null;
		}
	}

	/**
	 * Snapshot taken by the notice watcher before each change: the cursor position and the text as
	 * it was.
	 */
	int selectionStart;
	String lastText = "";
	String processedText = "";

	//添加公告edittext的事件监听，限制输入规则
	private void addNoticeTextWatcher(EditText input){
		// Limits the notice to one blank line in a row. Before each change it saves the old text
		// and cursor; after the change it rebuilds a normalised copy and, if three newlines remain
		// adjacent, puts the old text back.
		input.addTextChangedListener(new TextWatcher() {															   @Override
																					   public void beforeTextChanged(CharSequence s, int before, int start, int count) {
																						   lastText = s.toString();
																						   selectionStart = input.getSelectionStart();
																					   }

																					   @Override
																					   public void onTextChanged(CharSequence s, int before, int start, int count) {

																					   }

																					   @Override
																					   public void afterTextChanged(Editable s) {

																						   // A leading "\n" is added so a blank first line also
																						   // counts, and runs of newline, spaces, newline
																						   // become "\n\n". For "a\n \n" followed by a new
																						   // Enter, this gives "\na\n\n\n", which is rejected;
																						   // "\n\n" at the very start is rejected the same way.
																						   processedText = ("\n" + input.getText().toString()).replaceAll("\n *\n *", "\n\n");
																						   if (processedText.contains("\n\n\n")) {
																							   // Setting the text again goes back through this
																							   // watcher with the old text, which passed the check
																							   // before.
																							   input.setText(lastText);
																							   try {
																								   // The cursor goes back one place from where it was
																								   // before the edit; an out-of-range position is
																								   // caught and logged.
																								   input.setSelection(selectionStart - 1);
																							   } catch (Exception e) {
																								   LogUtil.logException(e);
																							   }
																						   }
																					   }
																				   }
		);
	}

}
