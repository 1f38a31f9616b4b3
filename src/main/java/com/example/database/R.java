package com.example.database;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761};
        public static final int[] FontFamilyFont = new int[]{2130968754, 2130968762, 2130968763};

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755319;
        public static final int TextAppearance_Compat_Notification_Info = 2131755320;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755322;
        public static final int TextAppearance_Compat_Notification_Time = 2131755325;
        public static final int TextAppearance_Compat_Notification_Title = 2131755327;
        public static final int Widget_Compat_NotificationActionContainer = 2131755447;
        public static final int Widget_Compat_NotificationActionText = 2131755448;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131690588;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427536;
        public static final int notification_action_tombstone = 2131427537;
        public static final int notification_template_custom_big = 2131427544;
        public static final int notification_template_icon_group = 2131427545;
        public static final int notification_template_part_chronometer = 2131427549;
        public static final int notification_template_part_time = 2131427550;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296279;
        public static final int action_divider = 2131296281;
        public static final int action_image = 2131296283;
        public static final int action_text = 2131296292;
        public static final int actions = 2131296294;
        public static final int async = 2131296314;
        public static final int blocking = 2131296328;
        public static final int chronometer = 2131296446;
        public static final int forever = 2131296601;
        public static final int icon = 2131296643;
        public static final int icon_group = 2131296644;
        public static final int info = 2131296704;
        public static final int italic = 2131296753;
        public static final int line1 = 2131296809;
        public static final int line3 = 2131296810;
        public static final int normal = 2131296932;
        public static final int notification_background = 2131296934;
        public static final int notification_main_column = 2131296935;
        public static final int notification_main_column_container = 2131296936;
        public static final int right_icon = 2131297052;
        public static final int right_side = 2131297053;
        public static final int text = 2131297229;
        public static final int text2 = 2131297230;
        public static final int time = 2131297262;
        public static final int title = 2131297263;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231283;
        public static final int notification_bg = 2131231284;
        public static final int notification_bg_low = 2131231285;
        public static final int notification_bg_low_normal = 2131231286;
        public static final int notification_bg_low_pressed = 2131231287;
        public static final int notification_bg_normal = 2131231288;
        public static final int notification_bg_normal_pressed = 2131231289;
        public static final int notification_icon_background = 2131231290;
        public static final int notification_template_icon_bg = 2131231291;
        public static final int notification_template_icon_low_bg = 2131231292;
        public static final int notification_tile_bg = 2131231293;
        public static final int notify_panel_notification_icon_bg = 2131231294;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165326;
        public static final int compat_button_inset_vertical_material = 2131165327;
        public static final int compat_button_padding_horizontal_material = 2131165328;
        public static final int compat_button_padding_vertical_material = 2131165329;
        public static final int compat_control_corner_material = 2131165330;
        public static final int notification_action_icon_size = 2131165443;
        public static final int notification_action_text_size = 2131165444;
        public static final int notification_big_circle_margin = 2131165445;
        public static final int notification_content_margin_start = 2131165446;
        public static final int notification_large_icon_height = 2131165447;
        public static final int notification_large_icon_width = 2131165448;
        public static final int notification_main_column_padding_top = 2131165449;
        public static final int notification_media_narrow_margin = 2131165450;
        public static final int notification_right_icon_size = 2131165451;
        public static final int notification_right_side_padding_top = 2131165452;
        public static final int notification_small_icon_background_padding = 2131165453;
        public static final int notification_small_icon_size_as_large = 2131165454;
        public static final int notification_subtext_size = 2131165455;
        public static final int notification_top_pad = 2131165456;
        public static final int notification_top_pad_large_text = 2131165457;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099802;
        public static final int notification_icon_bg_color = 2131099803;
        public static final int ripple_material_light = 2131099819;
        public static final int secondary_text_default_material_light = 2131099832;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968754;
        public static final int fontProviderAuthority = 2130968756;
        public static final int fontProviderCerts = 2130968757;
        public static final int fontProviderFetchStrategy = 2130968758;
        public static final int fontProviderFetchTimeout = 2130968759;
        public static final int fontProviderPackage = 2130968760;
        public static final int fontProviderQuery = 2130968761;
        public static final int fontStyle = 2130968762;
        public static final int fontWeight = 2130968763;

        private attr() {
        }
    }
}
