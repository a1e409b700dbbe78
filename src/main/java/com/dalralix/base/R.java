package com.dalralix.base;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static final int background_transparent=0x7f060021;
        public static final int base_grass=0x7f060022;
        public static final int base_placement_invalid=0x7f060023;
        public static final int base_placement_valid=0x7f060025;
        public static final int base_placement_tray=0x7f060024;
        public static final int button_disabled_text=0x7f06002d;
        public static final int button_normal_text=0x7f060030;
        public static final int button_pressed=0x7f060031;
        public static final int button_transparent_normal=0x7f060032;
        public static final int button_transparent_pressed=0x7f060033;
        public static final int color_base_ui_overlay=0x7f06003a;
        public static final int color_dark_grey=0x7f06003b;
        public static final int color_main_red=0x7f06003c;
        public static final int color_mid_grey=0x7f06003d;
        public static final int color_primary=0x7f06003e;
        public static final int color_shadow_alpha=0x7f06003f;
        public static final int text_inverted=0x7f0602a8;
        public static final int text_inverted_subtitle=0x7f0602a9;
        public static final int text_normal=0x7f0602aa;
        public static final int tooltip_overlay=0x7f0602ad;
        public static final int white=0x7f0602b0;
        public static final int window_background=0x7f0602b1;
        public static final int zr8_blue=0x7f0602b2;
    }

    public static final class dimen {
        private dimen() {}
        public static final int base_building_tray_width=0x7f070052;
        public static final int base_button_min_height=0x7f070053;
        public static final int base_heading_overlay_stats_icon=0x7f070054;
        public static final int base_overlay_stats_icon=0x7f070055;
        public static final int base_share_icon=0x7f070056;
        public static final int base_upgrade_description=0x7f070057;
        public static final int base_upgrade_symbols=0x7f070058;
        public static final int basic_padding=0x7f070059;
        public static final int btn_basic_height=0x7f07005a;
        public static final int btn_debug_runscreen=0x7f07005b;
        public static final int btn_flat_margin=0x7f07005c;
        public static final int btn_flat_min_height=0x7f07005d;
        public static final int btn_flat_min_width=0x7f07005e;
        public static final int btn_flat_padding=0x7f07005f;
        public static final int btn_text_size=0x7f070060;
        public static final int building_row_image_width=0x7f070061;
        public static final int buildings_list_lr_padding=0x7f070062;
        public static final int buildings_list_tb_padding=0x7f070063;
        public static final int double_padding=0x7f0700a2;
        public static final int elevation_high=0x7f0700a3;
        public static final int elevation_low=0x7f0700a4;
        public static final int fab_button_diameter=0x7f0700c8;
        public static final int fab_button_margin_bottom=0x7f0700c9;
        public static final int fab_button_margin_right=0x7f0700ca;
        public static final int half_basic_padding=0x7f0700ce;
        public static final int quad_padding=0x7f0702f6;
        public static final int quint_padding=0x7f0702f7;
        public static final int three_quarters_padding=0x7f0702f9;
        public static final int triple_padding=0x7f070302;
    }

    public static final class style {
        private style() {}
        public static final int RoundedCustomDialog=0x7f140166;
        public static final int AndroidBody=0x7f140002;
        public static final int AndroidTitle=0x7f140003;
        public static final int AppCompat_Button_Flat=0x7f14000b;
        public static final int Button_Transparent=0x7f14011c;
    }

    public static final class id {
        private id() {}
        public static final int base_help_button=0x7f0a0061;
        public static final int back_button=0x7f0a005d;
        public static final int base_surface_view=0x7f0a0069;
        public static final int container=0x7f0a0092;
        public static final int reactive_click_listener_disposable=0x7f0a01c5;
        public static final int reactive_image_bitmap_disposable=0x7f0a01c7;
        public static final int reactive_checked_disposable=0x7f0a01c4;
        public static final int loading_indicator=0x7f0a0148;
        public static final int tooltip_constraintLayout=0x7f0a0252;
        public static final int base_main_view=0x7f0a0062;
        public static final int text=0x7f0a023a;
        public static final int reactive_enabled_disposable=0x7f0a01c6;
        public static final int effects=0x7f0a00c0;
        public static final int reactive_text_disposable=0x7f0a01ce;
        public static final int pager=0x7f0a01ac;
        public static final int base_toolbar_overlay=0x7f0a006a;
        public static final int debug_add_supplies=0x7f0a00a1;
        public static final int name=0x7f0a018e;
        public static final int base_debug_buttons=0x7f0a0060;
        public static final int building_tray=0x7f0a0073;
        public static final int spinner=0x7f0a0210;
        public static final int reactive_background_resource_disposable=0x7f0a01c3;
        public static final int reactive_progress_max_disposable=0x7f0a01cc;
        public static final int toolbar=0x7f0a0251;
        public static final int reactive_progress_disposable=0x7f0a01cb;
        public static final int base_share_container=0x7f0a0063;
        public static final int place_tray=0x7f0a01b9;
        public static final int base_stat_materials=0x7f0a0065;
        public static final int stat_icon=0x7f0a021e;
        public static final int level=0x7f0a013c;
        public static final int stat_text=0x7f0a021f;
        public static final int base_stat_pop_cap=0x7f0a0067;
        public static final int reactive_optional_click_listener_disposable=0x7f0a01ca;
        public static final int camera_frame=0x7f0a0076;
        public static final int reactive_background_color_disposable=0x7f0a01c2;
        public static final int base_add_fab_button=0x7f0a005f;
        public static final int reactive_text_color_disposable=0x7f0a01cd;
        public static final int title_view_layout=0x7f0a024f;
        public static final int content_frame=0x7f0a0095;
        public static final int debug_add_materials=0x7f0a00a0;
        public static final int below_arrow_view=0x7f0a006e;
        public static final int buildings_list=0x7f0a0074;
        public static final int base_stat_morale=0x7f0a0066;
        public static final int reactive_visibility_disposable=0x7f0a01cf;
        public static final int reactive_image_drawable_disposable=0x7f0a01c8;
        public static final int reactive_image_resource_disposable=0x7f0a01c9;
        public static final int camera_overlay=0x7f0a0077;
        public static final int click_mask=0x7f0a0086;
        public static final int base_stat_defence=0x7f0a0064;
        public static final int base_stat_supplies=0x7f0a0068;
        public static final int above_arrow_view=0x7f0a000e;
        public static final int tooltip_frame=0x7f0a0253;
        public static final int action_cancel=0x7f0a0039;
        public static final int action_capture=0x7f0a003a;
    }

    public static final class drawable {
        private drawable() {}
        public static final int tooltip_rounded_rect=0x7f0801ce;
        public static final int baseline_arrow_back_24=0x7f080094;
        public static final int base_concrete=0x7f08008a;
        public static final int base_arrow_x=0x7f080088;
        public static final int base_wall_w=0x7f080093;
        public static final int oval_ripple=0x7f0801bc;
        public static final int base_wall_nw=0x7f08008f;
        public static final int zr4_btn_flat_selector=0x7f0801f4;
        public static final int base_wall_ne=0x7f08008e;
        public static final int zr4_ic_camera=0x7f0801fc;
        public static final int zr4_empty_drawable=0x7f0801f6;
        public static final int tooltip_arrow=0x7f0801ca;
        public static final int zr4_screenshot_outline=0x7f0801fe;
        public static final int base_wall_e=0x7f08008c;
        public static final int base_wall_sw=0x7f080092;
        public static final int base_wall_n=0x7f08008d;
        public static final int base_wall_se=0x7f080091;
        public static final int zr4_ic_base_materials=0x7f0801f8;
        public static final int tooltip_arrow_up=0x7f0801cb;
        public static final int base_wall_s=0x7f080090;
        public static final int zr4_btn_flat_selector_transparent=0x7f0801f5;
        public static final int zr4_ic_cancel=0x7f0801fd;
        public static final int zr4_ic_base_supplies=0x7f0801fb;
        public static final int button_elevation=0x7f0800a7;
        public static final int zr4_ic_base_morale=0x7f0801f9;
        public static final int zr4_ic_base_population=0x7f0801fa;
        public static final int base_arrow_y=0x7f080089;
        public static final int debug_blue_border=0x7f0800c3;
        public static final int zr4_ic_base_defence=0x7f0801f7;
    }

    public static final class layout {
        private layout() {}
        public static final int zr4_base_stat_label_header=0x7f0d0091;
        public static final int zr4_fragment_buildings_list=0x7f0d0098;
        public static final int zr4_content_frame_inline=0x7f0d0094;
        public static final int zr8_tooltip=0x7f0d009d;
        public static final int zr4_base=0x7f0d008d;
        public static final int zr4_toolbar=0x7f0d009a;
        public static final int base_place_building_tray=0x7f0d001d;
        public static final int zr4_base_stat_label=0x7f0d0090;
        public static final int zr4_base_fab_button=0x7f0d008f;
        public static final int zr4_loading_spinner=0x7f0d0099;
        public static final int zr4_fragment_base_overlay=0x7f0d0097;
        public static final int zr4_base_widget=0x7f0d0093;
        public static final int zr4_base_debug_buttons=0x7f0d008e;
        public static final int zr4_base_status_bar=0x7f0d0092;
        public static final int base_widget_title=0x7f0d001e;
        public static final int zr4_fragment_base_new=0x7f0d0096;
        public static final int zr4_toolbar_overlay_base=0x7f0d009b;
        public static final int zr4_content_frame_no_toolbar=0x7f0d0095;
    }

    public static final class string {
        private string() {}
        public static final int screenname_base=0x7f13041e;
        public static final int screenname_base_help=0x7f13041f;
    }

}
