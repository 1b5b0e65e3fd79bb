/*
 * Int identifiers for named colors, one public static field each. Being non-final, they are not
 * compile-time constants, so they are read at run time and cannot be switch case labels.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$color {
    public static int colorAccent = 2131034163;
    public static int colorPrimary = 2131034164;
    public static int colorPrimaryDark = 2131034165;
    public static int effect_continue_btn_bg_unable_color = 2131034227;
    public static int effect_continue_btn_txt_enable_color = 2131034228;
    public static int effect_continue_btn_txt_unable_color = 2131034229;
    public static int ic_launcher_background = 2131034237;
    public static int setting_txt_color = 2131034881;
    public static int transparent = 2131034891;
}
