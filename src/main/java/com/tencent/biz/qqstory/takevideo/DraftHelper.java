/*
 * Stores at most one upload draft, either a picture feed or a video publish info, as Gson JSON in
 * an app-private file named upload_draft, with shared-preference flags recording whether a draft
 * exists and which kind it is. Saving and loading run as tasks posted to upload_draft_thread and
 * share one ReentrantLock taken with tryLock. A busy lock makes a save do nothing and makes a load
 * report type -1, rather than waiting. Loaded drafts reach the caller only through
 * Callback.onGetDraft, and a failed write or read clears both the file and the flag.
 */
package com.tencent.biz.qqstory.takevideo;

import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.biz.qqstory.photo.model.PicFeedUploadInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.locks.ReentrantLock;

public class DraftHelper
{
  /**
   * The code compares the type with the literal 0 rather than these constants, and treats any
   * non-zero value as video.
   */
  public static final int TYPE_PIC = 0;
  public static final int TYPE_VIDEO = 1;
  /**
   * Created eagerly, and because there is only one instance, every save and load contends for the
   * same lock.
   */
  private static DraftHelper sInstance = new DraftHelper();
  private ReentrantLock mLock = new ReentrantLock();
  
  private DraftHelper() {}
  
  public static DraftHelper getInstance()
  {
    return sInstance;
  }
  
  /**
   * Runs on the caller's thread without the lock; commit writes has_draft synchronously, and
   * content_type is left as it was.
   */
  public void removeDraft()
  {
    File file = new File(AppRuntime.getContext().getFilesDir() + File.separator + "upload_draft");
    if (file.exists()) {
      file.delete();
    }
    AppRuntime.getContext().getSharedPreferences("upload_draft", 0).edit().putBoolean("has_draft", false).commit();
  }
  
  /**
   * The report is sent on the calling thread before the write is posted, with obj1 set to 1 for
   * type 0 and 2 for any other type.
   */
  public void saveDraft(final int type, final PicFeedUploadInfo info, final StoryVideoPulishEvent.PulishInfo videoInfo)
  {
    new ReportTask().setModule("picture").setAction("draft").put("obj1", type == 0 ? 1 : 2).send();
    ThreadCenter.postTask(new Runnable()
    {
      public void run()
      {
        // Passing both as null clears the draft, and this happens without taking the lock.
        if ((info == null) && (videoInfo == null))
        {
          DraftHelper.this.removeDraft();
          return;
        }
        // If another save or load holds the lock, tryLock returns false at once and this draft is
        // dropped.
        boolean locked = DraftHelper.this.mLock.tryLock();
        try
        {
          if (locked)
          {
            Gson gson = new Gson();
            FileWriter writer = null;
            SharedPreferences sharedPreferences = AppRuntime.getContext().getSharedPreferences("upload_draft", 0);
            try
            {
              // Only the argument matching the type is serialized; for type 1 the info argument is
              // ignored.
              String json = type == 0 ? gson.toJson(info) : gson.toJson(videoInfo);
              // FileWriter truncates the existing file, so it holds only the latest draft.
              writer = new FileWriter(AppRuntime.getContext().getFilesDir() + File.separator + "upload_draft");
              writer.write(json);
              writer.close();
              // The flags are written only after the JSON reaches disk, as two separate commits.
              sharedPreferences.edit().putBoolean("has_draft", true).commit();
              sharedPreferences.edit().putInt("content_type", type).commit();
            }
            catch (Exception e)
            {
              ThrowableExtension.printStackTrace(e);
              LogUtil.i("upload", "writeToFile ex " + e);
              // Any failure, including a serialization error, deletes the file and resets
              // has_draft.
              DraftHelper.this.removeDraft();
            }
            finally
            {
              // Closes the writer when an exception skipped the close inside the try block; close
              // errors are ignored.
              if (writer != null) {
                try
                {
                  writer.close();
                }
                catch (IOException e) {}
              }
            }
          }
        }
        finally
        {
          // Unlocks only if tryLock succeeded, because unlocking a ReentrantLock the thread does
          // not hold throws IllegalMonitorStateException.
          if (locked) {
            DraftHelper.this.mLock.unlock();
          }
        }
      }
    }, "upload_draft_thread");
  }
  
