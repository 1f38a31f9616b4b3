package com.fennolor.lib.protocolmgr;

public final class R {
	private R() {}

	public static final class styleable {
		private styleable() {}

		public static final int[] FontFamily = {0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f0400b9 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int[] FontFamilyFont = {0x7f0400b2, 0x7f0400ba, 0x7f0400bb };
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;

	}

	public static final class style {
		private style() {}

		public static final int TextAppearance_Compat_Notification = 0x7f100137; 
		public static final int TextAppearance_Compat_Notification_Info = 0x7f100138; 
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100139; 
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f10013a; 
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f10013b; 
		public static final int TextAppearance_Compat_Notification_Media = 0x7f10013c; 
		public static final int TextAppearance_Compat_Notification_Time = 0x7f10013d; 
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f10013e; 
		public static final int TextAppearance_Compat_Notification_Title = 0x7f10013f; 
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f100140; 
		public static final int Widget_Compat_NotificationActionContainer = 0x7f1001b7; 
		public static final int Widget_Compat_NotificationActionText = 0x7f1001b8; 

	}

	public static final class string {
		private string() {}

		public static final int app_name = 0x7f0f0086; 
		public static final int status_bar_notification_info_overflow = 0x7f0f045c; 

	}

	public static final class layout {
		private layout() {}

		public static final int notification_action = 0x7f0b00d0; 
		public static final int notification_action_tombstone = 0x7f0b00d1; 
		public static final int notification_media_action = 0x7f0b00d2; 
		public static final int notification_media_cancel_action = 0x7f0b00d3; 
		public static final int notification_template_big_media = 0x7f0b00d4; 
		public static final int notification_template_big_media_custom = 0x7f0b00d5; 
		public static final int notification_template_big_media_narrow = 0x7f0b00d6; 
		public static final int notification_template_big_media_narrow_custom = 0x7f0b00d7; 
		public static final int notification_template_custom_big = 0x7f0b00d8; 
		public static final int notification_template_icon_group = 0x7f0b00d9; 
		public static final int notification_template_lines_media = 0x7f0b00da; 
		public static final int notification_template_media = 0x7f0b00db; 
		public static final int notification_template_media_custom = 0x7f0b00dc; 
		public static final int notification_template_part_chronometer = 0x7f0b00dd; 
		public static final int notification_template_part_time = 0x7f0b00de; 

	}

	public static final class integer {
		private integer() {}

		public static final int cancel_button_image_alpha = 0x7f0a0004; 
		public static final int status_bar_notification_info_maxnum = 0x7f0a000a; 

	}

	public static final class id {
		private id() {}

		public static final int action0 = 0x7f09000f; 
		public static final int action_container = 0x7f090017; 
		public static final int action_divider = 0x7f090019; 
		public static final int action_image = 0x7f09001b; 
		public static final int action_text = 0x7f090024; 
		public static final int actions = 0x7f090026; 
		public static final int async = 0x7f09003a; 
		public static final int blocking = 0x7f090048; 
		public static final int cancel_action = 0x7f0900ab; 
		public static final int chronometer = 0x7f0900be; 
		public static final int end_padder = 0x7f09011b; 
		public static final int forever = 0x7f090159; 
		public static final int icon = 0x7f090183; 
		public static final int icon_group = 0x7f090184; 
		public static final int info = 0x7f0901c0; 
		public static final int italic = 0x7f0901f1; 
		public static final int line1 = 0x7f090229; 
		public static final int line3 = 0x7f09022a; 
		public static final int media_actions = 0x7f09024c; 
		public static final int normal = 0x7f0902a4; 
		public static final int notification_background = 0x7f0902a6; 
		public static final int notification_main_column = 0x7f0902a7; 
		public static final int notification_main_column_container = 0x7f0902a8; 
		public static final int right_icon = 0x7f09031c; 
		public static final int right_side = 0x7f09031d; 
		public static final int status_bar_latest_event_content = 0x7f0903b2; 
		public static final int text = 0x7f0903cd; 
		public static final int text2 = 0x7f0903ce; 
		public static final int time = 0x7f0903ee; 
		public static final int title = 0x7f0903ef; 

	}

	public static final class drawable {
		private drawable() {}

		public static final int notification_action_background = 0x7f080233; 
		public static final int notification_bg = 0x7f080234; 
		public static final int notification_bg_low = 0x7f080235; 
		public static final int notification_bg_low_normal = 0x7f080236; 
		public static final int notification_bg_low_pressed = 0x7f080237; 
		public static final int notification_bg_normal = 0x7f080238; 
		public static final int notification_bg_normal_pressed = 0x7f080239; 
		public static final int notification_icon_background = 0x7f08023a; 
		public static final int notification_template_icon_bg = 0x7f08023b; 
		public static final int notification_template_icon_low_bg = 0x7f08023c; 
		public static final int notification_tile_bg = 0x7f08023d; 
		public static final int notify_panel_notification_icon_bg = 0x7f08023e; 

	}

	public static final class dimen {
		private dimen() {}

		public static final int compat_button_inset_horizontal_material = 0x7f07008e; 
		public static final int compat_button_inset_vertical_material = 0x7f07008f; 
		public static final int compat_button_padding_horizontal_material = 0x7f070090; 
		public static final int compat_button_padding_vertical_material = 0x7f070091; 
		public static final int compat_control_corner_material = 0x7f070092; 
		public static final int notification_action_icon_size = 0x7f070103; 
		public static final int notification_action_text_size = 0x7f070104; 
		public static final int notification_big_circle_margin = 0x7f070105; 
		public static final int notification_content_margin_start = 0x7f070106; 
		public static final int notification_large_icon_height = 0x7f070107; 
		public static final int notification_large_icon_width = 0x7f070108; 
		public static final int notification_main_column_padding_top = 0x7f070109; 
		public static final int notification_media_narrow_margin = 0x7f07010a; 
		public static final int notification_right_icon_size = 0x7f07010b; 
		public static final int notification_right_side_padding_top = 0x7f07010c; 
		public static final int notification_small_icon_background_padding = 0x7f07010d; 
		public static final int notification_small_icon_size_as_large = 0x7f07010e; 
		public static final int notification_subtext_size = 0x7f07010f; 
		public static final int notification_top_pad = 0x7f070110; 
		public static final int notification_top_pad_large_text = 0x7f070111; 

	}

	public static final class color {
		private color() {}

		public static final int notification_action_color_filter = 0x7f06009a; 
		public static final int notification_icon_bg_color = 0x7f06009b; 
		public static final int notification_material_background_media_default_color = 0x7f06009c; 
		public static final int primary_text_default_material_dark = 0x7f0600a2; 
		public static final int ripple_material_light = 0x7f0600ab; 
		public static final int secondary_text_default_material_dark = 0x7f0600b7; 
		public static final int secondary_text_default_material_light = 0x7f0600b8; 

	}

	public static final class bool {
		private bool() {}

		public static final int abc_action_bar_embed_tabs = 0x7f050000; 

	}

	public static final class attr {
		private attr() {}

		public static final int font = 0x7f0400b2; 
		public static final int fontProviderAuthority = 0x7f0400b4; 
		public static final int fontProviderCerts = 0x7f0400b5; 
		public static final int fontProviderFetchStrategy = 0x7f0400b6; 
		public static final int fontProviderFetchTimeout = 0x7f0400b7; 
		public static final int fontProviderPackage = 0x7f0400b8; 
		public static final int fontProviderQuery = 0x7f0400b9; 
		public static final int fontStyle = 0x7f0400ba; 
		public static final int fontWeight = 0x7f0400bb; 

	}

	}
