/*
 * Shows the shared ColorPalette as a horizontal strip and passes each picked colour to one
 * OnColorChangedListener. That same listener also reports the text's current colour, which refresh
 * looks up in the palette to mark the matching swatch. PAEditText fills this role.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.text.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.ColorAdapter;
import app.collage.presets.ColorPalette;
import resource.ColorItem;

/**
 * Text colour strip over ColorPalette.
 */
public class PAAdjustColorView extends FrameLayout {
    /**
     * Holds the swatches and the selected position. Selection is changed only through it.
     */
    private final ColorAdapter adapter;
    private OnColorChangedListener colorListener;

    public PAAdjustColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView colorList = new RecyclerView(context);
        colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ColorAdapter(context);
        // A pick goes to whichever listener is set at click time, and is dropped when none is.
        adapter.setOnColorSelectListener((item, position) -> {
            if (colorListener != null) {
                colorListener.onColorChanged(item.getColor());
            }
        });
        colorList.setAdapter(adapter);
        addView(colorList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setColorListener(OnColorChangedListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Marks the palette entry of the text's colour, or none when the palette lacks it.
     */
    public void refresh() {
        // The listener must be set before refresh, because the current colour is read from it.
        List<ColorItem> colors = ColorPalette.getInstance().getColors();
        int position = -1;
        // The loop stops at the first match, so if the palette holds a colour twice the earlier
        // swatch is marked. With no match, position stays -1.
        for (int i = 0; i < colors.size() && position < 0; i++) {
            if (colors.get(i).getColor() == colorListener.getCurrentTextColor()) {
                position = i;
            }
        }
        adapter.setSelectedPosition(position, false);
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);

        int getCurrentTextColor();
    }
}
