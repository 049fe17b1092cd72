/*
 * Keeps per-room top-8 score rankings (wealth, male glamour and female glamour) in small LRU
 * caches. The caches are filled from protocol responses and patched by pushed incremental updates.
 * Callers read copies through getScoreList and getScoreListOfType, which send a request when
 * nothing is cached or a refresh is asked for. Responses reach scoreListCallback, which rebuilds,
 * sorts and caps the list, then posts "event_score_list_updated". Pushes go through
 * scorePushListener, which merges updates and removals into the cached list and compares the
 * before and after lists to post rank-up events. subscribeScoreList starts a background Handler
 * loop that re-requests all three lists for one room, first after 5 seconds and then every 60
 * seconds.
 */
package com.tencent.now.od.logic.app.score;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.jungle.videohub.proto.nano.RoomUserScorePush;
import com.tencent.jungle.videohub.proto.nano.UserScoreItem;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.cs.UIPushListener;
import com.tencent.now.od.logic.common.IODLocalObject;
import com.tencent.now.od.logic.common.ODCommon;
import com.tencent.now.od.logic.common.handler.HandlerThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.annotation.GuardedBy;
import org.apache.http.annotation.ThreadSafe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ThreadSafe
public class ODScoreManager implements IODScoreManager {

  private static final Logger logger = LoggerFactory.getLogger(ODScoreManager.class);
  /**
   * Created on the first subscribeScoreList and reused after that; every read and write of this
   * field happens while holding the syncRoomIds lock.
   */
  private @GuardedBy("mSyncObjMap") Handler handler;
  /**
   * Each cache holds at most two rooms, so putting a third room's list evicts the least recently
   * used one. A room's stored list holds at most 8 items, best first.
   */
  private @GuardedBy("mRoomMaleGlamourListMap") final LruCache<Integer,
      List<ODUserScoreItem>> maleGlamourListCache = new LoggingLruCache<>(2);
  private @GuardedBy("mRoomFemaleGlamourListMap") final LruCache<Integer,
      List<ODUserScoreItem>> femaleGlamourListCache = new LoggingLruCache<>(2);
  private @GuardedBy("mRoomWealthListMap") final LruCache<Integer,
      List<ODUserScoreItem>> wealthListCache = new LoggingLruCache<>(2);
  private IODScoreProtocol protocol = new ODScoreProtocol();
  /**
   * One glamour comparator serves both the male (type 2) and female (type 3) lists. The
   * comparator's own codes are 1 for wealth and 2 for glamour, separate from the list type codes.
   */
  private static ScoreItemComparator glamourComparator = new ScoreItemComparator(2);
  private static ScoreItemComparator wealthComparator = new ScoreItemComparator(1);
  private static IODScoreManager instance = new ODScoreManager();

  public static IODScoreManager getInstance() {
    return instance;
  }

  /**
   * Holds at most one entry at a time, because subscribeScoreList clears it before adding a room.
   */
  @GuardedBy("mSyncObjMap")
  private final Map<Integer, Integer> syncRoomIds = new HashMap<>();

