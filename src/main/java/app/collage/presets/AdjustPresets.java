/*
 * Builds a fixed, ordered list of eight adjustment entries when the object is constructed. Each
 * entry pairs an asset icon URI, an AdjustItem.Type and a label read from the given Context's
 * string resources, so the labels follow that context's locale and configuration.
 */
package app.collage.presets;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import resource.AdjustItem;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class AdjustPresets {
    private List items;

    public AdjustPresets(Context context) {
        this.loadItems(context);
    }

    /**
     * Sets only the icon, type and name; any other AdjustItem state keeps whatever its no-argument
     * constructor sets.
     */
    private AdjustItem createItem(String iconUrl, AdjustItem.Type type, String name) {
        AdjustItem item = new AdjustItem();
        item.setIcon(iconUrl);
        item.setType(type);
        item.setName(name);
        return item;
    }

    private void loadItems(Context context) {
        items = new ArrayList();

        String iconDir = "file:///android_asset/adjust/";
        this.items.add(createItem(iconDir + "abc_aj_brightness_n.png", AdjustItem.Type.BRIGHTNESS, context.getString(R.string.adjust_brightness)));
        items.add(createItem(iconDir + "abc_aj_contrast_n.png", AdjustItem.Type.CONTRAST, context.getString(R.string.adjust_contrast)));
        items.add(createItem(iconDir + "abc_aj_saturation_n.png", AdjustItem.Type.SATURATION, context.getString(R.string.adjust_saturation)));
        items.add(createItem(iconDir + "abc_aj_exposure_n.png", AdjustItem.Type.EXPOSURE, context.getString(R.string.adjust_exposure)));
        items.add(createItem(iconDir + "abc_aj_white_balance_n.png", AdjustItem.Type.WHITE_BALANCE, context.getString(R.string.adjust_white)));
        items.add(createItem(iconDir + "abc_aj_highlight_n.png", AdjustItem.Type.HIGHLIGHT, context.getString(R.string.adjust_high)));
        items.add(createItem(iconDir + "abc_aj_shadow_n.png", AdjustItem.Type.SHADOW, context.getString(R.string.adjust_shadow)));
        items.add(createItem(iconDir + "abc_aj_sharpen_n.png", AdjustItem.Type.SHARPEN, context.getString(R.string.adjust_sharpen)));
    }

    /**
     * Returns the list built in the constructor, not a copy, so a change made by one caller is
     * seen by every later caller.
     */
    public List getItems(Context context) {
        return this.items;
    }
}
