package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.GlitchRes;

/**
 * Static hooks with empty bodies; calling them has no effect on the paint host.
 */
public abstract class GraffitiPaintBinder {
    // 默认空实现
    public static void bindPaintItem(GlitchView.GlitchListener glitchView, GlitchRes glitchRes, int width) {
    }

    // 默认空实现
    public static void unbindPaintItem(GlitchView.GlitchListener glitchView, GlitchRes glitchRes, int width) {
    }
}
