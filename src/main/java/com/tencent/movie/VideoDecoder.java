/*
 * Decodes video from a file or stream with a hardware decoder into an offscreen OpenGL surface and
 * hands each frame to a FrameCallback as a Bitmap. startDecode sizes the surface, then runs the
 * work on one looper thread driven by message codes: 1 builds the GL chain and opens the decoder,
 * 3 feeds the next compressed frame, and 2, posted from the SurfaceTexture when a decoded frame
 * arrives, draws it and reads it back. End of input, a failed open or a callback returning false
 * asks the looper to quit, and its onShutdown hook calls release().
 */
package com.tencent.movie;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.egl.EglCore;
import com.tencent.egl.GlUtil;
import com.tencent.egl.OffscreenSurface;
import com.tencent.egl.TextureDrawer;
import com.tencent.egl.TextureHolder;
import com.tencent.hardwareutils.device.CrashHandler;
import com.tencent.media.codec.HardwareDecoder;
import com.tencent.media.reader.StreamMediaReader;
import com.tencent.media.utils.CodecBuffer;
import com.tencent.media.utils.LooperThread;
import com.tencent.media.utils.TraceLog;

import java.io.InputStream;

public class VideoDecoder
{
  public static final String TAG;
  /**
   * Codes returned by getCodecType: 0 for video/avc, 1 for anything else.
   */
  private final int avcCodecType = 0;
  private HardwareDecoder avcDecoder;
  /**
   * Passed to HardwareDecoder.openByMime as given; -1 until a start method sets it.
   */
  private int decodeMode = -1;
  EglCore eglCore = null;
  OffscreenSurface glSurface = null;
  private final int hevcCodecType = 1;
  private LooperThread handler;
  /**
   * Synthetic presentation time that grows by 30 for each frame fed, so the first frame gets 30
   * and the second 60.
   */
  private long lastFrameTime = 0L;
  private String mimeType = "video/avc";
  private StreamMediaReader mediaReader;
  /**
   * Cleared when the callback declines a frame or is missing; while false, no further decode
   * message is scheduled.
   */
  private boolean running = false;

  private int surfaceHeight = 0;
  private int surfaceWidth = 0;

  private Surface surface;
  private SurfaceTexture surfaceTexture;
  private TextureHolder textureHolder;

  private boolean ready = true;

  private int videoHeight = 0;
  private int videoWidth = 0;

  private int firstFrameLatency = 0;
  /**
   * True until the first available frame has been reported through reportStats, which needs both
   * callback and decoder set.
   */
  private boolean waitingFirstFrame = true;
  /**
   * elapsedRealtime in ms, taken right after the decoder opens; first-frame latency is measured
   * from here.
   */
  private long startTimeMs = 0L;
  /**
   * When true the surface matches the video size exactly instead of being rounded up to the
   * alignment.
   */
  private boolean useRawSize;

  /**
   * Alignment in pixels for the surface size: 16, or 32 when getCodecType() is 1.
   */
  private int alignment = 16;
  private int textureId = -1;
  private TextureDrawer textureRender;
  private float[] texMatrix = new float[16];
  private FrameCallback callback;
  /**
   * Counts drawn frames; the first frame handed to onFrame is number 1.
   */
  private int frameCount;

  public VideoDecoder(FrameCallback frameCallback)
  {
    this.frameCount = 0;
    this.callback = frameCallback;
  }

