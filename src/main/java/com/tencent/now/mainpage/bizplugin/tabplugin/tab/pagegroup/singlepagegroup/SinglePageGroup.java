/*
 * Hosts exactly one Page inside the page_single layout. create stores the fragment manager, page
 * and profile listener, then initView shows the page's fragment in the container, sets the title
 * and derives the right button from the page's state; later page results update that button. load,
 * getCurrentPageId and getPage all refer to that single page. applyConfiguration must supply the
 * UIConfiguration before it is used.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagegroup.singlepagegroup;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.Optional;
import com.tencent.now.framework.page.IPageContentProxyListener;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.ctrl.HomeFrameMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.BasePageGroup;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.Page;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.ProfilePhoto;

/**
 * <pre>
 * 只有一个页面的群组模版
 * </pre>
 */

public class SinglePageGroup extends BasePageGroup {

  /**
   * Called with pageIndex when the left profile photo is tapped; when it is null, taps do nothing.
   */
  private HomeFrameMgr.OnProfileClickListener profileClickListener;

  private Page page;

  // 个人中心按钮
  private Optional<ProfilePhoto> profilePhoto;

  // 右侧按钮
  private ImageView rightButton;

  // fragment管理者
  private FragmentManager fragmentManager;

  // UI工具
  private UIConfiguration uiConfiguration;

  /**
   * Returns null when page is null, so callers must check the result; views are not bound here but
   * later in initView.
   */
  public static SinglePageGroup create(FragmentManager fragmentManager, Page page,
      HomeFrameMgr.OnProfileClickListener profileClickListener) {
    SinglePageGroup singlePageGroup;
    if (page == null) {
      LogUtil.i("SinglePageGroup", "page is null, create fail!");
      singlePageGroup = null;
    } else {
      singlePageGroup = new SinglePageGroup();
      singlePageGroup.fragmentManager = fragmentManager;
      singlePageGroup.page = page;
      singlePageGroup.profileClickListener = profileClickListener;
    }
    return singlePageGroup;
  }

  @Override
  public int getLayoutId() {
    return R.layout.page_single;
  }

  @Override
  public void initView(View contentView) {
    // TAB_BAR位置调整
    View head = contentView.findViewById(R.id.page_tab_bar);
    // The cast assumes the tab bar's parent in page_single is a RelativeLayout; a top margin equal
    // to the status bar height keeps the bar below the status bar.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) head.getLayoutParams();
    lp.topMargin = UIConfiguration.getStatusBarHeight();
    head.setLayoutParams(lp);
    // 滑动效果
    indicatorAnimator = new IndicatorAnimator(head);
    // 标题
    TextView title = (TextView) contentView.findViewById(R.id.page_title);
    if (page != null) {
      title.setText(page.getName());
    }
    // Right button
    rightButton = (ImageView) contentView.findViewById(R.id.btn_right);
    // 个人中心按钮
    profilePhoto = Optional.of(contentView.findViewById(R.id.btn_left));
    profilePhoto.get().setOnClickListener(v -> {
      if (profileClickListener != null) {
        profileClickListener.onProfileClick(pageIndex);
      }
    });
    // 右侧按钮图标
    int rightIcon = 0;
    // page.getState() is used as a drawable resource id; 0 means no button, so the button is
    // hidden (INVISIBLE keeps its space) and its click listener cleared.
    if (page != null) {
      rightIcon = page.getState();
    }
    if (rightIcon != 0 && page != null) {
      // 显示右侧按钮
      rightButton.setImageResource(rightIcon);
      rightButton.setVisibility(View.VISIBLE);
      rightButton.setOnClickListener(v -> page.onHide());
    } else {
      // 不显示右侧按钮
      rightButton.setVisibility(View.INVISIBLE);
      rightButton.setOnClickListener(null);
    }
    // 添加fragment
    FrameLayout fragmentContainer = (FrameLayout) contentView.findViewById(R.id.page_container);
    // The container takes this object's hashCode as its id so the replace call below can locate it
    // by the same value; both must stay identical.
    fragmentContainer.setId(hashCode());
    if (page != null) {
      // commitAllowingStateLoss lets the transaction run even after state has been saved; an
      // IllegalStateException that is still thrown is only logged and leaves the container empty.
      try {
        fragmentManager
            .beginTransaction()
            .replace(hashCode(), page.getFragment())
            .commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        LogUtil.e(e);
      }
      page.setListener(new IPageContentProxyListener() {

        @Override
        public void onPageStart() {
          // DO Nothing
        }

        @Override
        public void onPageEnd() {
          // DO Nothing
        }

        @Override
        public void onPageResult(int resultCode, boolean success) {
          // resultCode is treated as a drawable id: on success it becomes the right button icon,
          // otherwise the button is hidden as in initView.
          if (success) {
            // 显示右侧按钮
            rightButton.setImageResource(resultCode);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(v -> page.onHide());
          } else {
            // 不显示右侧按钮
            rightButton.setVisibility(View.INVISIBLE);
            rightButton.setOnClickListener(null);
          }
        }
      });
    }
  }

  @Override
  public void load() {
    if (page != null) {
      page.load();
    }
  }

  @Override
  public void applyConfiguration(UIConfiguration configuration) {
    uiConfiguration = configuration;
  }

  /**
   * 设置当前显示的页面
   */
  @Override
  public void selectPage(int id) {
    // 根据页面状态更新UI配置
    uiConfiguration.setFullScreen(page.getModel().isFullScreen());
  }

  /**
   * load2 shows and refresh hides the profile photo's red dot; the null check covers calls made
   * before initView has bound the photo.
   */
  @Override
  public void load2() {
    if (profilePhoto != null) {
      profilePhoto.ifPresent(ProfilePhoto::showRedPoint);
    }
  }

  @Override
  public void refresh() {
    if (profilePhoto != null) {
      profilePhoto.ifPresent(ProfilePhoto::hideRedPoint);
    }
  }

  @Override
  public int getCurrentPageId() {
    // With no page the id 0 is reported.
    if (page == null) {
      return 0;
    }
    return page.getPageId();
  }

  /**
   * Returns the single page only when id equals its page id, otherwise null.
   */
  @Override
  public Page getPage(int id) {
    Page p = null;
    if (page != null && id == page.getPageId()) {
      p = page;
    }
    return p;
  }
}
