/*
 * Configures which services, plugins and views a dating room loads, and drives entry into the
 * room's own room object. The framework calls onPrepare, onStart, start, onEnter and onEnterRoom,
 * which register services and plugins with an init order (CREATE or ENTERROOM) and the view ids
 * each plugin may use. onEnterRoom asks the default ODRoom to enter and leaves the base class's
 * entry step to roomObserver, which completes or fails it when the room changes state.
 * gameObserver swaps game-specific plugins whenever the room's game is created or switched,
 * through addGamePlugin and removeGamePlugin, which must stay mirror images of each other.
 */
package com.tencent.now.od.now_room.room.pluginconfig;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.extroom.roomframework.common.uiplugin.wholeuiplugin.WholeUIPlugin;
import com.tencent.extroom.roomframework.room.ExtBaseBootstrap;
import com.tencent.extroom.roomframework.room.view.RoomViewConfig;
import com.tencent.hy.common.event.VideoBroadcastEvent;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.AnchorInfoPlugin;
import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewPlugin;
import com.tencent.now.app.room.bizplugin.enterroompeffectplugin.EnterRoomEffectPlugin;
import com.tencent.now.app.room.bizplugin.giftplugin.GiftPlugin;
import com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin.NobilityDanmakuPlugin;
import com.tencent.now.app.room.bizplugin.nobilitynotify.NobilityNotifyPlugin;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.NobleInfoPlugin;
import com.tencent.now.app.room.bizplugin.roomuserplugin.RoomUserPlugin;
import com.tencent.now.app.room.bizplugin.userenterroomlabel.UserEnterRoomLabelPlugin;
import com.tencent.now.app.room.framework.BaseHelper;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.room.serivce.ChatService;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.room.serivce.MemberService;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.LogP0;
import com.tencent.now.od.logic.core.av.DeviceRequestAVController;
import com.tencent.now.od.logic.core.av.impl.ODAVHeartBeatMonitor;
import com.tencent.now.od.logic.core.av.impl.ODAVReconnectHelper;
import com.tencent.now.od.logic.core.av.impl.ODExtInfoProvider;
import com.tencent.now.od.logic.core.av.impl.ODMicAndCameraStatusReporter;
import com.tencent.now.od.logic.core.av.impl.ODUserInfoProvider;
import com.tencent.now.od.logic.core.av.impl.ODVideoSizeConfigProvider;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODAVStateTipsPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODActWidgetPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODAnchorHourRankPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODAnchorListPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODExitRoomPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODExplicitNowIDPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODGiftPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODGiftWeekStarPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODLoveDanmakuPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODMessagePlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODOperatingActivitiesNotificationPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODOperatorPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODRoomClickPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODRoomCollectPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODRoomExitListenerPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODRoomSupervisePlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.ODShowErrorPlugin;
import com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin.SystemNoticePlugin;
import com.tencent.now.od.now_room.room.pluginconfig.game.GamePluginManagerFactory;
import com.tencent.now.od.ui.ODRoomViewConfig;
import com.tencent.room.RoomCenter.RoomUICore;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatingRoomPluginBootstrap extends ExtBaseBootstrap
{
    private static final Logger logger = LoggerFactory.getLogger(DatingRoomPluginBootstrap.class);
    /**
     * Context handed to start, kept so onGameSwitched can reach the activity's fragments; it is
     * null until start runs, and the dialog dismissal is skipped unless it is an AppActivity.
     */
    private Context activity;
    /**
     * One-shot observer added by onEnterRoom: it removes itself as soon as entry succeeds or
     * fails, and onRoomPause also removes it if it is still attached.
     */
    private IODRoom.IODRoomObserver roomObserver = new IODRoom.IODRoomObserver() {

        @Override
        public void onRoomStateChanged(int newState, IODRoom.Reason reason)
        {
            if (logger.isInfoEnabled()) {
                logger.info("ODRoomObserver onStateChange newState=={} reason=={}", newState, reason);
            }
            // The check reads the room's current state rather than newState; on state 2 the base
            // class's onEnterRoom runs here, since this class's own onEnterRoom does not call it.
            if (ODRoom.getDefaultRoom().getState() == 2) {
                DatingRoomPluginBootstrap.super.onEnterRoom();
                ODRoom.getDefaultRoom().getObManager().removeObserver(this);
            } else if (reason != null) {
                DatingRoomPluginBootstrap.super.onRoomEvent(999, "交友房间进房失败","交友房间进房失败","交友房间进房失败");
                ODRoom.getDefaultRoom().getObManager().removeObserver(this);
            }
        }
    };

    /**
     * onGameChanged adds a newly created game's plugins from scratch, while onGameSwitched
     * replaces one game's plugins with another's; the observer is attached at the end of start and
     * removed in destroy.
     */
    IGameManager.GameObserver gameObserver = new IGameManager.GameObserver() {

        @Override
        public void onGameChanged(int gameId)
        {
            if (logger.isInfoEnabled()) {
                logger.info("onGameCreate gameid:{}", gameId);
            }

            // Passing true gives the shared game plugins ENTERROOM order, the same path start
            // takes when the game already exists.
            addGamePlugin(gameId, true);

            // The operator bar is registered only here and in start, and removeGamePlugin does not
            // remove it, so a later switch keeps it in place.
            registerPlugin(ODOperatorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                    new int[]{R.id.bottom_operate_bar, R.id.bottom_tip_area, R.id.music_control_view, R.id.od_auction_ll, R.id.gameUIScroll, R.id.lv_chat_msg});
        }

        @Override
        public void onGameSwitched(int oldGameId, int newGameId)
        {
            if (logger.isInfoEnabled()) {
                logger.info("onGameChanged oldGameId {} newGameId {}", oldGameId, newGameId);
            }
            // Dialogs opened for the old game are closed before its plugins go;
            // dismissAllowingStateLoss does not throw if the activity has already saved its state,
            // and both the framework and the support fragment managers are scanned because either
            // may hold dialogs.
            if (activity instanceof AppActivity) {
                if (logger.isDebugEnabled()) {
                    logger.debug("dismiss all dialogFragment");
                }
                List<Fragment> fragments = ((AppActivity)activity).getFragments();
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof DialogFragment) {
                            ((DialogFragment)fragment).dismissAllowingStateLoss();
                        }
                    }
                }

                List<android.support.v4.app.Fragment> fragments1 = ((AppActivity)activity).getSupportFragmentManager().getFragments();
                if (fragments1 != null && fragments1.size() > 0) {
                    for (android.support.v4.app.Fragment fragment : fragments1) {
                        if (fragment instanceof android.support.v4.app.DialogFragment) {
                            ((android.support.v4.app.DialogFragment)fragment).dismissAllowingStateLoss();
                        }
                    }
                }
            }
            // Old plugins come off before new ones go on, so the click, tips, hour-rank and
            // week-star plugins that every game shares are unregistered before addGamePlugin
            // registers them again.
            removeGamePlugin(oldGameId);

            // false selects CREATE order for the three shared plugins whose order depends on the
            // flag.
            addGamePlugin(newGameId, false);
            // The id plugin is rebound only on two transitions: from an od game to a draw game it
            // uses draw_game_anchorid_view, and from a draw game to any non-draw game it uses
            // live_anchorid_view; every other pair, such as draw to draw, or a game that is
            // neither to a draw game, keeps the current binding.
            if (GameLogicUtil.isOdGame(oldGameId) && GameLogicUtil.isDrawGame(newGameId)) {
                unregisterPlugin(ODExplicitNowIDPlugin.class);
                registerPlugin(ODExplicitNowIDPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                               new int[]{R.id.draw_game_anchorid_view});
            } else if (GameLogicUtil.isDrawGame(oldGameId) && !GameLogicUtil.isDrawGame(newGameId)){
                unregisterPlugin(ODExplicitNowIDPlugin.class);
                registerPlugin(ODExplicitNowIDPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                               new int[]{R.id.live_anchorid_view});
            }
        }
    };

    /**
     * Returns gameId + 1; game type 3 gives 4, so any game id of 0 or more yields a nonzero value.
     */
    private int getNextGameId(int gameId) {
        return gameId + 1;
    }

    /**
     * Registers the chosen game's own plugins through its plugin manager, then four plugins every
     * game shares; addOnInit true gives ENTERROOM order to the tips, hour-rank and week-star
     * plugins and false gives them CREATE, while the click plugin is always CREATE.
     */
    private void addGamePlugin(int gameId, boolean addOnInit) {
        if (logger.isInfoEnabled()) {
            logger.info("addGamePlugin");
        }

        // errorCode holds gameId + 1 while a game's plugins are loaded, e.g. 4 for game 3, and
        // removeGamePlugin sets it back to 0.
        roomContext.errorCode = getNextGameId(gameId);
        GamePluginManagerFactory.getPluginManager(gameId).registerPlugins(this, addOnInit);
        registerPlugin(ODRoomClickPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                       new int[]{R.id.gameUIContainer, R.id.chatting_click_area, R.id.clickRegionView, R.id.seatViewNo8, R.id.seatViewNo6});
        registerPlugin(ODAVStateTipsPlugin.class, addOnInit ? RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM :
                RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                       new int[]{R.id.biz_od_anchor_list_layout});
        // The hour-rank and week-star plugins are both given anchorHourRankLayout, so they share
        // that container.
        registerPlugin(ODAnchorHourRankPlugin.class, addOnInit ? RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM :
                RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                       new int[]{R.id.anchorHourRankLayout});
        registerPlugin(ODGiftWeekStarPlugin.class, addOnInit ? RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM :
                RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                       new int[]{R.id.anchorHourRankLayout});
    }

    /**
     * Undoes addGamePlugin for the given game: resets errorCode to 0 and unregisters the game's
     * own plugins and the four shared ones, leaving the operator plugin registered.
     */
    private void removeGamePlugin(int gameId) {
        roomContext.errorCode = 0;
        GamePluginManagerFactory.getPluginManager(gameId).unregisterPlugins(this);
        unregisterPlugin(ODAnchorHourRankPlugin.class);
        unregisterPlugin(ODGiftWeekStarPlugin.class);
        unregisterPlugin(ODAVStateTipsPlugin.class);
        unregisterPlugin(ODRoomClickPlugin.class);
    }

    @Override
    public void onPrepare()
    {
        // All three services take ENTERROOM order, the same order onEnter uses for the gift, user
        // and chat plugins.
        addServiceWithOrder(MemberService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
        addServiceWithOrder(GiftService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
        addServiceWithOrder(ChatService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
    }

    @Override
    public void onReady()
    {

    }

    @Override
    public void onStart()
    {
        // Every plugin registered in onStart takes CREATE order.
        registerPlugin(WholeUIPlugin.class,/*引用WholeUIPlugin界面的所有组件*/
                RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, /*建立在哪个插件时序*/
                new int[]{
                        R.id.all_ctrl_container,/*所有Controller*/
                        R.id.top_block, /*房间最外层（除聊天层）root*/
                        R.id.room_bkg, /*房间主背景*/
                        R.id.room_bkg_mask, /*房间主背景半透明蒙层*/
                        R.id.vedio_pause_bkg, /*视频加载时的背景图片*/
                        R.id.show_screen, /*全屏展示框*/
                        R.id.music_control_view, /*音乐播放浮层*/
                        R.id.music_setting_view, /*音乐播放具体设置浮层*/
                        com.tencent.room.R.id.k_accompany_space, /* 跟唱K歌谱*/
                        R.id.close_stay, /*主播离开时，展现的背景框*/
                });
        // vedio_pause_bkg is also handed to WholeUIPlugin above, so both plugins touch that view.
        registerPlugin(ODShowErrorPlugin.class,
                       RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                       new int[]{
                               R.id.loading_ani,
                               R.id.vedio_pause_bkg,
                               R.id.video_status_text,
                               R.id.anchor_status_tip
                       });
        // The two exit plugins get empty view id arrays, so they bind no views.
        registerPlugin(ODExitRoomPlugin.class,
                       RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                       new int[]{
                       });
        registerPlugin(ODRoomExitListenerPlugin.class,
                       RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                       new int[]{
                       });
    }

    /**
     * Sets up the audio/video manager and the game wiring; plugins for a game that already exists
     * are registered here, and gameObserver is attached last so games created or switched after
     * this point go through it.
     */
    @Override
    public void start(Context activity,
                      View rootView,
                      RoomContext roomContext,
                      ILiveRoomFragmentSupport roomSupport,
                      BaseHelper helper)
    {
        super.start(activity, rootView, roomContext, roomSupport, helper);
        LogP0.setSelfName(String.valueOf(AppRuntime.getAccountInfo().getUid()));
        if(logger.isDebugEnabled()){
            logger.debug("init 添加ODRoomObserver");
        }
        this.activity = activity;
        //初始化使用音视频服务的组件
        ILiveRoomManager.initInstance(activity, String.valueOf(AppRuntime.getAccountInfo().getUid()),
                new ODUserInfoProvider(), new ODVideoSizeConfigProvider(), new ODMicAndCameraStatusReporter(),
                new ODAVReconnectHelper(), new ODAVHeartBeatMonitor(), new ODExtInfoProvider());
        // Reads the context created by initInstance just above, so the two calls must stay in this
        // order.
        ILiveRoomManager.getContext().setDataChannel(Component.chooseChannel(true));

        // Game plugins and the operator bar are added here only once the game is created.
        // Otherwise they come only through gameObserver.
        if (ODRoom.getDefaultRoom().isGameCreated()) {
            IGame game = ODRoom.getDefaultRoom().getGame();
            if (game != null) {
                // The game already exists at start, so true gives its shared plugins ENTERROOM
                // order.
                addGamePlugin(game.getGameType(), true);
            } else {
                // With no game yet the operator bar is still added; game plugins come later
                // through onGameChanged.
                logger.error("game created, but game is null");
            }

            // Same operator bar id list as onGameChanged registers; the two lists must be kept in
            // step.
            registerPlugin(ODOperatorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                           new int[]{R.id.bottom_operate_bar, R.id.bottom_tip_area, R.id.music_control_view, R.id.od_auction_ll, R.id.gameUIScroll, R.id.lv_chat_msg});
        }

        GameManager.getInstance().getObManager().addObserver(gameObserver);
    }

    /**
     * Stops the AV context and detaches gameObserver after the base teardown; roomObserver is
     * detached in onRoomPause or by itself instead.
     */
    @Override
    public void destroy()
    {
        super.destroy();
        if(logger.isDebugEnabled()){
            logger.debug("destroy 移除ODRoomObserver");
        }

        ILiveRoomManager.getContext().pause();

        GameManager.getInstance().getObManager().removeObserver(gameObserver);
    }

    @Override
    public int startBizPlugins()
    {
        return 0;
    }

    /**
     * Does not call super.onEnterRoom; roomObserver calls it once the room reaches state 2, and it
     * is added before enterRoom so it is in place for any state change that request causes.
     */
    @Override
    public void onEnterRoom() {

        if(logger.isInfoEnabled())
            logger.info("onEnterRoom");

        // Paired with the unsubscribe in onRoomPause.
        NotificationCenter.getInstance().subscribe(VideoBroadcastEvent.class, this.videoEventSubscriber);


        long  roomId = roomContext.getMainRoomId();
        // The AV signature bytes from the room context are passed inside the RequestKey below.
        byte[] bid = roomContext.roomContext.avInfo.avsig;

        ODRoom.getDefaultRoom().getObManager().addObserver(roomObserver);
        // RequestKey arguments are positional: the uid, enter time, AV fields, room id and follow
        // and video flags come from roomContext, the rest are fixed null, false and empty-string
        // values, and the room context's seq is passed alongside.
        ODRoom.getDefaultRoom().enterRoom(new RequestKey(AppRuntime.getAccountInfo().getUid(),
                                                         roomContext.enterTime,
                                                         roomContext.roomContext.avInfo.contentType,
                                                         roomContext.roomContext.avInfo.sdkType,
                                                         roomContext.roomContext.avInfo.roomMode,
                                                         roomId,
                                                         roomContext.isFollowed,
                                                         bid,
                                                         null,
                                                         false,
                                                         roomContext.isVideoOn,
                                                         null,
                                                         roomContext.roomContext.avInfo.extraData,
                                                         ""),
                                          roomContext.roomContext.seq);
        // The room id from initArgs is set as the source type, after the stream request.
        ODRoom.getDefaultRoom().setSourceType((int) roomContext.initArgs.roomId);
    }


    /**
     * Reverses onEnterRoom: detaches roomObserver so a late state change can trigger neither entry
     * nor the failure event, then exits the room and stops listening for video events before the
     * base class pauses.
     */
    @Override
    public void onRoomPause()
    {
        ODRoom.getDefaultRoom().getObManager().removeObserver(roomObserver);
        // The long main room id is cast to int for exitRoom, so only its low 32 bits are passed.
        ODRoom.getDefaultRoom().exitRoom((int)roomContext.getMainRoomId());

        NotificationCenter.getInstance().unsubscribe(VideoBroadcastEvent.class, this.videoEventSubscriber);
        super.onRoomPause();
    }

    /**
     * Registers the room's feature plugins, all at ENTERROOM order except the activities
     * notification, which goes through addPlugin without an order.
     */
    @Override
    public void onEnter()
    {
        //设置礼物插件实现【原生礼物】
        registerPlugin(GiftPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.rich_gift_show_view, R.id.custom_gift_show_view, R.id.combo_gift_animation_top,
                        R.id.combo_gift_animation_bottom});

        //设置房间中用户插件【原生】
        registerPlugin(RoomUserPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.users_bar});

        //设置聊天信息插件【原生】
        registerPlugin(ChatViewPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{
                        R.id.od_damaku_select_root,
                        R.id.lv_chat_msg,
                        R.id.rl_bottom_input_block,
                        R.id.bottom_operate_bar,
                        R.id.nobility_danmaku_root,
                        R.id.bottom_block,
                });

        //设置直播界面主播信息插件
        registerPlugin(AnchorInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{R.id.anchor_info});

        // Empty view id list, so this plugin binds no views.
        registerPlugin(ODRoomSupervisePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{
                       });

        registerPlugin(ODAnchorListPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{R.id.biz_od_anchor_list_layout});

        // 系统公告 & 系统消息插件
        registerPlugin(SystemNoticePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{});

        registerPlugin(ODMessagePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{});

        // The id plugin's view depends on the game at this moment: a draw game uses
        // draw_game_anchorid_view, while no game or any other game uses live_anchorid_view;
        // onGameSwitched rebinds it on later changes.
        IGame game = ODRoom.getDefaultRoom().getGame();
        if (game != null && GameLogicUtil.isDrawGame(game.getGameType())) {
            registerPlugin(ODExplicitNowIDPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                           new int[]{R.id.draw_game_anchorid_view});
        } else {
            registerPlugin(ODExplicitNowIDPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                           new int[]{R.id.live_anchorid_view});
        }

        registerPlugin(EnterRoomEffectPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{R.id.enter_room_effect_view,R.id.privilege_block});

        //飞屏贵族入场
        registerPlugin(NobilityNotifyPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{R.id.falr_notify_smv});

        registerPlugin(NobleInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{R.id.noble_info_layout,R.id.noble_num});

        //用户入场提示条入场
        registerPlugin(UserEnterRoomLabelPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{
                });

        //运营入口
        registerPlugin(ODActWidgetPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                       new int[]{
                               R.id.oper_act_view_bottom, R.id.oper_act_view_left,
                               R.id.business_view_bottom, R.id.business_base_view, R.id.business_image,
                               R.id.lv_chat_msg
                       });

        // The accompany plugin class is looked up by name and registered only when the lookup
        // returns a class; it binds music_control_view, which WholeUIPlugin and the operator
        // plugin are also given.
        if(RoomUICore.getPluginClass("accompany_music") != null) {
            registerPlugin(RoomUICore.getPluginClass("accompany_music"), RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                    new int[]{R.id.music_control_view});
        }

        // Shares the two combo animation views with GiftPlugin above.
        registerPlugin(ODGiftPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.combo_gift_animation_top, R.id.combo_gift_animation_bottom});

        //运营活动通知
        addPlugin(ODOperatingActivitiesNotificationPlugin.class, new int[]{R.id.notification_container, R.id.notification_text});

        // The love and nobility danmaku plugins take the same three views, including the chat
        // list.
        registerPlugin(ODLoveDanmakuPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.dnobility_anmaku_container, R.id.nobility_danmaku_parent, R.id.lv_chat_msg});
        registerPlugin(NobilityDanmakuPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.dnobility_anmaku_container, R.id.nobility_danmaku_parent, R.id.lv_chat_msg});

        registerPlugin(ODRoomCollectPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.od_room_collect_container});
    }

    @Override
    public void onLandScapeHook(boolean isLandScape)
    {

    }

    @Override
    public RoomViewConfig checkPluginInitEnd()
    {
        // A new ODRoomViewConfig is created on every call.
        return new ODRoomViewConfig();
    }

    /**
     * Tracks call state from video broadcast events: status -103, logged as CALLIN_VIDEOEND, sets
     * calling on DeviceRequestAVController, -104, logged as CALLOFF_VIDEOSTART, clears it, and any
     * other status is ignored; subscribed in onEnterRoom and unsubscribed in onRoomPause.
     */
    private Subscriber<VideoBroadcastEvent> videoEventSubscriber = new Subscriber<VideoBroadcastEvent>() {
        @Override
        public void onEvent(VideoBroadcastEvent event)
        {
            if(event.status == -103){
                if(logger.isInfoEnabled())
                    logger.info("onEvent,VideoBroadcastEvent.CALLIN_VIDEOEND");
                DeviceRequestAVController.getInstance().setCalling(true);
            } else if(event.status == -104){
                if(logger.isInfoEnabled())
                    logger.info("onEvent,VideoBroadcastEvent.CALLOFF_VIDEOSTART");
                DeviceRequestAVController.getInstance().setCalling(false);
            }
        }
    };

    /**
     * After the base handling, sends an od_video source report with the entry source as obj1 and
     * the current game type as res2; res2 stays 0 when there is no room or no game.
     */
    @Override
    public void onRoomEntered()
    {
        super.onRoomEntered();
        int gameId = 0;
        if (ODRoom.getDefaultRoom() != null) {
            if (ODRoom.getDefaultRoom().getGame() != null) {
                gameId = ODRoom.getDefaultRoom().getGame().getGameType();
            }
        }
        new ReportTask().setModule("od_video")
                .setAction("source")
                .put("obj1", roomContext.initArgs.source)
                .put("res2", gameId)
                .send();
    }
}
