/*
 * Int identifiers for the launcher icon and its foreground layer.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$mipmap {
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_foreground = 2131558401;
}
