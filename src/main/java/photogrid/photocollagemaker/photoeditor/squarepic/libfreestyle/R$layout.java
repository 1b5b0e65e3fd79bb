/*
 * Maps two layout names to fixed integer identifiers.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle;

public final class R$layout {
        public static int abc_activity_freestyle = 2131427339;
        public static int abc_view_freestyle_bottom_bar = 2131427434;
}
