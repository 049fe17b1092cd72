/*
 * Keeps the anchor ID view of ExplicitNowIDLogic in place and marks it HD when the anchor's video
 * is large enough. Media-player and whole-UI commands set a new top margin or restore the saved
 * params. A record command hands a layout listener to the waterMarkPointID extension so the ID can
 * follow another view. onInit loads the logic and registers all three handlers, and
 * onActivityResume and onActivityStop both undo that. onRoomLeave starts the HD check, which posts
 * itself again every second until it can decide.
 */
package com.tencent.now.app.room.bizplugin.explicitnowidplugin;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.helper.RoomNotchHelper;

@PushAllConfigAn(value="ExplicitNowIDPlugin")
public class ExplicitNowIDPlugin extends BaseBizPlugin<ExplicitNowIDLogic>
  implements ThreadCenter.HandlerKeyable
{
  // Retries every second until the logic and the anchor are available, then shows the HD mark for 720x1280 and above
  Runnable hdCheckTask = new Runnable()
  {
    @Override
    public void run()
    {
      if (ExplicitNowIDPlugin.this.getRoomLogic() == null)
      {
        // No logic yet, so retry in a second without reading anything. Posts are keyed on this
        // plugin, so ThreadCenter.clear(this) cancels them.
        ThreadCenter.postDelayedUITask(ExplicitNowIDPlugin.this, ExplicitNowIDPlugin.this.hdCheckTask, 1000L);
      }
      else if ((ExplicitNowIDPlugin.this.getRoomContext() != null) && (ExplicitNowIDPlugin.this.getRoomContext().getAnchorUid() != 0L))
      {
        // Both values are read under keys built from the anchor UID, for example "video_width_"
        // followed by the UID.
        String widthStr = SystemDictionary.instance().load("video_width_" + ExplicitNowIDPlugin.this.getRoomContext().getAnchorUid());
        String heightStr = SystemDictionary.instance().load("video_height_" + ExplicitNowIDPlugin.this.getRoomContext().getAnchorUid());
        int i = 0;
        int k;
        // If either value fails to parse, for example a null or non-numeric string, another try is
        // scheduled and this round still applies false. Width may already hold a parsed value, but
        // height is forced to 0, so the size check fails.
        try
        {
          i = Integer.valueOf(widthStr);
          k = Integer.valueOf(heightStr);
        }
        catch (Exception localException)
        {
          LogUtil.logException(localException);
          ThreadCenter.postDelayedUITask(ExplicitNowIDPlugin.this, ExplicitNowIDPlugin.this.hdCheckTask, 1000L);
          k = 0;
        }
        // Both dimensions must reach the limit: 720x1280 and 1080x1920 set HD, while 720x1080 does
        // not.
        if ((i >= 720) && (k >= 1280))
          ExplicitNowIDPlugin.this.getRoomLogic().updateHdState(true);
        else
          ExplicitNowIDPlugin.this.getRoomLogic().updateHdState(false);
      }
      else
      {
        // No room context or an anchor UID of 0: log and retry in a second.
        ThreadCenter.postDelayedUITask(ExplicitNowIDPlugin.this, ExplicitNowIDPlugin.this.hdCheckTask, 1000L);
        LogUtil.e("MediaPESdk|AVRoomHD", "HD get failed continue get");
      }
    }
  };
  private UICmdExecutor<MediaPlayerCmd> mediaCmdExecutor = new UICmdExecutor<MediaPlayerCmd>()
  {
    @Override
    public void execute(MediaPlayerCmd paramMediaPlayerCmd)
    {
      // Command 11 restores the saved params.
      if (paramMediaPlayerCmd.cmdId == 11)
      {
        ExplicitNowIDLogic localExplicitNowIDLogic = ExplicitNowIDPlugin.this.getRoomLogic();
        if (localExplicitNowIDLogic != null)
          localExplicitNowIDLogic.restoreLayoutParams();
      }
      else if (paramMediaPlayerCmd.cmdId == 10)
      {
        ExplicitNowIDLogic localExplicitNowIDLogic = ExplicitNowIDPlugin.this.getRoomLogic();
        if (localExplicitNowIDLogic != null)
        {
          FrameLayout.LayoutParams localLayoutParams = localExplicitNowIDLogic.getExplicitIdParams();
          if (localLayoutParams == null)
            return;
          // Command 10 keeps the saved size and left, right and bottom margins, but sets the top
          // margin to 35dp. Building a new object leaves the saved baseline untouched for a later
          // restore.
          FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(localLayoutParams.width, localLayoutParams.height);
          newLayoutParams.setMargins(localLayoutParams.leftMargin, DeviceManager.dip2px(ExplicitNowIDPlugin.this.getContext(), 35.0F), localLayoutParams.rightMargin, localLayoutParams.bottomMargin);
          localExplicitNowIDLogic.applyLayoutParams(newLayoutParams);
        }
      }
    }
  };
  UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>()
  {
    @Override
    public void execute(RecordCmd paramRecordCmd)
    {
      if (paramRecordCmd.cmdId == 0)
      {
        // The logic is read once here; the listener keeps this reference and checks it for null on
        // each layout change.
        final ExplicitNowIDLogic localExplicitNowIDLogic = ExplicitNowIDPlugin.this.getRoomLogic();
        ExtensionData localExtensionData = new ExtensionData();
        localExtensionData.putObject("onLayoutChangeListener", new View.OnLayoutChangeListener()
        {
          @Override
          public void onLayoutChange(View paramView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
          {
            if (localExplicitNowIDLogic != null)
            {
              FrameLayout.LayoutParams localLayoutParams = localExplicitNowIDLogic.getExplicitIdParams();
              if (localLayoutParams == null)
                return;
              FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(localLayoutParams.width, localLayoutParams.height);
              newLayoutParams.gravity = Gravity.RIGHT;
              // Right-aligns the ID under the reported view. Its top
              // margin is that view's bottom edge, and its right margin is the screen width minus
              // the view's right edge. Example: width 1080 and right 1000 give a right margin of
              // 80.
              newLayoutParams.setMargins(0, bottom, AppUtils.ui.getDisplayMetrics().widthPixels - right, localLayoutParams.bottomMargin);
              localExplicitNowIDLogic.applyLayoutParams(newLayoutParams);
            }
          }
        });
        // Hands the listener to whatever handles the waterMarkPointID extension, which decides
        // when onLayoutChange runs.
        ExtensionCenter.dispatch("waterMarkPointID", localExtensionData);
      }
      else if (paramRecordCmd.cmdId == 1)
      {
        ExplicitNowIDLogic localExplicitNowIDLogic = ExplicitNowIDPlugin.this.getRoomLogic();
        if (localExplicitNowIDLogic != null)
          localExplicitNowIDLogic.restoreLayoutParams();
      }
    }
  };
  UICmdExecutor<WholeUiCmd> wholeUiCmdExecutor = new UICmdExecutor<WholeUiCmd>()
  {
    @Override
    public void execute(WholeUiCmd paramWholeUiCmd)
    {
      // Only command 5 acts, and type-4001 rooms are skipped. showNotice true restores the saved
      // params; false sets a new top margin.
      if ((paramWholeUiCmd.cmdId == 5) && (ExplicitNowIDPlugin.this.getRoomContext() != null) && (ExplicitNowIDPlugin.this.getRoomContext().roomType != 4001))
      {
        ExplicitNowIDLogic localExplicitNowIDLogic = ExplicitNowIDPlugin.this.getRoomLogic();
        if (localExplicitNowIDLogic != null)
        {
          if (paramWholeUiCmd.showNotice)
          {
            localExplicitNowIDLogic.restoreLayoutParams();
          }
          else
          {
            FrameLayout.LayoutParams localLayoutParams = localExplicitNowIDLogic.getExplicitIdParams();
            if (localLayoutParams != null)
            {
              FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(localLayoutParams.width, localLayoutParams.height);
              int i;
              // On notch screens the status bar height is added to 25dp: for example, a 72px
              // status bar plus a 25dp value of 75px gives a top margin of 147px.
              if (RoomNotchHelper.isNotchRoomActivity(ExplicitNowIDPlugin.this.getContext()))
                i = NotchUtil.getStatusBarHeight(AppRuntime.getContext()) + DeviceManager.dip2px(ExplicitNowIDPlugin.this.getContext(), 25.0F);
              else
                i = DeviceManager.dip2px(ExplicitNowIDPlugin.this.getContext(), 25.0F);
              newLayoutParams.setMargins(localLayoutParams.leftMargin, i, localLayoutParams.rightMargin, localLayoutParams.bottomMargin);
              localExplicitNowIDLogic.applyLayoutParams(newLayoutParams);
            }
          }
        }
      }
    }
  };

  @Override
  public void onInit()
  {
    loadLogic(ExplicitNowIDLogic.class);
    registerCmd(RecordCmd.class, this.recordCmdExecutor);
    registerCmd(MediaPlayerCmd.class, this.mediaCmdExecutor);
    registerCmd(WholeUiCmd.class, this.wholeUiCmdExecutor);
  }

  /**
   * Releases the logic, unregisters all three handlers and cancels pending HD retries, like
   * onActivityStop.
   */
  @Override
  public void onActivityResume()
  {
    releaseLogic();
    unregisterCmd(RecordCmd.class, this.recordCmdExecutor);
    unregisterCmd(MediaPlayerCmd.class, this.mediaCmdExecutor);
    unregisterCmd(WholeUiCmd.class, this.wholeUiCmdExecutor);
    // Also removes any pending hdCheckTask posts keyed on this plugin.
    ThreadCenter.clear(this);
  }

  @Override
  public void onActivityStart()
  {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop()
  {
    releaseLogic();
    unregisterCmd(RecordCmd.class, this.recordCmdExecutor);
    unregisterCmd(MediaPlayerCmd.class, this.mediaCmdExecutor);
    unregisterCmd(WholeUiCmd.class, this.wholeUiCmdExecutor);
    ThreadCenter.clear(this);
  }

  @Override
  public void onCreateInit()
  {
    super.onCreateInit();
  }

  @Override
  public void onPluginRelease()
  {
  }

  @Override
  public void onRoomLeave()
  {
    super.onRoomLeave();
    // Runs the first HD check on the UI thread; the task then reposts itself as needed.
    ThreadCenter.postUITask(this, this.hdCheckTask);
  }

  @Override
  public void onSwitchRoom(int paramInt)
  {
    // Clears the HD mark without posting a new check.
    if (getRoomLogic() != null)
      getRoomLogic().updateHdState(false);
  }
}
