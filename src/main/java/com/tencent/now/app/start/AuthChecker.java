/*
 * Gathers device facts (model, OS release, CPU core count, maximum CPU frequency, memory) on a
 * background thread and builds them into a JSON string. It then hands that string on the UI thread
 * to bindRoom, which asks a room component to create a room and parses the binary reply into
 * authData and status. createRoom starts the chain. collectMachineInfo posts its result back
 * through machineInfoListener. The room callbacks set status and authData, then call
 * event.onAuthResult. setEvent must come first, because every callback calls event without a null
 * check. exit reaches the room only after bindRoom has created one.
 */
package com.tencent.now.app.start;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证Checker
 */
public class AuthChecker {
  /**
   * Static, so it is shared by every instance; once it is nonzero, getCpuFrequency returns it
   * without starting a new process.
   */
  public static long cachedCpuFreq;
  /**
   * Moves from INIT to AUTHING in bindRoom, then to a result state in a room callback; a thrown
   * room creation or setEvent puts it back to INIT.
   */
  public Status status = Status.INIT;
  public Event event = null;
  /**
   * The same object is changed in place by the callbacks, so a reference taken earlier from
   * getAuthData sees later replies.
   */
  public AuthData authData = new AuthData();
  protected RoomInterface room;
  /**
   * Read by the UI tasks that collectMachineInfo posts; while it is null, the collected info is
   * dropped and bindRoom is not called.
   */
  private MachineInfoListener machineInfoListener;

  public AuthChecker() {

  }

  /**
   * Does nothing until bindRoom has assigned room; after that it reaches the last room that was
   * created.
   */
  public void exit() {
    LogUtil.i("AuthChecker", "exit,mNowRoom:" + room);
    if (room != null)
      room.exitCreate();
  }


  /**
   * Resetting status to INIT also lets the next bindRoom send again, even while an earlier request
   * has not answered.
   */
  public void setEvent(Event e) {
    event = e;
    status = Status.INIT;
  }

  public Status getStatus() {
    return status;
  }

  public AuthData getAuthData() {
    return authData;
  }

  /**
   * The listener is assigned before the background task is posted, so it is already in place when
   * the UI task delivers the info.
   */
  public void createRoom() {
    LogUtil.i("AuthChecker", "creatRoom()");
    machineInfoListener = new MachineInfoListener() {
      @Override
      public void onMachineInfo(String machineInfo) {
        LogUtil.i("AuthChecker", "creatRoom(),onGetMachineInfo:" + machineInfo);
        bindRoom(machineInfo);
      }
    };
    ThreadCenter.postBackgroundTask(new Runnable() {
      @Override
      public void run() {
        AuthChecker.this.collectMachineInfo();
      }
    });
  }

