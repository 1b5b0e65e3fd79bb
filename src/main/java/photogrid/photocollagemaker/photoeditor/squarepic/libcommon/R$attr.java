/*
 * Holds the resource IDs of 16 custom view attributes, numbered without gaps from 2130904162 to
 * 2130904177. The same numbers, in the same order, fill the arrays in R$styleable, where code
 * reads them through obtainStyledAttributes. For example, ucrop_frame_color is 2130904169, which
 * is element 4 of R$styleable.ucrop_UCropView. If a value here changes without the matching array
 * entry, lookups by index would read a different attribute.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

public final class R$attr {
    public static int ucrop_artv_ratio_title = 2130904162;
    public static int ucrop_artv_ratio_x = 2130904163;
    public static int ucrop_artv_ratio_y = 2130904164;
    public static int ucrop_aspect_ratio_x = 2130904165;
    public static int ucrop_aspect_ratio_y = 2130904166;
    public static int ucrop_circle_dimmed_layer = 2130904167;
    public static int ucrop_dimmed_color = 2130904168;
    public static int ucrop_frame_color = 2130904169;
    public static int ucrop_frame_stroke_size = 2130904170;
    public static int ucrop_grid_color = 2130904171;
    public static int ucrop_grid_column_count = 2130904172;
    public static int ucrop_grid_row_count = 2130904173;
    public static int ucrop_grid_stroke_size = 2130904174;
    public static int ucrop_show_frame = 2130904175;
    public static int ucrop_show_grid = 2130904176;
    public static int ucrop_show_oval_crop_frame = 2130904177;
}
