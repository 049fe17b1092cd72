/*
 * Builds the chat item for a partner message, showing its title as text and its subtitle string as
 * an image URL. The layout is inflated once per holder. Corner radii and side padding are mirrored
 * on every bind according to message.isRead(). Clicking the text or the image opens a head-image
 * dialog for the message's id and image URL, then sends a report tagged with the peer uid.
 * findActivity lets the image click still reach a FragmentActivity when the view's context is only
 * a wrapper around it.
 */
package com.tencent.now.app.privatemessage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.privatemessage.data.PMNewerPartnerMessage;
import com.tencent.now.app.userinfomation.dialog.HeadImageDialog;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class PMNewerPartnerBuilder extends PMBaseChatItemBuilder {

  PMNewerPartnerBuilder() {}

  @SuppressLint("InflateParams")
  @Override
  public View createContentView(PMViewHolder holder) {
    final NewerPartnerViewHolder newerPartnerHolder = (NewerPartnerViewHolder) holder;
    final Context context = newerPartnerHolder.layout.getContext();
    View contentView = newerPartnerHolder.contentView;
    PMNewerPartnerMessage message = (PMNewerPartnerMessage) newerPartnerHolder.message;

    // The views are inflated only once; side-dependent styling is applied below on every bind, so
    // a reused view is restyled for the new message.
    if (contentView == null) {
      contentView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item_newer_partner, null);
      newerPartnerHolder.textView = (TextView) contentView.findViewById(R.id.chat_item_text);
      newerPartnerHolder.imageView = (ImageView) contentView.findViewById(R.id.chat_item_image);
    }

    // A null message is logged, and the view is returned without being bound.
    if (message != null) {
      final String image = message.getPartnerSubtitle();
      final String text = message.getPartnerTitle();

      if (newerPartnerHolder.textView != null && !TextUtils.isEmpty(text)) {
        newerPartnerHolder.textView.setText(text);
        newerPartnerHolder.textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The text click tries only the view's own context; the wrapper walk in findActivity
            // is used only by the image click.
            if (newerPartnerHolder.textView.getContext() instanceof FragmentActivity) {
              showHeadImageDialog((FragmentActivity) newerPartnerHolder.textView.getContext(),
                  newerPartnerHolder.message.getMsgId(), newerPartnerHolder.message.getPeerUid(), image);
            }
          }
        });
      }
      if (newerPartnerHolder.imageView != null) {

        // The image view must be a RoundedRectImageView for these casts to succeed. For isRead()
        // the top-left corner is rounded by 20dp with 5dp right padding; otherwise top-right is
        // rounded with 5dp left padding.
        if (newerPartnerHolder.message.isRead()){
          ((RoundedRectImageView)newerPartnerHolder.imageView).setTopLeftRadius(AppUtils.ui.dp2px(20.0F));
          ((RoundedRectImageView)newerPartnerHolder.imageView).setTopRightRadius(0);
          contentView.setPadding(0, 0, AppUtils.ui.dp2px(5.0F), 0);
        } else {
          ((RoundedRectImageView)newerPartnerHolder.imageView).setTopLeftRadius(0);
          ((RoundedRectImageView)newerPartnerHolder.imageView).setTopRightRadius(AppUtils.ui.dp2px(20.0F));
          contentView.setPadding(AppUtils.ui.dp2px(5.0F), 0, 0, 0);
        }


        // No load is started for an empty URL.
        if (!TextUtils.isEmpty(image)) {
          ImageLoader.getInstance().displayImage(image, newerPartnerHolder.imageView);
        }
        newerPartnerHolder.imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (newerPartnerHolder.imageView.getContext() instanceof FragmentActivity) {
              showHeadImageDialog((FragmentActivity) newerPartnerHolder.imageView.getContext(),
                  newerPartnerHolder.message.getMsgId(), newerPartnerHolder.message.getPeerUid(), image);
            } else {
              Activity activity = findActivity(newerPartnerHolder.imageView);
              if (activity != null && activity instanceof FragmentActivity) {
                showHeadImageDialog((FragmentActivity) activity,
                    newerPartnerHolder.message.getMsgId(), newerPartnerHolder.message.getPeerUid(), image);
              }
            }
          }
        });
      }

    } else {
      LogUtil.e("PMNewerPartnerBuilder", "newer partner message is empty!");
    }
    return contentView;
  }

  /**
   * Follows getBaseContext() through nested ContextWrappers until one is an Activity. Returns null
   * for a null view, or when the chain ends at a context that is not a wrapper.
   */
  private static Activity findActivity(View view) {
    if (view != null) {
      Context context = view.getContext();
      while (context instanceof ContextWrapper) {
        if (context instanceof Activity) {
          return (Activity) context;
        }
        context = ((ContextWrapper) context).getBaseContext();
      }
    }
    return null;
  }

  @Override
  public PMViewHolder createViewHolder() {
    return new NewerPartnerViewHolder();
  }

  class NewerPartnerViewHolder extends PMViewHolder {
    ImageView imageView;
    TextView textView;
  }

  /**
   * Any exception from creating or showing the dialog is caught and passed to
   * ThrowableExtension.a, and the report below is sent either way.
   */
  private void showHeadImageDialog(FragmentActivity activity, long msgId, long peerUid, String url) {
    try {
      HeadImageDialog.newInstance(msgId, url).show(activity.getSupportFragmentManager(), "newer_partner_head_image_dialog");
    } catch (Exception e) {
      ThrowableExtension.a(e);
    }
    // Reported under module "nearby" with the peer uid as "anchor"; msgId goes only to the dialog.
    new ReportTask().setModule("nearby").setAction("peiban_message")
        .put("anchor", peerUid)
        .send();
  }
}
