/*
 * Drawing panel that drives a GraffitiView supplied later through setGraffitiView. Undo and redo
 * buttons, a brush-width seek bar, a colour list and brush/eraser toggles all act on that view,
 * and each does nothing while it is null. Brush and eraser are exclusive modes, mirrored in the
 * selected flags of the two buttons. Switching to the eraser clears the colour selection and
 * remembers its index, and choosing the brush again restores it. show and hide also turn the
 * drawing view's touch interception on and off, and the drawing view reports back whether undo and
 * redo are available so the buttons can be enabled.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.ColorItem;

import app.collage.presets.ColorPalette;

import adapter.ColorAdapter;

import util.DensityUtil;

import graffiti.GraffitiView;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectSeekBar;

public class GraffitiFuncView extends FuncView {
    private GraffitiView graffitiView;
    private View redoButton;
    private View undoButton;
    /**
     * Colour-list position saved when the eraser takes over and restored when the brush is chosen
     * again.
     */
    private int lastColorIndex = 0;
    public GraffitiFuncView(Context context) {
        super(context);
    }

    /**
     * Only acts when leaving eraser mode, so tapping the brush while already drawing leaves the
     * colour selection untouched.
     */
    private void onBrushSelected(View eraserView, View brushView, ColorAdapter colorAdapter, View clickedView) {
        if (graffitiView != null && graffitiView.isEraser()) {
            graffitiView.setEraser(false);
            eraserView.setSelected(false);
            brushView.setSelected(true);
            colorAdapter.selectPosition(lastColorIndex);
        }
    }

    private void onUndoClick(View view) {
        if (graffitiView != null) {
            graffitiView.undo();
        }
    }

    private void onRedoClick(View view) {
        if (graffitiView != null) {
            graffitiView.redo();
        }
    }

    /**
     * Picking a colour while erasing switches back to brush mode, so the next stroke uses the
     * colour just picked.
     */
    private void onColorPicked(View eraserView, View brushView, ColorItem item, int position) {
        if (graffitiView != null) {
            if (graffitiView.isEraser()) {
                graffitiView.setEraser(false);
                eraserView.setSelected(false);
                brushView.setSelected(true);
            }
            graffitiView.setDrawColor(item.getColor());
        }
    }

    private void onEraserSelected(View eraserView, View brushView, ColorAdapter adapter, View clickedView) {
        if (graffitiView != null && !graffitiView.isEraser()) {
            graffitiView.setEraser(true);
            eraserView.setSelected(true);
            brushView.setSelected(false);
            // Saved before the selection is set to -1, so onBrushSelected can put it back.
            lastColorIndex = adapter.getSelectedPosition();
            adapter.setSelectedPosition(-1, false);
        }
    }

    public void hide() {
        super.hide();
        if (graffitiView != null) {
            // Interception is turned off when the panel hides and turned on when it shows, so the
            // drawing view's touch handling follows the panel.
            graffitiView.setInterceptTouchEvent(false);
        }
    }

    public void show() {
        super.show();
        if (graffitiView != null) {
            graffitiView.setInterceptTouchEvent(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_graffiti;
    }

    @Override
    protected void initViews() {
        this.undoButton = findViewById(R.id.btn_undo);
        // Disabled until the GraffitiView reports, through the status listener set in
        // setGraffitiView, that there is something to undo or redo.
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(view -> onUndoClick(view));

        this.redoButton = findViewById(R.id.btn_redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener(view -> onRedoClick(view));

        View eraserView = findViewById(R.id.btn_eraser);
        View brushView = findViewById(R.id.btn_brush);
        // The panel opens in brush mode.
        brushView.setSelected(true);

        PACountSingleDirectSeekBar widthSeekBar = findViewById(R.id.seekbar_change_paint_width);
        // Set before the listener is attached, so this does not push a width to the drawing view;
        // setGraffitiView applies the matching 15 dp directly.
        widthSeekBar.setProgress(25);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (graffitiView != null) {
                    // The width tip stays on while the thumb is dragged and is cleared in
                    // onStopTrackingTouch; invalidate redraws the view so the tip shows.
                    graffitiView.setShowPaintWidthTips(true);
                    // Progress maps linearly onto 0–60 dp and is then converted to pixels; for
                    // example, 25 gives 25 / 100 × 60 = 15 dp, the same width as the default.
                    graffitiView.setPaintWidth(DensityUtil.dpToPx(getContext(), progress / 100.0f * 60.0f));
                    graffitiView.invalidate();
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (graffitiView != null) {
                    graffitiView.setShowPaintWidthTips(false);
                    graffitiView.invalidate();
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.graffiti_color_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        ColorAdapter colorAdapter = new ColorAdapter(getContext());
        // The lambdas capture the local eraser view, brush view and adapter, so these are
        // reachable only through the listeners and not through fields.
        colorAdapter.setOnColorSelectListener((item, position) -> onColorPicked(eraserView, brushView, item, position));
        recyclerView.setAdapter(colorAdapter);

        eraserView.setOnClickListener(view -> onEraserSelected(eraserView, brushView, colorAdapter, view));
        brushView.setOnClickListener(view -> onBrushSelected(eraserView, brushView, colorAdapter, view));
    }

    public void setGraffitiView(GraffitiView view) {
        graffitiView = view;
        // Defaults are applied on every attach: a 15 dp width and the palette's first colour. The
        // palette needs at least one colour, or get(0) throws.
        view.setPaintWidth(DensityUtil.dpToPx(getContext(), 15.0f));
        view.setDrawColor(((ColorItem) ColorPalette.getInstance().getColors().get(0)).getColor());
        // The callbacks use undoButton and redoButton, which initViews has already set because it
        // ran in the constructor.
        view.setOnDoEnableStatusChangedListener(new GraffitiView.OnDoEnableStatusChangedListener() {
            public void onUndoStatusChanged(boolean canUndo) {
                undoButton.setEnabled(canUndo);
            }

            public void onRedoStatusChanged(boolean canRedo) {
                redoButton.setEnabled(canRedo);
            }
        });
    }
}
