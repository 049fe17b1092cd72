/*
 * Creates the private-message fragments and either shows them as DialogFragments under fixed tags
 * or swaps them into fixed container ids. Each show method builds a fresh fragment, attaches the
 * caller's Bundle as its arguments, and returns it even if showing failed, because exceptions are
 * caught and printed. The dialog tags are the same strings that dismissDialogs looks up, so any
 * new dialog tag must be added in both places. Callers get a manager through getFragmentManager,
 * which returns the child manager for dialog hosts.
 */
package com.tencent.now.app.privatemessage.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.nowod.R;

/**
 * PMFragmentHelper
 * 私信Fragment控制类
 * Fragment都在这个地方创建或者销毁，定义其他fragment通过此类把自己相关联的fragment创建出来
 * 用于私信
 */
public class PMFragmentHelper {
  /**
   * Created lazily in getInstance and shared by every caller.
   */
  private static PMFragmentHelper instance;

  public static boolean isShowing = false;

  /**
   * Double-checked creation: the outer null test skips locking once an instance exists, and the
   * inner test stops two threads that both saw null from each creating one.
   */
  public static PMFragmentHelper getInstance() {
    if (instance == null) {
      synchronized (PMFragmentHelper.class) {
        if (instance == null) {
          instance = new PMFragmentHelper();
        }
      }
    }
    return instance;
  }

  /**
   * 显示最近聊天界面
   */
  public PMMainFragment showRecentFragment(boolean isDialog, FragmentManager fragmentManager,
      Bundle bundle) {
    PMMainFragment fragment = new PMMainFragment();
    fragment.setArguments(bundle);
    if (isDialog) {
      try {
        // show commits a transaction that can throw IllegalStateException after the host has saved
        // its state; the exception is caught so the caller still receives the fragment, unshown.
        fragment.show(fragmentManager, "dialog_recent_fragment");
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    } else {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.recent_fragment, fragment);
      // commitAllowingStateLoss avoids the exception that commit throws after state is saved, at
      // the cost of losing this change if the activity is later restored.
      transaction.commitAllowingStateLoss();
    }
    return fragment;
  }

  /**
   * 创建最近聊天界面，不显示
   */
  public PMMainFragment createMainFragment(Bundle bundle) {
    PMMainFragment fragment = new PMMainFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * 显示未关注人聊天记录界面
   */
  public PMMainFragment showUnfocusedRecentFragment(boolean isDialog, FragmentManager fragmentManager, Bundle bundle) {
    // Same as showRecentFragment except for the dialog tag, which dismissDialogs looks up on its
    // own.
    PMMainFragment fragment = new PMMainFragment();
    fragment.setArguments(bundle);
    if (isDialog) {
      try {
        fragment.show(fragmentManager, "dialog_recent_unfocused_fragment");
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    } else {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Uses the same container id as the recent list, so the non-dialog path replaces whichever
      // of the two is currently in it.
      transaction.replace(R.id.recent_fragment, fragment);
      transaction.commitAllowingStateLoss();
    }
    return fragment;
  }

  /**
   * 取得fragment管理器
   */
  public FragmentManager getFragmentManager(boolean isDialog, Fragment targetFragment) {
    FragmentManager fragmentManager;
    // A dialog host keeps its children in its own child manager; otherwise the fragment's own
    // manager is used, which is null while the fragment is not attached.
    if (isDialog) {
      fragmentManager = targetFragment.getChildFragmentManager();
    } else {
      fragmentManager = targetFragment.getFragmentManager();
    }
    return fragmentManager;
  }


  /**
   * 显示聊天界面
   */
  public PMChatFragment showChatFragment(boolean isDialog, FragmentManager fragmentManager, Bundle bundle) {
    PMChatFragment fragment = new PMChatFragment();
    try {
      fragment.setArguments(bundle);
      if (isDialog) {
        fragment.show(fragmentManager, "chat_fragment");
      } else {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The replace path also sets the tag, so findFragmentByTag finds this fragment however it
        // was shown.
        transaction.replace(R.id.chat_fragment, fragment, "chat_fragment");
        transaction.commitAllowingStateLoss();
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return fragment;
  }

  /**
   * 显示通知界面
   */
  public PMNoticeMessageFragment showNoticeFragment(boolean isDialog, FragmentManager fragmentManager,
      Bundle bundle) {
    PMNoticeMessageFragment noticeFragment = new PMNoticeMessageFragment();
    noticeFragment.setArguments(bundle);
    try {
      if (isDialog) {
        noticeFragment.show(fragmentManager, "notice_fragment");
      } else {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.notice_fragment, noticeFragment, "notice_fragment");
        transaction.commitAllowingStateLoss();
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return noticeFragment;
  }

  /**
   * 队私信相关的所有fragmentDialog的取消显示
   */
  public void dismissDialogs(FragmentManager fragmentManager) {
    //聊天界面
    Fragment chatFragment = fragmentManager.findFragmentByTag("chat_fragment");
    // Each lookup is independent; a missing tag yields null, which fails instanceof, so absent
    // dialogs are skipped without extra checks.
    if (chatFragment instanceof DialogFragment) {
      ((DialogFragment) chatFragment).dismissAllowingStateLoss();
    }
    //通知界面
    Fragment noticeFragment = fragmentManager.findFragmentByTag("notice_fragment");
    if (noticeFragment instanceof DialogFragment) {
      ((DialogFragment) noticeFragment).dismissAllowingStateLoss();
    }
    //未关注界面
    Fragment dialogRecentUnUnfocusedFragment = fragmentManager.findFragmentByTag("dialog_recent_unfocused_fragment");
    if (dialogRecentUnUnfocusedFragment instanceof DialogFragment) {
      ((DialogFragment) dialogRecentUnUnfocusedFragment).dismissAllowingStateLoss();
    }
    //正常最近聊天记录
    Fragment fragment = fragmentManager.findFragmentByTag("dialog_recent_fragment");
    if (fragment instanceof DialogFragment) {
      ((DialogFragment) fragment).dismissAllowingStateLoss();
    }
  }
}
