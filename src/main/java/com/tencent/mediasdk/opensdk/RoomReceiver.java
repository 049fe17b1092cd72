/*
 * Keeps the wanted remote state, a member-to-view map plus a member set for audio, and resends it
 * whole to the SDK room after each change. Endpoint updates, stream-event answers and direct calls
 * edit the map or set, then requestRemoteViews or requestAudio push the full list. Both push
 * methods do nothing before start, after stop or when there is no context room, and views also
 * wait while paused. The map keeps insertion order, so members reach the SDK in the order they
 * were first added. Every public method locks the instance, so SDK callbacks and UI calls cannot
 * interleave mid-change.
 */
package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.component.core.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The remote videos and audio the room asks the SDK for. Endpoint events 3/4 add and drop a
 * member's camera view, 7/8 the screen view, 5/6 the member's audio. Views are asked for while
 * the room runs and reception is not paused.
 */
public class RoomReceiver
{
  private static final String TAG = "onu|opensdk|RoomReceiver";
  /**
   * The map is keyed by member id with one view per member, so a later camera or screen event for
   * the same member changes its source type instead of adding a second view.
   */
  private final Map<String, AVView> remoteViews = new LinkedHashMap<String, AVView>();
  private final Set<String> audioUins = new LinkedHashSet<String>();
  /**
   * running gates both views and audio; paused gates only views.
   */
  private boolean running = false;
  private boolean paused = false;
  private boolean audioMuted = false;

  public synchronized void start()
  {
    this.running = true;
    this.paused = false;
    // Start sends whatever was collected before it, such as views recorded by the receive
    // callbacks.
    requestRemoteViews();
    requestAudio();
  }

  public synchronized void stop()
  {
    this.running = false;
    // stop clears only the local lists and sends nothing, since the push methods now return early.
    this.remoteViews.clear();
    this.audioUins.clear();
  }

  public synchronized void onEndpointsUpdate(int paramInt, String[] paramArrayOfString)
  {
    if (paramArrayOfString == null)
      return;
    switch (paramInt)
    {
    case 3:
      // A new camera endpoint clears a pause set by pauseAll, so the list is asked for right away.
      this.paused = false;
      for (String str : paramArrayOfString)
        addView(str, AVView.VIDEO_SRC_TYPE_CAMERA);
      break;
    case 4:
      for (String str : paramArrayOfString)
        removeView(str, AVView.VIDEO_SRC_TYPE_CAMERA);
      break;
    case 5:
      for (String str : paramArrayOfString)
        this.audioUins.add(str);
      requestAudio();
      // The audio cases return before the view request because the view list is unchanged.
      return;
    case 6:
      for (String str : paramArrayOfString)
        this.audioUins.remove(str);
      requestAudio();
      return;
    case 7:
      for (String str : paramArrayOfString)
        addView(str, AVView.VIDEO_SRC_TYPE_SCREEN);
      break;
    case 8:
      for (String str : paramArrayOfString)
        removeView(str, AVView.VIDEO_SRC_TYPE_SCREEN);
      break;
    // Unknown event codes change nothing and send nothing.
    default:
      return;
    }
    // Views are resent once per event, after the whole batch of members has been applied.
    requestRemoteViews();
  }

  /**
   * Semi-automatic reception: the SDK already sends these videos, they are only recorded.
   */
  public synchronized void onRecvCameraVideo(String[] paramArrayOfString)
  {
    recordViews(paramArrayOfString, AVView.VIDEO_SRC_TYPE_CAMERA);
  }

  public synchronized void onRecvScreenVideo(String[] paramArrayOfString)
  {
    recordViews(paramArrayOfString, AVView.VIDEO_SRC_TYPE_SCREEN);
  }

  public synchronized void onRecvMediaFileVideo(String[] paramArrayOfString)
  {
    recordViews(paramArrayOfString, AVView.VIDEO_SRC_TYPE_MEDIA);
  }

  /**
   * The callback's answer for one member's stream: a refused video is dropped, audio follows the
   * answer.
   */
  public synchronized void onStreamEvent(int paramInt, String paramString, boolean paramBoolean)
  {
    if (paramString == null)
      return;
    // An accepted camera stream changes nothing here. Event 6 removes the member's audio whatever
    // the answer.
    if ((paramInt == 3) && (!paramBoolean))
    {
      removeView(paramString, AVView.VIDEO_SRC_TYPE_CAMERA);
      requestRemoteViews();
    }
    else if (paramInt == 5)
    {
      if (paramBoolean)
        this.audioUins.add(paramString);
      else
        this.audioUins.remove(paramString);
      requestAudio();
    }
    else if (paramInt == 6)
    {
      this.audioUins.remove(paramString);
      requestAudio();
    }
  }

  public synchronized void muteAudio(boolean paramBoolean)
  {
    // Muting keeps the audio member set, so unmuting asks for the same members again.
    this.audioMuted = paramBoolean;
    requestAudio();
  }

  /**
   * Keeps only the anchor's camera view.
   */
  public synchronized void resetRemoteViewList(String paramString)
  {
    // Example: views {A, B, C} with anchor B leave {B} with B's existing view object. If B had no
    // view, the list becomes empty and every view is cancelled.
    AVView localAVView = this.remoteViews.get(paramString);
    this.remoteViews.clear();
    if (localAVView != null)
      this.remoteViews.put(paramString, localAVView);
    requestRemoteViews();
  }

