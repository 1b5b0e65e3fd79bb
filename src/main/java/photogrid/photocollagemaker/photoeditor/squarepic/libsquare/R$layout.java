/*
 * Holds integer layout resource identifiers, one static field per layout, read by name.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libsquare;

public final class R$layout {


  public static int abc_activity_square = 2131427347;

  public static int abc_view_func_square_edit = 2131427447;
  public static int abc_view_square_bottom_bar = 2131427449;
}