  private IODScoreProtocol.GetScoreListCallBack scoreListCallback
      = new IODScoreProtocol.GetScoreListCallBack() {
    @Override
    public void onScoreListReceived(int roomId, int listType, @Nullable UserScoreItem[] items) {
      // Internal list types: 1 is wealth, 2 is male glamour and 3 is female glamour. Any other
      // type is logged and dropped without posting an event.
      ScoreEventData eventData = new ScoreEventData(roomId, listType);
      LruCache<Integer, List<ODUserScoreItem>> cache;
      ScoreItemComparator comparator;
      switch (listType) {
        case 1:
          cache = wealthListCache;
          comparator = wealthComparator;
          break;
        case 2:
          cache = maleGlamourListCache;
          comparator = glamourComparator;
          break;
        case 3:
          cache = femaleGlamourListCache;
          comparator = glamourComparator;
          break;
        default:
          if (logger.isWarnEnabled()) {
            logger.warn("illegal list type = " + listType);
          }
          return;
      }

      // Items that fail to build are skipped, so the list can be shorter than the array. A null
      // array stores an empty list and still posts the updated event.
      List<ODUserScoreItem> tmpList = new LinkedList<>();
      if (items != null) {
        ODUserScoreItem item;
        for (UserScoreItem userScoreItem : items) {
          try {
            item = ((ODUserScoreItem.Builder) new ODUserScoreItem.Builder()
                .fillFrom(userScoreItem))
                .build();
            tmpList.add(item);
            if (logger.isDebugEnabled()) {
              logger.debug("od score list new item : " + item);
            }
          } catch (IODLocalObject.IllegalArgsException exp) {
            if (logger.isWarnEnabled()) {
              logger.warn("ODUserScoreItem parse error : " + exp);
            }
          }
        }

        //sort
        Collections.sort(tmpList, comparator);

        // Only the top 8 after sorting are kept; for example, 12 valid items keep ranks 1 to 8.
        // subList gives a view backed by the LinkedList.
        if (tmpList.size() > 8) {
          tmpList = tmpList.subList(0, 8);
        }
      }

      // Replaces whatever the room had, so a full response discards changes merged earlier from
      // pushes.
      cache.put(roomId, tmpList);

      if (logger.isDebugEnabled()) {
        logger.debug("post update event : event_score_list_updated, room = " + roomId + ", size = " + tmpList.size());
      }
      ODCommon.postEvent("event_score_list_updated", eventData);
    }

    @Override
    public void onScoreListError(int roomId, int listType, int errorCode, @Nullable String message) {
      if (logger.isErrorEnabled()) {
        logger.error("onGetScoreListFailed, roomId=" + roomId + ",scoreType=" + listType
            + ", errorCode=" + errorCode + ", errorMsg=" + message);
      }
      ScoreEventData eventData = new ScoreEventData(roomId, listType);
      ODCommon.postEvent("event_score_list_update_failed", eventData);
    }
  };

