/*
 * Int identifiers for named drawables, as non-final public static fields, so callers read them at
 * run time rather than folding them in as constants. Names share the abc_ prefix and fall into
 * clusters: the ai picker, home buttons, effect icons, setting rows and share targets.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$drawable {
    /**
     * Values rise with name order but skip numbers, so no identifier can be derived from its
     * neighbour: abc_ai_contrast_sl is 2131165233 while abc_ai_gender_point_sl is 2131165237, a
     * gap of 4.
     */
    public static int abc_ai_add_photo_ic = 2131165228;
    public static int abc_ai_continue_btn_enable = 2131165229;
    public static int abc_ai_continue_btn_unable = 2131165230;
    public static int abc_ai_continue_txt = 2131165231;
    public static int abc_ai_contrast = 2131165232;
    public static int abc_ai_contrast_sl = 2131165233;
    public static int abc_ai_gender_point_sl = 2131165237;
    public static int abc_ai_hairstyle = 2131165238;
    public static int abc_ai_outfit = 2131165240;
    public static int abc_ai_preview_txt_bg = 2131165241;
    public static int abc_ai_preview_txt_bg_sl = 2131165242;
    public static int abc_ai_preview_txt_color = 2131165243;
    public static int abc_ai_reselect_bg = 2131165244;
    public static int abc_ai_top_btn_sl = 2131165245;
    public static int abc_bg_launcher = 2131165249;
    /**
     * The abc_btn_home_* entries and the abc_home_* entries below are separate fields with
     * distinct values, for example abc_btn_home_edit 2131165281 versus abc_home_edit 2131165328,
     * so swapping one name for the other changes which drawable is looked up.
     */
    public static int abc_btn_home_edit = 2131165281;
    public static int abc_btn_home_temp_collage = 2131165282;
    public static int abc_btn_home_temp_effect = 2131165283;
    public static int abc_btn_home_temp_freestyle = 2131165284;
    public static int abc_effect_baby = 2131165308;
    public static int abc_effect_colorize = 2131165310;
    public static int abc_effect_enhance = 2131165311;
    public static int abc_effect_eraser = 2131165312;
    public static int abc_effect_expression = 2131165313;
    public static int abc_effect_muscle = 2131165314;
    public static int abc_effect_restore = 2131165315;
    public static int abc_effect_watermark = 2131165316;
    public static int abc_home_bg = 2131165324;
    public static int abc_home_bottom_btn_sl = 2131165325;
    public static int abc_home_collage = 2131165326;
    public static int abc_home_crown_pro = 2131165327;
    public static int abc_home_edit = 2131165328;
    public static int abc_home_effect = 2131165329;
    public static int abc_home_freestyle = 2131165330;
    public static int abc_home_new_bg = 2131165331;
    public static int abc_home_setting = 2131165332;
    public static int abc_launcher_logo = 2131165352;
    /**
     * Setting row entries run from 2131165428 to 2131165436 with no gap, one per name in order;
     * the share entries that follow start after a skip of one, at 2131165438.
     */
    public static int abc_setting_cancel = 2131165428;
    public static int abc_setting_feedback = 2131165429;
    public static int abc_setting_privacy = 2131165430;
    public static int abc_setting_rate = 2131165431;
    public static int abc_setting_restore = 2131165432;
    public static int abc_setting_save = 2131165433;
    public static int abc_setting_share = 2131165434;
    public static int abc_setting_version = 2131165435;
    public static int abc_setting_vip = 2131165436;
    public static int abc_share_facebook = 2131165438;
    public static int abc_share_home = 2131165439;
    public static int abc_share_instagram = 2131165440;
    public static int abc_share_more = 2131165441;
    public static int abc_share_saved = 2131165442;
    public static int abc_share_twitter = 2131165443;
}
