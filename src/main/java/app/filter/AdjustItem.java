package app.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered group of items; each runs on the output of the one added before it.
 */
public class AdjustItem extends EffectItem {
    private final List<EffectItem> items = new ArrayList<>();

    public void addItem(EffectItem item) {
        items.add(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * The live list, so edits through it change what process runs.
     */
    public List<EffectItem> getLayers() {
        return items;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        // An empty group leaves the pixels unchanged.
        for (EffectItem item : items) {
            item.process(pixels, width, height);
        }
    }
}