  private UIPushListener scorePushListener = new SyncProcessUIPushListener() {
    @Override
    public void onPush(byte[] msg) {
      RoomUserScorePush push;
      try {
        push = RoomUserScorePush.parseFrom(msg);
      } catch (InvalidProtocolBufferNanoException e) {
        if (logger.isWarnEnabled()) {
          logger.warn("find invalid protocol buffer (" + "XXX" + ") : " + e);
        }
        // Undecodable payloads are sent to Bugly's caught-exception reporting and otherwise
        // ignored.
        CrashReport.postCatchedException(e);
        return;
      }

      int listType;
      // Push codes differ from the internal ones: push 1 maps to 1 (wealth), push 3 to 2 (male
      // glamour) and push 4 to 3 (female glamour). Any other code, including 2, is logged and
      // dropped.
      if (push.updateListType == 1) {
        // wealth score type
        listType = 1;
      } else if (push.updateListType == 3) {
        // male glamour score type
        listType = 2;
      } else if (push.updateListType == 4) {
        // female glamour score type
        listType = 3;
      } else {
        if (logger.isWarnEnabled()) {
          logger.warn("receive unknown score list push: updateScoreType " + push.updateListType);
        }
        return;
      }

      int roomId = push.roomId;
      handleScoreUpdate(roomId, listType, push.userScoreUpdateItem, push.userScoreRemoveItem);
    }

    // Applies a push in three steps under the cache lock: snapshot the old list, merge updates and
    // removals, then snapshot the new list. The last step hands both snapshots to postRankChange.
    private void handleScoreUpdate(int roomId, int listType, @Nullable UserScoreItem[] updateItems, @Nullable UserScoreItem[] removeItems) {
      int updatedCount = 0, removedCount = 0;
      ScoreEventData eventData = new ScoreEventData(roomId, listType);
      LruCache<Integer, List<ODUserScoreItem>> cache;
      ScoreItemComparator comparator;
      switch (listType) {
        case 2:
          cache = maleGlamourListCache;
          comparator = glamourComparator;
          break;
        case 3:
          cache = femaleGlamourListCache;
          comparator = glamourComparator;
          break;
        case 1:
          cache = wealthListCache;
          comparator = wealthComparator;
          break;
        default:
          return;
      }

      // Copied before any change because the update step edits the cached list object in place.
      // Without this copy, the before and after lists given to postRankChange would hold the same
      // contents and no rank change would be found.
      List<ODUserScoreItem> tmpOldScoreList = new ArrayList<>();
      synchronized (cache) {
        if (cache.get(roomId) != null) {
          tmpOldScoreList.addAll(cache.get(roomId));
        }
      }
      if (updateItems != null && updateItems.length > 0) {
        if (logger.isInfoEnabled()) {
          logger.info("updateItems.length = " + updateItems.length);
        }
        synchronized (cache) {
          List<ODUserScoreItem> tmpScoreList = cache.get(roomId);
          // With nothing cached, the room's list starts from the pushed items alone.
          if (tmpScoreList == null) {
            tmpScoreList = new LinkedList<>();
          }
          for (UserScoreItem userScoreItem : updateItems) {
            ODUserScoreItem item = null;
            try {
              item = ((ODUserScoreItem.Builder) new ODUserScoreItem.Builder()
                  .fillFrom(userScoreItem))
                  .build();
            } catch (IODLocalObject.IllegalArgsException e) {
              if (logger.isWarnEnabled()) {
                logger.warn("ODUserScoreItem parse error : " + e);
              }
            }

            if (logger.isDebugEnabled()) {
              logger.debug("receive push update item : " + item);
            }

            if (item != null) {
              // indexOf relies on ODUserScoreItem.equals to find the same entry; a match is
              // replaced by the newer item, otherwise the item is appended. Every item that builds
              // is counted, whether replaced or added.
              int index = tmpScoreList.indexOf(item);
              if (index != -1) {
                tmpScoreList.set(index, item);
              } else {
                tmpScoreList.add(item);
              }
              updatedCount++;
            }
          }

          //sort
          Collections.sort(tmpScoreList, comparator);

          // Re-capped to 8 after sorting, so pushed items that rank below 8th are dropped.
          if (tmpScoreList.size() > 8) {
            tmpScoreList = tmpScoreList.subList(0, 8);
          }

          cache.put(roomId, tmpScoreList);
        }
      }
      if (removeItems != null && removeItems.length > 0) {
        if (logger.isInfoEnabled()) {
          logger.info("removeItems.length = " + removeItems.length);
        }
        synchronized (cache) {
          List<ODUserScoreItem> tmpScoreList = cache.get(roomId);
          // Removals apply only when the room already has a cached list; otherwise they are
          // ignored and not counted.
          if (tmpScoreList != null) {
            for (UserScoreItem userScoreItem : removeItems) {
              ODUserScoreItem removeItem = null;
              try {
                removeItem = ((ODUserScoreItem.Builder) new ODUserScoreItem.Builder()
                    .fillFrom(userScoreItem))
                    .build();
              } catch (IODLocalObject.IllegalArgsException e) {
                if (logger.isWarnEnabled()) {
                  logger.warn("ODUserScoreItem parse error : " + e);
                }
              }

              if (logger.isDebugEnabled()) {
                logger.debug("receive push removed item : " + removeItem);
              }

              // remove also matches by equals; only items actually present raise removedCount.
              if (removeItem != null && tmpScoreList.remove(removeItem)) {
                removedCount++;
              }
            }
            cache.put(roomId, tmpScoreList);
          }
        }
      }

      // The updated event is posted only when something changed, but the rank comparison below
      // runs either way.
      if (updatedCount > 0 || removedCount > 0) {
        if (logger.isDebugEnabled()) {
          logger.debug("post update event : event_score_list_updated, room = " + roomId
              + ", scoreListType = " + listType + ", updated = " + updatedCount
              + ", removed = " + removedCount);
        }
        ODCommon.postEvent("event_score_list_updated", eventData);
      } else {
        if (logger.isWarnEnabled()) {
          logger.warn("receive push message but no one is updated or removed");
        }
      }

      List<ODUserScoreItem> newestScoreList = new ArrayList<>();
      synchronized (cache) {
        if (cache.get(roomId) != null) {
          newestScoreList.addAll(cache.get(roomId));
        }
      }
      postRankChange(roomId, listType, newestScoreList,tmpOldScoreList);
    }
  };

