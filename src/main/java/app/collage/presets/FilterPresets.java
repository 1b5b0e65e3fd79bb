package app.collage.presets;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import group.StickerGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import resource.FilterRes;

/**
 * Filter catalogue for the filter panel: the original photo, then groups of colour lookup tables
 * under filter/. The last group is locked.
 */
public class FilterPresets {
    /**
     * A raw list of StickerGroup; the first group's single entry has no lookup table and stands
     * for the unfiltered photo.
     */
    public static List getFilterGroups(Context context) {
        List groups = new ArrayList();
        groups.add(group(context.getString(R.string.filter_group_none_name), false, "Original", null));
        groups.add(group("Warm", false, "Warm", "warm", "Sepia", "sepia"));
        groups.add(group("Cool", true, "Cool", "cool", "Mono", "mono"));
        return groups;
    }

    /**
     * Takes name and table pairs; a null table makes the "Original" entry.
     */
    private static StickerGroup group(String name, boolean locked, String... filters) {
        StickerGroup group = new StickerGroup();
        group.setName(name);
        group.setLocked(locked);
        // filters must come in name/table pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < filters.length; i += 2) {
            FilterRes res = new FilterRes();
            res.setName(filters[i]);
            // Each filter takes its group's lock.
            res.setLocked(locked);
            if (filters[i + 1] != null) {
                // e.g. table "warm" loads filter/warm.png from the app's assets.
                res.setLookup("file:///android_asset/filter/" + filters[i + 1] + ".png");
            }
            group.getStickers().add(res);
        }
        return group;
    }
}
