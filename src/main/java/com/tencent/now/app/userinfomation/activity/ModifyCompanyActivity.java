/*
 * Edits the user's company name with a 30-unit length limit and submits it through
 * DetailInfoModifier. The save button is enabled only while the text differs from the value passed
 * in the intent, and backing out with changes asks whether to save. Each save subscribes to
 * ModifyAccountEvent and bumps pendingSaves; the subscriber decrements the count per reply and
 * unsubscribes when it reaches zero. A successful reply finishes the screen with RESULT_OK, and a
 * failure is shown as a dialog or a toast depending on its code.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.DetailInfoModifier;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

/**
 * 修改公司
 */
public class ModifyCompanyActivity extends LiveCommonTitleActivity implements TextWatcher,
    View.OnClickListener {

  static final String TAG = ModifyCompanyActivity.class.getSimpleName();

  EditText inputEdit;
  TextView countView;
  String originalCompany;
  Dialog progressDialog;
  QQCustomDialog mAlertDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_modify_signature_activity);
    setTitle("修改公司");
    actionBar.setRightText(getString(com.tencent.av.R.string.edit_save));
    actionBar.setRightClickListener(this);
    actionBar.setRightEnabled(false);

    inputEdit = (EditText) findViewById(R.id.signature);
    inputEdit.setFilters(new InputFilter[]{new MaxLengthFilter()});
    countView = (TextView) findViewById(R.id.textCount);
    // A missing extra becomes "", so the comparisons with originalCompany never meet null.
    originalCompany = getIntent().getStringExtra("company");
    if (originalCompany == null) {
      originalCompany = "";
    }
    // The watcher is added before setText, so afterTextChanged runs on the initial text and leaves
    // save disabled because it equals the original.
    inputEdit.addTextChangedListener(this);
    inputEdit.setText(originalCompany);
    inputEdit.requestFocus();
  }

  @Override
  public void onDestroy() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (mAlertDialog != null) {
      mAlertDialog.dismiss();
    }
    // Unsubscribing here covers a save whose reply has not arrived when the screen closes.
    NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, modifySubscriber);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Unchanged text exits at once. Otherwise a dialog is shown whose first listener finishes
    // without saving and whose second saves.
    if (inputEdit.getText().toString().equals(originalCompany)) {
      finish();
    } else {
      if (mAlertDialog != null) {
        mAlertDialog.dismiss();
      }
      mAlertDialog = NowDialogUtil.createDialog(this, null,
          getString(R.string.save_modified_data),
          getString(com.tencent.av.R.string.buttonCancel),
          getString(com.tencent.av.R.string.edit_save),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          },
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              saveCompany();
            }
          });
      mAlertDialog.setCancelable(true);
      mAlertDialog.show();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case com.tencent.av.R.id.rightText:
      case com.tencent.av.R.id.rightImage:
        saveCompany();
        break;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // Editing back to the original text disables save again.
    actionBar.setRightEnabled(!editable.toString().equals(originalCompany));
    EditorUtil.format(editable);
  }

  protected void saveCompany() {
    LogUtil.i(TAG, "save");
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = UIUtil.showProgressDialog(this, false);

    String targetCompany = inputEdit.getText().toString();
    // The subscription is made per save. The subscriber removes itself once every save has had
    // its event.
    NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, modifySubscriber);
    // Each save adds one to the count that onEvent counts down, so overlapping saves keep the
    // subscription until every reply is in.
    pendingSaves++;
    new DetailInfoModifier().modifyCompany(targetCompany);
  }

  /**
   * Limits the field to 30 units as measured by EditorUtil.getTextLength. dindex is the length of
   * the text kept outside the replaced range. For example, with 25 units kept, slen is 5: a
   * filtered insert of 3 units is accepted, and one of 8 is truncated to 5. Returning null tells
   * Android to accept the source unchanged.
   */
  static class MaxLengthFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      int dindex = EditorUtil.getTextLength(dest.subSequence(0, dstart)) + EditorUtil.getTextLength(dest.subSequence(dend, dest.length()));
      int slen = 30 - dindex;
      CharSequence result;
      if (slen <= 0) {
        result = "";
      } else {
        result = EditorUtil.filterText(source.subSequence(start, end));
        int slen2 = EditorUtil.getTextLength(result);
        if (slen >= slen2) {
          result = (result == source ? null : result);
        } else {
          result = EditorUtil.truncate(result, 0, slen);
        }
      }
      return result;
    }
  }



  /**
   * Number of saves whose result event has not arrived yet.
   */
  private int pendingSaves;

  private Subscriber<com.tencent.hy.kernel.account.ModifyAccountEvent> modifySubscriber
      = new Subscriber<ModifyAccountEvent>() {
    @Override
    public void onEvent(ModifyAccountEvent event) {
      LogUtil.i(TAG, "result=" + event.resultCode);
      // One reply is handled for each save, and the subscriber unsubscribes after the last.
      if (--pendingSaves <= 0) {
        pendingSaves = 0;
        NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, modifySubscriber);
      }
      if (!isFinishing()) {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        if (event.resultCode == 0) {
          // Success is acted on only when the event's state is 9; other successful events just
          // close the progress dialog.
          if (event.state == 9) {
            new ReportTask().setModule("edit_base_page")
                .setAction("finish")
                .put("obj1", 3)
                .send();
            setResult(RESULT_OK);
            finish();
            UIUtil.showToast(getString(R.string.modify_succeed), false, 2);
          }
        } else if (event.resultCode == 17 || event.resultCode == 18) {
          if (mAlertDialog != null) {
            mAlertDialog.dismiss();
          }
          String showMsg = TextUtils.isEmpty(event.resultMessage) ?
            getString(R.string.modify_failed) : event.resultMessage;
          mAlertDialog = NowDialogUtil.createDialog(ModifyCompanyActivity.this,
            null,
            showMsg,
            getString(com.tencent.av.R.string.buttonConfirm),
            true);
          mAlertDialog.setCancelable(true);
          mAlertDialog.show();
        } else {
          UIUtil.showToast(TextUtils.isEmpty(event.resultMessage) ? getString(R.string.modify_failed) : event.resultMessage, false, 0);
        }
      }
    }
  };
}
