/*
 * Declares which services and plugins one watch-room setup hands to the room framework, through
 * five overrides of BaseBootstrap that make only inherited calls. onPrepare adds three services.
 * onStart, onEnter and onReady each register a batch of plugin classes, each tagged with a
 * PLUGIN_INIT_ORDER value and followed by the layout view ids it receives from the app's R,
 * com.tencent.av.R or com.tencent.room.R. onLandScapeHook re-declares a complete set for either
 * the landscape or the portrait layout. Many ids go to more than one plugin, and most lists are
 * written out more than once, so a change to one plugin's ids has to be copied to each place it is
 * registered.
 */
package com.tencent.now.app.room.productconfig;

import com.tencent.now.app.room.bizplugin.anchorinfoplugin.AnchorInfoPlugin;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.landscape.LandscapeAnchorInfoPlugin;
import com.tencent.now.app.room.bizplugin.audioliveplugin.AudioLivePlugin;
import com.tencent.now.app.room.bizplugin.avinfoplugin.AvInfoPlugin;
import com.tencent.now.app.room.bizplugin.beginnerguideplugin.BeginnerGuidePlugin;
import com.tencent.now.app.room.bizplugin.channelplugin.ChannelPlugin;
import com.tencent.now.app.room.bizplugin.chatviewplugin.ChatViewPlugin;
import com.tencent.now.app.room.bizplugin.chatviewplugin.landscape.LandscapeChatViewPlugin;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.ConfiguableBottomEntryPlugin;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.CooperateWaterMarkPlugin;
import com.tencent.now.app.room.bizplugin.danmakuplugin.DanmakuPlugin;
import com.tencent.now.app.room.bizplugin.enterroompeffectplugin.EnterRoomEffectPlugin;
import com.tencent.now.app.room.bizplugin.explicitnowidplugin.ExplicitNowIDPlugin;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.FirstRechargePlugin;
import com.tencent.now.app.room.bizplugin.freeflowplugin.FreeFlowPlugin;
import com.tencent.now.app.room.bizplugin.gameplugin.GamePlugin;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.GiftExplicitPlugin;
import com.tencent.now.app.room.bizplugin.giftplugin.GiftPlugin;
import com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.GiftScrollMsgPlugin;
import com.tencent.now.app.room.bizplugin.grabheadlineplugin.GrabHeadlinePlugin;
import com.tencent.now.app.room.bizplugin.heartanimationplugin.HeartAnimationPlugin;
import com.tencent.now.app.room.bizplugin.landscapecleanplugin.LandscapeCleanPlugin;
import com.tencent.now.app.room.bizplugin.landscapeplugin.LandScapePlugin;
import com.tencent.now.app.room.bizplugin.landscapeplugin.resolution.LandscapeResolutionPlugin;
import com.tencent.now.app.room.bizplugin.landscapeplugin.share.LandscapeSharePlugin;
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
import com.tencent.now.app.room.bizplugin.unpackagegiftplugin.UnpackageGiftPlugin;
import com.tencent.now.app.room.bizplugin.userenterroomlabel.UserEnterRoomLabelPlugin;
import com.tencent.now.app.room.bizplugin.watermarkplugin.WaterMarkPlugin;
import com.tencent.now.app.room.bizplugin.wholeuiplugin.WholeUIPlugin;
import com.tencent.now.app.room.framework.BaseBootstrap;
import com.tencent.now.app.room.framework.RoomPluginConfig.PLUGIN_INIT_ORDER;
import com.tencent.now.app.room.serivce.ChatService;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.room.serivce.MemberService;
import com.tencent.nowod.R;

/**
 * Declares no fields. Within each hook the calls run in statement order, and each registration
 * carries its own PLUGIN_INIT_ORDER tag.
 */
public class FullFledgedWatchBootstrap extends BaseBootstrap {
    @Override
    public void onPrepare() {
        addServiceWithOrder(MemberService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO);
        addServiceWithOrder(GiftService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO);
        addServiceWithOrder(ChatService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO);
    }

