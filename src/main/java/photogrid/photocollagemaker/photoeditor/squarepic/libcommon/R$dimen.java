/*
 * Maps dimension names to resource IDs; the int is an ID, never a size in pixels or dp.
 * Resources.getDimension returns the size as a float in pixels, getDimensionPixelSize rounds it to
 * an int and keeps any non-zero size at least 1, and getDimensionPixelOffset truncates it. For
 * example, a dimension that resolves to 10.6 px gives 11 from getDimensionPixelSize and 10 from
 * getDimensionPixelOffset.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

/**
 * Static but not final, so these can be reassigned at runtime and cannot be used as switch case
 * labels.
 */
public final class R$dimen {
    public static int activity_horizontal_margin = 2131099729;
    public static int common_bottom_func_view_height = 2131099740;
    public static int default_crop_frame_stoke_width = 2131099749;
    public static int default_crop_grid_stoke_width = 2131099750;
    public static int filter_icon_height = 2131099811;
    public static int filter_icon_width = 2131099812;
    /**
     * When a dimension here is applied as a text size, TextView.setTextSize(float) reads its
     * argument as sp, so a pixel value from getDimension needs
     * setTextSize(TypedValue.COMPLEX_UNIT_PX, value) or the text is scaled twice.
     */
    public static int libui_barmainview_title_txtsize = 2131099825;
    public static int libui_barview_bottom_margin = 2131099826;
    public static int libui_bottom_title_bar_height = 2131099827;
    public static int libui_cancel_icon_width = 2131099828;
    public static int libui_func_bar_height = 2131099829;
    public static int libui_ok_icon_width = 2131099830;
    public static int text_h2 = 2131100450;
    /**
     * These ucrop_ dimensions are separate resources from default_crop_frame_stoke_width and
     * default_crop_grid_stoke_width above, with different IDs, so changing one resource does not
     * change the other.
     */
    public static int ucrop_default_crop_frame_stoke_width = 2131100460;
    public static int ucrop_default_crop_grid_stoke_width = 2131100461;
    public static int ucrop_default_crop_rect_corner_touch_area_line_length = 2131100462;
    public static int ucrop_default_crop_rect_corner_touch_threshold = 2131100463;
    public static int ucrop_default_crop_rect_min_size = 2131100464;
    public static int ucrop_height_crop_aspect_ratio_text = 2131100465;
    public static int ucrop_height_divider_shadow = 2131100466;
    public static int ucrop_height_horizontal_wheel_progress_line = 2131100467;
    public static int ucrop_height_wrapper_controls = 2131100468;
    public static int ucrop_height_wrapper_states = 2131100469;
    public static int ucrop_margin_horizontal_wheel_progress_line = 2131100470;
    public static int ucrop_margit_top_widget_text = 2131100471;
    public static int ucrop_padding_crop_frame = 2131100472;
    public static int ucrop_progress_size = 2131100473;
    public static int ucrop_size_dot_scale_text_view = 2131100474;
    public static int ucrop_size_wrapper_rotate_button = 2131100475;
    public static int ucrop_text_size_widget_text = 2131100476;
    public static int ucrop_width_horizontal_wheel_progress_line = 2131100477;
    public static int vip_continue_btn_margin = 2131100480;
    public static int vip_features_describe_margin = 2131100481;
    public static int vip_top_banner_width = 2131100482;
}
