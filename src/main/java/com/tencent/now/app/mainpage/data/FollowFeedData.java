/*
 * Wraps one FeedsInfo protobuf message as a follow-feed row. The constructor maps the raw
 * feed_type to a NewFollowFeedType, sets type 21 with the feed id as dataId, or type 22 when there
 * is no info, and copies the like and comment counts. Equality follows the feed id. hasCoverImage
 * checks the picture url that belongs to each feed type. getFeedCount defers to an optional
 * BaseFeedDataMgr set through setDataMgr.
 */
package com.tencent.now.app.mainpage.data;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.now.app.mainpage.logic.BaseFeedDataMgr;

public class FollowFeedData extends BaseHomepageData {

  /**
   * getIndex values do not follow declaration order (VIDEO is 6, PIC is 3), so they differ from
   * ordinal().
   */
  public enum NewFollowFeedType {
    EMPTY(0),
    CHANG(1),
    STORY(2),
    VIDEO(6),
    PIC(3),
    LIVE(4),
    RECORD(5),
    KLIVE(7),
    GAMESPY(8);
    private int index;

    NewFollowFeedType(int index) {
      this.index = index;
    }

    public int getIndex() {
      return index;
    }
  }

  private final String tag = "FollowFeedData";
  public NewFollowFeedType feedType = NewFollowFeedType.EMPTY;

  public ilive_feeds_read.FeedsInfo feedsInfo;

  public boolean isRead = false;
  public boolean isFollowing = false;
  public boolean isLiked = false;
  public boolean isCommented = true;
  public boolean isHot = true;
  public int index = 0;
  /**
   * Declared volatile so that a write from one thread is visible to reads on others.
   */
  public volatile int likeCount;
  public volatile int commentCount;
  public int position = -1;
  public int rank = -1;

  public FollowFeedData(ilive_feeds_read.FeedsInfo info) {
    this.feedsInfo = info;
    if (feedsInfo == null) {
      type = 22;
      loadState = 1;
      return;
    }
    dataId = feedsInfo.feeds_id.get().toStringUtf8();
    type = 21;

    // Raw types map as 1 to VIDEO, 2 or 3 to STORY, 4 to PIC, 5 to LIVE, 6 to CHANG, 7 to RECORD,
    // 8 to KLIVE and 9 to GAMESPY. For example, raw 1 becomes VIDEO, whose index is 6. Any other
    // value keeps EMPTY and leaves loadState at 0.
    int rawType = feedsInfo.feed_type.get();
    if (rawType == 1) {
      feedType = NewFollowFeedType.VIDEO;
      loadState = 1;
    } else if (rawType == 3 || rawType == 2) {
      feedType = NewFollowFeedType.STORY;
      loadState = 1;
    } else if (rawType == 4) {
      feedType = NewFollowFeedType.PIC;
      loadState = 1;
    } else if (rawType == 5) {
      feedType = NewFollowFeedType.LIVE;
      loadState = 1;
    } else if (rawType == 6) {
      feedType = NewFollowFeedType.CHANG;
      loadState = 1;
    } else if (rawType == 7) {
      feedType = NewFollowFeedType.RECORD;
      loadState = 1;
    } else if (rawType == 8) {
      LogUtil.i(tag, "get K Room Data");
      feedType = NewFollowFeedType.KLIVE;
      loadState = 1;
    } else if (rawType == 9) {
      LogUtil.e(tag, "get spy room Data");
      feedType = NewFollowFeedType.GAMESPY;
      loadState = 1;
    }

    if (feedsInfo != null) {
      // Counts are copied only when the optional field is present; otherwise they stay 0.
      if (feedsInfo.like_info != null && feedsInfo.like_info.like_number.has()) {
        likeCount = feedsInfo.like_info.like_number.get();
      }

      if (feedsInfo.comment_num != null && feedsInfo.comment_num.has()) {
        commentCount = feedsInfo.comment_num.get();
      }
    }
  }

  /**
   * Two rows with feeds are equal when their UTF-8 feed ids match. If either has no feedsInfo,
   * only the same instance is equal.
   */
  public boolean equals(Object other) {
    if (other instanceof FollowFeedData) {
      if (this.feedsInfo == null || ((FollowFeedData) other).feedsInfo == null) {
        return this == other;
      }
      String otherId = ((FollowFeedData) other).feedsInfo.feeds_id.get().toStringUtf8();
      return this.feedsInfo.feeds_id.get().toStringUtf8().equals(otherId);
    }
    return false;
  }

  private BaseFeedDataMgr dataMgr;

  public void setDataMgr(BaseFeedDataMgr dataMgr) {
    this.dataMgr = dataMgr;
  }

  /**
   * 1 when no manager is set.
   */
  public int getFeedCount() {
    int count = 1;
    if (dataMgr != null) {
      count = dataMgr.getFeedViewType();
    }
    return count;
  }

  /**
   * 0 when there is no feedsInfo.
   */
  public int getCreateTime() {
    int time = 0;
    if (feedsInfo != null) {
      time = feedsInfo.create_time.get();
    }
    return time;
  }

  public boolean hasCoverImage() {
    // An empty jump_url means no cover, whatever the type.
    if (feedsInfo == null || feedType == null || TextUtils.isEmpty(feedsInfo.jump_url.get().toStringUtf8())) {
      return false;
    }

    // PIC needs a non-empty first picture url, STORY and VIDEO use feed_info, and LIVE uses
    // live_info. CHANG and RECORD both read chang_info, KLIVE and GAMESPY always count as having a
    // cover, and EMPTY never does.
    switch (feedType) {
      case PIC:
        if (feedsInfo.pic_info.infos.size() > 0
          && !TextUtils.isEmpty(feedsInfo.pic_info.infos.get().get(0).url.get().toStringUtf8())) {
          return true;
        }
        break;

      case STORY:
      case VIDEO:
        if (!TextUtils.isEmpty(feedsInfo.feed_info.pic_url.get().toStringUtf8())) {
          return true;
        }
        break;

      case LIVE:
        if (!TextUtils.isEmpty(feedsInfo.live_info.pic_url.get().toStringUtf8())) {
          return true;
        }
        break;
      case KLIVE:
        return true;
      case GAMESPY:
        return true;
      case CHANG:
        if (!TextUtils.isEmpty(feedsInfo.chang_info.pic_url.get().toStringUtf8())) {
          return true;
        }
        break;
      case RECORD:
        if (!TextUtils.isEmpty(feedsInfo.chang_info.pic_url.get().toStringUtf8())) {
          return true;
        }
        break;
      case EMPTY:
        break;
      default:
        break;

    }

    return false;
  }
}
