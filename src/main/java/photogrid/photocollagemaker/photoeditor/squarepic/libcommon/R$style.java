/*
 * Maps style and theme names to resource IDs, passed to calls such as the Dialog(Context, int)
 * constructor or TextView.setTextAppearance. A theme given to a Dialog constructor styles only
 * that dialog's window, not the activity that opens it.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

/**
 * Not final, so these cannot be switch case labels and can be reassigned at runtime.
 */
public final class R$style {
    public static int DarkDialogTheme = 2131820832;
    public static int RateDialogTheme = 2131820869;
    public static int TransparentDialogTheme = 2131821280;
    public static int style_circle_progress_bar = 2131821655;
    public static int style_makeover_vip_checked = 2131821656;
    public static int style_makeover_vip_txt = 2131821657;
    public static int style_seekbar = 2131821658;
    public static int style_square_bottom_btn = 2131821661;
    public static int style_square_bottom_ic = 2131821662;
    public static int style_square_bottom_txt = 2131821663;
    public static int style_vip_describe_txt = 2131821668;
    public static int style_vip_lock_flag_view = 2131821669;
    /**
     * The ucrop_ styles are plain IDs like the others, numbered on without a break from 2131821670
     * to 2131821674 after style_vip_lock_flag_view.
     */
    public static int ucrop_ImageViewWidgetIcon = 2131821670;
    public static int ucrop_TextViewCropAspectRatio = 2131821671;
    public static int ucrop_TextViewWidgetText = 2131821672;
    public static int ucrop_WrapperIconState = 2131821673;
    public static int ucrop_WrapperRotateButton = 2131821674;
}
