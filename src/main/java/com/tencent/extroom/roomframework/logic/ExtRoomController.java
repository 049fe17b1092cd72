/*
 * Drives one external room's lifecycle for a hosting screen: the constructor picks a bootstrap
 * from ExtRoomConfigCenter by seat number and self flag, and creates the room view and room
 * manager. openRoom or reopenRoom builds a RoomContext from the init args, starts the bootstrap's
 * plugins on the view, then asks the room manager to enter or switch; when the uid is 0, entry
 * waits for a LoginEvent. The enter callback and the host's lifecycle calls are forwarded to the
 * bootstrap, and exitRoom reports stay time and tears the bootstrap down.
 */
package com.tencent.extroom.roomframework.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.roomframework.ExtRoomConfigCenter;
import com.tencent.extroom.roomframework.common.uiplugin.ExtRoomPluginHelper;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.extroom.roomframework.room.ExtBaseBootstrap;
import com.tencent.extroom.roomframework.room.view.ExtRoomView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.RoomTNowHelper;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomResult;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.login.LoginEvent;

public class ExtRoomController {

    private Context context;
    protected RoomInitArgs roomInitArgs;
    protected ILiveRoomFragmentSupport fragmentSupport;

    /**
     * Null when ExtRoomConfigCenter has no bootstrap for the seat number and self flag, and again
     * after exitRoom; it is replaced by reopenRoom, and every use below first checks it for null.
     */
    private ExtBaseBootstrap bootstrap;
    /**
     * Built anew by initRoomContext on each open or reopen and null until then, which exitRoom and
     * onLandscapeChanged check for.
     */
    private RoomContext roomContext;

    private ExtRoomView roomView;
    private ExtRoomPluginHelper pluginHelper;
    private ExtRoomManager roomManager;

    /**
     * Wall-clock millis of the last completed entry, set by onRoomStart; it stays 0 until then,
     * and in that case the reported stay is 0.
     */
    private long lastResumeTime;
    /**
     * Holds the listener that waits for a login result when openRoom runs with uid 0; it is
     * cleared once a result arrives and again in exitRoom.
     */
    private Eventor loginEventor = new Eventor();

    public ExtRoomController(Context context, RoomInitArgs roomInitArgs, ILiveRoomFragmentSupport fragmentSupport) {
        this.context = context;
        this.roomInitArgs = roomInitArgs;
        this.fragmentSupport = fragmentSupport;

        // createRoomManager is overridable and runs inside this constructor, so an override runs
        // before any subclass field initializers.
        roomManager = createRoomManager();
        // May return null, in which case openRoom fails with a toast instead of starting.
        bootstrap = AppRuntime.getComponent(ExtRoomConfigCenter.class).getRoomBootstrap(roomInitArgs.seatNum, roomInitArgs.selfFlag);
        roomView = new ExtRoomView(context);
        // The view gets its config only when a bootstrap exists; reopenRoom sets it again for the
        // newly chosen bootstrap.
        if (null != bootstrap) {
            roomView.setRoomViewConfig(bootstrap.checkPluginInitEnd());
        }
    }

    /**
     * Copies the init args onto a fresh RoomContext, several of them under different names
     * (seatNum to roomType, lockSeat to roomLevel, bizKey to roomCode, coverUrl to roomTitle), so
     * a change on either side must be matched here; any nonzero selfFlag reaches the RoomContext
     * constructor as true.
     */
    private void initRoomContext(RoomInitArgs initArgs) {
        roomContext = new RoomContext(initArgs.selfFlag != 0);
        roomContext.initArgs = initArgs;
        roomContext.extraData = initArgs.extraData;
        roomContext.privateRoom = initArgs.isPrivate;
        roomContext.liveMode = initArgs.liveMode;
        roomContext.roomSubject = initArgs.url;
        roomContext.sessionId = initArgs.bizId;
        roomContext.roomType = initArgs.seatNum;
        roomContext.roomLevel = initArgs.lockSeat;
        roomContext.roomCode = initArgs.bizKey;
        LogUtil.i("ExtRoomController", "room type is "+roomContext.roomType
        +"game type is " + roomContext.roomLevel
        +"game bid is " + roomContext.roomCode);
        roomContext.roomTitle = initArgs.coverUrl;
    }

