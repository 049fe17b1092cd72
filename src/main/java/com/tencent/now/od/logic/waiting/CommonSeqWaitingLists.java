/*
 * Keeps every waiting list of one room in a concurrent map keyed by list id, filled by parseData
 * from serialized WaitingListInfo. It sends edit requests over ODCSChannel, and successful
 * responses are handed back to setData. Observers register for one list id and are called with the
 * stored list when a parse finds that list's content changed or the lists emptied. Stored
 * CommonListInfo objects are updated in place, so lists and user lists handed out earlier keep
 * showing later data.
 */
package com.tencent.now.od.logic.waiting;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.EditWaitingListReq;
import com.tencent.jungle.videohub.proto.nano.EditWaitingListRsp;
import com.tencent.jungle.videohub.proto.nano.WaitingListIds;
import com.tencent.jungle.videohub.proto.nano.WaitingListInfo;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.kernel.LogicSink;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.seqinfo.ISeqDataSynchronizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有排麦列表数据的管理类
 */
public class CommonSeqWaitingLists extends CommonSeqData<Map<Integer, CommonListInfo>> {

  /**
   * Guarded by its own monitor when adding, clearing and creating the notify iterator.
   */
  protected ArrayList<ListDataObserver> observers2 = new ArrayList<>();

  public CommonSeqWaitingLists(long instanceId, ISeqDataSynchronizer synchronizer) {
    super(2, instanceId, MessageNano.toByteArray(new WaitingListIds()), synchronizer);
  }

  @Override
  public void init() {
    data = new ConcurrentHashMap<>();
  }

  @Override
  public void release() {
    super.release();
    data.clear();
    synchronized (observers2) {
      observers2.clear();
    }
  }

  /**
   * 依据listid获取排麦列表
   */
  public CommonListInfo getListInfo(int listId) {
    // Creates and stores an empty list for an id not yet seen, so callers get a list object even
    // before the server has sent that id.
    CommonListInfo commonListInfo = data.get(listId);
    if (commonListInfo == null) {
      commonListInfo = new CommonListInfo(listId);
      data.put(listId, commonListInfo);
    }
    return this.data.get(listId);
  }

  /**
   * 依据listid获取排麦列表
   */
  public ArrayList<WaitingUser> getListUsers(int listId) {
    CommonListInfo commonListInfo = data.get(listId);
    if (commonListInfo == null) {
      commonListInfo = new CommonListInfo(listId);
      data.put(listId, commonListInfo);
    }
    // Returns the stored users list itself, not a copy; later parses clear and refill this same
    // list.
    return this.data.get(listId).users;
  }

  /**
   * 调整排麦User，(上麦，取消，下麦都是相同协议和参数)
   *
   * @param fromListId 该User原在的listId
   * @param user 要调整的User，此属性带有上下麦的相关设置
   * @param sink 回调
   */
  public void editWaitingUser(int fromListId, WaitingUser user, LogicSink sink) {
    // Always sends with addWaitingList false, which selects command 10104.
    sendEditWaitingUser(false, fromListId, user, sink);
  }

  /**
   * 发送排麦编辑请求(排麦，上下麦，取消均适用)
   */
  private void sendEditWaitingUser(boolean addWaitingList, int fromListId, WaitingUser user, LogicSink sink) {
    if (user != null) {
      EditWaitingListReq req = new EditWaitingListReq();
      // The long instanceId is narrowed to int, keeping only its low 32 bits.
      req.roomId = (int) instanceId;
      req.editUid = user.uid;
      req.fromListId = fromListId;
      req.toListId = fromListId;//上下麦目标就是自身所在列表
      req.micStatus = user.hasMic ? 1 : 0;
      req.videoStatus = user.hasVideo ? 1 : 0;
      req.type = user.type;
      byte[] reqData = MessageNano.toByteArray(req);
      sendRequest(reqData, addWaitingList ? 10103 : 10104, sink);
    }
  }

