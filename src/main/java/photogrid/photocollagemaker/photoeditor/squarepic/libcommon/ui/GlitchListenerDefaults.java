package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.GlitchRes;

/**
 * Static hooks with empty bodies; calling them has no effect on the listener.
 */
public abstract class GlitchListenerDefaults {
    // 默认空实现
    public static void onGlitchItemClick(GlitchView.GlitchListener listener, GlitchRes res, int position) {
    }

    // 默认空实现
    public static void unbindPaintItem(GlitchView.GlitchListener listener, GlitchRes res, int position) {
    }
}
