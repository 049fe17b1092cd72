/*
 * Keeps one room's seat layout in step with a RoomStageInfo and turns each change into ordered
 * subclass callbacks and mode-listener notifications. Once create() registers the data observer,
 * each onDataChanged first fires the one-shot init listener. It then runs onStageInfoChanged,
 * which diffs the saved per-type seat lists against the new ones with diffSeats and passes each
 * result to applyStageDiff, which calls the abstract hooks. In the same pass, handleStageInfo
 * tracks the control-mic state, mode, extra type and sub-mode, and notifies RoomModeListeners.
 * Every diff reuses one SeatDiff instance, so each result must be applied before the next
 * diffSeats call.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.SparseArray;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.od.logic.LogP0;
import com.tencent.now.od.logic.app.event.ChiefSeatStageChangeEvent;
import com.tencent.now.od.logic.common.ODCommon;
import com.tencent.now.od.logic.kernel.roommgr.IODDatingList;
import com.tencent.now.od.logic.kernel.roommgr.stage.RoomModeListener;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.seqinfo.ISeqDataSynchronizer;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个房间对应一份麦序信息
 */
public abstract class BaseRoomStageList implements IODDatingList {

    protected int roomId;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * kcsdk层的台序信息
     */
    public final RoomStageInfo stageInfo;
    /**
     * 麦序sdk的麦序模式，自己管理，数据观察者回调时管理一次
     */
    private int mode = -1;
    /**
     * Live sub-mode. It is written only while mode is 2.
     */
    private int subMode = -1;
    /**
     * Holds the free extra type while mode is 1 and the perform extra type while mode is 2. Each
     * update compares it against the matching new value.
     */
    private int extraType;
    /**
     * 当前第一麦的uid，自己管理,数据观察者回调时管理一次
     */
    private long chiefSeatUid;
    /**
     * 控麦状态
     */
    private boolean enabled;

    /**
     * Last applied seat lists keyed by seat type. Each new RoomStageInfo snapshot is diffed
     * against this baseline.
     */
    private SparseArray<List<SeatInfo>> stageSeats = new SparseArray<>();
    /**
     * Shared result buffer. Every diffSeats call clears and returns it.
     */
    private final SeatDiff seatDiff = new SeatDiff();
    /**
     * Notifications iterate this list directly, so a listener must not add or remove listeners
     * inside a callback. destroy() replaces it with an empty list.
     */
    private List<RoomModeListener> modeListeners = new LinkedList<>();
    /**
     * May be null from the start, in which case no init callback is made.
     */
    private InitListener initListener;

    /**
     * @param id 麦序组件所在的房间号
     */
    protected BaseRoomStageList(int id,
                                ISeqDataSynchronizer synchronizer,
                                InitListener listener) {
        this.roomId = id;
        // Widens the int room id as an unsigned 32-bit value, so a negative id keeps its bit
        // pattern: -1 becomes 4294967295, not -1L.
        long param = (roomId) & 0xffFFffFFL;
        stageInfo = new RoomStageInfo(param, synchronizer);
        initListener = listener;
    }


    /**
     * 麦序信息变化 回调
     */
    private CommonSeqData.DataObserver dataObserver = new CommonSeqData.DataObserver() {

        // Init is signalled before the first diff is applied, so on the first callback the init
        // listener runs while stageSeats is still empty.
        @Override
        public void onDataChanged() {
            //收到麦序信息,就回调初始化完成
            notifyInitFinished();
            onStageInfoChanged();
        }

        /**
         * 回调初始化完成
         */
        private void notifyInitFinished() {
            if (initListener != null) {
                LogP0.info("收到第一条舞台信息");
                initListener.onInitFinished();
                initListener = null;
            }
        }
    };

