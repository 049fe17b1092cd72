/*
 * Sets up a watch room by overriding four lifecycle hooks of FullFledgedWatchBootstrap. onPrepare
 * adds three room services. onStart then registers thirty-five plugin classes, each paired with an
 * array of view ids taken from three R classes, and may finally call notifyPluginRelease on the
 * inherited plugin holder. Every service and plugin here gets the same PLUGIN_INIT_ORDER_CREATE
 * value. onEnter and onReady are overridden with empty bodies, so this class does nothing at those
 * stages.
 */
package com.tencent.now.app.room.productconfig;

import com.tencent.now.app.room.bizplugin.anchorinfoplugin.AnchorInfoPlugin;
import com.tencent.now.app.room.bizplugin.audioliveplugin.AudioLivePlugin;
import com.tencent.now.app.room.bizplugin.avinfoplugin.AvInfoPlugin;
import com.tencent.now.app.room.bizplugin.beginnerguideplugin.BeginnerGuidePlugin;
import com.tencent.now.app.room.bizplugin.channelplugin.ChannelPlugin;
import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewPlugin;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.CooperateWaterMarkPlugin;
import com.tencent.now.app.room.bizplugin.enterroompeffectplugin.EnterRoomEffectPlugin;
import com.tencent.now.app.room.bizplugin.explicitnowidplugin.ExplicitNowIDPlugin;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.FirstRechargePlugin;
import com.tencent.now.app.room.bizplugin.freeflowplugin.FreeFlowPlugin;
import com.tencent.now.app.room.bizplugin.gameplugin.GamePlugin;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.GiftExplicitPlugin;
import com.tencent.now.app.room.bizplugin.giftplugin.GiftPlugin;
import com.tencent.now.app.room.bizplugin.heartanimationplugin.HeartAnimationPlugin;
import com.tencent.now.app.room.bizplugin.landscapeplugin.LandScapePlugin;
import com.tencent.now.app.room.bizplugin.linkmicplugin.LinkMicPlugin;
import com.tencent.now.app.room.bizplugin.mediaplayerplugin.MediaPlayerPlugin;
import com.tencent.now.app.room.bizplugin.moreoperatorplugin.AudienceMorePlugin;
import com.tencent.now.app.room.bizplugin.multiplelinkmicplugin.MultipleLinkMicPlugin;
import com.tencent.now.app.room.bizplugin.musicplugin.MusicPlugin;
import com.tencent.now.app.room.bizplugin.nobilitydanmakuplugin.NobilityDanmakuPlugin;
import com.tencent.now.app.room.bizplugin.nobilitynotify.NobilityNotifyPlugin;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.NobleInfoPlugin;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorPlugin;
import com.tencent.now.app.room.bizplugin.pickmedalplugin.PickMedalPlugin;
import com.tencent.now.app.room.bizplugin.recordplugin.RecordPlugin;
import com.tencent.now.app.room.bizplugin.roomoverplugin.RoomOverPlugin;
import com.tencent.now.app.room.bizplugin.roomsuperviseplugin.RoomSupervisePlugin;
import com.tencent.now.app.room.bizplugin.roomuserplugin.RoomUserPlugin;
import com.tencent.now.app.room.bizplugin.secretliveplugin.SecretLivePlugin;
import com.tencent.now.app.room.bizplugin.showerrorplugin.ShowErrorPlugin;
import com.tencent.now.app.room.bizplugin.userenterroomlabel.UserEnterRoomLabelPlugin;
import com.tencent.now.app.room.bizplugin.watermarkplugin.WaterMarkPlugin;
import com.tencent.now.app.room.bizplugin.wholeuiplugin.WholeUIPlugin;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.room.serivce.ChatService;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.room.serivce.MemberService;
import com.tencent.nowod.R;

/**
 * The state this class reads, pluginHolder and enablePluginInit, is inherited, as are
 * addServiceWithOrder and registerPlugin; the class declares no fields of its own.
 */
