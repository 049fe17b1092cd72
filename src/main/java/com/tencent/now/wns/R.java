package com.tencent.now.wns;

public final class R {
  private R() {}

  public static final class attr {
    public static final int fontProviderAuthority=0x7f0101ab;
    public static final int fontProviderCerts=0x7f0101ae;
    public static final int fontProviderFetchStrategy=0x7f0101af;
    public static final int fontProviderFetchTimeout=0x7f0101b0;
    public static final int fontProviderPackage=0x7f0101ac;
    public static final int fontProviderQuery=0x7f0101ad;
    public static final int font=0x7f0101b2;
    public static final int fontStyle=0x7f0101b1;
    public static final int fontWeight=0x7f0101b3;

    private attr() {}
  }
  public static final class bool {
    public static final int abc_action_bar_embed_tabs=0x7f0d0000;

    private bool() {}
  }
  public static final class color {
    public static final int notification_action_color_filter=0x7f100000;
    public static final int notification_icon_bg_color=0x7f100191;
    public static final int notification_material_background_media_default_color=0x7f100192;
    public static final int primary_text_default_material_dark=0x7f1001bc;
    public static final int ripple_material_light=0x7f10027e;
    public static final int secondary_text_default_material_dark=0x7f100296;
    public static final int secondary_text_default_material_light=0x7f100297;

    private color() {}
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material=0x7f0b00c0;
    public static final int compat_button_inset_vertical_material=0x7f0b00c1;
    public static final int compat_button_padding_horizontal_material=0x7f0b00c2;
    public static final int compat_button_padding_vertical_material=0x7f0b00c3;
    public static final int compat_control_corner_material=0x7f0b00c4;
    public static final int notification_action_icon_size=0x7f0b0156;
    public static final int notification_action_text_size=0x7f0b0157;
    public static final int notification_big_circle_margin=0x7f0b0158;
    public static final int notification_content_margin_start=0x7f0b0019;
    public static final int notification_large_icon_height=0x7f0b0159;
    public static final int notification_large_icon_width=0x7f0b015a;
    public static final int notification_main_column_padding_top=0x7f0b001a;
    public static final int notification_media_narrow_margin=0x7f0b001b;
    public static final int notification_right_icon_size=0x7f0b015b;
    public static final int notification_right_side_padding_top=0x7f0b0010;
    public static final int notification_small_icon_background_padding=0x7f0b015c;
    public static final int notification_small_icon_size_as_large=0x7f0b015d;
    public static final int notification_subtext_size=0x7f0b015e;
    public static final int notification_top_pad=0x7f0b015f;
    public static final int notification_top_pad_large_text=0x7f0b0160;

    private dimen() {}
  }
  public static final class drawable {
    public static final int notification_action_background=0x7f02097b;
    public static final int notification_bg=0x7f02097c;
    public static final int notification_bg_low=0x7f02097d;
    public static final int notification_bg_low_normal=0x7f02097e;
    public static final int notification_bg_low_pressed=0x7f02097f;
    public static final int notification_bg_normal=0x7f020980;
    public static final int notification_bg_normal_pressed=0x7f020981;
    public static final int notification_icon_background=0x7f020982;
    public static final int notification_template_icon_bg=0x7f02102d;
    public static final int notification_template_icon_low_bg=0x7f02102e;
    public static final int notification_tile_bg=0x7f020983;
    public static final int notify_panel_notification_icon_bg=0x7f020984;

