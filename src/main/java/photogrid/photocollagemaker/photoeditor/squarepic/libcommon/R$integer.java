/*
 * Integer resource ID, not the number itself; read it with Resources.getInteger.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

public final class R$integer {
    public static int ucrop_progress_loading_anim_time = 2131296324;
}
