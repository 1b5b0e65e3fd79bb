package app.collage.presets;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import resource.AdjustItem;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * Builds the adjustment tool list once, at construction; list order is the order the entries are
 * added below.
 */
public class AdjustPresets {
    private List items;

    public AdjustPresets(Context context) {
        this.loadItems(context);
    }

    /**
     * Arguments are icon URI, adjustment type and display name, in that order; the name is set
     * last, matching none of the parameter order.
     */
    private AdjustItem createItem(String str, AdjustItem.Type type, String str2) {
        AdjustItem item = new AdjustItem();
        item.setIcon(str);
        item.setType(type);
        item.setName(str2);
        return item;
    }

    /**
     * Every icon URI is the asset prefix plus a file name, so each entry reads from the app's
     * assets folder.
     */
    private void loadItems(Context context) {
        StringBuilder b;
        String str;
        items = new ArrayList();

        b = new StringBuilder();
        str = "file:///android_asset/adjust/";
        b.append(str);
        b.append("abc_aj_brightness_n.png");
        this.items.add(createItem(b.toString(), AdjustItem.Type.BRIGHTNESS, context.getString(R.string.adjust_brightness)));

        b = new StringBuilder();
        b.append(str);
        b.append("abc_aj_contrast_n.png");
        items.add(createItem(b.toString(), AdjustItem.Type.CONTRAST, context.getString(R.string.adjust_contrast)));

        b = new StringBuilder();
        b.append(str);
        b.append("abc_aj_saturation_n.png");
        items.add(createItem(b.toString(), AdjustItem.Type.SATURATION, context.getString(R.string.adjust_saturation)));

        b = new StringBuilder();
        b.append(str);
        b.append("abc_aj_exposure_n.png");
        items.add(createItem(b.toString(), AdjustItem.Type.EXPOSURE, context.getString(R.string.adjust_exposure)));

        b = new StringBuilder();
        b.append(str);
        b.append("abc_aj_white_balance_n.png");
        items.add(createItem(b.toString(), AdjustItem.Type.WHITE_BALANCE, context.getString(R.string.adjust_white)));

        b = new StringBuilder();
        b.append(str);
        b.append("abc_aj_highlight_n.png");
        items.add(createItem(b.toString(), AdjustItem.Type.HIGHLIGHT, context.getString(R.string.adjust_high)));

        b = new StringBuilder();
        b.append(str);
        b.append("abc_aj_shadow_n.png");
        items.add(createItem(b.toString(), AdjustItem.Type.SHADOW, context.getString(R.string.adjust_shadow)));

        b = new StringBuilder();
        b.append(str);
        b.append("abc_aj_sharpen_n.png");
        items.add(createItem(b.toString(), AdjustItem.Type.SHARPEN, context.getString(R.string.adjust_sharpen)));
    }

    /**
     * The context argument is ignored; the list built at construction is returned as is, not a
     * copy.
     */
    public List getItems(Context context) {
        return this.items;
    }
}
