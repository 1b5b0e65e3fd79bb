/*
 * Maps view names to fixed integer identifiers so code can find views inside the effect screens'
 * inflated layouts. The fields are public, static and not final, so their values can be reassigned
 * while the program runs.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect;

/**
 * Each constant is only a lookup key: findViewById-style calls match it against the ids in the
 * layouts, and it carries no size or position.
 */
public final class R$id {
    public static int bottom_bar = 2131230837;
    public static int bottom_effect_items_container = 2131230841;
    public static int bottom_func_view_container = 2131230843;
    public static int bottom_makeup_scroll_view = 2131230844;
    public static int btn_apply = 2131230859;
    public static int btn_back = 2131230861;
    public static int btn_crop = 2131230879;
    public static int btn_effect = 2131230884;
    public static int btn_filter = 2131230887;
    public static int btn_save = 2131230913;
    public static int btn_sticker = 2131230924;
    public static int btn_text = 2131230927;
    public static int effect_selector_list = 2131231025;
    public static int effect_view = 2131231026;
    public static int icon = 2131231081;
    public static int instaTextView3 = 2131231099;
    public static int loading_indicator_view = 2131231166;
    public static int nav_place_view = 2131231237;
    public static int root = 2131231300;
    public static int top_bar = 2131231441;
    public static int txt_name = 2131231477;
    public static int view_loading = 2131231514;
    public static int view_vip_tip = 2131231526;
}
