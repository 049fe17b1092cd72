/*
 * Lets the user edit a nickname and submit it, asking first where the server config charges coins
 * or the user holds a privilege. onCreate fills the editor from the "nick" extra, subscribes to
 * ModifyAccountEvent and shows the rule text; onResume refreshes the config and data that saveNick
 * later reads from PersonalDataManager. saveNick cleans the text, then either submits at once
 * through detailInfoModifier or shows a confirm dialog whose text and button depend on free
 * changes, coin price and balance. The result arrives later in modifyAccountSubscriber, which
 * onDestroy unsubscribes.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.DetailInfoModifier;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.app.userinfomation.logic.ModifyUserInfoLimitLogic;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

public class ModifyNickActivity extends LiveCommonTitleActivity
    implements TextWatcher, View.OnClickListener {

  static final String TAG = ModifyNickActivity.class.getSimpleName();
  /**
   * Never null after onCreate; compared with the editor text to enable Save and to decide whether
   * Back asks before leaving.
   */
  String originalNick;
  EditText nickEditText;
  Dialog loadingDialog;
  /**
   * Shared by the Back prompt and the failure-reason dialog; any open one is dismissed before a
   * new one is assigned, so at most one stays tracked.
   */
  QQCustomDialog confirmDialog;
  protected DetailInfoModifier detailInfoModifier = new DetailInfoModifier();
  /**
   * Receives every ModifyAccountEvent posted between subscribe in onCreate and unsubscribe in
   * onDestroy.
   */
  private Subscriber<ModifyAccountEvent> modifyAccountSubscriber =
      new Subscriber<ModifyAccountEvent>() {
        @Override
        public void onEvent(ModifyAccountEvent event) {
          LogUtil.i(TAG, "result=" + event.resultCode);
          // The event can arrive after finish, so UI work is skipped once the activity is closing.
          if (isFinishing()) {
            return;
          }
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
          // Result 0 hands RESULT_OK to the caller before closing the screen.
          if (event.resultCode == 0) {
            setResult(RESULT_OK);
            finish();
            UIUtil.showToast(getString(R.string.modify_succeed), false, 2);
          } else if (event.resultCode == 17
              || event.resultCode == 18) {
            // 这两种失败结果弹出确认窗口展示原因
            if (confirmDialog != null) {
              confirmDialog.dismiss();
            }
            // Falls back to the generic failure string when the event carries no message.
            String reason = TextUtils.isEmpty(event.resultMessage) ? getString(R.string.modify_failed) : event.resultMessage;
            confirmDialog = NowDialogUtil.createDialog(ModifyNickActivity.this, null, reason,
                getString(com.tencent.av.R.string.buttonConfirm), true);
            confirmDialog.setCancelable(true);
            confirmDialog.show();
          } else {
            // Any other non-zero code shows the same message as a toast instead of a dialog.
            UIUtil.showToast(TextUtils.isEmpty(event.resultMessage) ? getString(R.string.modify_failed) : event.resultMessage, false,
                0);
          }
        }
      };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_modify_nick_activity);

    setTitle(getString(com.tencent.av.R.string.edit_nick));
    actionBar.setRightText(getString(com.tencent.av.R.string.edit_save));
    actionBar.setRightClickListener(ModifyNickActivity.this);
    // Save starts disabled; afterTextChanged enables it once the text differs from the original.
    actionBar.setRightEnabled(false);

    nickEditText = findViewById(R.id.nick);
    nickEditText.setFilters(new InputFilter[] {
        new EditorUtil.MyLengthFilter(32)
    });
    // A missing extra becomes "" so the later equals checks never see null.
    originalNick = getIntent().getStringExtra("nick");
    if (originalNick == null) {
      originalNick = "";
    }

    if (originalNick.length() > 0) {
      nickEditText.setText(originalNick);
    }

    nickEditText.requestFocus();
    // The watcher is added after setText, so filling in the original nick does not run
    // afterTextChanged and Save stays disabled.
    nickEditText.addTextChangedListener(this);

    NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, modifyAccountSubscriber);

    // 读取昵称修改规则配置
    String maxContis = "500";
    // Reads the cached config; when it is null or its switch is 0, the mark text keeps its layout
    // content.
    NewUserCenterInfo.GetChangePersonalInfoConfigRsp rsp = PersonalDataManager.getInstance().getPersonalInfoConfig();
    if (rsp != null && rsp.change_switch.get() != 0) {
      // With change_conis 200 the tip quotes "200"; with 0 or a negative price it keeps "500".
      maxContis = rsp.change_conis.get() > 0 ? String.valueOf(rsp.change_conis.get()) : maxContis;
      String tips = "修改昵称规则：<br>" +
          "<br>1.每人拥有一次免费机会，往后每次改名需要<font color = '#FF554C'>" + maxContis + "金币</font>。" +
          "<br><br>2.昵称修改成功后，若经人工审核违规将被重置，且涉及费用不予退还。<br>" +
          "<br>温馨提示：<br>根据《互联网用户账号名称管理规定》第六条规定，任何机构或个人注册和使用的互联网用户账号名称，不得有下列情形：<br>"
          +
          "<br>（一）违反宪法或法律法规规定的；<br>" +
          "<br>（二）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；<br>" +
          "<br>（三）损害国家荣誉和利益的，损害公共利益的；<br>" +
          "<br>（四）煽动民族仇恨、民族歧视，破坏民族团结的；<br>" +
          "<br>（五）破坏国家宗教政策，宣扬邪教和封建迷信的；<br>" +
          "<br>（六）散布谣言，扰乱社会秩序，破坏社会稳定的；<br>"
          +
          "<br>（七）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；<br>" +
          "<br>（八）侮辱或者诽谤他人，侵害他人合法权益的；<br>" +
          "<br>（九）含有法律、行政法规禁止的其他内容的。<br>" + "<br>若出现上述情形或违反NOW直播相关规定，平台将有权对昵称进行改正、暂停使用、注销登记等措施。";
      ((TextView)findViewById(com.tencent.room.R.id.mark_text)).setText(Html.fromHtml(tips));
    }
  }

  @Override public void onDestroy() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    if (confirmDialog != null) {
      confirmDialog.dismiss();
    }
    // Clears privilege state when leaving, as saveNick branches on hasPrivilege.
    if (PrivilegeDataController.getInstance().hasPrivilege()) {
      PrivilegeDataController.getInstance().reset();
    }
    NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, modifyAccountSubscriber);
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
    // Refreshes the config and treasure data so later reads in onCreate and saveNick see current
    // values.
    PersonalDataManager.getInstance().requestPersonalInfoConfig(null);
    PersonalDataManager.getInstance()
        .requestData(128, 3, AppRuntime.getAccountInfo().getUid(), 3, null);
  }

  @Override
  public void onBackPressed() {
    // Asks only when the text is non-empty and changed; the left button discards and finishes, the
    // right one runs saveNick.
    String content = nickEditText.getText().toString();
    if (!TextUtils.isEmpty(content)
        && !content.equals(originalNick)) {
      if (confirmDialog != null) {
        confirmDialog.dismiss();
      }
      confirmDialog = NowDialogUtil.createDialog(this, null, getString(R.string.save_modified_data),
          getString(com.tencent.av.R.string.buttonCancel), getString(com.tencent.av.R.string.edit_save),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              ModifyNickActivity.this.finish();
            }
          },
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              ModifyNickActivity.this.saveNick();
            }
          });
      confirmDialog.setCancelable(true);
      confirmDialog.show();
    } else {
      finish();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Both right-hand title-bar views lead to saveNick.
      case com.tencent.av.R.id.rightText:
      case com.tencent.av.R.id.rightImage:
        saveNick();
        break;
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    String content = s.toString();
    // With original "Tom": typing "Tom" or clearing the field disables Save, "Tom2" enables it.
    actionBar.setRightEnabled(!TextUtils.isEmpty(content) && !content.equals(originalNick));
  }

  protected void saveNick() {
    LogUtil.i(TAG, "save");
    String input = nickEditText.getText().toString();
    String nick = "";
    if (input != null) {
      // Trims and strips CR/LF, so "  Amy\n" becomes "Amy"; whitespace-only input becomes empty
      // and is rejected below.
      nick = input.trim().replaceAll("\r|\n", "");
    }

    if (TextUtils.isEmpty(nick)) {
      UIUtil.showToast("昵称不能为空", false);
      return;
    }

    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }

    // Privileged users are capped by ModifyUserInfoLimitLogic; the notice's button closes the
    // activity without saving.
    if (PrivilegeDataController.getInstance().hasPrivilege() && !ModifyUserInfoLimitLogic.canModifyNick()) {
      NowDialogUtil.createDialog(ModifyNickActivity.this, null, "昵称每月最多支持修改4次，本月已超过次数", "知道了",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              ModifyNickActivity.this.finish();
            }
          }).show();

      return;
    }

    final NewUserCenterInfo.Treasure
        treasure = PersonalDataManager.getInstance().getTreasureData();
    final String tempNick = nick;
    final NewUserCenterInfo.GetChangePersonalInfoConfigRsp
        rsp = PersonalDataManager.getInstance().getPersonalInfoConfig();

    // 配置未拉取到或不开启收费功能
    boolean notChange = (rsp == null || rsp.change_switch.get() == 0 || rsp.change_conis.get() == 0);
    // True when the config is missing, charging is switched off, or the price is 0.
    final boolean noCharge = notChange;
    // 是否有免费修改次数
    final boolean noFreeTimes = (rsp == null || rsp.change_times.get() == 0);
    String dialogTip = "是否将昵称修改为" + nick + "？";
    String dialogBtn = "确定";
    // Unprivileged users with no charge submit at once with no dialog; the outcome comes back
    // through modifyAccountSubscriber.
    if (noCharge && !PrivilegeDataController.getInstance().hasPrivilege()) {
      detailInfoModifier.modifyInfo(nick, null, -100, -100, -100, null, null);
      return;
    }
    if (PrivilegeDataController.getInstance().hasPrivilege()) {
      // For privileged users the question is replaced by a re-review notice and the button text
      // changes.
      dialogTip = "（修改资料后，需重新进行达人审核）";
      dialogBtn = "保存并重审";
    }
    // A null config or change_times of 0 labels this change as free and skips the price and
    // balance check.
    if (noFreeTimes) {
      dialogTip += "（本次修改免费）";
    } else {
      if (rsp != null && rsp.change_conis.get() > 0) {
        // 资金是否充足
        if (treasure != null && treasure.balance.get() >= rsp.change_conis.get()) {
          dialogTip += "（本次修改需扣除" + rsp.change_conis.get() + "金币）";
        } else {
          dialogTip = "修改昵称需支付" + rsp.change_conis.get() + "金币，余额不足请充值";
          dialogBtn = "充值";
        }
      }
    }

    // The cancel button finishes without saving.
    NowDialogUtil.createDialog(ModifyNickActivity.this, null, dialogTip, "取消",
        dialogBtn, new DialogInterface.OnClickListener() {

          @Override public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        }, new DialogInterface.OnClickListener() {

          @Override public void onClick(DialogInterface dialog, int which) {
            // 余额不足时跳转到充值页
            if (!noCharge && !noFreeTimes && (treasure == null
                || treasure.balance.get() < rsp.change_conis.get())) {
              Intent i = new Intent(ModifyNickActivity.this, WebActivity.class);
              i.putExtra("url", PersonalDataManager.getInstance().getRechargeJumpUrl());
              StartWebViewHelper.startWebView(ModifyNickActivity.this, i);
            } else {
              if (PrivilegeDataController.getInstance().hasPrivilege()) {
                // Marks for ModifyUserInfoLimitLogic that a privileged user changed the nick
                // before the request is sent.
                ModifyUserInfoLimitLogic.nickChanged = true;
              }
              detailInfoModifier.modifyInfo(tempNick, null, -100, -100, -100, null, null);
            }
          }
        }).show();
  }
}
