/*
 * Shows a code image passed in through the launching Intent under "CODE" and collects the user's
 * typed answer. The submit button is enabled only while the input is non-empty. As a
 * LoginUtil.ImageCheckListener, a check result of 2 puts the new image in place, shows a retry
 * toast and clears the input. Any other result returns the account number to the caller and closes
 * the screen. Refresh callbacks only replace the image.
 */
package com.tencent.hy.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.R;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.Account;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.login.LoginUtil;

public class CodePageActivity extends LiveCommonTitleActivity implements LoginUtil.ImageCheckListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.tencent.nowod.R.layout.activity_codepage);
    setTitle("验证码");

    LoginUtil.QQAuthRsp rsp = new LoginUtil.QQAuthRsp();
    rsp.retCode = 5;
    rsp.extraData = this;

    codeImage = (ImageView) findViewById(R.id.code);
    inputCode = (EditText) findViewById(R.id.inputCode);
    // inputWatcher is attached here, before submitButton is assigned on the next line, so the
    // watcher needs its null guard.
    inputCode.addTextChangedListener(inputWatcher);
    submitButton = (Button) findViewById(R.id.btnCode);
    // Submit starts disabled; afterTextChanged turns it on once the field holds at least one
    // character.
    submitButton.setEnabled(false);
    submitButton.setOnClickListener(clickListener);
    codeImage.setOnClickListener(clickListener);

    //接收验证码
    byte[] data = getIntent().getExtras().getByteArray("CODE");
    // Only OutOfMemoryError is caught, so a decode that runs out of memory leaves the ImageView
    // without a picture instead of crashing the activity.
    try {
      Bitmap pic = BitmapFactory.decodeByteArray(data, 0, data.length);
      codeImage.setImageBitmap(pic);
    } catch (OutOfMemoryError e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void onImageCheck(int result, String code, String qqNumber, Bitmap bitmap) {
    // Result 2 is the rejected-code case, as the toast text says; every other value is treated as
    // success.
    if (result == 2) {
      codeImage.setImageBitmap(bitmap);
      UIUtil.showToast("验证码有误，请尝试重新输入。", false);
      // Clearing the text fires afterTextChanged with an empty string, which disables submit again
      // until the user types a new code.
      inputCode.setText("");
    } else {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putString("ACCOUNT", qqNumber);
      intent.putExtras(bundle);
      // The caller receives result code 256, with the QQ number under the "ACCOUNT" extra.
      setResult(256, intent);
      finish();
    }
  }

  @Override
  public void onImageRefresh(int result, String code, Bitmap bitmap) {
    // A refresh swaps only the picture; whatever the user has typed stays in the field.
    codeImage.setImageBitmap(bitmap);
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      Account account = (Account) ProtocolContext.getInstance().get("account_service");
      int id = v.getId();
      if (id == R.id.btnCode) {
        LoginUtil.QQAuthRsp rsp = new LoginUtil.QQAuthRsp();
        rsp.retCode = 3;
        rsp.extraData = inputCode.getText().toString().getBytes();
      } else if (id == R.id.code) {
        LoginUtil.QQAuthRsp rsp = new LoginUtil.QQAuthRsp();
        rsp.retCode = 4;
      }
    }

  };

  private TextWatcher inputWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (submitButton != null) {
        if (!TextUtils.isEmpty(s.toString())) {
          submitButton.setEnabled(true);
        } else {
          submitButton.setEnabled(false);
        }
      }
    }
  };

  private ImageView codeImage;
  private EditText inputCode;
  private Button submitButton;
}
