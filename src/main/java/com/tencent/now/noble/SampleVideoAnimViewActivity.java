/*
 * Demonstrates a VideoAnimView playing one animation without looping. A loading placeholder and an
 * "error!" start view are shown around playback, and when it ends the last rendered frame is
 * copied into the end view. It also logs lifecycle events and runs a once-per-second counter
 * stream bound to the activity lifecycle. onDestroy releases the player and the downloader
 * component.
 */
package com.tencent.now.noble;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.videoanim.IVideoAnimDownloader;
import com.tencent.now.app.common.widget.videoanim.VideoAnimDownloader;
import com.tencent.now.app.common.widget.videoanim.VideoAnimView;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.rx.RxHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class SampleVideoAnimViewActivity extends AppActivity {
  VideoAnimView playView;
  VideoAnimView playViewSecond;
  final String videoUrl = "https://video.example/sample_anim.mp4";

  IVideoAnimDownloader videoAnimDownloader;

  @SuppressLint({"SetTextI18n", "CheckResult"})
  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sample_video_anim);

    // Fetched here from the component runtime and released through RuntimeCenter in onDestroy.
    videoAnimDownloader = AppRuntime.getComponent(VideoAnimDownloader.class);

    TextView loadingView = new TextView(this);
    TextView errorView = new TextView(this);
    ImageView finishView = new ImageView(this);

    loadingView.setText("loading!");
    errorView.setText("error!");

    playView = findViewById(R.id.play_view);
    playViewSecond = findViewById(R.id.play_view1);

    // The builder calls only configure the view; nothing plays until play() at the end of the
    // chain.
    playView.setUrl(videoUrl)
        .setPlaceholderView(loadingView)
        .setStartView(errorView)
        .setOnStartCallback(() -> {
          LogUtil.i("SampleVideoAnimViewActi", "onStart: ");
        })
        .setErrorConsumer(throwable -> {
          LogUtil.e("SampleVideoAnimViewActi", "play error: " + throwable);
        })
        .setLoop(false)
        .setEndView(finishView)
        .setOnEndCallback(() -> {
          LogUtil.i("SampleVideoAnimViewActi", "onCreate: end!");

          // Copies the frame left on the play view into finishView, which is the configured end
          // view; a null bitmap is only logged, so the end view stays empty.
          Bitmap bitmap = playView.getPlayView().getBitmap();
          if (bitmap != null) {
            finishView.setImageBitmap(bitmap);
          } else {
            LogUtil.e("SampleVideoAnimViewActi", "end: bitmap is null!");
          }
        }).play();

    // Subscribes a logger to the lifecycle stream provided by the base activity, under the tag
    // "lifecycleDump".
    RxHelper.logEvents(mLifecycleProvider.lifecycle(), "lifecycleDump").subscribe();

    // Emits 0, 1, 2… once a second on Schedulers.io(). The i < MAX_VALUE bound keeps i++ from
    // overflowing. bindUntilEvent ends the stream at ON_DESTROY.
    Observable.create((ObservableEmitter<Integer> emitter) -> {
      int i = 0;
      while (i < Integer.MAX_VALUE) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          if (!emitter.isDisposed()) {
            emitter.onError(e);
          }
          return;
        }
        emitter.onNext(i);
        i++;
      }
    }).subscribeOn(Schedulers.io())
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(this::log);
  }

  public void log(Integer s) {
    LogUtil.i("SampleVideoAnimViewActi", "log: %s", s);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the player after the base class has finished its own teardown.
    playView.release();
    RuntimeCenter.releaseComponent(VideoAnimDownloader.class);
  }
}
