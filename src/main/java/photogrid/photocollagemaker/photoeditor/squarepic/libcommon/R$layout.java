/*
 * Maps layout names to resource IDs that LayoutInflater.inflate or Activity.setContentView turn
 * into view trees. A layout ID passed where a drawable or color is expected is still a valid int,
 * so the mistake shows up only at runtime, either as an exception or as the wrong resource. Each
 * inflation builds a new tree, so the same ID inflated twice yields two independent sets of views.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

/**
 * Static non-final fields: usable as arguments but not as switch case labels, and reassignable by
 * any code in the process.
 */
public final class R$layout {
    /**
     * An activity layout passed to setContentView becomes that window's content; passing a
     * different ID replaces the whole tree, and references to views from the old tree keep
     * pointing at detached views.
     */
    public static int abc_activity_multi_photo_selector = 2131427342;
    public static int abc_activity_single_photo_selector = 2131427346;
    public static int abc_activity_vip = 2131427348;
    public static int abc_activity_vip_new = 2131427349;
    public static int abc_crop_view = 2131427363;
    public static int abc_dialog_aieffect = 2131427364;
    public static int abc_dialog_rate = 2131427365;
    public static int abc_dialog_saving_no_ad = 2131427366;
    /**
     * Large and small variants of each dialog layout are separate IDs; the caller chooses one, and
     * the two trees need not contain the same views.
     */
    public static int abc_dilaog_back_large = 2131427368;
    public static int abc_dilaog_back_small = 2131427369;
    public static int abc_dilaog_saving_large = 2131427370;
    public static int abc_dilaog_saving_small = 2131427371;
    /**
     * When one of these layouts is inflated as a list row with inflate(id, parent, false), the
     * root keeps the layout params from its XML but is not attached to the parent. An adapter such
     * as RecyclerView's needs this because it attaches rows itself; passing true instead makes
     * inflate return the parent, and adding the row again fails.
     */
    public static int abc_item_ad_list = 2131427373;
    public static int abc_item_adjust_list = 2131427374;
    public static int abc_item_aieffect_list = 2131427375;
    public static int abc_item_bg_indicator_list = 2131427376;
    public static int abc_item_bg_list = 2131427377;
    public static int abc_item_blur_list = 2131427378;
    public static int abc_item_blur_type_list = 2131427379;
    public static int abc_item_border_color_list = 2131427380;
    public static int abc_item_bucket_list = 2131427381;
    public static int abc_item_crop_ratio_list = 2131427382;
    public static int abc_item_filter_list = 2131427384;
    public static int abc_item_frame_list = 2131427386;
    public static int abc_item_glitch_list = 2131427387;
    public static int abc_item_graffiti_color_list = 2131427388;
    public static int abc_item_indicator_list = 2131427389;
    public static int abc_item_light_list = 2131427390;
    public static int abc_item_multi_photo_list = 2131427391;
    public static int abc_item_pager = 2131427392;
    public static int abc_item_pager_download = 2131427393;
    public static int abc_item_photo_list = 2131427394;
    public static int abc_item_ratio_list = 2131427395;
    public static int abc_item_selected_photo_list = 2131427396;
    public static int abc_item_sticker_indicator_list = 2131427397;
    public static int abc_item_sticker_list = 2131427398;
    public static int abc_item_store_list = 2131427399;
    public static int abc_layout_count_seek_bar = 2131427401;
    public static int abc_layout_count_shadow_seek_bar = 2131427402;
    public static int abc_layout_vip_tip = 2131427403;
    /**
     * Inflating one of these only builds empty views; putting content into them is up to whichever
     * code holds the inflated tree.
     */
    public static int abc_view_admob_back_native = 2131427421;
    public static int abc_view_admob_home_native = 2131427422;
    public static int abc_view_admob_home_native_small = 2131427423;
    public static int abc_view_admob_saving_native = 2131427424;
    public static int abc_view_admob_share_native = 2131427425;
    public static int abc_view_blur_bg = 2131427426;
    public static int abc_view_cut = 2131427431;
    public static int abc_view_func_aieffect = 2131427435;
    public static int abc_view_func_bg = 2131427436;
    public static int abc_view_func_blur = 2131427437;
    public static int abc_view_func_border = 2131427438;
    public static int abc_view_func_filter = 2131427439;
    public static int abc_view_func_frame = 2131427440;
    public static int abc_view_func_glitch = 2131427441;
    public static int abc_view_func_graffiti = 2131427442;
    public static int abc_view_func_light = 2131427443;
    public static int abc_view_func_ratio = 2131427444;
    public static int abc_view_func_single_photo_edit = 2131427445;
    public static int abc_view_func_square_adjust = 2131427446;
    public static int abc_view_func_sticker = 2131427448;
    /**
     * Highest layout ID, 2131427450; like the rest it is valid only with the resource table it was
     * built with.
     */
    public static int abc_vip_banner_item = 2131427450;
}
