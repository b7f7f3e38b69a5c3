package com.jh.hybid;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int fontFamily = 0x7c010000;
    public static final int fontVariationSettings = 0x7c010001;
    public static final int listPopupWindowStyle = 0x7c010002;
    public static final int siArrowPosition = 0x7c010003;
    public static final int siBorderAlpha = 0x7c010004;
    public static final int siBorderColor = 0x7c010005;
    public static final int siBorderType = 0x7c010006;
    public static final int siBorderWidth = 0x7c010007;
    public static final int siForeground = 0x7c010008;
    public static final int siRadius = 0x7c010009;
    public static final int siShape = 0x7c01000a;
    public static final int siSquare = 0x7c01000b;
    public static final int siStrokeCap = 0x7c01000c;
    public static final int siStrokeJoin = 0x7c01000d;
    public static final int siStrokeMiter = 0x7c01000e;
    public static final int siTriangleHeight = 0x7c01000f;
    public static final int textAllCaps = 0x7c010010;
    public static final int textLocale = 0x7c010011;
  }

  public static final class bool {
    private bool() {}

    public static final int is_tablet = 0x7c020000;
  }

  public static final class color {
    private color() {}

    public static final int black_transparent = 0x7c030000;
  }

  public static final class dimen {
    private dimen() {}

    public static final int close_view_size = 0x7c040000;
    public static final int mute_view_size = 0x7c040001;
    public static final int replay_view_size = 0x7c040002;
    public static final int skip_view_size = 0x7c040003;
  }

  public static final class drawable {
    private drawable() {}

    public static final int circle_progress_background = 0x7c050000;
    public static final int close_card_button = 0x7c050001;
    public static final int ic_human = 0x7c050002;
    public static final int open_url_background = 0x7c050003;
    public static final int pn_circular_progress = 0x7c050004;
    public static final int timer_count_down_background = 0x7c050005;
  }

  public static final class id {
    private id() {}

    public static final int bevel = 0x7c060000;
    public static final int butt = 0x7c060001;
    public static final int button_fullscreen_close = 0x7c060002;
    public static final int close_view = 0x7c060003;
    public static final int end_card_skip_view = 0x7c060004;
    public static final int fill = 0x7c060005;
    public static final int ic_context_icon = 0x7c060006;
    public static final int ic_context_icon_custom = 0x7c060007;
    public static final int left = 0x7c060008;
    public static final int linear_count_down = 0x7c060009;
    public static final int miter = 0x7c06000a;
    public static final int mraidCloseButton = 0x7c06000b;
    public static final int mraid_ad_view = 0x7c06000c;
    public static final int muteView = 0x7c06000d;
    public static final int openURL = 0x7c06000e;
    public static final int openUrlLayout = 0x7c06000f;
    public static final int progressSkipView = 0x7c060010;
    public static final int progress_container = 0x7c060011;
    public static final int right = 0x7c060012;
    public static final int round = 0x7c060013;
    public static final int skipView = 0x7c060014;
    public static final int square = 0x7c060015;
    public static final int stroke = 0x7c060016;
    public static final int textureView = 0x7c060017;
    public static final int timer_container = 0x7c060018;
    public static final int tv_context_text = 0x7c060019;
    public static final int videoPlayerLayout = 0x7c06001a;
    public static final int view_progress_bar = 0x7c06001b;
    public static final int view_progress_text = 0x7c06001c;
  }

  public static final class layout {
    private layout() {}

    public static final int content_info_left_aligned_layout = 0x7c070000;
    public static final int controls = 0x7c070001;
    public static final int linear_player_count_down = 0x7c070002;
    public static final int open_url = 0x7c070003;
    public static final int player_count_down = 0x7c070004;
    public static final int progress_count_down = 0x7c070005;
    public static final int timer_count_down = 0x7c070006;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int close = 0x7c080000;
    public static final int mute = 0x7c080001;
    public static final int replay = 0x7c080002;
    public static final int skip = 0x7c080003;
    public static final int unmute = 0x7c080004;
  }

  public static final class raw {
    private raw() {}

    public static final int shape_corner = 0x7c090000;
  }

  public static final class string {
    private string() {}

    public static final int ad_customisation_title = 0x7c0a0000;
    public static final int close_card_votes = 0x7c0a0001;
    public static final int content_info_icon = 0x7c0a0002;
    public static final int custom_cta_ad_customisation_label = 0x7c0a0003;
    public static final int custom_cta_button = 0x7c0a0004;
    public static final int custom_cta_label = 0x7c0a0005;
    public static final int feedback_form = 0x7c0a0006;
    public static final int learn_more = 0x7c0a0007;
    public static final int loading = 0x7c0a0008;
    public static final int mute_button = 0x7c0a0009;
    public static final int skip_ad = 0x7c0a000a;
    public static final int unmute_button = 0x7c0a000b;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] ShaderImageView = {
      0x7c010003, 0x7c010004, 0x7c010005, 0x7c010006,
      0x7c010007, 0x7c010008, 0x7c010009, 0x7c01000a,
      0x7c01000b, 0x7c01000c, 0x7c01000d, 0x7c01000e,
      0x7c01000f
    };
    public static final int ShaderImageView_siArrowPosition = 0;
    public static final int ShaderImageView_siBorderAlpha = 1;
    public static final int ShaderImageView_siBorderColor = 2;
    public static final int ShaderImageView_siBorderType = 3;
    public static final int ShaderImageView_siBorderWidth = 4;
    public static final int ShaderImageView_siForeground = 5;
    public static final int ShaderImageView_siRadius = 6;
    public static final int ShaderImageView_siShape = 7;
    public static final int ShaderImageView_siSquare = 8;
    public static final int ShaderImageView_siStrokeCap = 9;
    public static final int ShaderImageView_siStrokeJoin = 10;
    public static final int ShaderImageView_siStrokeMiter = 11;
    public static final int ShaderImageView_siTriangleHeight = 12;
    public static final int[] TextAppearance = {
      0x01010095, 0x01010096, 0x01010097, 0x01010098,
      0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
      0x01010163, 0x01010164, 0x010103ac, 0x01010585,
      0x7c010000, 0x7c010001, 0x7c010002, 0x7c010010,
      0x7c010011
    };
    public static final int TextAppearance_android_fontFamily = 10;
    public static final int TextAppearance_android_shadowColor = 6;
    public static final int TextAppearance_android_shadowDx = 7;
    public static final int TextAppearance_android_shadowDy = 8;
    public static final int TextAppearance_android_shadowRadius = 9;
    public static final int TextAppearance_android_textColor = 3;
    public static final int TextAppearance_android_textColorHint = 4;
    public static final int TextAppearance_android_textColorLink = 5;
    public static final int TextAppearance_android_textFontWeight = 11;
    public static final int TextAppearance_android_textSize = 0;
    public static final int TextAppearance_android_textStyle = 2;
    public static final int TextAppearance_android_typeface = 1;
    public static final int TextAppearance_fontFamily = 12;
    public static final int TextAppearance_fontVariationSettings = 13;
    public static final int TextAppearance_listPopupWindowStyle = 14;
    public static final int TextAppearance_textAllCaps = 15;
    public static final int TextAppearance_textLocale = 16;
  }
}
