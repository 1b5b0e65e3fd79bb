/*
 * Maps drawable names to resource IDs that code hands to ContextCompat.getDrawable,
 * ImageView.setImageResource or View.setBackgroundResource, which look up the image in the
 * packaged resource table. A field holds only the ID, not the image, so a number here that matches
 * no table entry makes those calls throw Resources.NotFoundException. Values rise with declaration
 * order but leave gaps. IDs belong to the resource table they were built with, so a raw number
 * saved outside the app, such as in persisted state, may name a different image later.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

/**
 * Fields are static and not final: they are not compile-time constants, cannot serve as switch
 * case labels, and a reassignment anywhere would redirect every later lookup that reads the field.
 */
public final class R$drawable {
    /**
     * The numbering is not dense: 2131165236 is followed by 2131165239, and 2131165239 by
     * 2131165246, so an ID must always be read from its field and never computed by adding an
     * offset to a neighbour.
     */
    public static int abc_ai_effect_dlg_close_sl = 2131165234;
    public static int abc_ai_effect_dlg_continue_sl = 2131165235;
    public static int abc_ai_effect_name_gradient_bg = 2131165236;
    public static int abc_ai_new_bg = 2131165239;
    public static int abc_back_cancel_btn_bg = 2131165246;
    public static int abc_back_confirm_btn_bg = 2131165247;
    public static int abc_bg_back_content = 2131165248;
    public static int abc_bg_vip_close = 2131165250;
    public static int abc_blur_add_photo = 2131165251;
    /**
     * abc_blush_n and abc_blush_s, like abc_eraser_n and abc_eraser_s below, are two unrelated
     * IDs; nothing here maps one to the other, so a view that switches between them needs the
     * caller to pass each ID explicitly.
     */
    public static int abc_blush_n = 2131165252;
    public static int abc_blush_s = 2131165253;
    /**
     * The abc_bottom_ run happens to be consecutive, from 2131165254 to 2131165272 across 19
     * fields, but that spacing is not a contract and gives no index into any list.
     */
    public static int abc_bottom_adjust = 2131165254;
    public static int abc_bottom_bg = 2131165255;
    public static int abc_bottom_blur = 2131165256;
    public static int abc_bottom_border = 2131165257;
    public static int abc_bottom_crop = 2131165258;
    public static int abc_bottom_draw = 2131165259;
    public static int abc_bottom_edit = 2131165260;
    public static int abc_bottom_effect = 2131165261;
    public static int abc_bottom_effect2 = 2131165262;
    public static int abc_bottom_filter = 2131165263;
    public static int abc_bottom_fit = 2131165264;
    public static int abc_bottom_frame = 2131165265;
    public static int abc_bottom_glitch = 2131165266;
    public static int abc_bottom_light = 2131165267;
    public static int abc_bottom_original = 2131165268;
    public static int abc_bottom_ratio = 2131165269;
    public static int abc_bottom_sticker = 2131165270;
    public static int abc_bottom_template = 2131165271;
    public static int abc_bottom_text = 2131165272;
    /**
     * A drawable ID passed to setBackgroundColor instead of setBackgroundResource is accepted
     * without error and painted as if the number were an ARGB color.
     */
    public static int abc_bounded_ripple_bg = 2131165273;
    public static int abc_btn_ok_bg = 2131165285;
    public static int abc_circle_bounded_ripple_bg = 2131165295;
    public static int abc_confirm = 2131165296;
    public static int abc_edit_flip = 2131165301;
    public static int abc_edit_full = 2131165302;
    public static int abc_edit_inside = 2131165303;
    public static int abc_edit_mirror = 2131165304;
    public static int abc_edit_zoom_in = 2131165306;
    public static int abc_edit_zoom_out = 2131165307;
    public static int abc_eraser_n = 2131165317;
    public static int abc_eraser_s = 2131165318;
    public static int abc_filter_adjust = 2131165319;
    public static int abc_filter_contrast = 2131165320;
    public static int abc_free_ad_btn_bg = 2131165321;
    public static int abc_free_try_btn_bg = 2131165322;
    public static int abc_glitch_none_selected_bg = 2131165323;
    public static int abc_ic_ad_unlock = 2131165334;
    public static int abc_ic_cancel = 2131165336;
    public static int abc_ic_confirm = 2131165339;
    public static int abc_ic_selected = 2131165348;
    public static int abc_none = 2131165366;
    public static int abc_photo_clear = 2131165367;
    public static int abc_photo_delete = 2131165368;
    public static int abc_photo_selector_limit_tip_bg = 2131165369;
    public static int abc_photo_selector_manage_btn = 2131165370;
    public static int abc_progressbar_progress = 2131165372;
    public static int abc_rate_close = 2131165373;
    public static int abc_rate_star_checked = 2131165374;
    public static int abc_rate_star_unchecked = 2131165375;
    public static int abc_rate_tip_hand = 2131165376;
    public static int abc_rate_top_bg = 2131165377;
    /**
     * Each ratio entry is a separate ID; any order in which these icons appear on screen comes
     * from the caller's own list, not from their numeric order here.
     */
    public static int abc_ratio_fb_post_n = 2131165381;
    public static int abc_ratio_full_n = 2131165382;
    public static int abc_ratio_ins_1_1_n = 2131165383;
    public static int abc_ratio_ins_4_5_n = 2131165384;
    public static int abc_ratio_ins_story_n = 2131165385;
    public static int abc_ratio_list_item_bg = 2131165386;
    public static int abc_ratio_poto_post_n = 2131165387;
    public static int abc_ratio_twitter_header_n = 2131165388;
    public static int abc_ratio_twitter_post_n = 2131165389;
    public static int abc_ratio_youtube_conver_n = 2131165390;
    public static int abc_red_circle = 2131165391;
    public static int abc_red_rounded_rectangle_bg = 2131165392;
    /**
     * Undo and redo each have three IDs (abc_redo_disable, abc_redo_enable and abc_selector_redo
     * at 2131165415, and the matching undo ones); which one a button shows depends only on the ID
     * the caller passes.
     */
    public static int abc_redo_disable = 2131165393;
    public static int abc_redo_enable = 2131165394;
    public static int abc_ripple_bg = 2131165395;
    public static int abc_second_sure_bg = 2131165401;
    public static int abc_seekbar_progress = 2131165402;
    public static int abc_seekbar_progress_txt_bg = 2131165403;
    public static int abc_seekbar_thumb = 2131165404;
    public static int abc_selector_adjust_dot = 2131165408;
    public static int abc_selector_bg_indicator_line = 2131165409;
    public static int abc_selector_blur_add_photo = 2131165410;
    public static int abc_selector_filter_group_name_txt = 2131165411;
    public static int abc_selector_filter_indicator_dot = 2131165412;
    public static int abc_selector_ic_blush = 2131165413;
    public static int abc_selector_ic_eraser = 2131165414;
    public static int abc_selector_redo = 2131165415;
    public static int abc_selector_undo = 2131165420;
    /**
     * The vip_ selector entries are ordinary drawable IDs like the rest; anything a selector does
     * with view state happens inside the resource, not in these ints.
     */
    public static int abc_selector_vip_banner_name_txt = 2131165421;
    public static int abc_selector_vip_close_bg2 = 2131165422;
    public static int abc_selector_vip_price_bg = 2131165423;
    public static int abc_selector_vip_price_point = 2131165424;
    public static int abc_selector_vip_price_txt = 2131165425;
    public static int abc_selector_vip_price_txt1 = 2131165426;
    public static int abc_selector_vip_price_txt2 = 2131165427;
    public static int abc_shape_circle = 2131165437;
    public static int abc_single_photo_edit_close = 2131165444;
    public static int abc_single_photo_edit_flip = 2131165445;
    public static int abc_single_photo_edit_mirror = 2131165446;
    public static int abc_single_photo_edit_rotate_left = 2131165447;
    public static int abc_single_photo_edit_rotate_right = 2131165448;
    public static int abc_single_photo_edit_slide_bottom = 2131165449;
    public static int abc_single_photo_edit_slide_left = 2131165450;
    public static int abc_single_photo_edit_slide_right = 2131165451;
    public static int abc_single_photo_edit_slide_top = 2131165452;
    public static int abc_single_photo_edit_swap = 2131165453;
    public static int abc_single_photo_edit_zoom_in = 2131165454;
    public static int abc_single_photo_edit_zoom_out = 2131165455;
    public static int abc_swap_photo_tip_bg = 2131165463;
    public static int abc_top_back = 2131165485;
    public static int abc_try_now_btn_bg = 2131165486;
    public static int abc_undo_disable = 2131165487;
    public static int abc_undo_enable = 2131165488;
    public static int abc_vip_banner_name_bg = 2131165490;
    public static int abc_vip_btn_continue_bg = 2131165491;
    public static int abc_vip_check = 2131165492;
    public static int abc_vip_close = 2131165493;
    public static int abc_vip_continue_arrow_head = 2131165494;
    public static int abc_vip_continue_light = 2131165495;
    public static int abc_vip_crown = 2131165496;
    public static int abc_vip_func_img = 2131165497;
    public static int abc_vip_gradient_bg = 2131165498;
    public static int abc_vip_second_free_try_bg = 2131165499;
    public static int abc_vip_second_more_effect_bg = 2131165500;
    public static int abc_vip_second_more_material_bg = 2131165501;
    public static int abc_vip_second_no_ad_bg = 2131165502;
    public static int abc_vip_second_unlimit_bg = 2131165503;
    public static int abc_vip_top_bg = 2131165504;
    public static int abc_vip_top_name = 2131165505;
    public static int abc_vip_txt_gradient_bg = 2131165506;
    public static int ad_call_btn_bg = 2131165507;
    public static int ad_choice_bg = 2131165508;
    public static int dialog_save_ok_btn_bg = 2131165546;
    public static int dialog_saving_no_ad_bg = 2131165547;
    /**
     * Highest ID in this class, 2131165562; it still lies below every layout ID and above every
     * dimen ID, since the ranges of these classes do not overlap.
     */
    public static int ic_vip_filter_lock = 2131165562;
}
