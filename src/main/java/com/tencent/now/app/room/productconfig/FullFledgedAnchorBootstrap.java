/*
 * Sets up the services and plugins of the full anchor room at successive lifecycle hooks.
 * onPrepare adds three services, and onStart, onEnter and onReady each register a group of
 * plugins. Each plugin gets an init-order constant plus the view ids it works on. Ids without a
 * package prefix come from com.tencent.nowod.R; others come explicitly from the room or av R
 * classes. Several views are handed to more than one plugin, so a change to such a layout id
 * affects every plugin that receives it. The order constant is passed separately from the hook, so
 * the hook that registers a plugin does not fix its init order.
 */
package com.tencent.now.app.room.productconfig;

import com.tencent.now.app.room.bizplugin.anchorinfoplugin.AnchorInfoPlugin;
import com.tencent.now.app.room.bizplugin.audioliveplugin.AudioLivePlugin;
import com.tencent.now.app.room.bizplugin.avinfoplugin.AvInfoPlugin;
import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewPlugin;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.CooperateWaterMarkPlugin;
import com.tencent.now.app.room.bizplugin.countdownplugin.CountdownPlugin;
import com.tencent.now.app.room.bizplugin.enterroompeffectplugin.EnterRoomEffectPlugin;
import com.tencent.now.app.room.bizplugin.explicitnowidplugin.ExplicitNowIDPlugin;
import com.tencent.now.app.room.bizplugin.freeflowplugin.FreeFlowPlugin;
import com.tencent.now.app.room.bizplugin.gameplugin.GamePlugin;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.GiftExplicitPlugin;
import com.tencent.now.app.room.bizplugin.giftplugin.GiftPlugin;
import com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.GiftScrollMsgPlugin;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.GrabHeadlinePlugin;
import com.tencent.now.app.room.bizplugin.heartanimationplugin.HeartAnimationPlugin;
import com.tencent.now.app.room.bizplugin.linkmicplugin.LinkMicPlugin;
import com.tencent.now.app.room.bizplugin.mediaplayerplugin.MediaPlayerPlugin;
import com.tencent.now.app.room.bizplugin.moreoperatorplugin.AnchorMorePlugin;
import com.tencent.now.app.room.bizplugin.multiplelinkmicplugin.MultipleLinkMicPlugin;
import com.tencent.now.app.room.bizplugin.musicplugin.MusicPlugin;
import com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin.NobilityDanmakuPlugin;
import com.tencent.now.app.room.bizplugin.nobilitynotify.NobilityNotifyPlugin;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.NobleInfoPlugin;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorPlugin;
import com.tencent.now.app.room.bizplugin.ordermanage.OrderWarningPlugin;
import com.tencent.now.app.room.bizplugin.popwindowplugin.PopWindowPlugin;
import com.tencent.now.app.room.bizplugin.recordplugin.RecordPlugin;
import com.tencent.now.app.room.bizplugin.redpacketplugin.RedPacketPlugin;
import com.tencent.now.app.room.bizplugin.rocketplugin.RocketPlugin;
import com.tencent.now.app.room.bizplugin.roomoverplugin.RoomOverPlugin;
import com.tencent.now.app.room.bizplugin.roomsuperviseplugin.RoomSupervisePlugin;
import com.tencent.now.app.room.bizplugin.roomuserplugin.RoomUserPlugin;
import com.tencent.now.app.room.bizplugin.secretliveplugin.SecretLivePlugin;
import com.tencent.now.app.room.bizplugin.showerrorplugin.ShowErrorPlugin;
import com.tencent.now.app.room.bizplugin.watermarkplugin.WaterMarkPlugin;
import com.tencent.now.app.room.bizplugin.wholeuiplugin.WholeUIPlugin;
import com.tencent.now.app.room.framework.BaseBootstrap;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.room.serivce.ChatService;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.room.serivce.MemberService;
import com.tencent.nowod.R;

public class FullFledgedAnchorBootstrap extends BaseBootstrap {

  @Override
  public void onPrepare() {
    // Member, gift and chat services are all added at the enter-room order before any plugin is
    // registered.
    addServiceWithOrder(MemberService.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM);
    addServiceWithOrder(GiftService.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM);
    addServiceWithOrder(ChatService.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM);
  }

  @Override
  public void onStart() {
    // RoomOverPlugin gets no view ids, only the create-time order.
    registerPlugin(RoomOverPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_CREATE);
    // WholeUIPlugin gets the control container, the background layers, the music views and the
    // accompaniment space. vedio_pause_bkg also goes to ShowErrorPlugin, and the two music views
    // also go to MusicPlugin.
    registerPlugin(WholeUIPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_CREATE, R.id.all_ctrl_container, R.id.top_block, R.id.room_bkg,
        R.id.room_bkg_mask, R.id.vedio_pause_bkg, R.id.music_control_view, R.id
        .music_setting_view, R.id.k_accompany_space);
    // The loading animation id comes from the av module's R class, and the pause background is
    // shared with WholeUIPlugin.
    registerPlugin(ShowErrorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_CREATE, com.tencent.av.R.id.loading_ani, R.id.vedio_pause_bkg, R.id.video_status_text,
        R.id.anchor_status_tip);
    // Registered in onStart but with the enter-room order, unlike the other plugins in this hook.
    registerPlugin(MediaPlayerPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, R.id.fl_video_player_new);
  }

