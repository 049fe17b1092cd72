// Stand-in for the media SDK's video player view (com.tencent.mediasdk, outside part): plays a local video file on
// a TextureView through the platform MediaPlayer, looping when asked, and tells the listener of size, start,
// progress (every 40 ms, in microseconds), end and errors. The hardware decode choice is kept only.
package com.tencent.mediasdk.videoplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.mediasdk.videoplayer.interfaces.IVideoPLayListener;

public class PlayTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	private final IVideoPLayListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private Surface surface;
	private String pendingPath;
	private boolean loop;
	private boolean hardwareDecode;

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (player != null && player.isPlaying()) {
				listener.onPlayProgress(player.getCurrentPosition() * 1000L);
				handler.postDelayed(this, 40);
			}
		}
	};

	public PlayTextureView(Context context, IVideoPLayListener listener) {
		super(context);
		this.listener = listener;
		setSurfaceTextureListener(this);
	}

	public void setHardwareDecode(boolean hardwareDecode) {
		this.hardwareDecode = hardwareDecode;
	}

	public void setLoopState(boolean loop) {
		this.loop = loop;
		if (player != null) {
			player.setLooping(loop);
		}
	}

	public void play(String path) {
		stop();
		if (surface == null) {
			pendingPath = path;
			return;
		}
		player = new MediaPlayer();
		player.setSurface(surface);
		player.setLooping(loop);
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				listener.onVideoSize(width, height);
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				listener.onStart();
				handler.post(progressTask);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(progressTask);
				listener.onEnd();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stop();
				listener.onError(what);
				return true;
			}
		});
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			stop();
			listener.onError(-1);
		}
	}

	public void stop() {
		pendingPath = null;
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		if (pendingPath != null) {
			play(pendingPath);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		stop();
		surface.release();
		surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
