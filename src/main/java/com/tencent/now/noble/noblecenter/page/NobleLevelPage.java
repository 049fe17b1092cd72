/*
 * A Fragment that shows one noble tier through a preview view and a privilege view, plus a
 * feedback entry for high tiers. The host must call setLevel and setViewModel before the view is
 * created, because onCreateView ends in refreshViews, which reads nobleInfo and hands on the view
 * model. setUserVisibleHint stores visibility in userVisible, which isPageVisible returns and the
 * preview also receives. The preview is forced to update in onStart and on every
 * NobleInfoUpdateEvent that arrives through eventor.
 */
package com.tencent.now.noble.noblecenter.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.noblecenter.event.NobleInfoUpdateEvent;
import com.tencent.now.noble.noblecenter.viewmodel.NobleCenterViewModel;
import com.tencent.now.noble.noblecenter.widget.IPageVisibility;
import com.tencent.now.noble.noblecenter.widget.NoblePreviewView;
import com.tencent.now.noble.noblecenter.widget.NoblePrivilegeView;

import java.util.List;
import java.util.Locale;

public class NobleLevelPage extends Fragment implements IPageVisibility {

  protected NobleInfo nobleInfo;
  protected SelfNoble selfNoble;
  boolean userVisible;
  protected List<PrivilegesInfo> privileges;

  protected NoblePreviewView previewView;
  protected NoblePrivilegeView privilegeView;
  private ScrollView scrollView;
  private View feedbackView;

  private NobleCenterViewModel viewModel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with a null parent, so the layout is not attached here and the root's layout
    // attributes are not resolved against container.
    View view = inflater.inflate(R.layout.layout_noble_level_page, null);
    scrollView = (ScrollView) view.findViewById(R.id.scroll);
    scrollView.smoothScrollTo(0, 0);
    previewView = (NoblePreviewView) view.findViewById(R.id.preview_view);
    privilegeView = (NoblePrivilegeView) view.findViewById(R.id.privilege_view);
    feedbackView = view.findViewById(R.id.feedback);

    // The service page opens only when the level is at least NobleInfo.topLevel. Otherwise a toast
    // shows, including when no noble is held. With no current user, a tap does nothing.
    feedbackView.setOnClickListener(v -> {
      if (selfNoble == null || selfNoble.level < NobleInfo.topLevel) {
        UIUtil.showToast("对不起，你目前不是星钻贵族，无此项服务。", false);
      } else {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
          // The nickname is URI-encoded before it goes into the query; the uid and level fill the
          // integer slots.
          openWebPage(String.format(Locale.getDefault(),
              "https://noble-service.example/app/service/index.html?_wv=16778245&bid=3772&nick=%s&nowid=%d&noble=%d",
              Uri.encode(user.name), user.getExplicitUid(), selfNoble.level));
        }
      }
    });

    refreshViews();
    return view;
  }

  /**
   * Needs the fragment to be attached, since getActivity() is used without a check.
   */
  private void openWebPage(String url) {
    Intent intent = new Intent(getActivity(), WebActivity.class);
    intent.putExtra("url", url);
    StartWebViewHelper.startWebView(getActivity().getBaseContext(), intent);
  }

  /**
   * Can be called again after setLevel to re-render, but only after onCreateView, because the
   * child views are used without null checks.
   */
  public void refreshViews() {
    previewView.setPageVisibility(this);
    previewView.setLevel(nobleInfo, selfNoble);
    previewView.setData(viewModel);
    privilegeView.setViewModel(viewModel);
    privilegeView.setLevel(nobleInfo, selfNoble, privileges);

    // The feedback entry is shown for tier types 60 and above and hidden otherwise.
    if (nobleInfo.type >= 60) {
      feedbackView.setVisibility(View.VISIBLE);
    } else {
      feedbackView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Null until onCreateView has run.
    if (previewView != null) {
      previewView.forceUpdate();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This hint can arrive before the view exists, so the flag is stored and the preview is told
    // only when it exists.
    userVisible = isVisibleToUser;
    LogUtil.i("NobleLevelPage", "setUserVisibleHint: %s.visible:%s",
        toString(), String.valueOf(isVisibleToUser));
    if (previewView != null) {
      previewView.setVisible(isVisibleToUser);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the event handler. It stays registered until here, even after the view has been
    // destroyed.
    eventor.removeAll();
  }

  /**
   * Registered when the fragment is constructed, so events can arrive before onCreateView; hence
   * the null check on previewView.
   */
  Eventor eventor = new Eventor().addOnEvent(new OnEvent<NobleInfoUpdateEvent>() {
    @Override
    public void onRecv(NobleInfoUpdateEvent ev) {
      LogUtil.i("NobleLevelPage", "onRecv: NobleInfoUpdateEvent");
      if (previewView != null) {
        previewView.forceUpdate();
      }
    }
  });

  public void setLevel(NobleInfo nobleInfo, SelfNoble selfNoble,
      List<PrivilegesInfo> privileges) {
    this.nobleInfo = nobleInfo;
    this.selfNoble = selfNoble;
    this.privileges = privileges;
  }

  public void setViewModel(NobleCenterViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public boolean isPageVisible() {
    return userVisible;
  }

  /**
   * Like refreshViews, this needs the view to have been created.
   */
  public void scrollToTop() {
    scrollView.smoothScrollTo(0, 0);
  }

}
