/*
 * Dialog for editing the room notice. onCreateView builds two text fields and a save button in
 * code and starts loading the current notice. The load asks for the current user's anchor info in
 * this room and fills both fields when exactly one entry comes back. Saving packs both fields, the
 * room id and the current uin into a request and sends it over ODCSChannel. A zero result code
 * shows a success toast and closes the dialog, and anything else shows a failure toast.
 */
package com.tencent.now.od.ui.common.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.GetLoveAnchorInfoRsp;
import com.tencent.jungle.videohub.proto.nano.LoveAnchorInfo;
import com.tencent.jungle.videohub.proto.nano.SetLoveAnchorInfoReq;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.AnchorLiveHelper;
import com.tencent.now.od.logic.kernel.LogicSink;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

/**
 * 主持人编辑房间公告（标题和内容）：打开时取回当前公告，保存时发 SetLoveAnchorInfoReq（命令 13503，
 * 交友主播服务 21848 中查询 13502 之后的一个）。
 */
public class ODRoomNoticeEditFragment extends DialogFragment {

  /**
   * Set in onCreateView; the load callback checks titleEdit before writing to the fields.
   */
  private EditText titleEdit;
  private EditText contentEdit;

  public static void show(Activity activity) {
    new ODRoomNoticeEditFragment().show(activity.getFragmentManager(), "room_notice_edit");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    titleEdit = new EditText(getActivity());
    titleEdit.setHint("公告标题");
    titleEdit.setSingleLine(true);
    contentEdit = new EditText(getActivity());
    contentEdit.setHint("公告内容");
    Button save = new Button(getActivity());
    save.setText("保存");
    save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        save();
      }
    });
    root.addView(titleEdit);
    root.addView(contentEdit);
    root.addView(save);
    // Loading starts after both fields exist, so the response has views to fill.
    loadNotice();
    return root;
  }

  private void loadNotice() {
    AnchorLiveHelper.getLoveAnchorInfo(new long[]{ODCore.getCurrentUin()}, ODRoom.getDefaultRoom().getRoomId(),
        new LogicSink() {
          @Override
          public boolean onError(byte[] rsp, byte[] req, int cmd, int code, String msg) {
            // Results arrive through onError with a code, and only code 0 with a body is parsed.
            if (code == 0 && rsp != null && titleEdit != null) {
              try {
                GetLoveAnchorInfoRsp info = GetLoveAnchorInfoRsp.parseFrom(rsp);
                // Exactly one entry is required because only the current user's uid was requested;
                // zero or several entries leave the fields untouched.
                if (info.infoList != null && info.infoList.length == 1) {
                  // The byte fields are decoded with the platform default charset, matching
                  // getBytes in save.
                  titleEdit.setText(new String(info.infoList[0].announcementTitle));
                  contentEdit.setText(new String(info.infoList[0].announcement));
                }
              } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
              }
            }
            return false;
          }

          @Override
          public boolean onFailure(byte[] req, int cmd) {
            return false;
          }
        });
  }

  private void save() {
    SetLoveAnchorInfoReq req = new SetLoveAnchorInfoReq();
    req.roomId = ODRoom.getDefaultRoom().getRoomId();
    req.info = new LoveAnchorInfo();
    req.info.uid = ODCore.getCurrentUin();
    // Text is encoded with the default charset; an empty field saves an empty title or notice.
    req.info.announcementTitle = titleEdit.getText().toString().getBytes();
    req.info.announcement = contentEdit.getText().toString().getBytes();
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13503, new ODCSChannel.Sink() {
      @Override
      public boolean onError(byte[] rsp, byte[] req, int cmd, int code, String msg) {
        if (code == 0) {
          UIUtil.showToast("公告已保存", false);
          // The dialog closes only on code 0, so after a failure the edits stay in place for a
          // retry.
          dismissAllowingStateLoss();
        } else {
          UIUtil.showToast("公告保存失败", false);
        }
        return false;
      }

      @Override
      public boolean onFailure(byte[] req, int cmd) {
        // A send failure shows the same toast as a nonzero result code.
        UIUtil.showToast("公告保存失败", false);
        return false;
      }
    });
  }
}
