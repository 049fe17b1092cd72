/*
 * Shows a frameless dialog that hosts a music web page and gives that page a "music" JavaScript
 * module for editing the play queue and the user's music list through MusicPlayMgr. onCreate
 * builds the page URL from a string resource, the current song id and the user-type flag, and
 * registerJsModules makes the module available to the page. Each module method reads its arguments
 * from the page's parameter map, and most of them reply to a named callback with code 0 for
 * success and 1 for failure. The control view passed to setMusicControlView is shared with
 * MusicPlayMgr, and jump2Room hands it over again before setting a new play list.
 */
package com.tencent.now.app.music.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.manager.MusicPlayMgr;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicWebView extends BaseWebDialogFragment {

  /**
   * Read only in onCreate: true adds user_type=0 and false adds user_type=1 to the page URL, so
   * setUserTypeFlag has to run before the fragment is created to have any effect.
   */
  private boolean userTypeFlag = true;

  /**
   * Set through setMusicControlView and forwarded to MusicPlayMgr, then cleared again on dismiss
   * and on destroy.
   */
  private MusicControlView musicControlView;

  @Override
  public int getLayoutId() {
    return R.layout.music_web_dialog_layout;
  }

  @Override
  public FrameLayout findWebContainer(View mContent) {
    return (FrameLayout) mContent.findViewById(R.id.music_web_container);
  }

  @Override
  public FrameLayout findPageContainer(View mContent) {
    return null;
  }

  @Override
  public void onWebViewReady(OfflineWebView webView) {

  }

  @Override
  public void initViews(View view) {

  }

  @Override
  public void registerJsModules(JsModuleProvider provider) {
    // The base registration runs first so its modules stay available; after that the "music" key
    // is added, and each get() builds a new MusicJsModule bound to this provider's web manager.
    super.registerJsModules(provider);
    provider.register("music", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new MusicJsModule(provider.getWebManager());
      }
    });
  }

  @Override
  public void onDialogCreated(Dialog dialog) {
    // A null dialog or window is ignored, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only exists from
    // API 21, so older devices skip it.
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
      }
    }
  }

  @Override
  public WebConfig createWebConfig() {
    // Shows a title bar but no loading indicator, does not cache the web view, and keeps the page
    // out of full-screen mode.
    return new WebConfig.Builder()
        .setEnableTitleBar(true)
        .setLoading(false)
        .setNeedCacheWebView(false)
        .setEnableFullScreen(false)
        .build();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called in onCreate, before the dialog is built, so the frameless style and theme take effect
    // on it.
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Wallpaper);
    // Each query piece starts with '&', so it extends a query already present in the base URL. For
    // example, current song "123" with the default flag gives the base string +
    // "&songid=123&user_type=0".
    StringBuilder builder = new StringBuilder();
    MusicItem item = MusicPlayMgr.getInstance().getCurrentMusic();
    // No songid is added when nothing is playing or the current item is empty.
    if (item != null && !item.isEmpty()) {
      builder.append("&songid=").append(item.songId);
    }
    if (userTypeFlag) {
      builder.append("&user_type=0");
    } else {
      builder.append("&user_type=1");
    }
    url = getActivity().getString(com.tencent.room.R.string.music_h5_url) + builder.toString();
  }

  public void setUserTypeFlag(boolean userTypeFlag) {
    this.userTypeFlag = userTypeFlag;
  }

  /**
   * Being a non-static inner class lets its methods read musicControlView and dismiss the
   * enclosing dialog. getName returns the same "music" key that is used at registration.
   */
  class MusicJsModule extends BaseJSModule {
    MusicJsModule(BaseWebManager webManager) {
      super(webManager);
    }

    @Override
    public String getName() {
      return "music";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void addMusic(Map<String, String> params) {
      String songStr = params.get("musicItem");
      String callback = params.get("callback");
      // The callback name is parsed into the item, so the replies below go to item.callback.
      MusicItem item = MusicItem.parse(songStr, callback);
      // Offline, nothing is added and code 1 is sent. Online, the song is queued and code 0 is
      // sent with song_id as an Integer, which needs a numeric songId because Integer.valueOf
      // throws otherwise.
      if (!NetworkUtil.isNetworkAvailable()) {
        new JSCallDispatcher(mWebManager).setEventName(item.callback)
            .setCode(1)
            .setUseOldFunc(false)
            .dispatch();
      } else {
        MusicPlayMgr.getInstance().addMusic(item);
        new JSCallDispatcher(mWebManager).setEventName(item.callback)
            .setCode(0)
            .putParam("song_id", Integer.valueOf(item.songId))
            .setUseOldFunc(false)
            .dispatch();
      }
    }

    @NewJavascriptInterface
    public void deleteMusic(Map<String, String> params) {
      String songId = params.get("songId");
      String callback = params.get("callback");
      // Deletes the song and replies with code 0, with no network check and without looking at any
      // result from the manager.
      MusicPlayMgr.getInstance().deleteMusic(songId);
      new JSCallDispatcher(mWebManager).setEventName(callback)
          .setCode(0)
          .setUseOldFunc(false)
          .dispatch();
    }

    @NewJavascriptInterface
    public void jump2Room(Map<String, String> params) {
      // Offline, only a toast is shown and the method returns before the try, so the dialog is not
      // dismissed.
      if (!NetworkUtil.isNetworkAvailable()) {
        UIUtil.showToast("网络异常", false);
        return;
      }
      String currentMusicStr = params.get("currentMusic");
      String musicListStr = params.get("musicList");
      String callbackStr = params.get("callback");
      LogUtil.d("music", "js jump2Room,currentMusic:" + currentMusicStr + " musilcList:" + musicListStr);
      try {
        // Hands the control view to the manager again before the new play list is set. This step
        // is skipped once dismiss or destroy has cleared the view.
        if (musicControlView != null) {
          LogUtil.d("music", "musicControlView != null");
          MusicPlayMgr.getInstance().setMusicControlView(musicControlView);
        }
        List<MusicItem> musicItems = new ArrayList<>();
        // A missing or malformed musicList throws and lands in the catch, so no play list is set.
        // Empty items are dropped, so the indexes below refer to the filtered list.
        JSONArray jsonArray = new JSONArray(musicListStr);
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject object = jsonArray.getJSONObject(i);
          MusicItem item = MusicItem.parse(object);
          if (!item.isEmpty()) {
            musicItems.add(item);
          }
        }
        //解析currentmusic
        JSONObject object = new JSONObject(currentMusicStr);
        String firstPlaySongId = null;
        // Stays -1 when song_id matches no item, or is missing or empty with an empty list.
        int firstPlayIndex = -1;
        // For example, filtered items with ids "5" and "9" plus song_id "9" give index 1; with no
        // song_id and a non-empty list the index is 0.
        if (object.has("song_id")) {
          firstPlaySongId = object.getString("song_id");
        }
        if (!TextUtils.isEmpty(firstPlaySongId)) {
          for (int j = 0; j < musicItems.size(); j++) {
            MusicItem item = musicItems.get(j);
            if (firstPlaySongId.equals(item.songId)) {
              firstPlayIndex = j;
              break;
            }
          }
        } else {//默认选择第一首
          if (musicItems.size() > 0) {
            firstPlayIndex = 0;
          }
        }
        MusicPlayMgr.getInstance().setPlayList(musicItems, firstPlayIndex);
      } catch (Exception e) {
        LogUtil.e("music", e.toString());
      } finally {
        // Runs whether parsing succeeded or failed, so the dialog always closes after an online
        // jump request. dismissAllowingStateLoss avoids the exception a plain dismiss raises after
        // state has been saved.
        MusicWebView.this.dismissAllowingStateLoss();
      }

    }

    @NewJavascriptInterface
    public void setMyMusicList(Map<String, String> params) {
      String list = params.get("list");
      String callback = params.get("callback");
      // Code 1 is sent when offline or when parsing fails. The return in the catch keeps the
      // success reply from also being sent, and the filtered list is stored with index 0.
      if (!NetworkUtil.isNetworkAvailable()) {
        new JSCallDispatcher(mWebManager).setEventName(callback)
            .setCode(1)
            .setUseOldFunc(false)
            .dispatch();
      } else {
        try {
          List<MusicItem> musicItems = new ArrayList<>();
          JSONArray jsonArray = new JSONArray(list);
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            MusicItem item = MusicItem.parse(object);
            if (!item.isEmpty()) {
              musicItems.add(item);
            }
          }
          MusicPlayMgr.getInstance().setMyMusicList(musicItems, 0);
        } catch (Exception e) {
          new JSCallDispatcher(mWebManager).setEventName(callback)
              .setCode(1)
              .setUseOldFunc(false)
              .dispatch();
          e.printStackTrace();
          return;
        }
        new JSCallDispatcher(mWebManager).setEventName(callback)
            .setCode(0)
            .setUseOldFunc(false)
            .dispatch();
      }
    }

    @NewJavascriptInterface
    public void getMyMusicList(Map<String, String> params) {
      String callback = params.get("callback");

    }

    @NewJavascriptInterface
    public void onCutSong(Map<String, String> params) {
      String callback = params.get("callback");
      MusicItem currentMusic = MusicPlayMgr.getInstance().getCurrentMusic();
      String songId = currentMusic != null ? currentMusic.songId : null;
      // Replies with code 0 and the current id as an Integer under "songId" (addMusic uses
      // "song_id"), or with code 1 when nothing is playing or the id is empty. A non-numeric id
      // makes Integer.valueOf throw.
      if (!TextUtils.isEmpty(songId)) {
        new JSCallDispatcher(mWebManager).setEventName(callback)
            .setCode(0)
            .putParam("songId", Integer.valueOf(songId))
            .setUseOldFunc(false)
            .dispatch();
      } else {
        new JSCallDispatcher(mWebManager).setEventName(callback)
            .setCode(1)
            .setUseOldFunc(false)
            .dispatch();
      }
    }
  }

  public void setMusicControlView(MusicControlView musicControlView) {
    try {
      LogUtil.d("music", "music webview setMusicControlView");
      // The field is assigned before the manager call, so it stays set even if that call throws;
      // the exception is only printed.
      this.musicControlView = musicControlView;
      MusicPlayMgr.getInstance().setMusicControlView(musicControlView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops only this dialog's reference; the view already handed to MusicPlayMgr is not cleared
    // here.
    this.musicControlView = null;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Clears the same reference on dismiss, so jump2Room in a dismissed dialog no longer passes
    // the view to the manager.
    this.musicControlView = null;
  }
}