  public synchronized void clearRemoteViews()
  {
    this.remoteViews.clear();
    requestRemoteViews();
  }

  public synchronized void cancelView(String paramString)
  {
    this.remoteViews.remove(paramString);
    requestRemoteViews();
  }

  /**
   * Pausing cancels every view at the SDK; the list is kept and asked for again on resume.
   */
  public synchronized void pauseAll(boolean paramBoolean)
  {
    this.paused = paramBoolean;
    if (paramBoolean)
    {
      AVRoomMulti localAVRoomMulti = getRoom();
      if (localAVRoomMulti != null)
        localAVRoomMulti.cancelAllView(null);
    }
    else
    {
      requestRemoteViews();
    }
  }

  public synchronized void requestView(String paramString, AVView paramAVView, boolean paramBoolean)
  {
    if (paramString == null)
      return;
    // When the flag is true, the new view replaces all others. Putting a member that is already
    // present keeps its place in the order but swaps its view.
    if (paramBoolean)
      this.remoteViews.clear();
    this.remoteViews.put(paramString, paramAVView);
    requestRemoteViews();
  }

  public synchronized boolean hasView(String paramString)
  {
    return this.remoteViews.containsKey(paramString);
  }

  /**
   * The members viewed besides the anchor and oneself, joined by "_".
   */
  public synchronized String getViewKey(String paramString1, String paramString2)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    for (String str : this.remoteViews.keySet())
    {
      // Example: views A, B, C with anchor A and self C give "B"; several remaining members come
      // out in map order, such as "B_D".
      if ((str.equals(paramString1)) || (str.equals(paramString2)))
        continue;
      if (localStringBuilder.length() > 0)
        localStringBuilder.append("_");
      localStringBuilder.append(str);
    }
    return localStringBuilder.toString();
  }

  public synchronized void requestRemoteViews()
  {
    if ((!this.running) || (this.paused))
      return;
    AVRoomMulti localAVRoomMulti = getRoom();
    if (localAVRoomMulti == null)
      return;
    // An empty list cancels every view instead of sending a zero-length request.
    if (this.remoteViews.isEmpty())
    {
      localAVRoomMulti.cancelAllView(null);
      return;
    }
    // Keys and views are built as parallel arrays from one snapshot of the keys, so index i pairs
    // a member with its view.
    ArrayList<String> localArrayList = new ArrayList<String>(this.remoteViews.keySet());
    String[] arrayOfString = localArrayList.toArray(new String[localArrayList.size()]);
    AVView[] arrayOfAVView = new AVView[arrayOfString.length];
    for (int i = 0; i < arrayOfString.length; i++)
      arrayOfAVView[i] = this.remoteViews.get(arrayOfString[i]);
    // The return value and the callback result are only logged; the local list stays as it is,
    // whatever the SDK answers.
    int j = localAVRoomMulti.requestViewList(arrayOfString, arrayOfAVView, arrayOfString.length, new AVCallback()
    {
      public void onComplete(int paramInt, String paramString)
      {
        LogUtil.i(TAG, "requestViewList result=" + paramInt + " " + paramString);
      }
    });
    LogUtil.i(TAG, "requestViewList count=" + arrayOfString.length + " ret=" + j);
  }

  private void recordViews(String[] paramArrayOfString, int paramInt)
  {
    if (paramArrayOfString == null)
      return;
    for (String str : paramArrayOfString)
    {
      AVView localAVView = new AVView();
      localAVView.videoSrcType = paramInt;
      // Unlike addView, this replaces any existing view object of the member with a fresh one.
      this.remoteViews.put(str, localAVView);
    }
  }

  private void addView(String paramString, int paramInt)
  {
    // An existing view keeps its object and only takes the new source type, so a member shown by
    // camera and then by screen ends with a single screen view.
    AVView localAVView = this.remoteViews.get(paramString);
    if (localAVView == null)
    {
      localAVView = new AVView();
      this.remoteViews.put(paramString, localAVView);
    }
    localAVView.videoSrcType = paramInt;
  }

  private void removeView(String paramString, int paramInt)
  {
    AVView localAVView = this.remoteViews.get(paramString);
    // The view is removed only when its current source type matches, so a camera-off event does
    // not drop a member now viewed as screen.
    if ((localAVView != null) && (localAVView.videoSrcType == paramInt))
      this.remoteViews.remove(paramString);
  }

  private void requestAudio()
  {
    if (!this.running)
      return;
    AVRoomMulti localAVRoomMulti = getRoom();
    if (localAVRoomMulti == null)
      return;
    // When muted or with no members, all audio is cancelled; otherwise the full member set is
    // sent, replacing the previous list.
    if ((this.audioMuted) || (this.audioUins.isEmpty()))
      localAVRoomMulti.cancelAudioList();
    else
      localAVRoomMulti.requestAudioList(this.audioUins.toArray(new String[this.audioUins.size()]));
  }

  private AVRoomMulti getRoom()
  {
    AVContext localAVContext = AVContextModel.getInstance().getAVContext();
    if (localAVContext == null)
      return null;
    return localAVContext.getRoom();
  }
}