  /**
   * The callback runs on the background thread. It receives -1 when the lock is busy, and type 0
   * with two nulls when has_draft is false.
   */
  public void getDraft(final Callback callback)
  {
    ThreadCenter.postTask(new Runnable()
    {
      public void run()
      {
        boolean locked = DraftHelper.this.mLock.tryLock();
        try
        {
          if (locked)
          {
            SharedPreferences sharedPreferences = AppRuntime.getContext().getSharedPreferences("upload_draft", 0);
            boolean hasDraft = sharedPreferences.getBoolean("has_draft", false);
            // A missing key defaults to 0, so the file is then parsed as a picture draft.
            int contentType = sharedPreferences.getInt("content_type", 0);
            if (!hasDraft)
            {
              callback.onGetDraft(0, null, null);
              return;
            }
            LogUtil.i("upload", "readFromDisk start...");
            Gson gson = new Gson();
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = null;
            FileReader fileReader = null;
            try
            {
              fileReader = new FileReader(new File(AppRuntime.getContext().getFilesDir() + File.separator + "upload_draft"));
              bufferedReader = new BufferedReader(fileReader);
              String line;
              // readLine strips line terminators, and appending "\n" after each line rebuilds the
              // text with a trailing newline, which Gson skips as whitespace.
              while ((line = bufferedReader.readLine()) != null)
              {
                builder.append(line);
                builder.append("\n");
              }
              if (contentType == 0)
              {
                // The anonymous TypeToken subclass captures the concrete target type that Gson
                // deserializes into.
                Type draftType = new TypeToken<PicFeedUploadInfo>() {}.getType();
                PicFeedUploadInfo picInfo = (PicFeedUploadInfo)gson.fromJson(builder.toString(), draftType);
                callback.onGetDraft(contentType, picInfo, null);
              }
              else
              {
                Type draftType = new TypeToken<StoryVideoPulishEvent.PulishInfo>() {}.getType();
                StoryVideoPulishEvent.PulishInfo videoInfo = (StoryVideoPulishEvent.PulishInfo)gson.fromJson(builder.toString(), draftType);
                callback.onGetDraft(contentType, null, videoInfo);
              }
              LogUtil.i("DraftHelper", "getDraft...");
            }
            catch (Exception e)
            {
              // On a read or parse failure the draft is removed and the callback gets the stored
              // content type with both objects null.
              ThrowableExtension.printStackTrace(e);
              LogUtil.i("DraftHelper", "getDraft " + e);
              DraftHelper.this.removeDraft();
              callback.onGetDraft(contentType, null, null);
            }
            finally
            {
              if (bufferedReader != null) {
                try
                {
                  bufferedReader.close();
                }
                catch (IOException e)
                {
                  ThrowableExtension.printStackTrace(e);
                }
              }
              if (fileReader != null) {
                try
                {
                  fileReader.close();
                }
                catch (IOException e)
                {
                  ThrowableExtension.printStackTrace(e);
                }
              }
            }
            // Returning here skips the -1 callback below, which is reached only when tryLock
            // failed.
            return;
          }
          callback.onGetDraft(-1, null, null);
        }
        finally
        {
          if (locked) {
            DraftHelper.this.mLock.unlock();
          }
        }
      }
    }, "upload_draft_thread");
  }
  
  public static abstract interface Callback
  {
    /**
     * The type is the stored content type, or -1 when the draft was busy; at most one of the two
     * objects is non-null.
     */
    public abstract void onGetDraft(int type, PicFeedUploadInfo picInfo, StoryVideoPulishEvent.PulishInfo videoInfo);
  }
}
