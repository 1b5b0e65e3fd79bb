/*
 * Int identifiers for named layouts, as non-final public static fields. AiEffectView imports the R
 * class of the libcommon package, so its R.layout lookups such as abc_view_func_aieffect resolve
 * there and never read these fields, which have no entry of that name.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

public final class R$layout {
    public static int abc_activity_home = 2131427340;
    public static int abc_activity_home_new = 2131427341;
    public static int abc_activity_setting = 2131427343;
    public static int abc_activity_share = 2131427344;
    public static int abc_activity_share_effect = 2131427345;
    public static int abc_ai_activity_baby_generator_pager = 2131427350;
    public static int abc_ai_activity_home = 2131427351;
    public static int abc_ai_activity_pager = 2131427352;
    public static int abc_ai_activity_process = 2131427353;
    public static int abc_ai_dlg_process = 2131427354;
    public static int abc_ai_home_group_baby_generator_item = 2131427355;
    public static int abc_ai_home_group_item = 2131427356;
    public static int abc_ai_home_list_item = 2131427357;
    public static int abc_ai_pager_banner_item = 2131427358;
}