  /**
   * Returns false only when creating the room or setting its channel throws; otherwise it returns
   * true before any reply arrives, and the outcome comes later through event.
   */
  public boolean bindRoom(String info) {
    LogUtil.i("AuthChecker", "run()");
    // While a request is in flight (status AUTHING) a second call sends nothing and still returns
    // true; only a response callback, a failed room creation or setEvent moves status off AUTHING.
    if (status == Status.AUTHING)
      return true;

    status = Status.AUTHING;
    final UserManager userManager = UserManager.getInstance();
    User user = userManager.getCurrentUser();

    final ilive_user_room.BindUserRoomIDReq req = new ilive_user_room.BindUserRoomIDReq();
    if (user != null) {
      req.uin.set(user.getUin());
      req.info.set(info);
    }

    // Taken before the request goes out, so elapse in the success report covers the whole round
    // trip.
    final long startTime = System.currentTimeMillis();
    LogUtil.i("LivePrepare", "query room send");
    new ReportTask().setModule("Host")
        .setAction("queryRoomInfo")
        .send();

    try {
      room = Component.createRoom();
      LogUtil.i("AuthChecker", "run,mNowRoom=" + room);
      room.setChannel(Component.getChannel());
    } catch (Exception ex) {
      LogUtil.i("AuthChecker", "run,Component.getRoom() Exception");
      ex.printStackTrace();
      status = Status.INIT;
      return false;
    }

    // info is put even when it is the empty string that a JSON failure delivers; uin is added only
    // when a current user exists.
    Bundle bundle = new Bundle();
    if (user != null)
      bundle.putLong("uin", user.getUin());
    bundle.putString("info", info);

    room.createRoom(bundle, new RoomInterface.OnCreatRoomListener() {
      @Override
      public void onCreateSucceed(int code, byte[] data) {
        Log.d("AuthChecker", "mNowRoom.create OnSuccess:code=" + code + ",data=" + data);
        ilive_user_room.BindUserRoomIDRsp rsp = new ilive_user_room.BindUserRoomIDRsp();

        // Stays 1000006 when data parses but result is nonzero, and becomes 1000001 when mergeFrom
        // throws; for example, a reply with result 5 reaches the else branch and reports 1000006.
        int errorCode = 1000006;

        try {
          rsp.mergeFrom(data);
        } catch (Exception e) {
          e.printStackTrace();
          errorCode = 1000001;
        }

        if (errorCode != 1000001 && rsp.result.get() == 0) {
          // Fields are copied only on a good result; beauty and hardCoded become true for any
          // nonzero value, so 2 counts as true.
          authData.roomId = rsp.roomid.get();
          authData.logo = rsp.logo.get();
          authData.play = rsp.play.get();
          authData.beauty = rsp.beauty.get() != 0;
          authData.hardCoded = rsp.hard_coded.get() != 0;
          authData.errMsg = rsp.err_msg.get();

          authData.roomMode = rsp.room_mode.get();

          errorCode = 0;
          // Only auth values 1, 2, 3 and 13001 give a failure status; each one sets its own error
          // code and status before event is called.
          switch (rsp.auth.get()) {
            case 0:
              status = Status.AUTH_OK;
              errorCode = 0;
              break;
            case 1:
              errorCode = 1000305;
              status = Status.CELL_CONFIRM_FAIL;
              break;
            case 2:
              errorCode = 1000307;
              status = Status.WEIBO_CONFIRM_FAIL;
              break;
            case 3:
              errorCode = 1000306;
              status = Status.ID_CARD_CONFIRM_FAIL;
              break;
            case 13001:
              errorCode = 13001;
              status = Status.USER_CREDIT_NOTENOUGH;
              break;
            // An auth value not listed above reports 0 and sets status to AUTH_OK.
            default:
              status = Status.AUTH_OK;
              errorCode = 0;
              break;
          }

          // Called before the log and the report, so a listener that throws stops both.
          event.onAuthResult(errorCode);
          LogUtil.i("LivePrepare", "canPlay:" + rsp.play.get() + ", canBeauty:"
              + rsp.beauty.get() + ", canHardcode:" + rsp.hard_coded.get()
              + " auth: " + rsp.auth.get() + " errorCode= " + errorCode);

          // For example, a request started at t and answered at t+350 ms sends 350 as obj1.
          long elapse = System.currentTimeMillis() - startTime;
          LogUtil.i("LivePrepare", "query room recv succ, roomId=%d, roomLogo=%d, elapse=%d",
              authData.roomId, authData.logo, elapse);

          new ReportTask().setModule("Host")
              .setAction("queryRoomInfoSucc")
              .put("roomid", authData.roomId)
              .put("obj1", elapse)
              .send();
        } else {
          // Only roomId is reset, so logo, play, beauty and the other authData fields keep
          // whatever an earlier success stored.
          status = Status.AUTH_FAIL;

          authData.roomId = 0;
          event.onAuthResult(errorCode);

          LogUtil.i("LivePrepare", "query room eroor, errorCode= " + errorCode + " result= " + rsp.result.get());

          new ReportTask().setModule("Host")
              .setAction("queryRoomInfoFail")
              .put("obj1", errorCode)
              .send();

          new RTReportTask().setCmd(0x4000).setSubCmd(1).setAttrId(2231172)
              .addParam("desc", "query roomid failed")
              .send();
        }
      }

      @Override
      public void onCreateFailed(int code, String msg) {
        Log.d("AuthChecker", "mNowRoom.OnError OnSuccess:code=" + code + ",errMsg=" + msg);
        int errorCode = 0;

        // Always reports 1000005 first; when code is 1, a second call follows below with 1000308,
        // so event receives two results in that order.
        status = Status.NETWORK_FAIL;
        errorCode = 1000005;

        authData.roomId = 0;
        event.onAuthResult(errorCode);
        LogUtil.i("LivePrepare", "query room send fail, errorCode=%d", errorCode);

        new ReportTask().setModule("Host")
            .setAction("queryRoomInfoFail")
            .put("obj1", errorCode)
            .put("obj2", msg)
            .send();

        new RTReportTask().setCmd(0x4000).setSubCmd(1).setAttrId(2231172)
            .addParam("desc", "query roomid failed")
            .send();

        if (code == 1) {
          status = Status.NETWORK_FAIL;
          errorCode = 1000308;

          authData.roomId = 0;
          event.onAuthResult(errorCode);

          LogUtil.i("LivePrepare", "query room timeout, errorCode=%d", errorCode);

          new ReportTask().setModule("Host")
              .setAction("queryRoomInfoFail")
              .put("obj1", errorCode)
              .send();

          new RTReportTask().setCmd(0x4000).setSubCmd(1).setAttrId(2231172)
              .addParam("desc", "query roomid failed")
              .send();
        }
      }
    });
    return true;
  }

