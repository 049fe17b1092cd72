/*
 * Configures the room by overriding ExtBaseBootstrap hooks: onPrepare declares services, onStart
 * and onEnter register plugins, and checkPluginInitEnd names the fragment and plugin layouts. Each
 * registration pairs a plugin class with an init-order constant and an array of view ids, and a
 * plugin that takes no views gets an empty array. These arrays are the contract between this class
 * and each plugin's logic. For example, KTipsPlugin's array holds exactly the four ids that
 * KTipsLogic looks up. The base class calls these hooks, and nothing here calls them directly.
 */
package com.tencent.extroom.ksong.room.uiconfig;

import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.accompanyplugin.KAccompanyPlugin;
import com.tencent.extroom.ksong.room.bizplugin.countdownplugin.KCountdownPlugin;
import com.tencent.extroom.ksong.room.bizplugin.klinkmicplugin.KLinkMicPlugin;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.KMicListPlugin;
import com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.KMoreOperPlugin;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.KOperatorPlugin;
import com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin.KRoomPlugin;
import com.tencent.extroom.ksong.room.bizplugin.ksonguserfinishplugin.KSongUserFinishPlugin;
import com.tencent.extroom.ksong.room.bizplugin.roomadminplugin.KAdminPlugin;
import com.tencent.extroom.ksong.room.bizplugin.tipsplugin.KTipsPlugin;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.roomframework.common.uiplugin.showerrorplugin.ExtShowErrorPlugin;
import com.tencent.extroom.roomframework.common.uiplugin.wholeuiplugin.WholeUIPlugin;
import com.tencent.extroom.roomframework.room.ExtBaseBootstrap;
import com.tencent.extroom.roomframework.room.view.RoomViewConfig;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.AnchorInfoPlugin;
import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewPlugin;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.CooperateWaterMarkPlugin;
import com.tencent.now.app.room.bizplugin.enterroompeffectplugin.EnterRoomEffectPlugin;
import com.tencent.now.app.room.bizplugin.giftplugin.GiftPlugin;
import com.tencent.now.app.room.bizplugin.nobilitynotify.NobilityNotifyPlugin;
import com.tencent.now.app.room.bizplugin.ordermanage.OrderWarningPlugin;
import com.tencent.now.app.room.bizplugin.pickmedalplugin.PickMedalPlugin;
import com.tencent.now.app.room.bizplugin.roomsuperviseplugin.RoomSupervisePlugin;
import com.tencent.now.app.room.bizplugin.roomuserplugin.RoomUserPlugin;
import com.tencent.now.app.room.bizplugin.userenterroomlabel.UserEnterRoomLabelPlugin;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.room.serivce.ChatService;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.room.serivce.MemberService;

/**
 * Declares the room's services, then registers plugins. onStart registers the outer UI and error
 * display plugins. onEnter registers the in-room features.
 */
public class KRoomPluginBootstrap extends ExtBaseBootstrap {

    /**
     * Returns the fixed value 4 to the base class, and nothing here varies it.
     */
    @Override
    public int startBizPlugins() {
        return 4;
    }

