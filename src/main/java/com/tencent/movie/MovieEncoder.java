/*
 * Turns one still picture into a short encoded video. generateMovie decodes the image, or paints a
 * row of color bars when there is none, fits it to the configured size and saves it as a PNG. It
 * then feeds the picture to a hardware encoder as repeated frames, by one of three routes chosen
 * by the render type: OpenGL drawing onto the encoder's input surface on a looper thread, raw I420
 * buffers queued on another looper thread, or canvas drawing on the calling thread. After each
 * submitted frame, drainEncoder2 pulls at most one output, hands it to the file writer and counts
 * it in frameIndex. Completion releases the encoder, surface and writer, reports 0 or -1 through
 * the listener, and then clears the listener so a second report cannot happen.
 */
package com.tencent.movie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.media.codec.HardwareEncoder;
import com.tencent.media.output.FileOutputWriter;
import com.tencent.media.utils.BitmapUtils;
import com.tencent.media.utils.CodecBuffer;
import com.tencent.media.utils.LooperThread;
import com.tencent.media.utils.TraceLog;
import com.tencent.egl.EglCore;
import com.tencent.egl.TextureHelper;
import com.tencent.egl.WindowSurface;
import com.tencent.hardwareutils.device.CrashHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MovieEncoder {
    public static final String TAG = MovieEncoder.class.getSimpleName();
    /**
     * Looper thread for the OpenGL route; its handler carries the start, frame, stop and timeout
     * messages.
     */
    private LooperThread glWorker;
    /**
     * Looper thread for the I420 route, driven by the same message codes as the OpenGL route.
     */
    private LooperThread yuvWorker;
    private HardwareEncoder mediaEncoder;
    private DecodeConfig params = null;
    private FileOutputWriter muxer;
    /**
     * Milliseconds from startTimeMs to the first encoded output, reported once through onEvent.
     */
    private int elapsedMs = 0;
    /**
     * Reset to true per run; it is cleared only after onEvent has actually been delivered to a
     * listener.
     */
    private boolean firstFrame = true;
    /**
     * Set when the writer throws on a frame; it turns an otherwise successful run's result into
     * -1.
     */
    private boolean writeFailed = false;
    private long startTimeMs = 0;
    /**
     * Number of color bars, recomputed from the width in generateMovie whenever no image is given.
     */
    private int colorCount = 32;
    private int renderType = 5;
    private Surface inputSurface;
    private EventListener callback;
    /**
     * Target of 40; the threaded routes compare it against frameIndex, which counts encoder
     * outputs rather than submitted inputs.
     */
    private final int frameCount= 30 + 10;

    public MovieEncoder(EventListener callback) {
        this.callback = callback;
    }

    /**
     * Created in prepareEncoder and sized for one 4:2:0 frame; readOutput fills it with one
     * compressed output at a time.
     */
    CodecBuffer frameBuffer;
    /**
     * Reused for every output; it mirrors the last output's size, timestamp and flags for the log
     * line in drainEncoder2.
     */
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Palette of packed ARGB ints; drawColorBars picks evenly spaced entries from it.
     */
    public final int[] colors = {
            -984833, -332841, -16711681, -8388652, -983041, -657956, -6972, -16777216, -5171, -16776961,
            -7722014, -5952982, -2180985, -10510688, -8388864, -2987746, -32944, -10185235, -1828, -2354116,
            -16711681, -16777077, -16741493, -4684277, -5658199, -16751616, -4343957, -7667573, -11179217, -29696,
            -6737204, -7667712, -1468806, -7357297, -12042869, -13676721, -16724271, -7077677, -60269, -16728065,
            -9868951, -14774017, -3042699, -5103070, -1296, -14513374, -65281, -2302756, -460545, -10496, -2448096,
            -8355712, -16744448, -5374161, -983056, -38476, -3318692, -11861886, -16, -989556, -1644806, -3851,
            -8586240, -1331, -5383962, -1015680, -2031617, -329006, -2894893, -7278960, -18751, -24454, -14634326,
            -7876870, -8097537, -8943463, -5192482, -32, -16711936, -13447886, -331546, -65281, -8388608, -10039894,
            -16777011, -4565549, -7114536, -12799119, -8689426, -16713062, -12004916, -3730043, -15132304, -655366,
            -6943, -6987, -8531, -16777088, -133658, -8355840, -9728477, -23296, -47872, -2461482, -1120086,
            -6751336, -5247250, -2592621, -4139, -9543, -3308225, -16181, -2252579, -5185306, -8388480, -65536,
            -4419697, -12490271, -7650029, -360334, -744352, -13726889, -2578, -6270419, -4144960, -7876885,
            -9807155, -9404272, -1286, -16711809, -12156236, -2968436, -16744320, -2572328, -40121, -12525360,
            -1146130, -3137392, -663885, -1, -657931, -256, -6632142
    };
    /**
     * Number of encoder outputs read so far; the threaded routes reset it in onStart, and their
     * frame and stop messages use it to decide when to stop and whether the run succeeded.
     */
    private int frameIndex = 0;
    /**
     * Prepares encoder and muxer to begin encoding frames.
     *  @param outputFile the file to write to
     * @return the result of configuring the encoder, 0 on success
     */
    private int prepareEncoder(File outputFile) {
        int ret;
        // The surface color format means frames reach the encoder through inputSurface, not
        // through byte arrays.
        MediaFormat format = MediaFormat.createVideoFormat(params.mimeType, params.width, params.height);

        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        // A negative codeType, profile or level leaves that key out of the format, so the encoder
        // uses its own default.
        if(params.codeType >= 0) {
            TraceLog.logError(TAG, "prepareEncoder format by mCodecType= " + params.codeType);
            // Non-standard keys carried in the format for HardwareEncoder to read.
            format.setInteger("codetype", params.codeType);
        }
        TraceLog.logError(TAG, "prepareEncoder format by mRenderType= " + params.renderType);
        format.setInteger("rendertype", params.renderType);

        format.setInteger(MediaFormat.KEY_BIT_RATE, params.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, params.fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, params.gop);
        if(params.profile >= 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, params.profile);
        }
        if(params.level >= 0) {
            format.setInteger(MediaFormat.KEY_LEVEL, params.level);
        }
        TraceLog.logDebug(TAG, "format: " + format);

        // width*height*3/2 is the byte size of a 4:2:0 frame, for example 1280x720 gives 1,382,400
        // bytes; a compressed output is expected to fit in this.
        frameBuffer = new CodecBuffer(params.width * params.height * 3/2);
        mediaEncoder = new HardwareEncoder();
        // A return of 0 means success; generateMovie checks it and releases everything on any
        // other value.
        ret = mediaEncoder.configure(format, null);
        // The input surface can only be obtained after configure, which is why this call comes
        // second.
        inputSurface = mediaEncoder.getInputSurface();
        // The writer is opened even when configure failed, so releaseEncoder must close it on that
        // path too.
        muxer = new FileOutputWriter(outputFile.getAbsolutePath());
        return ret;
    }

    /**
     * Releases encoder resources.
     */
    private void releaseEncoder() {
        // Every member is checked and nulled, so repeated calls are harmless; for example, a
        // failure after encodeBitmap's finally block has already released makes the second call do
        // nothing.
        TraceLog.logDebug(TAG, "releasing encoder objects");
        if (mediaEncoder != null) {
            mediaEncoder.release();
            mediaEncoder = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            muxer.close();
            muxer = null;
        }
    }

    /**
     * save bitmap to file
     */
    public static void saveBitmap(Bitmap bmp, File outFile) throws IOException {
        // getParent returns null for a bare file name; the File constructor then throws, and the
        // catch below only logs it.
        String parentPath = outFile.getParent();
        try {
            File file = new File(parentPath);
            // Directory and file creation failures are only logged; the FileOutputStream below
            // raises the real error if the path cannot be written.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            if (!outFile.exists() || !outFile.isFile()) {
                outFile.createNewFile();
            }
        } catch (Exception e) {
            TraceLog.logError(TAG, "saveBitmapToFile parentPath=" + parentPath + " error=" + ((e != null) ? e.getMessage() : " null"));
            e.printStackTrace();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            // PNG is lossless, so the quality argument has no effect for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            // write errors are passed on to the caller
            throw e;
        } finally {
            // Closing in finally releases the stream even when compress or flush throws.
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Reads one pending output from the encoder and hands it to the muxer.
     * <p>
     * If endOfStream is set, EOS is signalled to the encoder first.
     */
    private void drainEncoder2(boolean endOfStream) {

        TraceLog.logDebug(TAG, "drainEncoder(" + endOfStream + ") mFrameIndex=" + frameIndex);

        // End of stream is signalled before reading, so the read below can already see any output
        // that follows it.
        if (endOfStream) {
            TraceLog.logDebug(TAG, "sending EOS to encoder mFrameIndex=" + frameIndex);
            mediaEncoder.signalEndOfStream();
        }
        // At most one output is taken per call. -2 means the output format changed, a positive
        // value means data was copied into frameBuffer, and any other value does nothing.
        int ret = mediaEncoder.readOutput(frameBuffer);
        if (ret == -2) {
            // -2: encoder output format changed
            MediaFormat fmt = mediaEncoder.getOutputFormat();
            // If the encoder reports a different size, for example a height of 1088 for a
            // configured 1080, the writer still receives the configured 1080.
            int realWidth = params.width;
            int realHeight = params.height;
            if (fmt != null) {
                int fw = fmt.getInteger(MediaFormat.KEY_WIDTH);
                int fh = fmt.getInteger(MediaFormat.KEY_HEIGHT);
                if(params.width != fw || params.height != fh) {
                    fmt.setInteger(MediaFormat.KEY_WIDTH, realWidth);
                    fmt.setInteger(MediaFormat.KEY_HEIGHT, realHeight);
                    TraceLog.logError(TAG, "encoder output format not the same: " + fmt );
                }
            }

            TraceLog.logDebug(TAG, "encoder output format changed: " + fmt);
            // The format record is written when -2 arrives, before any frame data from later
            // calls.
            muxer.writeFormat(fmt);
        } else if (ret > 0) {
            // frameIndex grows only on real data, so it is the count of outputs handed to the
            // writer.
            frameIndex++;
            // Time to first output is measured here, from startTimeMs set in generateMovie.
            if(firstFrame) {
                elapsedMs = (int)(SystemClock.elapsedRealtime() - startTimeMs);
                if (callback != null) {
                    callback.onEvent(elapsedMs, mediaEncoder.getInputBufferCount(), mediaEncoder.getOutputBufferCount(), "codename:"+mediaEncoder.getCodecName());
                    firstFrame = false;
                }
            }
            // adjust the ByteBuffer values to match BufferInfo
            ByteBuffer outputBuffer = ByteBuffer.wrap(frameBuffer.data);
            outputBuffer.position(0);

            // The timestamp is scaled by 1000 and the flags are copied, but only the size from
            // bufferInfo is used below, in the log.
            bufferInfo.set(0, frameBuffer.size, frameBuffer.timestampUs * 1000L, frameBuffer.flags);
            try {
                // A write failure does not stop encoding; it only flags the run so the final
                // result becomes -1.
                muxer.writeFrame(frameBuffer.data, 0, frameBuffer.size);
            } catch ( Exception e) {
                e.printStackTrace();
                writeFailed = true;
            }
            TraceLog.logDebug(TAG, "sent " + bufferInfo.size + " bytes to muxer");
        }
    }
    /**
     * I420 copy of the picture, built once in the I420 route and queued unchanged for every frame;
     * cleared when that thread shuts down.
     */
    private byte[] yuvData = null;

    private Bitmap resizeBitmap(Bitmap oldbitmap) {
        // Copies the picture unscaled at the origin onto a canvas of the configured size. A larger
        // source is cropped, and a smaller one, such as 640x480 into 1280x720, fills only the
        // top-left corner.
        Bitmap bitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(oldbitmap, 0, 0, null);
        return bitmap;
    }
    private void encodeBitmap(Bitmap srcBitmap) {
        Canvas c = null;
        try {
            TraceLog.logInfoWithTag(TAG, "encodeBmp");
            // Draws the same bitmap 40 times, once for each lock and post of the input surface.
            for (int i = 1; i <= frameCount; i++) {
                c = inputSurface.lockCanvas(null);
                try {
                    c.drawBitmap(srcBitmap, 0, 0, null);
                } finally {
                    // Posting in finally hands the canvas back even when drawing throws; one
                    // output is drained after every post.
                    inputSurface.unlockCanvasAndPost(c);
                    drainEncoder2(false);
                }
            }
            // After the loop, end of stream is signalled and one more output is read.
            drainEncoder2(true);
            TraceLog.logInfoWithTag(TAG, "encodeBmp over");
        } catch (Exception e) {
            TraceLog.logError(TAG, "Movie generation FAILED Exception=" + e);
            e.printStackTrace();
            // The wrapped exception reaches generateMovie's catch, which reports -1; this method's
            // finally has already released the encoder by then.
            throw new RuntimeException(e);
        } finally {
            // release encoder, muxer, and input Surface
            releaseEncoder();
        }
    }

    /**
     *
     * @param canvas
     *    the canvas to draw on
     * @param aColorNums
     *    number of color bars
     * @param aFrameIndex
     *    aFrameIndex of the image
     * @return
     *    0 - success, -1 - aColorNums is 0
     */
    public int drawColorBars(Canvas canvas, int aColorNums, int aFrameIndex) {
        // Zero bars would divide by zero below, so -1 is returned before any drawing.
        if (aColorNums == 0)
            return -1;
        TraceLog.logError(TAG, "DrawCanvas aColorNums=" + aColorNums + " aFrameIndex=" + aFrameIndex);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // If the width does not divide evenly and there are several bars, the width is divided by
        // n-1 instead. Example: w=1270, n=64 gives 1270%64=54, so the bar width is 1270/63=20; 64
        // bars then span 1280, and the last bar is clipped at the edge.
        int colorBarWidth = w / aColorNums;
        if ((w % aColorNums != 0) && aColorNums > 1) {
            colorBarWidth = w / (aColorNums - 1);
        }
        Paint mPagePaint = new Paint();
        int x = 0;
        int colornum = 0;
        // Indices 0, step, 2*step and so on stay below colors.length as long as aColorNums does
        // not exceed colors.length, which generateMovie enforces.
        int colorSteps = colors.length / aColorNums;
        for (int i = 0; i < aColorNums; i++) {
            mPagePaint.setColor(colors[colornum]);
            canvas.drawRect(x, 0, x + colorBarWidth, h, mPagePaint);
            x += colorBarWidth;
            colornum += colorSteps;
        }
        return 0;
    }
    public Bitmap createColorBitmap(int aWidth, int aHight, int aColorNum, int aFrameIndex) {
        Bitmap bitmap = Bitmap.createBitmap(aWidth, aHight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // aFrameIndex only appears in drawColorBars' log line; it does not change the picture.
        drawColorBars(canvas, aColorNum , aFrameIndex);
        return bitmap;
    }

    public void generateMovie(Context context, String anImagePath) {
        TraceLog.logInfoWithTag(TAG, "Generating movie...");
        try {
            final Bitmap nInputSrcBmp;
            // A null or empty path, or a file decodeFile cannot read (it returns null), both lead
            // to the color-bar picture.
            if (!TextUtils.isEmpty(anImagePath)){
                nInputSrcBmp = BitmapFactory.decodeFile(anImagePath);
            } else {
                nInputSrcBmp = null;
            }
            File outputFile = new File(params.streamPath);
            // The encoder is prepared before the picture is processed; on failure, resources are
            // released and -1 is reported at once.
            final int nRet = prepareEncoder(outputFile);
            if(nRet != 0) {
                TraceLog.logError(TAG, "prepareEncoder error nRet=" + nRet);
                releaseEncoder();
                if(callback != null) {
                    callback.onEventData(-1, params.dstBitmapPath, params.streamPath);
                    // Clearing the listener after reporting keeps any later path from reporting a
                    // second time.
                    callback = null;
                }
                return;
            }
            // Per-run state is reset here so the time to first output is measured from this point.
            firstFrame = true;
            writeFailed = false;
            startTimeMs = SystemClock.elapsedRealtime();
            Bitmap aInputSrcBmp = nInputSrcBmp;
            if(aInputSrcBmp == null){
                // One bar per 20 pixels, rounded up and capped at the palette size; for example,
                // width 1280 gives 64 and width 1270 gives 63+1=64.
                colorCount = params.width / 20;
                if (params.width % 20 != 0) {
                    colorCount++;
                }
                if (colorCount > colors.length) {
                    colorCount = colors.length;
                }
                aInputSrcBmp =  createColorBitmap(params.width, params.height, colorCount, 1);
                TraceLog.logInfoWithTag(TAG, "nInputSrcBmp mColorNum=" + colorCount + " nInputSrcBmp=" + aInputSrcBmp);
            }

            TraceLog.logInfoWithTag(TAG, " saveBitmapToFile mEncodeParams.mOutBmpFileName="  +
                    params.dstBitmapPath + " aInputSrcBmp=" + aInputSrcBmp);
            // On a size mismatch, the fitted copy is what gets saved and encoded, and the original
            // bitmap is recycled.
            if(aInputSrcBmp.getWidth() != params.width || aInputSrcBmp.getHeight() != params.height){
                Bitmap tempBmp = resizeBitmap(aInputSrcBmp);
                saveBitmap(tempBmp, new File(params.dstBitmapPath));
                if(aInputSrcBmp != null && !aInputSrcBmp.isRecycled()) {
                    aInputSrcBmp.recycle();
                }
                aInputSrcBmp = tempBmp;
            }else{
                saveBitmap(aInputSrcBmp, new File(params.dstBitmapPath));
            }

            // STATE_RUNNING selects OpenGL and STATE_STOPPED selects I420; both return at once,
            // and their result arrives later from the looper thread. Any other value uses the
            // canvas route on this thread.
            if (params.renderType == DecodeConfig.STATE_RUNNING){
                TraceLog.logInfoWithTag(TAG, "generateMovieByGL prepareEncoder mInputSurface=" + inputSurface +
                        " nInputSrcBmp=" + aInputSrcBmp);
                generateMovieByGl(aInputSrcBmp, inputSurface);
            } else if (params.renderType == DecodeConfig.STATE_STOPPED) {
                TraceLog.logInfoWithTag(TAG, "generateMovieByYUV prepareEncoder");
                generateMovieByYuv(aInputSrcBmp);
            } else {
                TraceLog.logInfoWithTag(TAG, "generateMovieEx prepareEncoder");
                encodeBitmap(aInputSrcBmp);
                // The canvas route is synchronous, so the bitmap is recycled and the result
                // reported right here. It succeeds only if at least one output was written and no
                // write failed.
                if(aInputSrcBmp != null && !aInputSrcBmp.isRecycled()) {
                    aInputSrcBmp.recycle();
                }
                if(callback != null) {
                    callback.onEventData((frameIndex > 0 && !writeFailed) ? 0 : -1,
                            params.dstBitmapPath, params.streamPath);
                    callback = null;
                }
            }
            TraceLog.logInfoWithTag(TAG, "Movie generation complete");
        } catch (Exception e) {
            TraceLog.logError(TAG, "Movie generation FAILED" + ((e != null) ?(e.getMessage()) : ""));
            releaseEncoder();
            if(callback != null) {
                callback.onEventData(-1,
                        params.dstBitmapPath, params.streamPath);
                callback = null;
            }
        }
    }

    public void generateMovieWithParams(Context context, String anImagePath, DecodeConfig aparams){
        // generateMovie reads params immediately, so the configuration must be stored first.
        params = aparams;
        generateMovie(context, anImagePath);
    }

    public void generateMovieByYuv(final Bitmap inputBitmap){
        yuvWorker = LooperThread.startThread("MediaCodecEncodeUtils", new LooperThread.Callback() {
            @Override
            public void onStart() {
                // Registered on the worker thread, since onStart runs there.
                CrashHandler.getInstance().register();
                TraceLog.logError(TAG, "MediaCodecEncodeUtils generateMovieByYUV init");
                frameIndex = 0;
                Bitmap mBitmap = inputBitmap;
                // The scaled bitmap may be the input itself, which is why the recycle below checks
                // identity first.
                Bitmap mShowBitmap = BitmapUtils.scaleBitmap(mBitmap, mBitmap.getWidth(), mBitmap.getHeight(), 0);
                // The I420 conversion happens once; every frame queues this same buffer.
                yuvData = BitmapUtils.bitmapToI420(mBitmap.getWidth(), mBitmap.getHeight(), mShowBitmap);
                if(mShowBitmap != inputBitmap){
                    mShowBitmap.recycle();
                }
                // Only yuvData is needed after this point, so the input bitmap is recycled.
                if(inputBitmap != null && !inputBitmap.isRecycled()) {
                    inputBitmap.recycle();
                }
                TraceLog.logError(TAG, "MediaCodecEncodeUtils generateMovieByYUV init over");
            }

            @Override
            public void onMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 1: // start encoding
                        TraceLog.logError(TAG, " MediaCodecEncodeUtils generateMovieByYUV MSG_DO_START_ENCODE");
                        // Start queues the first frame at once and a timeout 5000 ms later.
                        yuvWorker.getHandler().sendMessage(yuvWorker.getHandler().obtainMessage(2));
                        yuvWorker.getHandler().sendMessageDelayed(yuvWorker.getHandler().obtainMessage(4), 5000L);
                         break;
                    case 2: // queue the next frame
                        // frameIndex counts outputs, not inputs, so a frame is queued every 30 ms
                        // until 40 outputs have been read; an encoder that holds back outputs
                        // therefore receives more than 40 inputs.
                        if (frameIndex < frameCount) {
                            // The wall-clock time in milliseconds is passed as each frame's
                            // timestamp.
                            mediaEncoder.queueInput(yuvData, System.currentTimeMillis());
                            drainEncoder2(false);
                            yuvWorker.getHandler().sendMessageDelayed(yuvWorker.getHandler().obtainMessage(2), 30L);
                        }else{
                            drainEncoder2(false);
                            yuvWorker.getHandler().sendMessage(yuvWorker.getHandler().obtainMessage(3));
                        }
                        break;

                    case 3: // stop
                        TraceLog.logError(TAG, " MediaCodecEncodeUtils generateMovieByYUV over");
                        // Pending frame messages are removed so none queue input after the encoder
                        // is released.
                        if(yuvWorker.getHandler().hasMessages(2)) {
                            yuvWorker.getHandler().removeMessages(2);
                        }
                        releaseEncoder();
                        if(callback != null) {
                            callback.onEventData((frameIndex > 0 && !writeFailed) ? 0 : -1,
                                    params.dstBitmapPath, params.streamPath);
                            callback = null;
                        }
                        // Quitting the looper leads to onShutdown, which drops yuvData.
                        yuvWorker.getHandler().requestQuit();
                        break;
                    case 4: // timeout
                        TraceLog.logError(TAG, "MediaCodecEncodeUtils generateMovieByYUV MSG_DO_ENCODE_TIMEOUT");
                        // Forcing the count to frameCount makes the next message 2 go to stop.
                        // This ends encoding even when the encoder produces fewer than 40 outputs.
                        // With no output at all, stop is sent directly and failure is reported.
                        if (frameIndex > 0) {
                            frameIndex = frameCount;
                        } else {
                            yuvWorker.getHandler().sendMessage(yuvWorker.getHandler().obtainMessage(3));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onShutdown() {
                TraceLog.logError(TAG, "MediaCodecEncodeUtils  generateMovieByYUV shutdown");
                try {
                    clearYuvData();
                } catch (Exception e) {
                    if (e != null) {
                        TraceLog.logError(TAG, "generateMovieByYUV shutdown Exception =" + e.getMessage());
                    }else{
                        TraceLog.logError(TAG, "generateMovieByYUV shutdown Exception e=null");

                    }
                }
            }

            @Override
            public void onLooperExit() {
                TraceLog.logError(TAG, "generateMovieByYUV release");
            }

            private void clearYuvData(){
                yuvData = null;
            }
        });
        yuvWorker.getHandler().sendEmptyMessage(1);
    }

    public void generateMovieByGl(final Bitmap bitmap, final Surface surface) {
        glWorker = LooperThread.startThread("MediaCodecEncodeUtils", new LooperThread.Callback(){
            // EGL state owned by the worker thread; created on the start message and released in
            // onShutdown.
            private EglCore eglCore = null;
            private WindowSurface windowSurface;
            private TextureHelper textureHelper;
            private void setupEncoderSurface() {
                TraceLog.logInfoWithTag(TAG, "MediaCodecEncodeUtils generateMovieByGL createSurface ");
                eglCore = new EglCore(null, 0);
                // Wraps the encoder's input surface, so each buffer swap becomes one encoder input
                // frame.
                windowSurface = new WindowSurface(eglCore, surface, true);
                // Binds the context to this thread, so every later GL call must run on glWorker.
                windowSurface.makeCurrent();
                textureHelper = new TextureHelper();
                // The bitmap is uploaded once; each frame redraws that texture.
                textureHelper.loadBitmap(bitmap);
            }

            private void encodeFrame() {
                textureHelper.draw();
                // Each frame gets the current System.nanoTime as its presentation time before
                // being swapped in.
                windowSurface.setPresentationTime(System.nanoTime());
                windowSurface.swapBuffers2();
            }

            private void releaseGl() {
                if (textureHelper != null) {
                    textureHelper.release();
                    textureHelper = null;
                }
                if (windowSurface != null) {
                    windowSurface.releaseWindow();
                    // windowSurface keeps its reference here, so a second call to releaseGl would
                    // release the window again.
                    textureHelper = null;
                }
                if (eglCore != null) {
                    eglCore.release();
                    eglCore = null;
                }
            }


            @Override
            public void onStart() {
                CrashHandler.getInstance().register();
                TraceLog.logInfoWithTag(TAG, "MediaCodecEncodeUtils generateMovieByGL init ");
                // Resets the output count on the worker thread before the start message runs.
                frameIndex = 0;
            }

            @Override
            public void onMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 1: // start encoding
                        // The EGL surface must exist before the first frame message draws.
                        setupEncoderSurface();
                        glWorker.getHandler().sendMessage(glWorker.getHandler().obtainMessage(2));
                        glWorker.getHandler().sendMessageDelayed(glWorker.getHandler().obtainMessage(4), 5000L);
                        break;

                    case 2: // render the next frame
                        if (frameIndex < frameCount) {
                            encodeFrame();
                            drainEncoder2(false);
                            glWorker.getHandler().sendMessageDelayed(glWorker.getHandler().obtainMessage(2), 30L);
                        } else {
                            // Once 40 outputs have been read, end of stream is signalled with a
                            // final drain, and stop is queued next.
                            drainEncoder2(true);
                            glWorker.getHandler().sendMessage(glWorker.getHandler().obtainMessage(3));
                        }
                        break;


                    case 3: // stop
                        TraceLog.logError(TAG, "MediaCodecEncodeUtils generateMovieByGL over");
                        // The encoder is released here, but the EGL objects stay alive until
                        // onShutdown runs after the quit.
                        releaseEncoder();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The texture already holds the picture, so the bitmap can be
                            // recycled.
                            bitmap.recycle();
                        }
                        if(callback != null) {
                            callback.onEventData((frameIndex > 0 && !writeFailed) ? 0 : -1,
                                    params.dstBitmapPath, params.streamPath);
                            callback = null;
                        }
                        // Ends the looper; onShutdown then tears down the EGL state.
                        glWorker.getHandler().requestQuit();
                        break;
                    case 4: // timeout
                        TraceLog.logError(TAG, "MediaCodecEncodeUtils generateMovieByGL MSG_DO_ENCODE_TIMEOUT");
                        // With no output at all, stop is sent directly and failure is reported.
                        if (frameIndex > 0) {
                            frameIndex = frameCount;
                        } else {
                            glWorker.getHandler().sendMessage(glWorker.getHandler().obtainMessage(3));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onShutdown() {
                TraceLog.logError(TAG, "MediaCodecEncodeUtils generateMovieByGL shutdown");
                try {
                    // Failures during teardown are only logged, so shutdown still finishes.
                    releaseGl();
                } catch (Exception e) {
                    if (e != null) {
                        TraceLog.logError(TAG, "generateMovieByGL shutdown Exception =" + e.getMessage());
                    } else {
                        TraceLog.logError(TAG, "generateMovieByGL shutdown Exception e=null");
                    }
                }
            }

            @Override
            public void onLooperExit() {
                TraceLog.logError(TAG, "generateMovieByGL release");
            }
        });
        glWorker.getHandler().sendEmptyMessage(1);
    }
}