    @Override
    public void onStart() {
        // Three of the four plugins in this hook are tagged CREATE. MediaPlayerPlugin, two lines
        // down, is the exception.
        registerPlugin(RoomOverPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
        // Ten ids beginning with all_ctrl_container. The landscape rebuild passes the same list
        // without top_block, and the portrait rebuild repeats it unchanged. music_control_view and
        // music_setting_view also go to MusicPlugin in onReady.
        registerPlugin(WholeUIPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.all_ctrl_container, R.id.top_block, R.id
                .room_bkg, R.id.room_bkg_mask, R.id.vedio_pause_bkg, R.id.show_screen, R.id.music_control_view, R.id.music_setting_view,
                R.id.k_accompany_space, R.id.close_stay);
        // Tagged ENTERROOM and given no view ids. Both branches of onLandScapeHook instead tag it
        // CREATE and hand it fl_video_player_new, which is also the first id LandScapePlugin
        // receives.
        registerPlugin(MediaPlayerPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
        // loading_ani comes from com.tencent.av.R rather than the app's R. vedio_pause_bkg is
        // handed to WholeUIPlugin as well, so two plugins receive that view.
        registerPlugin(ShowErrorPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, com.tencent.av.R.id.loading_ani, R.id.vedio_pause_bkg, R.id.video_status_text, R.id
                .anchor_status_tip);
    }

    @Override
    public void onEnter() {
        // All ten registrations in this hook use ENTERROOM. bottom_block is shared with
        // PickMedalPlugin and ChatViewPlugin. enter_room_effect_view is shared with
        // EnterRoomEffectPlugin in onReady.
        registerPlugin(RecordPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, R.id.bottom_block, R.id.enter_room_effect_view);
        registerPlugin(BeginnerGuidePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, com.tencent.room.R.id.beginner_guide);
        registerPlugin(WaterMarkPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, R.id.watermark);
        // Fourteen ids that mix three R classes: container from com.tencent.av.R and
        // switch_landscape_stream_bkg from com.tencent.room.R. The portrait rebuild repeats
        // exactly this list. The landscape rebuild appends danmaku_parent and ll_top, which no
        // other registration in this class receives.
        registerPlugin(LandScapePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, R.id.fl_video_player_new, R.id.bottom_operate_bar,
                R.id.rl_bottom_input_block, R.id.live_full_screen, R.id.et_chat_input, R.id.exit_landscape, R.id.landscape_exit_room_button, com.tencent.av.R
                        .id.container, R.id.switch_landscape_stream_btn, com.tencent.room.R.id.switch_landscape_stream_bkg, R.id.super_stream, R.id
                        .high_stream, R.id.normal_stream, R.id.danmaku_controler);
        // Registered here with no ids. The portrait rebuild hands it live_flag, the same view
        // FreeFlowPlugin receives on the next line.
        registerPlugin(SecretLivePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
        registerPlugin(FreeFlowPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, R.id.live_flag);
        // Shares et_chat_input and rl_bottom_input_block with LandScapePlugin, and bottom_block
        // with RecordPlugin and ChatViewPlugin.
        registerPlugin(PickMedalPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, R.id.lrbb_medal_iv, R.id.lrbb_pick_view, R.id.et_chat_input, R
                .id.bottom_block, R.id.rl_bottom_input_block);
        registerPlugin(AudienceMorePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM);
        registerPlugin(GamePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, com.tencent.room.R.id.lite_live_view_container, com.tencent.room.R.id.game_view_holder);
        // bottom_operate_bar goes to the most plugins of any id in these hooks: LandScapePlugin,
        // OperatorPlugin and ChatViewPlugin receive it too. In landscape it also goes to
        // LandscapeChatViewPlugin.
        registerPlugin(ConfiguableBottomEntryPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_ENTERROOM, R.id.bottom_operate_bar);
    }

    @Override
    public void onReady() {
        // Every one of the twenty-five plugins in this hook is tagged FIRSTVIDEO, the same tag
        // onPrepare gives the services. The portrait rebuild re-registers all of them but tags
        // each CREATE, except GrabHeadlinePlugin and UnpackageGiftPlugin, which stay FIRSTVIDEO.
        registerPlugin(ChannelPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.channel_view);
        registerPlugin(EnterRoomEffectPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.enter_room_effect_view, R.id.privilege_block);
        registerPlugin(NobilityNotifyPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.falr_notify_smv);
        registerPlugin(GiftScrollMsgPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.gift_scroll_msg_view);
        registerPlugin(GrabHeadlinePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.grab_headline_msg_view);
        // Six ids. The identical list appears in both branches of onLandScapeHook. Apart from
        // ExplicitNowIDPlugin, this is the only plugin from this hook that the landscape rebuild
        // keeps under the same class.
        registerPlugin(CooperateWaterMarkPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.cooperate_water_mark, R.id.oper_act_view, R
                .id.oper_act_view_left, R.id.business_view, R.id.business_base_view, R.id.business_image);
        registerPlugin(AvInfoPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.avideo_info_container, R.id.avideo_info_view, R.id
                .click_view, R.id.left_click_view);
        registerPlugin(HeartAnimationPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.heart_animation_view);
        // Both ids are also in WholeUIPlugin's list from onStart.
        registerPlugin(MusicPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.music_control_view, R.id.music_setting_view);
        registerPlugin(UserEnterRoomLabelPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO);
        registerPlugin(RoomSupervisePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO);
        // Both ids come from com.tencent.room.R. The portrait rebuild passes them unchanged.
        registerPlugin(LinkMicPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, com.tencent.room.R.id.linkmic_viewstub, com.tencent.room.R.id.game_opera_view);
        registerPlugin(MultipleLinkMicPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, com.tencent.room.R.id.multi_linkmic_viewstub);
        registerPlugin(FirstRechargePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.first_recharge_operate_img, R.id
                .first_recharge_suc_msg);
        registerPlugin(OperatorPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.bottom_operate_bar, R.id.bottom_tip_area);
        // In landscape, anchor_info goes to LandscapeAnchorInfoPlugin instead, and
        // LandscapeCleanPlugin receives it as well.
        registerPlugin(AnchorInfoPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.anchor_info);
        registerPlugin(RoomUserPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.users_bar);
        // live_level_layout is passed on this path and in the portrait rebuild in
        // onLandScapeHook.
        registerPlugin(GiftExplicitPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.live_gift_diamond, R.id.default_wording, R.id
                .level_arrow, R.id.fllrv_second_row_line, R.id.live_gift_hour_rank, R.id.live_level_layout);
        registerPlugin(ExplicitNowIDPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.live_anchorid_view);
        // lv_chat_msg also goes to NobilityDanmakuPlugin below. In landscape,
        // LandscapeChatViewPlugin receives lv_chat_msg together with the four gift views that
        // GiftPlugin gets here.
        registerPlugin(ChatViewPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.bottom_block, R.id.lv_chat_msg, R.id
                .rl_bottom_input_block, R.id.bottom_operate_bar, R.id.nobility_danmaku_root);
        // No GiftPlugin is registered in the landscape branch. There these four ids go to
        // LandscapeChatViewPlugin, and the rich and custom gift views also go to
        // LandscapeCleanPlugin.
        registerPlugin(GiftPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.rich_gift_show_view, R.id.custom_gift_show_view, R.id
                .combo_gift_animation_top, R.id.combo_gift_animation_bottom);
        // Only the two room-library ids here. The portrait rebuild puts live_flag in front of
        // them, so three plugins receive live_flag on that path.
        registerPlugin(AudioLivePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, com.tencent.room.R.id.audio_live_head_container, com.tencent.room.R.id
                .audio_head_icon);
        registerPlugin(NobleInfoPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.noble_info_layout, R.id.noble_num);
        // Takes lv_chat_msg as its last id, shared with ChatViewPlugin. Its own container ids are
        // distinct from the nobility_danmaku_root id that ChatViewPlugin receives.
        registerPlugin(NobilityDanmakuPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.dnobility_anmaku_container, R.id
                .nobility_danmaku_parent, R.id.lv_chat_msg);
        // Receives no ids. It keeps the FIRSTVIDEO tag in the portrait rebuild as well.
        registerPlugin(UnpackageGiftPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO);
    }

    /**
     * Rebuilds the service and plugin set for one orientation. Nearly every call is tagged CREATE
     * rather than the phase tags the other hooks use. Nothing in this method removes a
     * registration made earlier by the other hooks or by a previous call.
     */
    @Override
    public void onLandScapeHook(boolean isLandScape) {
        // true selects a reduced set: two services and thirteen plugins. Six of the plugin classes
        // are registered nowhere else in this class: the five Landscape-prefixed plugins and
        // DanmakuPlugin.
        if (isLandScape) {
            // Only the gift and chat services are added on this path. MemberService is not.
            addServiceWithOrder(GiftService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            addServiceWithOrder(ChatService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            registerPlugin(RoomOverPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            // Same ten-id list as onStart except that top_block is absent.
            registerPlugin(WholeUIPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.all_ctrl_container
                    , R.id.room_bkg, R.id.room_bkg_mask, R.id.vedio_pause_bkg, R.id.show_screen
                    , R.id.music_control_view, R.id.music_setting_view, R.id.k_accompany_space, R.id.close_stay);
            registerPlugin(ShowErrorPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, com.tencent.av.R.id
                    .loading_ani, R.id.vedio_pause_bkg, R.id.video_status_text, R.id
                    .anchor_status_tip);
            // fl_video_player_new is also the first id handed to LandScapePlugin on the next call.
            registerPlugin(MediaPlayerPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.fl_video_player_new);
            // Sixteen ids: the fourteen from onEnter plus danmaku_parent and ll_top. Both extra
            // ids are also in LandscapeCleanPlugin's list below.
            registerPlugin(LandScapePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                    R.id.fl_video_player_new, R.id.bottom_operate_bar, R.id.rl_bottom_input_block, R.id.live_full_screen, R.id.et_chat_input,
                    R.id.exit_landscape, R.id.landscape_exit_room_button, com.tencent.av.R.id.container, R.id.switch_landscape_stream_btn,
                    com.tencent.room.R.id.switch_landscape_stream_bkg, R.id.super_stream, R.id.high_stream, R.id.normal_stream, R.id.danmaku_controler,
                    R.id.danmaku_parent,R.id.ll_top);
            registerPlugin(LandscapeAnchorInfoPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.anchor_info);
            // Combines the chat list and input bar with the four gift animation views and the two
            // hot-word views sv_hot_word and tag_hot_word.
            registerPlugin(LandscapeChatViewPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.lv_chat_msg, R.id.rl_bottom_input_block
                    , R.id.bottom_operate_bar, R.id.rich_gift_show_view, R.id.custom_gift_show_view
                    , R.id.combo_gift_animation_top, R.id.combo_gift_animation_bottom, R.id.sv_hot_word, R.id.tag_hot_word);
            // Same single id as in onReady. LandscapeCleanPlugin also receives live_anchorid_view.
            registerPlugin(ExplicitNowIDPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.live_anchorid_view);
            registerPlugin(CooperateWaterMarkPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.cooperate_water_mark, R.id.oper_act_view
                    , R.id .oper_act_view_left, R.id.business_view, R.id.business_base_view, R.id.business_image);
            // btn_share appears only here and in LandscapeCleanPlugin's list.
            registerPlugin(LandscapeSharePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.btn_share);
            // switch_landscape_stream_btn is also passed to LandScapePlugin and
            // LandscapeCleanPlugin, so three plugins on this path receive it.
            registerPlugin(LandscapeResolutionPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.switch_landscape_stream_btn);
            // danmaku_controler is shared with LandScapePlugin and LandscapeCleanPlugin.
            // danmaku_container and danmaku_show_dot go only here.
            registerPlugin(DanmakuPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.danmaku_container, R.id.danmaku_controler
                    , R.id.danmaku_show_dot);
            // Eighteen ids, each of which another plugin registered in this branch also receives.
            // For example, rl_bottom_input_block also goes to LandScapePlugin and
            // LandscapeChatViewPlugin, and business_view also goes to CooperateWaterMarkPlugin.
            // Adding a view to a landscape plugin may therefore call for adding it here too.
            registerPlugin(LandscapeCleanPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.all_ctrl_container
                    , R.id.show_screen, R.id.exit_landscape, R.id.landscape_exit_room_button, R.id.live_full_screen
                    , R.id.custom_gift_show_view, R.id.rich_gift_show_view, R.id.anchor_info
                    , R.id.live_anchorid_view, R.id.oper_act_view, R.id
                    .oper_act_view_left, R.id.switch_landscape_stream_btn, R.id.btn_share, R.id
                    .rl_bottom_input_block, R.id.sv_hot_word, R.id.danmaku_controler, R.id.danmaku_parent,
                    R.id.business_view);
        } else {
            // false re-declares the same three services and thirty-nine plugins that onPrepare,
            // onStart, onEnter and onReady add together, with the tags changed as noted below.
            addServiceWithOrder(MemberService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            addServiceWithOrder(GiftService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            addServiceWithOrder(ChatService.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            // ChannelPlugin is tagged CREATE here. In onReady it is tagged FIRSTVIDEO.
            registerPlugin(ChannelPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.channel_view);
            registerPlugin(RoomOverPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            registerPlugin(WholeUIPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.all_ctrl_container
                    , R.id.top_block, R.id.room_bkg, R.id.room_bkg_mask, R.id.vedio_pause_bkg, R.id.show_screen
                    , R.id.music_control_view, R.id.music_setting_view, R.id.k_accompany_space, R.id.close_stay);
            // Unlike onStart, which gives no ids and tags ENTERROOM, this call hands over
            // fl_video_player_new and tags CREATE.
            registerPlugin(MediaPlayerPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.fl_video_player_new);
            registerPlugin(ShowErrorPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, com.tencent.av.R.id
                    .loading_ani, R.id.vedio_pause_bkg, R.id.video_status_text, R.id
                    .anchor_status_tip);
            // Same two ids as in onEnter. Both are shared with other plugins.
            registerPlugin(RecordPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE
                    , R.id.bottom_block, R.id.enter_room_effect_view);
            registerPlugin(BeginnerGuidePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, com.tencent.room.R.id.beginner_guide);
            registerPlugin(WaterMarkPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.watermark);
            // The same fourteen ids as onEnter. danmaku_parent and ll_top are not added on this
            // path.
            registerPlugin(LandScapePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                    R.id.fl_video_player_new, R.id.bottom_operate_bar, R.id.rl_bottom_input_block, R.id.live_full_screen, R.id.et_chat_input,
                    R.id.exit_landscape, R.id.landscape_exit_room_button, com.tencent.av.R.id.container, R.id.switch_landscape_stream_btn,
                    com.tencent.room.R.id.switch_landscape_stream_bkg, R.id.super_stream, R.id.high_stream, R.id.normal_stream, R.id.danmaku_controler);
            // Gets live_flag here, although onEnter registers it without ids. FreeFlowPlugin and
            // AudioLivePlugin also receive live_flag in this branch.
            registerPlugin(SecretLivePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.live_flag);
            registerPlugin(FreeFlowPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.live_flag);
            registerPlugin(PickMedalPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.lrbb_medal_iv
                    , R.id.lrbb_pick_view, R.id.et_chat_input, R.id.bottom_block, R.id.rl_bottom_input_block);
            registerPlugin(EnterRoomEffectPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.enter_room_effect_view, R.id.privilege_block);
            registerPlugin(NobilityNotifyPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.falr_notify_smv);
            registerPlugin(GiftScrollMsgPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.gift_scroll_msg_view);
            // One of the two registrations in this branch that keeps the FIRSTVIDEO tag instead of
            // switching to CREATE.
            registerPlugin(GrabHeadlinePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO, R.id.grab_headline_msg_view);
            registerPlugin(CooperateWaterMarkPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.cooperate_water_mark, R.id.oper_act_view
                    , R.id .oper_act_view_left, R.id.business_view, R.id.business_base_view, R.id.business_image);
            registerPlugin(AvInfoPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,
                    R.id.avideo_info_container,R.id.avideo_info_view, R.id.click_view, R.id.left_click_view);
            registerPlugin(HeartAnimationPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.heart_animation_view);
            registerPlugin(MusicPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE,R.id.music_control_view, R.id.music_setting_view);
            registerPlugin(UserEnterRoomLabelPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            registerPlugin(RoomSupervisePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            registerPlugin(LinkMicPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, com.tencent.room.R.id.linkmic_viewstub, com.tencent.room.R.id.game_opera_view);
            registerPlugin(MultipleLinkMicPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, com.tencent.room.R.id.multi_linkmic_viewstub);
            registerPlugin(FirstRechargePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.first_recharge_operate_img, R.id
                    .first_recharge_suc_msg);
            registerPlugin(OperatorPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.bottom_operate_bar, R.id.bottom_tip_area);
            registerPlugin(AnchorInfoPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.anchor_info);
            registerPlugin(RoomUserPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.users_bar);
            registerPlugin(GiftExplicitPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.live_gift_diamond, R.id.default_wording, R.id
                    .level_arrow, R.id.fllrv_second_row_line, R.id.live_gift_hour_rank, R.id.live_level_layout);
            registerPlugin(ExplicitNowIDPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.live_anchorid_view);
            registerPlugin(ChatViewPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.bottom_block, R.id
                    .lv_chat_msg, R.id.rl_bottom_input_block, R.id.bottom_operate_bar, R.id.nobility_danmaku_root);
            registerPlugin(GiftPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.rich_gift_show_view, R.id.custom_gift_show_view, R.id
                    .combo_gift_animation_top, R.id.combo_gift_animation_bottom);
            // Adds live_flag in front of the two ids that onReady passes.
            registerPlugin(AudioLivePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.live_flag, com.tencent.room.R.id.audio_live_head_container, com.tencent.room.R.id
                    .audio_head_icon);
            // Registered before NobleInfoPlugin here, the reverse of the order in onReady.
            registerPlugin(NobilityDanmakuPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.dnobility_anmaku_container, R.id
                    .nobility_danmaku_parent, R.id.lv_chat_msg);
            registerPlugin(NobleInfoPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.noble_info_layout, R.id.noble_num);
            // AudienceMorePlugin, GamePlugin and ConfiguableBottomEntryPlugin come at the end of
            // this branch. onEnter registers them immediately after the plugins of that hook.
            registerPlugin(AudienceMorePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE);
            registerPlugin(GamePlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, com.tencent.room.R.id.lite_live_view_container, com.tencent.room.R.id.game_view_holder);
            registerPlugin(ConfiguableBottomEntryPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_CREATE, R.id.bottom_operate_bar);
            // Keeps FIRSTVIDEO and still receives no ids, the second exception to CREATE in this
            // branch.
            registerPlugin(UnpackageGiftPlugin.class, PLUGIN_INIT_ORDER.PLUGIN_INIT_ORDER_FIRSTVIDEO);
        }
    }
}