    /**
     * Only logs when initArgs is null, and shows a failure toast if no bootstrap was found at
     * construction. Otherwise it makes a fresh plugin helper and context, and starts the plugins
     * before entry is requested; plugin_order goes only to inflateRoomView, and bootstrap.start is
     * handed roomView.getRoomView(), the view that inflate step produces.
     */
    public void openRoom(RoomInitArgs initArgs, int plugin_order) {
        if (null != initArgs) {
            LogUtil.e("ExtRoomController", "extRoomController openRoom, roomtype = " + initArgs.seatNum + ", roomid = " + initArgs.roomId);
            if (null == bootstrap || null == roomView) {
                UIUtil.showToast("\u6253\u5f00\u623f\u95f4\u5931\u8d25", false);
                LogUtil.e("ExtRoomController", "extRoomController openRoom, mRoomBootstrap or mRoomView is NULL!!");
                return;
            }

            pluginHelper = new ExtRoomPluginHelper();
            initRoomContext(initArgs);
            //应该先加载房间view
            roomView.inflateRoomView(plugin_order);
            //后加载plugin
            bootstrap.start(context, roomView.getRoomView(), roomContext, fragmentSupport, pluginHelper);
            // A nonzero uid enters at once; with uid 0 the same enterRoom call is made later from
            // the listener, using the roomContext built above.
            if (0 != AppRuntime.getAccountInfo().getUid())
                roomManager.enterRoom(roomContext, Component.chooseChannel(true), enterRoomCallback);
            else {
                // 未登录时等待登录结果再进房
                loginEventor.addOnEvent(new OnEvent() {
                    @Override
                    public void onRecv(Object msg) {
                        // The message is cast to LoginEvent without a type check.
                        onLoginEvent((LoginEvent) msg);
                    }

                    public void onLoginEvent(LoginEvent msg) {
                        // Either outcome removes the listener first, so it reacts to a single
                        // login result only.
                        if (msg.success) {
                            LogUtil.e("RoomReportHelper", "openRoom----Recv Login Result:Success");
                            loginEventor.removeAll();
                            // Same call as the immediate path, so a successful login proceeds
                            // exactly as if the uid had been nonzero at openRoom.
                            roomManager.enterRoom(roomContext, Component.chooseChannel(true), enterRoomCallback);
                        } else {
                            LogUtil.e("RoomReportHelper", "openRoom----Recv Login Result:Failed");
                            //取消监听
                            loginEventor.removeAll();
                            // Login failure is reported through the bootstrap's room-event path,
                            // the same one onEnterFailed uses, with a fixed code and message.
                            if (bootstrap != null) {
                                bootstrap.onRoomEvent(1000007,"\u8fdb\u4e1a\u52a1\u623f\u95f4\u5931\u8d25\uff1a\u767b\u5f55\u5931\u8d25","\u8fdb\u4e1a\u52a1\u623f\u95f4\u5931\u8d25\uff1a\u767b\u5f55\u5931\u8d25","\u8fdb\u4e1a\u52a1\u623f\u95f4\u5931\u8d25\uff1a\u767b\u5f55\u5931\u8d25");
                            }
                        }
                    }
                });
            }
        } else {
            LogUtil.e("ExtRoomController", "extRoomController openRoom, args is NULL!!");
        }
    }

