/*
 * Runs an on-device codec check as a bound Android service and reports the outcome to the client
 * that bound it. onBind reads the parameters and the results directory from the Intent and returns
 * a Messenger. A what=0 message records the client's reply Messenger, sends a device-only report,
 * then startTest picks encode-then-decode (mode 0) or decode-only (mode 1). Each test runs on its
 * own thread. The first decoded frame is scored against the source image, then reported and the
 * service stopped, or the decode is retried through the handler after one second. File names,
 * start time, MIME type and codec type are plain fields that these threads and callbacks share.
 */
package com.tencent.hardwareutils;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.calc.SsimComparer;
import com.tencent.calc.ResultInfo;
import com.tencent.hardwareutils.device.CpuInfo;
import com.tencent.hardwareutils.device.CrashHandler;
import com.tencent.hardwareutils.device.DeviceInfo;
import com.tencent.hardwareutils.device.MemoryInfo;
import com.tencent.movie.DecodeConfig;
import com.tencent.movie.EventListener;
import com.tencent.movie.FrameCallback;
import com.tencent.movie.MovieFacade;
import com.tencent.media.utils.BitmapUtils;
import com.tencent.media.utils.JsonUtils;
import com.tencent.media.utils.Logger;
import com.tencent.media.utils.TraceLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class HardwareUtilService extends Service {
    /**
     * Read in onCreate from DeviceInfo and sent as the "key" entry of every report.
     */
    public String deviceKey;
    public final String tag="HardwareUtilService";
    /**
     * Parsed from params in mode 0. encodeParams.mimeType and codeType are copied into mimeType
     * and codecType once encoding succeeds.
     */
    private DecodeConfig encodeParams;
    /**
     * Default used when params set no MIME type; mode 1 resets it to "" when "mimetype" is absent.
     */
    private String mimeType = "";
    /**
     * -1 is kept when params give no "codetype" entry.
     */
    private int codecType = -1;
    // what: 0 = start the test and remember the reply messenger, 2 = stop, 3 = retry the decode test
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0) {
                // Must be stored before report and the tests run, since report only replies when
                // replyMessenger is non-null.
                replyMessenger = msg.replyTo;

                TraceLog.logInfoWithTag(tag, "onCreate Report ver="+getVersion());
                // Baseline report with no comparison and no bitmap, so the client gets a what=0
                // reply holding only device details.
                report(null, null, 0);
                TraceLog.logInfoWithTag(tag, "onCreate startTest");

                startTest();
            }
            else if (msg.what == 2) {
                // stopSelf alone does not destroy a service that still has bound clients; it ends
                // once they also unbind.
                stopSelf();
            }
            else if (msg.what == 3) {
                TraceLog.logInfoWithTag(tag, " startDecodeTest msg what=3 ");
                // Retries pass true, which is forwarded to MovieFacade as its first argument; the
                // first decode in startTest passes false.
                startDecodeTest(true);
            } else if (msg.what == -1) {
                TraceLog.logError(tag,"-1 NullPointerException=============");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Takes the source image from srcBmpFileName when that file exists, otherwise from the
     * packaged asset src.png (used by mode 1 without a stream), and scores the decoded frame with
     * SsimComparer.
     */
    private ResultInfo compareBitmap(Bitmap aDecodeBmp) {

        TraceLog.logInfoWithTag(tag, "onComparerBmp aDecodeBmp="+aDecodeBmp + " mSrcBmpFileName=" + this.srcBmpFileName);
        Bitmap srcBmp = null;
        if (!TextUtils.isEmpty(this.srcBmpFileName) && new File(this.srcBmpFileName).exists()) {
            srcBmp = BitmapFactory.decodeFile(this.srcBmpFileName);
        } else {
            srcBmp = BitmapUtils.loadAssetBitmap(HardwareUtilService.this.getBaseContext(), "src.png");
        }

        ResultInfo nRetInfo = SsimComparer.compare(srcBmp, aDecodeBmp);


        TraceLog.logInfoWithTag(tag, "handlerTestResult SSIMComparerEx nRetInfo="+nRetInfo);

        // Only the source bitmap is recycled here; the decoded bitmap stays alive because
        // reportResult still saves and measures it.
        if (srcBmp != null && !srcBmp.isRecycled()) {
            srcBmp.recycle();
        }

        return nRetInfo;
    }

    public static String getVersion() {
        return "2.1";
    }
    /**
     * Final step of a test: writes and sends the report, then stops the service, so it must run
     * only once per accepted frame.
     */
    private void reportResult(ResultInfo nRetInfo, Bitmap aFrameBmp, int nUseTimeMS) {
        TraceLog.logInfoWithTag(tag, "handlerTestResult Report="+nRetInfo);

        report(nRetInfo, aFrameBmp, nUseTimeMS);

        TraceLog.logInfoWithTag(tag, "****************handlerTestResult stopSelf**********************");
        stopSelf();

    }

    /**
     * Read from the Intent in onBind with default 1; nothing else here reads it apart from the
     * onBind log.
     */
    public int flag = 1;
    public String resPath = "";
    public String srcBmpFileName = "";
    public String streamFileName = "";
    public String dstBmpFileName = "";

    public int mode = 0;
    /**
     * Elapsed-realtime start of the decode. It is set when encoding succeeds and reset when each
     * decode thread begins, so codeUT in the report covers only the last decode attempt.
     */
    public long startTime = 0;

    /**
     * Runs MovieFacade.startEncode on a new thread with the source image path and the parsed
     * config. Results come back through the listener, which chains into the decode test.
     */
    private void startEncodeTest(final DecodeConfig aEncodeParams) {

        TraceLog.logInfoWithTag(tag, "startEncodeTest");

        testThread = new Thread() {
            public void run() {

                super.run();

                final EventListener eventListener = new EventListener() {
                    public boolean onEvent(int errorCode, int arg1, int arg2, String eventInfo) {
                        // Fields are joined with no separator, e.g. arg1=1, arg2=0, errorCode=0,
                        // info "ok" gives "100ok2.1". The string is only passed on verbatim in
                        // mode 0 reports.
                        encoderInfo = ""+arg1 + "" + arg2 + "" + errorCode + "" + eventInfo + "" + getVersion();
                        TraceLog.logInfoWithTag(tag, "mEncoderInfo ="+encoderInfo);
                        return false;
                    }

                    public boolean onEventData(int error, String
                            out, String compressed) {

                        TraceLog.logError(tag, "TestMediaCodecEncoder aError="+error + " aSrcBmpFileName="+out + " aStreamFileName="+compressed);

                        if (error == 0){

                            // Decoding starts right after this. The decode thread resets startTime
                            // again, so this value is overwritten before it is used.
                            startTime = SystemClock.elapsedRealtime();

                            // The encoder's output replaces the configured source, so the
                            // comparison uses the image the encoder actually read.
                            srcBmpFileName = out;
                            streamFileName = compressed;

                            dstBmpFileName = resPath + "/" +"decode.png";

                            mimeType = encodeParams.mimeType;
                            codecType = encodeParams.codeType;

                            File nStreamFile = new File(streamFileName);
                            // A missing or zero-length stream only logs an error, so no report or
                            // stopSelf follows from this path.
                            if (nStreamFile.exists() && nStreamFile.length() != 0) {
                                startDecodeTest(false);
                            } else {
                                TraceLog.logError(tag, "TestMediaCodecEncoder stream file is not Invalid");
                            }
                        }

                        return false;
                    }
                };
                MovieFacade.startEncode(HardwareUtilService.this, srcBmpFileName, aEncodeParams, eventListener);
            }
        };

        // Uncaught exceptions on the test thread go to the app's CrashHandler instead of the
        // thread's default handling.
        testThread.setUncaughtExceptionHandler(CrashHandler.getInstance());
        testThread.start();
    }

    /**
     * Starts a decode thread that feeds frames to frameCallback. aIsOnlyHardcode is false on the
     * first attempt and true on handler retries. A stream file from params or the encoder is used
     * when it exists, otherwise MovieFacade.encodeWithContext is called with the service context.
     */
    private void startDecodeTest(final boolean aIsOnlyHardcode) {

        TraceLog.logInfoWithTag(tag, "startDecodeTest");

        testThread = new Thread() {
            public void run() {

                super.run();

                TraceLog.logInfoWithTag(tag, "TestMediaCodecDecoder");

                final FrameCallback frameCallback = new FrameCallback() {
                    @Override
                    public boolean reportStats(int errorCode, int arg1, int arg2, String statsInfo) {
                        // Same unseparated layout as encoderInfo; it goes into the usetime field
                        // of every report.
                        decoderInfo = ""+arg1 + "" + arg2 + "" + errorCode + "" + statsInfo + "" + getVersion();
                        TraceLog.logInfoWithTag(tag, "mDecoderInfo="+decoderInfo);
                        return false;
                    }
                    @Override
                    public boolean onFrame(int error, Bitmap codecFrameBmp, int frameSeq,
                                             boolean isNeedRetry) {
                        TraceLog.logError(tag, "onHandlerDecodeBmp aError="+error + " aFrameSeq="+frameSeq + " aCodecFrameBmp="+codecFrameBmp + " aIsNeedRetry="+isNeedRetry);

                        // Only the first frame that arrives with a bitmap is judged; for any other
                        // frame the callback returns true without acting.
                        if (frameSeq == 1 && codecFrameBmp != null) {

                            ResultInfo resultInfo = compareBitmap(codecFrameBmp);
                            // A failing frame is still reported when the decoder says no retry is
                            // needed. So each run ends with exactly one report unless the decoder
                            // keeps asking for retries.
                            if (isPassed(resultInfo) || !isNeedRetry){
                                // E.g. startTime 10 000 ms and now 10 450 ms gives codeUT 450. The
                                // long difference is cast to int.
                                reportResult(resultInfo, codecFrameBmp, (int)(SystemClock.elapsedRealtime() - startTime));
                                return false;
                            } else {
                                // Not called directly: the retry is posted to the main-thread
                                // handler, so this decode thread can return.
                                retryDecodeTest();
                                return false;
                            }
                        }
                        return true;
                    }
                };

                // Reset on every attempt, so a retry measures its own decode time, not time since
                // encoding.
                startTime = SystemClock.elapsedRealtime();

                if (!TextUtils.isEmpty(streamFileName) && new File(streamFileName).exists()) {
                    TraceLog.logError(tag, "TestMediaCodecDecoder mStreamFileName="+streamFileName);
                    MovieFacade.encodeFile(aIsOnlyHardcode, mimeType, codecType,
                            streamFileName, frameCallback);
                } else {
                    String AssertRes = "";
                    if (!"video/avc".equalsIgnoreCase(mimeType)) {
                        AssertRes = "";
                    }



                    TraceLog.logError(tag, "TestMediaCodecDecoder AssertRes " + AssertRes);


                    MovieFacade.encodeWithContext(aIsOnlyHardcode, HardwareUtilService.this, mimeType,
                            codecType, AssertRes,
                            frameCallback);
                }
            }
        };

        testThread.setUncaughtExceptionHandler(CrashHandler.getInstance());
        testThread.start();
    }


    /**
     * A result passes only when ALL_COLORDISTANCE, cut to an int, is below 10 and the second score
     * is at least 90. E.g. 9.7 becomes 9 and passes, while 10.2 becomes 10 and fails. A null
     * result, null map or missing entry leaves the value at 0, so a missing second score always
     * fails.
     */
    private boolean isPassed(ResultInfo mCompareResult) {


        boolean isPassVideoTest = false;
        int nColorDistanceVaule = 0;
        int nSSIMValue = 0;
        if (mCompareResult != null) {

            HashMap<String, Double> valueMap = mCompareResult.getValues();

            if (valueMap != null) {
                if (valueMap.containsKey("ALL_COLORDISTANCE")) {
                    nColorDistanceVaule = valueMap.get("ALL_COLORDISTANCE").intValue();
                }

                if (valueMap.containsKey("")) {
                    nSSIMValue = valueMap.get("").intValue();
                }

                if (nColorDistanceVaule < 10 && nSSIMValue >= 90) {
                    isPassVideoTest = true;
                }
            }
        }
        TraceLog.logInfoWithTag(tag, ""+ nSSIMValue + " nColorDistanceVaule=" + nColorDistanceVaule + "" + isPassVideoTest);
        return isPassVideoTest;
    }

    /**
     * Parses params as JSON. Mode 0 sets the source and output paths under resPath and parses the
     * encode config before encoding. Mode 1 sets the stream, MIME type and codec type and decodes
     * directly. Any exception, including invalid JSON, is only printed, so no test starts and no
     * final report is sent.
     */
    private void startTest() {

        try {
            JSONObject jsonObject = new JSONObject(this.params);

            if (jsonObject.has("")) {
                this.mode = jsonObject.getInt("");

                if (this.mode == 0) {
                    String nSrcBmpFileName = JsonUtils.getString(jsonObject,"");
                    if (!TextUtils.isEmpty(nSrcBmpFileName)) {
                        this.srcBmpFileName = this.resPath + "/" + nSrcBmpFileName;

                        // A missing source file is only logged; compareBitmap later falls back to
                        // the packaged asset.
                        if (!new File(this.srcBmpFileName).exists()) {

                            TraceLog.logError(tag, "startTest mSrcBmpFileName="+srcBmpFileName + " not exists!!!!!!!!!!");

                        } else {
                            TraceLog.logInfoWithTag(tag, "startTest mSrcBmpFileName="+srcBmpFileName);
                        }
                    }

                    this.dstBmpFileName = this.resPath + "/" + JsonUtils.getString(jsonObject,"");

                    TraceLog.logInfoWithTag(tag, "startTest mDstBmpFileName="+dstBmpFileName);

                    this.encodeParams = DecodeConfig.parseConfig(resPath, params);
                    if (this.encodeParams == null) {
                        TraceLog.logError(tag, "startTest nEncodeParams= null !!!!!!!!!!");
                    }

                    startEncodeTest(this.encodeParams);
                }  else if (this.mode == 1) {

                    // Without a "stream" entry both file names are cleared, so the decode uses the
                    // packaged resource and the comparison uses src.png.
                    if (TextUtils.isEmpty(JsonUtils.getString(jsonObject,"stream"))) {
                        this.srcBmpFileName = "";
                        this.streamFileName = "";
                        TraceLog.logError(tag, "startTest mStreamFileName use local assert res");
                    } else {
                        this.srcBmpFileName = this.resPath + "/" + JsonUtils.getString(jsonObject,"");
                        this.streamFileName = this.resPath + "/" + JsonUtils.getString(jsonObject,"stream");

                        if (!new File(this.srcBmpFileName).exists()) {
                            TraceLog.logError(tag, "startTest mSrcBmpFileName="+srcBmpFileName + " not exists!!!!!!!!!!");
                        } else {
                            TraceLog.logInfoWithTag(tag, "startTest mSrcBmpFileName="+srcBmpFileName);
                        }

                        if (!new File(this.streamFileName).exists()) {
                            TraceLog.logError(tag, "startTest mStreamFileName="+streamFileName + " not exists!!!!!!!!!!");
                        } else {
                            TraceLog.logInfoWithTag(tag, "startTest mStreamFileName="+streamFileName);
                        }
                    }

                    if(TextUtils.isEmpty(JsonUtils.getString(jsonObject,""))) {
                        // decode.png under resPath is the default save path for the decoded frame
                        // in mode 1, and also the path set after a successful encode in mode 0.
                        dstBmpFileName = resPath + "/" + "decode.png";
                    } else {
                        dstBmpFileName = resPath + "/" + JsonUtils.getString(jsonObject,"");
                    }

                    TraceLog.logInfoWithTag(tag, "startTest mDstBmpFileName="+dstBmpFileName);
                    if (JsonUtils.hasKey(jsonObject, "mimetype")) {
                        mimeType = JsonUtils.getString(jsonObject, "mimetype");
                    } else {
                        mimeType = "";
                    }

                    if (JsonUtils.hasKey(jsonObject, "codetype")) {
                        codecType = JsonUtils.getInt(jsonObject, "codetype");
                    } else {
                        codecType = -1;
                    }


                    startDecodeTest(false);
                } else if (this.mode == 2) {
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public String params="";
    /**
     * Builds a ReportItem from device, build, CPU, memory and screen details, plus the frame and
     * timing when a bitmap is given. It saves the frame and the report, then replies to the
     * client. Failures are caught and logged, so a bad report never ends the test thread.
     */
    private void report(ResultInfo nRetInfo, Bitmap aBmp, int aUseTimeMs) {

        try {
            TraceLog.logInfoWithTag(tag, "Report====aUseTimeMs=" + aUseTimeMs);
            ReportItem nItem = new ReportItem();
            nItem.put("mode", DeviceInfo.getModel());
            nItem.put("manufacture", DeviceInfo.getManufacturer());
            nItem.put("rominfo", DeviceInfo.getDisplayVersion());
            nItem.put("device_os", DeviceInfo.getReleaseVersion());
            nItem.put("", Build.VERSION.SDK_INT + "");
            nItem.put("release", Build.VERSION.RELEASE);
            nItem.put("product", Build.MANUFACTURER);
            nItem.put("board", Build.BOARD);

            if (aBmp != null) {
                if (this.mode == 0) {
                    // Mode 0 includes both encoder and decoder info, e.g.
                    // "TEST_NO:123&<encoderInfo>&<decoderInfo>&codeUT:450"; other modes omit the
                    // encoder part.
                    nItem.put("usetime", "TEST_NO:" + testNo + "&" + this.encoderInfo + "&" + this.decoderInfo + "&codeUT:" + aUseTimeMs + "");
                } else {
                    nItem.put("usetime", "TEST_NO:" + testNo + "&" + this.decoderInfo + "&codeUT:" + aUseTimeMs + "");
                }

                nItem.put("BMP_W", aBmp.getWidth() + "");
                nItem.put("BMP_H", aBmp.getHeight() + "");
                nItem.put("BMP_D", aBmp.getDensity() + "");
                nItem.put("BMP_BYTE", aBmp.getByteCount() + "");

                TraceLog.logInfoWithTag(tag, "nItem.saveBmp aBmp==" + aBmp + " mDstBmpFileName=" + dstBmpFileName);
                // The decoded frame is written to dstBmpFileName, and the returned string is sent
                // to the client as URI.
                String nBmpFileUri = nItem.saveBitmap(dstBmpFileName, aBmp);
                TraceLog.logInfoWithTag(tag, "nItem.saveBmp aBmp==" + nBmpFileUri);
                nItem.put("URI", nBmpFileUri);
            }

            nItem.put("cpu", CpuInfo.getCpuHardware() + " , " + CpuInfo.getCpuCount() + " ," + CpuInfo.getCpuHardware());
            nItem.put("memery", Arrays.toString(MemoryInfo.readMemInfo()) + " , " + MemoryInfo.getTotalMemory() + " ," + MemoryInfo.getAvailableMemory());

            nItem.put("screen", getResources().getDisplayMetrics().toString());
            nItem.put("kernelversion", DeviceInfo.getKernelVersion() + "_" + Build.VERSION.SDK_INT);
            nItem.put("kernelversion", DeviceInfo.getKernelVersion());
            nItem.put("key", this.deviceKey);

            if (nRetInfo != null) {
                HashMap<String, Double> valueMap = nRetInfo.getValues();
                for (String key : valueMap.keySet()) {
                    // Every comparison value is written with four decimals, e.g. 0.98765432
                    // becomes "0.9877".
                    DecimalFormat decimalFormat = new DecimalFormat("####0.0000");
                    nItem.put(key, decimalFormat.format(valueMap.get(key)));
                }
            }

            TraceLog.logInfoWithTag(tag, " nItem.saveReportToFile");
            nItem.saveReport();

            if (this.replyMessenger != null) {
                // what=1 marks a full result with a frame; what=0 is used for the initial
                // device-only report and any report lacking either part.
                if (nRetInfo != null && aBmp != null) {
                    TraceLog.logInfoWithTag(tag, "Report saveReportToFile send msg");
                    this.sendMessage(1, nItem.toJson());
                } else {
                    TraceLog.logInfoWithTag(tag, "Report MSG_RESULTINFO_NULL send msg");
                    this.sendMessage(0, nItem.toJson());
                }
            }

            TraceLog.logError(tag, "report: " + nItem.toString());

        } catch (Exception e) {
            TraceLog.logInfoWithTag(tag, "Report Exception=" + e.getMessage());
            ThrowableExtension.printStackTrace(e);
        }
    }

    public Thread testThread;
    /**
     * Static, so it is shared by every instance in the process. It is replaced on each bind and
     * tags both the log set up in onBind and every report.
     */
    public static int testNo = 0;

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing replyMessenger stops later reports from replying, since report checks it for
        // null first.
        this.serviceMessenger = null;
        this.replyMessenger = null;
        return super.onUnbind(intent);
    }

    /**
     * Reads params, respath and the debug flag from the Intent, picks a random non-negative test
     * number, and sets up logging under external storage. It creates resPath if missing. Errors
     * are only printed, and the Messenger is returned either way.
     */
    @Override
    public IBinder onBind(Intent intent) {

        if (intent != null) {
            try {
                params = intent.getStringExtra("params");
                flag = intent.getIntExtra("", 1);
                boolean isDebug = intent.getBooleanExtra("debug", false);
                testNo=(new Random(System.currentTimeMillis())).nextInt();
                // Negative random values are negated so TEST_NO is usually non-negative.
                if(testNo<0){
                    testNo=-testNo;
                }
                Logger.init(this,Environment.getExternalStorageDirectory().getPath()+ "/tencent/now/AVTest/",testNo,isDebug);
                resPath = intent.getStringExtra("respath");
                // new File(null) throws, so a missing respath extra ends in the catch below with
                // resPath left null.
                if (!new File(resPath).exists()) {
                    new File(resPath).mkdirs();
                }

                TraceLog.logInfoWithTag(tag, "===============onBind nParams=" + params + "" + flag + " mResPath="+resPath+"====================TEST_NO="+testNo);
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }

        }

        this.serviceMessenger = new Messenger(this.handler);
        return this.serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {

        TraceLog.logInfoWithTag(tag, "onCreate");

        super.onCreate();
        //capture crash exception
        CrashHandler.getInstance().register();

        this.deviceKey = DeviceInfo.getDeviceId(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service runs only while bound; if killed after a start command the system does not
        // recreate it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        TraceLog.logInfoWithTag(tag, "onDestroy");

        super.onDestroy();
    }

    Messenger replyMessenger = null;
    Messenger serviceMessenger = null;

    /**
     * Sends a message to the bound client with the report JSON in the "info" entry of its data
     * Bundle. Send failures and a null replyMessenger are caught and printed only.
     */
    public void sendMessage(int what, String aReport) {
        try {
            Message message = Message.obtain(null, what);
            Bundle outDate = new Bundle();
            outDate.putString("info", aReport);

            message.setData(outDate);
            this.replyMessenger.send(message);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    public String decoderInfo = "";
    public String encoderInfo = "";

    private void retryDecodeTest() {
        TraceLog.logInfoWithTag(tag, " reTryStartDecodeTest");
        // The one-second delay runs on the main-thread handler, which calls startDecodeTest(true)
        // through what=3.
        this.handler.sendEmptyMessageDelayed(3, 1000);
    }
}
