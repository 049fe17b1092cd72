package com.tencent.now.multiplelinkmic.invited.ui;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.invite.event.InvitedViewHeightChangeEvent;
import com.tencent.now.multiplelinkmic.invite.widget.RoundImageView;
import com.tencent.now.multiplelinkmic.invited.data.InviteInfo;
import com.tencent.now.multiplelinkmic.widget.MultiLinkEdgeWebViewDialog;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.qui.util.VerticalCenterImageSpan;

public class InvitedView extends LinearLayout {
  private InviteInfo inviteInfo;

  private String showType = "bottomBar";

  private boolean recording = false;

  private boolean linking = false;

  public InvitedView(Context context) {
    super(context);
    initView(context, null, 0);
  }

  public InvitedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs, 0);
  }

  public InvitedView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs, 0);
  }

  protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    // Both extensions are registered per instance here and released in onDetachedFromWindow; keep
    // the two in step.
    ExtensionCenter.addExtension("invite_list_ui_extension", uiExtension);
    stateExtension.register("mul_link_external_state_extension");

    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs,
          R.styleable.InvitedView, defStyleAttr, 0);
      String styleType = a.getString(R.styleable.InvitedView_showType);
      if (!TextUtils.isEmpty(styleType)) {
        this.showType = styleType;
      }
      a.recycle();
    }
    int type = R.layout.layout_invited_list;
    if (this.showType.compareToIgnoreCase("dialog") == 0) {
      type = R.layout.layout_invited_list_for_dialog;
    }

    ViewGroup container = (ViewGroup) inflate(getContext(), type, this);
    container.findViewById(R.id.accept_btn).setOnClickListener(acceptListener);
    container.findViewById(R.id.refuse_btn).setOnClickListener(refuseListener);
    container.findViewById(R.id.check_btn).setOnClickListener(jumpListener);
    container.findViewById(R.id.avatar_1).setOnClickListener(jumpListener);
    container.findViewById(R.id.avatar_2).setOnClickListener(jumpListener);
    container.findViewById(R.id.avatar_3).setOnClickListener(jumpListener);
    container.findViewById(R.id.invite_mark).setOnClickListener(jumpListener);

    if (this.showType.compareToIgnoreCase("dialog") == 0) {
      setArrowVisible(false);
    }

    if (this.showType.compareToIgnoreCase("dialog") == 0) {
      // Dialog mode defers loading the check button and the current invite through
      // ThreadCenter.post instead of doing it inside the constructor.
      ThreadCenter.postUITask(new Runnable() {
        @Override
        public void run() {
          showCheckButton();
        }
      });
    }

    new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.initView")
        .appendPair("type", this.showType)
        .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).flush();
  }

  protected View.OnClickListener acceptListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.AcceptOnClick")
          .appendPair("type", showType).appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid())
          .appendPair("data", inviteInfo)
          .flush();
      ExtensionData data = new ExtensionData();
      data.put("cmd", 1);
      // Accept and refuse act only on the first item. inviteInfo is only assigned in showInvite
      // with at least one item, and these buttons are made visible only in single-invite mode.
      data.put("data", inviteInfo.items.get(0));
      ExtensionCenter.dispatch("invite_list_logic_extension", data);
      dismissDialog();
    }
  };
  protected View.OnClickListener refuseListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.RefuseOnClick")
          .appendPair("type", showType).appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid())
          .appendPair("data", inviteInfo)
          .flush();
      findViewById(R.id.container).setVisibility(GONE);
      ExtensionData data = new ExtensionData();
      data.put("cmd", 2);
      data.put("data", inviteInfo.items.get(0));
      ExtensionCenter.dispatch("invite_list_logic_extension", data);
    }
  };
  protected View.OnClickListener jumpListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // In bottom-bar mode a tap only opens the list when more than one invite is pending. Dialog
      // mode opens it even for a single invite.
      if (null == v || null == inviteInfo || null == inviteInfo.items
          || (showType.compareToIgnoreCase("dialog") != 0 && inviteInfo.items.size() <= 1)) {
        return;
      }
      new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.JumpOnClick")
          .appendPair("type", showType).appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid())
          .appendPair("data", inviteInfo)
          .flush();

      // The check button first closes the dialog tagged "show_edge_webview", the same tag the new
      // dialog is shown under below.
      if (null != v && v == findViewById(R.id.check_btn)) {
        dismissDialog();
      }

      MultiLinkEdgeWebViewDialog webViewDialog = MultiLinkEdgeWebViewDialog
          .newInstance2("https://live.example/app/multi-linkmic/index.html?_bid=4362",
              1.0, false, false, 0, null, false, 0);
      webViewDialog.setLayoutId(com.tencent.webview.R.layout.dialog_edge_webview);
      webViewDialog.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "show_edge_webview");
    }
  };

  /**
   * This only acts in dialog mode. dismissAllowingStateLoss avoids the exception a plain dismiss
   * throws once the activity state has been saved.
   */
  protected void dismissDialog() {
    if (this.showType.compareToIgnoreCase("dialog") == 0) {
      Fragment fragment = AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager()
          .findFragmentByTag("show_edge_webview");
      if (fragment != null) {
        if (fragment instanceof DialogFragment) {
          ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
      }
    }
  }

  private ExtensionBaseImpl uiExtension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void process(ExtensionData data) {
      // Command 1 shows the attached InviteInfo, and any other payload type is ignored. Command 2
      // clears the invite through showInvite(null).
      int cmd = data.getInt("cmd", 0);
      if (1 == cmd) {
        Object o = data.get("data");
        new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.onInvitedExtension")
            .appendPair("type", showType)
            .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("cmd", cmd)
            .appendPair("data", o)
            .flush();

        if (o instanceof InviteInfo) {
          InviteInfo info = (InviteInfo) o;
          showInvite(info);
        }
      } else if (2 == cmd) {
        new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.onInvitedExtension")
            .appendPair("type", showType)
            .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("cmd", cmd)
            .flush();
        showInvite(null);
      }
    }

    @Override
    public void onDestroy() {

    }
  };

  private ExtensionBaseImpl stateExtension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void process(ExtensionData data) {
      if (null != data) {
        int cmd = data.getInt("cmd", 0);
        if (1 == cmd) { // recording state
          recording = data.getBoolean("recording", false);
          // INVISIBLE rather than GONE keeps the view's layout space while it is hidden.
          setVisibility(recording ? INVISIBLE : VISIBLE);
        } else if (2 == cmd) {
          data.getInt("bizId", 0);
          linking = data.getBoolean("linking", false);
          setVisibility(linking ? INVISIBLE : VISIBLE);
        }
      }
    }

    @Override
    public void onDestroy() {

    }
  };

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    EventCenter.post(new InvitedViewHeightChangeEvent(h));
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ExtensionCenter.removeExtension("invite_list_ui_extension", uiExtension);
    stateExtension.unRegister();

    new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.onDetachedFromWindow")
        .appendPair("type", showType)
        .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).flush();
  }

  protected void showCheckButton() {
    TextView checkBtn = (TextView) findViewById(R.id.check_btn);
    SpannableString spannable = new SpannableString("去看看>");
    Drawable drawable;
    // The theme-aware getDrawable overload is used from API 22 up; older versions use the
    // deprecated single-argument form.
    if (Build.VERSION.SDK_INT < 22) {
      drawable = getResources().getDrawable(R.drawable.check_arrow);
    } else {
      drawable = getResources().getDrawable(R.drawable.check_arrow, getContext().getTheme());
    }
    if (null != drawable) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      // The span covers index 3 to 4, the fourth and last character '>', and draws the arrow
      // drawable in its place.
      spannable.setSpan(new VerticalCenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
          3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      checkBtn.setText("");
      checkBtn.append(spannable);
    }

    // Command 4 is a query: the logic extension is expected to put the current InviteInfo under
    // "data" in this same object, which is read back after the call. If nothing is put there, info
    // is null and showInvite hides the container.
    ExtensionData data = new ExtensionData();
    data.put("cmd", 4);
    ExtensionCenter.dispatch("invite_list_logic_extension", data);
    InviteInfo info = (InviteInfo) data.get("data");
    showInvite(info);
  }

  public void showInvite(InviteInfo info) {
    // Recording or linking state overrides any invite. This returns before inviteInfo is stored,
    // so the previous invite stays the one the buttons act on.
    if (recording || linking) {
      setVisibility(INVISIBLE);
      return;
    }

    // A null or empty list hides only the inner container. The view's own visibility and the
    // stored inviteInfo are left unchanged.
    if (null == info || null == info.items || info.items.size() == 0) {
      findViewById(R.id.container).setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);

    findViewById(R.id.container).setVisibility(VISIBLE);
    if (this.showType.compareToIgnoreCase("bottomBar") == 0) {
      setArrowVisible(true);
    }
    this.inviteInfo = info;
    if (info.items.size() == 1) {
      showOneInviting(info.items.get(0));
    } else {
      showMulInviting(info);
    }

    // A report is sent on every successful show, with obj1 set to the number of pending invites.
    ReportTask reportTask = new ReportTask().put("opername", "now_user")
        .setModule("now_mic")
        .setAction("double_invite_view")
        .put("obj1", info.items.size())
        .put("timestr", System.currentTimeMillis());
    reportTask.send();
  }

  public void setArrowVisible(boolean visible) {
    findViewById(R.id.arrow_icon).setVisibility(visible ? VISIBLE : GONE);
  }

  /**
   * Shows the default avatar while a different URL loads, so the previous face does not linger.
   * Nothing is reset when either URL is empty or they differ only in case. Only showOneInviting
   * stores the URL as the tag.
   */
  private void resetAvatarIfChanged(RoundImageView imageView, String url) {
    String stored = (String) imageView.getTag();
    if (!TextUtils.isEmpty(stored) && !TextUtils.isEmpty(url)
        && url.compareToIgnoreCase(stored) != 0) {
      imageView.setImageResource(R.drawable.default_avatar);
    }
  }

  private void showOneInviting(InviteInfo.InviteItem item) {
    new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.showOneInviting")
        .appendPair("type", showType)
        .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("data", item)
        .flush();
    View textContainer = findViewById(R.id.text_container);
    TextView name = (TextView) textContainer.findViewById(R.id.one_name);
    RoundImageView avatar = (RoundImageView) findViewById(R.id.avatar_1);

    name.setText(item.nickName);
    resetAvatarIfChanged(avatar, item.headUrl);
    avatar.setImageUrl(item.headUrl);
    avatar.setTag(item.headUrl);

    findViewById(R.id.check_btn).setVisibility(GONE);
    findViewById(R.id.accept_btn).setVisibility(VISIBLE);
    findViewById(R.id.refuse_btn).setVisibility(VISIBLE);
    findViewById(R.id.text_container).setVisibility(VISIBLE);
    findViewById(R.id.invite_mark).setVisibility(GONE);
    findViewById(R.id.avatar_1).setVisibility(VISIBLE);
    findViewById(R.id.avatar_2).setVisibility(GONE);
    findViewById(R.id.avatar_3).setVisibility(GONE);
    findViewById(R.id.avatar_3_more_bg).setVisibility(GONE);
    findViewById(R.id.end_text).setVisibility(GONE);
  }

  private void showMulInviting(InviteInfo info) {
    new MonitorLog().setModule("mul_link_mic").appendKey("InvitedView.showMulInviting")
        .appendPair("type", showType)
        .appendPair("mineAnchor", AppRuntime.getAccountInfo().getUid()).appendPair("data", info)
        .flush();
    // The check button is shown exactly when the arrow is gone. Dialog mode hides the arrow in
    // initView, so it shows the button. Bottom-bar mode turns the arrow on in showInvite, so it
    // hides the button.
    findViewById(R.id.check_btn).setVisibility(findViewById(R.id.arrow_icon).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

    findViewById(R.id.accept_btn).setVisibility(GONE);
    findViewById(R.id.refuse_btn).setVisibility(GONE);
    findViewById(R.id.text_container).setVisibility(GONE);

    TextView mark = (TextView) findViewById(R.id.invite_mark);
    mark.setVisibility(VISIBLE);
    mark.setText(String.valueOf(info.items.size()) + "人邀你联屏");

    RoundImageView avatar1 = (RoundImageView) findViewById(R.id.avatar_1);
    RoundImageView avatar2 = (RoundImageView) findViewById(R.id.avatar_2);
    RoundImageView avatar3 = (RoundImageView) findViewById(R.id.avatar_3);

    avatar1.setVisibility(GONE);
    avatar2.setVisibility(GONE);
    avatar3.setVisibility(GONE);
    findViewById(R.id.avatar_3_more_bg).setVisibility(GONE);
    findViewById(R.id.end_text).setVisibility(GONE);

    // The second and third slots start from the default image on every call, so a shorter list
    // never shows a stale face.
    avatar2.setImageResource(R.drawable.default_avatar);
    avatar3.setImageResource(R.drawable.default_avatar);

    // Avatars fill from the third slot down. With 5 invites, all three avatars show, plus the
    // overflow background and end text. With 2 invites, only avatar_1 and avatar_2 show.
    if (info.items.size() >= 3) {
      resetAvatarIfChanged(avatar3, info.items.get(2).headUrl);
      avatar3.setVisibility(VISIBLE);
      avatar3.setImageUrl(info.items.get(2).headUrl);
      if (info.items.size() > 3) {
        findViewById(R.id.avatar_3_more_bg).setVisibility(VISIBLE);
        findViewById(R.id.end_text).setVisibility(VISIBLE);
      }
    }
    if (info.items.size() >= 2) {
      resetAvatarIfChanged(avatar2, info.items.get(1).headUrl);
      avatar2.setVisibility(VISIBLE);
      avatar2.setImageUrl(info.items.get(1).headUrl);
    }
    if (info.items.size() >= 1) {
      resetAvatarIfChanged(avatar1, info.items.get(0).headUrl);
      avatar1.setVisibility(VISIBLE);
      avatar1.setImageUrl(info.items.get(0).headUrl);
    }
  }
}