    private drawable() {}
  }
  public static final class id {
    public static final int action0=0x7f110ed6;
    public static final int action_container=0x7f110ed3;
    public static final int action_divider=0x7f110ed9;
    public static final int action_image=0x7f110ed4;
    public static final int action_text=0x7f110ed5;
    public static final int actions=0x7f110ee3;
    public static final int async=0x7f1100bb;
    public static final int blocking=0x7f1100bc;
    public static final int cancel_action=0x7f11074c;
    public static final int chronometer=0x7f110edf;
    public static final int end_padder=0x7f110ee5;
    public static final int forever=0x7f1100bd;
    public static final int icon=0x7f110113;
    public static final int icon_group=0x7f110ee4;
    public static final int info=0x7f110ee0;
    public static final int italic=0x7f1100be;
    public static final int line1=0x7f110038;
    public static final int line3=0x7f110039;
    public static final int media_actions=0x7f110ed8;
    public static final int normal=0x7f1100a2;
    public static final int notification_background=0x7f110ee1;
    public static final int notification_main_column=0x7f110edd;
    public static final int notification_main_column_container=0x7f110edc;
    public static final int right_icon=0x7f110ee2;
    public static final int right_side=0x7f110ede;
    public static final int status_bar_latest_event_content=0x7f110ed7;
    public static final int text=0x7f11007a;
    public static final int text2=0x7f11007b;
    public static final int time=0x7f110a88;
    public static final int title=0x7f110081;

    private id() {}
  }
  public static final class integer {
    public static final int cancel_button_image_alpha=0x7f0f000f;
    public static final int status_bar_notification_info_maxnum=0x7f0f0016;

    private integer() {}
  }
  public static final class layout {
    public static final int notification_action=0x7f0403cc;
    public static final int notification_action_tombstone=0x7f0403cd;
    public static final int notification_media_action=0x7f0403ce;
    public static final int notification_media_cancel_action=0x7f0403cf;
    public static final int notification_template_big_media=0x7f0403d0;
    public static final int notification_template_big_media_custom=0x7f0403d1;
    public static final int notification_template_big_media_narrow=0x7f0403d2;
    public static final int notification_template_big_media_narrow_custom=0x7f0403d3;
    public static final int notification_template_custom_big=0x7f0403d4;
    public static final int notification_template_icon_group=0x7f0403d5;
    public static final int notification_template_lines_media=0x7f0403d6;
    public static final int notification_template_media=0x7f0403d7;
    public static final int notification_template_media_custom=0x7f0403d8;
    public static final int notification_template_part_chronometer=0x7f0403d9;
    public static final int notification_template_part_time=0x7f0403da;

    private layout() {}
  }
  public static final class string {
    public static final int app_name=0x7f0a008e;
    public static final int status_bar_notification_info_overflow=0x7f0a0012;

    private string() {}
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification=0x7f0c0085;
    public static final int TextAppearance_Compat_Notification_Info=0x7f0c0086;
    public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0c0087;
    public static final int TextAppearance_Compat_Notification_Line2=0x7f0c01d8;
    public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0c01d9;
    public static final int TextAppearance_Compat_Notification_Media=0x7f0c0088;
    public static final int TextAppearance_Compat_Notification_Time=0x7f0c0089;
    public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0c008a;
    public static final int TextAppearance_Compat_Notification_Title=0x7f0c008b;
    public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0c008c;
    public static final int Widget_Compat_NotificationActionContainer=0x7f0c008d;
    public static final int Widget_Compat_NotificationActionText=0x7f0c008e;

    private style() {}
  }
  public static final class styleable {
    public static final int[] FontFamilyFont={
      0x01010532, 0x01010533, 0x0101053f, 0x7f0101b1,
      0x7f0101b2, 0x7f0101b3
    };
    public static final int FontFamilyFont_android_font=0;
    public static final int FontFamilyFont_android_fontStyle=2;
    public static final int FontFamilyFont_android_fontWeight=1;
    public static final int FontFamilyFont_font=4;
    public static final int FontFamilyFont_fontStyle=3;
    public static final int FontFamilyFont_fontWeight=5;
    public static final int[] FontFamily={
      0x7f0101ab, 0x7f0101ac, 0x7f0101ad, 0x7f0101ae,
      0x7f0101af, 0x7f0101b0
    };
    public static final int FontFamily_fontProviderAuthority=0;
    public static final int FontFamily_fontProviderCerts=3;
    public static final int FontFamily_fontProviderFetchStrategy=4;
    public static final int FontFamily_fontProviderFetchTimeout=5;
    public static final int FontFamily_fontProviderPackage=1;
    public static final int FontFamily_fontProviderQuery=2;

    private styleable() {}
  }
}
