/*
 * Queued popup that shows one title, one message and one button; the button only closes the
 * dialog.
 */
package com.tencent.now.app.videoroom.logic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.now.framework.popup.BaseQueueDialog;
import com.tencent.nowod.R;

public class RepositoryGiftPopupDialog extends BaseQueueDialog
{

  private View rootView;
  private TextView titleView;
  private Button confirmButton;
  private TextView messageView;

  private String title;
  private String message;
  private String buttonText;

  /**
   * Only delegates to the superclass.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Drops the view references when the dialog is destroyed.
    titleView = null;
    confirmButton = null;
    messageView = null;
    rootView = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
  {
    rootView = inflater.inflate(R.layout.dialog_recv_repository_layout, container, false);
    titleView = (TextView)rootView.findViewById(com.tencent.av.R.id.dialog_title);
    messageView = (TextView)rootView.findViewById(com.tencent.av.R.id.dialog_msg_text);
    confirmButton = (Button)rootView.findViewById(R.id.dialog_btn);
    confirmButton.setClickable(true);
    confirmButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        dismiss();
      }
    });
    // Empty or null texts keep whatever the layout defines, so setContent must be called before
    // the view is created to take effect.
    if (!TextUtils.isEmpty(title))
    {
      titleView.setText(title);
    }
    if (!TextUtils.isEmpty(message))
    {
      messageView.setText(message);
    }
    if (!TextUtils.isEmpty(buttonText))
    {
      confirmButton.setText(buttonText);
    }

    return rootView;
  }

  /**
   * Stores the texts only. onCreateView reads them, so a call after the view exists does not
   * change what is shown.
   */
  public void setContent(String title, String message, String buttonText)
  {
    this.title = title;
    this.message = message;
    this.buttonText = buttonText;
  }
}
