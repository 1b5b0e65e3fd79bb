/*
 * Int identifiers for three named themes, as non-final static fields.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$style {
    public static int AppTheme = 2131820556;
    public static int FullScreenTheme = 2131820833;
    public static int HomeActivityTheme = 2131820834;
}
