/*
 * Renders a one-to-one structured message as a full-width card with no head icon, showing its
 * content as the title and a summary cut to 240 characters. State labels or action buttons appear
 * only when the message's peerUid2 equals the current account uid. The choice between them depends
 * on the number of buttons, on message.type, and on a value read from PMOneToOneMessageHandler
 * keyed by the message's extraUrl. Every bind first hides all optional views, so a recycled holder
 * never keeps a previous message's buttons or label.
 */
package com.tencent.now.app.privatemessage.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.hy.kernel.account.Account;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMOneToOneMessage;
import com.tencent.now.app.privatemessage.logic.PMOneToOneMessageHandler;
import com.tencent.nowod.R;

public class PMOneToOneItemBuilder extends PMBaseChatItemBuilder {

  /**
   * Together these give the summary limit used below: 24 * 10 = 240 characters.
   */
  private static final int CONTEXT_LINES = 10;
  private static final int CONTEXT_LINE_MAX_WORDS = 24; // 一行最多的字数，最多10行，最多240字


  @Override
  public boolean showHeadIcon() {
    return false;
  }

  @Override
  public View createContentView(PMViewHolder holder) {
    Context context = holder.layout.getContext();
    OneToOneViewHolder structHolder = (OneToOneViewHolder) holder;
    View contentView = structHolder.contentView;


    final PMOneToOneMessage message = (PMOneToOneMessage) holder.message;
    // The 16dp side margins are applied once, when the layout is inflated; recycled views keep
    // them.
    if (contentView == null) {
      contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_style_system_struct_item, null);

      structHolder.titleView = (TextView) contentView.findViewById(R.id.tv_title);
      structHolder.contentView4 = (TextView) contentView.findViewById(R.id.tv_content);
      structHolder.stateView = (TextView) contentView.findViewById(R.id.tv_state);
      structHolder.lineView = contentView.findViewById(R.id.view_line);
      structHolder.operBar = contentView.findViewById(R.id.ll_oper);
      structHolder.btnLeft = (TextView) contentView.findViewById(R.id.btn_left);
      structHolder.btnRight = (TextView) contentView.findViewById(R.id.btn_right);
      structHolder.btnOk = (TextView) contentView.findViewById(R.id.btn_ok);

      RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
      contentViewParam.leftMargin = DeviceManager.dip2px(AppRuntime.getContext(), 16f);
      contentViewParam.rightMargin = DeviceManager.dip2px(AppRuntime.getContext(), 16f);
      contentView.setLayoutParams(contentViewParam);
    }


    structHolder.titleView.setText(message.content);
    if (!TextUtils.isEmpty(message.summary)) {

      String desc = message.summary;
      // A 300-character summary is cut to its first 240 characters plus "...", 243 in all; a
      // summary of exactly 240 is left as is.
      if (desc.length() > CONTEXT_LINE_MAX_WORDS * CONTEXT_LINES){
        desc = desc.substring(0, CONTEXT_LINE_MAX_WORDS * CONTEXT_LINES)+"...";
      }

      structHolder.contentView4.setText(desc);
    } else {
      structHolder.contentView4.setText("");
    }


    // All optional parts are hidden first, so only the branch chosen below decides what shows.
    structHolder.stateView.setVisibility(View.GONE);
    structHolder.lineView.setVisibility(View.GONE);
    structHolder.btnOk.setVisibility(View.GONE);
    structHolder.operBar.setVisibility(View.GONE);

    // Only when the current user is peerUid2 does the card get a state label or buttons; anyone
    // else sees just the title and text.
    if (message.peerUid2 == Account.getCurrentUid()) {
      PMOneToOneMessageHandler mHandler = new PMOneToOneMessageHandler(message.chatId);
      // The number read here, keyed by extraUrl, is treated below as a state code alongside
      // message.type.
      int selectValue = mHandler.getUnreadCount(message.extraUrl);

      // A state label is used when there are no buttons, or when there are two buttons and the
      // code is 3, 4, 6 or 7. For example, two buttons with code 4 hide the buttons and show the
      // second label.
      if (message.buttons.size() == 0 ||
          (message.buttons.size() == 2 && (selectValue == 3 || selectValue == 4 || selectValue == 7 || selectValue == 6))) {

        // Codes 3 and 7 share the first label, 4 maps to the second and 6 to the third; either
        // message.type or the handler value can trigger a label.
        if (message.type == 3 || selectValue == 3 || message.type == 7 || selectValue == 7) {
          structHolder.stateView.setVisibility(View.VISIBLE);
          structHolder.stateView.setText("\u5df2\u63a5\u53d7");
        } else if (message.type == 4 || selectValue == 4) {
          structHolder.stateView.setVisibility(View.VISIBLE);
          structHolder.stateView.setText("\u5df2\u62d2\u7edd");
        } else if (message.type == 6 || selectValue == 6) {
          structHolder.stateView.setVisibility(View.VISIBLE);
          structHolder.stateView.setText("\u5df2\u9000\u6b3e");
        } else if (message.buttons.size() == 2) {

        }

      } else if (message.buttons.size() == 1) {
        // With one button, a single full-width button is shown under the divider line, using the
        // label and URL of button 0.
        structHolder.lineView.setVisibility(View.VISIBLE);
        structHolder.btnOk.setVisibility(View.VISIBLE);
        structHolder.btnOk.setText(message.buttons.get(0).label);
        structHolder.btnOk.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openOrder(message, message.buttons.get(0).url);
          }
        });
      } else if (message.buttons.size() == 2) {

        // With two buttons and no matching state code, the left and right buttons take buttons 0
        // and 1 in list order.
        structHolder.lineView.setVisibility(View.VISIBLE);
        structHolder.operBar.setVisibility(View.VISIBLE);

        structHolder.btnLeft.setVisibility(View.VISIBLE);
        structHolder.btnLeft.setText(message.buttons.get(0).label);


        structHolder.btnLeft.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openOrder(message, message.buttons.get(0).url);
          }
        });

        structHolder.btnRight.setVisibility(View.VISIBLE);
        structHolder.btnRight.setText(message.buttons.get(1).label);
        structHolder.btnRight.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openOrder(message, message.buttons.get(1).url);
          }
        });
      }
    }


    return contentView;
  }

  private void openOrder(PMOneToOneMessage message, String cmd) {
    Bundle arg = new Bundle();
    arg.putString("order_id", message.extraUrl);
  }


  @Override
  public void applyBubbleStyle(PMViewHolder holder) {
    holder.contentView.setBackgroundResource(R.drawable.bg_system_struct_message);
  }

  @Override
  public void onContentClick(View v) {
  }

  @Override
  public PMViewHolder createViewHolder() {
    return new OneToOneViewHolder();
  }


  class OneToOneViewHolder extends PMViewHolder {
    TextView titleView;//标题
    TextView contentView4;//正文

    TextView stateView;

    View lineView;
    View operBar;
    TextView btnLeft;
    TextView btnRight;
    TextView btnOk;

  }

}
