/*
 * Maps one drawable name to a fixed integer identifier.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle;

public final class R$drawable {
    public static int abc_red_circle = 2131165391;
}