  /**
   * Builds the chain the decoder renders into: an EGL context with an offscreen surface of the
   * given size, an external texture, a SurfaceTexture on that texture and a Surface wrapping it,
   * which openByMime receives as its output.
   */
  private void createSurface(int width, int height)
  {
    TraceLog.logInfoWithTag(TAG, "createSurface aWidth=" + width + " aHeigth=" + height);

    this.waitingFirstFrame = true;
    Matrix.setIdentityM(this.texMatrix, 0);


    //创建上下文
    this.eglCore = new EglCore(null, 0);
    this.glSurface = new OffscreenSurface(this.eglCore, width, height);
    // The context must be current before the texture drawer creates its GL texture below.
    this.glSurface.makeCurrent();


    TraceLog.logDebug(TAG, "Buffer size " + width + "x" + height);
    this.textureHolder = new TextureHolder(TextureHolder.TextureTarget.TEXTURE_EXT);
    //创建渲染器
    this.textureRender = new TextureDrawer(this.textureHolder);

    this.textureId = this.textureRender.getTextureId();
    //创建解码输出的SurfaceTexture
    this.surfaceTexture = new SurfaceTexture(this.textureId);

    this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener()
    {
      @Override
      public void onFrameAvailable(SurfaceTexture surfaceTexture)
      {
        if (VideoDecoder.this.waitingFirstFrame)
        {
          // Example: decoder opened at 10000 ms and first frame available at 10120 ms gives a
          // latency of 120.
          VideoDecoder.this.firstFrameLatency = ((int)(SystemClock.elapsedRealtime() - VideoDecoder.this.startTimeMs));
          // If the callback or decoder is null nothing is reported and the flag stays set, so the
          // next frame tries again.
          if ((VideoDecoder.this.callback != null) && (VideoDecoder.this.avcDecoder != null))
          {
            //首帧耗时和解码器信息
            VideoDecoder.this.callback.reportStats(VideoDecoder.this.firstFrameLatency, VideoDecoder.this.avcDecoder.getInputBufferCount(),
                VideoDecoder.this.avcDecoder.getOutputBufferCount(),
                "stride:" + VideoDecoder.this.avcDecoder.getStride() + "&codename:" + VideoDecoder.this.avcDecoder.getCodecName());
            VideoDecoder.this.waitingFirstFrame = false;
          }
        }

        //更新纹理数据
        surfaceTexture.updateTexImage();
        //handler 给到MediaCodecDecodeUtils 线程
        VideoDecoder.this.handler.getHandler().sendMessage(VideoDecoder.this.handler.getHandler().obtainMessage(2));
      }
    });
    this.surface = new Surface(this.surfaceTexture);
  }

  public int getCodecType()
  {
    // A case-insensitive match on video/avc gives 0; any other string, including null, gives 1.
    return "video/avc".equalsIgnoreCase(this.mimeType) ? 0 : 1;
  }

  /**
   * Same as startDecodeFile but reading from an already open InputStream; the reader built here is
   * closed by release().
   */
  public void startDecodeStream(boolean usrawsize, String mimetype, int mode, InputStream stream)
  {
    this.useRawSize = usrawsize;
    this.running = true;
    this.mediaReader = new StreamMediaReader(stream);
    this.mimeType = mimetype;
    this.decodeMode = mode;

    startDecode();
  }

  public void startDecodeFile(final boolean usrawsize, final String mimetype, final int mode, final String path)
  {
    this.useRawSize = usrawsize;
    this.running = true;
    this.mediaReader = new StreamMediaReader(path);
    this.mimeType = mimetype;
    this.decodeMode = mode;
    startDecode();
  }

  /**
   * Public but expects mediaReader and mimeType set by one of the start methods; it returns at
   * once, with decoding continuing on the looper thread.
   */
  public void startDecode()
  {
    MediaFormat mediaFormat = this.mediaReader.getFormat();

    //水平方向参考宽度
    if (getCodecType() == 1)
      this.alignment = 32;
    this.videoWidth = mediaFormat.getInteger("width");
    this.videoHeight = mediaFormat.getInteger("height");

    if (this.useRawSize) {
      this.surfaceWidth = this.videoWidth;
      this.surfaceHeight = this.videoHeight;
    }
    else {
      // Rounds up to the next multiple: width 1080 with alignment 16 has remainder 8, so 1080 + 16
      // - 8 = 1088, while 1920 stays 1920.
      if (this.videoWidth % this.alignment == 0)
        this.surfaceWidth = this.videoWidth;
      else
        this.surfaceWidth = (this.videoWidth + this.alignment - this.videoWidth % this.alignment);
      if (this.videoHeight % this.alignment == 0)
        this.surfaceHeight = this.videoHeight;
      else
        this.surfaceHeight = (this.videoHeight + this.alignment - this.videoHeight % this.alignment);
    }
    TraceLog.logError(TAG, "startDecode  mSurfaceWidth=" + this.surfaceWidth + " mSurfaceHeight=" + this.surfaceHeight + " mVideoWidth=" + this.videoWidth + " mVideoHeight=" + this.videoHeight);

    // A zero or negative size starts no thread and sends no callback, so the caller hears nothing.
    if ((this.surfaceWidth > 0) && (this.surfaceHeight > 0))
    {
      this.handler = LooperThread.startThread("MediaCodecDecodeUtils", new LooperThread.Callback()
      {
        // Feeds one compressed frame. A null read means end of input: onFrame(-1, null, -1, false)
        // is sent while still running and the looper quits.
        public void onDecodeFrame()
        {
          TraceLog.logInfoWithTag(VideoDecoder.TAG, "onDecodeFrame");
          CodecBuffer frame = VideoDecoder.this.mediaReader.readFrame();

          if (frame == null) {
            TraceLog.logError(VideoDecoder.TAG, "readMediaData VideoFrame==null");
            if ((VideoDecoder.this.running) && (VideoDecoder.this.callback != null))
              VideoDecoder.this.callback.onFrame(-1, null, -1, false);
            VideoDecoder.this.handler.getHandler().requestQuit();
          }
          else {
            VideoDecoder.this.lastFrameTime = (30L + VideoDecoder.this.lastFrameTime);

            // The next read is scheduled 30 ms later below, matching the 30-unit timestamp step,
            // so input is paced rather than read in a burst.
            VideoDecoder.this.avcDecoder.decode(frame.data, 0, frame.size, VideoDecoder.this.lastFrameTime);

            //发送解码数据
            if (VideoDecoder.this.running)
              VideoDecoder.this.handler.getHandler().sendEmptyMessageDelayed(3, 30L);
          }
        }

        // Renders the latched texture into the offscreen surface and reads it back as a Bitmap;
        // source sizes from 1 to 1920 per side are used as is, larger or unknown ones fall back to
        // the size the decoder reports.
        public void onDrawFrame() {
          TraceLog.logInfoWithTag(VideoDecoder.TAG, "onDrawFrame");
          VideoDecoder.this.frameCount = (1 + VideoDecoder.this.frameCount);

          VideoDecoder.this.glSurface.makeCurrent();
          TraceLog.logInfoWithTag(VideoDecoder.TAG,
              "aabbcc onDrawFrame mVideoWidth=" + VideoDecoder.this.videoWidth + " mVideoHeight=" + VideoDecoder.this.videoHeight
              + " getVideoWidth=" + VideoDecoder.this.avcDecoder.getWidth() + " mAVCDecoder.getVideoHeight()=" + VideoDecoder.this.avcDecoder.getHeight()
              + " mSurfaceWidth=" + VideoDecoder.this.surfaceWidth + " mSurfaceheight=" + VideoDecoder.this.surfaceHeight);
          VideoDecoder.this.textureRender.draw(VideoDecoder.this.textureId, VideoDecoder.this.texMatrix);

          Bitmap bitmap = null;
          if ((VideoDecoder.this.videoWidth > 0) && (VideoDecoder.this.videoHeight > 0) && (VideoDecoder.this.videoWidth <= 1920) && (VideoDecoder.this.videoHeight <= 1920))
            bitmap = VideoDecoder.this.glSurface.saveFrame(VideoDecoder.this.videoWidth, VideoDecoder.this.videoHeight);
          else {
            bitmap = VideoDecoder.this.glSurface.saveFrame(VideoDecoder.this.avcDecoder.getWidth(), VideoDecoder.this.avcDecoder.getHeight());
          }

          if (VideoDecoder.this.running)
          {
            boolean res;
            if (VideoDecoder.this.callback != null) {
              // padded compares widths only, so a surface rounded up in height alone gives false.
              res = VideoDecoder.this.callback.onFrame(0, bitmap, VideoDecoder.this.frameCount, VideoDecoder.this.surfaceWidth != VideoDecoder.this.videoWidth);

              // A false return stops the session and drops the callback, so no later frame or
              // end-of-stream notice reaches it.
              VideoDecoder.this.running = res;
              if (!res) {
                VideoDecoder.this.callback = null;
              }
            } else {
              VideoDecoder.this.running = false;
            }
            TraceLog.logError(VideoDecoder.TAG, "mIsRunning=" + VideoDecoder.this.running);

            if (!VideoDecoder.this.running) {
              VideoDecoder.this.handler.getHandler().requestQuit();
            }
          }
        }

        @Override
        public void onLooperExit() {
          TraceLog.logError(VideoDecoder.TAG, "release");
        }

        @Override
        public void onMessage(Message msg) {
          switch (msg.what) {
            case 1:
            {
              // The surface is created before the decoder so openByMime can be given the output
              // Surface.
              VideoDecoder.this.createSurface(VideoDecoder.this.surfaceWidth, VideoDecoder.this.surfaceHeight);

              VideoDecoder.this.avcDecoder = new HardwareDecoder();
              int res;
              if (TextUtils.isEmpty(VideoDecoder.this.mimeType)) {
                VideoDecoder.this.mimeType = "video/avc";
              }

              res = VideoDecoder.this.avcDecoder.openByMime(VideoDecoder.this.mimeType, VideoDecoder.this.decodeMode, VideoDecoder.this.videoWidth, VideoDecoder.this.videoHeight, VideoDecoder.this.surface);
              // A nonzero result reports onFrame(-1, null, -1, false) and quits without feeding
              // any input.
              if (res != 0)
              {
                TraceLog.logError(VideoDecoder.TAG, "AVCDecoder.create error=" + res);
                if (VideoDecoder.this.callback != null)
                  VideoDecoder.this.callback.onFrame(-1, null, -1, false);
                VideoDecoder.this.handler.getHandler().requestQuit();
              }
              else
              {
                VideoDecoder.this.startTimeMs = SystemClock.elapsedRealtime();
                // Feeding the first frame directly starts the chain; each later feed is posted as
                // message 3.
                onDecodeFrame();
              }
              break;
            }
            case 2:
            {
              onDrawFrame();
              break;
            }
            case 3:
            {
              onDecodeFrame();
            }
          }
        }

        // Tears down all decoder and GL objects via release() when the looper stops; errors are
        // logged, not rethrown.
        @Override
        public void onShutdown()
        {
          TraceLog.logError(VideoDecoder.TAG, "shutdown");
          try {
            VideoDecoder.this.release();
          } catch (Exception e) {
            if (e != null)
              TraceLog.logError(VideoDecoder.TAG, "shutdown Exception =" + e.getMessage());
            else
              TraceLog.logError(VideoDecoder.TAG, "shutdown Exception e=null");
          }
        }

        @Override
        public void onStart() {
          CrashHandler.getInstance().register();
          TraceLog.logError(VideoDecoder.TAG, "init");
        }
      });
      this.handler.getHandler().sendEmptyMessage(1);
    }
  }

  /**
   * Releases the reader and decoder first, then each GL object in its own try so one failure does
   * not skip the rest, with the EGL core last since the surfaces and textures belong to it. Fields
   * are nulled or reset to -1, so a second call does nothing.
   */
  public void release()
  {
    if (this.mediaReader != null)
    {
      this.mediaReader.close();
      this.mediaReader = null;
    }
    if (this.avcDecoder != null)
    {
      this.avcDecoder.release();
      this.avcDecoder = null;
    }
    try
    {
      if (this.surface != null)
      {
        this.surface.release();
        this.surface = null;
      }
    }
    catch (Exception e)
    {
      if (e != null)
        TraceLog.logError(TAG, "mSurface.release Exception =" + e.getMessage());
      else {
        TraceLog.logError(TAG, "mSurface.release Exception e=null");
      }
    }

    try
    {
      if (this.surfaceTexture != null) {
        this.surfaceTexture.release();
        this.surfaceTexture = null;
      }
    }
    catch (Exception e)
    {
      if (e != null) TraceLog.logError(TAG, " mSurfaceTexture.release Exception =" + e.getMessage());
      else TraceLog.logError(TAG, " mSurfaceTexture.release Exception e=null");
    }

    try
    {
      if (this.textureId != -1) {
        GlUtil.deleteTexture(this.textureId);
        this.textureId = -1;
      }
    }
    catch (Exception e)
    {
      if (e != null) TraceLog.logError(TAG, "  GlUtil.deleteTexture Exception =" + e.getMessage());
      else TraceLog.logError(TAG, "  GlUtil.deleteTexture Exception e=null");
    }

    try { if (this.textureRender != null) {
        this.textureRender.release(true);
        this.textureRender = null;
        this.textureHolder = null;
      } } catch (Exception e) {
      if (e != null) TraceLog.logError(TAG, "  mTextureRender.release Exception =" + e.getMessage());
      else TraceLog.logError(TAG, "  mTextureRender.release Exception e=null");
    }

    try
    {
      if (this.glSurface != null) {
        this.glSurface.releaseOffscreen();
        this.glSurface = null;
      }
    }
    catch (Exception e)
    {
      if (e != null) TraceLog.logError(TAG, "  mGLSurface.release Exception =" + e.getMessage());
      else TraceLog.logError(TAG, "  mGLSurface.release Exception e=null");
    }
    try
    {
      if (this.eglCore != null) {
        this.eglCore.release();
        this.eglCore = null;
      }
    }
    catch (Exception e)
    {
      if (e != null) TraceLog.logError(TAG, "  mEglCore.release Exception =" + e.getMessage());
      else TraceLog.logError(TAG, "  mEglCore.release Exception e=null");
    }
  }

  static
  {
    TAG = VideoDecoder.class.getSimpleName();
  }
}
