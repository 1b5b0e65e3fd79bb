/*
 * Int identifiers for named dimensions, kept as non-final public static fields that any code can
 * reassign. Values rise in field order, but not by one: effect_preview_banner_margin is 2131099806
 * and the next field, setting_ic_margin_left, is 2131100441.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$dimen {
    public static int effect_main_card_corner = 2131099801;
    public static int effect_main_item_height = 2131099802;
    public static int effect_main_item_margin = 2131099803;
    public static int effect_main_item_width = 2131099804;
    public static int effect_main_margin = 2131099805;
    public static int effect_preview_banner_margin = 2131099806;
    public static int setting_ic_margin_left = 2131100441;
    public static int setting_ic_size = 2131100442;
    public static int setting_txt_margin_left = 2131100443;
    public static int setting_txt_size = 2131100444;
}