public class PopSwitchNormlWatchBootstrap extends FullFledgedWatchBootstrap
{
  /**
   * super.onPrepare is not called, so at this stage this override adds only the three services
   * listed here.
   */
  @Override
  public void onPrepare()
  {
    // All three services get the same order constant, so that value does not rank MemberService,
    // GiftService and ChatService against one another.
    addServiceWithOrder(MemberService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
    addServiceWithOrder(GiftService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
    addServiceWithOrder(ChatService.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
  }

  /**
   * The registrations run top to bottom with no branching, and super.onStart is not called. The
   * only condition is the null and flag check at the end, so every plugin is registered even when
   * that final call is skipped.
   */
  @Override
  public void onStart()
  {
    registerPlugin(ChannelPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.channel_view });
    // An empty array registers a plugin with no view ids. RoomOverPlugin, SecretLivePlugin,
    // UserEnterRoomLabelPlugin, RoomSupervisePlugin and AudienceMorePlugin are all passed new
    // int[0].
    registerPlugin(RoomOverPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[0]);
    // View ids are not exclusive to one plugin. vedio_pause_bkg is listed here and for
    // ShowErrorPlugin, and music_control_view and music_setting_view are listed here and for
    // MusicPlugin. Removing an id from one array leaves the other plugin's list unchanged.
    registerPlugin(WholeUIPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.all_ctrl_container, R.id.top_block, R.id.room_bkg, R.id.room_bkg_mask, R.id.vedio_pause_bkg, R.id.show_screen, R.id.music_control_view, R.id.music_setting_view, R.id.k_accompany_space, R.id.close_stay });
    // fl_video_player_new is listed here and again in LandScapePlugin's array.
    registerPlugin(MediaPlayerPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.fl_video_player_new });
    // This array mixes ids from com.tencent.av.R with the imported app R. The fully qualified name
    // is required because both classes are named R.
    registerPlugin(ShowErrorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { com.tencent.av.R.id.loading_ani, R.id.vedio_pause_bkg, R.id.video_status_text, R.id.anchor_status_tip });
    registerPlugin(RecordPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.bottom_block, R.id.enter_room_effect_view });
    registerPlugin(BeginnerGuidePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { com.tencent.room.R.id.beginner_guide });
    registerPlugin(WaterMarkPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.watermark });
    // This is the longest list, with fourteen ids drawn from all three R classes. It shares
    // fl_video_player_new with MediaPlayerPlugin, and bottom_operate_bar with OperatorPlugin and
    // ChatViewPlugin.
    registerPlugin(LandScapePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.fl_video_player_new, R.id.bottom_operate_bar, R.id.rl_bottom_input_block, R.id.live_full_screen, R.id.et_chat_input, R.id.exit_landscape, R.id.landscape_exit_room_button, com.tencent.av.R.id.container, R.id.switch_landscape_stream_btn, com.tencent.room.R.id.switch_landscape_stream_bkg, R.id.super_stream, R.id.high_stream, R.id.normal_stream, R.id.danmaku_controler });
    registerPlugin(SecretLivePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[0]);
    registerPlugin(FreeFlowPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.live_flag });
    // bottom_block is passed to RecordPlugin, to this plugin and to ChatViewPlugin. et_chat_input
    // is also given to LandScapePlugin, and rl_bottom_input_block to both LandScapePlugin and
    // ChatViewPlugin.
    registerPlugin(PickMedalPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.lrbb_medal_iv, R.id.lrbb_pick_view, R.id.et_chat_input, R.id.bottom_block, R.id.rl_bottom_input_block });
    registerPlugin(EnterRoomEffectPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.enter_room_effect_view, R.id.privilege_block });
    registerPlugin(NobilityNotifyPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.falr_notify_smv });
    registerPlugin(CooperateWaterMarkPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.cooperate_water_mark, R.id.oper_act_view, R.id.oper_act_view_left, R.id.business_view, R.id.business_base_view, R.id.business_image });
    registerPlugin(AvInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.avideo_info_container, R.id.avideo_info_view, R.id.click_view, R.id.left_click_view });
    registerPlugin(HeartAnimationPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.heart_animation_view });
    registerPlugin(MusicPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.music_control_view, R.id.music_setting_view });
    registerPlugin(UserEnterRoomLabelPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[0]);
    registerPlugin(RoomSupervisePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[0]);
    // LinkMicPlugin and MultipleLinkMicPlugin each get a single, different id from
    // com.tencent.room.R.
    registerPlugin(LinkMicPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { com.tencent.room.R.id.linkmic_viewstub });
    registerPlugin(MultipleLinkMicPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { com.tencent.room.R.id.multi_linkmic_viewstub });
    registerPlugin(FirstRechargePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.first_recharge_operate_img, R.id.first_recharge_suc_msg });
    registerPlugin(OperatorPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.bottom_operate_bar, R.id.bottom_tip_area });
    registerPlugin(AnchorInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.anchor_info });
    registerPlugin(RoomUserPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.users_bar });
    registerPlugin(GiftExplicitPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.live_gift_diamond, R.id.default_wording, R.id.level_arrow, R.id.fllrv_second_row_line, R.id.live_gift_hour_rank, R.id.live_level_layout });
    registerPlugin(ExplicitNowIDPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.live_anchorid_view });
    // lv_chat_msg is shared with NobilityDanmakuPlugin, and bottom_operate_bar with OperatorPlugin
    // and LandScapePlugin.
    registerPlugin(ChatViewPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.bottom_block, R.id.lv_chat_msg, R.id.rl_bottom_input_block, R.id.bottom_operate_bar, R.id.nobility_danmaku_root });
    // GiftPlugin and GiftExplicitPlugin have no view ids in common; each keeps its own separate
    // list.
    registerPlugin(GiftPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.rich_gift_show_view, R.id.custom_gift_show_view, R.id.combo_gift_animation_top, R.id.combo_gift_animation_bottom });
    registerPlugin(AudioLivePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { com.tencent.room.R.id.audio_live_head_container, com.tencent.room.R.id.audio_head_icon });
    registerPlugin(NobleInfoPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.noble_info_layout, R.id.noble_num });
    registerPlugin(NobilityDanmakuPlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { R.id.dnobility_anmaku_container, R.id.nobility_danmaku_parent, R.id.lv_chat_msg });
    registerPlugin(AudienceMorePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[0]);
    // GamePlugin is the last registration, so the holder call below comes only after all
    // thirty-five registerPlugin calls have been made.
    registerPlugin(GamePlugin.class, RoomPluginConfig.PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, new int[] { com.tencent.room.R.id.lite_live_view_container, com.tencent.room.R.id.game_view_holder });
    // Initialise the registered plugins right away when enabled
    if ((this.pluginHolder != null) && (this.enablePluginInit)) {
      // This call runs only when pluginHolder is non-null and enablePluginInit is true. In every
      // other case onStart ends with the plugins registered and nothing more done.
      this.pluginHolder.notifyPluginRelease();
    }
  }

  /**
   * The body is empty and super is not called, so whatever FullFledgedWatchBootstrap.onEnter does
   * is not run for this bootstrap.
   */
  @Override
  public void onEnter() {}

  /**
   * As with onEnter, the empty body without a super call means the parent's onReady is not run
   * here.
   */
  @Override
  public void onReady() {}
}
