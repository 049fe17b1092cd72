/*
 * Manages a native art filter. It decides whether the device and remote switches allow the filter,
 * and loads a model and its parameters from a folder described by a params.json file. It
 * initialises or switches the native filter under a shared lock, and reports timing and failure
 * events. SVAF_switchModel loads a model on a background thread through getArtFilterItem, which
 * caches it and records its key in currentParamKey; the next SVAF_InitSync either runs the first
 * full init through SVAF_InitInGLThread or switches the native filter to that cached model.
 * SVAFSwitchStrategy keeps support state in memory and in the "SvArtFilter" preferences, and
 * counts init failures against a maximum. Frame costs fed to updateFrameConsume are averaged,
 * reported and then reset.
 */
package com.tencent.mobileqq.activity.richmedia;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mobileqq.richmedia.capture.data.FilterDesc;
import com.tencent.mobileqq.shortvideo.filter.QQFilterRenderManager;
import com.tencent.mobileqq.shortvideo.util.SoLoader;
import com.tencent.sveffects.SLog;
import com.tencent.sveffects.SdkContext;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VideoArtFilterManager
{
  private static final String TAG = VideoArtFilterManager.class.getSimpleName();
  /**
   * Native init size. SVAF_InitSync overwrites both values before a full init, and they are reused
   * by every later model switch.
   */
  public static int SVAF_INIT_HEIGHT = 640;
  public static int SVAF_INIT_WIDTH = 480;
  private static VideoArtFilterManager g_sInstance;
  /**
   * Static, so the support state and failure counters outlive any single manager instance.
   */
  private static SVAFSwitchStrategy mSwitchStrategy = new SVAFSwitchStrategy();
  /**
   * Held around every ArtFilterInit and ArtFilterSwitchModel call in this class, so an init and a
   * switch never run in native code at the same time.
   */
  public static volatile Object mNativeLock = new Object();
  private AtomicBoolean clInitFinishLock = new AtomicBoolean(false);
  public QQFilterRenderManager mFilterRenderManagerInstance = null;
  /**
   * -1 means no frame sample yet; both frame-cost reports skip reporting while it holds this
   * value.
   */
  public float avgFrameConsume = -1.0F;
  /**
   * Set by getArtFilterItem to the model_name of the model just loaded, and consumed and cleared
   * by SVAF_InitSync when it switches to that model.
   */
  private String currentParamKey = null;
  /**
   * Set by destroy and surfaceChange so that the next SVAF_InitSync takes the full init path; that
   * path clears it again.
   */
  private volatile boolean mDestroy = false;
  /**
   * The window size only sets the aspect ratio of the init width; the defaults apply until
   * setWindowSize is called.
   */
  private int mWindowHeight = 240;
  private int mWindowWidth = 240;
  /**
   * Cache of loaded models keyed by the model_name from params.json; the shown methods only add
   * entries to it.
   */
  private HashMap modelParamMap = new HashMap(16);
  public boolean needReportMta = false;
  /**
   * Folders requested for a switch, guarded by this list's own monitor; a worker loads only the
   * newest entry and clears the rest.
   */
  private ArrayList<String> modelSwichList = new ArrayList();
  private String mResPath = null;
  public boolean svafMode = false;
  private boolean svafInited = false;
  public int updateCount = 0;
  /**
   * subId of the last switch request, or -1 if there has been none; used for reports when the
   * render manager has no current filter.
   */
  private int lastFilterId = -1;
  
  /**
   * Lazily creates the shared instance on the first call and returns that same object afterwards.
   */
  public static VideoArtFilterManager getInstance()
  {
    if (g_sInstance == null) {
      g_sInstance = new VideoArtFilterManager();
    }
    return g_sInstance;
  }
  
  /**
   * Removes, in place, every id 9 entry that this device cannot run. An entry is removed when
   * there is no entrance or when no model file can be resolved in its folder under paramString.
   * Entries with other ids are left untouched.
   */
  public void SVAF_checkValid(ArrayList<FilterDesc> paramArrayList, String paramString)
  {
    Iterator localIterator = paramArrayList.iterator();
    // Computed once before the loop, since SVAF_hasEntrance may try to reload the native library.
    boolean couldSupport = SVAF_hasEntrance();
    FilterDesc localFilterDesc;
    // modelOk is reset at the end of each pass, so a previous entry's result never carries over.
    for (boolean modelOk = false; localIterator.hasNext(); modelOk = false)
    {
      localFilterDesc = (FilterDesc)localIterator.next();
      if (localFilterDesc.id == 9)
      {
        if (couldSupport)
        {
          // Besides resolving the path, SVAF_getModelPath deletes params.json when the model file
          // is missing.
          String modelPath = SVAF_getModelPath(localFilterDesc.getResFold(paramString));
          if (!TextUtils.isEmpty(modelPath)) {
            modelOk = true;
          }
        }
        if (!modelOk)
        {
          // Removing through the iterator keeps the ongoing iteration valid.
          localIterator.remove();
          SLog.d(TAG, String.format("checkValid couldSupport[%S], isModelOK[%S]", new Object[] { Boolean.valueOf(couldSupport), Boolean.valueOf(modelOk) }));
        }
      }
    }
  }
  
  /**
   * Reads the first line of the file as space-separated floats, from the app assets when
   * paramBoolean is true and from the file system otherwise. For example, the line "0.5 1 2" gives
   * {0.5, 1.0, 2.0}. An empty path, a file with no first line, or a failure before the array
   * exists gives null. A value that fails to parse leaves that slot and the later ones at 0.
   */
  public float[] SVAF_parseModelParams(String paramString, boolean paramBoolean)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    paramString.substring(paramString.lastIndexOf("/"));
    BufferedReader localBufferedReader = null;
    float[] params = null;
    try
    {
      if (paramBoolean) {
        localBufferedReader = new BufferedReader(new InputStreamReader(SdkContext.getInstance().getContext().getAssets().open(paramString), "UTF-8"));
      } else {
        localBufferedReader = new BufferedReader(new FileReader(paramString));
      }
      // the first line holds the space separated parameter values
      String line = localBufferedReader.readLine();
      if (line != null)
      {
        String[] values = line.split(" ");
        params = new float[values.length];
        for (int i = 0; i < values.length; i++) {
          params[i] = Float.parseFloat(values[i]);
        }
      }
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
    finally
    {
      // The reader is closed on every path, including after a caught exception.
      if (localBufferedReader != null) {
        try
        {
          localBufferedReader.close();
        }
        catch (Exception localException)
        {
          ThrowableExtension.printStackTrace(localException);
        }
      }
    }
    return params;
  }
  
  /**
   * Reads the whole file, runs the bytes through drink, and builds a String with the platform
   * default charset. Returns null when the file does not exist or when reading or drink throws.
   */
  public String SVAF_readModelFile(String paramString)
  {
    File localFile = new File(paramString);
    if (!localFile.exists()) {
      return null;
    }
    FileInputStream localFileInputStream = null;
    try
    {
      localFileInputStream = new FileInputStream(localFile);
      return new String(drink(IOUtils.toByteArray(localFileInputStream)));
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
      return null;
    }
    finally
    {
      if (localFileInputStream != null) {
        try
        {
          localFileInputStream.close();
        }
        catch (Exception localException)
        {
          ThrowableExtension.printStackTrace(localException);
        }
      }
    }
  }
  
  /**
   * Chooses which filter id to report. If the render manager has a current type-1 filter with id
   * 9, its subId is used. If there is no current type-1 filter but svafMode is on and a switch was
   * requested, lastFilterId is used. A current filter with another id reports nothing.
   */
  public void SVAF_reportArtFilterEvent(int paramInt)
  {
    if (this.mFilterRenderManagerInstance == null) {
      return;
    }
    if (this.mFilterRenderManagerInstance.getCurrentAVFilterIdByType(1) != null)
    {
      FilterDesc localFilterDesc = this.mFilterRenderManagerInstance.getCurrentAVFilterIdByType(1);
      if ((localFilterDesc != null) && (localFilterDesc.id == 9)) {
        SVAF_reportArtFilterEvent(localFilterDesc.subId, paramInt);
      }
    }
    else if ((this.svafMode) && (this.lastFilterId != -1))
    {
      SVAF_reportArtFilterEvent(this.lastFilterId, paramInt);
    }
  }
  
  public void SVAF_setResPath(String paramString)
  {
    this.mResPath = paramString;
  }
  
  /**
   * Forwards to the shared strategy, which persists the resulting failure count.
   */
  public void SVAF_setSupported(boolean supported, boolean forceUpdate)
  {
    mSwitchStrategy.setSupported(supported, forceUpdate);
  }
  
  public void SVAF_updateMainSwitch(JSONObject paramJSONObject)
  {
    mSwitchStrategy.updateMainSwitch(paramJSONObject);
  }

  /**
   * Only marks the manager for a full re-init and clears the frame statistics; the native state
   * and the model cache are not touched here.
   */
  public void destroy()
  {
    SLog.d(TAG, "destroy");
    this.mDestroy = true;
    this.avgFrameConsume = -1.0F;
    this.updateCount = 0;
  }
  
  public native String getDefaultSign();
  
  public native byte[] nDrink(byte[] data, int length, String sign);

  /**
   * Running mean over positive samples; zero and negative values are ignored. Because updateCount
   * starts at 0, the -1 sentinel drops out on the first sample: (-1*0 + 30)/1 = 30. With an
   * average of 20 over 3 samples, adding 40 gives (20*3 + 40)/4 = 25.
   */
  public void updateFrameConsume(long paramLong)
  {
    if (paramLong > 0L)
    {
      this.avgFrameConsume = ((this.avgFrameConsume * this.updateCount + (float)paramLong) / (this.updateCount + 1));
      this.updateCount += 1;
    }
  }
  
  /**
   * The height must be non-zero, because the next full init in SVAF_InitSync divides by it.
   */
  public void setWindowSize(int width, int height)
  {
    this.mWindowWidth = width;
    this.mWindowHeight = height;
  }
  
  /**
   * Forces the next SVAF_InitSync onto the full init path, which recomputes the init size from the
   * current window.
   */
  public void surfaceChange()
  {
    this.mDestroy = true;
  }

  /**
   * Synchronised on the manager. Once init has run and no re-init is pending, the call only
   * applies a pending model switch. Otherwise it creates the resource folders and, if the device
   * has an entrance, runs the full native init.
   */
  public synchronized void SVAF_InitSync(FilterDesc paramFilterDesc)
  {
    if ((this.svafInited) && (!this.mDestroy))
    {
      // currentParamKey is only non-empty after a getArtFilterItem call, normally from the
      // SVAF_switchModel worker, has cached a model.
      if (!TextUtils.isEmpty(this.currentParamKey))
      {
        ArtFilterItem localArtFilterItem = (ArtFilterItem)this.modelParamMap.get(this.currentParamKey);
        if (localArtFilterItem != null)
        {
          long startTime = System.currentTimeMillis();
          String str;
          synchronized (mNativeLock)
          {
            // The switch reuses the size chosen at the last full init.
            str = ArtFilterSwitchModel(SVAF_INIT_WIDTH, SVAF_INIT_HEIGHT, localArtFilterItem.filterModel, SdkContext.getInstance().getResources().getArtFilterResource().getCommonPrefix(), localArtFilterItem.filterParam);
          }
          SLog.d(TAG, String.format("switchModel type[%s], result[%s], cost[%s]", new Object[] { this.currentParamKey, str, Long.valueOf(System.currentTimeMillis() - startTime) }));
        }
        else
        {
          SLog.w(TAG, "error occur while switchstyle!");
        }
      }
      // Cleared even when no cached item was found, so each request is applied at most once.
      this.currentParamKey = null;
    }
    else
    {
      SLog.d(TAG, String.format("InitSync, svafInit[%s], destroy[%s]", new Object[] { Boolean.valueOf(this.svafInited), Boolean.valueOf(this.mDestroy) }));
      try
      {
        // Makes sure the common prefix folder and its binarys/ subfolder exist before native init;
        // a failure here is only logged.
        File prefixDir = new File(SdkContext.getInstance().getResources().getArtFilterResource().getCommonPrefix());
        if (!prefixDir.exists()) {
          prefixDir.mkdirs();
        }
        File binaryDir = new File(SdkContext.getInstance().getResources().getArtFilterResource().getCommonPrefix() + "binarys/");
        if (!binaryDir.exists()) {
          binaryDir.mkdirs();
        }
      }
      catch (Exception localException)
      {
        SLog.d(TAG, "createDir excep");
        ThrowableExtension.printStackTrace(localException);
      }
      if (SVAF_hasEntrance())
      {
        // Height is fixed at 960 and the width follows the window ratio, floored to a multiple of
        // 32. A 720x1280 window gives 960*720/1280 = 540, and 540 - 540%32 = 512. The
        // multiplication happens before the integer division, so the fraction is not lost early.
        SVAF_INIT_HEIGHT = 960;
        // keep the window aspect ratio, width rounded down to a multiple of 32
        int width = SVAF_INIT_HEIGHT * this.mWindowWidth / this.mWindowHeight;
        SVAF_INIT_WIDTH = width - width % 32;
        SVAF_InitInGLThread(paramFilterDesc);
      }
      // Set even when there is no entrance or init fails, so later calls take the switch branch
      // until destroy or surfaceChange is called.
      this.svafInited = true;
      if (this.mDestroy) {
        this.mDestroy = false;
      }
    }
  }
  
  /**
   * Maps a reportMode from 0 to 4 and a filterId from 0 to 4 to a sub-action string, which this
   * method only logs. Any other mode or id leaves the string empty. Modes 3 and 4 also set
   * needReportMta, which SVAF_reportMtaFrameCost requires before it reports.
   */
  public void SVAF_reportArtFilterEvent(int filterId, int reportMode)
  {
    String str = "";
    switch (reportMode)
    {
    default: 
      break;
    case 4: 
      switch (filterId)
      {
      default: 
        str = "";
        break;
      case 4: 
        str = "0X80081FA";
        break;
      case 3: 
        str = "0X80081F7";
        break;
      case 2: 
        str = "0X8008200";
        break;
      case 1: 
        str = "0X80081FD";
        break;
      case 0: 
        str = "0X80081F4";
      }
      this.needReportMta = true;
      break;
    case 3: 
      switch (filterId)
      {
      default: 
        str = "";
        break;
      case 4: 
        str = "0X80081F9";
        break;
      case 3: 
        str = "0X80081F6";
        break;
      case 2: 
        str = "0X80081FF";
        break;
      case 1: 
        str = "0X80081FC";
        break;
      case 0: 
        str = "0X80081F3";
      }
      this.needReportMta = true;
      break;
    case 2: 
      switch (filterId)
      {
      default: 
        str = "";
        break;
      case 4: 
        str = "0X8008216";
        break;
      case 3: 
        str = "0X8008214";
        break;
      case 2: 
        str = "0X800821A";
        break;
      case 1: 
        str = "0X8008218";
        break;
      case 0: 
        str = "0X8008212";
      }
      break;
    case 1: 
      switch (filterId)
      {
      default: 
        str = "";
        break;
      case 4: 
        str = "0X8008215";
        break;
      case 3: 
        str = "0X8008213";
        break;
      case 2: 
        str = "0X8008219";
        break;
      case 1: 
        str = "0X8008217";
        break;
      case 0: 
        str = "0X8008211";
      }
      break;
    case 0: 
      switch (filterId)
      {
      default: 
        str = "";
        break;
      case 4: 
        str = "0X80081F8";
        break;
      case 3: 
        str = "0X80081F5";
        break;
      case 2: 
        str = "0X80081FE";
        break;
      case 1: 
        str = "0X80081FB";
        break;
      case 0: 
        str = "0X80081F2";
      }
      break;
    }
    SLog.d(TAG, String.format("reportMode[%s], filterId[%s], subAction[%s]", new Object[] { Integer.valueOf(reportMode), Integer.valueOf(filterId), str }));
  }
  
  /**
   * Reports the average frame cost only when svafMode and needReportMta are set and a sample
   * exists. The flag and the statistics are reset afterwards whether or not a report was sent, so
   * each report covers only the frames since the previous call.
   */
  public void SVAF_reportMtaFrameCost(int cameraType, int busiType, String templateId)
  {
    if ((this.svafMode) && (this.needReportMta) && (this.avgFrameConsume != -1.0F))
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("svaf_frameCost", String.valueOf(this.avgFrameConsume));
      localHashMap.put("svaf_cameraType", String.valueOf(cameraType));
      localHashMap.put("svaf_busiType", String.valueOf(busiType));
      localHashMap.put("svaf_which_component", "old");
      if (templateId != null) {
        localHashMap.put("svaf_templateID", templateId);
      } else {
        // A null template is replaced only for the log line; the map then carries no
        // svaf_templateID.
        templateId = "non";
      }
      // The float average is truncated to an int for the event value; for example, 33.7 ms is sent
      // as 33.
      SVAFMtaReporter.reportTime("svaf_record_info", localHashMap, (int)this.avgFrameConsume, true);
      SLog.d(TAG, String.format("reportMta, frameCost[%s], cameraType[%s], busiType[%s], templateId[%s]", new Object[] { Float.valueOf(this.avgFrameConsume), Integer.valueOf(cameraType), Integer.valueOf(busiType), templateId }));
    }
    this.needReportMta = false;
    this.avgFrameConsume = -1.0F;
    this.updateCount = 0;
  }
  
  /**
   * Unlike SVAF_reportMtaFrameCost, this variant does not need needReportMta and leaves it
   * unchanged. It treats an empty templateId like a null one and tags the event as the "new"
   * component.
   */
  public void SVAF_reportMtaFrameCostNew(final int cameraType, final int busiType, String templateId)
  {
    if ((this.svafMode) && (this.avgFrameConsume != -1.0F))
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("svaf_frameCost", String.valueOf(this.avgFrameConsume));
      localHashMap.put("svaf_cameraType", String.valueOf(cameraType));
      localHashMap.put("svaf_busiType", String.valueOf(busiType));
      localHashMap.put("svaf_which_component", "new");
      if (!TextUtils.isEmpty(templateId)) {
        localHashMap.put("svaf_templateID", templateId);
      } else {
        templateId = "non";
      }
      SVAFMtaReporter.reportTime("svaf_record_info", localHashMap, (int)this.avgFrameConsume, true);
      SLog.d(TAG, String.format("reportMtaNew, frameCost[%s], cameraType[%s], busiType[%s], templateId[%s]", new Object[] { Float.valueOf(this.avgFrameConsume), Integer.valueOf(cameraType), Integer.valueOf(busiType), templateId }));
    }
    this.avgFrameConsume = -1.0F;
    this.updateCount = 0;
  }
  
  public void SVAF_setMobileNotSupport()
  {
    // The event is sent only while the strategy still reports support; the flag written below then
    // makes isSupported return false from then on.
    if (mSwitchStrategy.isSupported()) {
      SVAFMtaReporter.report("svaf_nosupport_ocl", new HashMap(), true);
    }
    mSwitchStrategy.setMobileNotSupport();
  }

  /**
   * Queues the folder and records the subId under the list's lock, then starts a new thread for
   * each call. Each thread loads only the newest queued folder and empties the queue. A thread
   * that finds the queue already emptied by an earlier thread logs and does nothing.
   */
  public void SVAF_switchModel(final FilterDesc paramFilterDesc, final String paramString)
  {
    synchronized (this.modelSwichList)
    {
      this.modelSwichList.add(paramString);
      if (paramFilterDesc != null) {
        this.lastFilterId = paramFilterDesc.subId;
      }
    }
    new Thread(new Runnable()
    {
      public void run()
      {
        System.currentTimeMillis();
        synchronized (VideoArtFilterManager.this.modelSwichList)
        {
          // only the most recent request is loaded, older ones are dropped
          if (VideoArtFilterManager.this.modelSwichList.size() > 0)
          {
            String resFold = VideoArtFilterManager.this.modelSwichList.get(VideoArtFilterManager.this.modelSwichList.size() - 1);
            VideoArtFilterManager.this.modelSwichList.clear();
            try
            {
              // Loading caches the model and sets currentParamKey, which the next SVAF_InitSync
              // applies to the native filter.
              VideoArtFilterManager.this.getArtFilterItem(resFold);
              if ((paramFilterDesc.id == 9) && (VideoArtFilterManager.this.SVAF_isSupported())) {
                VideoArtFilterManager.getInstance().svafMode = true;
              }
            }
            catch (Exception localException)
            {
              SLog.e(VideoArtFilterManager.TAG, "switchModel excep!", localException);
            }
          }
          else
          {
            SLog.d(VideoArtFilterManager.TAG, "ignore the old switch!");
          }
        }
      }
    }).start();
  }

  public native String ArtFilterInit(int width, int height, String model, String resPrefix, float[] params);

  public native String ArtFilterProfile();

  public native String ArtFilterSwitchModel(int width, int height, String model, String resPrefix, float[] params);
  
  public native String ArtFilterProcessInPlace(int textureId);
  
  public native long ArtFilterPerformTest();
  
  public native String ArtFilterProcess(int inputTextureId, int outputTextureId);

  public native String ArtFilterSwitchType(float[] params);
  
  /**
   * Runs the bytes through native nDrink, passing their length and the sign from getDefaultSign.
   */
  public byte[] drink(byte[] paramArrayOfByte)
  {
    return nDrink(paramArrayOfByte, paramArrayOfByte.length, getDefaultSign());
  }
  
  /**
   * Runs the first native init with the model for an id 9 filter, and returns true only when the
   * native call returns "success". The forced failure is persisted before the native call, so if
   * the process dies inside it the failure count stays raised. Once that count reaches the
   * maximum, isSupported returns false. A success resets the count to 0.
   */
  public boolean SVAF_InitInGLThread(FilterDesc paramFilterDesc)
  {
    ArtFilterItem localArtFilterItem = null;
    long cost = -1L;
    String str;
    try
    {
      long startTime = System.currentTimeMillis();
      SVAF_setSupported(false, true);
      if ((paramFilterDesc != null) && (paramFilterDesc.id == 9)) {
        localArtFilterItem = getArtFilterItem(paramFilterDesc.getResFold(this.mResPath));
      }
      if ((paramFilterDesc != null) && (paramFilterDesc.id == 9)) {
        SVAF_getModelPath(paramFilterDesc.getResFold(this.mResPath));
      }
      // The model loaded just above is passed straight to ArtFilterInit. Clearing the key stops
      // the next SVAF_InitSync from switching to the same model again.
      this.currentParamKey = null;
      if (localArtFilterItem != null)
      {
        synchronized (mNativeLock)
        {
          str = ArtFilterInit(SVAF_INIT_WIDTH, SVAF_INIT_HEIGHT, localArtFilterItem.filterModel, SdkContext.getInstance().getResources().getArtFilterResource().getCommonPrefix(), localArtFilterItem.filterParam);
        }
      }
      else {
        // "NotNativeError" marks a failure that did not come from the native code, such as a
        // missing or unreadable model.
        str = "NotNativeError";
      }
      cost = System.currentTimeMillis() - startTime;
      SLog.d(TAG, String.format("InitInGL, result[%s], cost[%s], initW[%s], initH[%s], sceenW[%s], sceenH[%s]", new Object[] { str, Long.valueOf(cost), Integer.valueOf(SVAF_INIT_WIDTH), Integer.valueOf(SVAF_INIT_HEIGHT), Integer.valueOf(this.mWindowWidth), Integer.valueOf(this.mWindowHeight) }));
    }
    catch (Exception localException)
    {
      str = "NotNativeError";
      SLog.e(TAG, "InitInGL excep", localException);
    }
    catch (Error localError)
    {
      str = "NotNativeError";
      SLog.e(TAG, "InitInGL error", localError);
    }
    boolean result;
    if ("success".equals(str))
    {
      SVAF_setSupported(true, true);
      mSwitchStrategy.setInitSuccess(true);
      // Inits that take longer than 3000 ms are reported separately, on top of being successful.
      if (cost > 3000L)
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("svaf_cost", String.valueOf(cost));
        SVAFMtaReporter.report("svaf_init_cost3s", localHashMap, true);
      }
      result = true;
    }
    else
    {
      // A non-native failure resets the persisted count to 0, so it does not use up the device's
      // native retries. initSuccess still goes false, and isSupported returns false until a later
      // init succeeds.
      if ("NotNativeError".equals(str)) {
        SVAF_setSupported(true, true);
      }
      mSwitchStrategy.setInitSuccess(false);
      this.svafMode = false;
      HashMap localHashMap = new HashMap();
      localHashMap.put("svaf_result", String.valueOf(str));
      localHashMap.put("svaf_cost", String.valueOf(cost));
      SVAFMtaReporter.report("svaf_init_error", localHashMap, true);
      result = false;
    }
    return result;
  }
  
  /**
   * Reads params.json in the folder (paramString must end with a separator, since names are
   * appended directly) and returns the path of the model_struct file if that file exists. When the
   * model file is missing or the JSON cannot be parsed, params.json is deleted and null is
   * returned. A missing folder, a missing params.json or an empty params.json gives null without
   * any deletion.
   */
  public String SVAF_getModelPath(String paramString)
  {
    boolean modelExists = false;
    String modelPath = null;
    if (!TextUtils.isEmpty(paramString))
    {
      File localFile = new File(paramString + "params.json");
      if (localFile.exists())
      {
        String content = SvFileUtils.readFileContent(localFile);
        if ((content != null) && (content.length() > 0))
        {
          try
          {
            JSONObject localJSONObject = new JSONObject(content);
            String paramName = localJSONObject.getString("model_name");
            String modelName = localJSONObject.getString("model_struct");
            String paramPath = paramString + paramName;
            modelPath = paramString + modelName;
            // The parameter file's existence is only logged; it does not affect the result.
            boolean paramExists = new File(paramPath).exists();
            modelExists = new File(modelPath).exists();
            SLog.d(TAG, String.format("SVAF_getModelPath paramExit[%s], modelExist[%s], paramName[%s], modelName[%s]", new Object[] { Boolean.valueOf(paramExists), Boolean.valueOf(modelExists), paramName, modelName }));
            if (modelExists) {
              return modelPath;
            }
          }
          catch (Exception localException)
          {
            ThrowableExtension.printStackTrace(localException);
          }
          finally
          {
            // an unusable description file is removed
            if (!modelExists) {
              // Also runs on the early return above, but modelExists is true there, so the file is
              // kept.
              localFile.delete();
            }
          }
        }
      }
    }
    return modelExists ? modelPath : null;
  }
  
  /**
   * True only on an API level above 17 with strategy support and a loaded art filter library. When
   * the strategy supports the filter but the library is not loaded, one reload is attempted first.
   */
  public boolean SVAF_hasEntrance()
  {
    boolean hasEntrance = false;
    if (Build.VERSION.SDK_INT > 17)
    {
      boolean supported = SVAF_isSupported();
      boolean loadArtFilterSuccess = SoLoader.isLoadArtFilterSuccess();
      if ((supported) && (!loadArtFilterSuccess))
      {
        loadArtFilterSuccess = SoLoader.loadSvArtFilterSO(SdkContext.getInstance().getContext());
        SLog.d(TAG, "reloadso :" + loadArtFilterSuccess);
      }
      if ((supported) && (loadArtFilterSuccess)) {
        hasEntrance = true;
      }
    }
    return hasEntrance;
  }
  
  public boolean SVAF_isSupported()
  {
    return mSwitchStrategy.isSupported();
  }
  
  /**
   * Returns the cached model for the folder's model_name, loading and caching it on a miss, and
   * records that name in currentParamKey on success. If the JSON cannot be parsed, paramName stays
   * null and the appended paths end in "null", so the lookup misses.
   */
  public ArtFilterItem getArtFilterItem(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    File localFile = new File(paramString + "params.json");
    if (!localFile.exists()) {
      return null;
    }
    String content = SvFileUtils.readFileContent(localFile);
    if (TextUtils.isEmpty(content)) {
      return null;
    }
    ArtFilterItem localArtFilterItem = null;
    String paramName = null;
    String modelName = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(content);
      paramName = localJSONObject.getString("model_name");
      modelName = localJSONObject.getString("model_struct");
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
    // On a cache miss, both the parameter file and the model file are read.
    if (this.modelParamMap.get(paramName) == null)
    {
      long startTime = System.currentTimeMillis();
      String paramPath = paramString + paramName;
      String modelPath = paramString + modelName;
      boolean paramExists = new File(paramPath).exists();
      boolean modelExists = new File(modelPath).exists();
      if ((paramExists) && (modelExists))
      {
        float[] params = SVAF_parseModelParams(paramPath, false);
        String model = SVAF_readModelFile(modelPath);
        if ((params != null) && (!TextUtils.isEmpty(model)))
        {
          localArtFilterItem = new ArtFilterItem();
          localArtFilterItem.filterParam = params;
          localArtFilterItem.filterModel = model;
          // Cached only when the parameters parsed and the model text is non-empty; otherwise null
          // is returned and params.json is kept.
          this.modelParamMap.put(paramName, localArtFilterItem);
        }
        SLog.d(TAG, String.format("getArtFilterItem paramValid[%s], modelValid[%s]", new Object[] { Boolean.valueOf(params != null), Boolean.valueOf(!TextUtils.isEmpty(model)) }));
      }
      else
      {
        // The descriptor is deleted when either named file is missing, so later calls for this
        // folder stop at the existence check.
        localFile.delete();
      }
      SLog.d(TAG, String.format("getArtFilterItem cost[%s], paramExit[%s], modelExist[%s], paramName[%s], modelName[%s]", new Object[] { Long.valueOf(System.currentTimeMillis() - startTime), Boolean.valueOf(paramExists), Boolean.valueOf(modelExists), paramName, modelName }));
    }
    // A hit, whether fresh or cached, becomes the pending switch for the next SVAF_InitSync.
    if (this.modelParamMap.get(paramName) != null)
    {
      localArtFilterItem = (ArtFilterItem)this.modelParamMap.get(paramName);
      this.currentParamKey = paramName;
    }
    return localArtFilterItem;
  }
  
  /**
   * One loaded model: the text that drink produced from the model file and the floats from the
   * parameter file.
   */
  class ArtFilterItem
  {
    String filterModel;
    float[] filterParam;
  }

  /**
   * Combines a per-device flag, a remote main switch, the DPC switch, a persisted count of init
   * failures and the last init result into one support decision. A value of -1 in a field means it
   * has not yet been read from the "SvArtFilter" preferences.
   */
  public static class SVAFSwitchStrategy
  {
    public static final String QQ_SVAF_EXCEPTION_CURR_COUNT = "qq_svaf_exception_curr_count";
    public static final String QQ_SVAF_EXCEPTION_MAX_COUNT = "qq_svaf_exception_max_count";
    public static final String QQ_SVAF_MAIN_SWITCH = "qq_svaf_main_switch";
    public static final String QQ_SVAF_MOBILEQ_SUPPORT = "qq_svaf_mobile_support";
    public static final int SVAF_SWITCH_ON = 1;
    private static final String TAG = "SVAF_SwitchStrategy";
    private boolean initSuccess = true;
    private int svafCurrExcpCount = -1;
    private boolean svafDpcSwitch = false;
    /**
     * In-memory count of non-forced failure reports; see setSupported.
     */
    private int svafFrameExcpCount = 0;
    private int svafMainSwitch = -1;
    private int svafMaxExcpCount = -1;
    private int svafMobileSupport = -1;
    
    /**
     * The device flag, the main switch and the failure counts are read from preferences only while
     * their fields are -1. The DPC switch is queried on every call. All five conditions must hold;
     * for example, a current count of 2 with a maximum of 2 gives false.
     */
    public boolean isSupported()
    {
      if (this.svafMobileSupport == -1) {
        this.svafMobileSupport = SdkContext.getInstance().getContext().getSharedPreferences("SvArtFilter", 0).getInt(QQ_SVAF_MOBILEQ_SUPPORT, 1);
      }
      if (this.svafMainSwitch == -1) {
        this.svafMainSwitch = SdkContext.getInstance().getContext().getSharedPreferences("SvArtFilter", 0).getInt(QQ_SVAF_MAIN_SWITCH, 1);
      }
      this.svafDpcSwitch = SdkContext.getInstance().getDpcSwitcher().isArtFilterEnabled();
      if ((this.svafCurrExcpCount == -1) || (this.svafMaxExcpCount == -1))
      {
        SharedPreferences localSharedPreferences = SdkContext.getInstance().getContext().getSharedPreferences("SvArtFilter", 0);
        this.svafCurrExcpCount = localSharedPreferences.getInt(QQ_SVAF_EXCEPTION_CURR_COUNT, 0);
        this.svafMaxExcpCount = localSharedPreferences.getInt(QQ_SVAF_EXCEPTION_MAX_COUNT, 2);
      }
      SLog.d(TAG, String.format("MobileSupport[%s], MainSwitch[%s], DPCSwitch[%s], currCount[%s], maxCount[%s], initSuccess[%s]", new Object[] { Integer.valueOf(this.svafMobileSupport), Integer.valueOf(this.svafMainSwitch), Boolean.valueOf(this.svafDpcSwitch), Integer.valueOf(this.svafCurrExcpCount), Integer.valueOf(this.svafMaxExcpCount), Boolean.valueOf(this.initSuccess) }));
      return (this.svafMobileSupport == 1) && (this.svafMainSwitch == 1) && (this.svafDpcSwitch) && (this.svafCurrExcpCount < this.svafMaxExcpCount) && (this.initSuccess);
    }
    
    public void setInitSuccess(boolean paramBoolean)
    {
      this.initSuccess = paramBoolean;
    }
    
    public void setMobileNotSupport()
    {
      SharedPreferences.Editor localEditor = SdkContext.getInstance().getContext().getSharedPreferences("SvArtFilter", 0).edit();
      localEditor.putInt(QQ_SVAF_MOBILEQ_SUPPORT, 0);
      localEditor.commit();
      this.svafMobileSupport = 0;
      SLog.d(TAG, "setMobileNotSupport");
    }
    
    /**
     * A forced update sets the persisted count: 0 on success, plus one on failure. Without force,
     * a success is ignored and a failure only increments the frame counter; because of
     * short-circuiting, that increment happens only in that case. When the frame counter goes from
     * 5 to 6, one failure is counted and the frame counter starts again at 0.
     */
    public void setSupported(boolean supported, boolean forceUpdate)
    {
      // without forceUpdate, a failure is only counted after more than 5 frame errors
      if ((forceUpdate) || ((!supported) && (++this.svafFrameExcpCount > 5)))
      {
        if (supported)
        {
          this.svafCurrExcpCount = 0;
        }
        else
        {
          this.svafCurrExcpCount += 1;
          this.svafFrameExcpCount = 0;
        }
        SharedPreferences.Editor localEditor = SdkContext.getInstance().getContext().getSharedPreferences("SvArtFilter", 0).edit();
        localEditor.putInt(QQ_SVAF_EXCEPTION_CURR_COUNT, this.svafCurrExcpCount);
        localEditor.commit();
        SLog.d(TAG, String.format("setSupported[%s], forceUpdate[%s], currCount[%s]", new Object[] { Boolean.valueOf(supported), Boolean.valueOf(forceUpdate), Integer.valueOf(this.svafCurrExcpCount) }));
      }
    }
    
    /**
     * Stores svaf_switch (default 1) in preferences and, when present, svaf_maxCount in both
     * memory and preferences. The in-memory main switch is read only while it is -1, so a new
     * switch value reaches isSupported once that field is loaded again. A null object changes
     * nothing.
     */
    public void updateMainSwitch(JSONObject paramJSONObject)
    {
      if (paramJSONObject != null)
      {
        int mainSwitch = paramJSONObject.optInt("svaf_switch", 1);
        int maxCount = paramJSONObject.optInt("svaf_maxCount", -1);
        SharedPreferences.Editor localEditor = SdkContext.getInstance().getContext().getSharedPreferences("SvArtFilter", 0).edit();
        localEditor.putInt(QQ_SVAF_MAIN_SWITCH, mainSwitch);
        if (maxCount != -1)
        {
          this.svafMaxExcpCount = maxCount;
          localEditor.putInt(QQ_SVAF_EXCEPTION_MAX_COUNT, maxCount);
        }
        localEditor.commit();
        SLog.d(TAG, String.format("updateMainSwitch, mainSwitch[%s], maxCount[%s]", new Object[] { Integer.valueOf(mainSwitch), Integer.valueOf(maxCount) }));
      }
    }
  }
  
  /**
   * Sends events through the SDK data reporter. When the flag is set and the map is non-null, both
   * methods add manufacturer, model and API level to the map. reportTime passes its int value
   * where report passes 0.
   */
  public static class SVAFMtaReporter
  {
    public static final String SVAF_EVENT_INIT_BLOCK = "svaf_init_block";
    public static final String SVAF_EVENT_INIT_COST3S = "svaf_init_cost3s";
    public static final String SVAF_EVENT_INIT_ERROR = "svaf_init_error";
    public static final String SVAF_EVENT_NOSUPPORT_OCL = "svaf_nosupport_ocl";
    public static final String SVAF_EVENT_RECORD_INFO = "svaf_record_info";
    public static final String SVAF_PARAM_BUSI_TYPE = "svaf_busiType";
    public static final String SVAF_PARAM_CAMERA_TYPE = "svaf_cameraType";
    public static final String SVAF_PARAM_COST = "svaf_cost";
    public static final String SVAF_PARAM_FRAME_COST = "svaf_frameCost";
    public static final String SVAF_PARAM_RESULT = "svaf_result";
    public static final String SVAF_PARAM_TEMPLATE_ID = "svaf_templateID";
    public static final String SVAF_PARAM_WHICH_COMPONENT = "svaf_which_component";
    
    public static void report(String paramString, HashMap paramHashMap, boolean paramBoolean)
    {
      if ((paramBoolean) && (paramHashMap != null))
      {
        paramHashMap.put("manufacture", Build.MANUFACTURER);
        paramHashMap.put("model", Build.MODEL);
        paramHashMap.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
      }
      SdkContext.getInstance().getDataReporter().reportEvent(paramString, true, 0L, 0L, paramHashMap);
    }
    
    public static void reportTime(String paramString, HashMap paramHashMap, int paramInt, boolean paramBoolean)
    {
      if ((paramBoolean) && (paramHashMap != null))
      {
        paramHashMap.put("manufacture", Build.MANUFACTURER);
        paramHashMap.put("model", Build.MODEL);
        paramHashMap.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
      }
      SdkContext.getInstance().getDataReporter().reportEvent(paramString, true, paramInt, 0L, paramHashMap);
    }
  }
}