    @Override
    public void onPrepare() {
        // The three shared services take the enter-room order, the same constant every plugin in
        // onEnter is registered with.
        addServiceWithOrder(MemberService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
        addServiceWithOrder(GiftService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
        addServiceWithOrder(ChatService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);

        // KRoomService is added without an order argument. KTipsPlugin.onInit calls
        // getService(KRoomService.class) and casts the result to read its room status provider, so
        // that plugin depends on this declaration.
        addService(KRoomService.class);
    }

    @Override
    public void onStart() {
        // Each plugin gets an array of the view ids it works with. The plugins here use the create
        // order, unlike the enter-room order used for everything in onEnter.
        registerPlugin(WholeUIPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                new int[]{
                    R.id.all_ctrl_container, R.id.show_screen,
                    R.id.top_block, R.id.k_accompany_space
                });
        // Its four ids appear in no other array, including WholeUIPlugin's.
        registerPlugin(ExtShowErrorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                new int[]{
                    R.id.loading_ani, R.id.vedio_pause_bkg, R.id.video_status_text, R.id.anchor_status_tip
                });

    }

    @Override
    public void onEnter() {
        // An id can appear in more than one plugin's array. bottom_operate_bar also goes to
        // KOperatorPlugin. users_bar goes to RoomUserPlugin and KAdminPlugin. bottom_block and
        // rl_bottom_input_block go to PickMedalPlugin.
        // The room plugin reads the enter-room reply through KRoomService (set up on enter), so it
        // comes with the in-room plugins.
        registerPlugin(KRoomPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{
                    R.id.live_room_video_layout
                });
        registerPlugin(ChatViewPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{
                    R.id.bottom_block, R.id.lv_chat_msg, R.id.rl_bottom_input_block, R.id.bottom_operate_bar
                });
        // fl_video_player_new and the two audio head ids go only to KLinkMicPlugin, while
        // KRoomPlugin takes live_room_video_layout.
        registerPlugin(KLinkMicPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.fl_video_player_new, R.id.audio_live_head_container, R.id.audio_head_icon});
        // KAccompanyPlugin is the only plugin given the music views and the kul_ prefixed views.
        registerPlugin(KAccompanyPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.music_control_view, R.id.music_setting_view,
                    R.id.music_control_view, R.id.kul_count_down_time_tv,
                    R.id.kul_count_down_time_ll, R.id.kul_count_down_state_iv,
                    R.id.kul_user_receive_gift_tv, R.id.kul_avatar_user_civ});
        registerPlugin(KSongUserFinishPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.k_song_user_finish_view});

        registerPlugin(EnterRoomEffectPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.enter_room_effect_view});
        registerPlugin(NobilityNotifyPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.falr_notify_smv});
        registerPlugin(CooperateWaterMarkPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{
                    R.id.oper_act_view, R.id.oper_act_view_left,
                    R.id.business_view, R.id.business_base_view,
                    R.id.business_image
                });
        // These two plugins get an empty array rather than null, so no view ids from this layout
        // are passed to them.
        registerPlugin(UserEnterRoomLabelPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, new int[0]);
        registerPlugin(RoomSupervisePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, new int[0]);

        // bottom_tip_area appears only in this array.
        registerPlugin(KOperatorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.bottom_operate_bar, R.id.bottom_tip_area});
        // KMoreOperPlugin also takes no view ids.
        registerPlugin(KMoreOperPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, new int[0]);
        registerPlugin(AnchorInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.anchor_info});
        registerPlugin(RoomUserPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.users_bar});
        registerPlugin(GiftPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.rich_gift_show_view, R.id.custom_gift_show_view,
                    R.id.combo_gift_animation_top, R.id.combo_gift_animation_bottom});
        // call_adm, no_adm and adm_voice_anim appear in no other array.
        registerPlugin(KAdminPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.call_adm, R.id.no_adm, R.id.adm_voice_anim, R.id.users_bar});
        registerPlugin(KMicListPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.klist_enter_view});
        // tv_room_id goes only to KCountdownPlugin, alongside the countdown animation view.
        registerPlugin(KCountdownPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.link_mic_countdown_anim, R.id.tv_room_id});
        // These ids must stay identical to the ones KTipsLogic.initViews casts to FrameLayout,
        // ImageView and TextView, and a rename has to be made on both sides.
        registerPlugin(KTipsPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.tv_tips, R.id.iv_mic_phone, R.id.tv_no_user_mic, R.id.tv_next_will_ksong});

        // et_chat_input is given only to PickMedalPlugin.
        registerPlugin(PickMedalPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM,
                new int[]{R.id.lrbb_medal_iv, R.id.lrbb_pick_view, R.id.et_chat_input,
                    R.id.bottom_block, R.id.rl_bottom_input_block});

        //  用于直播间订单提醒
        registerPlugin(OrderWarningPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, new int[0]);
    }

    @Override
    public void onReady() {

    }

    /**
     * The enter flag is ignored, and no plugin is registered again or reconfigured here.
     */
    @Override
    public void onLandScapeHook(boolean enter) {

    }

    @Override
    public RoomViewConfig checkPluginInitEnd() {
        // A new config is built on each call, naming fragment_kroom_parent as the fragment layout
        // and kroom_ui_layout as the plugin layout.
        RoomViewConfig fragmentCfg = new RoomViewConfig();
        fragmentCfg.fragmentLayoutId = R.layout.fragment_kroom_parent;
        fragmentCfg.pluginLayoutId = R.layout.kroom_ui_layout;
        return fragmentCfg;
    }
}