    /**
     * 麦序信息发生变化时,收到回调在此
     */
    void onStageInfoChanged() {
        // Snapshot of the latest seats grouped by type. It becomes the new baseline at the end of
        // this method.
        SparseArray<List<SeatInfo>> newStageSeats = stageInfo.getSeatsByType();

        LogP0.info("舞台信息发生变化:" + stageInfo);

        //某些地方需要感知直播间模式的变化
        boolean modeChanged = mode != stageInfo.getStageMode();

        //麦位类型预处理
        if (modeChanged) {
            //修改模式,进行麦上麦下的预处理
            SparseArray<List<SeatInfo>> temp = new SparseArray<>();
            // On a mode change, each old seat type is diffed against an empty list (temp is never
            // filled), so subclasses see every seat removed and every user go off stage. The loop
            // below then re-adds all new seats from scratch. The stored mode is -1 for any stage
            // mode other than 1 or 2, so such a mode counts as a change on every update.
            for (int seatType : RoomStageInfo.seatTypes) {
                applyStageDiff(seatType, diffSeats(
                        stageSeats.get(seatType, new ArrayList<SeatInfo>()),
                        temp.get(seatType, new ArrayList<SeatInfo>())));
            }
            // Empty copy, so the main loop diffs against nothing and reports every current seat as
            // entered.
            stageSeats = temp.clone();
        }

        // 先更新房间模式与直播模式
        handleStageInfo(stageInfo);

        // 这里的外层循环是 台位信息
        for (int seatType : RoomStageInfo.seatTypes) {
            // handleStageInfo has already notified the mode listeners at this point, so the seat
            // callbacks for the new layout arrive after any mode notification.
            LogP0.info("舞台信息发生变化 seatType:" + seatType
                    + " from:" + stageSeats.get(seatType, new ArrayList<SeatInfo>())
                    + " to:" + newStageSeats.get(seatType, new ArrayList<SeatInfo>()));

            //得到差异,再一ListEvent的形式去通知
            applyStageDiff(seatType, diffSeats(
                    stageSeats.get(seatType, new ArrayList<SeatInfo>()),
                    newStageSeats.get(seatType, new ArrayList<SeatInfo>())));


            //首麦上下台检测
            if (seatType == 101) {
                // Only seat type 101 is checked for the chief seat, and only its entry with seatNo
                // 0. Without such an entry handleChiefSeat is not called and chiefSeatUid keeps
                // its value.
                List<SeatInfo> seats = newStageSeats.get(seatType, new ArrayList<SeatInfo>(0));
                for (SeatInfo seat : seats) {
                    if (seat.seatNo == 0) {
                        handleChiefSeat(seat);
                        break;
                    }
                }
            }
        }
        LogP0.info("before update mCurrentStage.hashCode() == " + stageSeats.hashCode());
        // The baseline is replaced only after all types are applied, because each diff above reads
        // the old stageSeats.
        stageSeats = newStageSeats.clone();
        LogP0.info("after update mCurrentStage.hashCode() == " + stageSeats.hashCode());
    }

    /**
     * 首麦上下台事件通知
     *
     * @param seat 首麦位置
     */
    private void handleChiefSeat(SeatInfo seat) {
        // Events fire only on the 0-to-nonzero and nonzero-to-0 transitions. A direct switch from
        // uid 5 to uid 9 posts nothing but still records 9. The off-stage event carries the
        // previous uid, because the seat now holds 0.
        if (chiefSeatUid == 0 && seat.uid > 0) {
            //首麦上台
            ChiefSeatStageChangeEvent event = new ChiefSeatStageChangeEvent(true, seat.uid);
            LogP0.info("发送首麦上台事件：" + event);
            ODCommon.postEvent(ChiefSeatStageChangeEvent.EVENT_NAME, event);
        } else if (chiefSeatUid > 0 && seat.uid == 0) {
            //首麦下台
            ChiefSeatStageChangeEvent event = new ChiefSeatStageChangeEvent(false, chiefSeatUid);
            LogP0.info("发送首麦下台事件：" + event);
            ODCommon.postEvent(ChiefSeatStageChangeEvent.EVENT_NAME, event);
        }
        if (chiefSeatUid != seat.uid) {
            chiefSeatUid = seat.uid;
        }
    }

