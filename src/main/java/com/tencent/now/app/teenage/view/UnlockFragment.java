/*
 * Asks for the four-digit parent password in a full-screen dialog and reacts to the check result,
 * which arrives as a cross-process event. setUnlockType has to run before the dialog is created,
 * because onCreateDialog copies the visibilities and tip text it prepared. Typing the fourth digit
 * sends the password to Outsource.ITeenageDef.checkPassword and takes focus away from the editor.
 * The answer comes back on "teenage_unlock" to the listener registered in onCreateView. A success
 * dismisses the dialog and posts a follow-up event by type, while a failure clears the field for
 * another try.
 */
package com.tencent.now.app.teenage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.base.Global;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.teenage.msg.TeenageChangeAccountEvent;
import com.tencent.now.app.teenage.msg.TeenageLoginOutEvent;
import com.tencent.now.app.teenage.widge.PasswordEditText;
import com.tencent.now.app.userinfomation.userpage.parentmode.ParentModeWebActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.nowod.R;
import com.tencent.qui.NowQQToast;

public class UnlockFragment extends BaseDialogFragment {
  private static final String TAG = UnlockFragment.class.getSimpleName();

  private View rootView;
  private PasswordEditText passwordEditor;
  private TextView incorrectTipView;
  private TextView addingTimeView;
  private TextView pswTipView;
  private TextView loginOutTipView;

  /**
   * Stays -1 until setUnlockType runs. Types 1 and 2 are the time-limit and curfew locks, and type
   * 3 leads to logout or account switch.
   */
  private int unlockType = -1;

  private int addingTimeVisibility = View.VISIBLE;
  private int pswTipVisibility = View.VISIBLE;
  private int loginOutTipVisibility = View.INVISIBLE;

  private String tipText = "";