  /**
   * Posts "event_score_list_rank_updated" only when calculateRankUpdates returns a non-empty list.
   */
  private void postRankChange(int roomId, int listType,
                              List<ODUserScoreItem> newList, List<ODUserScoreItem> oldList) {
    List<ScoreListRankUpdateItem> updateItems = calculateRankUpdates(listType, oldList, newList);
    if (updateItems != null && updateItems.size() > 0) {
      if (logger.isDebugEnabled()) {
        logger.debug("rank updatei tem list count = " + updateItems.size());
      }
      ScoreListRankUpdateInfo updateInfo = new ScoreListRankUpdateInfo(roomId, listType, updateItems);
      ODCommon.postEvent("event_score_list_rank_updated", updateInfo);
    }
  }

  @NonNull
  @Override
  public List<ODUserScoreItem> getScoreList(int roomId, int seat, boolean needRequest) {
    // Seat 1 selects the male glamour list (type 2); any other seat selects the female list (type
    // 3).
    LruCache<Integer, List<ODUserScoreItem>> cache = seat == 1 ? maleGlamourListCache : femaleGlamourListCache;
    List<ODUserScoreItem> list = cache.get(roomId);
    List<ODUserScoreItem> result = new ArrayList<>();
    // When needRequest is true, the result is empty even if data is cached, and fresh data comes
    // later with the updated event. Otherwise a copy is returned, so callers cannot alter the
    // cached list.
    if (list == null || needRequest) {
      requestScoreList(roomId, seat == 1 ? 2 : 3);
    } else {
      if (list != null) {
        result.addAll(list);
      }
    }
    return result;
  }

  @Override
  public @NonNull List<ODUserScoreItem> getScoreListOfType(int roomId, boolean needRequest) {
    // Same contract as getScoreList, fixed to the wealth list (type 1).
    LruCache<Integer, List<ODUserScoreItem>> cache = wealthListCache;
    List<ODUserScoreItem> list = cache.get(roomId);
    List<ODUserScoreItem> result = new ArrayList<>();
    if (list == null || needRequest) {
      requestScoreList(roomId, 1);
    } else {
      if (list != null) {
        result.addAll(list);
      }
    }
    return result;
  }

  @Override
  public void subscribeScoreList(int roomId) {
    if (logger.isDebugEnabled()) {
      logger.debug("startSyncRoomScoreList room : " + roomId);
    }
    synchronized (syncRoomIds) {
      // Messages run on a shared background looper and are handled by SyncMessageCallback.
      if (handler == null) {
        handler = new Handler(HandlerThreadFactory.getHandlerThread("BackGround_HandlerThread").getLooper(),
            new SyncMessageCallback());
      }

      // Clearing first cancels polling of any earlier room, so only the most recently subscribed
      // room is polled.
      clearSyncRooms();

      // The first poll for the room fires 5 seconds after subscribing.
      syncRoomIds.put(roomId, roomId);

      // the stored Integer is the message token, so unsubscribing can match it by identity
      handler.sendMessageDelayed(handler.obtainMessage(0, syncRoomIds.get(roomId)), 5000L);
    }
  }

