/*
 * Maps view id names to fixed integers: the top and bottom bars, containers, tool buttons, the
 * freestyle view, and the loading and tip views.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle;

/**
 * The fields are static but not final, so they are not compile-time constants: each use reads the
 * field at run time instead of having the value inlined.
 */
public final class R$id {
        public static int bottom_bar = 2131230837;
        public static int bottom_collage_scroll_view = 2131230839;
        public static int bottom_freestyle_items_container = 2131230842;
        public static int bottom_func_view_container = 2131230843;
        public static int btn_back = 2131230861;
        public static int btn_background = 2131230862;
        public static int btn_blur = 2131230863;
        public static int btn_border = 2131230864;
        public static int btn_draw = 2131230882;
        public static int btn_filter = 2131230887;
        public static int btn_frame = 2131230889;
        public static int btn_glitch = 2131230894;
        public static int btn_ratio = 2131230905;
        public static int btn_save = 2131230913;
        public static int btn_sticker = 2131230924;
        public static int btn_text = 2131230927;
        public static int freestyle_view = 2131231059;
        public static int instaTextView3 = 2131231099;
        public static int loading_indicator_view = 2131231166;
        public static int nav_place_view = 2131231237;
        public static int root = 2131231300;
        public static int single_photo_edit_view_container = 2131231367;
        public static int top_bar = 2131231441;
        public static int view_loading = 2131231514;
        public static int view_vip_tip = 2131231526;
}