  public void setUnlockType(int unlockType) {
    this.unlockType = unlockType;

    // Types 1 and 2 differ only in their tip text. Type 3 hides the adding-time and password tips,
    // shows the logout tip and leaves tipText empty. Any other value keeps the defaults.
    if (unlockType == 1) {
      addingTimeVisibility = View.VISIBLE;
      pswTipVisibility = View.VISIBLE;
      loginOutTipVisibility = View.INVISIBLE;
      tipText = getResString(R.string.teenage_time_lock_tip);
    } else if (unlockType == 2) {
      addingTimeVisibility = View.VISIBLE;
      pswTipVisibility = View.VISIBLE;
      loginOutTipVisibility = View.INVISIBLE;
      tipText = getResString(R.string.teenage_curfew_tip);
    } else if (unlockType == 3) {
      addingTimeVisibility = View.INVISIBLE;
      pswTipVisibility = View.INVISIBLE;
      loginOutTipVisibility = View.VISIBLE;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = super.onCreateView(inflater, container, savedInstanceState);

    // The listener is removed after a successful unlock or when the view is destroyed. After a
    // wrong password it stays registered so the next attempt is answered.
    AppRuntime.getComponent(MultiProcessEvent.class).register("teenage_unlock", new OnEvent() {
      @Override
      public void onEvent(String msg, Bundle data) {
        boolean isSuccess = data.getBoolean("isSuccess");
        // This local shadows the field, so the branch below follows the "state" sent with the
        // result, not the type this dialog was opened with.
        int unlockType = data.getInt("state");
        LogUtil.e(TAG, "successEventOnEvent isSuccess = " + isSuccess);
        if (isSuccess) {
          incorrectTipView.setVisibility(View.INVISIBLE);
          dismiss();
          // Types 1 and 2 tell other processes the lock is over with an event that carries no
          // data, then show a toast.
          if (unlockType == 1) {
            new MultiProcessEvent().post("teenage_unlock_over", null);
            NowQQToast.makeText(AppRuntime.getContext(), "密码输入正确", Toast.LENGTH_SHORT).show();
          } else if (unlockType == 2) {
            new MultiProcessEvent().post("teenage_unlock_over", null);
            NowQQToast.makeText(AppRuntime.getContext(), "宵禁已解除", Toast.LENGTH_SHORT).show();
          } else if (unlockType == 3) {
            LogUtil.e(TAG, "EventCenter.post(new TeenageLoginOutEvent());");
            // For type 3 the caller's "type" argument picks the follow-up: 1 posts a logout event
            // and 2 an account switch. Missing arguments or any other value post nothing.
            Bundle args = getArguments();
            if (args != null) {
              int type = args.getInt("type");
              if (type == 1) {
                EventCenter.post(new TeenageLoginOutEvent());
              } else if (type == 2) {
                EventCenter.post(new TeenageChangeAccountEvent());
              }
            }
          }
          AppRuntime.getComponent(MultiProcessEvent.class).unregister("teenage_unlock");
        } else {
          // On a wrong password this shows the error, gives back the focus removed at the fourth
          // digit and clears the field. Clearing fires onTextChanged with length 0, which sends no
          // check.
          incorrectTipView.setVisibility(View.VISIBLE);
          passwordEditor.setFocusableInTouchMode(true);
          passwordEditor.setFocusable(true);
          passwordEditor.requestFocus();
          passwordEditor.setText("");
        }
      }
    });

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the listener when the view goes away before a successful result, so a late answer no
    // longer reaches these views.
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("teenage_unlock");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    rootView = getActivity().getLayoutInflater().inflate(R.layout.layout_unlock, null);
    initPasswordEditor();
    // Taps on the backdrop close only the type-3 dialog; the lock types stay up.
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (unlockType == 3) {
          dismiss();
        }
      }
    });
    View forgetView = rootView.findViewById(R.id.teenage_psw_forget);
    forgetView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ParentModeWebActivity.goForgetPswPage(AppRuntime.getActivityMgr().getTopAliveActivity());
      }
    });
    addingTimeView = rootView.findViewById(R.id.teenage_adding_time);
    pswTipView = rootView.findViewById(R.id.teenage_psw_tip);
    loginOutTipView = rootView.findViewById(R.id.teenage_login_out_tip);
    // Applies what setUnlockType prepared. Without that call, the adding-time and password tips
    // show with an empty tip text.
    addingTimeView.setVisibility(addingTimeVisibility);
    pswTipView.setVisibility(pswTipVisibility);
    loginOutTipView.setVisibility(loginOutTipVisibility);
    addingTimeView.setText(tipText);

    Dialog dialog = new Dialog(getActivity());
    dialog.setContentView(rootView);
    dialog.show();
    // A transparent background, no decor padding and MATCH_PARENT in both directions let the
    // layout fill the screen, anchored to the bottom.
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lLayoutParams = dialogWindow.getAttributes();
    lLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    dialogWindow.setAttributes(lLayoutParams);
    // Consumes the back key's release, which is when Dialog would cancel on back, so back does not
    // close this dialog.
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
    return dialog;
  }

  private void initPasswordEditor() {
    passwordEditor = rootView.findViewById(R.id.teenage_editor);
    incorrectTipView = rootView.findViewById(R.id.teenage_psw_incorrect);
    // Runs 300 ms later on this thread's looper, after the dialog has been shown, and then focuses
    // the editor and opens the soft keyboard.
    new Handler().postDelayed(() -> {
      passwordEditor.setFocusable(true);
      passwordEditor.setFocusableInTouchMode(true);
      passwordEditor.requestFocus();
      InputMethodManager manager = (InputMethodManager) Global.getSystemService(Context.INPUT_METHOD_SERVICE);
      manager.showSoftInput(passwordEditor, 0);
    }, 300L);
    // With no long-press and no selection or insertion action modes, no paste menu appears, so
    // digits can only be typed.
    passwordEditor.setLongClickable(false);

    passwordEditor.setCustomSelectionActionModeCallback(new NoActionModeCallback());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      passwordEditor.setCustomInsertionActionModeCallback(new NoActionModeCallback());
    }

    passwordEditor.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        LogUtil.e(TAG, "onTextChanged length = " + charSequence.length());
        // Fires at exactly four characters; for example, typing 1234 sends "1234" with screen 2
        // and the current type. Focus then stays off until a failure result restores it.
        if (charSequence.length() == 4) {
          Tuple<Integer> sceenTuple = new Tuple<>(2);
          Tuple<String> pswTuple = new Tuple<>(charSequence.toString());
          Tuple<Integer> typeTuple = new Tuple<>(unlockType);
          Outsource.ITeenageDef.checkPassword(sceenTuple, pswTuple, typeTuple);
          passwordEditor.setFocusableInTouchMode(false);
          passwordEditor.setFocusable(false);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
  }

  private String getResString(int id) {
    // Resolves strings through the top alive activity rather than this fragment, so setUnlockType
    // can use it before the fragment is attached.
    return AppRuntime.getActivityMgr().getTopAliveActivity().getResources().getString(id);
  }

  /**
   * Returning false from onCreateActionMode cancels the action mode, so no copy, cut or paste
   * toolbar appears.
   */
  class NoActionModeCallback implements ActionMode.Callback {

    private NoActionModeCallback() {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }
  }
}
