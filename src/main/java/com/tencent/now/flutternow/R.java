package com.tencent.now.flutternow;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int coordinatorLayoutStyle = 2130771981;
        public static final int font = 2130772402;
        public static final int fontProviderAuthority = 2130772395;
        public static final int fontProviderCerts = 2130772398;
        public static final int fontProviderFetchStrategy = 2130772399;
        public static final int fontProviderFetchTimeout = 2130772400;
        public static final int fontProviderPackage = 2130772396;
        public static final int fontProviderQuery = 2130772397;
        public static final int fontStyle = 2130772401;
        public static final int fontWeight = 2130772403;
        public static final int keylines = 2130772341;
        public static final int layout_anchor = 2130772344;
        public static final int layout_anchorGravity = 2130772346;
        public static final int layout_behavior = 2130772343;
        public static final int layout_dodgeInsetEdges = 2130772348;
        public static final int layout_insetEdge = 2130772347;
        public static final int layout_keyline = 2130772345;
        public static final int statusBarBackground = 2130772342;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131558400;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131755008;
        public static final int notification_icon_bg_color = 2131755409;
        public static final int notification_material_background_media_default_color = 2131755410;
        public static final int primary_text_default_material_dark = 2131755452;
        public static final int ripple_material_light = 2131755646;
        public static final int secondary_text_default_material_dark = 2131755670;
        public static final int secondary_text_default_material_light = 2131755671;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131427520;
        public static final int compat_button_inset_vertical_material = 2131427521;
        public static final int compat_button_padding_horizontal_material = 2131427522;
        public static final int compat_button_padding_vertical_material = 2131427523;
        public static final int compat_control_corner_material = 2131427524;
        public static final int notification_action_icon_size = 2131427670;
        public static final int notification_action_text_size = 2131427671;
        public static final int notification_big_circle_margin = 2131427672;
        public static final int notification_content_margin_start = 2131427353;
        public static final int notification_large_icon_height = 2131427673;
        public static final int notification_large_icon_width = 2131427674;
        public static final int notification_main_column_padding_top = 2131427354;
        public static final int notification_media_narrow_margin = 2131427355;
        public static final int notification_right_icon_size = 2131427675;
        public static final int notification_right_side_padding_top = 2131427344;
        public static final int notification_small_icon_background_padding = 2131427676;
        public static final int notification_small_icon_size_as_large = 2131427677;
        public static final int notification_subtext_size = 2131427678;
        public static final int notification_top_pad = 2131427679;
        public static final int notification_top_pad_large_text = 2131427680;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2130839931;
        public static final int notification_bg = 2130839932;
        public static final int notification_bg_low = 2130839933;
        public static final int notification_bg_low_normal = 2130839934;
        public static final int notification_bg_low_pressed = 2130839935;
        public static final int notification_bg_normal = 2130839936;
        public static final int notification_bg_normal_pressed = 2130839937;
        public static final int notification_icon_background = 2130839938;
        public static final int notification_template_icon_bg = 2130841645;
        public static final int notification_template_icon_low_bg = 2130841646;
        public static final int notification_tile_bg = 2130839939;
        public static final int notify_panel_notification_icon_bg = 2130839940;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131824342;
        public static final int action_container = 2131824339;
        public static final int action_divider = 2131824345;
        public static final int action_image = 2131824340;
        public static final int action_text = 2131824341;
        public static final int actions = 2131824353;
        public static final int async = 2131820731;
        public static final int blocking = 2131820732;
        public static final int bottom = 2131820692;
        public static final int cancel_action = 2131822412;
        public static final int chronometer = 2131824349;
        public static final int end = 2131820724;
        public static final int end_padder = 2131824355;
        public static final int forever = 2131820733;
        public static final int icon = 2131820819;
        public static final int icon_group = 2131824354;
        public static final int info = 2131824350;
        public static final int italic = 2131820734;
        public static final int left = 2131820701;
        public static final int line1 = 2131820600;
        public static final int line3 = 2131820601;
        public static final int media_actions = 2131824344;
        public static final int none = 2131820691;
        public static final int normal = 2131820706;
        public static final int notification_background = 2131824351;
        public static final int notification_main_column = 2131824347;
        public static final int notification_main_column_container = 2131824346;
        public static final int right = 2131820702;
        public static final int right_icon = 2131824352;
        public static final int right_side = 2131824348;
        public static final int start = 2131820725;
        public static final int status_bar_latest_event_content = 2131824343;
        public static final int tag_transition_group = 2131820664;
        public static final int text = 2131820666;
        public static final int text2 = 2131820667;
        public static final int time = 2131823240;
        public static final int title = 2131820673;
        public static final int top = 2131820703;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131689487;
        public static final int status_bar_notification_info_maxnum = 2131689494;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2130969548;
        public static final int notification_action_tombstone = 2130969549;
        public static final int notification_media_action = 2130969550;
        public static final int notification_media_cancel_action = 2130969551;
        public static final int notification_template_big_media = 2130969552;
        public static final int notification_template_big_media_custom = 2130969553;
        public static final int notification_template_big_media_narrow = 2130969554;
        public static final int notification_template_big_media_narrow_custom = 2130969555;
        public static final int notification_template_custom_big = 2130969556;
        public static final int notification_template_icon_group = 2130969557;
        public static final int notification_template_lines_media = 2130969558;
        public static final int notification_template_media = 2130969559;
        public static final int notification_template_media_custom = 2130969560;
        public static final int notification_template_part_chronometer = 2130969561;
        public static final int notification_template_part_time = 2130969562;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131361810;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131492997;
        public static final int TextAppearance_Compat_Notification_Info = 2131492998;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131492999;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493336;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493337;
        public static final int TextAppearance_Compat_Notification_Media = 2131493000;
        public static final int TextAppearance_Compat_Notification_Time = 2131493001;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131493002;
        public static final int TextAppearance_Compat_Notification_Title = 2131493003;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131493004;
        public static final int Widget_Compat_NotificationActionContainer = 2131493005;
        public static final int Widget_Compat_NotificationActionText = 2131493006;
        public static final int Widget_Support_CoordinatorLayout = 2131493474;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CoordinatorLayout = { 2130772341, 2130772342 };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = { 16842931, 2130772343, 2130772344, 2130772345, 2130772346,
                2130772347, 2130772348 };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int[] FontFamily = { 2130772395, 2130772396, 2130772397, 2130772398, 2130772399, 2130772400 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130772401, 2130772402, 2130772403 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