    /**
     * Restarts with new args: fetches a bootstrap for the new seat number and self flag, resets
     * the existing view instead of inflating it, and restarts the plugins. A nonzero source hands
     * off to roomManager.switchRoom without enterRoomCallback, while source 0 makes a normal
     * enterRoom with the callback. If no bootstrap is found, the field is left null, so the later
     * forwarders do nothing.
     */
    public void reopenRoom(RoomInitArgs initArgs, int source) {
        bootstrap = AppRuntime.getComponent(ExtRoomConfigCenter.class).getRoomBootstrap(initArgs.seatNum, initArgs.selfFlag);
        if (null == bootstrap) {
            UIUtil.showToast("\u6253\u5f00\u623f\u95f4\u5931\u8d25", false);
            return;
        }
        pluginHelper = new ExtRoomPluginHelper();
        initRoomContext(initArgs);
        roomView.setRoomViewConfig(bootstrap.checkPluginInitEnd());
        roomView.resetPluginView();
        bootstrap.start(context, roomView.getRoomView(), roomContext, fragmentSupport, pluginHelper);
        if (source != 0) {
            roomManager.switchRoom(roomContext, source);
        } else {
            roomManager.enterRoom(roomContext, Component.chooseChannel(true), enterRoomCallback);
        }
    }

    /**
     * Only forwards to the room manager; unlike reopenRoom, nothing here rebuilds the bootstrap or
     * the context.
     */
    public void switchRoom(ISwitchRoomResult resultCallback, RoomInitArgs initArgs){
        roomManager.startSwitchRoom(resultCallback, initArgs);
    }

