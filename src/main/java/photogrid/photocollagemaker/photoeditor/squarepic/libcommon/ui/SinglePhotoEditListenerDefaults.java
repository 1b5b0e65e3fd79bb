/*
 * Static empty default for the swap callback; calling it has no effect on the listener.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

public abstract class SinglePhotoEditListenerDefaults {
    // 默认空实现
    public static void onSwap(SinglePhotoEditView.SinglePhotoEditListener listener) {
    }
}
