/*
 * Holds integer style resource identifiers as static fields, one per style, for the square
 * editor's buttons, icons and text.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libsquare;

public final class R$style {


  public static int style_square_edit_btn = 2131821664;

  public static int style_square_edit_ic = 2131821665;

  public static int style_square_edit_txt = 2131821666;

  public static int style_square_adjust_btn = 2131821659;

  public static int style_square_adjust_ic = 2131821660;
}