    /**
     * Tears the room down in a fixed order: it drops any pending login listener, reports stay time
     * while the bootstrap still exists, optionally tells the manager to leave, and stops any
     * switch. It then pauses and destroys the bootstrap and frees the room object. The exit
     * request is sent only when isLogoff is true and a context was built.
     */
    public void exitRoom(boolean isLogoff){
        LogUtil.e("ExtRoomController", "ExtRoomController----exitRoom");
        loginEventor.removeAll();
        // Must run before the bootstrap is destroyed and nulled below, because reportStayDuration
        // reports nothing without one.
        reportStayDuration();
        if (isLogoff && null != roomContext) {
            roomManager.exitRoom((int) roomContext.getMainRoomId(), (int)roomContext.getSubRoomId());
        }
        roomManager.stopSwitchRoom();
        // Timing starts here, so the logged total covers bootstrap teardown, room dealloc and
        // clearing the preloaded video view, not the steps above.
        long startTime = System.currentTimeMillis();
        if(bootstrap != null) {
            bootstrap.onRoomPause();
            bootstrap.destroy();
            // After this, every forwarder below does nothing and isRoomReady returns false.
            bootstrap = null;
        }
        if(null != roomContext && null != roomContext.getRoom())
            roomContext.getRoom().dealloc();
        AppRuntime.getComponent(AVPreloadManager.class).clearVideoView();
        LogUtil.e("ExtRoomController", "ExtRoomController----exitRoom, totalTime = " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Passes the outgoing state bundle to the bootstrap's onActivityCreated; without a bootstrap
     * this does nothing.
     */
    public void saveState(Bundle outState){
        if (null != bootstrap) {
            bootstrap.onActivityCreated(outState);
        }
    }

    /**
     * Each host lifecycle method here forwards to a bootstrap hook with a different name (stop to
     * onRoomStart, resume to onRoomDisplay, start to onRoomCreate, pause to onRoomExit), so keep
     * this mapping in step when changing either side.
     */
    public void onActivityStop(){
        LogUtil.i("ExtRoomController", "ActivityStop");
        if (bootstrap != null) {
            bootstrap.onRoomStart();
        }
    }

    public void onActivityResume() {
        LogUtil.i("ExtRoomController", "ActivityResume");
        if (null != bootstrap) {
            bootstrap.onRoomDisplay();
        }
    }

    public void onActivityStart() {
        LogUtil.i("ExtRoomController", "ActivityStart");
        if (null != bootstrap) {
            bootstrap.onRoomCreate();
        }
    }

    public void onActivityPause() {
        LogUtil.i("ExtRoomController", "ActivityPause");
        if (bootstrap != null) {
            bootstrap.onRoomExit();
        }
    }

    public void onActivityResult(int resultCode, int rightToLeft, Intent intent) {
        if (bootstrap != null){
            bootstrap.onActivityResult(resultCode, rightToLeft, intent);
        }
    }

    public ExtRoomView getRoomView(){
        return roomView;
    }

    /**
     * False while no bootstrap exists, for example after exitRoom or a failed reopenRoom.
     */
    public boolean isRoomReady(){
        return null != bootstrap ? bootstrap.isPluginsReady() : false;
    }

    /**
     * Room activity reaches the bootstrap as an audio-focus change.
     */
    public void setRoomActive(boolean isActive){
        if (null != bootstrap) {
            bootstrap.onAudioFocusChange(isActive);
        }
    }

    /**
     * Stay time is now minus lastResumeTime, or 0 if entry never completed; for example, entry at
     * 10,000 ms and exit at 70,000 ms reports 60,000.
     */
    private void reportStayDuration() {
        if (bootstrap != null) {
            bootstrap.reportQuitRoom(lastResumeTime > 0 ? System.currentTimeMillis() - lastResumeTime : 0);
        }
    }

    /**
     * Called only from enterRoomCallback.onReady, after bootstrap.onEnterRoom; it records the
     * start time read by reportStayDuration and reports the entry.
     */
    private void onRoomStart() {
        lastResumeTime = System.currentTimeMillis();
        if (bootstrap != null)
            bootstrap.reportEnterRoom();
    }

    //横竖屏切换，重新初始化插件
    public void onLandscapeChanged(boolean isLandScape){
        // Order matters: the bootstrap is released before the view is rebuilt for the new
        // orientation, and roomContext.isLandscape is set before startSimple, so the restarted
        // plugins are given the updated context.
        LogUtil.i("ExtRoomController", "LandScape, isLandScape:" + isLandScape);
        if (bootstrap != null) {
            bootstrap.onRoomResume();
            bootstrap.release();
        }
        if(roomView != null)//更新roomview
            roomView.updatePluginView(isLandScape);

        if (roomContext != null) {
            roomContext.isLandscape = isLandScape;
        }
        //重新启动插件
        if (bootstrap != null) {
            // Unlike openRoom, startSimple gets the ExtRoomView itself rather than getRoomView(),
            // and gets no fragment support or plugin helper; the orientation and enter-room
            // handling are then passed on to the restarted plugins.
            bootstrap.startSimple(context, roomView, roomContext, isLandScape);

            bootstrap.onPluginLandScape(isLandScape);
            bootstrap.handlePluginsEnterRoom(isLandScape);
        }
    }

    //进入房间监听
    private IRoomCallback.OnEnterRoom enterRoomCallback = new IRoomCallback.OnEnterRoom() {
        // Instance initializers run before the constructor body, so this callback already exists
        // whenever openRoom passes it. onReady starts the stay clock only when a bootstrap is
        // present.
        @Override
        public void onReady() {
            if (null != bootstrap) {
                bootstrap.onEnterRoom();
                onRoomStart();
            }
        }

        @Override
        public void onEnterFailed(int retCode, String errname, String msg, String realmsg) {
            // Failures are forwarded unchanged to the bootstrap, and dropped if it is gone.
            if (null != bootstrap){
                bootstrap.onRoomEvent(retCode, errname, msg, realmsg);
            }
        }

        // Success does not touch the bootstrap: it calls the host's onNeedLogin, builds a tnow URL
        // from the title, type and anchor uin, and dispatches that URL through the app's Now
        // handler with cameraAddr under the key listname.
        @Override
        public void onEnterSuccess(String roomTitle, int roomType, long anchorUin, String cameraAddr) {
            fragmentSupport.onNeedLogin();
            String tnowUrl = RoomTNowHelper.buildTnowUrl(roomTitle, roomType, anchorUin);
            Bundle bundle = new Bundle();
            bundle.putString("listname", cameraAddr);
            AppRuntime.getNowHandler().dispatch(Uri.parse(tnowUrl), bundle);
        }
    };

    /**
     * Factory hook for subclasses; see the constructor for when it runs.
     */
    protected ExtRoomManager createRoomManager() {
        return new ExtRoomManager();
    }

}