    /**
     * 将台序 {@link BaseRoomStageList#stageSeats} 的差异依次通知给子类
     *
     * @param seatType 台位类型
     * @param seatDiff 差异变化
     */
    private void applyStageDiff(int seatType, SeatDiff seatDiff) {
        //新增的麦位
        onSeatsAdded(seatDiff.enteredSeats);

        //只在旧台序中出现的用户
        for (SeatInfo seat : seatDiff.offStageSeats) {
            onUserOffStage(seat);
        }

        //麦位移动,每一项都要通知
        boolean changed = false;
        for (Pair<Integer, Integer> pair : seatDiff.movedSeats) {
            // Uses the non-short-circuit | so every move reaches onSeatChanged, even after one has
            // returned true. onStageChanged then fires at most once per seat type.
            changed = onSeatChanged(seatType, pair.first, pair.second) | changed;
        }

        if (changed) {
            //麦位给观察者改变
            onStageChanged();
        }

        //消失的麦位
        onSeatsRemoved(seatDiff.leftSeats);

        //更新到场用户信息
        for (SeatInfo seat : seatDiff.updatedSeats) {
            onSeatUpdate(seat);
        }
        //只在新台序中出现的用户
        for (SeatInfo source : seatDiff.onStageSeats) {
            onUserOnStage(source);
        }
    }

