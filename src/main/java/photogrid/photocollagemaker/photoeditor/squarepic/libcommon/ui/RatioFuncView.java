/*
 * Aspect-ratio panel that shows a horizontal RatioAdapter list and passes its selections to the
 * listener set through setOnScaleListener; setOriginalMode moves the selection between positions 0
 * and 1.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import app.editor.adapter.RatioAdapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class RatioFuncView extends FuncView {
    private RatioAdapter scaleAdapter;
    public RatioFuncView(Context context) {
        super(context);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_ratio;
    }
    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.list_scale);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.scaleAdapter = new RatioAdapter(getContext());
        recyclerView.setAdapter(scaleAdapter);
    }

    /**
     * Forwards the listener straight to the adapter; the panel itself keeps no reference to it.
     */
    public void setOnScaleListener(RatioAdapter.OnRatioSelectListener listener) {
        if (scaleAdapter != null) {
            scaleAdapter.setOnRatioSelectListener(listener);
        }
    }

    public void setOriginalMode(boolean enabled) {
        // Changes the selection only when it disagrees with the request: enabled selects position
        // 0, and disabled moves from 0 to 1. Any other position already counts as not original, so
        // disabling while on position 3 leaves it on 3.
        if (scaleAdapter != null && enabled != (scaleAdapter.getSelectedPosition() == 0)) {
            scaleAdapter.setSelectedPosition(!enabled ? 1 : 0, false);
        }
    }

}