  /**
   * 收集机型信息
   */
  private void collectMachineInfo() {
    // Runs on the background thread posted by createRoom, which keeps the file reads and the
    // process start off the UI thread.
    LogUtil.i("AuthChecker", "getMachineInfo()");
    final String model = android.os.Build.MODEL;
    final String platform = "android";
    final String os_version = android.os.Build.VERSION.RELEASE;
    final int cpu_num = getCpuCount();
    final long cpu_ferq = getCpuFrequency();
    final long memory_size = getMemorySize();
    try {
      // If building the JSON throws, an empty string is still delivered below, so bindRoom runs
      // anyway.
      final JSONObject jsonInfo = new JSONObject();
      jsonInfo.put("model", model);
      jsonInfo.put("platform", platform);
      jsonInfo.put("os_version", os_version);
      jsonInfo.put("cpu_num", cpu_num);
      jsonInfo.put("cpu_ferq", cpu_ferq);
      jsonInfo.put("memory_size", memory_size);

      final String jsonInfoStr = jsonInfo.toString();
      LogUtil.i("LivePrepare", "info: " + jsonInfoStr);

      // Posting to the UI thread puts bindRoom, with its status check and room creation, on that
      // thread.
      ThreadCenter.postUITask(new Runnable() {
        @Override
        public void run() {
          if (machineInfoListener != null)
            machineInfoListener.onMachineInfo(jsonInfoStr);
        }
      });
    } catch (org.json.JSONException ex) {
      LogUtil.e("LivePrepare", "JSONException: " + ex.getMessage());
      ThreadCenter.postUITask(new Runnable() {
        @Override
        public void run() {
          if (machineInfoListener != null)
            machineInfoListener.onMachineInfo("");
        }
      });
    }
  }

  /**
   * 获取手机内存
   */
  private long getMemorySize() {
    // Reads only the first line of /proc/meminfo and keeps the text between the first ':' and the
    // first 'k'; for example, "MemTotal:  3824176 kB" yields 3824176, in the file's kB unit.
    BufferedReader reader = null;
    String line = null;
    try {
      reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
      line = reader.readLine();
    } catch (FileNotFoundException e) {
      // line stays null
    } catch (IOException e) {
      // line stays null
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
        }
      }
    }
    final String mem = line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim();
    return Integer.parseInt(mem);
  }

  /**
   * 获取CPU个数
   */
  private int getCpuCount() {
    // Private Class to display only CPU devices in the directory listing

    class CpuFilter implements FileFilter {
      @Override
      public boolean accept(File pathname) {
        // Check if filename is "cpu", followed by a single digit number

        if (Pattern.matches("cpu[0-9]", pathname.getName())) {
          return true;
        }
        return false;
      }
    }

    // The filter matches cpu0 through cpu9 only; if the listing comes back null, the resulting
    // exception is caught and 1 is returned.
    try {
      // Get directory containing CPU info
      File dir = new File("/sys/devices/system/cpu/");
      // Filter to only list the devices we care about
      File[] files = dir.listFiles(new CpuFilter());
      // Return the number of cores (virtual CPU devices)
      return files.length;
    } catch (Exception e) {
      // Default to return 1 core
      return 1;
    }
  }

  /**
   * 获取CPU频率
   */
  private long getCpuFrequency() {
    // Runs cat on cpu0's cpuinfo_max_freq and parses the first line; any failure returns 0 and
    // leaves the cache at 0, so the next call tries again. The process is destroyed in finally on
    // every path.
    long cpuFreq = 0;
    LogUtil.i("AuthChecker", "getCpuFrequence-mCpu_ferq:" + cachedCpuFreq);
    if (cachedCpuFreq != 0) {
      cpuFreq = cachedCpuFreq;
    } else {
      Process process = null;
      try {
        ProcessBuilder cmd;
        String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
        cmd = new ProcessBuilder(args);
        process = cmd.start();
        InputStream in = process.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
        String line = bufferedReader.readLine();
        cachedCpuFreq = Long.parseLong(line);
        cpuFreq = Long.parseLong(line);
      } catch (Exception ex) {
        cpuFreq = 0;
      } finally {
        if (process != null)
          process.destroy();
      }
    }
    return cpuFreq;
  }

  /**
   * Every state except INIT and AUTHING is set by a room callback; status keeps that value until
   * setEvent or the next bindRoom changes it.
   */
  public enum Status {
    INIT,
    AUTHING,
    NETWORK_FAIL,
    AUTH_OK,
    AUTH_FAIL,
    CELL_CONFIRM_FAIL,
    ID_CARD_CONFIRM_FAIL,
    WEIBO_CONFIRM_FAIL,
    USER_CREDIT_NOTENOUGH,
  }


  public static class RoomInfo {
    public long id = 0;
    public String title = "";
    public int mode;
  }


  /**
   * The defaults (play 1, beauty and hardCoded true) hold until the first good reply; info and
   * roomInfo are never written by AuthChecker.
   */
  public static class AuthData {
    public long roomId = 0;
    public long logo = 0;
    public int play = 1;
    public boolean beauty = true;
    public boolean hardCoded = true;
    public String errMsg = "";
    public String info = "";
    public int roomMode;
    public AuthChecker.RoomInfo roomInfo;
  }

  /**
   * Receives 0 on success, otherwise the code chosen by the callback.
   */
  public interface Event {
    void onAuthResult(int errorCode);
  }

  interface MachineInfoListener {
    void onMachineInfo(String machineInfo);
  }
}
