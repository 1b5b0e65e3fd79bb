/*
 * initViews wires up the tool list, both sliders and the compare button. It then selects the
 * adapter's first item, so one slider shows from the start. The selected AdjustItem is the shared
 * state. selectItem loads its value into the matching slider and switches which slider is visible.
 * Slider moves write the value back into the item and report it. Dragging reports with isTemp
 * true, and releasing reports once more with isTemp false. The compare button's touch events go
 * straight to the listener.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.AdjustItem;

import app.editor.adapter.AdjustAdapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectSeekBar;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectShadowSeekBar;

/**
 * Adjust panel: the AdjustPresets tools and one slider for the chosen tool. Sharpen only goes up,
 * so it gets the single slider (0..100); the other tools go both ways on the double slider, whose
 * middle is 0 (-100..100). Each tool keeps its own value.
 */
public class AdjustFuncView extends FuncView {
    private AdjustListener adjustListener;
    private AdjustItem currentItem;
    private PACountSingleDirectSeekBar singleSeekBar;
    private PACountSingleDirectShadowSeekBar doubleSeekBar;

    public AdjustFuncView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_adjust;
    }

    @Override
    protected void initViews() {
        RecyclerView list = findViewById(R.id.adjust_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        AdjustAdapter adapter = new AdjustAdapter(getContext());
        adapter.setOnAdjustSelectListener(item -> selectItem(item));
        list.setAdapter(adapter);

        singleSeekBar = findViewById(R.id.seekbar_adjust_progress);
        doubleSeekBar = findViewById(R.id.double_seekbar_adjust_progress);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The fromUser check stops selectItem's own setProgress calls from writing a
                    // value back and reporting it.
                    updateValue(seekBar.getProgress(), true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the same value is reported once more, this time as not temporary.
                updateValue(seekBar.getProgress(), false);
            }
        };
        singleSeekBar.setOnSeekBarChangeListener(seekListener);
        doubleSeekBar.setOnSeekBarChangeListener(seekListener);
        // Returning true keeps the rest of the touch, including the up event, arriving here.
        findViewById(R.id.btn_contrast).setOnTouchListener((view, event) -> onContrastTouch(event));
        // Needs the adapter to hold at least one item, because get(0) throws on an empty list.
        selectItem((AdjustItem) adapter.getItems().get(0));
    }

    private boolean isSingle(AdjustItem item) {
        return item.getType() == AdjustItem.Type.SHARPEN;
    }

    private void selectItem(AdjustItem item) {
        currentItem = item;
        if (isSingle(item)) {
            singleSeekBar.setProgress(item.getValue());
        } else {
            // Maps -100..100 onto the slider's 0..100 by integer halving. For example, -40 becomes
            // 30, and updateValue turns 30 back into -40.
            doubleSeekBar.setProgress((item.getValue() + 100) / 2);
        }
        // INVISIBLE rather than GONE, so the hidden slider still takes up its space in the layout.
        singleSeekBar.setVisibility(isSingle(item) ? View.VISIBLE : View.INVISIBLE);
        doubleSeekBar.setVisibility(isSingle(item) ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateValue(int progress, boolean isTemp) {
        // For the single slider the progress is the value itself. For the double slider, 0..100
        // maps to -100..100, so 75 gives 50.
        currentItem.setValue(isSingle(currentItem) ? progress : progress * 2 - 100);
        if (adjustListener != null) {
            adjustListener.onAdjustChanged(currentItem, isTemp);
        }
    }

    private boolean onContrastTouch(MotionEvent event) {
        if (adjustListener != null) {
            adjustListener.onCompareTouch(event);
        }
        return true;
    }

    public void setOnAdjustListener(AdjustListener listener) {
        adjustListener = listener;
    }

    public interface AdjustListener {
        void onCompareTouch(MotionEvent event);

        void onAdjustChanged(AdjustItem item, boolean isTemp);
    }
}
