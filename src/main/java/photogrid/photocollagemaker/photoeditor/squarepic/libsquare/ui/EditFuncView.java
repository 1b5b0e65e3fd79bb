/*
 * Shows six photo-edit buttons and turns each click into one call on a single
 * OnEditItemClickListener. initViews makes this view the click handler of every button, and
 * onClick maps the clicked id to the matching listener method. Until a listener is set, clicks do
 * nothing.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.ui;

import android.content.Context;
import android.view.View;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libsquare.R;

/**
 * Rotate, flip and zoom buttons for the square photo.
 */
public class EditFuncView extends FuncView implements View.OnClickListener {
    /**
     * Only one listener is kept. Setting another replaces it, and null silences every button.
     */
    private OnEditItemClickListener listener;

    public EditFuncView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_edit;
    }

    @Override
    protected void initViews() {
        // All six buttons share this view as their handler, so onClick must tell them apart by
        // view id.
        findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        findViewById(R.id.btn_rotate_right).setOnClickListener(this);
        findViewById(R.id.btn_mirror).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        findViewById(R.id.btn_zoom_in).setOnClickListener(this);
        findViewById(R.id.btn_zoom_out).setOnClickListener(this);
    }

    /**
     * In original mode the photo fills its own ratio and is not zoomed, so the zoom buttons are
     * off.
     */
    public void setOriginalMode(boolean originalMode) {
        // A disabled button delivers no click, so onZoomIn and onZoomOut cannot fire while
        // original mode is on.
        findViewById(R.id.btn_zoom_in).setEnabled(!originalMode);
        findViewById(R.id.btn_zoom_out).setEnabled(!originalMode);
    }

    public void setOnEditItemClickListener(OnEditItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_rotate_left) {
            listener.onRotateLeft();
        } else if (id == R.id.btn_rotate_right) {
            listener.onRotateRight();
        } else if (id == R.id.btn_mirror) {
            // The mirror button maps to the horizontal flip; btn_flip below gives the vertical
            // one.
            listener.onFlipHorizontal();
        } else if (id == R.id.btn_flip) {
            listener.onFlipVertical();
        } else if (id == R.id.btn_zoom_in) {
            listener.onZoomIn();
        } else if (id == R.id.btn_zoom_out) {
            // A click from any other view id falls through with no call.
            listener.onZoomOut();
        }
    }

    public interface OnEditItemClickListener {
        void onRotateLeft();

        void onRotateRight();

        void onFlipHorizontal();

        void onFlipVertical();

        void onZoomIn();

        void onZoomOut();
    }
}