  @Override
  public void unsubscribeScoreList(int roomId) {
    if (logger.isDebugEnabled()) {
      logger.debug("stopSyncRoomScoreList room : " + roomId);
    }
    synchronized (syncRoomIds) {
      if (handler != null && syncRoomIds.containsKey(roomId)) {
        // Cancels only this room's pending poll by matching its stored Integer; other messages on
        // the handler stay queued.
        handler.removeCallbacksAndMessages(syncRoomIds.get(roomId));
        syncRoomIds.remove(roomId);
      }
    }
  }

  /**
   * Drops every room and every pending message and callback on the handler, not only poll
   * messages.
   */
  public void clearSyncRooms() {
    synchronized (syncRoomIds) {
      syncRoomIds.clear();

      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
      }
    }
  }

  class SyncMessageCallback implements Handler.Callback {
    private SyncMessageCallback() {
    }

    @Override
    public boolean handleMessage(Message msg) {
      boolean handled = false;

      switch (msg.what) {
        case 0:
          synchronized (syncRoomIds) {
            // The message object is the room's stored Integer, unboxed here to the room id.
            int roomId = (int) msg.obj;
            requestScoreList(roomId, 1);
            requestScoreList(roomId, 2);
            requestScoreList(roomId, 3);
            // Message.obtain(msg) copies what and obj, so the next poll keeps the same Integer
            // token and unsubscribeScoreList can still cancel it. The original message is recycled
            // by the Looper after dispatch, so it cannot be re-sent itself.
            handler.sendMessageDelayed(Message.obtain(msg), 60000L);

            // Returning true keeps the Handler from passing the message to its own handleMessage;
            // other what values return false.
            handled = true;
          }
          break;
      }
      return handled;
    }
  }

  /**
   * Compares the old and new rankings and reports entries that are new to the list or moved up,
   * each with its 1-based rank and its lead over the next entry.
   */
  @Nullable
  private List<ScoreListRankUpdateItem> calculateRankUpdates(int listType,
                                                             @Nullable List<ODUserScoreItem> oldOriginalList,
                                                             @Nullable List<ODUserScoreItem> newOriginalList) {

    List<ODUserScoreItem> oldList = oldOriginalList;
    List<ODUserScoreItem> newList = newOriginalList;

    // Lists longer than 8 are cut to their first 7 entries; lists of 8 or fewer are compared
    // whole.
    if (oldList != null && oldList.size() > 8) {
      oldList = oldList.subList(0, 7);
    }

    if (newList != null && newList.size() > 8) {
      newList = newList.subList(0, 7);
    }

    List<ScoreListRankUpdateItem> updateItems = null;
    if (newList != null && newList.size() > 0) {
      // For glamour lists the comparison is skipped, leaving null, when the top entry's glamour is
      // not positive. Wealth lists have no such gate.
      if ((listType != 3 && listType != 2) || newList.get(0).glamour > 0) {
        updateItems = new ArrayList<>();
        ScoreListRankUpdateItem updateItem = null;
        for (int i = 0; i < newList.size(); ++i) {
          ODUserScoreItem item = newList.get(i);
          int newRankIndex = i;
          int oldRankIndex = -1;

          if (oldList == null) {
            oldRankIndex = -1;
          } else {
            oldRankIndex = oldList.indexOf(item);
          }

          if (logger.isDebugEnabled()) {
            logger.debug("newRankIndex = " + newRankIndex + ", oldRankIndex = " + oldRankIndex
                + ", item = " + item);
          }

          // The lead is this entry's score minus the next entry's in the new list, and 0 for the
          // last entry. For example, 120 followed by 100 gives 20.
          int overBehindRank = 0;
          if (newRankIndex + 1 < newList.size()) {
            if (listType == 3 || listType == 2) {
              overBehindRank = item.glamour - newList.get(newRankIndex + 1).glamour;
            } else if (listType == 1) {
              overBehindRank = item.wealth - newList.get(newRankIndex + 1).wealth;
            }
          }

          // Negative gaps, which a list out of descending order would give, are clamped to 0.
          if (overBehindRank < 0) {
            overBehindRank = 0;
            if (logger.isWarnEnabled()) {
              logger.warn("calculate rank wrong, over behind rank is native");
            }
          }
          // Example: old [A 100, B 90] and new [B 120, A 100, C 50]. B moves from index 1 to 0,
          // giving kind 1, rank 1 and gap 20. A drops, giving nothing. C was absent, giving kind
          // 0, rank 3 and gap 0.
          if (oldRankIndex == -1) {
            // 新上榜
            updateItem = new ScoreListRankUpdateItem(
                item,
                0,
                listType, newRankIndex + 1, overBehindRank);
          } else if (newRankIndex < oldRankIndex) {
            // 名次有变化
            updateItem = new ScoreListRankUpdateItem(
                item,
                1,
                listType, newRankIndex + 1, overBehindRank);
          } else {
            updateItem = null;
          }

          if (updateItem != null) {
            if (logger.isDebugEnabled()) {
              logger.debug("" + updateItem);
            }

            updateItems.add(updateItem);
          }
        }
      }
    } else {
      if (logger.isDebugEnabled()) {
        logger.debug("calculateRankGoesUp calculateList is empty");
      }
    }
    // Returns null when the new list is empty or the glamour gate fails; otherwise returns a list
    // that may be empty.
    return updateItems;
  }

  private void requestScoreList(int roomId, int listType) {
    if (logger.isDebugEnabled()) {
      logger.debug("requestGetUserScoreList : room = " + roomId);
    }
    // Hands scoreListCallback to the protocol, whose handlers fill the matching cache and post the
    // updated or failed event.
    protocol.requestScoreList(roomId, listType, scoreListCallback);
  }

  static class LoggingLruCache<K, V> extends LruCache<K, V> {
    public LoggingLruCache(int maxSize) {
      super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
      super.entryRemoved(evicted, key, oldValue, newValue);
      if (evicted && logger.isDebugEnabled()) {
        logger.debug("LRU entry is being removed to make space : key = " + key);
      }
    }
  }

  static class ScoreItemComparator implements Comparator<ODUserScoreItem> {
    private final int listType;

    @Override
    public int compare(ODUserScoreItem lhs, ODUserScoreItem rhs) {
      return compareItems(lhs, rhs);
    }

    /**
     * The type is stored before it is checked; any code other than 1 (wealth) or 2 (glamour)
     * throws.
     */
    public ScoreItemComparator(int listType) {
      this.listType = listType;
      if (listType != 1 && listType != 2) {
        throw new IllegalArgumentException("illegal listType : " + listType);
      }
    }

    public int compareItems(ODUserScoreItem lhs, ODUserScoreItem rhs) {
      int ret = 0;
      switch (listType) {
        case 1:
          ret = compareByWealth(lhs, rhs);
          break;
        case 2:
          ret = compareByGlamour(lhs, rhs);
          break;
      }
      return ret;
    }

    /**
     * Sorts by descending glamour, with ties broken by higher datingLevel first. For example,
     * glamour 50 at level 3 sorts before glamour 50 at level 2. Equal on both returns 0, and the
     * stable sort keeps their prior order.
     */
    private int compareByGlamour(ODUserScoreItem lhs, ODUserScoreItem rhs) {
      int ret = 0;
      if (lhs.glamour > rhs.glamour) {
        ret = -1;
      } else if (lhs.glamour <= rhs.glamour) {
        if (lhs.glamour < rhs.glamour) {
          ret = 1;
        } else if (lhs.datingLevel > rhs.datingLevel) {
          ret = -1;
        } else if (lhs.datingLevel < rhs.datingLevel) {
          ret = 1;
        }
      }
      return ret;
    }

    /**
     * Sorts by descending wealth only; equal wealth returns 0, so ties keep their prior order.
     */
    private int compareByWealth(ODUserScoreItem lhs, ODUserScoreItem rhs) {
      int ret = 0;
      if (lhs.wealth > rhs.wealth) {
        ret = -1;
      } else if (lhs.wealth < rhs.wealth) {
        ret = 1;
      }
      return ret;
    }
  }
}
