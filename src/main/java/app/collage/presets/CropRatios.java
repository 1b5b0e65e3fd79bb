/*
 * Builds twelve crop-ratio ScaleItem entries on construction. Each entry has a label, a scale
 * value and an icon size given in dp and passed through DensityUtil with the given Context.
 * Labelled ratios store width divided by height, so "4:3" holds 1.3333334 and "3:4" holds 0.75.
 */
package app.collage.presets;

import resource.ScaleItem;

import util.DensityUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CropRatios {
    private List ratios;

    public CropRatios(Context context) {
        this.fillRatios(context);
    }

    /**
     * Icon sizes roughly follow the ratio and mostly keep the longer side at 48 dp; for example,
     * "16:9" gets 48 by 28 dp.
     */
    private ScaleItem createRatio(Context context, String name, float ratio, int iconWidthDp, int iconHeightDp) {
        ScaleItem item = new ScaleItem();
        item.setName(name);
        item.setScale(ratio);
        item.setIconWidth(DensityUtil.dpToPx(context, iconWidthDp));
        item.setIconHeight(DensityUtil.dpToPx(context, iconHeightDp));
        return item;
    }

    public List getRatios() {
        return this.ratios;
    }

    /**
     * Assigns a new list on each call, so a list fetched earlier keeps its old entries. "Original"
     * uses -1 and "Free" uses 0, the only non-positive scales here.
     */
    public void fillRatios(Context context) {
        ratios = new ArrayList();

        this.ratios.add(this.createRatio(context, "Original", -1.0f, 49, 48));
        this.ratios.add(this.createRatio(context, "Free", 0.0f, 49, 48));
        this.ratios.add(this.createRatio(context, "Gold", 0.618f, 34, 48));
        this.ratios.add(this.createRatio(context, "1:1", 1.0f, 48, 48));
        this.ratios.add(this.createRatio(context, "3:4", 0.75f, 38, 48));
        this.ratios.add(this.createRatio(context, "4:3", 1.3333334f, 48, 42));
        this.ratios.add(this.createRatio(context, "9:16", 0.5625f, 29, 48));
        this.ratios.add(this.createRatio(context, "16:9", 1.7777778f, 48, 28));
        this.ratios.add(this.createRatio(context, "4:5", 0.8f, 42, 48));
        this.ratios.add(this.createRatio(context, "5:4", 1.25f, 48, 42));
        this.ratios.add(this.createRatio(context, "2:3", 0.6666667f, 30, 48));
        this.ratios.add(this.createRatio(context, "3:2", 1.5f, 48, 30));
    }
}