    /**
     * 每次麦序信息发生变化时，都会同步更新模式信息
     */
    private void handleStageInfo(RoomStageInfo stageInfo) {
        // Notified only on change. Because enabled starts false, the first update notifies only if
        // control-mic is on.
        if (enabled != stageInfo.isControlMic()) {
            enabled = stageInfo.isControlMic();
            notifyEnabledChanged(enabled);
        }

        int newMode = -1;
        // Stage modes other than 1 and 2 map to -1, which is also the initial value of mode. An
        // unknown mode on the first update therefore takes the unchanged branch and is reported as
        // unknown there.
        switch (stageInfo.getStageMode()) {
            case 1: {
                newMode = 1;
                break;
            }
            case 2: {
                newMode = 2;
                break;
            }
            default:
                break;
        }
        int newExtraType = stageInfo.getFreeExtraType();
        int performExtraType = stageInfo.getPerformExtraType();
        int newSubMode = stageInfo.getLiveExtraMode();

        // On a mode switch, the extra type comes from the free extra type in mode 1 and from the
        // perform extra type in mode 2, and onModeChanged receives all three values. Example:
        // stage mode 2, perform extra type 1 and live extra mode 1 give onModeChanged(2, 1, 1),
        // and isChiefOnStage() becomes true.
        if (mode != newMode) {
            mode = newMode;
            switch (mode) {
                case 1: {
                    extraType = newExtraType;
                    switch (extraType) {
                        case 1:
                        case 2: {
                            notifyModeChanged(1, newExtraType, newSubMode);
                            break;
                        }
                        default: {
                            notifyUnknownMode(1, newExtraType);
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    extraType = performExtraType;
                    subMode = newSubMode;
                    switch (extraType) {
                        case 0:
                        case 1: {
                            notifyModeChanged(2, performExtraType, newSubMode);
                            break;
                        }
                        default: {
                            notifyUnknownMode(2, extraType);
                            break;
                        }
                    }
                    break;
                }
                default:
                    notifyUnknownMode(stageInfo.getStageMode(), -1);
                    break;
            }
        } else {
            // Mode unchanged: only the fields that changed are reported. For mode -1,
            // onUnknownMode fires on every update.
            switch (mode) {
                case 1: {
                    if (extraType != newExtraType) {
                        extraType = newExtraType;
                        switch (extraType) {
                            case 1:
                            case 2:
                                notifyExtraTypeChanged(newExtraType);
                                break;
                            default: {
                                notifyUnknownMode(1, newExtraType);
                                break;
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    if (extraType != performExtraType) {
                        extraType = performExtraType;
                        switch (extraType) {
                            case 0:
                            case 1:
                                notifyExtraTypeChanged(performExtraType);
                                break;
                            default:
                                notifyUnknownMode(2, performExtraType);
                                break;
                        }
                    }

                    // In mode 2 the extra type and the sub-mode are checked separately, so one
                    // update can produce both onExtraTypeChanged and onExtraLiveModeChanged.
                    if (subMode != newSubMode) {
                        subMode = newSubMode;
                        switch (subMode) {
                            case 0:
                            case 1:
                                notifyExtraLiveModeChanged(subMode);
                                break;
                            default:
                                // An unknown sub-mode is reported with the current extra type, not
                                // with the sub-mode value.
                                notifyUnknownMode(2, extraType);
                                break;
                        }
                    }
                    break;
                }
                default:
                    notifyUnknownMode(stageInfo.getStageMode(), -1);
                    break;
            }
        }
    }

    /**
     * @return 当前直播间模式
     */
    @Override
    public final int getMode() {
        return mode;
    }

    /**
     * @return 当前直播间额外模式
     */
    @Override
    public int getSubMode() {
        return subMode;
    }

    private void notifyEnabledChanged(boolean enabled) {
        LogP0.info("控麦状态变化:enabled==" + enabled);
        for (RoomModeListener listener : modeListeners) {
            listener.onAvailableChanged(enabled);
        }
    }

    private void notifyModeChanged(int mode, int extraType, int subMode) {
        LogP0.info("房间模式变化:mode==" + mode + " extraType==" + extraType);
        for (RoomModeListener listener : modeListeners) {
            listener.onModeChanged(mode, extraType, subMode);
        }
    }

    private void notifyExtraTypeChanged(int newExtraType) {
        LogP0.info("当前房间模式的扩展类型变化:extraType==" + newExtraType);
        for (RoomModeListener listener : modeListeners) {
            listener.onExtraTypeChanged(newExtraType);
        }
    }

    private void notifyExtraLiveModeChanged(int newExtraMode) {
        LogP0.info("当前房间模式的子模式发生变化:extraLiveMode==" + newExtraMode);
        for (RoomModeListener listener : modeListeners) {
            listener.onExtraLiveModeChanged(newExtraMode);
        }
    }

    private void notifyUnknownMode(int newMode, int newExtraType) {
        LogP0.warn("出现不认识的模式:unknownMode==" + newMode + " unknownExtraType==" + newExtraType);
        for (RoomModeListener listener : modeListeners) {
            listener.onUnknownMode(newMode, newExtraType);
        }
    }

    @Override
    public final void addRoomModeListener(RoomModeListener roomModeListener) {
        // Null throws only in debug builds. A listener already present, as judged by equals, is
        // not added twice.
        if (AppUtils.config.isDebug() && roomModeListener == null) {
            throw new NullPointerException("listener == null");
        }
        if (!modeListeners.contains(roomModeListener)) {
            modeListeners.add(roomModeListener);
        }
    }

    @Override
    public final void removeRoomModeListener(RoomModeListener roomModeListener) {
        if (modeListeners.contains(roomModeListener)) {
            modeListeners.remove(roomModeListener);
        }
    }

    /**
     * 新旧差异比较
     *
     * @param from 旧台序信息
     * @param to   新台序信息
     * @return 差异部分
     */
    SeatDiff diffSeats(List<SeatInfo> from, List<SeatInfo> to) {
        // Clears and refills the shared seatDiff, so a previously returned SeatDiff is
        // overwritten. The inputs are copied into working lists, so the caller's lists are not
        // modified.
        seatDiff.clear();
        SeatDiff diff = seatDiff;
        LinkedList<SeatInfo> other = new LinkedList<>();
        LinkedList<SeatInfo> oldStage = new LinkedList<>();
        LinkedList<SeatInfo> newStage = new LinkedList<>();

        oldStage.addAll(from);
        newStage.addAll(to);

        // Entered seats are new entries whose (seatNo, seatType) position has no match in the old
        // list; users are not compared here. Example: old positions {1, 2} and new positions {2,
        // 3} of one type give entered [3] and, below, left [1].
        other.addAll(newStage);
        //新增的麦位
        for (Iterator<SeatInfo> iterator = other.iterator(); iterator.hasNext(); ) {
            SeatInfo toStage = iterator.next();
            for (SeatInfo fromStage : oldStage) {
                if (toStage.seatNo == fromStage.seatNo && toStage.seatType == fromStage.seatType) {
                    iterator.remove();
                    break;
                }
            }
        }
        diff.enteredSeats.addAll(other);

        other.clear();
        other.addAll(oldStage);

        //消失的麦位
        for (Iterator<SeatInfo> iterator = other.iterator(); iterator.hasNext(); ) {
            SeatInfo fromStage = iterator.next();
            for (SeatInfo toStage : newStage) {
                if (toStage.seatNo == fromStage.seatNo && toStage.seatType == fromStage.seatType) {
                    iterator.remove();
                    break;
                }
            }
        }

        diff.leftSeats.addAll(other);

        //完全相同的用户
        for (Iterator<SeatInfo> iterator = oldStage.iterator(); iterator.hasNext(); ) {
            // Entries equal in both lists are taken out of both; only their seatNo is kept in
            // unchangedSeatNos.
            SeatInfo fromStage = iterator.next();
            if (newStage.contains(fromStage)) {
                diff.unchangedSeatNos.add(fromStage.seatNo);
                iterator.remove();
                newStage.remove(fromStage);
            }
        }
        //可以理解为角色信息有变化的用户
        for (Iterator<SeatInfo> oldIt = oldStage.iterator(); oldIt.hasNext(); ) {
            // Entries on the same seat per isSameSeat but not equal go to updatedSeats as the new
            // version and leave both lists.
            SeatInfo fromStage = oldIt.next();
            for (Iterator<SeatInfo> newIt = newStage.iterator(); newIt.hasNext(); ) {
                SeatInfo toStage = newIt.next();
                if (fromStage.isSameSeat(toStage) && !fromStage.equals(toStage)) {
                    diff.updatedSeats.add(toStage);

                    oldIt.remove();
                    newIt.remove();
                }
            }
        }
        // uids left only in the old list; every old entry with such a uid goes to offStageSeats, in
        // first-seen uid order.
        Set<Long> oldList = new LinkedHashSet<>();
        for (SeatInfo seatInfo : oldStage) {
            oldList.add(seatInfo.uid);
        }
        for (SeatInfo seatInfo : newStage) {
            oldList.remove(seatInfo.uid);
        }
        for (Long aLong : oldList) {
            for (SeatInfo seatInfo : oldStage) {
                if (seatInfo.uid == aLong) {
                    diff.offStageSeats.add(seatInfo);
                }
            }
        }


        // Mirror of the above: entries whose uid is left only in the new list go to onStageSeats.
        Set<Long> newList = new LinkedHashSet<>();
        for (SeatInfo seatInfo : newStage) {
            newList.add(seatInfo.uid);
        }
        for (SeatInfo seatInfo : oldStage) {
            newList.remove(seatInfo.uid);
        }

        for (Long aLong : newList) {
            for (SeatInfo seatInfo : newStage) {
                if (seatInfo.uid == aLong) {
                    diff.onStageSeats.add(seatInfo);
                }
            }
        }

        // 以(麦位号, uid)为键记录旧麦位与新增麦位，用于计算麦位移动
        Map<Pair<Integer, Long>, SeatInfo> map = new HashMap<>();
        for (SeatInfo s : oldStage) {
            map.put(new Pair<>(s.seatNo, s.uid), s);
        }
        // Entered seats are keyed with uid 0, so a move onto a newly created position can still
        // find a map value with that seat number.
        for (SeatInfo s : diff.enteredSeats) {
            map.put(new Pair<>(s.seatNo, 0L), s);
        }

        // Each remaining old seat is matched to the first new entry with the same uid; when
        // isChangedFrom returns false, that entry is also added to updatedSeats.
        for (SeatInfo oldSeat : oldStage) {
            // s is looked up through the map rather than taken from oldSeat, so after earlier
            // swaps f is the position the map currently holds for this (seatNo, uid) key.
            SeatInfo needSeat = null;
            long id = oldSeat.uid;
            int oldSeatNo = oldSeat.seatNo;
            int toSeatNo = Integer.MIN_VALUE;

            SeatInfo s = map.get(new Pair<>(oldSeatNo, id));
            int f = (s == null) ? Integer.MIN_VALUE : s.seatNo;

            for (SeatInfo newSeat : newStage) {
                if (newSeat.uid != id) {
                    continue;
                }

                toSeatNo = newSeat.seatNo;
                if (!oldSeat.isChangedFrom(newSeat)) {
                    diff.updatedSeats.add(newSeat);
                }
                needSeat = newSeat;
                break;
            }

            assert s != null;
            // A move is recorded only when a new entry was found, the seat types match and the
            // position differs. Example: uid 7 held seat 1 and its new entry is seat 3, giving the
            // pair (1, 3). The map is then updated so that key (1, 7) points at the new entry and
            // the key whose seat was numbered 3 points at the old seat, and later iterations see
            // the swap.
            if (toSeatNo != Integer.MIN_VALUE && s.seatType == needSeat.seatType && f != toSeatNo) {
                diff.movedSeats.add(new Pair<>(f, toSeatNo));

                Pair<Integer, Long> key = null;
                // Takes the first key, in HashMap iteration order, whose seat has the target
                // number.
                for (Pair<Integer, Long> k : map.keySet()) {
                    if (map.get(k).seatNo == toSeatNo) {
                        key = k;
                        break;
                    }
                }
                // Thrown when no map value carries the target seat number. The message includes
                // both input lists.
                if (key == null) {
                    throw new IllegalStateException("编程错误.应该能找到这个uid才对  from:"
                            + from + "  to:" + to);
                }

                map.put(new Pair<>(f, id), needSeat);
                map.put(key, s);
            }
        }
        return diff;
    }

    @Override
    public boolean create() {
        LogP0.info("创建舞台列表");
        // Stage callbacks begin only after this registration, and nothing is diffed until
        // RoomStageInfo reports data.
        stageInfo.addObserver(dataObserver);
        return false;
    }

    @Override
    public boolean destroy() {
        stageInfo.removeObserver(dataObserver);

        stageInfo.release();
        // A fresh empty list drops every registered mode listener.
        modeListeners = new LinkedList<>();
        LogP0.info("舞台列表销毁,mSeatsMap清空,mRoomStageInfo释放");
        return false;
    }

    /**
     * Per seat type, applyStageDiff calls the hooks in this order: onSeatsAdded, onUserOffStage
     * per seat, onSeatChanged per move, onStageChanged if any move returned true, onSeatsRemoved,
     * onSeatUpdate per seat, then onUserOnStage per seat.
     */
    protected abstract void onStageChanged();

    protected abstract void onUserOffStage(SeatInfo seat);

    protected abstract void onSeatUpdate(SeatInfo to);

    /**
     * Called on every diff, including with an empty list.
     */
    protected abstract void onSeatsRemoved(List<SeatInfo> seatsStaled);

    /**
     * Called on every diff, including with an empty list.
     */
    protected abstract void onSeatsAdded(List<SeatInfo> baseSeatInfos);

    /**
     * Receives the old and new seat number of one move. Returning true makes onStageChanged follow
     * after all moves of this type.
     */
    protected abstract boolean onSeatChanged(int type, int seatNo, int newSeatNo);

    protected abstract void onUserOnStage(SeatInfo baseSeatInfo);

    @Override
    public RoomStageInfo getStageInfo() {
        return stageInfo;
    }

    /**
     * subMode is written only in mode 2, so the mode check keeps a sub-mode left from an earlier
     * mode-2 period from counting.
     */
    public boolean isChiefOnStage() {
        return getMode() == 2 && getSubMode() == 1;
    }

    /**
     * enteredSeats and leftSeats hold positions found only in the new or only in the old list.
     */
    static class SeatDiff {
        /**
         * Seat numbers of entries that were identical in the old and new lists.
         */
        List<Integer> unchangedSeatNos = new ArrayList<>();
        List<SeatInfo> offStageSeats = new ArrayList<>();
        /**
         * Each pair is (old seat number, new seat number) of a moved user.
         */
        List<Pair<Integer, Integer>> movedSeats = new ArrayList<>();
        List<SeatInfo> onStageSeats = new ArrayList<>();
        /**
         * New versions of seats whose contents changed. Entries from move matching whose
         * isChangedFrom check returned false are added here too.
         */
        List<SeatInfo> updatedSeats = new ArrayList<>();

        List<SeatInfo> enteredSeats = new ArrayList<>();
        List<SeatInfo> leftSeats = new ArrayList<>();

        /**
         * Only the enclosing class creates the single shared instance.
         */
        private SeatDiff() {
        }

        void clear() {
            unchangedSeatNos.clear();
            offStageSeats.clear();
            movedSeats.clear();
            onStageSeats.clear();
            updatedSeats.clear();

            enteredSeats.clear();
            leftSeats.clear();
        }
    }

}