  @Override
  public void onEnter() {
    // The countdown container comes from the room module's R class and is also given to
    // RedPacketPlugin.
    registerPlugin(CountdownPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, com.tencent.room.R.id.countdowncontainer);
    // bottom_block is shared with ChatViewPlugin, and enter_room_effect_view with
    // EnterRoomEffectPlugin.
    registerPlugin(RecordPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, R.id.bottom_block, R.id.enter_room_effect_view);
    registerPlugin(WaterMarkPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, R.id.watermark);
    registerPlugin(RocketPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, com.tencent.room.R.id.rocket_view);
    // AnchorMorePlugin, PopWindowPlugin and OrderWarningPlugin are registered without view ids.
    registerPlugin(AnchorMorePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM);
    registerPlugin(SecretLivePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, R.id.secret_live_bubble_once);
    // 流量的提示
    registerPlugin(FreeFlowPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, R.id.live_flag);
    registerPlugin(RedPacketPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, com.tencent.room.R.id.countdowncontainer, R.id.mission_red_packet_tost);
    registerPlugin(PopWindowPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
            .PLUGIN_INIT_ORDER_ENTERROOM);
    registerPlugin(OrderWarningPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM);
    // The game plugin receives the lite live container and game holder views from the room module.
    registerPlugin(GamePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_ENTERROOM, com.tencent.room.R.id.lite_live_view_container,
        com.tencent.room.R.id.game_view_holder);
  }

  @Override
  public void onReady() {

    // Every plugin in onReady uses the first-video order.
    registerPlugin(EnterRoomEffectPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.enter_room_effect_view);

    registerPlugin(NobilityNotifyPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.falr_notify_smv);

    registerPlugin(GiftScrollMsgPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.gift_scroll_msg_view);

    registerPlugin(GrabHeadlinePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.grab_headline_msg_view);

    registerPlugin(CooperateWaterMarkPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.cooperate_water_mark, R.id.oper_act_view, R.id
        .oper_act_view_left, R.id.business_view, R.id.business_base_view, R.id.business_image);

    registerPlugin(AvInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.avideo_info_container, R.id.avideo_info_view, R.id
        .click_view, R.id.left_click_view);

    // This plugin gets the same heart_animation_view whose click PluginHelper binds to send
    // ChatViewCmd 3.
    registerPlugin(HeartAnimationPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.heart_animation_view);

    registerPlugin(MusicPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.music_control_view, R.id.music_setting_view);
    registerPlugin(RoomSupervisePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO);

    // Link-mic plugins get view stub ids, a separate one for single and for multiple link-mic.
    registerPlugin(LinkMicPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO,com.tencent.room.R.id.linkmic_viewstub, com.tencent.room.R.id.game_opera_view);
    registerPlugin(MultipleLinkMicPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, com.tencent.room.R.id.multi_linkmic_viewstub,
        com.tencent.room.R.id.multiple_link_invite);

    // bottom_operate_bar is also handed to ChatViewPlugin.
    registerPlugin(OperatorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.bottom_operate_bar);

    registerPlugin(AnchorInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.anchor_info);

    registerPlugin(RoomUserPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.users_bar);

    // The gift explicit plugin gets the diamond, wording, level arrow, second-row line, hour rank
    // and level layout views.
    registerPlugin(GiftExplicitPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.live_gift_diamond, R.id.default_wording, R.id
        .level_arrow, R.id.fllrv_second_row_line
        , R.id.live_gift_hour_rank, R.id.live_level_layout);

    registerPlugin(ExplicitNowIDPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.live_anchorid_view);

    // The chat plugin shares bottom_block with RecordPlugin and bottom_operate_bar with
    // OperatorPlugin.
    registerPlugin(ChatViewPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.bottom_block, R.id.lv_chat_msg, R.id
        .rl_bottom_input_block, R.id.bottom_operate_bar);

    // The gift plugin gets the rich and custom gift show views and both combo animation slots.
    registerPlugin(GiftPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.rich_gift_show_view, R.id
        .custom_gift_show_view, R.id.combo_gift_animation_top,
        R.id.combo_gift_animation_bottom);

    registerPlugin(AudioLivePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, com.tencent.room.R.id.audio_live_head_container,
        com.tencent.room.R.id.audio_head_icon, com.tencent.room.R.id.audio_head_icon);

    registerPlugin(NobilityDanmakuPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.dnobility_anmaku_container, R.id.nobility_danmaku_parent);

    registerPlugin(NobleInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER
        .PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.noble_info_layout, R.id.noble_num);
  }

  /**
   * No plugins are added or changed when the orientation switches.
   */
  @Override
  public void onLandScapeHook(boolean isLandScape) {

  }
}
