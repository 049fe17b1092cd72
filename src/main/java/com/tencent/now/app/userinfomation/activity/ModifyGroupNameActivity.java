/*
 * Lets the user edit a fans group name and send it to the server. onCreate reads the current name
 * and anchor uin from the intent and fills in the field, and afterTextChanged turns on the save
 * action only for a non-empty name that differs from the original. saveName runs from the save
 * action or from the back-press dialog. It cleans the text, shows a progress dialog and sends a
 * ModifyGroupInfoReq through CsTask, whose callbacks go to onSaveFailed or handleModifyResponse.
 * newName keeps the name that was sent, so the response path reports and returns that value and
 * not whatever is in the field later.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.ilive_activity_business.ilive_group_business;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.app.userinfomation.logic.EmojiFilter;
import com.tencent.now.app.videoroom.logic.FansGroupNameEvent;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

public class ModifyGroupNameActivity extends LiveCommonTitleActivity implements TextWatcher,View.OnClickListener
{
  public static final String KEY_NICK = "nick";
  public static final String KEY_UIM = "uim";
  static final String logTag = ModifyGroupNameActivity.class.getSimpleName();
  long anchorUin;
  QQCustomDialog confirmDialog;
  EditText nickEditText;
  String originalNick;
  Dialog progressDialog;
  /**
   * Set by saveName to the cleaned text that was sent; handleModifyResponse reads it for the
   * report, the event and the result extra.
   */
  private String newName;

  /**
   * The extra keys are the same strings as KEY_NICK and KEY_UIM, which onCreate reads back. A
   * caller that starts this for a result gets the saved name under "newName".
   */
  public static Intent makeIntent(Context context, String nick, long uin)
  {
    Intent intent = new Intent(context, ModifyGroupNameActivity.class);
    intent.putExtra("nick", nick);
    intent.putExtra("uim", uin);
    return intent;
  }

  public void afterTextChanged(Editable editable)
  {
    String text = editable.toString();
    // Example with original "abc": "" disables, "abc" disables and "abd" enables. The comparison
    // uses the raw text, while originalNick was trimmed in onCreate.
    this.actionBar.setRightEnabled((!TextUtils.isEmpty(text)) && (!text.equals(this.originalNick)));
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  public void onBackPressed()
  {
    String text = this.nickEditText.getText().toString();
    // Same test as afterTextChanged: only a non-empty, changed name prompts before leaving;
    // otherwise the screen just closes.
    if ((!TextUtils.isEmpty(text)) && (!text.equals(this.originalNick)))
    {
      // Dismiss any earlier dialog before the reference is replaced, so it is not left on screen
      // with nothing pointing to it.
      if (this.confirmDialog != null)
        this.confirmDialog.dismiss();
      // One listener closes the screen without saving. The other calls saveName, which finishes
      // only after the server accepts the name.
      this.confirmDialog = NowDialogUtil.createDialog(this, null, getString(R.string.save_modified_data), getString(R.string.buttonCancel), getString(R.string.edit_save), new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          ModifyGroupNameActivity.this.finish();
        }
      }
      , new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          ModifyGroupNameActivity.this.saveName();
        }
      });
      this.confirmDialog.setCancelable(true);
      this.confirmDialog.show();
      return;
    }
    finish();
  }

  public void onClick(View view)
  {
    // Both right-side action bar views save, whether the save button is shown as text or as an
    // image.
    if ((view.getId() == R.id.rightText) || (view.getId() == R.id.rightImage))
      saveName();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_modify_nick_activity);
    setTitle(getString(R.string.edit_fans_group_name));
    this.actionBar.setRightText(getString(R.string.edit_save));
    this.actionBar.setRightClickListener(this);
    // Stays disabled until afterTextChanged sees a real change.
    this.actionBar.setRightEnabled(false);
    this.nickEditText = ((EditText)findViewById(R.id.nick));
    this.nickEditText.setHint("最多3个字");
    if (getIntent() != null)
    {
      String nick = getIntent().getStringExtra("nick");
      // A missing extra leaves originalNick null; it is replaced by "" below so later equals calls
      // always have a string.
      if (nick != null)
        this.originalNick = nick.trim();
      // The uin defaults to 0 when the extra is absent and is sent as anchor_uin.
      this.anchorUin = getIntent().getLongExtra("uim", 0L);
    }
    LogUtil.i(logTag, " name=" + this.originalNick);
    if (this.originalNick == null)
      this.originalNick = "";
    // Only a non-blank name is filled in. Because setText runs before the listener is added,
    // filling it in does not turn on saving.
    if (this.originalNick.trim().length() > 0)
      this.nickEditText.setText(this.originalNick);
    // The filters act on later edits, not on the text already set above.
    this.nickEditText.setFilters(new InputFilter[] { new EditorUtil.MyLengthFilter(6), new EmojiFilter() });
    this.nickEditText.requestFocus();
    this.nickEditText.addTextChangedListener(this);
  }

  public void onDestroy()
  {
    // Dismissing here keeps a showing dialog from outliving the activity window.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (this.confirmDialog != null)
      this.confirmDialog.dismiss();
    super.onDestroy();
  }

  public void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
  }

  protected void saveName()
  {
    LogUtil.i(logTag, "save");
    String text = this.nickEditText.getText().toString();
    this.newName = "";
    // Example: "  ab\r\n" becomes "ab", and "a\nb" also becomes "ab". Trimming runs first, then
    // line breaks anywhere in the text are removed.
    if (text != null)
      this.newName = text.trim().replaceAll("\r|\n", "");
    // A blank result stops here with a toast, sends no request and shows no progress dialog.
    if (TextUtils.isEmpty(this.newName))
    {
      UIUtil.showToast("昵称不能为空", false);
      return;
    }
    // Close the progress dialog from an earlier attempt before showing a new one, since the field
    // holds only one.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    this.progressDialog = UIUtil.showProgressDialog(this, false);
    ilive_group_business.ModifyGroupInfoReq request = new ilive_group_business.ModifyGroupInfoReq();
    request.anchor_uin.set(this.anchorUin);
    request.group_name.set(this.newName);
    // The timeout and error callbacks log, dismiss the progress dialog and show the failure
    // text.
    new CsTask().setCmd(1315).setSubCmd(5).setTimeoutCallback(new OnCsTimeout()
    {
      public void onTimeout()
      {
        LogUtil.e(ModifyGroupNameActivity.logTag, " time out");
        ModifyGroupNameActivity.this.onSaveFailed();
      }
    }).setErrorCallback(new OnCsError()
    {
      public void onError(int code, String msg)
      {
        LogUtil.e(ModifyGroupNameActivity.logTag, " in error !!" + msg + " code=" + code);
        ModifyGroupNameActivity.this.onSaveFailed();
      }
    }).setRecvCallback(new OnCsRecv()
    {
      public void onRecv(byte[] data)
      {
        ModifyGroupNameActivity.this.handleModifyResponse(data);
      }
    }).setRetryCount(10).sendMessage(request);
  }

  /**
   * Whatever title is passed, the fixed fans group name title is used, so the call in onCreate and
   * any base-class call show the same text.
   */
  public void setTitle(CharSequence title)
  {
    super.setTitle(getString(R.string.edit_fans_group_name));
  }

  /**
   * Shared by the timeout and error callbacks. The screen stays open with the edited text, so the
   * user can try again.
   */
  private void onSaveFailed()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    UIUtil.showToast(getString(R.string.modify_failed), false, 0);
  }

  private void handleModifyResponse(byte[] data)
  {
    // The progress dialog closes before parsing, so it goes away even if the bytes fail to parse.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    ilive_group_business.ModifyGroupInfoRsp response = new ilive_group_business.ModifyGroupInfoRsp();
    try
    {
      response.mergeFrom(data);
      LogUtil.i(logTag, "msg=" + response.msg.get() + " code=" + response.result.get());
      String msg = response.msg.get();
      // Result 0 is success. The name is reported unless in a test environment, a toast is shown,
      // FansGroupNameEvent is broadcast and the name is returned as the "newName" extra with
      // RESULT_OK (-1) before finishing.
      if (response.result.get() == 0)
      {
        if (!BasicUtils.isTestEnvironment())
          new ReportTask().setModule("fans_group").setAction("fans_name").put("obj1", this.newName).send();
        UIUtil.showToast(getString(R.string.modify_succeed), false, 2);
        NotificationCenter.getInstance().post(new FansGroupNameEvent(this.newName));
        Intent intent = new Intent();
        intent.putExtra("newName", this.newName);
        setResult(-1, intent);
        finish();
      }
      else if ((response.result.get() != 17) && (response.result.get() != 18) && (response.result.get() != 30003))
      {
        UIUtil.showToast(TextUtils.isEmpty(msg) ? getString(R.string.modify_failed) : msg, false, 0);
      }
      else
      {
        // results 17, 18 and 30003 are shown in a dialog instead of a toast
        if (this.confirmDialog != null)
          this.confirmDialog.dismiss();
        this.confirmDialog = NowDialogUtil.createDialog(this, null, TextUtils.isEmpty(msg) ? getString(R.string.modify_failed) : msg, getString(R.string.buttonConfirm), true);
        this.confirmDialog.setCancelable(true);
        this.confirmDialog.show();
      }
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      // A response that fails to parse is only logged; no toast is shown and the screen stays
      // open.
      ThrowableExtension.printStackTrace(e);
    }
  }
}
