/*
 * Pairs each custom view's attribute list with index fields for reading it. Pass an array to
 * Context.obtainStyledAttributes, then read values from the returned TypedArray at the matching
 * index field, and call recycle() when done. For example, index ucrop_UCropView_ucrop_frame_color
 * is 4, and element 4 of ucrop_UCropView is 2130904169, which is R$attr.ucrop_frame_color.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

public final class R$styleable {
    public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 0;
    public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 1;
    public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 2;
    /**
     * The entries equal R$attr.ucrop_artv_ratio_title, _x and _y in that order, so indexes 0 to 2
     * above must stay aligned with this order.
     */
    public static int[] ucrop_AspectRatioTextView = {2130904162, 2130904163, 2130904164};
    public static int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
    public static int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
    public static int ucrop_UCropView_ucrop_circle_dimmed_layer = 2;
    public static int ucrop_UCropView_ucrop_dimmed_color = 3;
    public static int ucrop_UCropView_ucrop_frame_color = 4;
    public static int ucrop_UCropView_ucrop_frame_stroke_size = 5;
    public static int ucrop_UCropView_ucrop_grid_color = 6;
    public static int ucrop_UCropView_ucrop_grid_column_count = 7;
    public static int ucrop_UCropView_ucrop_grid_row_count = 8;
    public static int ucrop_UCropView_ucrop_grid_stroke_size = 9;
    public static int ucrop_UCropView_ucrop_show_frame = 10;
    public static int ucrop_UCropView_ucrop_show_grid = 11;
    public static int ucrop_UCropView_ucrop_show_oval_crop_frame = 12;
    /**
     * 13 entries, 2130904165 through 2130904177 in ascending order, matching indexes 0 to 12
     * above; adding or reordering an entry without updating those indexes would make TypedArray
     * reads return another attribute's value.
     */
    public static int[] ucrop_UCropView = {2130904165, 2130904166, 2130904167, 2130904168, 2130904169,
            2130904170, 2130904171, 2130904172, 2130904173, 2130904174, 2130904175, 2130904176, 2130904177};
}