  /**
   * 发送请求
   */
  private void sendRequest(byte[] reqData, int cmd, LogicSink sink) {
    ODCSChannel.sendMessage(reqData, cmd, new ODCSChannel.Sink() {
      @Override
      public boolean onError(byte[] retData, byte[] reqData, int service, int errorCode, String msg) {
        // An errorCode of 0 marks a reply with a body. Its waiting-list seq info is applied, and
        // its room-stage seq info only when present. A parse failure is only logged, and the sink
        // is still called with the raw reply.
        if (errorCode == 0) {
          try {
            EditWaitingListRsp rsp = new EditWaitingListRsp();
            MessageNano.mergeFrom(rsp, retData);
            setData(rsp.waitingListSeqInfo);
            if (rsp.roomStageSeqInfo != null) {
              setData(rsp.roomStageSeqInfo);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
          }
        }
        if (sink != null) {
          sink.onError(retData, reqData, service, errorCode, msg);
        }
        return false;
      }

      @Override
      public boolean onFailure(byte[] reqData, int seq) {
        if (sink != null) {
          sink.onFailure(reqData, seq);
        }
        return false;
      }
    });
  }

  /**
   * 解析排麦列表数据
   */
  @Override
  public void parseData(byte[] bytes) {
    WaitingListInfo info = new WaitingListInfo();
    try {
      MessageNano.mergeFrom(info, bytes);
      if (info.waitingLists != null && info.waitingLists.length > 0) {
        for (int i = 0; i < info.waitingLists.length; i++) {
          // Example: stored list 3 holds users A and B, and the message lists 3 with A and B in
          // the same states. Nothing is notified, but the stored list is still refilled with the
          // parsed users.
          CommonListInfo list = new CommonListInfo(info.waitingLists[i]);
          CommonListInfo old = data.get(list.listId);
          // A list id with no stored entry compares unequal to null, so the first sighting of an
          // id notifies.
          boolean notify = !list.isContentEqual(old);
          if (old != null) {
            // Updating the existing object in place keeps observers and earlier getListUsers
            // results pointing at current data.
            old.updateFrom(list);
          }else{
            data.put(list.listId, list);
          }

          if (notify) {
            this.notifyObservers(list.listId);
          }
        }
      } else if (info.waitingLists != null) {// 说明排麦列表为空

        // A present but empty array clears the users of every known list and notifies each id,
        // even lists that were already empty. Lists missing from a non-empty message are left as
        // they were.
        Set<Integer> idSet = data.keySet();
        for (int seatId : idSet) {
          CommonListInfo commonAudioWaitingListInfo = data.get(seatId);
          commonAudioWaitingListInfo.clearUsers();
          notifyObservers(seatId);
        }
      }
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
  }

  /**
   * 观察者
   */
  public static interface ListDataObserver {

    /** 返回所关注的列表id */
    public int getListId();

    /** 列表数据变化回调 */
    public void onListChanged(CommonListInfo list);
  }

  /** 添加对一个列表的监听 */
  public void addObserver(ListDataObserver observer) {
    if (observer == null) {
      return;
    }
    // 如果已经在观察列表内，则不再添加
    if (this.observers2.contains(observer)) {
      return;
    }
    // The duplicate check uses equals and runs before the lock is taken.
    synchronized (observers2) {
      this.observers2.add(observer);
    }
  }

  protected void notifyObservers(int listId) {
    if (this.observers2 != null && !this.observers2.isEmpty()) {
      Iterator iterator;
      synchronized (this.observers2) {
        // Only creating the iterator happens under the lock; observers are then called without
        // holding it.
        iterator = new CopiedIterator(this.observers2.iterator());
      }
      while (iterator.hasNext()) {
        ListDataObserver observer = (ListDataObserver) iterator.next();
        if (observer == null) {
          continue;
        }
        if (observer.getListId() == listId) {
          // Passes the stored entry from getListInfo. After an in-place update this is the old
          // object, not the freshly parsed one.
          observer.onListChanged(this.getListInfo(listId));
        }
      }
    }
  }
}
