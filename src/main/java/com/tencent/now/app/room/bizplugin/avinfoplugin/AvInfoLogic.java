/*
 * Shows a debug panel of device and playback stats over the room, hidden from the start in the
 * release environment. Init finds the views, wires two hidden tap counters, registers a battery
 * receiver and builds a push receiver. Once the click view's counter trips, a repeating two-second
 * task on a named worker thread builds the stats text and posts it to the UI thread, and a
 * self-reposting frame callback logs render FPS. A 0x003a push whose cut_picture is 2 starts the
 * thread performance monitor. unInit cancels the tasks, the receiver and the frame callback.
 */
package com.tencent.now.app.room.bizplugin.avinfoplugin;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Debug;
import android.view.Choreographer;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.av.protocol.audiovieomanualctrl.AudioVieoManualCtrl;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.CpuUtils;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.tools.stats.ThreadPerformanceMonitor;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.developer.PushAllCommonCheckStatus;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.CpuInfoHelper;
import com.tencent.now.app.videoroom.logic.MemInfoUtils;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowActivityEvent;

import java.io.ByteArrayInputStream;

public class AvInfoLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

  private View clickView;
  private TextView infoView;
  private ScrollView infoContainer;
  /**
   * Taps on clickView; zeroed by resetClickCount ten seconds after each tap, or when the panel
   * toggles.
   */
  private int clickCount = 0;
  private ActivityManager activityManager;
  private BroadcastReceiver batteryReceiver;
  /**
   * Last "level" extra from the battery broadcast, written by the receiver on the main thread and
   * read by infoUpdateTask on the worker thread.
   */
  private int batteryLevel;
  /**
   * One-element array holding this process's pid, the form getProcessMemoryInfo takes.
   */
  private int[] processIds;
  private CpuInfoHelper cpuInfoHelper;
  /**
   * Guards against starting a second frame callback chain; reset in init.
   */
  private boolean fpsStarted = false;
  private FPSFrameCallback fpsCallback;
  /**
   * Worker thread name used both to post and to remove infoUpdateTask, so both calls must use the
   * same value.
   */
  private String threadName = "AvInfoLogicThread";
  private View leftClickView;
  private int leftClickCount;
  /**
   * Built at most once by registerPushReceiver.
   */
  private Channel.PushReceiver pushReceiver = null;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    // Reset so a later init can start the FPS chain again.
    fpsStarted = false;
    clickView = findViewById(R.id.click_view);
    this.infoView = (TextView) this.findViewById(R.id.avideo_info_view);
    this.infoContainer = (ScrollView) this.findViewById(R.id.avideo_info_container);
    leftClickView = findViewById(R.id.left_click_view);
    if (this.infoContainer != null) {
      if (AppUtils.config.isReleaseEnv()) {
        this.infoContainer.setVisibility(View.GONE);
      }
    }
    // The left view is hidden at once, so its tap counter below only matters if the view is shown
    // again.
    if (leftClickView != null) {
      leftClickView.setVisibility(View.GONE);
    }
    if (clickView != null) {
      this.clickView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (AppUtils.config.isDebug()) {
            toggleInfoPanel();
          }
        }
      });
    }

    this.batteryReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent != null) {
          // A broadcast without the extra reports 0.
          batteryLevel = intent.getIntExtra("level", 0);
        }
      }
    };

    if (leftClickView != null) {
      this.leftClickView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Keyed to this, so ThreadCenter.clear(this) in unInit drops pending resets.
          ThreadCenter.postDelayedUITask(AvInfoLogic.this, new Runnable() {
            @Override
            public void run() {
              leftClickCount = 0;
            }
          }, 10 * 1000);
          // Post-increment compares the old count, so the 12th tap within the window fires: taps 1
          // to 11 see 0 to 10, and the 12th sees 11.
          if (leftClickCount++ > 10) {
            leftClickCount = 0;
            Bundle data = new Bundle();
            data.putInt("extra", 1);
            RoomEventCenter.getInstance().dispatchEvent(new ShowActivityEvent(data, getActivity(), 0x1001).setType(0x107));
          }
        }
      });
    }

    // Registered on the application context, and unregistered there in unInit.
    AppRuntime.getContext().getApplicationContext()
        .registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    this.activityManager = (ActivityManager) this.getContext2().getSystemService(Context.ACTIVITY_SERVICE);
    processIds = new int[]{android.os.Process.myPid()};
    registerPushReceiver();
  }

  public void registerPushReceiver() {
    // The null check keeps a second call from building another receiver.
    if (pushReceiver == null) {
      pushReceiver = new Channel.PushReceiver(0x003a, new Channel.OnPush() {
        @Override
        public void onPush(int i, byte[] data, Bundle bundle) {
          LogUtil.i("AvInfoLogic", "BasePlayer,onPush,data:" + data);
          if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            try {
              // An empty array is logged rather than parsed.
              if (data != null && data.length != 0) {
                AudioVieoManualCtrl.ManualCtrl rsp = new AudioVieoManualCtrl.ManualCtrl();
                rsp.mergeFrom(data);
                // Only a present cut message with uint32_cut_picture 2 starts the monitor; parse
                // failures are printed and ignored.
                if (rsp.cut.has() && rsp.cut.get().uint32_cut_picture.get() == 2) {
                  LogUtil.i("AvInfoLogic", "BasePlayer,onPush 0x3a cut picture 2, start performance monitor");
                  ThreadPerformanceMonitor.getInstance().start();
                }
              } else {
                LogUtil.d("AvInfoLogic", "pb length is invalid!");
              }
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
            }
          }
        }
      });
    }
  }

  private Runnable resetClickCount = new Runnable() {
    @Override
    public void run() {
      AvInfoLogic.this.clickCount = 0;
    }
  };

  // 连续点击超过10次后切换信息面板的显示
  private void toggleInfoPanel() {
    try {
      // Each tap schedules another reset ten seconds later, so a pause ends the sequence.
      ThreadCenter.postDelayedUITask(this, resetClickCount, 10 * 1000);
      Logger.i("AvInfoLogic", "->openSdkTipsSwitchForDebug.mClickCount=" + clickCount);
      // The toast shows the count before this tap: the first tap reads 0 done and 10 left, and the
      // 12th reads 11 and -1.
      int lastTime = 10 - clickCount;
      StringBuilder builder = new StringBuilder();
      builder.append("打开音视频模式-已经点击");
      builder.append(clickCount != 0 ? clickCount : 0);
      builder.append("次，还需要");
      builder.append(lastTime);
      builder.append("次");
      Toast.makeText(AppRuntime.getContext(), builder.toString(), Toast.LENGTH_SHORT).show();
      // The stored test-environment flag skips counting, so each tap toggles the panel.
      if (clickCount++ > 10 || StoreMgr.getBoolean("DEV_OPENSDK_TEST_ENVIROMENT", false)) {
        clickCount = 0;
        // infoView's visibility decides the direction.
        if (infoView.getVisibility() == View.VISIBLE) {
          this.infoContainer.setVisibility(View.GONE);
          this.infoView.setVisibility(android.view.View.GONE);
          // Stops the stats loop; the frame callback is not removed here and keeps logging until
          // unInit.
          ThreadCenter.removeTask(infoUpdateTask, this.threadName);
        } else {
          if (!AppUtils.config.isReleaseEnv()) {
            this.infoContainer.setVisibility(View.VISIBLE);
            this.infoView.setVisibility(android.view.View.VISIBLE);
          }
          // A fresh helper for each opening; the first update runs two seconds later.
          cpuInfoHelper = new CpuInfoHelper();
          ThreadCenter.postDelayedTask(infoUpdateTask, 2000, this.threadName);

          if (!fpsStarted) {
            fpsStarted = true;
            fpsCallback = new FPSFrameCallback();
            Choreographer.getInstance().postFrameCallback(fpsCallback);
          }
        }
      }
    } catch (Exception ex) {
      Logger.e("AvInfoLogic", "openSdkTipsSwitchForDebug error.");
    }
  }

  @Override
  public void unInit() {
    // Drops UI tasks keyed to this, such as pending click resets and queued text updates.
    ThreadCenter.clear(this);
    try {
      ThreadCenter.removeTask(infoUpdateTask, this.threadName);
      if (this.batteryReceiver != null) {
        AppRuntime.getContext().getApplicationContext().unregisterReceiver(batteryReceiver);
      }
      Choreographer.getInstance().removeFrameCallback(fpsCallback);
    } catch (Exception e) {
      LogUtil.e("AvInfoLogic", "e = " + e);
    } finally {
      // Nulled in finally, so a repeated unInit skips unregistering.
      this.batteryReceiver = null;
    }
    this.clickView = null;
    this.leftClickView = null;
    super.unInit();
  }

  /**
   * Also hides clickView, so taps cannot reopen the panel while it is gone.
   */
  public void hideInfoViews() {
    if (infoContainer != null && infoContainer.getVisibility() == View.VISIBLE) {
      infoContainer.setVisibility(View.GONE);
    }
    if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
      infoView.setVisibility(View.GONE);
    }
    if (clickView != null && clickView.getVisibility() == View.VISIBLE) {
      clickView.setVisibility(View.GONE);
    }
  }

  /**
   * Only the container comes back; infoView and clickView stay hidden.
   */
  public void showInfoViews() {
    if (infoContainer != null && !AppUtils.config.isReleaseEnv()) {
      infoContainer.setVisibility(View.VISIBLE);
    }
    if (infoView != null) {
      infoView.setVisibility(View.GONE);
    }
    if (clickView != null) {
      clickView.setVisibility(View.GONE);
    }
  }

  /**
   * Reposts itself every frame and, about every two seconds, logs an FPS figure taken from the
   * last frame interval alone: 16,666,667 ns gives 1000000000 / 16666667 = 59. A frame whose time
   * is not after the last one stops the chain.
   */
  public static class FPSFrameCallback implements Choreographer.FrameCallback {
    private long lastFrameTime = -1;
    private long lastReportTime = -1;

    public FPSFrameCallback() {
      lastFrameTime = System.nanoTime();
      lastReportTime = System.nanoTime();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
      long diffTime = frameTimeNanos - lastFrameTime;
      if (diffTime > 0) {
        lastFrameTime = frameTimeNanos;
        if (frameTimeNanos - 2000000000 > lastReportTime) {
          LogUtil.i("AnchorLiveRoomFragment", "render_FPS=" + (int) (1000000000 / diffTime));
          // lastReportTime moves in fixed two-second steps, so after a long stall several
          // consecutive frames log until it catches up.
          lastReportTime = lastReportTime + 2000000000;
        }
        Choreographer.getInstance().postFrameCallback(this);
      }
    }
  }

  Runnable infoUpdateTask = new Runnable() {
    @Override
    public void run() {
      // Rescheduled first, so the loop continues even if a later step throws.
      ThreadCenter.postDelayedTask(infoUpdateTask, 2 * 1000, AvInfoLogic.this.threadName);
      final StringBuilder sb = new StringBuilder();
      sb.append("电量:" + batteryLevel);

      if (cpuInfoHelper != null && getActivity() != null) {
        if (!AppUtils.config.isReleaseEnv()) {
          if (DebugSwitch.showCpuInfo) {
            // CPU sampling also needs DebugSwitch.showCpuInfo and a non-release environment, and
            // waits until the check status reports failCount 2 or finished.
            if (PushAllCommonCheckStatus.failCount == 2 || PushAllCommonCheckStatus.checkFinished) {
              int pid = CpuInfoHelper.getPid(getActivity().getApplicationContext(), "com.tencent.nowod");
              // A pid of 0 skips sampling; strings[0] is the app figure and strings[1] the system
              // one.
              if (pid != 0) {
                String[] strings = cpuInfoHelper.sampleCpuUsage(pid);
                if (strings != null) {
                  sb.append("\n").append("APP CPU使用率:AppCPU=" + strings[0]);
                  sb.append("\n").append("SYS CPU使用率:SYSCPU=" + strings[1]);
                }
              }
            }
          }
        }
        sb.append("\n").append("GPU使用率:" + cpuInfoHelper.getCpuRate());
      }
      sb.append("\n").append("总内存:" + MemInfoUtils.getMemTotal() + "M");
      sb.append("\n").append("可用内存:" + MemInfoUtils.getAvailMemory() + "M");
      sb.append("\n").append("CPU帧率:" + CpuUtils.getCpuFrameRate());

      Debug.MemoryInfo[] mi = activityManager.getProcessMemoryInfo(processIds);
      if (mi != null && mi.length > 0) {
        // PSS values are in kB; the total is divided as a float, while the Dalvik and native
        // figures use integer division, so 2047 kB shows as 1M.
        float memory = mi[0].getTotalPss() / 1024f;
        sb.append("\n").append("APP_Memory=" + memory + "M");
        sb.append("\n").append("Dalvikpss:" + (mi[0].dalvikPss / 1024) + "M");
        sb.append("\n").append("Nativepss:" + (mi[0].nativePss / 1024) + "M");
        // Native heap size is in bytes, hence two divisions.
        long total = Debug.getNativeHeapAllocatedSize();
        sb.append("\n").append("NativeHeap:" + (total / 1024 / 1024) + "M");
      }

      // Player tips and the view are read on the UI thread; sb is finished on the worker before
      // this post and only appended to afterwards.
      ThreadCenter.postUITask(AvInfoLogic.this, new Runnable() {
        @Override
        public void run() {
          String codeInfo = "";
          // Room type 0x7d1 takes the tips from its media player and appends them as they are.
          // Other rooms use LivePlayerCenter, pretty-print the result and append it.
          if (roomContext != null && roomContext.roomType == 0x7d1) {
            codeInfo =
                AVMediaFoundation.getInstance(roomContext.roomContext.avInfo.sdkType).getReceiverManager().getQualityTips();
            sb.append("\n").append(codeInfo);
          } else {
            codeInfo = AppRuntime.getComponent(LivePlayerCenter.class).getQualityTips();
            try {
              codeInfo = formatJson(codeInfo);
            } catch (Exception e) {
              LogUtil.logException(e);
            }
            sb.append("\n").append(codeInfo);
          }
          String info = sb.toString();
          LogUtil.i("AnchorLiveRoomFragment", info);
          // Stats are logged every cycle, but the text is set only while infoView is visible.
          if (AvInfoLogic.this.infoView.getVisibility() == View.VISIBLE) {
            AvInfoLogic.this.infoView.setText(info);
          }
        }
      });
    }
  };


  /**
   * 格式化Json
   */
  private String formatJson(String string) {
    // Adds line breaks and tab indentation outside string literals: after { and [ with one more
    // level, before } and ] with one less, and after commas; null or empty input gives "". For
    // {"a":1,"b":[2]} the result is {, tab "a":1, comma, tab "b":[, two tabs 2, tab ], then },
    // each on its own line.
    if (string == null || "".equals(string)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    // last holds the previous character, so a quote or comma right after a backslash is treated as
    // escaped.
    char last = '\0';
    char current = '\0';
    int indent = 0;
    boolean isInQuotationMarks = false;
    for (int i = 0; i < string.length(); i++) {
      last = current;
      current = string.charAt(i);
      switch (current) {
        // 遇到{ [ 换行，且下一行缩进
        case '{':
        case '[':
          sb.append(current);
          if (!isInQuotationMarks) {
            sb.append('\n');
            indent++;
            addIndentBlank(sb, indent);
          }
          break;
        // 遇到} ] 换行,当前行缩进
        case '}':
        case ']':
          if (!isInQuotationMarks) {
            sb.append('\n');
            // Unbalanced closers can make indent negative, in which case addIndentBlank appends
            // nothing.
            indent--;
            addIndentBlank(sb, indent);
          }
          sb.append(current);
          break;
        // 遇到, 换行
        case ',':
          sb.append(current);
          if (last != '\\' && !isInQuotationMarks) {
            sb.append('\n');
            addIndentBlank(sb, indent);
          }
          break;
        // 引号内的\" 不算
        case '\"':
          sb.append(current);
          if (last != '\\') {
            if (!isInQuotationMarks) {
              isInQuotationMarks = true;
            } else {
              isInQuotationMarks = false;
            }
          }
          break;
        default:
          sb.append(current);
          break;
      }
    }

    return sb.toString();
  }

  /**
   * 添加缩进
   */
  private void addIndentBlank(StringBuilder sb, int indent) {
    // Appends one tab per level; zero or negative appends none.
    for (int i = 0; i < indent; i++) {
      sb.append('\t');
    }
  }
}
