/*
 * Shared capture constants: the extra key for the start time, result keys for video path, type,
 * mask, total time and break points, video source types, recording time limits, speed type codes
 * and photo/video mode flags.
 */
package com.tencent.shortvideo.model.camera;

public class CaptureConstants {

  /**
   * 下个页面调用当前activity的跳转时间。
   */
  public static final String EXTRA_ACTIVITY_START_TIME = "ACTIVITY_START_TIME";
  public static final String RESULT_VIDEO_PATH = "arg_video_url";
  public static final String RESULT_VIDEO_TYPE = "arg_video_type";
  public static final String RESULT_MASK_PATH = "arg_mask_url";
  public static final String RESULT_TOTAL_TIME = "arg_total_time";
  public static final String RESULT_BREAK_POINTS = "arg_break_points";

  /**
   * Unlike the other values, these two are not final, so any code can reassign them.
   */
  public static int VIDEO_TYPE_SELECT_BY_GALLERY = 0;
  public static int VIDEO_TYPE_TAKE_BY_CAMERA = 1;


  public static final int RECORD_MAX_TIME = 30800;
  public static final int STORY_RECORD_MAX_TIME = 10800;
  public static final int RECORD_MIN_TIME = 3000;
  public static final int VIDEO_FPS = 10;

  /**
   * Integer codes for recording speed, from NORMAL (0) to ONE_FIFTH (5).
   */
  public final class SpeedType {
    public static final int NORMAL = 0;
    public static final int DOUBLE = 1;
    public static final int QUADRUPLE = 2;
    public static final int HALF = 3;
    public static final int QUARTER = 4;
    public static final int ONE_FIFTH = 5;
  }

  /**
   * Mutually exclusive capture modes: photo and video, photo only, or video only.
   */
  public static final int FLAG_PHOTO_AND_VIDEO = 1;
  public static final int FLAG_PHOTO_ONLY = 2;
  public static final int FLAG_VIDEO_ONLY = 3;

}
