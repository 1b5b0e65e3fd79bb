/*
 * Builds sixteen ScaleItem entries for social-network and plain aspect ratios on construction.
 * Each entry either shows a drawable resource and has a null name, or shows a text label and has
 * icon resource -1; no entry sets both. The scale is width over height, and icon sizes are given
 * in dp and passed through DensityUtil with the given Context.
 */
package app.collage.presets;

import resource.ScaleItem;

import util.DensityUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class SocialRatios {
    private List ratios;

    public SocialRatios(Context context) {
        this.fillRatios(context);
    }

    /**
     * Passing -1 as iconRes together with a name marks a text-labelled entry; for example, "3:2"
     * has scale 1.5 and a 48 by 30 dp icon.
     */
    private ScaleItem createRatio(Context context, int iconRes, String name, float ratio, int iconWidthDp, int iconHeightDp) {
        ScaleItem item = new ScaleItem();
        item.setIconRes(iconRes);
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
     * Assigns a new list on each call, so lists fetched before a refill keep their old entries.
     */
    public void fillRatios(Context context) {
        ratios = new ArrayList();

        // The first entry uses scale -1.0, the only non-positive value, and shows a drawable
        // instead of a label.
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_full_n, null, -1.0f, 48, 48));
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_ins_1_1_n, null, 1.0f, 48, 48));
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_ins_4_5_n, null, 0.8f, 42, 48));
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_ins_story_n, null, 0.5625f, 29, 48));
        this.ratios.add(this.createRatio(context, -1, "5:4", 1.25f, 48, 42));
        this.ratios.add(this.createRatio(context, -1, "3:4", 0.75f, 38, 48));
        this.ratios.add(this.createRatio(context, -1, "4:3", 1.3333334f, 48, 42));
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_poto_post_n, null, 0.6666667f, 42, 48));
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_fb_post_n, null, 1.3333334f, 48, 34));
        this.ratios.add(this.createRatio(context, -1, "2:3", 0.6666667f, 30, 48));
        this.ratios.add(this.createRatio(context, -1, "3:2", 1.5f, 48, 30));
        this.ratios.add(this.createRatio(context, -1, "9:16", 0.5625f, 29, 48));
        this.ratios.add(this.createRatio(context, -1, "16:9", 1.7777778f, 48, 28));
        // These two entries are wider than any labelled one, with scales 2.0 and 3.0 and icons of
        // 48 by 26 and 48 by 24 dp.
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_twitter_post_n, null, 2.0f, 48, 26));
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_twitter_header_n, null, 3.0f, 48, 24));
        this.ratios.add(this.createRatio(context, R.drawable.abc_ratio_youtube_conver_n, null, 1.7777778f, 48, 30));
    }
}
