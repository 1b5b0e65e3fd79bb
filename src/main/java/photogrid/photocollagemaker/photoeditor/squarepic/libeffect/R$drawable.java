/*
 * Holds one static integer identifier for a drawable resource used by the effect screens.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect;

public final class R$drawable {
    public static int abc_effect_btn_apply = 2131165309;
}
