/*
 * Plays a looping, transparent animation video fetched from a URL, stacked over optional
 * placeholder, start and end views. play(), called on the main thread, asks VideoAnimDownloader
 * for the cached file or downloads it. It then checks the file's MD5 on an io thread when one is
 * set, re-downloads on a mismatch up to three times, and starts PlayTextureView on the main
 * thread. Player callbacks decide which child is visible: the placeholder until the first frame,
 * the play view while playing, the end view at the end, and the start view or placeholder on
 * error. isFindingFile and isPlaying gate play and stopPlaying, and release resets the retries and
 * drops this view's download listener.
 */
package com.tencent.now.app.common.widget.videoanim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.mediasdk.nowsdk.video.AVCDecoderHelper;
import com.tencent.mediasdk.videoplayer.interfaces.IVideoPLayListener;
import com.tencent.mediasdk.videoplayer.view.PlayTextureView;
import com.tencent.now.app.AppRuntime;
import com.tencent.offline.download.IDownLoadListener;
import com.tencent.qt.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class VideoAnimView extends FrameLayout {

  private static final String TAG = "VideoAnimView";
  /**
   * Set by setUrl; play does nothing while it is empty.
   */
  private String url;
  /**
   * play refuses while isPlaying or isFindingFile is set. isFindingFile stays set until playback
   * starts or the lookup ends, and is only written on the main thread. isPlaying lasts from
   * startPlayback until end, error or stop.
   */
  private boolean isPlaying = false;
  private boolean isFindingFile = false;
  /**
   * Added in initViews after the attribute placeholder; views added later by the setters are
   * appended after it, so they draw above it.
   */
  PlayTextureView playView;
  Runnable onStartCallback;
  Runnable onEndCallback;
  /**
   * Compared exactly with BasicUtils.bytesToHex of the file's hash, so its letter case must match
   * that output.
   */
  String expectedMd5;
  /**
   * Subscription of the current lookup; stopPlaying disposes it while isFindingFile is set.
   */
  Disposable disposable;
  /**
   * Shared default that only logs the throwable.
   */
  static final Consumer<? super Throwable> defaultErrorConsumer = new Consumer<Throwable>() {
    @Override
    public void accept(Throwable throwable) throws Exception {
      LogUtil.logException(throwable);
    }
  };
  /**
   * 默认的播放失败 Consumer
   */
  Consumer<? super Throwable> errorConsumer = defaultErrorConsumer;

  /**
   * 已重新下载播放视频的次数
   */
  int retryCount = 0;

  /**
   * 占位图View，放在最底层
   */
  View placeholderView;
  /**
   * 开始播放的占位图View
   */
  View startView;
  /**
   * 播放完的占位图View，放在PlayView上方
   */
  View endView;

  /**
   * 默认占位图像
   */
  ImageView placeholderImage;

  /**
   * The default_placeholder_scale_type attribute value is used directly as an index, e.g. 0 gives
   * MATRIX and 6 gives CENTER_CROP; the -1 default keeps the ImageView's own scale type.
   */
  private static final ImageView.ScaleType[] scaleTypes = {
      ImageView.ScaleType.MATRIX,
      ImageView.ScaleType.FIT_XY,
      ImageView.ScaleType.FIT_START,
      ImageView.ScaleType.FIT_CENTER,
      ImageView.ScaleType.FIT_END,
      ImageView.ScaleType.CENTER,
      ImageView.ScaleType.CENTER_CROP,
      ImageView.ScaleType.CENTER_INSIDE
  };

  /**
   * Listener that findAnimFile last passed to downloadNow; release hands it to cancelDownload, so
   * only this view's interest is dropped.
   */
  IDownLoadListener downloadListener = null;

  /**
   * Static and false here; when true it only adds log lines that include the view.
   */
  private static boolean debugMode = false;

  public VideoAnimView(@NonNull Context context) {
    this(context, null);
  }

  public VideoAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context, attrs);
  }

  private void initViews(Context context, AttributeSet attributeSet){
    // The TypedArray is recycled once the placeholder attributes have been read.
    final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VideoAnimView);

    final Drawable placeholderImageDrawable = typedArray.getDrawable(R.styleable.VideoAnimView_default_placeholder_image);

    if(placeholderImageDrawable != null){
      placeholderImage = new ImageView(context);
      placeholderImage.setImageDrawable(placeholderImageDrawable);
      final int scaleTypeIndex = typedArray.getInt(R.styleable.VideoAnimView_default_placeholder_scale_type, -1);
      if(scaleTypeIndex >= 0){
        placeholderImage.setScaleType(scaleTypes[scaleTypeIndex]);
      }
      final ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      placeholderView = placeholderImage;
      addView(placeholderView, layoutParams);
    }
    typedArray.recycle();

    // playListener is non-null here, because field initializers run before the constructor body
    // even though it is declared further down.
    playView = new PlayTextureView(context, playListener);
    // Hardware decoding is enabled only when the device supports the AVC codec.
    boolean supportAVCCodec = AVCDecoderHelper.isSupportAVCCodec();
    playView.setHardwareDecode(supportAVCCodec);
    // Non-opaque, so transparent pixels of the video show the views beneath.
    playView.setOpaque(false);
    // Loops by default; setLoop changes this.
    playView.setLoopState(true);
    final ViewGroup.LayoutParams playViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(playView, playViewParams);
    //默认隐藏PlayView
    showPlaceholder();
  }

  public VideoAnimView setUrl(@NonNull String url){
    this.url = url;
    return this;
  }

  /**
   * Replaces any earlier placeholder; the new one is added with default layout params on top of
   * the existing children.
   */
  public VideoAnimView setPlaceholderView(@NonNull View placeholderView){
    if(this.placeholderView != null){
      removeView(this.placeholderView);
    }
    this.placeholderView = placeholderView;
    addView(this.placeholderView);
    return this;
  }

  /**
   * Added hidden; only showStartView, after a player error, makes it visible.
   */
  public VideoAnimView setStartView(@NonNull View startView){
    if(this.startView != null){
      removeView(this.startView);
    }
    this.startView = startView;
    addView(this.startView);
    this.startView.setVisibility(GONE);
    return this;
  }

  public VideoAnimView setEndView(@NonNull View endView){
    if(this.endView != null){
      removeView(this.endView);
    }
    this.endView = endView;
    addView(this.endView);
    this.endView.setVisibility(GONE);
    return this;
  }

  public PlayTextureView getPlayView() {
    return playView;
  }

  public VideoAnimView setOnStartCallback(Runnable onStartCallback) {
    this.onStartCallback = onStartCallback;
    return this;
  }

  public VideoAnimView setErrorConsumer(Consumer<? super Throwable> errorConsumer){
    this.errorConsumer = errorConsumer;
    return this;
  }

  public VideoAnimView setOnEndCallback(Runnable onEndCallback) {
    this.onEndCallback = onEndCallback;
    return this;
  }

  public VideoAnimView setLoop(boolean loop){
    playView.setLoopState(loop);
    return this;
  }

  /**
   * An empty value is ignored, leaving any earlier expected MD5 in place.
   */
  public VideoAnimView setMd5(String md5){
    if(TextUtils.isEmpty(md5)){
      LogUtil.w(TAG, "md5Check: md5 can't be null!");
    }else{
      this.expectedMd5 = md5;
    }
    return this;
  }

  /**
   * Must run on the main thread. It is ignored without a url or a registered VideoAnimDownloader,
   * and refused while playing or while a lookup is in progress.
   */
  public void play(){
    checkMainThread();
    if(!TextUtils.isEmpty(url) && AppRuntime.getComponent(VideoAnimDownloader.class) != null){
      if(isPlaying){
        LogUtil.w(TAG, "play: Error cause state is playing!");
      }else if(isFindingFile){
        LogUtil.w(TAG, "play: Error cause now is finding anim File!");
      }else{
        isFindingFile = true;
        if(debugMode){
          LogUtil.d(TAG, "play: url:%s", url);
        }
        // The md5 check runs on Schedulers.io(), and playback is switched to the main thread. On a
        // mismatch the path is filtered out and reDownloadAndPlay calls play again. That works
        // because reDownloadAndPlay clears isFindingFile on the main thread first.
        disposable = findAnimFile(url).observeOn(Schedulers.io()).filter(new Predicate<String>() {
          @Override
          public boolean test(String filePath) throws Exception {
            LogUtil.i(TAG, "play: filePath:%s", filePath);
            boolean result = checkMd5(filePath);
            if(!result){
              //delete file and re-download
              reDownloadAndPlay(filePath);
            }
            return result;
          }
        }).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new Consumer<String>() {
          @Override
          public void accept(String filePath) throws Exception {
            startPlayback(filePath);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            LogUtil.e(TAG, "play: %s", throwable);
            // Clearing the flag lets play be called again after a failure.
            isFindingFile = false;
            errorConsumer.accept(throwable);
          }
        });
      }
    }else{
      LogUtil.e(TAG, "play: url or downloader is empty!");
    }
  }

  @SuppressLint("CheckResult")
  void reDownloadAndPlay(final String filePath){
    if(retryCount == 3){
      LogUtil.i(TAG, "reDownloadAndPlay: Max retry Times!");
      AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
        @Override
        public void run() {
          isFindingFile = false;
        }
      });
    }else{
      retryCount++;
      LogUtil.i(TAG, "reDownloadAndPlay: start!");
      // The file is deleted on Schedulers.io(). play is called back on the main thread because
      // checkMainThread throws anywhere else.
      Observable.just("").observeOn(Schedulers.io()).doOnNext(new Consumer<String>() {
        @Override
        public void accept(String s) throws Exception {
          // Deleting the file makes isFileExist false, so the next play goes through downloadNow.
          File file = new File(filePath);
          if(file.exists()){
            file.delete();
          }
        }
      }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
        @Override
        public void accept(String s) throws Exception {
          isFindingFile = false;
          play();
        }
      });
    }
  }

  /**
   * Runs on the main thread. The play view stays hidden until onFirstFrame reveals it.
   */
  void startPlayback(String filePath){
    playView.play(filePath);
    isFindingFile = false;
    isPlaying = true;
  }

  /**
   * 校验文件md5
   * 1. 如果未设定md5值则不校验，返回true
   * 2. 设定的md5值，不一致则返回false，符合则返回true
   * @param filePath
   * @return
   */
  boolean checkMd5(String filePath){
    boolean result;
    if(TextUtils.isEmpty(expectedMd5)){
      result = true;
    }else{
      //md5 check
      File file = new File(filePath);
      //计算文件md5（16进制）
      byte[] hash = FileUtils.computeMd5(file);
      // A hash that cannot be computed counts as a mismatch and leads to a re-download.
      if(hash == null){
        result = false;
        LogUtil.e(TAG, "play error, can't calc file md5!");
      }else{
        //将md5（16进制）转为string
        String md5 = BasicUtils.bytesToHex(hash);
        if(expectedMd5.equals(md5)){
          result = true;
        }else{
          result = false;
          LogUtil.e(TAG, "play error, md5 not equals! expect:%s,current:%s", expectedMd5, md5);
        }
      }
    }
    return result;
  }

  private Observable<String> findAnimFile(final String url){
    // Cold Observable: each subscription, retries included, checks the cache again and either
    // emits the path at once or starts downloadNow.
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        if(AppRuntime.getComponent(VideoAnimDownloader.class).isFileExist(url)){
          // isFileExist being true means generateFilePath produced a path, so get() has a value.
          emitter.onNext(AppRuntime.getComponent(VideoAnimDownloader.class).generateFilePath(url).get());
        }else{
          downloadListener = AppRuntime.getComponent(VideoAnimDownloader.class).downloadNow(url, new IDownLoadListener() {
            @Override
            public void onComplete(String key, int errorCode) {
              LogUtil.i(TAG, "onCompleted url:%s,errorCode:%d", key, errorCode);
              // Only errorCode 0 counts as success; any other code becomes an error that retry or
              // the error consumer handles.
              if(errorCode == 0){
                emitter.onNext(AppRuntime.getComponent(VideoAnimDownloader.class).generateFilePath(key).get());
              }else{
                emitter.onError(new RuntimeException("download error,errorCode:" + errorCode));
              }
            }

            @Override
            public void onProgress(int progress) {

            }
          });
        }
      }
    });
  }

  /**
   * 停止播放,特效视频会消失，播放占位图
   */
  public void stopPlaying(){
    checkMainThread();
    if(isFindingFile){
      LogUtil.i(TAG, "stopPlaying: isFindingFile,Don't need to stop!");
      disposable.dispose();
      isFindingFile = false;
    }else if(isPlaying){
      LogUtil.i(TAG, "stopPlaying: isPlaying now!");
      if(debugMode){
        LogUtil.i(TAG, "stopPlaying: isPlaying now!%s", this);
      }
      showPlaceholder();
      playView.stop();
      isPlaying = false;
    }else{
      LogUtil.w(TAG, "stopPlaying: Error cause state isn't playing.");
    }
  }

  /**
   * Callbacks from PlayTextureView drive the visible child and the playing state.
   */
  IVideoPLayListener playListener = new IVideoPLayListener() {
    @Override
    public void onVideoSize(int width, int height) {
      LogUtil.d(TAG, "onVideoSize: width(%d),height(%d)", width, height);
    }

    @Override
    public void onStart() {
      LogUtil.i(TAG, "onStart()");
      if(debugMode){
        LogUtil.d(TAG, "onStart: %s", VideoAnimView.this);
      }
      if (onStartCallback != null) {
        onStartCallback.run();
      }
    }
    @Override
    public void onEnd() {
      LogUtil.i(TAG, "onEnd()");
      // Reset so the next playback reveals the play view again at its own first frame.
      hasFirstFrame = false;
      isPlaying = false;
      if (onEndCallback != null) {
        onEndCallback.run();
      }
      if(endView != null){
        showEndView();
      }
    }

    @Override
    public void onPlayProgress(long l) {
      // The play view is revealed only once reported progress passes 40000, keeping the
      // placeholder up until then; hasFirstFrame makes this happen once per playback.
      if(!hasFirstFrame){
        if(l > 40000L){
          onFirstFrame();
        }
      }
    }

    @Override
    public void onError(int i) {
      // isFindingFile needs no reset here, since startPlayback already cleared it.
      LogUtil.e(TAG, "onError: errorCode:%d", i);
      showStartView();
      hasFirstFrame = false;
      isPlaying = false;
      RuntimeException exception = FilePlayErrorException.newInstance();
      // An exception thrown by errorConsumer is combined with the play error and sent to
      // RxJavaPlugins.onError instead of escaping into the player callback; fatal errors are
      // rethrown by throwIfFatal.
      try {
        errorConsumer.accept(exception);
      } catch (Throwable throwable) {
        Exceptions.throwIfFatal(throwable);
        RxJavaPlugins.onError(new CompositeException(exception, throwable));
      }
    }
  };

  boolean hasFirstFrame = false;
  void onFirstFrame(){
    LogUtil.i(TAG, "firstFrame!");
    if(debugMode){
      LogUtil.d(TAG, "firstFrame: %s", toString());
    }
    showPlayView();
    hasFirstFrame = true;
  }

  /**
   * Called only when endView is set; hides every other child.
   */
  void showEndView(){
    if(placeholderView != null){
      placeholderView.setVisibility(GONE);
    }
    if(startView != null){
      startView.setVisibility(GONE);
    }
    if(playView != null){
      playView.setVisibility(GONE);
    }
    endView.setVisibility(VISIBLE);
  }

  /**
   * Uses the start view when one is set; otherwise it falls back to the placeholder and hides the
   * end view.
   */
  void showStartView(){
    if(startView != null){
      //如果设置了 startView 则显示
      startView.setVisibility(VISIBLE);
      if(placeholderView != null){
        placeholderView.setVisibility(GONE);
      }
      playView.setVisibility(GONE);
    }else{
      if(placeholderView != null){
        placeholderView.setVisibility(VISIBLE);
      }
      if(endView != null){
        endView.setVisibility(GONE);
      }
      playView.setVisibility(GONE);
    }
  }

  /**
   * 只显示 PlayView
   */
  void showPlayView(){
    if(placeholderView != null){
      placeholderView.setVisibility(GONE);
    }
    if(startView != null){
      startView.setVisibility(GONE);
    }
    if(endView != null){
      endView.setVisibility(GONE);
    }
    playView.setVisibility(VISIBLE);
  }

  /**
   * 只显示 placeHolder
   */
  void showPlaceholder(){
    if(placeholderView != null){
      placeholderView.setVisibility(VISIBLE);
    }
    if(startView != null){
      startView.setVisibility(GONE);
    }
    if(endView != null){
      endView.setVisibility(GONE);
    }
    playView.setVisibility(GONE);
  }

  void checkMainThread(){
    // Any thread other than the main looper's throws.
    if(Looper.getMainLooper() != Looper.myLooper()){
      throw new RuntimeException("Only the original thread that created a view hierarchy can touch its views.");
    }
  }

  /**
   * Resets retries and stops playback. With a url set it removes this view's listener, and the
   * download itself is cancelled only if no other listener remains; a null listener leaves
   * everything unchanged.
   */
  public void release(){
    retryCount = 0;
    stopPlaying();
    if(!TextUtils.isEmpty(url)){
      AppRuntime.getComponent(VideoAnimDownloader.class).cancelDownload(url, downloadListener);
    }else{
      LogUtil.w(TAG, "unInit: mUrl is null!");
    }
  }

  /**
   * Passed to errorConsumer on player errors, so consumers can tell these apart from download or
   * lookup errors by type.
   */
  public static class FilePlayErrorException extends RuntimeException{
    FilePlayErrorException(){

    }
    public static RuntimeException newInstance(){
      return new FilePlayErrorException();
    }
  }
}
