/*
 * Turns two seek bars into border widths: each change converts the bar's dp progress into pixels
 * and reports it as the outer or the inner width.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui;

import android.content.Context;
import android.widget.SeekBar;

import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import util.DensityUtil;

/**
 * The border panel: the width around the collage and the width between its photos, in dp.
 */
public class CollageAdjustView extends FuncView {
    private CollageAdjustListener listener;

    public CollageAdjustView(Context context) {
        super(context);
        // Both bars share one listener setup; the flag picks which callback gets the value.
        bind(R.id.seekbar_change_border_width, false);
        bind(R.id.seekbar_change_inner_width, true);
    }

    /**
     * findViewById must find a SeekBar at id by the time the constructor runs, or the cast or the
     * call fails.
     */
    private void bind(int id, boolean inner) {
        ((SeekBar) findViewById(id)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Changes made before a listener is set are dropped, not queued.
                if (listener == null) {
                    return;
                }
                // fromUser is not checked, so a progress set in code is reported too.
                int width = DensityUtil.dpToPx(getContext(), progress);
                if (inner) {
                    listener.onInnerWidthChanged(width);
                } else {
                    listener.onOuterWidthChanged(width);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_collage_adjust;
    }

    public void setOnCollageAdjustListener(CollageAdjustListener listener) {
        this.listener = listener;
    }

    public interface CollageAdjustListener {
        void onInnerWidthChanged(int width);

        void onOuterWidthChanged(int width);
    }
}
