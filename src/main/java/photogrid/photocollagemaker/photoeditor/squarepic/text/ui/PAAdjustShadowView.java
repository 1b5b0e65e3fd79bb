/*
 * Builds a label and a SeekBar whose progress is the text's shadow radius in pixels. Each change
 * goes both to the edit text and to its TextDrawer, and refresh pulls the drawer's saved shadow
 * back into the slider. setEditText must come before refresh or any slider change, since both read
 * the edit text.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.text.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import drawer.TextDrawer;
import photogrid.photocollagemaker.photoeditor.squarepic.libtext.R;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.edit.PAEditText;
import util.DensityUtil;

/**
 * Shadow slider: 0 is no shadow, more is a larger and softer one.
 */
public class PAAdjustShadowView extends LinearLayout {
    /**
     * The top of the slider range in dp. The constructor converts it to pixels, so at a density of
     * 2 the slider runs 0..16.
     */
    private static final float MAX_SHADOW_DP = 8f;

    private final SeekBar seekBar;
    private PAEditText editText;

    public PAAdjustShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        label.setText(R.string.adjust_shadow);
        label.setTextColor(getResources().getColor(R.color.color_font_normal));
        addView(label);
        seekBar = new SeekBar(context);
        seekBar.setMax(DensityUtil.dpToPx(context, MAX_SHADOW_DP));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a setProgress call from refresh also reapplies the
                // shadow.
                applyShadow(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The edit text that shows the shadow while editing and whose drawer takes it.
     */
    public void setEditText(PAEditText editText) {
        this.editText = editText;
    }

    public void refresh() {
        TextDrawer drawer = editText.getTextDrawer();
        if (drawer != null) {
            // With no drawer the slider keeps its current position.
            seekBar.setProgress(drawer.getShadow());
        }
    }

    private void applyShadow(int radius) {
        TextDrawer drawer = editText.getTextDrawer();
        if (drawer != null) {
            drawer.setShadow(radius);
        }
        // The offset is half the radius on both axes: radius 8 draws the shadow 4 px right and 4
        // px down, and radius 0 draws none. This runs even without a drawer, so the edit text
        // still previews it.
        editText.setShadowLayer(radius, radius / 2f, radius / 2f, TextDrawer.SHADOW_COLOR);
    }
}
