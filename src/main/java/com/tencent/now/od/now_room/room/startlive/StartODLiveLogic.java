/*
 * Puts a dating start-live entry into a container passed in through an extension hook, but only
 * when the anchor count is positive. create registers the hook under a key taken from string
 * resources, and destroy unregisters it. Between those two calls, each process call either
 * inflates the entry and reports it shown, or asks for anchor info again and reports it hidden.
 * Clicking the entry opens the room entry and dismisses the dialog fragment passed in with the
 * data.
 */
package com.tencent.now.od.now_room.room.startlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.misc.drawable.TintStateDrawable;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.logic.common.IODObjLifeCycle;
import com.tencent.now.od.now_room.room.ODPublicApi;
import com.tencent.now.od.ui.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 开播入口逻辑
 */
public class StartODLiveLogic implements IODObjLifeCycle {

  /**
   * One eagerly built instance that every caller shares, so create and destroy act on its single
   * extension.
   */
  private static StartODLiveLogic instance = new StartODLiveLogic();

  public static StartODLiveLogic getInstance() {
    return instance;
  }

  private Logger logger = LoggerFactory.getLogger(StartODLiveLogic.class.getSimpleName());
  /**
   * Only process does any work; the create and destroy hooks of the extension are empty.
   */
  private ExtensionBaseImpl extension = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context pContext) {

    }

    @Override
    public void onDestroy() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void process(ExtensionData data) {
      if (logger.isInfoEnabled()) {
        logger.info("mExtension {}", data);
      }
      // Both values come from whoever fires the hook. Either may be absent or of another type,
      // which the instanceof checks below allow for.
      Object con = data.get("container");
      Object fragment = data.get("fragment");
      // The entry is added only when the container is a ViewGroup and the anchor count is above
      // zero. A count of zero, or a container that is not a ViewGroup, goes to the else branch.
      if (con instanceof ViewGroup && ODPublicApi.getInstance().getAnchorCount() > 0) {
        if (logger.isInfoEnabled()) {
          logger.info("发现用户是交友主播，显示交友开播入口");
        }
        // Passing the container as parent attaches the layout to it and returns the container
        // itself. So root is the container, and the click listener covers all of it.
        View root = LayoutInflater.from(AppRuntime.getContext())
            .inflate(R.layout.biz_od_ui_start_od_live, (ViewGroup) con);
        ImageView icon = (ImageView) root.findViewById(R.id.od_live_btn_icon);
        TintStateDrawable.setTintBackground(icon, "biz_od_ui_start_live_btn");
        root.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The fragment is checked at click time, and anything that is not a DialogFragment
            // makes the click do nothing. The room entry is opened with the dialog's fragment
            // manager before the dialog is dismissed.
            if (fragment instanceof DialogFragment) {
              ODPublicApi.getInstance()
                  .openRoomEntry(((DialogFragment) fragment).getFragmentManager());
              ((DialogFragment) fragment).dismissAllowingStateLoss();
            }

          }
        });
        // Reports back to the caller, through the shared data, that the entry was added.
        data.putValue("show_od_live", true);
      } else {
        if (logger.isInfoEnabled()) {
          logger.info("发现用户不是交友主播，再拉取一次");
        }
        // Asks for anchor info again and reports the entry as not shown for this call. Nothing
        // here shows the entry later.
        ODPublicApi.getInstance().loadAnchorInfo(null);
        data.putValue("show_od_live", false);

      }

    }
  };

  @Override
  public boolean create() {
    // The hook's key is read from a string resource in another module's R class.
    extension.register(
        AppRuntime.getContext().getString(com.tencent.room.R.string.start_od_live_extension));
    return false;
  }

  @Override
  public boolean destroy() {
    // Unregisters the same extension that create registered.
    extension.unRegister();
    return false;
  }
}
