// Stand-in for the maker's outsource library: static entry points, one nested class per outsource
// interface, that hand each call to the implementation OutsourceMgr holds for that interface.
// A call with no implementation does nothing and reports success false.
package com.torbenex;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public final class Outsource {
  public static final class Result {
    public final boolean success;

    Result(boolean success) {
      this.success = success;
    }
  }

  static final Result DONE = new Result(true);
  static final Result NOT_FOUND = new Result(false);

  private static <T> T impl(Class<T> def) {
    return OutsourceMgr.get(def);
  }

  public static final class IParentDef {
    private static Result forbidden(Tuple<Boolean> state) {
      com.tencent.outsourcedef.jiazhang.IParentDef p = impl(com.tencent.outsourcedef.jiazhang.IParentDef.class);
      if (p == null) {
        return NOT_FOUND;
      }
      p.getForbiddenState(state);
      return DONE;
    }

    public static Result isParentMode(Tuple<Boolean> state) {
      return forbidden(state);
    }

    public static Result isParentModeOn(Tuple<Boolean> state) {
      return forbidden(state);
    }

    public static Result isMinorMode(Tuple<Boolean> state) {
      return forbidden(state);
    }

    public static Result isLimited(Tuple<Boolean> state) {
      return forbidden(state);
    }

    public static Result isRechargeForbidden(Tuple<Boolean> state) {
      return forbidden(state);
    }

    public static Result notifyAccountUpdated() {
      com.tencent.outsourcedef.jiazhang.IParentDef p = impl(com.tencent.outsourcedef.jiazhang.IParentDef.class);
      if (p == null) {
        return NOT_FOUND;
      }
      p.queryLastestStatus();
      return DONE;
    }
  }

  public static final class ITeenageDef {
    private static com.tencent.outsourcedef.teenage.ITeenageDef def() {
      return impl(com.tencent.outsourcedef.teenage.ITeenageDef.class);
    }

    public static Result init() {
      com.tencent.outsourcedef.teenage.ITeenageDef t = def();
      if (t == null) {
        return NOT_FOUND;
      }
      t.queryTeenagerModel();
      return DONE;
    }

    public static Result initPlugin() {
      return init();
    }

    public static Result start() {
      com.tencent.outsourcedef.teenage.ITeenageDef t = def();
      if (t == null) {
        return NOT_FOUND;
      }
      t.checkLastShow();
      return DONE;
    }

    public static Result startPlugin() {
      return start();
    }

    public static Result update(Tuple<Boolean> isMain) {
      com.tencent.outsourcedef.teenage.ITeenageDef t = def();
      if (t == null) {
        return NOT_FOUND;
      }
      t.updateTeenageModel(isMain);
      return DONE;
    }

    public static Result a(Tuple<Boolean> isMain) {
      return update(isMain);
    }

    public static Result b(Tuple<Integer> gap) {
      com.tencent.outsourcedef.teenage.ITeenageDef t = def();
      if (t == null) {
        return NOT_FOUND;
      }
      t.reportTime(gap);
      return DONE;
    }

    public static Result checkPassword(Tuple<Integer> type, Tuple<String> pwd, Tuple<Integer> mode) {
      com.tencent.outsourcedef.teenage.ITeenageDef t = def();
      if (t == null) {
        return NOT_FOUND;
      }
      t.postUnlockCmd(type, pwd, mode);
      return DONE;
    }

    public static Result showTeenageNotice(Tuple<String> state, Tuple<FragmentActivity> holder) {
      com.tencent.outsourcedef.teenage.ITeenageDef t = def();
      if (t == null) {
        return NOT_FOUND;
      }
      t.openDialogInH5(state, holder);
      return DONE;
    }

    public static Result openTeenagePage() {
      com.tencent.outsourcedef.teenage.ITeenageDef t = def();
      if (t == null) {
        return NOT_FOUND;
      }
      t.openTeenagePage();
      return DONE;
    }

    public static Result openTeenageModePage() {
      return openTeenagePage();
    }

    public static Result onTeenageModeButtonClick() {
      return openTeenagePage();
    }
  }

  public static final class IMiniCardApiDef {
    public static Result openPrivateChat(Long uin, Long anchorUin, Boolean living, String nick, Integer followState) {
      com.tencent.outsourcedef.minicard.IMiniCardApiDef m = impl(com.tencent.outsourcedef.minicard.IMiniCardApiDef.class);
      if (m == null) {
        return NOT_FOUND;
      }
      m.openPMFromMiniCard(uin, anchorUin, living, nick, followState);
      return DONE;
    }
  }

  public static final class IStartLiveSelectProvider {
    public static Result createSelectDialog(Tuple<DialogFragment> dialog) {
      com.tencent.outsourcedef.mainpage.IStartLiveSelectProvider p = impl(com.tencent.outsourcedef.mainpage.IStartLiveSelectProvider.class);
      if (p == null) {
        return NOT_FOUND;
      }
      p.getDialog(dialog);
      return DONE;
    }
  }

  /** The app's own API; the first commit holds no implementation of it, so every call reports not found. */
  public static final class IAppApiDef {
    public static Result notifyMainPageDestroy() { return NOT_FOUND; }
    public static Result notifyLoginSucceed() { return NOT_FOUND; }
    public static Result setEnabled(boolean enabled) { return NOT_FOUND; }
    public static Result onActivityResult(int requestCode, int resultCode) { return NOT_FOUND; }
    public static Result syncRedPoint() { return NOT_FOUND; }
    public static Result clearRedPoint() { return NOT_FOUND; }
    public static Result getUploadingCount(Tuple<Integer> count) { return NOT_FOUND; }
    public static Result getUploadFailureCount(Tuple<Integer> count) { return NOT_FOUND; }
    public static Result getNoticeRemindEnabled(Tuple<Boolean> enabled) { return NOT_FOUND; }
    public static Result getServerConfig(Tuple config) { return NOT_FOUND; }
    public static Result queryServerConfig(Tuple config) { return NOT_FOUND; }
    public static Result onFollowPageShown() { return NOT_FOUND; }
    public static Result queryHotInfo(Tuple info) { return NOT_FOUND; }
    public static Result openWebPage(Bundle params) { return NOT_FOUND; }
    public static Result openWebView(Bundle params) { return NOT_FOUND; }
    public static Result setExtraInfo(String key, String value) { return NOT_FOUND; }
    public static Result jumpToMarket() { return NOT_FOUND; }
    public static Result record(String key, String value) { return NOT_FOUND; }
    public static Result openRank() { return NOT_FOUND; }
  }
}
