/*
 * Runs a QQ login through the Tencent Open SDK. On success it copies the returned openid, access
 * token and ret code into the app's session data, then finishes. onCreate builds the SDK instance
 * and starts login with loginListener. The SDK reports back to that listener, either directly or
 * through onActivityResult, which forwards login results to it. Each listener path ends in
 * finish(): on success straight from onComplete, and otherwise through loginFail, which only logs.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.connect.common.Constants;
import com.tencent.now.app.AppRuntime;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSdkQQTokenActivity
    extends Activity
{
  final String tag = "OpenSdkQQTokenActivity";
  String appId;

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returning false leaves touch events unconsumed by this activity.
    return false;
  }

  private Tencent tencent;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The string concatenation turns whatever AppConfig returns into the String form that
    // createInstance takes.
    appId = "" + AppConfig.getQQAppId();
    tencent = Tencent.createInstance(appId, getApplicationContext());

    LogUtil.e("lcs_qq_login", "OpenSdkQQTokenActivity oncreate");
    tencent.login(this, "all", loginListener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {

    LogUtil.i(tag, "onActivityResult " + " requestCode " + requestCode + " resultCode " + resultCode);
    if (requestCode == Constants.REQUEST_LOGIN)
    {
      // Hands the login result back to the SDK, which dispatches it to loginListener's onComplete,
      // onError or onCancel.
      Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    } else
    {
      // Any request code other than the login one is treated as a failed login and closes the
      // activity with this fixed code.
      int errorCode = -20002;
      loginFail(errorCode, "网络异常, " + errorCode);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  IUiListener loginListener = new IUiListener()
  {
    @Override
    public void onComplete(Object response)
    {
      // the response carries the access token, so it is not written to the log
      LogUtil.i(tag, "IUiListener onComplete");
      try
      {
        JSONObject object = new JSONObject(response.toString());
        // optInt gives 0 when "ret" is absent, so ret becomes "0" in that case; the optString
        // calls give an empty result for missing keys rather than throwing.
        String ret = String.valueOf(object.optInt("ret"));
        String accessToken = object.optString("access_token");
        String openId = object.optString("openid");

        // the type cycles through 1..18
        int type = AppRuntime.getAccountInfo().getAccountType();
        // For example, a stored type of 18 becomes 1 and a stored type of 5 becomes 6.
        if (18 == type)
        {
          type = 1;
        } else
        {
          type++;
        }

        AppRuntime.getAccountInfo().setSessionData("ret", ret);
        AppRuntime.getAccountInfo().setSessionData("original_id", openId);
        AppRuntime.getAccountInfo().setSessionData("ilive_type", String.valueOf(type));
        AppRuntime.getAccountInfo().setSessionData("original_key", accessToken);
        AppRuntime.getAccountInfo().setSessionData("original_key_type", "37");
        finish();
      } catch (JSONException e)
      {
        LogUtil.logException(tag, e);
        loginFail(-20001, "取消登录");
      }
    }

    @Override
    public void onError(UiError e)
    {
      LogUtil.e(tag, "IUiListener onError  errorCode " + e.errorCode + " message " + e.errorMessage
          + " errorDetail " + e.errorDetail);
      loginFail(e.errorCode, e.errorMessage);
    }

    @Override
    public void onCancel()
    {
      LogUtil.i(tag, "IUiListener onCancel");
      loginFail(-20001, "取消登录");
    }
  };

  /**
   * Shared end point for each failure path: it logs the code and message and closes the activity
   * without writing any session data.
   */
  void loginFail(int code, String msg)
  {
    LogUtil.i(tag, "login fail, code=" + code + ", msg=" + msg);
    finish();
  }
}
