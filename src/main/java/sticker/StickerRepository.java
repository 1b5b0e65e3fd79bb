/*
 * Builds the groups once, on the first call, and caches them in a static list, so every later call
 * returns that same list and its items. Each group's name, icon URL and lock flag come from its
 * 1-based index, and each sticker copies its group's lock flag.
 */
package sticker;

import resource.StickerItem;

import group.StickerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundled sticker groups: assets sticker/sticker<g>/icon.png and 1.png ... 8.png. The first
 * group is free; the others are locked for users without VIP.
 */
public class StickerRepository {
    private static final int GROUP_COUNT = 3;
    private static final int STICKER_COUNT = 8;
    private static List groups;

    /**
     * Synchronized, so two first calls on different threads cannot both build the list.
     */
    public static synchronized List getStickerGroups() {
        if (groups == null) {
            groups = new ArrayList();
            for (int g = 1; g <= GROUP_COUNT; g++) {
                String dir = "file:///android_asset/sticker/sticker" + g + "/";
                StickerGroup group = new StickerGroup();
                group.setName("sticker" + g);
                group.setIcon(dir + "icon.png");
                // Only group 1 starts unlocked.
                group.setLocked(g > 1);
                for (int i = 1; i <= STICKER_COUNT; i++) {
                    StickerItem item = new StickerItem();
                    // Names run e.g. sticker2_1 through sticker2_8.
                    item.setName(group.getName() + "_" + i);
                    item.setIcon(dir + i + ".png");
                    item.setLocked(group.isLocked());
                    group.getStickers().add(item);
                }
                groups.add(group);
            }
        }
        return groups;
    }
}
