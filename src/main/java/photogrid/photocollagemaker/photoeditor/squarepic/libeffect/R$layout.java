/*
 * Holds static integer identifiers for the four layout resources of the effect screens and their
 * list items.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect;

public final class R$layout {
    public static int abc_activity_effect = 2131427337;
    public static int abc_activity_effect_selector = 2131427338;
    public static int abc_item_effect_selector_list = 2131427383;
    public static int abc_view_effect_bottom_bar = 2131427433;
}
