/*
 * Lets the user set or clear a fans group number. onCreate fills in a positive number from the
 * intent, and afterTextChanged turns on saving for an empty field or for a different number of at
 * least five characters. saveNumber runs from the save action or the back-press dialog; it asks
 * DetailInfoModifier to change the number and waits for a ModifyAccountEvent through
 * NotificationCenter. modifySubscriber is subscribed before each request, and pendingRequests
 * counts the answers still due so it can unsubscribe once all are in. onDestroy also unsubscribes
 * it.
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
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.DetailInfoModifier;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

public class ModifyGroupNumber extends LiveCommonTitleActivity
  implements TextWatcher, View.OnClickListener
{
  static final String logTag = ModifySignatureActivity.class.getSimpleName();
  TextView countTextView;
  QQCustomDialog confirmDialog;
  /**
   * Number from the intent, or -1 when the extra is missing; it is compared with the field to
   * detect a change.
   */
  long groupNumber;
  EditText numberEditText;
  Dialog progressDialog;
  /**
   * Number of save requests whose result event has not arrived yet.
   */
  private int pendingRequests;
  /**
   * This listener unsubscribes once every outstanding request has had its event, and saveNumber
   * subscribes it again before each request.
   */
  private Subscriber<ModifyAccountEvent> modifySubscriber = new Subscriber<ModifyAccountEvent>()
  {
    public void onEvent(ModifyAccountEvent event)
    {
      LogUtil.i(ModifyGroupNumber.logTag, "result=" + event.resultCode);
      // Example: two saves leave pendingRequests at 2. The first event drops it to 1 and keeps
      // listening; the second reaches 0 and unsubscribes. Clamping to 0 covers events that arrive
      // when this screen has no request pending, since every ModifyAccountEvent reaches this
      // subscriber.
      if (--ModifyGroupNumber.this.pendingRequests <= 0)
      {
        ModifyGroupNumber.this.pendingRequests = 0;
        NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, ModifyGroupNumber.this.modifySubscriber);
      }
      // The count is updated before this check, so a finishing screen still unsubscribes but no
      // longer touches its dialogs.
      if (ModifyGroupNumber.this.isFinishing())
        return;
      if ((ModifyGroupNumber.this.progressDialog != null) && (ModifyGroupNumber.this.progressDialog.isShowing()))
        ModifyGroupNumber.this.progressDialog.dismiss();
      if (event.resultCode == 0)
      {
        ModifyGroupNumber.this.setResult(-1);
        // reported state is 0 when an existing number was replaced by a different one, else 1
        int state = ((ModifyGroupNumber.this.groupNumber != 0L) && (!TextUtils.isEmpty(ModifyGroupNumber.this.numberEditText.getText().toString())) && (Long.parseLong(ModifyGroupNumber.this.numberEditText.getText().toString()) != ModifyGroupNumber.this.groupNumber)) ? 0 : 1;
        new ReportTask().setModule("group_set_suc").setAction("state").put("obj1", state).put("obj2", ModifyGroupNumber.this.numberEditText.getText().toString()).send();
        ModifyGroupNumber.this.finish();
        UIUtil.showToast(ModifyGroupNumber.this.getString(R.string.hint_save_fans_group_success), false, 2);
      }
      else if ((event.resultCode != 17) && (event.resultCode != 18))
      {
        UIUtil.showToast(TextUtils.isEmpty(event.resultMessage) ? ModifyGroupNumber.this.getString(R.string.modify_failed) : event.resultMessage, false, 0);
      }
      else
      {
        if (ModifyGroupNumber.this.confirmDialog != null)
          ModifyGroupNumber.this.confirmDialog.dismiss();
        String message = TextUtils.isEmpty(event.resultMessage) ? ModifyGroupNumber.this.getString(R.string.modify_failed) : event.resultMessage;
        ModifyGroupNumber.this.confirmDialog = NowDialogUtil.createDialog(ModifyGroupNumber.this, null, message, ModifyGroupNumber.this.getString(com.tencent.av.R.string.buttonConfirm), true);
        ModifyGroupNumber.this.confirmDialog.setCancelable(true);
        ModifyGroupNumber.this.confirmDialog.show();
      }
    }
  };

  /**
   * The number is stored under "KEY_NUMBER", the key onCreate reads.
   */
  public static Intent makeIntent(Context context, long number)
  {
    Intent intent = new Intent(context, ModifyGroupNumber.class);
    intent.putExtra("KEY_NUMBER", number);
    return intent;
  }

  public void afterTextChanged(Editable editable)
  {
    String text = editable.toString();
    try
    {
      // Examples with stored 12345: "" enables (clearing), "1234" disables, "12345" disables and
      // "123456" enables. parseLong runs before the length check, so any non-numeric text throws
      // and is caught below, leaving the button as it was.
      boolean enabled = (TextUtils.isEmpty(text)) || ((Long.parseLong(text) != this.groupNumber) && (text.length() >= 5));
      this.actionBar.setRightEnabled(enabled);
    }
    catch (NumberFormatException e)
    {
      LogUtil.logException(e);
    }
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  public void onBackPressed()
  {
    // Compares the text with the decimal form of the stored number; any difference opens the save
    // prompt.
    boolean unchanged = this.numberEditText.getText().toString().equals(String.valueOf(this.groupNumber));
    if (unchanged)
    {
      finish();
      return;
    }
    if (this.confirmDialog != null)
      this.confirmDialog.dismiss();
    // One listener closes the screen without saving. The other calls saveNumber, which finishes
    // only on a successful result event.
    this.confirmDialog = NowDialogUtil.createDialog(this, null, getString(R.string.save_modified_data), getString(com.tencent.av.R.string.buttonCancel), getString(com.tencent.av.R.string.edit_save), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        ModifyGroupNumber.this.finish();
      }
    }
    , new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        ModifyGroupNumber.this.saveNumber();
      }
    });
    this.confirmDialog.setCancelable(true);
    this.confirmDialog.show();
  }

  public void onClick(View view)
  {
    // Only the two right-side views fall through the switch to saveNumber; every other id returns
    // in default.
    switch (view.getId())
    {
    default:
      return;
    case com.tencent.av.R.id.rightText:
    case com.tencent.av.R.id.rightImage:
    }
    saveNumber();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_group_number);
    setTitle(getString(R.string.title_fans_group));
    this.actionBar.setRightText(getString(com.tencent.av.R.string.edit_save));
    this.actionBar.setRightClickListener(this);
    this.actionBar.setRightEnabled(false);
    this.numberEditText = ((EditText)findViewById(R.id.amgn_number_et));
    this.countTextView = ((TextView)findViewById(R.id.textCount));
    this.groupNumber = getIntent().getLongExtra("KEY_NUMBER", -1L);
    // Only a positive stored number is shown; -1 (missing) and 0 leave the field empty.
    if ((this.groupNumber != -1L) && (this.groupNumber > 0L))
      this.numberEditText.setText(String.valueOf(this.groupNumber));
    // The listener is added after setText, so the filled-in number does not turn on saving.
    this.numberEditText.addTextChangedListener(this);
    this.numberEditText.setFilters(new InputFilter[] { new EditorUtil.MyLengthFilter(15) });
    this.numberEditText.requestFocus();
  }

  public void onDestroy()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (this.confirmDialog != null)
      this.confirmDialog.dismiss();
    NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, this.modifySubscriber);
    super.onDestroy();
  }

  public void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
  }

  protected void saveNumber()
  {
    LogUtil.i(logTag, "save");
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    // Without the user service no request is sent. The check comes before the progress dialog, so
    // nothing is left showing.
    if (((SimpleUserProfile)ProtocolContext.getInstance().get("user_service")) == null)
    {
      LogUtil.w(logTag, "user is null");
      UIUtil.showToast(getString(R.string.modify_failed), false, 0);
      return;
    }
    this.progressDialog = UIUtil.showProgressDialog(this, false);
    String text = this.numberEditText.getText().toString();
    DetailInfoModifier modifier = new DetailInfoModifier();
    // Three cases: five or more characters are parsed and sent; an empty field sends
    // SimpleUserProfile.defaultScene; one to four characters show the invalid-number toast and
    // send nothing.
    if ((!TextUtils.isEmpty(text)) && (text.length() >= 5))
    {
      long number = Long.parseLong(text);
      // Subscribe and count before the request so that its result event cannot arrive unheard.
      NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, this.modifySubscriber);
      this.pendingRequests++;
      modifier.modifyFansGroupNumber(number);
    }
    else if (TextUtils.isEmpty(text))
    {
      NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, this.modifySubscriber);
      this.pendingRequests++;
      modifier.modifyFansGroupNumber(SimpleUserProfile.defaultScene);
    }
    else
    {
      // The progress dialog shown above is closed again because no request went out.
      this.progressDialog.dismiss();
      UIUtil.showToast(getString(R.string.hint_fans_group_number_invalid), false, 2);
    }
  }
}
