/*
 * Runs one hold-to-talk voice recording. A press checks the record-audio permission, mutes the
 * room speaker, then prepares a new .aac file and starts the recorder on an io thread. A release
 * stops the recorder, keeps or deletes the file, and hands a kept file to the chat proxy for
 * sending. The fields touchUp, recordStartTime, recordOk and recordFile are shared between
 * startRecording, the asynchronous start callback, onTouchUp and the asynchronous stop. A push
 * receiver keeps audioChatOpen current. The calls run in this order: the setters, startRecording,
 * updateCancelState and updateCountdown while held, onTouchUp, and release at the end.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.nostra13.universalfileloader.core.FileLoader;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.chat.audiochat.audio.AudioRecorder;
import com.tencent.now.app.web.webframework.permission.PermissionCallback;
import com.tencent.now.app.web.webframework.permission.RequestPermission;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.permission.support.PermissionsPageManager;
import com.tencent.qui.NowDialogUtil;
import com.tencent.voice.chat.proto.RoomAudioChatPb;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

class AudioButtonTouchProxy
{
	/**
	 * Outcome of a stop. success stays false when the recording is discarded, and durationMs is
	 * whole seconds times 1000.
	 */
	static final class RecordResult
	{
		boolean success = false;
		long durationMs;
		File file;

		private RecordResult()
		{
		}
	}
	
	public interface UIListener
	{
		void onCancelStateChanged(boolean cancel);

		void onCancelReset();
		
		void onCountdownTick(int second);
		
		void onRecordStarted();

		void onRecordFinished(boolean unavailable);

		void onPanelClose();
	}
	
	public static class RecordEvent
	{
		public boolean recording;
	}

	/**
	 * Selects the AVMediaFoundation instance whose speaker is stopped and started, so it must be
	 * set before recording or release.
	 */
	private int avMediaType;
	/**
	 * Last switch state received by push; it starts true. When it is false, a finished recording
	 * is dropped and the panel is closed.
	 */
	private boolean audioChatOpen = true;
	private File recordFile;
	private AudioRecorder recorder;
	/**
	 * Wall-clock millis at which the recorder started, or -1 until a start is confirmed. onTouchUp
	 * treats -1 as zero elapsed time.
	 */
	private long recordStartTime;
	/**
	 * True once 5000 ms or less remain; while true, updateCancelState does not raise the
	 * cancel-state change.
	 */
	private boolean inCountdown;
	/**
	 * Cleared when prepare or start fails, so onTouchUp forces the release into a discard.
	 */
	private boolean recordOk = true;
	
	/**
	 * True whenever no finger is down. It closes the panel from a push and lets handleRecordStart
	 * ignore a start that lands after release.
	 */
	private boolean touchUp = true;
	private UIListener uiListener;
	
	private AudioPanelController.AudioChatProxy chatProxy;
	/**
	 * Handle of the pending prepare step. onTouchUp disposes it so that handleRecordStart does not
	 * run after the finger lifts.
	 */
	private Disposable recordDisposable;
	
	AudioButtonTouchProxy()
	{
		recorder = new AudioRecorder();
		
		// The receiver is registered here, so release() must be called to remove it.
		Component.chooseChannel(true)
				.addPushReceiver(audioChatPushReceiver);
	}
	
	void setMediaType(int mediaType)
	{
		avMediaType = mediaType;
	}
	
	void release()
	{
		Component.chooseChannel(true)
				.removePushReceiver(audioChatPushReceiver);
		
		// Starts the speaker without any check, so it is not left stopped by a recording whose
		// stop never ran.
		AVMediaFoundation
				.getInstance(avMediaType)
				.getDeviceManager()
				.getSpeaker()
				.start();
	}
	
	private Channel.PushReceiver audioChatPushReceiver
		= new Channel.PushReceiver(
				132, 
			new Channel.OnPush()
			{
				@Override
				public void onPush(int i, byte[] bytes, Bundle bundle)
				{
					if(bytes != null)
					{
						try
						{
							RoomAudioChatPb.VoiceMessagePushInfo rsp = new RoomAudioChatPb.VoiceMessagePushInfo();
							rsp.mergeFrom(bytes);
							audioChatOpen = rsp.switch_status.get();
							LogUtil.i("AudioButtonTouchProxy", "mOpenOrOffAudioChatReceiver, isAudioChatOpen: " + audioChatOpen);

							// Only closes the panel when no finger is down. During a hold, the
							// close is left to handleRecordResult after the stop.
							if(!audioChatOpen && touchUp && uiListener != null)
							{
								LogUtil.i("AudioButtonTouchProxy", "mOpenOrOffAudioChatReceiver, close panel");
								uiListener.onPanelClose();
							}
						}
						catch (Exception e)
						{
							LogUtil.logException("AudioButtonTouchProxy", e);
						}
					}
				}
			});
	
	void setChatProxy(AudioPanelController.AudioChatProxy proxy)
	{
		this.chatProxy = proxy;
	}
	
	void setUiListener(UIListener uiListener)
	{
		this.uiListener = uiListener;
	}
	
	/**
	 * Resets per-press state before anything else. A false return means permission was missing;
	 * the button then rejects the gesture. A true return only means the asynchronous start was
	 * launched.
	 */
	boolean startRecording()
	{
		boolean grantedRecordPermission = true;
		
		recordStartTime = -1;
		inCountdown = false;
		touchUp = false;
		
		if(uiListener != null)
		{
			uiListener.onCancelStateChanged(false);
		}
		
		if(ActivityCompat.checkSelfPermission(AppRuntime.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
		{
			requestRecordPermission();
			grantedRecordPermission = false;
		}
		else
		{
			beginRecording();
		}

		return grantedRecordPermission;
	}
	
	/**
	 * Granting does nothing further, so the user has to press again. A denial shows a dialog whose
	 * second button opens the permission settings page.
	 */
	private void requestRecordPermission()
	{
		Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();

		PermissionCallback callback = new PermissionCallback()
		{
			@Override
			public void onPermissionGranted(String[] permission, int requestCode)
			{
			}

			@Override
			public void onPermissionDenied(List<String> deniedList, int requestCode)
			{
				NowDialogUtil.createDialog(activity, "", "NOW需要录音权限才可以发送语音，点击设置启用",
						"取消", "去设置",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if(dialog != null)
									dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								PermissionsPageManager.openPermissionPage(activity);
								dialog.dismiss();
							}
						}).show();
			}
		};

		new RequestPermission()
				.setPermissions(new String[] { Manifest.permission.RECORD_AUDIO })
				.setRequestCode(1573)
				.setCallback(callback)
				.request();
	}
	
	private void beginRecording()
	{
		// The speaker is stopped before the asynchronous prepare. A failed start restores it in
		// handleRecordStart, and every stop restores it in handleRecordResult.
		muteSpeakerAndNotify();
		
		recordOk = true;

		Observable.fromCallable(new Callable<Boolean>()
		{
			@Override
			public Boolean call() throws Exception
			{
				return prepareRecord();
			}
			
			public Boolean prepareRecord() throws Exception
			{
				// The file name is the current time in millis, so each press normally gets a new
				// file under the external files directory.
				recordFile = new File(AppRuntime.getContext().getExternalFilesDir(null).getAbsolutePath()
						+ File.separator
						+ "tencent/now/audiochat/"
						+ System.currentTimeMillis()
						+ ".aac");

				if(!recordFile.getParentFile().exists())
				{
					if(!recordFile.getParentFile().mkdirs())
						return false;
				}

				try
				{
					// A false return means the file already existed, which fails the prepare. The
					// step runs on the io scheduler, so the 220 ms sleep does not block the UI
					// thread.
					if (recordFile.createNewFile())
					{
						// 先停止之前的录音，稍等再开始
						recorder.stopRecord();
						Thread.sleep(220);
					}
					else
					{
						return false;
					}
				}
				catch(Exception e)
				{
					LogUtil.logException("AudioButtonTouchProxy", e);
					return false;
				}

				return true;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<Boolean>()
		{
			@Override
			public void onSubscribe(Disposable d)
			{
				recordDisposable = d;
			}

			@Override
			public void onNext(Boolean prepared)
			{
				handleRecordStart(prepared);
			}

			@Override
			public void onError(Throwable e)
			{
			}

			@Override
			public void onComplete()
			{
			}

			public void handleRecordStart(Boolean prepared)
			{
				// Runs on the main thread after the prepare. The start is attempted even when
				// prepared is false, and both results must be true to count as started.
				boolean started = recorder.startRecord(
						MediaRecorder.AudioSource.MIC,
						MediaRecorder.OutputFormat.MPEG_4,
						MediaRecorder.AudioEncoder.AAC,
						22050,
						16000,
						recordFile);

				if (touchUp)
				{
					LogUtil.i("AudioButtonTouchProxy", "has up, just quit");
				}
				else
				{
					if (prepared && started)
					{
						recordStartTime = System.currentTimeMillis();
						if (uiListener != null)
							uiListener.onRecordStarted();
					}
					else
					{
						// A failed start marks the press as not ok, so the coming onTouchUp
						// discards it instead of sending.
						recordOk = false;
						restoreSpeakerAndNotify();
						UIUtil.showToast("录音失败", false, 0);
					}

					if (uiListener != null)
					{
						// Reports the prepare outcome to the cancel-state UI after either branch.
						uiListener.onCancelStateChanged(prepared);
					}
				}
			}
		});
	}
	
	/**
	 * With save true, the file is kept and sent; otherwise it is deleted. The stop runs on io and
	 * the result is handled on the main thread.
	 */
	private void stopRecording(final boolean save)
	{
		Observable.fromCallable(new Callable<RecordResult>()
		{
			@Override
			public RecordResult call() throws Exception
			{
				return stopAndSave();
			}

			public RecordResult stopAndSave()
			{
				// A return of -1 sends even a save request into the discard branch. For example, 3
				// seconds becomes a durationMs of 3000.
				int recordSeconds = recorder.stopRecord();

				RecordResult recordResult = null;

				if(save && recordSeconds != -1)
				{
					String recordUri = "file://" + recordFile.getAbsolutePath();
					try
					{
						FileLoader.getInstance().getDiskCache().a(recordUri, recordFile);
						File saveFile = FileLoader.getInstance().getDiskCache().a(recordUri);

						recordResult = new RecordResult();
						recordResult.success = true;
						recordResult.durationMs = recordSeconds * 1000;
						recordResult.file = saveFile;

						if(recordFile != null)
						{
							recordFile.delete();
							recordFile = null;
						}
					}
					catch (Exception e)
					{
						LogUtil.i("AudioButtonTouchProxy", "stop, sace exception, " + e.getMessage());

						recordResult = new RecordResult();
						recordResult.success = true;
						recordResult.durationMs = recordSeconds * 1000;
						recordResult.file = recordFile;
					}
				}
				else
				{
					if(recordFile != null)
					{
						recordFile.delete();
						recordFile = null;
					}

					recordResult = new RecordResult();
				}

				return recordResult;
			}

		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<RecordResult>()
		{
			@Override
			public void onSubscribe(Disposable d)
			{
			}

			@Override
			public void onNext(RecordResult recordResult)
			{
				handleRecordResult(recordResult);
			}

			@Override
			public void onError(Throwable e)
			{
			}

			@Override
			public void onComplete()
			{
			}

			public void handleRecordResult(RecordResult recordResult)
			{
				// The speaker is restored and recording=false is posted for every stop, whether
				// saved or not.
				restoreSpeakerAndNotify();

				// If the switch was turned off during the hold, even a successful recording is
				// dropped. The toast only appears when the user meant to send.
				if (audioChatOpen == false)
				{
					if(uiListener != null)
					{
						LogUtil.i("AudioButtonTouchProxy", "onTouchUpEX, close panel");
						uiListener.onPanelClose();
					}
					if(save)
					{
						UIUtil.showToast("主播关闭语音发言功能", false, 0);
					}
				}
				else if(recordResult != null && recordResult.success)
				{
					sendRecord(recordResult);
				}
			}
		});
	}
	
	/**
	 * cancel true means the finger is outside the button zone, which calls onCancelReset.
	 * Otherwise onCancelStateChanged(true) fires unless the countdown is showing.
	 */
	void updateCancelState(boolean cancel)
	{
		if(!cancel)
		{
			if(uiListener != null && !inCountdown)
				uiListener.onCancelStateChanged(true);
		}
		else
		{
			if(uiListener != null)
				uiListener.onCancelReset();
		}
	}
	
	/**
	 * duration is the remaining time in ms. At 5000 or less a tick is shown as duration/1000+1;
	 * for example, 4200 gives 5 and 300 gives 1.
	 */
	void updateCountdown(int duration)
	{
		inCountdown = duration <= 5 * 1000;
		if(inCountdown && uiListener != null)
			uiListener.onCountdownTick(duration / 1000 + 1);
	}
	
	/**
	 * Releases shorter than or equal to 1000 ms are discarded. For example, 800 ms not cancelled
	 * gives onRecordFinished(true) and stopRecording(false), while 1500 ms gives
	 * onRecordFinished(false) and stopRecording(true).
	 */
	void onTouchUp(boolean cancel)
	{
		touchUp = true;

		long timer = 0;

		// recordStartTime stays -1 when the start never succeeded, so timer stays 0 and the
		// release always discards.
		if(recordStartTime >= 0)
		{
			timer = System.currentTimeMillis() - recordStartTime;
		}
		
		if(recordDisposable != null)
			recordDisposable.dispose();

		if(!recordOk)
		{
			cancel = true;
		}
		
		if(uiListener != null)
			uiListener.onRecordFinished(!cancel && timer <= 1000);

		if(!cancel && timer > 1000)
		{
			stopRecording(true);
		}
		else
		{
			stopRecording(false);
		}
	}
	
	/**
	 * Sends only when the file still exists and a proxy is set. The name is the file name with
	 * ".aac" appended, and the duration is cast to int ms.
	 */
	private void sendRecord(RecordResult recordResult)
	{
		if(recordResult != null
			&& recordResult.file != null
			&& chatProxy != null
			&& recordResult.file.exists())
		{
			String recordName = recordResult.file.getName() + ".aac";
			String recordPath = recordResult.file.getPath();
			int durationMs = (int)recordResult.durationMs;

			chatProxy.sendAudioChat(durationMs, recordName, recordPath);
		}
	}

	long getRecordStartTime()
	{
		return  recordStartTime;
	}

	/**
	 * Stops the room speaker and posts RecordEvent with recording=true on EventCenter.
	 * restoreSpeakerAndNotify below is its reverse.
	 */
	private void muteSpeakerAndNotify()
	{
		AVMediaFoundation
				.getInstance(avMediaType)
				.getDeviceManager()
				.getSpeaker()
				.stop();

		RecordEvent recordEvent = new RecordEvent();
		recordEvent.recording = true;
		EventCenter.post(recordEvent);
	}

	private void restoreSpeakerAndNotify()
	{
		AVMediaFoundation
				.getInstance(avMediaType)
				.getDeviceManager()
				.getSpeaker()
				.start();

		RecordEvent recordEvent = new RecordEvent();
		recordEvent.recording = false;
		EventCenter.post(recordEvent);
	}
}
