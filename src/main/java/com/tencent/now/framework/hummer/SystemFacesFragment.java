/*
 * Hosts a paged picker of system faces. onCreate reads an optional "type" argument and builds a
 * PageAdapter for that face set. onCreateView binds that adapter to the ViewPager and its
 * CirclePageIndicator, so onCreate must run first. Each page is an SFPageFragment covering up to
 * 20 faces, and every page reports picks and escapes to the shared chooseListener, which forwards
 * them to the InputAction. OnTachListener is told about attach and detach, but only if it was set
 * before those callbacks run.
 */
package com.tencent.now.framework.hummer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.InputAction;
import com.tencent.now.app.common.widget.indicator.CirclePageIndicator;

/**
 * 系统表情选择Fragment
 */
public class SystemFacesFragment extends Fragment {

  /**
   * May be null; in that case chooseListener silently drops choices and escapes.
   */
  private InputAction inputAction;
  private OnTachListener tachListener;

  /**
   * 表情页Adapter
   */
  PageAdapter pagerAdapter;

  /**
   * 表情选择器
   */
  ViewPager pager;

  /**
   * 表情页indicator
   */
  CirclePageIndicator pagerIndicator;

  /**
   * 表情选择监听
   */
  private OnSFChooseListener chooseListener = new OnSFChooseListener() {
    @Override
    public void onEscape() {
      // 退出输入
      if (inputAction != null) {
        inputAction.escape();
      }
    }

    @Override
    public void onChoose(SystemFaces.SFItem item) {
      if (inputAction != null) {
        // Forwards the picked item together with the code 1.
        inputAction.input(1, item);
      }
    }
  };

  /**
   * 设置输入动作实现
   *
   * @param act InputAction
   */
  public void setInputAction(InputAction act) {
    this.inputAction = act;
  }

  /**
   * 设置Fragment Attach的listener
   *
   * @param tachListener OnTachListener
   */
  public void setTachListener(OnTachListener tachListener) {
    this.tachListener = tachListener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 解析输入类型
    int type = 0;
    Bundle args = getArguments();
    // Without a "type" argument the default face set 0 is used.
    if (args != null && args.containsKey("type")) {
      type = args.getInt("type");
    }
    // 初始化表情页Adapter
    pagerAdapter = new PageAdapter(getChildFragmentManager(), type);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false, so the fragment machinery adds the view to the container.
    View v = inflater.inflate(R.layout.system_face_choose, container, false);
    if (v != null) {
      // 获取View
      pager = (ViewPager) v.findViewById(R.id.pager);
      pagerIndicator = (CirclePageIndicator) v.findViewById(R.id.pager_indicator);
      // If either view is missing, the pager gets no adapter and shows no pages.
      if (pager != null && pagerIndicator != null) {
        // 为ViewPager设置Adapter和CirclePageIndicator
        pager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(pager);
        // Keeps one neighbouring page on each side alive while swiping.
        pager.setOffscreenPageLimit(1);
      }
    }
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A listener set after attach misses this call.
    if (tachListener != null) {
      tachListener.onAttached();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (tachListener != null) {
      tachListener.onDetached();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 表情页适配器
   */
  class PageAdapter extends FragmentStatePagerAdapter {
    /**
     * Face set passed to SystemFaces for counting and to every page.
     */
    int type = 0;

    /**
     * 默认构造
     *
     * @param fm ViewPager的Fragment管理器
     */
    public PageAdapter(FragmentManager fm, int type) {
      super(fm);
      this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
      // Page position maps to a start index of position*20 and an end of start+20, capped at the
      // face count. For example, position 2 with 45 faces covers 40 to 45.
      int s = position * 20;
      SFPageFragment fragment =
          SFPageFragment.newInstance(s, Math.min(s + 20, SystemFaces.getFaceCount(type)), type);
      // Every page shares the one chooseListener, so picks on any page reach the same InputAction.
      fragment.setOnSFChooseListener(chooseListener);
      return fragment;
    }

    /**
     * Ceiling division by 20, e.g. 45 faces give (45+19)/20 = 3 pages, while 0 faces give 0 pages.
     */
    @Override
    public int getCount() {
      // 每页20个表情，向上取整计算页数
      return (SystemFaces.getFaceCount(type) + 20 - 1) / 20;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
      // 恢复状态出错时只记录日志
      try {
        super.restoreState(state, loader);
      } catch (Exception e) {
        LogUtil.logException(e);
      }
    }
  }

  /**
   * 表情选择回调接口
   */
  public interface OnSFChooseListener {
    /**
     * 退出表情选择
     */
    void onEscape();

    /**
     * 选择一个系统表情
     *
     * @param sysFace 系统表情项
     */
    void onChoose(SystemFaces.SFItem sysFace);
  }

  /**
   * Attach监听接口
   */
  public interface OnTachListener {
    /**
     * Attach到Activity的时候回调
     */
    void onAttached();

    /**
     * 从Activity Detach的时候回调
     */
    void onDetached();
  }
}
